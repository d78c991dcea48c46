/*
 * Drives the code-entry screen under Robolectric. Each test builds the screen from an intent and
 * feeds it a code in one of four ways: typing, a keyboard action, a hardware Enter or a deep link.
 * It then checks which intent the screen starts next. A valid six-character hex code leads to the
 * web screen, with the code appended to LOAD in the "load_url" extra. An empty or malformed code
 * leaves an error on the field or shows a toast, and starts nothing.
 */
package com.fenromex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeScreenTest {
    /**
     * Prefix the screen builds the load URL from. The code's case is kept, so "a1B2c3" yields LOAD
     * + "a1B2c3".
     */
    static final String LOAD = "https://www.app-site.example/load/";

    /**
     * setup() runs create, start and resume, so any intent handling in those steps has already
     * happened when the controller is returned.
     */
    static ActivityController<BocaSociosLoginActivity> open(Intent i) {
        return Robolectric.buildActivity(BocaSociosLoginActivity.class, i).setup();
    }

    static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), BocaSociosLoginActivity.class);
    }

    /**
     * getNextStartedActivity consumes the recorded intent. Each call therefore checks one started
     * activity, and a second call sees the next one or null.
     */
    static void assertOpened(BocaSociosLoginActivity a, String loadUrl) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BocaSociosWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(loadUrl, next.getStringExtra("load_url"));
    }

    @Test
    public void typedCodeFromHomeCardOpensWebScreen() throws Exception {
        BackendServer backend = new BackendServer();
        // Set before the home screen is built, so anything it fetches at start goes to the local
        // server. It is cleared in finally so later tests in the same JVM don't inherit it.
        System.setProperty("ebj.backend", backend.url());
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(R.id.login_card).performClick();
            // The intent the home card started is replayed to build the code screen, so the screen
            // receives exactly the extras the card sends.
            BocaSociosLoginActivity a = open(shadowOf(home).getNextStartedActivity()).get();
            a.hashInput.getEditText().setText("a1B2c3");
            a.loadButton.performClick();
            assertOpened(a, LOAD + "a1B2c3");
            shadowOf(a).clickMenuItem(R.id.action_help);
            assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            backend.stop();
            System.clearProperty("ebj.backend");
        }
    }

    @Test
    public void emptyOrMalformedCodeShowsErrorAndOpensNothing() {
        BocaSociosLoginActivity a = open(intent()).get();
        a.loadButton.performClick();
        assertEquals("Por favor ingresá un código", a.hashInput.getError().toString());
        // "abc12g" has the non-hex letter g and "abc1234" has seven characters, so both fail the
        // format check. They arrive through the "hash_value" extra rather than by typing.
        for (String bad : new String[] {"abc12g", "abc1234"}) {
            a = open(intent().putExtra("hash_value", bad)).get();
            a.loadButton.performClick();
            assertEquals("Formato inválido. Debe tener 6 caracteres hexadecimales", a.hashInput.getError().toString());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // the keyboard's action clears the error and submits
        TextView field = a.hashInput.getEditText();
        field.setText("ABCDEF");
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertNull(a.hashInput.getError());
        assertOpened(a, LOAD + "ABCDEF");
        // one hardware Enter press (down and up) opens one web screen
        field.setText("e1e2e3");
        // Both the down and the up event are sent. The two checks after this show that the pair
        // opens exactly one screen, not one per event.
        field.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertOpened(a, LOAD + "e1e2e3");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensItsCodeAndMalformedOneToasts() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/ext/0f9e8d"));
        ActivityController<BocaSociosLoginActivity> c = open(link);
        assertOpened(c.get(), LOAD + "0f9e8d");
        // newIntent delivers a second link to the screen that is already running. "0f9e8" has only
        // five hex digits, so it fails the format check.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/ext/0f9e8")));
        assertEquals("Formato de código inválido en la URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
