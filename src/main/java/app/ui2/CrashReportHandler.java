package app.ui2;

import app.core.ErrorLogger;

/**
 * Default uncaught exception handler: logs the crash, then hands it on to the handler that was
 * installed before it.
 */
public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        ErrorLogger.logError("CrashReportHandler", "Uncaught exception in thread " + thread.getName(),
                throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
