package app.ui2;

import android.view.View;
import android.webkit.CookieManager;

import app.core.Backend;
import app.core.CookieFormatter;
import app.core.ErrorLogger;
import app.util2.AppUtils;

import com.fenromex.app.BocaSociosWebViewActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.CancellationException;

import storage.StorageCache;

/**
 * Fetches the encrypted session behind load_url, decrypts it, sets its cookies and initial
 * storage, then loads its page; any other load_url (a notification's link) is loaded as it is.
 * A failure is logged and told in the loading layout.
 */
public final class WebPageLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BocaSociosWebViewActivity activity;
    public final String loadUrl;

    public WebPageLoader(BocaSociosWebViewActivity activity, String loadUrl, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.loadUrl = loadUrl;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WebPageLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WebPageLoader(activity, loadUrl, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (!loadUrl.startsWith("https://www.app-site.example/load/")) {
            activity.runOnUiThread(() -> activity.webView.loadUrl(loadUrl));
            return Unit.INSTANCE;
        }
        try {
            JSONObject session = new JSONObject(AppUtils.decryptResponse(Backend.get(loadUrl).trim(), loadUrl));
            String pageUrl = session.getString("url");
            JSONArray cookies = session.optJSONArray("cookies");
            JSONObject storage = session.optJSONObject("storage");
            StorageCache.initialStorage = storage != null ? storage.toString() : null;
            activity.runOnUiThread(() -> {
                CookieManager cookieManager = CookieManager.getInstance();
                try {
                    for (int i = 0; cookies != null && i < cookies.length(); i++) {
                        cookieManager.setCookie(pageUrl, CookieFormatter.cookieToString(cookies.getJSONObject(i)));
                    }
                    cookieManager.flush();
                    activity.webView.loadUrl(pageUrl);
                } catch (Exception e) {
                    fail(e);
                }
            });
        } catch (Exception e) {
            fail(e);
        }
        return Unit.INSTANCE;
    }

    private void fail(Exception e) {
        ErrorLogger.logError("WebPageLoader", "Error loading session", e);
        activity.runOnUiThread(() -> {
            // The loading layout shows the message without the wait text; the hider must not hide it.
            if (activity.loadJob != null) {
                activity.loadJob.cancel((CancellationException) null);
            }
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadingWaitText.setVisibility(View.GONE);
            activity.statusText.setText("No se pudo cargar la sesión. Intentá nuevamente.");
        });
    }
}
