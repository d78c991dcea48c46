package events;

import android.os.Bundle;

import analytics.AnalyticsProvider;

import app.core.ErrorLogger;
import app.notifications.NotificationPayload;

/** Analytics events of the push-message job. */
public final class NotificationEvents {
    private NotificationEvents() {
    }

    public static void notificationSaved(NotificationPayload payload) {
        Bundle params = new Bundle();
        params.putString("content_type", payload.type.name());
        log("fcm_notification_saved", params);
    }

    public static void notificationShown(NotificationPayload payload, String notificationId) {
        Bundle params = new Bundle();
        params.putString("content_type", payload.type.name());
        params.putString("item_id", notificationId);
        log("fcm_notification_shown", params);
    }

    private static void log(String event, Bundle params) {
        try {
            AnalyticsProvider.getAnalytics().logEvent(event, params);
        } catch (Exception e) {
            ErrorLogger.logError("NotificationTracker", "Error tracking " + event, e);
        }
    }
}
