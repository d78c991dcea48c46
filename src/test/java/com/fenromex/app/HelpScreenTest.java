/*
 * Checks that the help menu item on the linking and code screens opens HelpActivity. It also
 * checks that the two contact views start a mailto SENDTO intent and a VIEW intent built from
 * string resources, and that the Up arrow finishes the help screen.
 */
package com.fenromex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpScreenTest extends AppTest {
    @Test
    public void helpItemOpensContacts() {
        LinkingActivity linking = Robolectric.setupActivity(LinkingActivity.class);
        shadowOf(linking).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(linking).getNextStartedActivity().getComponent().getClassName());
        BocaSociosLoginActivity login = Robolectric.setupActivity(BocaSociosLoginActivity.class);
        shadowOf(login).clickMenuItem(R.id.action_help);
        Intent toHelp = shadowOf(login).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), toHelp.getComponent().getClassName());

        // Built from the intent the code screen started, so HelpActivity receives the same extras
        // it gets when opened from that screen.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, toHelp).setup().get();
        help.findViewById(R.id.email_contact).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + help.getString(R.string.help_email_address), mail.getDataString());
        // Each click is checked right after it, because getNextStartedActivity consumes one intent
        // per call.
        help.findViewById(R.id.web_contact).performClick();
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(help.getString(R.string.help_web_url), web.getDataString());
    }

    @Test
    public void upArrowCloses() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        // android.R.id.home is the id the action bar's Up arrow reports as a menu item.
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }
}
