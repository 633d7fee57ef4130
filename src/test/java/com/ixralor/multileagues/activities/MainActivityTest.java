/*
 * Tests MainActivity's league drawer, pager and offline cache. A shared opening step installs a
 * subscribed account and a stored language, builds the activity and runs the main looper until
 * four drawer rows exist; small static helpers then tap rows, advance the looper clock and look up
 * the pager's fragments. The first case walks home, a table league, a group league, a locked
 * league and the exit dialog. The second loads a group table online, then drops connectivity,
 * resets the NetworkChecker singleton and rebuilds the activity to see what was cached.
 */
package com.ixralor.multileagues.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.tabs.TabLayout;
import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.adapter.MainPagerAdapter;
import com.ixralor.multileagues.adapter.SecondaryPagerAdapter;
import com.ixralor.multileagues.adapter.SinglePagerAdapter;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.PreferenceHelper;
import com.ixralor.multileagues.model.Competition;
import com.ixralor.multileagues.network.NetworkChecker;
import com.ixralor.multileagues.schedule.PageFragment;
import com.ixralor.multileagues.schedule.RankGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static final String PHONE = "+201001234567";

    /**
     * A subscribed user: the billing stand-in knows the number as paid and the account is stored
     * as Login stores it after a successful subscribe. Then the main screen with its leagues.
     */
    public static MainActivity open(String language) {
        TestSupport.startBackend();
        stubserver.StubServer.reset();
        UserSteps.subscribed(PHONE);
        Context context = RuntimeEnvironment.getApplication();
        // Android creates the SDK's init provider (declared in the manifest) when the process starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "mmt.bnfootball.net.FacebookInitProvider");
        // A new PreferenceHelper is put on the static AppConfig field and the language written
        // before buildActivity, so the activity sees it when it sets up.
        AppConfig.preferenceHelper = new PreferenceHelper(context);
        AppConfig.preferenceHelper.putString("language", language);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView leagues = activity.findViewById(R.id.lv_league);
        // Four rows are home plus three leagues; waitUntil idles the main looper, which lets the
        // league answer reach the list adapter.
        assertTrue(TestSupport.waitUntil(() -> leagues.getAdapter() != null
                && leagues.getAdapter().getCount() == 4, 15000));
        return activity;
    }

    /** Taps a drawer entry, as the user does. */
    public static void pick(MainActivity activity, int position) {
        ListView leagues = activity.findViewById(R.id.lv_league);
        // performItemClick needs a row view, so the adapter builds one for that position before
        // the click is dispatched.
        leagues.performItemClick(leagues.getAdapter().getView(position, null, leagues), position, 0);
        // A condition that never holds makes waitUntil idle the main looper for the full 200 ms,
        // so work posted by the click runs.
        TestSupport.waitUntil(() -> false, 200);
    }

    /** Moves the looper clock on, so the app's delayed runnables (its one-second polls) run. */
    public static boolean later(long ms) {
        // idleFor advances the looper's fake clock and runs runnables due within that span without
        // real waiting; returning true lets the call sit inside a waitUntil condition.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    /** The pager's fragment of the given class, once its view exists. */
    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // The short idle lets fragment transactions from an earlier pick finish before the
        // fragment list is read.
        TestSupport.waitUntil(() -> false, 100);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The class must match exactly and the fragment must have a view, so fragments whose
            // view is not created are skipped.
            if (fragment.getClass() == type && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void drawerTitleTabsLockedLeagueAndExit() {
        MainActivity activity = open("de");
        ListView leagues = activity.findViewById(R.id.lv_league);
        TextView title = activity.findViewById(R.id.tv_title);
        TabLayout tabs = activity.findViewById(R.id.tabs);

        // Home first, then the served leagues.
        assertEquals(activity.getString(R.string.home), title.getText().toString());
        // Index 0 is the home row, so the first served league, id 1, sits at index 1.
        assertEquals("1", ((Competition) leagues.getAdapter().getItem(1)).getId());
        assertEquals("Nordliga", ((TextView) leagues.getAdapter().getView(1, null, leagues).findViewById(R.id.lbl_league)).getText().toString());
        assertTrue(activity.viewPager.getAdapter() instanceof SinglePagerAdapter);

        // A table league opens the four tabs, titled in the stored language.
        pick(activity, 1);
        assertEquals("Nordliga", title.getText().toString());
        assertTrue(activity.viewPager.getAdapter() instanceof MainPagerAdapter);
        assertEquals(4, tabs.getTabCount());
        assertEquals("1", AppConfig.leagueId);

        // A group league opens the group tabs.
        pick(activity, 2);
        assertEquals("Kontinentalpokal", title.getText().toString());
        assertTrue(activity.viewPager.getAdapter() instanceof SecondaryPagerAdapter);

        // A locked league past the first two shows the demo dialog and keeps the screen.
        pick(activity, 3);
        // Index 3 is past the first two leagues, so it is locked; the adapter staying
        // SecondaryPagerAdapter shows the pick was refused.
        AlertDialog demo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.demo_message), shadowOf(demo).getMessage().toString());
        assertTrue(activity.viewPager.getAdapter() instanceof SecondaryPagerAdapter);
        demo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Back asks first; OK leaves.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The identity check ensures back opened a new exit dialog rather than leaving the demo
        // one as the latest.
        assertTrue(exit != demo && exit.isShowing());
        // The negative button cancels: after a short idle the activity is still running and the
        // dialog has gone.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitUntil(() -> false, 100);
        assertTrue(!activity.isFinishing() && !exit.isShowing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(activity::isFinishing, 1000));
    }

    @Test
    public void offlineTheDrawerAndGroupTableShowWhatWasCachedOnline() throws Exception {
        MainActivity online = open("en");
        pick(online, 2);
        // Loading group league 2 online fills the cache with nine rank rows, the count the offline
        // activity must show later.
        RecyclerView table = page(online, RankGroupFragment.class).getView().findViewById(R.id.rcl_rank);
        assertTrue(TestSupport.waitUntil(() -> table.getAdapter().getItemCount() == 9, 15000));
        // NetworkChecker keeps the context of its first call: make it take this test's one.
        java.lang.reflect.Field checker = NetworkChecker.class.getDeclaredField("instance");
        checker.setAccessible(true);
        // Clearing the static field makes NetworkChecker rebuild on its next use with the current
        // context and connectivity.
        checker.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        try {
            // A second MainActivity in the same process reads the data the online instance cached.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView leagues = activity.findViewById(R.id.lv_league);
            assertEquals(4, leagues.getAdapter().getCount());
            assertEquals("1", ((Competition) leagues.getAdapter().getItem(1)).getId());
            assertEquals(activity.getString(R.string.msg_using_offline_data), ShadowToast.getTextOfLatestToast());
            // Home's row shows the stadium picture, as online.
            ImageView homeLogo = leagues.getAdapter().getView(0, null, leagues).findViewById(R.id.logo_league);
            // The logo is compared by the resource id the drawable was created from.
            assertEquals(R.drawable.stadium, org.robolectric.Shadows.shadowOf(homeLogo.getDrawable()).getCreatedFromResId());
            // A day never loaded online shows the no-data label and no rows.
            page(activity, PageFragment.class);
            org.robolectric.Shadows.shadowOf(activity).clickMenuItem(R.id.action_filter);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month index 0 is January in the picker; the day chosen was never loaded online, so
            // no cached matches exist for it.
            picker.updateDate(2020, 0, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.lbl_no_data).getVisibility() == View.VISIBLE, 5000));
            assertEquals(View.GONE, activity.findViewById(R.id.lv_day_matches).getVisibility());
            pick(activity, 2);
            RecyclerView cached = page(activity, RankGroupFragment.class).getView().findViewById(R.id.rcl_rank);
            assertEquals(9, cached.getAdapter().getItemCount());
        } finally {
            // Resetting again leaves no singleton holding the offline state for later tests.
            checker.set(null, null);
        }
    }

    /**
     * Local overload that returns ShadowAlertDialog for an AlertDialog, used to read the demo
     * dialog's message.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
