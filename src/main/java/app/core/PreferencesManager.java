/*
 * Reads and writes values in the app's "ebj_prefs" shared preferences. Link data is stored as a
 * JSON string and decoded with a JSON instance built once at class load, and the FCM token is
 * saved under "current_token". Both methods catch failures and log them to logcat and to
 * ErrorLogger's reporter instead of throwing.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import app.models.linking.LinkData;

import app.logging.LogWriter;

import jsonformat.Json;
import jsonformat.JsonConfiguration;
import jsonformat.JsonImpl;

public abstract class PreferencesManager {
    /**
     * This instance is built once in the static block below and shared by every decode.
     */
    public static final JsonImpl json;

    static {
        Json defaultJson = Json.Default;
        checks.Preconditions.checkNotNullParameter("from", defaultJson);
        JsonConfiguration defaults = defaultJson.config;
        // The default configuration must carry the four-space indent. Any other value makes class
        // initialisation fail, which leaves every method here unusable.
        if (!checks.Preconditions.areEqual(defaults.prettyPrintIndent, "    ")) {
            throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
        }
        // Copies the other fields from the defaults and sets the first two flags to true.
        JsonConfiguration configuration = new JsonConfiguration(true, true, defaults.prettyPrint, defaults.prettyPrintIndent, defaults.isLenient, defaults.classDiscriminator, defaults.allowDecoderReuse);
        checks.Preconditions.checkNotNullParameter("module", defaultJson.serializersModule);
        json = new JsonImpl(configuration, defaultJson.serializersModule);
    }

    public static LinkData getLinkData(ContextWrapper context) {
        LinkData linkData = null;
        // Mode 0 is MODE_PRIVATE. A missing key returns null and skips decoding.
        String string = context.getSharedPreferences("ebj_prefs", 0).getString("link_data", null);
        if (string != null) {
            try {
                // Any decode failure is logged and leaves linkData null. Callers therefore get the
                // same null they get when nothing was stored.
                linkData = (LinkData) json.decodeFromString(LinkData.Companion.serializer(), string);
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
            // apply() writes to disk asynchronously, so this catch only sees errors raised while
            // getting or editing the preferences.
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
