/*
 * Handles Firebase Cloud Messaging callbacks: incoming data messages and token refreshes. onCreate
 * builds a NotificationDatabase, and onMessageReceived builds it again if it is still null. Each
 * message is parsed into a NotificationPayload with defaults, saved under an ID made from its type
 * and the current time, and announced through NotificationEvents. It is passed to showNotification
 * only if the user has not switched that type off. onNewToken either launches a TokenUpdater on a
 * coroutine scope backed by an IO dispatcher or just stores the token, and onDestroy cancels the
 * job behind that scope. Each step logs to Logcat and also to ErrorLogger.errorReporter when one
 * is set.
 */
package com.fenromex.app.services;

import app.notifications.NotificationDatabase;
import app.notifications.NotificationPayload;
import app.notifications.NotificationType;

import app.messaging.TokenUpdater;

import app.core.ErrorLogger;
import app.core.PreferencesManager;

import app.logging.LogWriter;

import app.models.linking.LinkData;

import app.util2.AppUtils;

import events.NotificationEvents;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.fenromex.app.R;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.CancellationException;

/**
 * Firebase Cloud Messaging service that handles incoming messages and token
 * updates.
 * Processes notification payloads, saves them to database, and displays system
 * notifications.
 */
public final class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public final String logTag = "FCMService";
    public NotificationDatabase database;

    /**
     * Used only as the group key for posted notifications; the channel itself comes from each
     * type's own channelId.
     */
    public final String channelId = "com.fenromex.app.NOTIFICATIONS";
    /**
     * A root job with no parent; the scope below joins it with the IO dispatcher, so coroutines
     * launched there run off the main thread and are all cancelled together with this job.
     */
    public final CompletableJob job = JobKt.Job(null);
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(job.plus(Dispatchers.getIO()));

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.i(logTag, "=== Service Created ===");
        LogWriter writer = ErrorLogger.errorReporter;
        if (writer != null) {
            writer.write("I", logTag, "=== Service Created ===", null);
        }
        try {
            Log.i(logTag, "Initializing database...");
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("I", logTag, "Initializing database...", null);
            }
            // If construction throws, database stays null and onMessageReceived tries again.
            database = new NotificationDatabase(this);
            Log.i(logTag, "Database initialized");
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("I", logTag, "Database initialized", null);
            }
        } catch (Exception e) {
            Log.e(logTag, "Error initializing database", e);
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("E", logTag, "Error initializing database", e);
            }
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(logTag, "=== Message Received ===");
        LogWriter writer = ErrorLogger.errorReporter;
        if (writer != null) {
            writer.write("I", logTag, "=== Message Received ===", null);
        }
        String initializedMessage = "Is database initialized: " + (database != null);
        Log.i(logTag, initializedMessage);
        writer = ErrorLogger.errorReporter;
        if (writer != null) {
            writer.write("I", logTag, initializedMessage, null);
        }
        String rawTypeMessage = "Raw type from data: " + remoteMessage.getData().get("type");
        Log.i(logTag, rawTypeMessage);
        writer = ErrorLogger.errorReporter;
        if (writer != null) {
            writer.write("I", logTag, rawTypeMessage, null);
        }

        // A second attempt; if it also fails, the return drops the message without saving or
        // showing it.
        if (database == null) {
            Log.i(logTag, "Database not initialized, reinitializing...");
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("I", logTag, "Database not initialized, reinitializing...", null);
            }
            try {
                database = new NotificationDatabase(this);
                Log.i(logTag, "Database reinitialized successfully");
                writer = ErrorLogger.errorReporter;
                if (writer != null) {
                    writer.write("I", logTag, "Database reinitialized successfully", null);
                }
            } catch (Exception e) {
                Log.e(logTag, "Failed to reinitialize database", e);
                writer = ErrorLogger.errorReporter;
                if (writer != null) {
                    writer.write("E", logTag, "Failed to reinitialize database", e);
                }
                return;
            }
        }

        try {
            String type = remoteMessage.getData().get("type");
            // A missing type falls back to the name ANNOUNCEMENTS; a name valueOf does not know
            // throws and is caught at the end, so nothing is saved.
            NotificationType type2 = NotificationType.valueOf(type != null ? type : "ANNOUNCEMENTS");

            String title = remoteMessage.getData().get("title");
            // A missing title gets a fixed default, and a missing message gets the empty string;
            // the remaining fields are passed on as they are, possibly null.
            if (title == null)
                title = "Entradas Boca Juniors";

            String message = remoteMessage.getData().get("message");
            if (message == null)
                message = "";

            NotificationPayload notification = new NotificationPayload(type2, title, message,
                    remoteMessage.getData().get("longMessage"),
                    remoteMessage.getData().get("actionUrl"),
                    remoteMessage.getData().get("actionCode"), 64);

            // For example, a type named NEWS at time 5000 ms gives "NEWS_5000"; two messages of
            // one type in the same millisecond would get the same ID.
            String notificationId = type2 + "_" + System.currentTimeMillis();
            String saveMessage = "About to save notification: " + notificationId + " - " + type2 + "} - " + title;
            Log.i(logTag, saveMessage);
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("I", logTag, saveMessage, null);
            }
            // Saving comes before the preference check, so a message is stored even when its type
            // is switched off or display fails.
            database.saveNotification(notification, notificationId);
            String savedMessage = "Database save completed for ID: " + notificationId;
            Log.i(logTag, savedMessage);
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("I", logTag, savedMessage, null);
            }

            NotificationEvents.notificationSaved(notification);

            // Mode 0 is MODE_PRIVATE.
            SharedPreferences sharedPreferences = getSharedPreferences("notification_preferences", 0);
            // The key is the type's channelId, and a missing key reads as true, so every type is
            // shown until the user turns it off.
            if (sharedPreferences.getBoolean(type2.channelId, true)) {
                showNotification(notification, notificationId);
            }
        } catch (Exception e) {
            Log.e(logTag, "Error processing message", e);
            writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("E", logTag, "Error processing message", e);
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        // Stays null if reading fails, which sends the token down the save-only branch.
        String currentToken = null;
        try {
            currentToken = getSharedPreferences("ebj_prefs", 0).getString("current_token", null);
        } catch (Exception e) {
            Log.e("PreferencesManager", "Error retrieving FCM token", e);
            LogWriter writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("E", "PreferencesManager", "Error retrieving FCM token", e);
            }
        }
        LinkData linkData = PreferencesManager.getLinkData(this);

        // Both a previously stored token and link data are needed to launch TokenUpdater;
        // otherwise the new token is only saved locally.
        if (currentToken != null && linkData != null) {
            // ATOMIC: onDestroy cancels the scope right after this callback, and the update must
            // still run.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.ATOMIC, new TokenUpdater(linkData, currentToken, token, this, null));
        } else {
            PreferencesManager.saveFcmToken(this, token);
        }
    }

    public final void showNotification(NotificationPayload notificationPayload, String notificationId) {
        String title = notificationPayload.title;
        try {
            NotificationType type = notificationPayload.type;
            String longMessage = notificationPayload.longMessage;
            String message = notificationPayload.message;

            // The tapped intent carries the long message when there is one, otherwise the short
            // one.
            String body = longMessage != null ? longMessage : message;
            Intent createNotificationIntent = AppUtils.createNotificationIntent(
                    this, title, body, notificationId, notificationPayload);

            // setFlags replaces any flags createNotificationIntent set, rather than adding to
            // them.
            createNotificationIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
            String flagsMessage = "Created intent with flags: " + createNotificationIntent.getFlags();
            Log.i(logTag, flagsMessage);
            LogWriter writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("I", logTag, flagsMessage, null);
            }

            // FLAG_UPDATE_CURRENT makes a PendingIntent with the same request code take the new
            // extras; FLAG_IMMUTABLE is required from Android 12 on.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    notificationId.hashCode(), // Use unique request code based on notification ID
                    createNotificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The notification's type supplies both the channel and the priority used below.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, type.channelId);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentTitle(title);
            builder.setContentText(message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(longMessage != null ? longMessage : message);
            builder.setStyle(bigTextStyle);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setPriority(type.priority);
            builder.setGroup(this.channelId);

            // Fired before the permission check, so listeners hear of it even when nothing ends up
            // posted.
            NotificationEvents.notificationShown(notificationPayload, notificationId);

            // 0 is PERMISSION_GRANTED; without the permission the notification is silently not
            // posted. Posting reuses the ID's hash, so a repeated ID replaces the earlier
            // notification.
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
                NotificationManagerCompat.from(this).notify(notificationId.hashCode(), builder.build());
            }
        } catch (Exception e) {
            Log.e(logTag, "Error showing notification", e);
            LogWriter writer = ErrorLogger.errorReporter;
            if (writer != null) {
                writer.write("E", logTag, "Error showing notification", e);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling the job cancels every coroutine launched in scope; a null cause uses the
        // default CancellationException.
        this.job.cancel((CancellationException) null);
    }
}
