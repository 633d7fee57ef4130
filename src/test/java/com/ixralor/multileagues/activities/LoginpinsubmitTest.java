/*
 * Drives the PIN screen for a number already marked subscribed, with READ_PHONE_STATE granted
 * unless a case denies it. Tapping resend relaunches the screen, and StubServer.lastPin reads back
 * the issued PIN, so a case can submit a wrong code and then the right one on a fresh instance.
 * Other cases deny the permission, hand a PIN to the screen's countdown through the static
 * pendingPinCode, go back to Login through the change-number dialog, and stop the server to get
 * the error toast. Every network path is expected to close its loading dialog.
 */
package com.ixralor.multileagues.activities;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import com.ixralor.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mmt.bnfootball.net.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginpinsubmitTest {

    private static final String PHONE = "966501234567";

    @Before
    public void setUp() {
        TestSupport.startBackend();
        StubServer.reset();
        UserSteps.useDeviceWithId();
        UserSteps.subscribed(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // Granted here so the submit path can proceed; the permission case revokes it again after
        // setUp.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Taps resend, waits until the screen is started again, and returns the PIN the server
     * recorded for PHONE, which the callers then submit.
     */
    private static String requestPin(Loginpinsubmit screen) {
        screen.findViewById(R.id.resend).performClick();
        assertNotNull(UserSteps.waitFor(Loginpinsubmit.class.getName(), 15000));
        return StubServer.lastPin(PHONE);
    }

    @Test
    public void requestedPinLogsInAndWrongPinIsRefused() {
        Loginpinsubmit screen = Robolectric.buildActivity(Loginpinsubmit.class).setup().get();
        String pin = requestPin(screen);
        // The toast text is matched exactly, so any wording change in the activity breaks this
        // check.
        assertEquals("a new pin code requested,you can only request it 3 times", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

        ((EditText) screen.findViewById(R.id.Textcode)).setText("12345");
        // 12345 serves as the wrong code; the screen answers with an error toast and relaunches
        // itself.
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        assertNotNull(UserSteps.waitFor(Loginpinsubmit.class.getName(), 15000));
        assertEquals("ERROR pin code on signup", ShadowToast.getTextOfLatestToast());
        // The relaunched screen replaces this one.
        assertTrue(screen.isFinishing());
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));

        // A fresh instance is built because the previous one is finishing; submitting the recorded
        // PIN on it leads to MainActivity.
        screen = Robolectric.buildActivity(Loginpinsubmit.class).setup().get();
        ((EditText) screen.findViewById(R.id.Textcode)).setText(pin);
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        assertNotNull(UserSteps.waitFor(MainActivity.class.getName(), 15000));
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void submitWithoutPhoneStatePermissionClosesTheLoadingDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Loginpinsubmit screen = Robolectric.buildActivity(Loginpinsubmit.class).setup().get();
        ((EditText) screen.findViewById(R.id.Textcode)).setText("12345");
        screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
        // With the permission denied the loading dialog still appears on the click, and the wait
        // below requires that it is closed afterwards.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void pendingPinIsFilledInAndSubmitted() {
        String pin = requestPin(Robolectric.buildActivity(Loginpinsubmit.class).setup().get());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Loginpinsubmit.class)
                .putExtra("phonenumber", PHONE).putExtra("pincode", pin);
        Loginpinsubmit screen = Robolectric.buildActivity(Loginpinsubmit.class, intent).setup().get();
        // The static field is set after setup, so the value is picked up by the countdown's later
        // check rather than during creation.
        Loginpinsubmit.pendingPinCode = pin;
        // the countdown checks every 3 s, 3 s after each tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(pin, ((EditText) screen.findViewById(R.id.Textcode)).getText().toString());
        // An empty pendingPinCode shows the countdown took the PIN, and the wait below shows it
        // also submitted it.
        assertEquals("", Loginpinsubmit.pendingPinCode);
        assertNotNull(UserSteps.waitFor(MainActivity.class.getName(), 15000));
    }

    @Test
    public void changeNumberDialogGoesBackToLogin() {
        Loginpinsubmit screen = Robolectric.buildActivity(Loginpinsubmit.class).setup().get();
        // Tapping the phone label opens the change-number dialog; its positive button must start
        // Login and finish this screen.
        screen.findViewById(R.id.Textphone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(UserSteps.waitFor(Login.class.getName(), 5000));
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
    }

    @Test
    public void noAnswerShowsTheError() {
        Loginpinsubmit screen = Robolectric.buildActivity(Loginpinsubmit.class).setup().get();
        // The server is stopped only after the screen is built, so creation is unaffected; finally
        // restarts it for the other tests.
        TestSupport.stopBackend();
        try {
            // Requesting a new PIN, then submitting one.
            screen.findViewById(R.id.resend).performClick();
            assertTrue(TestSupport.waitUntil(() -> screen.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()), 15000));
            // Clearing the toasts makes the second wait match only the error from the submit, not
            // the one left over from resend.
            ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.Textcode)).setText("12345");
            screen.findViewById(R.id.buttonrequestactivsetcode).performClick();
            assertTrue(TestSupport.waitUntil(() -> screen.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()), 15000));
            assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        } finally {
            TestSupport.startBackend();
        }
    }
}
