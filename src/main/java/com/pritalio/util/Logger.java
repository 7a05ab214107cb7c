package com.pritalio.util;

public class Logger {

    /**
     * This does nothing, so calls made through it produce no output.
     */
    public static void log(String tag, String message) {
        // logging is disabled
    }
}
