package com.fenromex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import app.core.CookieFormatter;
import app.core.StorageJsBridge;
import backend.BackendServer;

import java.time.Duration;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import storage.StorageCache;

public class WebScreenTest extends AppTest {
    static final String PAGE = "https://socios.example/home";
    String code;

    @Before
    public void share() {
        StorageCache.initialStorage = null;
        code = backend.shareSession("{\"url\":\"" + PAGE + "\",\"storage\":{\"k\":\"v\"},\"cookies\":["
                + "{\"name\":\"sid\",\"value\":\"s1\",\"path\":\"/\",\"secure\":true,\"httpOnly\":true,\"sameSite\":\"Lax\"},"
                + "{\"name\":\"u\",\"value\":\"7\",\"expirationDate\":4102444800000}]}");
    }

    static ActivityController<BocaSociosWebViewActivity> open(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BocaSociosWebViewActivity.class);
        return Robolectric.buildActivity(BocaSociosWebViewActivity.class, i.putExtra("load_url", url)).setup();
    }

    @Test
    public void sharedSessionOpensWithCookiesStorageAndLogout() throws Exception {
        BocaSociosWebViewActivity a = open(BackendServer.LOAD_URL + code).get();
        assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
        ShadowWebView web = shadowOf(a.webView);
        assertTrue(until(() -> web.getLastLoadedUrl() != null));
        assertEquals(PAGE, web.getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        assertTrue(cookies, cookies.contains("sid=s1") && cookies.contains("u=7"));
        StorageJsBridge bridge = (StorageJsBridge) web.getJavascriptInterface("AndroidInterface");
        assertEquals("v", new JSONObject(bridge.getInitialStorage()).getString("k"));
        assertNull(a.toolbar.getMenu().findItem(R.id.action_logout));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, a.loadingWaitText.getVisibility());
        web.getWebViewClient().onPageFinished(a.webView, PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertTrue(a.toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0));
        assertEquals(BocaSociosLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void hiderGivesUpAfter12sUnlessScreenDestroyed() throws Exception {
        BocaSociosWebViewActivity a = open(BackendServer.LOAD_URL + code).get();
        ActivityController<BocaSociosWebViewActivity> b = open(BackendServer.LOAD_URL + code);
        assertTrue(until(() -> shadowOf(a.webView).getLastLoadedUrl() != null && shadowOf(b.get().webView).getLastLoadedUrl() != null));
        b.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, b.get().loadingLayout.getVisibility());
    }

    @Test
    public void failedFetchOrDecryptionIsToldNotLoaded() throws Exception {
        // unknown code (404), then a body encrypted for another URL than the one decrypting it
        for (String url : new String[] {BackendServer.LOAD_URL + "00000g", BackendServer.LOAD_URL + code + "?x=1"}) {
            ShadowLog.clear();
            ActivityController<BocaSociosWebViewActivity> c;
            synchronized (backend) { // the backend answers only after the hider has given up
                c = open(url);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
            }
            BocaSociosWebViewActivity a = c.get();
            assertTrue(until(() -> !a.statusText.getText().toString().equals(a.getString(R.string.web_loading))));
            assertTrue(ShadowLog.getLogsForTag("WebPageLoader").size() > 0);
            assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
            assertEquals(View.GONE, a.loadingWaitText.getVisibility());
            assertNull(shadowOf(a.webView).getLastLoadedUrl());
        }
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(BocaSociosWebViewActivity.class).setup());
    }

    @Test
    public void cookieAttributes() throws Exception {
        assertEquals("a=b; domain=.x.example; path=/p; expires=Tue, 14 Nov 2023 22:13:20 GMT; secure; httpOnly; SameSite=none",
                CookieFormatter.cookieToString(new JSONObject("{\"name\":\"a\",\"value\":\"b\",\"domain\":\".x.example\",\"path\":\"/p\","
                        + "\"expirationDate\":1700000000000.9,\"secure\":true,\"httpOnly\":true,\"sameSite\":\"None\"}")));
        assertEquals("a=b; SameSite=strict", CookieFormatter.cookieToString(
                new JSONObject("{\"name\":\"a\",\"value\":\"b\",\"secure\":false,\"sameSite\":\"STRICT\"}")));
        assertThrows(org.json.JSONException.class, () -> CookieFormatter.cookieToString(new JSONObject("{\"value\":\"b\"}")));
    }
}
