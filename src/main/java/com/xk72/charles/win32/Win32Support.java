/*
 * Tells whether the JVM runs on Windows from the os.name prefix "Windows".
 */
package com.xk72.charles.win32;

public final class Win32Support {
    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }
}
