/*
 * Tests the tabbed screen for a match that has not kicked off: it builds a ViewPager with a
 * timeline tab and a lineups tab. The refresh menu item compares the match's kick-off with the
 * clock. It does nothing before kick-off, and after kick-off it opens MatchDetailActivity and
 * finishes. The test also covers a match that has only an id, and a restart with no match, which
 * closes the screen.
 */
package com.ixralor.multileagues.activities;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.schedule.LineupsFragment;
import com.ixralor.multileagues.schedule.TimelineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailNotPlayedTest {

    @Test
    public void bothTabsBuildAndRefreshOpensTheMatchOnlyAfterKickOff() {
        TestSupport.startBackend();
        MatchDetails match = MatchDetailNotPlayedActivityTest.load("1005");
        // Callers set both match screens' currentMatch.
        MatchDetailActivity.currentMatch = match;
        // Both static fields must hold the match before the activity is built.
        MatchDetailNotPlayed.currentMatch = match;
        MatchDetailNotPlayed activity = Robolectric.buildActivity(MatchDetailNotPlayed.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Two pages are expected, and both fragments must be attached to the fragment manager.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TimelineFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LineupsFragment));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // Match 1005 from the stub backend has not kicked off, so refreshing starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A minute after kick-off the refresh opens the match screen.
        MatchDetailNotPlayed.currentMatch = MatchDetailNotPlayedActivityTest.kickingOffIn(-60);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(MatchDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A match known only by its id: no timeline list, and a refresh leaves it so.
        MatchDetails idOnly = new MatchDetails();
        idOnly.setMatchId("1001");
        // Only MatchDetailActivity.currentMatch is replaced here;
        // MatchDetailNotPlayed.currentMatch still holds the earlier match.
        MatchDetailActivity.currentMatch = idOnly;
        MatchDetailNotPlayed bare = Robolectric.buildActivity(MatchDetailNotPlayed.class).setup().get();
        bare.sendBroadcast(new Intent("REFRESH_DATA"));
        // The condition is never true, so this just lets 2 s pass, giving any reload started by
        // REFRESH_DATA time to finish. Its result is ignored.
        TestSupport.waitUntil(() -> false, 2000);
        assertNull(((RecyclerView) bare.findViewById(R.id.rcvTimeline)).getAdapter());

        // Recreated after the process was killed, with no match set: the screen closes.
        MatchDetailNotPlayed.currentMatch = null;
        // create() alone is enough, because the screen finishes in onCreate when currentMatch is
        // null.
        assertTrue(Robolectric.buildActivity(MatchDetailNotPlayed.class).create().get().isFinishing());
    }
}
