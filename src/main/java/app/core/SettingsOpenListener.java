/*
 * Dialog button listener that sends the user toward system settings for this app. Mode 0 deals
 * with notification permission, and any other mode opens the app-links settings. Each path picks
 * its intent by SDK level and logs any exception under the "PermissionsUtils" tag instead of
 * throwing it.
 */
package app.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.fenromex.app.MainActivity;

import app.logging.LogWriter;

public final class SettingsOpenListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * 0 selects the notification path and every other value selects the links path.
     */
    public final int mode;

    public SettingsOpenListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                MainActivity mainActivity = activity;
                try {
                    // From API 33 on, notifications need the runtime POST_NOTIFICATIONS
                    // permission, so it is requested directly with request code 100, which reaches
                    // the activity's permission-result callback. Older versions have no such
                    // permission, so the app details screen opens instead.
                    if (Build.VERSION.SDK_INT >= 33) {
                        mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 100);
                    } else {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The "package:" URI limits the settings screen to this app.
                        intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                        mainActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("PermissionsUtils", "Error opening notification settings", e);
                    LogWriter logWriter = ErrorLogger.errorReporter;
                    if (logWriter != null) {
                        logWriter.write("E", "PermissionsUtils", "Error opening notification settings", e);
                    }
                }
                break;
            default:
                MainActivity mainActivity2 = activity;
                try {
                    String packageName = mainActivity2.getPackageName();
                    // API 31 and later open the open-by-default screen, where link handling is
                    // set. Earlier versions fall back to the general app details screen.
                    mainActivity2.startActivity(Build.VERSION.SDK_INT >= 31 ? new Intent("android.settings.APP_OPEN_BY_DEFAULT_SETTINGS", Uri.parse("package:".concat(packageName))) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:".concat(packageName))));
                } catch (Exception e2) {
                    Log.e("PermissionsUtils", "Error opening app links settings", e2);
                    LogWriter logWriter2 = ErrorLogger.errorReporter;
                    if (logWriter2 != null) {
                        logWriter2.write("E", "PermissionsUtils", "Error opening app links settings", e2);
                    }
                }
                break;
        }
    }
}
