/*
 * Exercises the schedule page on drawer entry 1. It covers the round and team spinners that filter
 * the match list, the reminder dialog behind a row's bell, row reuse, the refresh and live menu
 * items, and what a failing backend does to the loading panels. The team list is picked up by a
 * one-second poll, so waits combine a condition with MainActivityTest.later to let that poll run.
 * The failing-backend test restarts the backend in finally, so later tests still have one.
 */
package com.ixralor.multileagues.schedule;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;
import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.model.TeamItem;
import com.ixralor.multileagues.webLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /**
     * True only once the adapter exists and holds exactly count rows; used as the waitUntil
     * condition because the list loads asynchronously.
     */
    private static boolean rows(ListView list, int count) {
        return list.getAdapter() != null && list.getAdapter().getCount() == count;
    }

    @Test
    public void spinnersFilterTheListAndATapOpensTheMatch() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        View page = MainActivityTest.page(activity, ScheduleFragment.class).getView();
        final ListView list = page.findViewById(R.id.lv_matchs);
        final Spinner teams = page.findViewById(R.id.spin_teams);
        Spinner rounds = page.findViewById(R.id.spin_duration);

        // The current round (Round 2) is picked by itself: its two matches. The team list comes
        // from the same answer, picked up by a one-second poll.
        assertTrue(TestSupport.waitUntil(() -> MainActivityTest.later(100) && teams.getAdapter() != null
                && rows(list, 2), 15000));
        // The round spinner must settle on the current round, id "12", with no user action.
        assertEquals("12", ((com.ixralor.multileagues.model.RoundItem) rounds.getSelectedItem()).getId());

        // The bell of the match not started yet (20:00): a checked box saves a reminder and sets an alarm,
        // no box deletes it again.
        int row = 1;
        // Row 1 holds match 1004, not started; row 0 is the live match used in the reuse test
        // below.
        MatchDetails upcoming = (MatchDetails) list.getAdapter().getItem(row);
        assertEquals("1004", upcoming.getMatchId());
        // The first pass checks the on-time box and expects a stored reminder and an alarm; the
        // second leaves it unchecked, and the same OK must delete the reminder and leave no alarm.
        for (boolean remind : new boolean[]{true, false}) {
            list.getAdapter().getView(row, null, list).findViewById(R.id.ll_iv_notification).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.chk_reminder_on_time)).setChecked(remind);
            dialog.findViewById(R.id.btn_reminder_ok).performClick();
            // A fresh HttpClient reads the stored reminders, so the check does not depend on
            // anything the fragment holds.
            assertEquals(remind, new HttpClient().hasReminder(upcoming.getMatchId(), activity));
            assertEquals(remind, !shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                    .getScheduledAlarms().isEmpty());
        }

        // A team narrows the round to its match; "All" rounds gives all of that team's matches.
        int riverside = 0;
        while (!((TeamItem) teams.getAdapter().getItem(riverside)).getName().equals("Riverside FC")) riverside++;
        // The index is found by name above instead of being assumed, and the list then narrows to
        // Riverside FC's one match in the round.
        teams.setSelection(riverside);
        assertTrue(TestSupport.waitUntil(() -> rows(list, 1), 15000));
        // Index 0 of the round spinner is all rounds, which widens the team filter from one match
        // to three.
        rounds.setSelection(0);
        assertTrue(TestSupport.waitUntil(() -> rows(list, 3), 15000));

        // A tap opens the match screen with that match.
        list.performItemClick(null, 0, 0);
        // The tap stores the tapped match in the static MatchDetailActivity.currentMatch before
        // starting that screen.
        assertEquals(((MatchDetails) list.getAdapter().getItem(0)).getMatchId(), MatchDetailActivity.currentMatch.getMatchId());
        assertEquals(MatchDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReusedRowsBellIsForTheMatchItShows() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        final ListView list = MainActivityTest.page(activity, ScheduleFragment.class).getView().findViewById(R.id.lv_matchs);
        assertTrue(TestSupport.waitUntil(() -> rows(list, 2), 15000));
        // Row 1 (not started) reused for row 0 (live): a tap on the bell area opens no reminder dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // The not-started row's view is passed as convertView for the live match, and its bell
        // must no longer open the reminder dialog.
        list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list).findViewById(R.id.ll_iv_notification).performClick();
        // An identity compare: any new dialog would be a different object from the one read before
        // the click.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshKeepsTheRoundLiveOpensAndALeftScreenStopsItsPoll() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.pick(activity, 1);
        ScheduleFragment schedule = MainActivityTest.page(activity, ScheduleFragment.class);
        ListView list = schedule.getView().findViewById(R.id.lv_matchs);
        Spinner teams = schedule.getView().findViewById(R.id.spin_teams);
        assertTrue(TestSupport.waitUntil(() -> MainActivityTest.later(100) && teams.getAdapter() != null
                && rows(list, 2), 15000));
        // Team "All": refresh reloads the round alone, its two matches stay.
        schedule.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // waitUntil returning false means the list stayed at two rows for the whole three seconds
        // after the refresh.
        assertFalse(TestSupport.waitUntil(() -> !rows(list, 2), 3000));
        schedule.onOptionsItemSelected(new RoboMenuItem(R.id.action_live));
        // The live item must start the webLive screen.
        assertEquals(webLive.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Another league, then Home, within a second: the gone screen's team poll does not run.
        MainActivityTest.pick(activity, 2);
        MainActivityTest.pick(activity, 0);
        MainActivityTest.later(1500);
    }

    @Test
    public void failedRequestsHideTheSpinners() {
        MainActivity activity = MainActivityTest.open("en");
        // With the backend down, every request fails; each page must still hide its loading panel,
        // and the error toast must show.
        TestSupport.stopBackend();
        try {
            MainActivityTest.pick(activity, 1);
            View schedule = MainActivityTest.page(activity, ScheduleFragment.class).getView();
            View rank = MainActivityTest.page(activity, RankListFragment.class).getView();
            assertTrue(TestSupport.waitUntil(() -> schedule.findViewById(R.id.loadingPanel).getVisibility() == View.GONE
                    && rank.findViewById(R.id.loadingPanel).getVisibility() == View.GONE, 15000));
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.error)));
            MainActivityTest.pick(activity, 2);
            View group = MainActivityTest.page(activity, RankGroupFragment.class).getView();
            assertTrue(TestSupport.waitUntil(() -> group.findViewById(R.id.loadingPanel).getVisibility() == View.GONE, 15000));
        } finally {
            // Restarted in finally, so a failed assertion does not leave later tests without a
            // backend.
            TestSupport.startBackend();
        }
    }
}
