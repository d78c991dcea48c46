package com.google.firebase;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Firebase's app handle. The real one is set up by a content provider from the
 * project's Google services settings; this one takes the running application.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp getInstance() {
        // The host may start a new application in the same process (one per Robolectric test).
        if (instance == null || instance.context != currentApplication()) {
            instance = new FirebaseApp(currentApplication());
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FirebaseApp is not initialized in this process", e);
        }
    }
}
