/*
 * Tests the update check on the home screen. AppTest's backend serves a release JSON set through
 * setRelease. The screen must offer an optional update, force a mandatory one, or stay silent when
 * the release is not newer or the fetch fails. Dialogs are found by title through dialog(), and
 * because the check runs off the main thread, tests poll with until() before reading them.
 */
package com.fenromex.app;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UpdateCheckTest extends AppTest {
    static final String URL = "https://www.app-site.example/app.apk";
    static final String OPTIONAL = "Nueva versión disponible";
    static final String MANDATORY = "Actualización obligatoria";

    /**
     * Grants the notification permission first so its dialog is not shown next to the update
     * dialog.
     */
    MainActivity launchWith(String release) {
        backend.setRelease(release);
        grant();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * For example, release(2, false) gives versionCode 2, URL, the notes "Pagos" and "Entradas",
     * and mandatory false.
     */
    static String release(int versionCode, boolean mandatory) {
        return "{\"versionCode\":" + versionCode + ",\"url\":\"" + URL
                + "\",\"releaseNotes\":[\"Pagos\",\"Entradas\"],\"mandatory\":" + mandatory + "}";
    }

    @Test
    public void newerReleaseOffersUpdate() throws Exception {
        backend.setRelease(release(2, false));
        grant();
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launch.get();
        assertTrue(until(() -> dialog(main, OPTIONAL) != null));
        // Waits and idles so that a second check from the same launch would have shown its dialog
        // by now; after dismissing, none may remain.
        Thread.sleep(1000);
        idle();
        // a fresh launch shows one dialog: after "Más tarde" none is left
        dialog(main, OPTIONAL).getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(dialog(main, OPTIONAL));
        // back from another screen, the check runs again
        launch.pause().stop().restart().start().resume();
        assertTrue(until(() -> dialog(main, OPTIONAL) != null));
        AlertDialog offer = dialog(main, OPTIONAL);
        // Each release note becomes a bullet line in the dialog message.
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains("• Pagos\n• Entradas\n"));
        assertTrue(shadowOf(offer).isCancelable());
        assertEquals("Más tarde", offer.getButton(BUTTON_NEGATIVE).getText().toString());
        offer.getButton(BUTTON_POSITIVE).performClick();
        idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
        // Accepting an optional update opens the URL and leaves the home screen running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void mandatoryReleaseFinishes() throws Exception {
        MainActivity main = launchWith(release(7, true));
        assertTrue(until(() -> dialog(main, MANDATORY) != null));
        AlertDialog update = dialog(main, MANDATORY);
        // A mandatory update cannot be cancelled, hides the negative button, and finishes the home
        // screen after starting the VIEW intent.
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, update.getButton(BUTTON_NEGATIVE).getVisibility());
        update.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(URL, shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedFetchLoggedAndUpToDateShowNothing() throws Exception {
        // No release on the backend: the fetch answers 404.
        MainActivity main = launchWith(null);
        // The 404 becomes an IOException, which is logged under the UpdateChecker tag.
        assertTrue(until(() -> log().contains(" E/UpdateChecker: Error checking for updates\njava.io.IOException: HTTP 404")));

        // versionCode 1 must not count as newer; after waiting, no dialog is expected.
        MainActivity current = launchWith(release(1, false));
        Thread.sleep(1000);
        idle();
        // a release without releaseNotes: logged, no dialog, the app keeps running
        MainActivity noNotes = launchWith("{\"versionCode\":5,\"mandatory\":false,\"url\":\"" + URL + "\"}");
        // A release without releaseNotes throws a JSONException. The check catches and logs it, so
        // nothing reaches the uncaught handler.
        assertTrue(until(() -> log().contains(" E/UpdateChecker: Error checking for updates\norg.json.JSONException")));
        assertFalse(log().contains("Uncaught exception"));
        for (MainActivity activity : new MainActivity[] {main, current, noNotes}) {
            assertNull(dialog(activity, OPTIONAL));
            assertNull(dialog(activity, MANDATORY));
        }
    }
}
