/*
 * Starts the app the way a launcher does, against a local BackendServer. It prints the visible
 * text of the launched screen, and of any dialog still showing, to standard output. The activity
 * is resolved from the package's launch intent, so whichever activity the manifest marks as
 * launcher is the one built.
 */
package com.fenromex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start command: the app as its host starts it, with the backend stand-in, printing the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        // Points the app at the local server before anything starts.
        System.setProperty("ebj.backend", backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Gives background work started during setup a second, then runs what it posted to the
            // main looper, so dialogs it shows appear in the output.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + app.getClass().getSimpleName() + " / " + launcher.getSimpleName());
            print(activity.getWindow().getDecorView());
            // Only the latest dialog is printed, and only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree, and
     * empty texts print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
