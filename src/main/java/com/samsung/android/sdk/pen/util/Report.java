/*
 * Builds a text report of every profiled function, three lines each, in descending order of
 * average running time. It does this by sorting the shared Profiler and then walking its sorted
 * entries.
 */
package com.samsung.android.sdk.pen.util;

import java.util.Iterator;
import java.util.Map;

public class Report {

    public static String report(){
        String reportString = "";
        Profiler.getInstance().Sort();
        Iterator it = Profiler.getInstance().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String functionName = (String) entry.getKey();
            long callNumber = ((Profiler.Accumulation)entry.getValue()).getCallNumber();
            long totalRunningTime = ((Profiler.Accumulation)entry.getValue()).getAccumulatedRunningTime();
            reportString += (String.format("Function name : %s, Call number : %,d\n", functionName, callNumber));
            // Integer division truncates, and %,d groups digits by the default locale: 125000 ms
            // gives 125,000 ms, 125 seconds and 2 min.
            reportString += (String.format("Total running time : %,d ms, %,d seconds, %,d min \n", totalRunningTime, totalRunningTime / 1000, totalRunningTime / 1000 / 60));
            reportString += (String.format("Average running time : %,d ms , %,d seconds, %,d min\n\n", totalRunningTime / callNumber, totalRunningTime / callNumber / 1000, totalRunningTime / callNumber / 1000 / 60));
           
        }
        return reportString;
    }
}
