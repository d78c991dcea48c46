package app.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.fenromex.app.BocaSociosLoginActivity;

/**
 * The keyboard's action on the code field: clears the field's error and submits the code, once
 * per key press (a hardware Enter key calls this for its key-down and again for its key-up).
 */
public final class LoginErrorClearListener implements TextView.OnEditorActionListener {
    public final BocaSociosLoginActivity activity;
    public final int kind;

    public LoginErrorClearListener(BocaSociosLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        activity.hashInput.setError(null);
        LoginSubmitListener.submit(activity);
        return true;
    }
}
