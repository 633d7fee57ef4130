/*
 * Tests the username and password screen, which is opened with a "phone" extra and checked against
 * StubServer. Blank fields are refused locally. An unknown user gets an error toast, and the
 * screen restarts itself with the same phone and finishes. A paid number reaches MainActivity and
 * its username is saved. A stopped backend also shows the error toast.
 */
package com.ixralor.multileagues.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixralor.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class passwordTest {

    /**
     * The controller is kept so a test can recreate the activity and check what survives.
     */
    private ActivityController<password> controller;
    private password screen;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        StubServer.reset();
        UserSteps.useDeviceWithId();
        controller = Robolectric.buildActivity(password.class,
                new Intent(RuntimeEnvironment.getApplication(), password.class).putExtra("phone", "201012345678"));
        // ANDROID_ID is set before setup, so the screen has it from its first request.
        screen = controller.setup().get();
    }

    private void submit(String user, String pass) {
        ((EditText) screen.findViewById(R.id.username)).setText(user);
        ((EditText) screen.findViewById(R.id.password)).setText(pass);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void emptyFieldsAndUnknownUserAreRefusedAndThePhoneIsKept() {
        // After recreation the phone from the extra must still be in the "phone" preferences.
        screen = controller.recreate().get();
        assertEquals("201012345678", screen.getSharedPreferences("phone", 0).getString("phonenumber", null));
        // A username of only a space counts as empty, so the input is trimmed before it is
        // checked.
        submit(" ", "secret");
        assertEquals("Please enter your username", ShadowToast.getTextOfLatestToast());
        submit("201012345678", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        submit("201012345678", "secret");
        // On failure the screen starts a new copy of itself that carries the same phone extra.
        Intent again = UserSteps.waitFor(password.class.getName(), 15000);
        assertEquals("201012345678", again.getStringExtra("phone"));
        assertEquals("Error try again", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void subscribedUserReachesMainActivity() {
        // Only numbers marked paid in the stub pass login.
        StubServer.markPaid("201012345678");
        submit("201012345678", "secret");
        assertNotNull(UserSteps.waitFor(MainActivity.class.getName(), 15000));
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        // The login name is saved under "username" in the "account" preferences.
        assertEquals("201012345678", screen.getSharedPreferences("account", Context.MODE_PRIVATE).getString("username", ""));
    }

    @Test
    public void noAnswerShowsTheError() {
        TestSupport.stopBackend();
        try {
            submit("201012345678", "secret");
            assertTrue(TestSupport.waitUntil(() -> "Error try again".equals(ShadowToast.getTextOfLatestToast()), 15000));
            assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        } finally {
            // The backend is restarted in finally so later tests find it running.
            TestSupport.startBackend();
        }
    }
}
