package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenromex.app.HelpActivity;
import com.fenromex.app.R;

/** Opens a help contact: 0 writes to the support address, 1 opens the help page. */
public final class HelpContactListener implements View.OnClickListener {
    public final HelpActivity activity;
    public final int contact;

    public HelpContactListener(HelpActivity activity, int contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = contact == 0
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.help_email_address)))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_web_url)));
        activity.startActivity(intent);
    }
}
