package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

/** Stand-in for Firebase Analytics (not served): each event is written to the log. */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance() {
        return instance;
    }

    /**
     * Only logs, where Firebase sends the event; a null params, which Firebase accepts, throws
     * here.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        for (String key : params.keySet()) {
            text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i("FirebaseAnalytics", text.toString());
    }
}
