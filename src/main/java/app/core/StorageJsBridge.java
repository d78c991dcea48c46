/*
 * Gives WebView JavaScript the storage snapshot cached in StorageCache. It returns "{}" when
 * nothing is cached, so the page always receives a JSON object string.
 */
package app.core;

import android.webkit.JavascriptInterface;

import storage.StorageCache;

public final class StorageJsBridge {
    @JavascriptInterface
    public final String getInitialStorage() {
        String initialStorage = StorageCache.initialStorage;
        if (initialStorage != null) {
            return initialStorage;
        }
        return "{}";
    }
}
