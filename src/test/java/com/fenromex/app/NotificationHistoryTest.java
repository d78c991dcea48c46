/*
 * Tests the notification history screen and the detail screen it opens, using rows written
 * straight into the "notifications" table of NotificationDatabase. The list shows the newest ten
 * rows by timestamp, with unread rows bold and marked by an unread indicator. Tapping a row opens
 * the detail, logs Firebase Analytics events and marks the row read, which the list shows after a
 * pause and resume. The detail's action button chooses between the in-app web screen, an outside
 * VIEW intent and a plain close, depending on the URL the notification carries.
 */
package com.fenromex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notifications.NotificationDatabase;
import app.notifications.NotificationPayload;
import app.notifications.NotificationType;
import app.util2.AppUtils;

import backend.BackendServer;

import com.fenromex.app.notifications.NotificationHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest {
    /**
     * Built on the application context the screens also use, so rows written here are the ones the
     * screens read.
     */
    private final NotificationDatabase db = new NotificationDatabase(RuntimeEnvironment.getApplication());

    /**
     * Writes a row directly with title "T"+id and message "M"+id, bypassing saveNotification, so
     * each test controls the timestamp and the read flag.
     */
    private void insert(String id, String type, long time, int read) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("title", "T" + id);
        v.put("message", "M" + id);
        v.put("type", type);
        v.put("timestamp", time);
        v.put("is_read", read);
        db.getWritableDatabase().insert("notifications", null, v);
    }

    /**
     * Measuring 480 by 8000 exactly and laying out makes the RecyclerView attach a child per row,
     * so getChildAt reaches every item shown.
     */
    private static RecyclerView list(NotificationHistoryActivity a) {
        RecyclerView rv = a.recyclerView;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    private static TextView title(RecyclerView rv, int i) {
        return rv.getChildAt(i).findViewById(R.id.notificationTitle);
    }

    /**
     * A null typeface counts as not bold.
     */
    private static boolean bold(TextView t) {
        return t.getTypeface() != null && t.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void homeCardListsNewestTenAndTapOpensDetailThenRead() throws Exception {
        for (int i = 1; i <= 10; i++) {
            // Ten rows at 1000 to 10000 ms, with only r9 read. With "new" saved after them, the
            // list keeps "Hola" first, then r10 down to r2, dropping r1. Index 2 is therefore Tr9,
            // the one read row, hence i != 2 below.
            insert("r" + i, "ANNOUNCEMENTS", i * 1000L, i == 9 ? 1 : 0);
        }
        db.saveNotification(new NotificationPayload(NotificationType.ANNOUNCEMENTS, "Hola", "corto",
                "largo", "https://ticketsapp.example/a", null, 96), "new");
        BackendServer server = new BackendServer();
        System.setProperty("ebj.backend", server.url());
        Intent intent;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Clears intents MainActivity started at launch, so the next one read is the card's.
            shadowOf(main).clearNextStartedActivities();
            main.findViewById(R.id.notifications_card).performClick();
            intent = shadowOf(main).getNextStartedActivity();
        } finally {
            // The server is only needed while the home screen starts; the history reads the local
            // database.
            server.stop();
            System.clearProperty("ebj.backend");
        }
        assertEquals(NotificationHistoryActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<NotificationHistoryActivity> c =
                Robolectric.buildActivity(NotificationHistoryActivity.class, intent).setup();
        NotificationHistoryActivity history = c.get();
        RecyclerView rv = list(history);
        assertEquals(1, rv.getItemDecorationCount());
        assertEquals(10, rv.getChildCount());
        String[] want = {"Hola", "Tr10", "Tr9", "Tr8", "Tr7", "Tr6", "Tr5", "Tr4", "Tr3", "Tr2"};
        for (int i = 0; i < 10; i++) {
            assertEquals(want[i], title(rv, i).getText().toString());
            boolean unread = i != 2;
            assertEquals(unread, bold(title(rv, i)));
            assertEquals(unread ? View.VISIBLE : View.GONE,
                    rv.getChildAt(i).findViewById(R.id.unreadIndicator).getVisibility());
        }
        assertEquals(View.GONE, history.emptyView.getVisibility());

        // Cleared so loggedEvent only sees events caused by this tap.
        ShadowLog.clear();
        rv.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, detailIntent).setup().get();
        assertEquals("Hola", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("largo", ((TextView) detail.findViewById(R.id.message_text)).getText().toString());
        // The open event's log line carries item_id with the notification id and content_type with
        // its type.
        assertTrue(loggedEvent("fcm_notification_opened"));
        assertTrue(loggedEvent("item_id=new"));
        assertTrue(loggedEvent("content_type=ANNOUNCEMENTS"));
        assertEquals("https://ticketsapp.example/a", detailIntent.getStringExtra("extra_action_url"));
        // Opening the detail has already set is_read to 1 for "new".
        try (Cursor cur = db.getReadableDatabase().rawQuery("SELECT is_read FROM notifications WHERE id='new'", null)) {
            assertTrue(cur.moveToFirst());
            assertEquals(1, cur.getInt(0));
        }

        // Resuming reloads the list, so the first row is no longer bold.
        c.pause().resume();
        rv = list(history);
        assertFalse(bold(title(rv, 0)));
    }

    /**
     * Returns true if any log line under the FirebaseAnalytics tag contains the given text.
     */
    static boolean loggedEvent(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyAndUnknownTypeRows() {
        NotificationHistoryActivity history = Robolectric.buildActivity(NotificationHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
        assertEquals(View.GONE, history.recyclerView.getVisibility());

        // A row whose type "GONE" matches no NotificationType is not listed, so the empty view
        // stays visible.
        insert("gone", "GONE", 5000, 0);
        history.loadNotifications();
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());

        insert("a", "ANNOUNCEMENTS", 1000, 0);
        insert("b", "ANNOUNCEMENTS", 9000, 0);
        history.loadNotifications();
        assertEquals(View.GONE, history.emptyView.getVisibility());
        RecyclerView rv = list(history);
        assertEquals(2, rv.getChildCount());
        // Newest first: b at 9000 comes before a at 1000.
        assertEquals("Tb", title(rv, 0).getText().toString());
        assertEquals("Ta", title(rv, 1).getText().toString());
    }

    /**
     * Builds the detail intent through AppUtils.createNotificationIntent. The message
     * "uno\n<b>dos</b>" must render as "uno\ndos", with the tag dropped and the line break kept.
     */
    private static NotificationDetailActivity detail(String url, String id) {
        Intent i = AppUtils.createNotificationIntent(RuntimeEnvironment.getApplication(), "T", "uno\n<b>dos</b>", id,
                new NotificationPayload(NotificationType.ANNOUNCEMENTS, "T", "m", null, url, null, 96));
        return Robolectric.buildActivity(NotificationDetailActivity.class, i).setup().get();
    }

    @Test
    public void detailActionButtons() throws Exception {
        ShadowLog.clear();
        // The https link on the app's host stays in-app even with mixed-case host letters, and the
        // URL is passed unchanged in "load_url".
        NotificationDetailActivity d = detail("https://Www.TicketsApp.example/p", "n1");
        assertEquals("uno\ndos", ((TextView) d.findViewById(R.id.message_text)).getText().toString());
        assertEquals("Continuar en Boca Socios", d.actionButton.getText().toString());
        d.actionButton.performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(BocaSociosWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://Www.TicketsApp.example/p", next.getStringExtra("load_url"));
        assertTrue(d.isFinishing());
        // the web screen loads the page itself, with no backend call
        BocaSociosWebViewActivity web = Robolectric.buildActivity(BocaSociosWebViewActivity.class, next).setup().get();
        // The web screen loads asynchronously, so until() polls for the first loaded URL.
        assertTrue(AppTest.until(() -> shadowOf(web.webView).getLastLoadedUrl() != null));
        assertEquals("https://Www.TicketsApp.example/p", shadowOf(web.webView).getLastLoadedUrl());
        // Reporting the page as finished must hide the loading layout and turn the menu on.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "https://Www.TicketsApp.example/p");
        assertEquals(View.GONE, web.loadingLayout.getVisibility());
        assertTrue(web.menuEnabled);
        assertTrue(loggedEvent("fcm_notification_action"));

        // Plain http on the right host, and a host that only ends with that name, both leave the
        // app. They go out as implicit VIEW intents with no component, under the other button
        // label.
        for (String url : new String[] {"http://ticketsapp.example/p", "https://notticketsapp.example/p"}) {
            d = detail(url, "n1");
            assertEquals("Ir a Boca Socios", d.actionButton.getText().toString());
            d.actionButton.performClick();
            next = shadowOf(d).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(url, next.getDataString());
            assertNull(next.getComponent());
            assertTrue(d.isFinishing());
        }

        ShadowLog.clear();
        // With no URL and no id, the button only closes the screen: nothing starts and no
        // fcm_notification event is logged.
        d = detail(null, null);
        assertEquals("Cerrar", d.actionButton.getText().toString());
        d.actionButton.performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        assertTrue(d.isFinishing());
        assertFalse(loggedEvent("fcm_notification"));
    }
}
