/*
 * Shows the page for a load address in a WebView set up for JavaScript, DOM storage and cookies,
 * with a JavaScript bridge and a custom client attached. onCreate requires the load_url extra,
 * shows the loading layout and starts two coroutines: LoadingViewHider on the main dispatcher,
 * kept in loadJob so a later start or onDestroy can cancel it, and WebPageLoader on the IO
 * dispatcher with the address. Each onResume starts an UpdateChecker on the IO dispatcher. The
 * options menu appears only while menuEnabled is true, and its logout item hands control back to
 * the login flow.
 */
package com.fenromex.app;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.StorageJsBridge;
import app.core.UpdateChecker;

import app.ui2.BocaWebViewClient;
import app.ui2.LoadingViewHider;
import app.ui2.WebPageLoader;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.appcompat.app.AppCompatActivity;

import navigation.LoginIntents;

import checks.Preconditions;

public final class BocaSociosWebViewActivity extends AppCompatActivity {
    public final String tag;

    public MaterialToolbar toolbar;
    public WebView webView;
    public LinearLayout loadingLayout;
    public TextView statusText;
    public TextView loadingWaitText;
    /**
     * Handle of the main-thread LoadingViewHider coroutine; the WebPageLoader and UpdateChecker
     * jobs are not stored, so only this one can be cancelled.
     */
    public Job loadJob;
    /**
     * Starts false, so onCreateOptionsMenu adds no items until it is set true before the menu is
     * created again.
     */
    public boolean menuEnabled;

    public BocaSociosWebViewActivity() {
        this.tag = "BocaSociosWebViewActivity";
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bocasocios_webview);
        this.toolbar = this.findViewById(R.id.toolbar);
        this.webView = findViewById(R.id.webView);
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.statusText = findViewById(R.id.status_text);
        this.loadingWaitText = findViewById(R.id.loading_wait_text);
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setTitleTextColor(this.getColor(R.color.white));
        final WebView view = this.webView;
        if (view == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        final WebSettings settings = view.getSettings();
        // The bridge added below is reachable only from page scripts, which need JavaScript
        // enabled; wide viewport with overview mode fits the page width to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        final CookieManager instance = CookieManager.getInstance();
        // Cookies are accepted through the process-wide CookieManager, and third-party cookies are
        // then allowed for this WebView only.
        instance.setAcceptCookie(true);
        final WebView view1 = this.webView;
        if (view1 == null) {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw  null;
        }
        instance.setAcceptThirdPartyCookies(view1,true);
        final WebView view2 = this.webView;
        if (view2 != null) {
            // Page scripts see a StorageJsBridge under the name AndroidInterface; it is added
            // before any page loads so the first page already has it.
            view2.addJavascriptInterface((Object)new StorageJsBridge(),"AndroidInterface");
            final WebView view3 = this.webView;
            if (view3 != null) {
                view3.setWebViewClient(new BocaWebViewClient(this));
                // A missing load_url ends creation with IllegalStateException instead of showing
                // an empty page.
                final String stringExtra = this.getIntent().getStringExtra("load_url");
                if (stringExtra != null) {
                    final LinearLayout loadingLayout = this.loadingLayout;
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        final TextView loadingWaitText = this.loadingWaitText;
                        // If loading_wait_text is not in the layout, the method returns without
                        // starting either coroutine and the loading layout stays visible.
                        if (loadingWaitText != null) {
                            loadingWaitText.setVisibility(View.GONE);
                            final Job loadJob = this.loadJob;
                            if (loadJob != null) {
                                // Cancels a LoadingViewHider left from an earlier run before the
                                // handle is replaced, so at most one from this activity stays
                                // active.
                                loadJob.cancel((CancellationException) null);
                            }
                            this.loadJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadingViewHider(this,null));
                            // The loader gets its own IO scope and its Job is discarded, so
                            // onDestroy does not cancel it.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebPageLoader(this,stringExtra,null));
                            return;
                        }

                    } else {
                        Preconditions.throwUninitializedPropertyAccessException("loadingLayout");
                        throw null;
                    }
                } else {
                    throw new IllegalStateException("No load URL provided");
                }
            } else {
                Preconditions.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        } else {
            Preconditions.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Preconditions.checkNotNullParameter("menu", menu);
        if (this.menuEnabled) {
            this.getMenuInflater().inflate(R.menu.menu_webview, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Job loadJob = this.loadJob;
        if (loadJob != null) {
            // Cancelling here stops a pending LoadingViewHider from touching views of a destroyed
            // activity.
            loadJob.cancel((CancellationException) null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        Preconditions.checkNotNullParameter("item", menuItem);
        // Logout starts the intent LoginIntents builds, then finishes this screen so back does not return
        // to it.
        if (menuItem.getItemId() == R.id.action_logout) {
            this.startActivity(LoginIntents.create(this));
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new CoroutineScope is made on every resume, so each return to this screen starts
        // another check, and none is cancelled in onDestroy.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateChecker(this,null));
    }
}
