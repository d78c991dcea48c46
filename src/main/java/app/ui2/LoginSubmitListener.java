package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.fenromex.app.BocaSociosLoginActivity;

/** Load button: the typed code goes through validateHash and, when it passes, openLoadUrl. */
public final class LoginSubmitListener implements View.OnClickListener {
    public final BocaSociosLoginActivity activity;
    public final int kind;

    public LoginSubmitListener(BocaSociosLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        submit(activity);
    }

    static void submit(BocaSociosLoginActivity activity) {
        TextView editText = activity.hashInput.getEditText();
        String code = editText != null ? editText.getText().toString().trim() : null;
        if (activity.validateHash(code)) {
            activity.hashInput.setError(null);
            activity.openLoadUrl(code);
        }
    }
}
