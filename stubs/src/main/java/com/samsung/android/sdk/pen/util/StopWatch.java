/*
 * Stand-in for the pen SDK's timing helper (com.samsung.android.sdk.pen.util.StopWatch), missing from
 * the tree: Profiler.addCallEvent reads from it the name of the function it timed and the
 * milliseconds that have passed since it was made.
 */
package com.samsung.android.sdk.pen.util;

public class StopWatch {

    private final String functionName;
    private final long startTime = System.currentTimeMillis();

    public StopWatch(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public long getEllapsedTime() {
        return System.currentTimeMillis() - startTime;
    }
}
