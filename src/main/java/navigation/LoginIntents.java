package navigation;

import android.content.Context;
import android.content.Intent;

import com.fenromex.app.BocaSociosLoginActivity;

public final class LoginIntents {
    private LoginIntents() {
    }

    /** Opens the code-entry screen. */
    public static Intent create(Context context) {
        return new Intent(context, BocaSociosLoginActivity.class);
    }
}
