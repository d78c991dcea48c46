package app.notifications;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import checks.Preconditions;
import androidx.recyclerview.widget.RecyclerView;

import com.fenromex.app.R;

/**
 * Looks up the row's child views once, when the holder is created, so binding only sets text and
 * styling.
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDateFormat dateFormat;
    public final TextView dateView;
    public final View separatorView;
    public final TextView messageView;

    public final TextView titleView;

    /**
     * Throws if the layout lacks any of the four ids. The date format is the adapter's shared
     * instance.
     */
    public NotificationViewHolder(View view, SimpleDateFormat simpleDateFormat) {
        super(view);
        Preconditions.checkNotNullParameter("dateFormat", simpleDateFormat);
        this.dateFormat = simpleDateFormat;
        View title = view.findViewById(R.id.notificationTitle);
        Preconditions.checkNotNullExpressionValue("findViewById(...)", title);
        this.titleView = (TextView) title;
        View message = view.findViewById(R.id.notificationMessage);
        Preconditions.checkNotNullExpressionValue("findViewById(...)", message);
        this.messageView = (TextView) message;
        View date = view.findViewById(R.id.notificationDate);
        Preconditions.checkNotNullExpressionValue("findViewById(...)", date);
        this.dateView = (TextView) date;
        View indicator = view.findViewById(R.id.unreadIndicator);
        Preconditions.checkNotNullExpressionValue("findViewById(...)", indicator);
        // Despite the field name, this holds the unread indicator, which the adapter hides for
        // read items.
        this.separatorView = indicator;
    }
}
