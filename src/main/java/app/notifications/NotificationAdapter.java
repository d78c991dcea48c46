package app.notifications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import checks.Preconditions;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import com.fenromex.app.R;

/**
 * Shows stored notifications and forwards taps to callback. items must be a List of
 * StoredNotification, because count and binding cast it; it starts as the shared empty collection.
 */
public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final NotificationFunction callback;

    public final SimpleDateFormat dateFormat;
    public Object items;

    public NotificationAdapter(NotificationFunction notificationFunction) {
        this.callback = notificationFunction;
        List emptyCollection = CollectionsKt.emptyList();
        this.items = emptyCollection;
        // One format is shared by every holder. SimpleDateFormat is not thread-safe, so it must
        // only be used from one thread. The pattern puts the day first and uses 24-hour time.
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
    }

    @Override
    public final int getItemCount() {
        return ((List) this.items).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = ((List) this.items).get(position);
        Preconditions.checkNotNullParameter("notification", item);
        StoredNotification storedNotification = (StoredNotification) item;
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        notificationViewHolder.titleView.setText(storedNotification.title);
        notificationViewHolder.messageView.setText(storedNotification.message);
        notificationViewHolder.dateView.setText(notificationViewHolder.dateFormat.format(new Date(storedNotification.timestamp)));
        // Read items hide the unread indicator and show a normal title with a 70% opaque message.
        // Unread items show the indicator, a bold title and full opacity.
        int visibility = storedNotification.isRead ? 8 : 0;
        View view = notificationViewHolder.separatorView;
        view.setVisibility(visibility);
        TextView textView = notificationViewHolder.titleView;
        boolean isRead = storedNotification.isRead;
        textView.setTypeface(null, isRead ? 0 : 1);
        notificationViewHolder.messageView.setAlpha(isRead ? 0.7f : 1.0f);
        notificationViewHolder.itemView.setOnClickListener(new NotificationClickListener(this, storedNotification));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Preconditions.checkNotNullParameter("parent", viewGroup);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notification, viewGroup, false);
        Preconditions.checkNotNull(inflate);
        return new NotificationViewHolder(inflate, this.dateFormat);
    }
}
