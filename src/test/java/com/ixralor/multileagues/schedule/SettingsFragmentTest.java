/*
 * Covers the settings page. It loads the device setting from the server along with the league
 * list, keeps auto refresh, its interval and language in the preferences, and sends league and
 * notification choices back to the server, applying its reply. It also routes profile and logout
 * by the stored account. settings() opens the page and waits until the server's setting has been
 * applied, so each test starts with notifications on and a full league list. serverSetting reads
 * what the backend now holds, so a test can confirm a change really reached it.
 */
package com.ixralor.multileagues.schedule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;
import com.ixralor.multileagues.activities.UNSUB;
import com.ixralor.multileagues.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import koraclub.net.customerInfo;
import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Waits until the adapter count equals AppConfig.competitions.size(), tying the page to that
     * shared list; later(100) lets the delayed apply run while polling.
     */
    private static View settings(MainActivity activity) {
        MainActivityTest.pick(activity, 1);
        final View page = MainActivityTest.page(activity, SettingsFragment.class).getView();
        final RecyclerView leagues = page.findViewById(R.id.rcl_team);
        // The server's setting (notifications on, league 1) is applied a second after it arrives.
        assertTrue(TestSupport.waitUntil(() -> MainActivityTest.later(100) && leagues.getAdapter() != null
                && leagues.getAdapter().getItemCount() == AppConfig.competitions.size(), 15000));
        assertTrue(((CheckBox) page.findViewById(R.id.chk_getNotification)).isChecked());
        // The favourite list shows its rows, Home's named too, with no network toast.
        RecyclerView.ViewHolder row = leagues.getAdapter().createViewHolder(leagues, 0);
        leagues.getAdapter().bindViewHolder(row, 0);
        TextView first = row.itemView.findViewById(R.id.tv_name);
        // Row 0 is the Home entry, named by the close_matches string.
        assertEquals(page.getContext().getString(R.string.close_matches), first.getText().toString());
        assertFalse(ShadowToast.showedToast("Network is unavailable right now please refresh"));
        return page;
    }

    private static String serverSetting() throws Exception {
        // Reads the whole response, because the \A delimiter makes next() return everything up to
        // the end; try-with-resources closes the stream.
        try (InputStream in = new URL("https://api.example/multileagues/backend/web/index.php/api/showDeviceSetting?ime=").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void savesSettingsToTheServerAndRestartsInTheChosenLanguage() throws Exception {
        MainActivity activity = MainActivityTest.open("en");
        // The operator reports the number as unsubscribed: logout and profile are hidden.
        stubserver.StubServer.setCheckUnsub(1, "success");
        final View page = settings(activity);
        assertTrue(TestSupport.waitUntil(() -> page.findViewById(R.id.logout).getVisibility() == View.GONE
                && page.findViewById(R.id.profile).getVisibility() == View.GONE, 15000));

        // Auto refresh and its interval are kept in the preferences.
        page.findViewById(R.id.chk_auto_refresh).performClick();
        SeekBar interval = page.findViewById(R.id.skbar_minute_refresh);
        interval.setProgress(5);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it by hand; the
        // interval read back as 5 shows it is saved from there.
        shadowOf(interval).getOnSeekBarChangeListener().onStopTrackingTouch(interval);
        assertTrue(AppConfig.preferenceHelper.getBoolean("autoRefresh"));
        assertEquals(5, AppConfig.preferenceHelper.getInt("progressValue"));

        // All leagues, notifications off: sent to the server, whose answer is applied again.
        page.findViewById(R.id.chk_all).performClick();
        page.findViewById(R.id.chk_getNotification).performClick();
        // Polls the server until its stored notification value is "0", and treats a failed read as
        // not yet rather than as a failure.
        assertTrue(TestSupport.waitUntil(() -> {
            try {
                return serverSetting().contains("\"notification\":\"0\"");
            } catch (Exception e) {
                return false;
            }
        }, 15000));
        // League "2" in the stored setting shows that All sent more than the single league 1 the
        // server started with.
        assertTrue(serverSetting().contains("\"2\""));
        // The server's answer is applied again a moment later, so the test waits for All to read
        // checked from it.
        assertTrue(TestSupport.waitUntil(() -> MainActivityTest.later(100)
                && ((CheckBox) page.findViewById(R.id.chk_all)).isChecked(), 15000));
        assertFalse(((CheckBox) page.findViewById(R.id.chk_getNotification)).isChecked());

        // Language: German is stored and the main screen starts again.
        page.findViewById(R.id.btn_language).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        languages.findViewById(R.id.rad_german).performClick();
        languages.findViewById(R.id.btn_ok).performClick();
        assertEquals("de", AppConfig.preferenceHelper.getString("language"));
        // Choosing a language finishes this activity and starts MainActivity again.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileShowsTheAccountAndLogoutTakesTheUnsubscribeRoute() {
        MainActivity activity = MainActivityTest.open("en");
        View page = settings(activity);

        page.findViewById(R.id.profile).performClick();
        assertEquals(customerInfo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        customerInfo profile = Robolectric.buildActivity(customerInfo.class).setup().get();
        // The profile screen must show the number held as MainActivityTest.PHONE.
        assertEquals(MainActivityTest.PHONE, ((TextView) profile.findViewById(R.id.lbl_account)).getText().toString());

        // A number outside "+965" unsubscribes through the UNSUB screen.
        page.findViewById(R.id.logout).performClick();
        assertEquals(UNSUB.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the logout click, the stored phone number is still present in the account
        // preferences.
        assertEquals(MainActivityTest.PHONE, activity.getSharedPreferences("account", Context.MODE_PRIVATE)
                .getString("phonenumber", ""));
    }

    @Test
    public void saveBeforeTheReplySelectAllAfterTheRebuildAndARefusedLogout() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        // Save before the server's setting and the leagues are in: nothing to send yet.
        MainActivityTest.page(activity, SettingsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        View page = settings(activity);

        // Select All, after the list is rebuilt two seconds on, reaches the adapter on screen.
        MainActivityTest.later(2100);
        boolean[] changed = {false};
        ((RecyclerView) page.findViewById(R.id.rcl_team)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        page.findViewById(R.id.chk_all).performClick();
        // onChanged fires only if Select All notified the adapter that is shown after the rebuild.
        assertTrue(changed[0]);

        // A password account the server refuses to unsubscribe: the loading dialog goes, the error shows.
        activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("username", "nobody").apply();
        page.findViewById(R.id.logout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close after the refused request, and the latest toast must be
        // the error text.
        assertTrue(TestSupport.waitUntil(() -> !loading.isShowing(), 15000));
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
