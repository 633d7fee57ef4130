/*
 * The tests use a Saudi SIM and the stub backend, and cover four cases: a number that is not paid
 * is refused and UNSUB restarts, a number starting with "20" must confirm a dialog with a message,
 * a paid number goes through empty, wrong and correct PINs to Login, and a stopped backend shows
 * the error toast. requestUnsubscribe types "20" and "1012345678", which together make up PHONE,
 * the number the stub is told about.
 */
package com.ixralor.multileagues.activities;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixralor.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unsubscribe: UNSUB asks for the number, unsubpinsubmit takes the PIN. */
@RunWith(RobolectricTestRunner.class)
public class UNSUBTest {

    private static final String PHONE = "201012345678";

    @Before
    public void setUp() {
        TestSupport.startBackend();
        StubServer.reset();
        UserSteps.useDeviceWithId();
        // The SIM's country ISO decides which country the spinner selects first.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("sa");
    }

    private static UNSUB requestUnsubscribe() {
        UNSUB screen = Robolectric.buildActivity(UNSUB.class).setup().get();
        // The SIM's country is selected first (a Saudi SIM, see setUp).
        assertEquals("Saudi Arabia +966", ((Spinner) screen.findViewById(R.id.spinner_new)).getSelectedItem().toString());
        assertEquals("+966", ((TextView) screen.findViewById(R.id.editTextcode)).getText().toString());
        ((TextView) screen.findViewById(R.id.editTextcode)).setText("20");
        ((EditText) screen.findViewById(R.id.editTextphone)).setText("1012345678");
        // The number is sent as the country code followed by the number, 20 + 1012345678, which
        // matches PHONE.
        screen.findViewById(R.id.subscribe).performClick();
        return screen;
    }

    private static void submitPin(unsubpinsubmit screen, String pin) {
        ((EditText) screen.findViewById(R.id.Textcode)).setText(pin);
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        UserSteps.confirmAndWait();
    }

    @Test
    public void numberWithoutSubscriptionIsRefused() {
        UNSUB screen = requestUnsubscribe();
        // For a number the stub does not know as paid, UNSUB is started again, shows the error
        // toast and finishes this instance.
        assertNotNull(UserSteps.waitFor(UNSUB.class.getName(), 15000));
        assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void numberStartingWith20IsAskedToConfirmWithText() {
        UserSteps.subscribed(PHONE);
        // The PIN screen reads the number from preferences, so subscribed stores it first.
        unsubpinsubmit screen = Robolectric.buildActivity(unsubpinsubmit.class).setup().get();
        ((EditText) screen.findViewById(R.id.Textcode)).setText("12345");
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Only the start of the message is checked, because the rest includes the number.
        assertTrue(message.getText().toString().startsWith("You are about to"));
    }

    @Test
    public void paidNumberUnsubscribesWithTheRightPin() {
        // Here the number is only marked paid and is not stored, because it comes from what is
        // typed on UNSUB.
        StubServer.markPaid(PHONE);
        requestUnsubscribe();
        // The started intent is kept, so the PIN screen is built with whatever extras UNSUB gave
        // it.
        Intent pinScreen = UserSteps.waitFor(unsubpinsubmit.class.getName(), 15000);
        assertNotNull(pinScreen);
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        String pin = StubServer.lastPin(PHONE);
        assertNotNull(pin);

        unsubpinsubmit screen = Robolectric.buildActivity(unsubpinsubmit.class, pinScreen).setup().get();
        // An empty PIN shows no confirm dialog, so confirmAndWait only moves the looper on.
        submitPin(screen, "");
        assertEquals("Empty pin code", ShadowToast.getTextOfLatestToast());
        submitPin(screen, "12345");
        assertTrue(TestSupport.waitUntil(() -> "ERROR pin code".equals(ShadowToast.getTextOfLatestToast()), 15000));

        submitPin(screen, pin);
        assertNotNull(UserSteps.waitFor(Login.class.getName(), 15000));
        // The expected toast is copied exactly from the app's text, including its non-Latin
        // character.
        assertEquals("OK pin codeو you are unsubscribed", ShadowToast.getTextOfLatestToast());
        // A successful unsubscribe removes the stored phone number.
        assertFalse(screen.getSharedPreferences("account", Context.MODE_PRIVATE).contains("phonenumber"));
    }

    @Test
    public void noAnswerShowsTheError() {
        // startBackend in finally restores the backend even when an assertion fails, so later
        // tests are not affected.
        TestSupport.stopBackend();
        try {
            UNSUB screen = requestUnsubscribe();
            assertTrue(TestSupport.waitUntil(() -> screen.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()), 15000));
            assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        } finally {
            TestSupport.startBackend();
        }
    }
}
