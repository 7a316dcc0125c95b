/*
 * Null-safe blank test: null, empty and whitespace-only strings all count as blank.
 */
package com.xk72.util;

public final class Strings {
    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }
}
