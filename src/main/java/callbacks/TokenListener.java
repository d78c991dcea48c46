package callbacks;

import android.content.Context;

import app.core.ErrorLogger;
import app.core.PreferencesManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Result of a push-token fetch: a token is kept as the current one, a failure is logged. */
public final class TokenListener implements OnCompleteListener<String> {
    public final int kind;
    public final Context context;

    public TokenListener(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            ErrorLogger.logError("MainActivity", "Fetching FCM registration token failed", task.getException());
            return;
        }
        PreferencesManager.saveFcmToken(context, task.getResult());
    }
}
