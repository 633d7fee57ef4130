/*
 * Drives the Home page through one long scenario. It checks today's matches under league headers,
 * and that taps open the detail screen matching each match status. It checks that the filter's
 * date picker reloads another day and sets the title, and follows the reminder flow from a row's
 * bell to a stored reminder with an alarm and a red bell. Each step uses the state left by the one
 * before, so the order matters: the reminder is set on tomorrow's match only after the filter has
 * loaded that day. Row reuse is checked twice, because a recycled row must drop the time label and
 * bell handler of the match it showed before.
 */
package com.ixralor.multileagues.schedule;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.MainActivity;
import com.ixralor.multileagues.activities.MainActivityTest;
import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.activities.MatchDetailNotPlayed;
import com.ixralor.multileagues.activities.MatchDetailNotPlayedActivity;
import com.ixralor.multileagues.adapter.MatchSectionAdapter;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.model.MatchDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import mmt.bnfootball.net.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFragmentTest {

    @Test
    public void homeListsTheDayUnderLeagueHeadersAndFilterChangesTheDay() {
        MainActivity activity = MainActivityTest.open("en");
        MainActivityTest.page(activity, PageFragment.class);
        final StickyListHeadersListView list = activity.findViewById(R.id.lv_day_matches);
        // The adapter is set only after the asynchronous load, so the test waits up to 15 seconds
        // for it.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null, 15000));

        // Today: five matches of three leagues, one header per league, named in the language.
        MatchSectionAdapter adapter = (MatchSectionAdapter) list.getAdapter();
        assertEquals(5, adapter.getCount());
        Set<Long> headers = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows of one league share a header id, so counting distinct ids counts the league
            // sections: five rows, three ids.
            headers.add(adapter.getHeaderId(i));
        }
        assertEquals(3, headers.size());
        View header = adapter.getHeaderView(0, null, list);
        assertEquals("Northern League", ((TextView) header.findViewById(R.id.lblHeader)).getText().toString());

        // A tap opens the not-started screen for status "0", the match screen otherwise.
        ListView rows = list.getWrappedList();
        int live = 0, notStarted = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tap stores the match in the static currentMatch fields of the detail classes;
            // the test reads it back from there and remembers one live and one not-started
            // position for the reuse check below.
            rows.performItemClick(null, i, i);
            MatchDetails tapped = MatchDetailActivity.currentMatch;
            if (tapped.getMatchStatus().equals("1")) live = i; else if (tapped.getMatchStatus().equals("0")) notStarted = i;
            // Whichever screen is started, both classes' currentMatch must hold the same tapped
            // match.
            assertEquals(tapped, MatchDetailNotPlayed.currentMatch);
            Class<?> expected = tapped.getMatchStatus().equals("0") ? MatchDetailNotPlayed.class : MatchDetailActivity.class;
            // getNextStartedActivity also consumes the intent, so each loop pass sees only the
            // activity its own tap started.
            assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // A row shown for a live match and reused for one not started reads HH : mm.
        View reused = adapter.getView(notStarted, adapter.getView(live, null, rows), rows);
        assertEquals(" : ", ((TextView) reused.findViewById(R.id.tv_two_dot)).getText().toString());

        // Filter: pick tomorrow; the list reloads with that day's two matches and the title shows it.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months are zero-based on both sides here; +1 is needed only when formatting the
        // expected title below.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 15000));
        // The title must be the picked day as a four-digit year with two-digit month and day, the
        // zero-based month raised by one.
        String day = String.format("%04d-%02d-%02d", tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals(day, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The bell of tomorrow's first match (not started, 15:00) opens its reminder screen.
        MatchSectionAdapter tomorrowAdapter = (MatchSectionAdapter) list.getAdapter();
        // For a not-started match, a click on the bell area starts the reminder screen with an
        // intent.
        tomorrowAdapter.getView(0, null, rows).findViewById(R.id.ll_iv_notification).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailNotPlayedActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is built from the captured intent, so the team name and kickoff time it shows
        // must come from what that intent carried.
        MatchDetailNotPlayedActivity reminders = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class, opened).setup().get();
        assertEquals("Harbor City", ((TextView) reminders.findViewById(R.id.lbl_name_team1)).getText().toString());
        assertEquals("15:00", ((TextView) reminders.findViewById(R.id.lbl_time_timeline)).getText().toString());

        // A saved reminder is stored with its alarm, and back on Home the bell is red.
        reminders.findViewById(R.id.img_alarm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_reminder_15)).setChecked(true);
        dialog.findViewById(R.id.btn_reminder_ok).performClick();
        // Match 1005 is tomorrow's first row; after OK its reminder is stored and exactly one
        // alarm is scheduled.
        assertTrue(new HttpClient().hasReminder("1005", activity));
        assertEquals(1, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        // A row built after the save must show the red bell resource.
        ImageView bell = tomorrowAdapter.getView(0, null, rows).findViewById(R.id.iv_notification);
        assertEquals(R.drawable.ic_red_bell, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertEquals(" : ", ((TextView) tomorrowAdapter.getView(0, null, rows).findViewById(R.id.tv_two_dot)).getText().toString());

        // That row reused for the postponed match: its bell no longer opens the first match's reminders.
        tomorrowAdapter.getView(1, tomorrowAdapter.getView(0, null, rows), rows).findViewById(R.id.ll_iv_notification).performClick();
        // Null means no activity was started since the previous read.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
