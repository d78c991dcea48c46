package app.core;

import android.util.Log;

import logging.LogWriter;

public final class ErrorLogger {
    public static LogWriter errorReporter;

    /**
     * Always writes to logcat; forwards to errorReporter only when one is set. e may be null.
     */
    public static void logError(String tag, String message, Exception e) {
        y3.g_2.e("tag", tag);
        y3.g_2.e("message", message);
        if (e != null) {
            Log.e(tag, message, e);
            LogWriter logWriter = errorReporter;
            if (logWriter != null) {
                logWriter.log("E", tag, message, e);
            }
        } else {
            Log.e(tag, message);
            LogWriter logWriter2 = errorReporter;
            if (logWriter2 != null) {
                logWriter2.log("E", tag, message, null);
            }
        }
    }
}
