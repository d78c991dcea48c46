/*
 * Sets up app-wide logging, crash handling and notification channels when the process starts.
 * onCreate installs a LogWriter as the shared ErrorLogger.errorReporter before anything else, sets
 * a default uncaught-exception handler, then on Android O and later registers a channel for each
 * NotificationType the system does not yet have. onTerminate closes that writer and clears the
 * shared reference, after which the null checks on errorReporter skip writing.
 */
package com.fenromex.app;

import app.notifications.NotificationType;

import checks.Preconditions;

import app.core.ErrorLogger;

import app.logging.LogWriter;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.util.Iterator;

import kotlin.ExceptionsKt;
import kotlin.enums.EnumEntries;

import app.ui2.CrashReportHandler;
import app.ui2.NotificationChannelHelper;

public final class EBJApplication extends Application {
    public final String tag = "EBJApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the error and info logging later in this method finds a writer.
        ErrorLogger.errorReporter = new LogWriter(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler());

        setTheme(R.style.Theme_BocaSocios);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                final NotificationManager notificationManager = getSystemService(NotificationManager.class);
                Preconditions.checkNotNull(notificationManager);
                final EnumEntries entries = NotificationType.entries;
                final Iterator iterator = entries.iterator();
                while(iterator.hasNext()) {
                    final NotificationType next = (NotificationType) iterator.next();
                    // Only channels not yet registered are built, so one already on the system
                    // keeps its current settings.
                    if(notificationManager.getNotificationChannel(next.channelId) == null) {
                        NotificationChannelHelper.checkSupported();
                        NotificationChannel notificationChannel = NotificationChannelHelper.createChannel(next.notificationLevel, next.channelId, next.notificationName);

                        notificationChannel.setDescription(next.notificationTag);
                        NotificationChannelHelper.enableLights(notificationChannel);

                        NotificationChannelHelper.enableVibration(notificationChannel);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError(this.tag,"Error creating notification channels",(Exception)e);
                ErrorLogger.logError(this.tag,"Stack trace: " + ExceptionsKt.stackTraceToString(e),null);
            }
        } else {
            Log.i(this.tag, "Android version < O, skipping channel creation");
            final LogWriter logWriter = ErrorLogger.errorReporter;
            if (logWriter != null) {
                logWriter.write("I", this.tag, "Android version < O, skipping channel creation", null);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        final LogWriter logWriter = ErrorLogger.errorReporter;
        if (logWriter != null) {
            // Closing the BufferedWriter flushes buffered lines; a close failure can only go to
            // logcat, since the log file is what failed.
            try {
                ((BufferedWriter)logWriter.writer).close();
            }
            catch (Exception ex) {
                Log.e("FileLogger","Failed to close log file",(Throwable)ex);
            }
        }
        // Cleared even when close failed, so later writes through errorReporter are skipped by
        // their null checks instead of using a closed writer.
        ErrorLogger.errorReporter = null;
    }
}
