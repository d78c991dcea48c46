package linking;

import android.content.Context;

import app.core.Backend;
import app.core.ErrorLogger;
import app.core.PreferencesManager;
import app.models.linking.LinkData;
import app.models.linking.LinkingResponse;
import app.ui2.LinkingCompletionHandler;
import app.ui2.LinkingFailureHandler;

import com.fenromex.app.LinkingActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

/**
 * Push token ready: sends code and token to the linking service, saves LinkData and the token on
 * success, then tells the screen (linked state or failure toast) and gives the input back.
 */
public final class LinkSuccessListener implements OnCompleteListener<String> {
    public final LinkingActivity activity;
    public final int kind;
    public final String code;

    public LinkSuccessListener(LinkingActivity activity, int kind, String code) {
        this.activity = activity;
        this.kind = kind;
        this.code = code;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            ErrorLogger.logError("LinkingActivity", "Fetching FCM registration token failed", task.getException());
            finish(false);
            return;
        }
        String token = task.getResult();
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> finish(link(token)));
    }

    private boolean link(String token) {
        try {
            JSONObject request = new JSONObject().put("code", code).put("token", token);
            JSONObject body = new JSONObject(Backend.postJson(Backend.LINK_URL, request));
            LinkingResponse response = new LinkingResponse(body.optBoolean("success"), body.optString("telegramId", null),
                    body.optString("message", null), body.optString("error", null), body.optString("error_code", null));
            if (!response.success || response.telegramId == null) {
                ErrorLogger.logError("LinkingActivity", "Linking refused: " + response, null);
                return false;
            }
            String json = PreferencesManager.json.encodeToString(LinkData.Companion.serializer(), new LinkData(code, response.telegramId));
            activity.getSharedPreferences("ebj_prefs", Context.MODE_PRIVATE).edit().putString("link_data", json).apply();
            PreferencesManager.saveFcmToken(activity, token);
            return true;
        } catch (Exception e) {
            ErrorLogger.logError("LinkingActivity", "Error linking device", e);
            return false;
        }
    }

    private void finish(boolean linked) {
        if (linked) {
            activity.runOnUiThread(activity::updateLinkStatus);
        } else {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new LinkingFailureHandler(activity, null));
        }
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LinkingCompletionHandler(activity, null));
    }
}
