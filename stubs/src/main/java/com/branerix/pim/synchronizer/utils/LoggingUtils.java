// Stand-in for the synchronizer engine's logging helpers.
package com.branerix.pim.synchronizer.utils;

public final class LoggingUtils {

    private LoggingUtils() {
    }

    /** Replaces line breaks so that a value cannot forge log lines; null stays null. */
    public static String logSanitize(String value) {
        return value == null ? null : value.replace('\r', '_').replace('\n', '_');
    }
}
