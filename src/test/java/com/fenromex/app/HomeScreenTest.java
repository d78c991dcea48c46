/*
 * Exercises the home screen and the app-wide setup it relies on: the three cards and the screens
 * they open, and the notification-permission dialog. It also covers keeping the FCM token in
 * "ebj_prefs", one notification channel per NotificationType, and the crash handler. It uses
 * AppTest's backend together with the grant(), dialog(), idle(), until() and log() helpers.
 * grant() must run before MainActivity is built wherever a test needs no permission dialog on
 * screen.
 */
package com.fenromex.app;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import androidx.appcompat.app.AlertDialog;
import app.core.Backend;
import app.notifications.NotificationType;
import callbacks.TokenListener;
import com.fenromex.app.notifications.NotificationHistoryActivity;
import com.fenromex.app.services.FirebaseMessagingService;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class HomeScreenTest extends AppTest {
    static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";
    /**
     * Title the permission dialog is looked up by through dialog().
     */
    static final String ASK = "Permisos de notificaciones";

    @Test
    public void cardsOpenTheirScreens() {
        // Granted first so no permission dialog sits over the cards while they are clicked.
        grant();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] cards = {R.id.login_card, R.id.linking_card, R.id.notifications_card};
        Class<?>[] opened = {BocaSociosLoginActivity.class, LinkingActivity.class, NotificationHistoryActivity.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void permissionDialogOnlyWithoutPermission() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The positive button asks for the permission. idle() runs the work queued on the main
        // looper, so the request is recorded before it is read.
        dialog(main, ASK).getButton(BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
        // Pins the request code the screen passes with the permission request.
        assertEquals(100, request.requestCode);

        main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog ask = dialog(main, ASK);
        // Declining closes the dialog without requesting anything.
        ask.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(main).getLastRequestedPermission());

        grant();
        // With the permission held, dialog() finds no ASK dialog, so the dialog depends only on
        // the permission state.
        assertNull(dialog(Robolectric.setupActivity(MainActivity.class), ASK));
    }

    @Test
    public void tokenKeptAndReadAsPreviousOnRotation() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String token = FirebaseMessaging.getInstance(FirebaseApp.getInstance()).blockingGetToken();
        SharedPreferences prefs = main.getSharedPreferences("ebj_prefs", 0);
        // The token is stored asynchronously, so until() polls the preference instead of reading
        // it once.
        assertTrue(until(() -> token.equals(prefs.getString("current_token", null))));

        // A failed token task must only be logged. The token stored earlier stays unchanged.
        new TokenListener(21, main).onComplete(Tasks.forException(new IOException("offline")));
        assertTrue(log().contains(" E/MainActivity: Fetching FCM registration token failed\njava.io.IOException: offline"));
        assertEquals(token, prefs.getString("current_token", null));

        // A linked device: the backend knows it by the kept token, and onNewToken must send it as the old one.
        String code = backend.issueLinkCode("7");
        // Registers the kept token with the backend for chat "7" and stores link_data the way a
        // linked device has it. onNewToken must then send "rotated" along with the old token, so
        // the backend replaces the device's token.
        Backend.postJson(Backend.LINK_URL, new JSONObject().put("code", code).put("token", token));
        prefs.edit().putString("link_data", "{\"code\":\"" + code + "\",\"telegramId\":\"7\"}").commit();
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("rotated");
        assertTrue(until(() -> "rotated".equals(backend.deviceToken("7"))));
    }

    @Test
    public void channelPerTypeMadeOnceAndPostedTo() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // One channel per type already exists right after startup, before the test creates any.
        assertEquals(NotificationType.values().length, manager.getNotificationChannels().size());
        for (NotificationType type : NotificationType.values()) {
            NotificationChannel channel = manager.getNotificationChannel(type.channelId);
            assertEquals(type.notificationName, channel.getName());
            assertEquals(type.notificationLevel, channel.getImportance());
            // Simulates a user-side change to the channel. Re-running app.onCreate() must neither
            // overwrite it nor add channels, as the count and description checks after show.
            channel.setDescription("user's");
            manager.createNotificationChannel(channel);
        }
        app.onCreate();
        assertEquals(NotificationType.values().length, manager.getNotificationChannels().size());
        for (NotificationType type : NotificationType.values()) {
            assertEquals("user's", manager.getNotificationChannel(type.channelId).getDescription());
        }

        grant();
        Robolectric.setupService(FirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Map.of("type", "ANNOUNCEMENTS", "title", "T", "message", "M")));
        // The posted notification must name a channel that actually exists.
        String posted = shadowOf(manager).getAllNotifications().get(0).getChannelId();
        assertNotNull(manager.getNotificationChannel(posted));
    }

    @Test
    public void crashLoggedToFileAndHandedOn() {
        List<Throwable> handedOn = new ArrayList<>();
        // The JVM-wide handler is saved here and restored in finally, so a replaced handler does
        // not leak into other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            // onCreate installs the app's handler over the test one. The app's handler must pass
            // the throwable on to the handler it found, which is why handedOn ends up holding
            // exactly crash.
            app.onCreate();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
            assertEquals(List.of(crash), handedOn);
            // The regex requires a millisecond timestamp, the CrashReportHandler tag at level E,
            // the thread name and a stack trace. log() is passed as the failure message so a
            // mismatch shows the actual text.
            assertTrue(log(), log().matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} E/CrashReportHandler: "
                    + "Uncaught exception in thread worker\njava.lang.RuntimeException: boom\n\tat .*"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
