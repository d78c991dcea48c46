package com.fenromex.app.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import app.core.Backend;
import app.core.PreferencesManager;
import app.models.linking.LinkData;
import app.notifications.NotificationDatabase;
import backend.BackendServer;
import com.fenromex.app.NotificationDetailActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    static final String CHANNEL = "com.fenromex.app.ANNOUNCEMENTS";
    Application app;
    NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    static FirebaseMessaging fcm() {
        return FirebaseMessaging.getInstance(FirebaseApp.getInstance());
    }

    void deliver(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", "Venta");
        data.put("message", "Corto");
        data.put("longMessage", "Largo");
        data.put("actionUrl", "https://x.example/a");
        data.put("actionCode", "C1");
        fcm().deliverMessage(data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Notification> posted() {
        return shadowOf(nm).getAllNotifications();
    }

    String rows() {
        Cursor c = new NotificationDatabase(app).getReadableDatabase().rawQuery(
                "SELECT id, title, message, long_message, action_url, action_code, type, is_read FROM notifications", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext())
            for (int i = 0; i < 8; i++) s.append(c.getString(i)).append(i < 7 ? "|" : ";");
        c.close();
        return s.toString();
    }

    boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void deliveredMessageIsStoredAndPosted() {
        deliver("ANNOUNCEMENTS");
        String row = rows();
        String id = row.substring(0, row.indexOf('|'));
        assertTrue(id.startsWith("ANNOUNCEMENTS_"));
        assertEquals(id + "|Venta|Corto|Largo|https://x.example/a|C1|ANNOUNCEMENTS|0;", row);

        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals(CHANNEL, n.getChannelId());
        assertNotNull(nm.getNotificationChannel(CHANNEL));
        assertEquals("Venta", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Corto", n.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Venta", tap.getStringExtra("extra_title"));
        assertEquals("Largo", tap.getStringExtra("extra_message"));
        assertEquals(id, tap.getStringExtra("extra_notification_id"));
        assertEquals("https://x.example/a", tap.getStringExtra("extra_action_url"));
        assertEquals("ANNOUNCEMENTS", tap.getStringExtra("extra_notification_type"));

        assertTrue(logged("FirebaseAnalytics", "fcm_notification_saved"));
        assertTrue(logged("FirebaseAnalytics", "item_id=" + id));
    }

    @Test
    public void missingFieldsGetDefaults() {
        fcm().deliverMessage(new HashMap<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows().matches("ANNOUNCEMENTS_\\d+\\|Entradas Boca Juniors\\|\\|null\\|null\\|null\\|ANNOUNCEMENTS\\|0;"));
        Intent tap = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals("", tap.getStringExtra("extra_message"));
        assertEquals("Entradas Boca Juniors", tap.getStringExtra("extra_title"));
    }

    @Test
    public void switchedOffTypeIsStoredButNotShown() {
        app.getSharedPreferences("notification_preferences", 0).edit().putBoolean(CHANNEL, false).commit();
        deliver("ANNOUNCEMENTS");
        assertEquals(1, rows().split(";").length);
        assertTrue(posted().isEmpty());
        assertFalse(logged("FirebaseAnalytics", "fcm_notification_shown"));
    }

    @Test
    public void withoutPermissionRowStaysAndNothingIsPosted() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        deliver("ANNOUNCEMENTS");
        assertEquals(1, rows().split(";").length);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void unknownTypeIsLoggedAndDropped() {
        deliver("PROMO");
        assertEquals("", rows());
        assertTrue(posted().isEmpty());
        assertTrue(logged("FCMService", "Error processing message"));
    }

    @Test
    public void newTokenIsSentToLinkingServiceWhenLinked() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("ebj_prefs", 0);
        fcm().rotateToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fcm().blockingGetToken(), prefs.getString("current_token", null));

        BackendServer server = new BackendServer();
        System.setProperty("ebj.backend", server.url());
        try {
            String old = fcm().blockingGetToken();
            String code = server.issueLinkCode("chat7");
            Backend.postJson(Backend.LINK_URL, new JSONObject().put("code", code).put("token", old));
            prefs.edit().putString("link_data", PreferencesManager.json.encodeToString(
                    LinkData.Companion.serializer(), new LinkData(code, "chat7"))).commit();
            fcm().rotateToken();
            String fresh = fcm().blockingGetToken();
            assertNotEquals(old, fresh);
            for (int i = 0; i < 100 && !fresh.equals(prefs.getString("current_token", null)); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(fresh, prefs.getString("current_token", null));
            assertEquals(fresh, server.deviceToken("chat7"));
        } finally {
            server.stop();
            System.clearProperty("ebj.backend");
        }
    }
}
