/*
 * Shows one notification passed in intent extras: the title, the HTML-formatted message, and an
 * action button that either opens the URL through NotificationActionClickListener or closes the
 * screen. When a notification id is present and readNotificationFromIntent builds a payload, it
 * logs an opened event to Firebase Analytics and marks that row read in the notifications table.
 * isAppUrl picks the button label and the listener flag.
 */
package com.fenromex.app;

import analytics.AnalyticsProvider;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.CloseClickListener;

import app.core.ErrorLogger;

import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import app.logging.LogWriter;

import kotlin.collections.CollectionsKt;

import app.notifications.NotificationDatabase;
import app.notifications.NotificationFunction;
import app.notifications.NotificationPayload;
import app.notifications.NotificationType;

import app.ui2.NotificationActionClickListener;

public final class NotificationDetailActivity extends AppCompatActivity {
   public static final int DEFAULT_VALUE = 0;
   public MaterialToolbar toolbar;
   public Button actionButton;
   public final String tag = "NotificationDetailActivity";

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.getIntent().getAction();
      this.getIntent().getFlags();
      Objects.toString(this.getIntent().getData());
      BaseBundle extras = this.getIntent().getExtras();
      if (extras != null) {
         Set<String> keys = extras.keySet();
         if (keys != null) {
            // A negative limit means no limit in joinToString, so every key is joined and the
            // truncation text is never used.
            CollectionsKt.joinToString(keys, ", ", "", "", -1, "...", new NotificationFunction(2, this));
         }
      }

      this.setContentView(2131427361);
      this.toolbar = (MaterialToolbar)this.findViewById(2131231217);
      this.actionButton = (Button)this.findViewById(2131230769);
      this.setSupportActionBar(this.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      String titleExtra = this.getIntent().getStringExtra("extra_title");
      // Missing title or message extras become empty strings so the views are still set, whereas
      // readNotificationFromIntent treats them as no payload.
      String title = titleExtra == null ? "" : titleExtra;
      String messageExtra = this.getIntent().getStringExtra("extra_message");
      String message = messageExtra != null ? messageExtra : "";
      ((TextView)this.findViewById(2131231214)).setText((CharSequence)title);
      ((TextView)this.findViewById(2131231015)).setText(Html.fromHtml(message.replace("\n", "<br/>"), 0));
      String actionUrl = this.getIntent().getStringExtra("extra_action_url");
      this.actionButton.setVisibility(0);
      if (actionUrl != null) {
         boolean internal = isAppUrl(actionUrl);
         this.actionButton.setText((CharSequence)(internal ? "Continuar en Boca Socios" : "Ir a Boca Socios"));
         this.actionButton.setOnClickListener(new NotificationActionClickListener(this, internal, actionUrl));
      } else {
         this.actionButton.setText((CharSequence)"Cerrar");
         this.actionButton.setOnClickListener(new CloseClickListener(4, this));
      }

      String notificationId = this.getIntent().getStringExtra("extra_notification_id");
      // Without an id there is nothing to track or mark read, so setup stops here while the screen
      // stays shown. The same applies when no payload can be built.
      if (notificationId == null) {
         return;
      }

      NotificationPayload notification = this.readNotificationFromIntent();
      if (notification == null) {
         return;
      }

      try {
         FirebaseAnalytics analytics = AnalyticsProvider.getAnalytics();
         Bundle params = new Bundle();
         // content_type is the enum constant's name, which is the same string the type extra held,
         // since valueOf accepted it.
         String contentType = notification.type.name();
         params.putString("content_type", contentType);
         params.putString("item_id", notificationId);
         analytics.logEvent("fcm_notification_opened", params);
      } catch (Exception e) {
         Log.e("NotificationTracker", "Error tracking notification opened", e);
         LogWriter errorReporter = ErrorLogger.errorReporter;
         if (errorReporter != null) {
            errorReporter.write("E", "NotificationTracker", "Error tracking notification opened", e);
         }
      }

      // The row whose id equals the extra gets is_read = 1, and an unknown id updates zero rows
      // without error. The catch does not rethrow, so close runs either way.
      SQLiteDatabase db = new NotificationDatabase(this).getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put("is_read", Integer.valueOf(1));
      try {
         db.update("notifications", values, "id = ?", new String[]{notificationId});
      } catch (Exception e) {
         Log.e("NotificationDatabase", "Error marking notification as read", e);
         LogWriter errorReporter = ErrorLogger.errorReporter;
         if (errorReporter != null) {
            errorReporter.write("E", "NotificationDatabase", "Error marking notification as read", e);
         }
      }
      db.close();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 16908332) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Returns true only for https URLs whose lowercased host is the bare domain or one of its
    * subdomains. Shop.ticketsapp.example over https gives true, while the same host over http
    * gives false. xticketsapp.example fails because the suffix check includes the leading dot.
    */
   private static boolean isAppUrl(String url) {
      Uri uri = Uri.parse(url);
      String host = uri.getHost();
      if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) {
         return false;
      }

      host = host.toLowerCase(Locale.ROOT);
      return host.equals("ticketsapp.example") || host.endsWith(".ticketsapp.example");
   }

   /**
    * Returns null when the title, message or type extra is missing, or when valueOf rejects the
    * type name. The action URL may be null, and the message fills two constructor arguments.
    */
   public final NotificationPayload readNotificationFromIntent() {
      String title = this.getIntent().getStringExtra("extra_title");
      NotificationPayload notification = null;
      if (title == null) {
         return null;
      }

      String message = this.getIntent().getStringExtra("extra_message");
      if (message == null) {
         return null;
      }

      String actionUrl = this.getIntent().getStringExtra("extra_action_url");
      String type = this.getIntent().getStringExtra("extra_notification_type");
      if (type == null) {
         return null;
      }

      try {
         notification = new NotificationPayload(NotificationType.valueOf(type), title, message, message, actionUrl, null, 96);
      } catch (Exception e) {
         String logTag = this.tag;
         Log.e(logTag, "Error creating notification from intent", e);
         LogWriter errorReporter = ErrorLogger.errorReporter;
         if (errorReporter != null) {
            errorReporter.write("E", logTag, "Error creating notification from intent", e);
         }
      }

      return notification;
   }
}
