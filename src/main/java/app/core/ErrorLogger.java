/*
 * Each call writes the error to Android's log and, once a reporter is installed, also passes the
 * same tag, message and exception to it at level "E".
 */
package app.core;

import android.util.Log;

import app.logging.LogWriter;

public final class ErrorLogger {
    /**
     * This field is null until some caller assigns it, and while it is null errors reach only
     * logcat.
     */
    public static LogWriter errorReporter;

    public static void logError(String tag, String message, Exception e) {
        checks.Preconditions.checkNotNullParameter("tag", tag);
        checks.Preconditions.checkNotNullParameter("message", message);
        if (e != null) {
            Log.e(tag, message, e);
            LogWriter logWriter = errorReporter;
            if (logWriter != null) {
                logWriter.write("E", tag, message, e);
            }
        } else {
            Log.e(tag, message);
            LogWriter logWriter2 = errorReporter;
            if (logWriter2 != null) {
                logWriter2.write("E", tag, message, null);
            }
        }
    }
}
