/*
 * Null and "" both count as empty; a string of spaces does not.
 */
package com.qq.e.comm.util;

public final class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
