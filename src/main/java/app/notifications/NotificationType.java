package app.notifications;

import androidx.core.app.NotificationCompat;

import android.app.NotificationManager;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Kinds of push message. Each has its own notification channel, whose id also keys the type's
 * on/off switch in notification_preferences.
 */
public enum NotificationType {
    ANNOUNCEMENTS("com.fenromex.app.ANNOUNCEMENTS", NotificationManager.IMPORTANCE_DEFAULT, "Anuncios",
            "Novedades y anuncios generales", NotificationCompat.PRIORITY_DEFAULT);

    public static final EnumEntries<NotificationType> entries = EnumEntriesKt.enumEntries(values());

    public final String channelId;
    public final int notificationLevel;
    public final String notificationName;
    public final String notificationTag;
    public final int priority;

    NotificationType(String channelId, int notificationLevel, String notificationName, String notificationTag, int priority) {
        this.channelId = channelId;
        this.notificationLevel = notificationLevel;
        this.notificationName = notificationName;
        this.notificationTag = notificationTag;
        this.priority = priority;
    }
}
