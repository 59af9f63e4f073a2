/*
 * Joins the string form of every argument in order and writes "null" for a null element instead of
 * failing.
 */
package com.samsung.sec.sketch.download;

public class StringBuilderHelper {
    public static String buildString(final Object... strings) {
        StringBuilder sb = new StringBuilder();
        for (Object string : strings) {
            try {
                // A null element makes toString throw, which the catch turns into the literal text
                // "null", so buildString("a", null, 1) gives "anull1".
                sb.append(string.toString());
            } catch (NullPointerException e) {
                sb.append("null");
            }
        }
        return sb.toString();
    }
}
