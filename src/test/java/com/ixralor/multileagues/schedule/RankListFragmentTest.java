package com.ixralor.multileagues.schedule;

import android.widget.ListView;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.ClubDetailActivity;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;
import com.ixralor.multileagues.adapter.StandingsAdapter;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.model.TeamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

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
        table.getAdapter().getView(0, null, table);
        assertEquals("Riverside FC", AppConfig.standings.get(0).getName());
        assertEquals("Harbor City", AppConfig.standings.get(3).getName());

        table.performItemClick(null, 3, 0);
        assertSame(AppConfig.standings.get(3), ClubDetailActivity.clubInfo);
        assertEquals(ClubDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsThenGoalDifferenceThenWins() {
        ArrayList<TeamItem> clubs = new ArrayList<>(Arrays.asList(
                club("few points", "3", "9", "4"), club("more wins", "2", "1", "7"),
                club("better difference", "1", "5", "7"), club("fewer wins", "1", "1", "7")));
        StandingsAdapter adapter = new StandingsAdapter(Robolectric.buildActivity(MainActivity.class).get(), clubs);
        adapter.getView(0, null, new ListView(org.robolectric.RuntimeEnvironment.getApplication()));
        assertEquals("better difference", clubs.get(0).getName());
        assertEquals("more wins", clubs.get(1).getName());
        assertEquals("fewer wins", clubs.get(2).getName());
        assertEquals("few points", clubs.get(3).getName());
    }
}
