/*
 * Collects per-function timings from StopWatch objects into one shared instance and exposes them
 * ordered by average time. addCallEvent folds each measurement into an Accumulation keyed by
 * function name. Sort copies those into a TreeMap whose comparator reads the averages back from
 * the unsorted map. iterator walks that copy, which only changes when Sort runs again, including
 * after clear.
 */
package com.samsung.android.sdk.pen.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Profiler {
    private static Profiler singleton;

    private final Map profilingMap = new HashMap();
    private final TreeMap sortedProfilingMap;

    Profiler() {
        @SuppressWarnings("rawtypes")
        ValueComparator bvc = new ValueComparator(profilingMap);
        sortedProfilingMap = new TreeMap(bvc);
    }
    
    
    public static Profiler getInstance() {
        // Created on the first call and reused afterwards.
        if(singleton == null) {
            singleton = new Profiler();
        }
        
        return singleton;
    }
    
    public void Sort() {
        // Cleared first so that keys removed by clear do not survive in the sorted copy.
        sortedProfilingMap.clear();
        sortedProfilingMap.putAll(profilingMap);
    }

    public void addCallEvent(StopWatch stopWatch) {
        String key = stopWatch.getFunctionName();
        // An entry is created and immediately given its first measurement, so every stored
        // Accumulation has a call count of at least one, which the comparator's division relies
        // on.
        Accumulation acc = (Accumulation) profilingMap.get(key);
        if(acc == null){
            acc = (new Accumulation());
            profilingMap.put(key, acc);
        }
        
        acc.add(stopWatch.getEllapsedTime());
        
    }
    
    public void clear(){
        profilingMap.clear();
    }
    
    public Iterator iterator() {
        return  sortedProfilingMap.entrySet().iterator();
    }

    static class Accumulation{
        long callNumber = 0;
        long accumaltedRunningTime = 0;
        
        public Accumulation(){
            callNumber = 0;
            accumaltedRunningTime = 0;
        }
        
        /**
         * Two calls with 30 and 50 leave callNumber at 2 and a total of 80, an average of 40.
         */
        public void add(long ellapsedTime){
            callNumber ++;
            accumaltedRunningTime += ellapsedTime;
            
        }
        
        public long getAccumulatedRunningTime(){
            return accumaltedRunningTime;
        }
        
        public long getCallNumber(){
            return callNumber;
        }
    }

    // Orders function names by descending average running time; never reports equality.
    class ValueComparator implements Comparator<String> {

        Map base;

        public ValueComparator(Map base) {
            this.base = base;
        }

        public int compare(String a, String b) {
            
            Accumulation ac_a = (Accumulation)base.get(a);
            Accumulation ac_b = (Accumulation)base.get(b);
            long a_value = ac_a.accumaltedRunningTime / ac_a.callNumber;
            long b_value = ac_b.accumaltedRunningTime / ac_b.callNumber;
            if (a_value >= b_value) {
                return -1;
            } else {
                return 1;
            } 
        }
    }
    
}
