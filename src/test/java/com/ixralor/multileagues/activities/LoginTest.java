/*
 * Drives the Login screen on a device whose SIM country is "sa", with the StubServer reset before
 * each case. The cases cover the country picker and fetched disclaimer, toasts refusing an empty
 * or short number, an unpaid number leading to the operator page, a paid number reaching
 * MainActivity with the stored account, and a stopped server giving the error toast. Each network
 * case runs the main looper until the answer lands, then checks that the loading dialog was
 * dismissed.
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

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login screen;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        StubServer.reset();
        UserSteps.useDeviceWithId();
        // The SIM country has to be set before the activity is built, because the selected country
        // and code are checked right after setup with no further looper work.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("sa");
        screen = Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Fills the code and phone fields and taps subscribe, the same path a user takes; validation
     * and any request start from the click handler.
     */
    private void subscribe(String code, String phone) {
        ((TextView) screen.findViewById(R.id.editTextcode)).setText(code);
        ((EditText) screen.findViewById(R.id.editTextphone)).setText(phone);
        screen.findViewById(R.id.subscribe).performClick();
    }

    @Test
    public void showsSimCountryAndFetchedDisclaimerAndRefusesEmptyOrShortNumber() {
        Spinner countries = screen.findViewById(R.id.spinner_new);
        assertEquals(screen.getResources().getStringArray(R.array.CountryCodes).length, countries.getCount());
        // The spinner entry and the code field both follow the SIM country "sa", so a change in
        // the SIM lookup shows up in both checks.
        assertEquals("Saudi Arabia +966", countries.getSelectedItem().toString());
        assertEquals("+966", ((TextView) screen.findViewById(R.id.editTextcode)).getText().toString());
        TextView disclaimer = screen.findViewById(R.id.Disclamer);
        assertTrue(TestSupport.waitUntil(() -> disclaimer.getText().toString().startsWith("By subscribing"), 15000));
        assertFalse(((TextView) screen.findViewById(R.id.miniDisclamer)).getText().toString().isEmpty());

        subscribe("20", "");
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        subscribe("20", "1234");
        // A four-digit number is refused too: the toast count rises to two and the text is the
        // same message, so no request was started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidNumberOpensTheOperatorPage() {
        subscribe("20", "01012345678");
        assertNotNull(UserSteps.waitFor("https://backend.example/he/sa/", 15000));
        // Login finishes itself once the operator page has been started.
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void paidNumberReachesMainActivity() {
        // The paid mark uses the number as Login sends it, the code 20 joined to the national
        // number without its leading 0.
        StubServer.markPaid("201012345678");
        subscribe("20", "01012345678");
        Intent main = UserSteps.waitFor(MainActivity.class.getName(), 15000);
        assertNotNull(main);
        assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        String stored = screen.getSharedPreferences("account", Context.MODE_PRIVATE).getString("phonenumber", "");
        assertEquals(stored, main.getStringExtra("phonenumber"));
        // "20" plus "01012345678" becomes 201012345678: the leading 0 is dropped on joining, and
        // any plus sign in the stored value is removed before comparing.
        assertEquals("201012345678", stored.replace("+", ""));
    }

    @Test
    public void noAnswerShowsTheError() {
        // With the server stopped the request gets no answer; the finally block restarts it so
        // later tests in the class find it running even if an assertion fails.
        TestSupport.stopBackend();
        try {
            subscribe("20", "01012345678");
            assertTrue(TestSupport.waitUntil(() -> screen.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()), 15000));
            assertTrue(TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        } finally {
            TestSupport.startBackend();
        }
    }
}
