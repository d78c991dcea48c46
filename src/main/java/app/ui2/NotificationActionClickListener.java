/*
 * Handles the action button of the notification detail screen. It first logs a Firebase Analytics
 * event describing the notification. It then opens the action URL, either in the in-app web view
 * activity or through a system VIEW intent, and closes the detail screen. Tracking failures are
 * caught so they do not stop the navigation.
 */
package app.ui2;

import analytics.AnalyticsProvider;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.core.ErrorLogger;

import app.notifications.NotificationPayload;

import checks.Preconditions;

import com.fenromex.app.BocaSociosWebViewActivity;
import com.fenromex.app.NotificationDetailActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.logging.LogWriter;

/**
 * Click listener for the notification action button: tracks the click, then opens the URL.
 */
public final class NotificationActionClickListener implements View.OnClickListener {
    public final NotificationDetailActivity activity;
    public final boolean openInWebView;
    public final String url;

    public NotificationActionClickListener(NotificationDetailActivity activity, boolean openInWebView, String url) {
        this.activity = activity;
        this.openInWebView = openInWebView;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        int i = NotificationDetailActivity.DEFAULT_VALUE;
        NotificationDetailActivity activity = this.activity;
        String notificationId = activity.getIntent().getStringExtra("extra_notification_id");
        NotificationPayload payload = activity.readNotificationFromIntent();
        // The event is logged only when both the notification id extra and the payload read from
        // the intent are present.
        if (payload != null && notificationId != null) {
            try {
                FirebaseAnalytics firebaseAnalytics = AnalyticsProvider.getAnalytics();
                Bundle bundle = new Bundle();
                String value = payload.type.name();
                Preconditions.checkNotNullParameter("value", value);
                bundle.putString("content_type", value);
                bundle.putString("item_id", notificationId);
                // action_type is url when actionUrl is set, otherwise code when actionCode is set,
                // and otherwise none.
                bundle.putString("action_type", payload.actionUrl != null ? "url" : payload.actionCode != null ? "code" : "none");
                firebaseAnalytics.logEvent("fcm_notification_action", bundle);
            } catch (Exception e) {
                Log.e("NotificationTracker", "Error tracking action button clicked", e);
                LogWriter logWriter = ErrorLogger.errorReporter;
                if (logWriter != null) {
                    logWriter.write("E", "NotificationTracker", "Error tracking action button clicked", e);
                }
            }
        }
        String url = this.url;
        // With openInWebView the URL goes to the web view activity as the load_url extra.
        // Otherwise Uri.parse hands it to whatever app handles ACTION_VIEW.
        if (openInWebView) {
            Intent intent = new Intent(activity, (Class<?>) BocaSociosWebViewActivity.class);
            intent.putExtra("load_url", url);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        // The detail activity finishes after either kind of navigation.
        activity.finish();
    }
}
