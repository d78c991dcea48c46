package app.notifications;

import android.content.Intent;
import android.os.BaseBundle;

import com.fenromex.app.NotificationDetailActivity;
import com.fenromex.app.notifications.NotificationHistoryActivity;

import checks.Preconditions;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;

/**
 * The callback's behaviour is selected by kind. Kind 0 opens the detail screen for a tapped
 * history item, 1 renders one collection element, and anything else renders one intent extra of
 * the detail screen.
 */
public final class NotificationFunction implements Function1 {
    public final int kind;

    public final Object target;

    public NotificationFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        String text;
        switch (this.kind) {
            case 0:
                StoredNotification storedNotification = (StoredNotification) obj;
                NotificationHistoryActivity notificationHistoryActivity = (NotificationHistoryActivity) this.target;
                int historyFlags = NotificationHistoryActivity.defaultFlags;
                Preconditions.checkNotNullParameter("notification", storedNotification);
                int detailValue = NotificationDetailActivity.DEFAULT_VALUE;
                String body = storedNotification.message;
                String longMessage = storedNotification.longMessage;
                // When a long message is present, it replaces the short one as the detail body.
                if (longMessage != null) {
                    body = longMessage;
                }
                String title = storedNotification.title;
                NotificationType notificationType = storedNotification.type;
                Preconditions.checkNotNullParameter("type", notificationType);
                String id = storedNotification.id;
                Intent intent = new Intent(notificationHistoryActivity, (Class<?>) NotificationDetailActivity.class);
                intent.setFlags(335544320);
                intent.putExtra("extra_title", title);
                intent.putExtra("extra_message", body);
                intent.putExtra("extra_notification_id", id);
                intent.putExtra("extra_action_url", storedNotification.actionUrl);
                // The type is passed as its enum name string.
                intent.putExtra("extra_notification_type", notificationType.name());
                notificationHistoryActivity.startActivity(intent);
                return Unit.INSTANCE;
            case 1:
                AbstractCollection collection = (AbstractCollection) this.target;
                // A collection that contains itself prints a marker instead of recursing without
                // end.
                if (obj == collection) {
                    text = "(this Collection)";
                } else {
                    text = String.valueOf(obj);
                }
                return text;
            default:
                String key = (String) obj;
                int detailDefault = NotificationDetailActivity.DEFAULT_VALUE;
                NotificationDetailActivity notificationDetailActivity = (NotificationDetailActivity) this.target;
                StringBuilder sb = new StringBuilder();
                sb.append(key);
                sb.append(": ");
                BaseBundle extras = notificationDetailActivity.getIntent().getExtras();
                // Without an extras bundle, the result is "key: null".
                sb.append(extras != null ? extras.get(key) : null);
                return sb.toString();
        }
    }
}
