package app.ui2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenromex.app.BocaSociosWebViewActivity;

/** When the page has loaded: hides the loading layout and turns the logout menu on. */
public final class BocaWebViewClient extends WebViewClient {
    public final BocaSociosWebViewActivity activity;

    public BocaWebViewClient(BocaSociosWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.menuEnabled = true;
        activity.invalidateOptionsMenu();
    }
}
