package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import app.models.linking.LinkData;

import app.logging.LogWriter;

public abstract class PreferencesManager {
    public static final U3.f json;

    static {
        U3.c_2 defaultJson = U3.c_2.d;
        checks.Preconditions.checkNotNullParameter("from", defaultJson);
        U3.e_2 defaults = defaultJson.a;
        // Setup fails unless the default indent is exactly four spaces.
        if (!checks.Preconditions.areEqual(defaults.d, "    ")) {
            throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
        }
        // Copies fields c through g from the defaults and sets the first two flags to true.
        U3.e_2 configuration = new U3.e_2(true, true, defaults.c, defaults.d, defaults.e, defaults.f, defaults.g);
        checks.Preconditions.checkNotNullParameter("module", defaultJson.b);
        json = new U3.f(configuration, defaultJson.b);
    }

    public static LinkData getLinkData(ContextWrapper context) {
        LinkData linkData = null;
        // Returns null both when no link data is stored and when the stored text fails to parse.
        String string = context.getSharedPreferences("ebj_prefs", 0).getString("link_data", null);
        if (string != null) {
            try {
                U3.c_2 jsonFormat = json;
                linkData = (LinkData) jsonFormat.a(LinkData.Companion.serializer(), string);
            } catch (Exception e) {
                Log.e("PreferencesManager", "Error parsing link data", e);
                LogWriter logWriter = ErrorLogger.errorReporter;
                if (logWriter != null) {
                    logWriter.write("E", "PreferencesManager", "Error parsing link data", e);
                }
            }
        }
        return linkData;
    }

    public static void saveFcmToken(Context context, String token) {
        checks.Preconditions.checkNotNullParameter("context", context);
        checks.Preconditions.checkNotNullParameter("token", token);
        try {
            // apply() writes in the background, so the catch covers only errors raised while
            // editing, not disk failures.
            context.getSharedPreferences("ebj_prefs", 0).edit().putString("current_token", token).apply();
        } catch (Exception e) {
            Log.e("PreferencesManager", "Error saving FCM token", e);
            LogWriter logWriter = ErrorLogger.errorReporter;
            if (logWriter != null) {
                logWriter.write("E", "PreferencesManager", "Error saving FCM token", e);
            }
        }
    }
}
