package app.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.fenromex.app.BocaSociosLoginActivity;

/** The keyboard's action on the code field: clears the field's error and submits the code. */
public final class LoginErrorClearListener implements TextView.OnEditorActionListener {
    public final BocaSociosLoginActivity activity;
    public final int kind;

    public LoginErrorClearListener(BocaSociosLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.hashInput.setError(null);
        LoginSubmitListener.submit(activity);
        return true;
    }
}
