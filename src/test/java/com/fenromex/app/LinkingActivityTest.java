/*
 * Tests linking the device to a chat through a code in several cases: typed from the home card,
 * refused by the backend, backend unreachable, and arriving as a deep link. It then covers
 * unlinking and the JSON rules for stored LinkData. Linking runs off the main thread, so after
 * each click the tests wait in awaitIdle until the screen has settled. Results are read back from
 * "ebj_prefs", either raw through prefs() or decoded through PreferencesManager.getLinkData.
 */
package com.fenromex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.core.PreferencesManager;
import app.models.linking.LinkData;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import serialcore.MissingFieldsException;

public class LinkingActivityTest extends AppTest {
    static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ebj_prefs", 0).getString(key, null);
    }

    /**
     * Returns null when nothing decodable is stored; the later null checks rely on this.
     */
    static LinkData stored() {
        return PreferencesManager.getLinkData(RuntimeEnvironment.getApplication());
    }

    static LinkingActivity open(Intent intent) {
        return Robolectric.buildActivity(LinkingActivity.class, intent).setup().get();
    }

    /**
     * The button, the input and the loading view together mark the end of a request. Checking only
     * one of them could pass before the UI has settled.
     */
    static void awaitIdle(LinkingActivity a) throws Exception {
        assertTrue(until(() -> a.linkButton.isEnabled() && a.codeInput.isEnabled()
                && a.findViewById(R.id.loading_container).getVisibility() == View.GONE));
    }

    @Test
    public void typedCodeLinksDeviceFromHomeCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.linking_card).performClick();
        LinkingActivity a = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Dispositivo no vinculado", a.statusText.getText().toString());

        a.linkButton.performClick();
        // With empty input, an error is set and the button stays enabled, so no request was
        // started.
        assertNotNull(a.codeInput.getError());
        assertTrue(a.linkButton.isEnabled());

        String code = backend.issueLinkCode("chat1");
        // The surrounding spaces must be trimmed: the stored code equals the issued one without
        // them.
        a.codeInput.setText(" " + code + " ");
        a.linkButton.performClick();
        // The button is disabled right after the click, while the request runs; awaitIdle then
        // waits for it to be enabled again.
        assertFalse(a.linkButton.isEnabled());
        awaitIdle(a);
        LinkData data = stored();
        assertEquals(code, data.code);
        assertEquals("chat1", data.telegramId);
        assertEquals(View.VISIBLE, a.linkedContainer.getVisibility());
        assertEquals(View.GONE, a.unlinkedContainer.getVisibility());
        assertEquals("Dispositivo vinculado", a.statusText.getText().toString());
        // The info text is "Código: " + code + "\nVinculado el: " + linkedAt formatted as
        // dd/MM/yyyy HH:mm in the default time zone.
        assertEquals("Código: " + code + "\nVinculado el: "
                + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(data.linkedAt)),
                a.linkedInfoText.getText().toString());
    }

    @Test
    public void refusedCodeShowsToastAndGivesInputBack() throws Exception {
        LinkingActivity a = open(new Intent());
        a.codeInput.setText("ZZZZZZ");
        a.linkButton.performClick();
        awaitIdle(a);
        assertEquals("No se pudo verificar el código. Por favor intentá nuevamente.", ShadowToast.getTextOfLatestToast());
        assertNull(prefs("link_data"));
        assertEquals("Dispositivo no vinculado", a.statusText.getText().toString());

        // Port 1 on localhost refuses connections. The second attempt therefore fails at the
        // network, must show a second toast and must store nothing.
        System.setProperty("ebj.backend", "http://127.0.0.1:1");
        a.linkButton.performClick();
        awaitIdle(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(prefs("link_data"));
    }

    @Test
    public void deepLinkVerifiesOnOpenThenUnlinks() throws Exception {
        String code = backend.issueLinkCode("chat2");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ticketsapp.example/app/vincular/" + code));
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager resolves the https link to LinkingActivity, which shows the
        // manifest's filter matches it.
        assertEquals(LinkingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // The http variant also opens the screen; the test only waits for it to settle. The https
        // open after it must link with no toast at all.
        awaitIdle(open(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.ticketsapp.example/app/vincular/" + code))));
        LinkingActivity a = open(view);
        awaitIdle(a);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(code, stored().code);
        assertNotNull(prefs("current_token"));
        // The stored token equals the one the backend saved for chat2, so linking sent the current
        // FCM token.
        assertEquals(backend.deviceToken("chat2"), prefs("current_token"));
        assertEquals("Dispositivo vinculado", a.statusText.getText().toString());

        a.unlinkButton.performClick();
        assertNull(stored());
        assertEquals(View.VISIBLE, a.unlinkedContainer.getVisibility());
        assertEquals("Dispositivo no vinculado", a.statusText.getText().toString());

        // Opening the same link again after unlinking must not link a second time; only a toast
        // appears.
        LinkingActivity again = open(view);
        awaitIdle(again);
        assertNull(stored());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    void put(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ebj_prefs", 0).edit().putString("link_data", json).commit();
    }

    @Test
    public void linkDataJsonRules() {
        LinkData data = new LinkData(7, 1234L, "AB12", "t9");
        put(PreferencesManager.json.encodeToString(LinkData.Companion.serializer(), data));
        assertEquals(data, stored());

        // Unknown fields are skipped, even nested ones holding a "}" inside a string, and key
        // order does not matter.
        put("{\"code\":\"A\",\"extra\":{\"x\":[1,\"}\"]},\"telegramId\":\"t\",\"linkedAt\":5}");
        assertEquals(new LinkData(7, 5L, "A", "t"), stored());

        long before = System.currentTimeMillis();
        // A missing linkedAt defaults to the current time, checked to fall between before and now.
        put("{\"telegramId\":\"t\",\"code\":\"A\"}");
        LinkData defaulted = stored();
        assertEquals("A", defaulted.code);
        assertTrue(defaulted.linkedAt >= before && defaulted.linkedAt <= System.currentTimeMillis());

        // A missing telegramId makes getLinkData return null instead of throwing.
        put("{\"code\":\"A\",\"linkedAt\":5}");
        assertNull(stored());
        assertEquals(Arrays.asList("telegramId"), missing("{\"code\":\"A\",\"linkedAt\":5}"));
        assertEquals(Arrays.asList("code", "telegramId"), missing("{\"linkedAt\":5}"));
    }

    /**
     * Returns the field list a MissingFieldsException reports, or null if decoding succeeds. For
     * example, {"linkedAt":5} gives ["code","telegramId"]. The exception message must name the
     * first missing field.
     */
    static Object missing(String json) {
        try {
            PreferencesManager.json.decodeFromString(LinkData.Companion.serializer(), json);
        } catch (MissingFieldsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(e.missingFields.get(0)));
            return e.missingFields;
        }
        return null;
    }
}
