/*
 * Offers the five usual log levels (info, warning, verbose, debug, error), each taking a message,
 * a message with a throwable, or a throwable alone, but every body is empty, so calls through this
 * class write nothing.
 */
package com.quavebex.ineed.library;

public class Log {

    /**
     * Callers still evaluate their arguments, so string building inside a log call runs even
     * though nothing is output.
     */
    public static void i(String tag, String message) {}
    public static void i(String tag, String message, Throwable exception) {}
    public static void i(String tag, Throwable exception) {}

    public static void w(String tag, String message) {}
    public static void w(String tag, String message, Throwable exception) {}
    public static void w(String tag, Throwable exception) {}

    public static void v(String tag, String message) {}
    public static void v(String tag, String message, Throwable exception) {}
    public static void v(String tag, Throwable exception) {}

    public static void d(String tag, String message) {}
    public static void d(String tag, String message, Throwable exception) {}
    public static void d(String tag, Throwable exception) {}

    public static void e(String tag, String message) {}
    public static void e(String tag, String message, Throwable exception) {}
    public static void e(String tag, Throwable exception) {}

}
