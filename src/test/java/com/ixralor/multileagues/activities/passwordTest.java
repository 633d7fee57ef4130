package com.ixralor.multileagues.activities;

import android.content.Context;
import android.widget.EditText;

import com.ixralor.multileagues.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class passwordTest {

    private password screen;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        StubServer.reset();
        UserSteps.useDeviceWithId();
        screen = Robolectric.buildActivity(password.class).setup().get();
    }

    private void submit(String user, String pass) {
        ((EditText) screen.findViewById(R.id.username)).setText(user);
        ((EditText) screen.findViewById(R.id.password)).setText(pass);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void emptyFieldsAndUnknownUserAreRefused() {
        submit(" ", "secret");
        assertEquals("Please enter your username", ShadowToast.getTextOfLatestToast());
        submit("201012345678", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        submit("201012345678", "secret");
        assertNotNull(UserSteps.waitFor(password.class.getName(), 15000));
        assertEquals("Error try again", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
    }

    @Test
    public void subscribedUserReachesMainActivity() {
        StubServer.markPaid("201012345678");
        submit("201012345678", "secret");
        assertNotNull(UserSteps.waitFor(MainActivity.class.getName(), 15000));
        assertEquals("201012345678", screen.getSharedPreferences("account", Context.MODE_PRIVATE).getString("username", ""));
    }
}
