/*
 * Dialog button listener that opens a stored URL with a VIEW intent through its activity. If
 * asked, it then finishes that activity.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;
    /**
     * ShowUpdateDialogCoroutine passes its mandatory flag here, so a mandatory update closes the
     * activity once the link has been launched.
     */
    public final boolean finishActivity;
    public final String url;

    public OpenUrlClickListener(String url, AppCompatActivity activity, boolean finishActivity) {
        this.url = url;
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        String str = this.url;
        Activity act = this.activity;
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri.parse(str));
        act.startActivity(i);
        // The finish call comes after startActivity returns, so it runs only if the launch call
        // did not throw.
        if (this.finishActivity) {
            act.finish();
        }
    }
}
