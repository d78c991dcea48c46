package com.fenromex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import backend.BackendServer;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared set-up: the backend stand-in, the app, waiting for background work, dialogs, the log file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        System.setProperty("ebj.backend", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("ebj.backend");
    }

    void grant() {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return done.getAsBoolean();
    }

    String log() {
        try {
            return new String(Files.readAllBytes(new File(app.getFilesDir(), "app.log").toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The showing dialog of this activity with this title, or null. */
    static AlertDialog dialog(Activity activity, String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c != activity && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            if (c == activity && d.isShowing() && title.equals(String.valueOf(t.getText()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
