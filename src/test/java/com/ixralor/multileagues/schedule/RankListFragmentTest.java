/*
 * Tests the league table page on drawer entry 1 and the ordering done by StandingsAdapter, and
 * holds the offline and network-reset helpers the other standings tests share. The adapter sorts
 * its list in place when a row is built: points first, then goal difference, then wins, larger
 * first each time. The sorted list on the page is the shared AppConfig.standings, whose objects a
 * row tap hands to ClubDetailActivity. offline clears the NetworkChecker singleton and removes the
 * active network before building a fresh MainActivity, and the @After clears the singleton again.
 */
package com.ixralor.multileagues.schedule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.ClubDetailActivity;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;
import com.ixralor.multileagues.adapter.StandingsAdapter;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.model.TeamItem;
import com.ixralor.multileagues.network.NetworkChecker;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

    /**
     * Builds rows that differ only in name, wins, goal difference and points, so the sort below
     * can depend on nothing else.
     */
    private static TeamItem club(String name, String wins, String goalDiff, String points) {
        return new TeamItem(name, "1", name, "", "", "", "", "", "", "3", wins, "0", "0", goalDiff, points);
    }

    @Test
    public void tableIsOrderedAndARowOpensTheClub() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        final ListView table = MainActivityTest.page(activity, RankListFragment.class)
                .getView().findViewById(R.id.lv_rank_clubs);
        assertTrue(TestSupport.waitUntil(() -> table.getAdapter() != null && table.getAdapter().getCount() == 4, 15000));
        // Building a row triggers the sort, so the order of AppConfig.standings is checked only
        // after this call.
        table.getAdapter().getView(0, null, table);
        assertEquals("Riverside FC", AppConfig.standings.get(0).getName());
        assertEquals("Harbor City", AppConfig.standings.get(3).getName());

        table.performItemClick(null, 3, 0);
        // assertSame: the tap must hand on the very object at position 3 of the shared list.
        assertSame(AppConfig.standings.get(3), ClubDetailActivity.clubInfo);
        assertEquals(ClubDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsThenGoalDifferenceThenWins() {
        // Traced order: three clubs with 7 points beat the one with 4; among them goal difference
        // 5 beats 1; the two with difference 1 are split by wins, 2 before 1.
        ArrayList<TeamItem> clubs = new ArrayList<>(Arrays.asList(
                club("few points", "3", "9", "4"), club("more wins", "2", "1", "7"),
                club("better difference", "1", "5", "7"), club("fewer wins", "1", "1", "7")));
        StandingsAdapter adapter = new StandingsAdapter(Robolectric.buildActivity(MainActivity.class).get(), clubs);
        // getView reorders the list given to the constructor, which is why clubs itself is checked
        // afterwards.
        adapter.getView(0, null, new ListView(org.robolectric.RuntimeEnvironment.getApplication()));
        assertEquals("better difference", clubs.get(0).getName());
        assertEquals("more wins", clubs.get(1).getName());
        assertEquals("fewer wins", clubs.get(2).getName());
        assertEquals("few points", clubs.get(3).getName());
    }

    /** A new main screen with no network (its leagues from the cache), on that drawer entry. */
    static MainActivity offline(int league) throws Exception {
        // Cleared first; otherwise the checker keeps an earlier call's context and misses the
        // network removed below.
        forgetNetwork();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // A new activity is built so that its start-up load runs with no network.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.pick(activity, league);
        return activity;
    }

    /** NetworkChecker keeps the context of its first call: the next call gives the current one. */
    static void forgetNetwork() throws Exception {
        // Sets the private static field instance to null by reflection; null serves as the target
        // because the field is static.
        Field checker = NetworkChecker.class.getDeclaredField("instance");
        checker.setAccessible(true);
        checker.set(null, null);
    }

    @After
    public void online() throws Exception {
        forgetNetwork();
    }

    @Test
    public void twoQuickRefreshesListEachClubOnceAndOfflineTheSpinnerGoes() throws Exception {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        RankListFragment rank = MainActivityTest.page(activity, RankListFragment.class);
        ListView table = rank.getView().findViewById(R.id.lv_rank_clubs);
        assertTrue(TestSupport.waitUntil(() -> table.getAdapter().getCount() == 4, 15000));
        // Two refreshes in quick succession: the second load must replace the table, not add to
        // the first.
        rank.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        rank.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // waitUntil returning false means the count never went above 4 during the three seconds.
        assertFalse(TestSupport.waitUntil(() -> table.getAdapter().getCount() > 4, 3000));
        assertEquals(4, table.getAdapter().getCount());

        // A new offline activity on the same entry must end with the loading panel gone.
        View offline = MainActivityTest.page(offline(1), RankListFragment.class).getView();
        assertEquals(View.GONE, offline.findViewById(R.id.loadingPanel).getVisibility());
    }
}
