package common;

import android.app.Activity;
import android.view.View;

/** Closes the screen it was given. */
public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public CloseClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
