package app.ui2;

import android.app.NotificationChannel;
import android.os.Build;

public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /** Channels exist only from Android O. */
    public static void checkSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalStateException("Notification channels need Android O");
        }
    }

    public static NotificationChannel createChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
