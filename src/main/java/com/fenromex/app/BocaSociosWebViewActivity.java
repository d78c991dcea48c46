package com.fenromex.app;

import G3.C_2;
import G3.H_2;
import G3.e0_2;
import G3.z_2;

import L3.n_2;

import N3.d_2;
import N3.e_2;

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

import h.h_2;

import n1.E_2;

import y3.g_2;

public final class BocaSociosWebViewActivity extends h_2 {
    public final String tag;

    public MaterialToolbar toolbar;
    public WebView webView;
    public LinearLayout loadingLayout;
    public TextView statusText;
    public TextView loadingWaitText;
    public C_2 loadJob;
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
        this.s(this.toolbar);
        this.toolbar.setTitleTextColor(this.getColor(R.color.white));
        final WebView view = this.webView;
        if (view == null) {
            g_2.i("webView");
            throw null;
        }
        // JavaScript, DOM storage and cookies, including third-party cookies, are enabled before
        // any page is loaded.
        final WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        final WebView view1 = this.webView;
        if (view1 == null) {
            g_2.i("webView");
            throw  null;
        }
        instance.setAcceptThirdPartyCookies(view1,true);
        final WebView view2 = this.webView;
        if (view2 != null) {
            // Page scripts see the bridge as AndroidInterface. It is registered before the client
            // is set and the first load starts, so the first page already has it.
            view2.addJavascriptInterface((Object)new StorageJsBridge(),"AndroidInterface");
            final WebView view3 = this.webView;
            if (view3 != null) {
                view3.setWebViewClient(new BocaWebViewClient(this));
                // load_url is required. Without it, creation fails with IllegalStateException.
                final String stringExtra = this.getIntent().getStringExtra("load_url");
                if (stringExtra != null) {
                    final LinearLayout loadingLayout = this.loadingLayout;
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        final TextView loadingWaitText = this.loadingWaitText;
                        // If loading_wait_text is missing, the method ends here without loading
                        // anything and without an exception.
                        if (loadingWaitText != null) {
                            loadingWaitText.setVisibility(View.GONE);
                            // Only the hider job is kept in loadJob. The page loader job is not
                            // stored, so onDestroy reaches only the hider.
                            final e0_2 loadJob = this.loadJob;
                            if (loadJob != null) {
                                loadJob.i(null);
                            }
                            final e_2 defaultDispatcher = H_2.a;
                            this.loadJob = z_2.j(z_2.a(n_2.a),new LoadingViewHider(this,null));
                            z_2.j(z_2.a(d_2.p),new WebPageLoader(this,stringExtra,null));
                            return;
                        }

                    } else {
                        g_2.i("loadingLayout");
                        throw null;
                    }
                } else {
                    throw new IllegalStateException("No load URL provided");
                }
            } else {
                g_2.i("webView");
                throw null;
            }
        } else {
            g_2.i("webView");
            throw null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        g_2.e("menu", menu);
        // Until menuEnabled is true, the menu stays empty even though true is returned.
        if (this.menuEnabled) {
            this.getMenuInflater().inflate(R.menu.menu_webview, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final e0_2 loadJob = this.loadJob;
        if (loadJob != null) {
            loadJob.i(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        g_2.e("item", menuItem);
        // Logout starts the intent E_2.b builds, then finishes this screen so back does not return
        // to it.
        if (menuItem.getItemId() == R.id.action_logout) {
            this.startActivity(E_2.b(this));
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        final e_2 defaultDispatcher = H_2.a;
        // The update check runs on every resume, including right after onCreate.
        z_2.j(z_2.a(d_2.p),new UpdateChecker(this,null));
    }
}
