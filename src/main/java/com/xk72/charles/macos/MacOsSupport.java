/*
 * Tells whether the JVM runs on macOS from the os.name prefix "Mac".
 */
package com.xk72.charles.macos;

public final class MacOsSupport {
    public static boolean isMacOs() {
        return System.getProperty("os.name").startsWith("Mac");
    }
}
