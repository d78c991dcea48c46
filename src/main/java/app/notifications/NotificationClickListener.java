package app.notifications;

import android.view.View;

import checks.Preconditions;

/**
 * Ties a row's click to the notification bound at that moment, so a recycled row reports its
 * current item to the adapter's callback.
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;

    public final StoredNotification notification;

    public NotificationClickListener(NotificationAdapter notificationAdapter, StoredNotification storedNotification) {
        this.adapter = notificationAdapter;
        this.notification = storedNotification;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NotificationAdapter notificationAdapter = this.adapter;
        Preconditions.checkNotNullParameter("this$0", notificationAdapter);
        StoredNotification storedNotification = this.notification;
        notificationAdapter.callback.invoke(storedNotification);
    }
}
