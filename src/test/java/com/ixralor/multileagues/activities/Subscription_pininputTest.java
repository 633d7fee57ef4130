/*
 * Tests the PIN entry screen of the subscription flow against StubServer. The stub issues a PIN,
 * which the test reads back with lastPin. The flow covers an empty-PIN toast, resending, a wrong
 * PIN that is refused, and the correct PIN, which opens MainActivity and saves it. A second test
 * shows that a check-unsub answer from the stub hides the resend button, and that restart leads
 * back to Login.
 */
package com.ixralor.multileagues.activities;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixralor.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Subscription_pininputTest {

    private static final String PHONE = "201012345678";

    @Before
    public void setUp() {
        TestSupport.startBackend();
        // The stub's state (paid numbers, issued PINs, check-unsub answer) is cleared so that each
        // test starts from nothing.
        StubServer.reset();
        UserSteps.useDeviceWithId();
        // This stores the phone number as Login would, because the screen reads the number from
        // the "account" preferences.
        UserSteps.subscribed(PHONE);
    }

    private static void submit(Subscription_pininput screen, String pin) {
        ((EditText) screen.findViewById(R.id.Textcode)).setText(pin);
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        // A number starting "20" is asked to confirm first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // This accepts the confirm dialog checked above and moves the looper past the screen's 2 s
        // delay, so the request is actually sent.
        UserSteps.confirmAndWait();
    }

    @Test
    public void resentPinSubscribesAfterConfirmAndWrongPinIsRefused() {
        Subscription_pininput screen = Robolectric.buildActivity(Subscription_pininput.class).setup().get();
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        // Pressing the button with nothing typed is refused locally, so no request is sent.
        assertEquals("Empty pin code", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.resend).performClick();
        // Resend restarts this same screen class once the stub has issued a new PIN.
        assertNotNull(UserSteps.waitFor(Subscription_pininput.class.getName(), 15000));
        assertEquals("pincode requested", ShadowToast.getTextOfLatestToast());
        // The progress dialog must close before the PIN is read, or lastPin could still be empty.
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        String pin = StubServer.lastPin(PHONE);
        assertNotNull(pin);

        // A PIN the stub did not issue leads to the error toast once the answer arrives.
        submit(screen, "12345");
        assertTrue(TestSupport.waitUntil(() -> "ERROR pin code".equals(ShadowToast.getTextOfLatestToast()), 15000));

        submit(screen, pin);
        assertNotNull(UserSteps.waitFor(MainActivity.class.getName(), 15000));
        assertEquals("OK pin code you are subscribed", ShadowToast.getTextOfLatestToast());
        // A successful submit saves the PIN under "pincode" in the "account" preferences.
        assertEquals(pin, screen.getSharedPreferences("account", Context.MODE_PRIVATE).getString("pincode", ""));
    }

    @Test
    public void checkUnsubHidesResendAndRestartGoesBackToLogin() {
        // This sets the stub's check-unsub answer before the screen is built, because the screen
        // asks for it on start.
        StubServer.setCheckUnsub(1, "");
        Subscription_pininput screen = Robolectric.buildActivity(Subscription_pininput.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> screen.findViewById(R.id.resend).getVisibility() == View.GONE, 15000));

        screen.findViewById(R.id.restart).performClick();
        assertNotNull(UserSteps.waitFor(Login.class.getName(), 15000));
    }
}
