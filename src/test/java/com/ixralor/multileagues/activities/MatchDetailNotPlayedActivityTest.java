/*
 * Robolectric tests of the screen for a match that has not kicked off: it shows the match and lets
 * the user set reminders, which become alarms for AlarmMatchService. Each test first starts the
 * stub backend and loads match 1005 through ApiService and JsonParser, so the screen gets the same
 * object the lists would hold. The screen reads the static
 * MatchDetailNotPlayedActivity.currentMatch when it is created, so that field must be set before
 * the activity is built. The static helpers load, kickingOffIn and openAndTick are also used by
 * MatchDetailNotPlayedTest.
 */
package com.ixralor.multileagues.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.api.ApiCallback;
import com.ixralor.multileagues.api.ApiService;
import com.ixralor.multileagues.data.HttpClient;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.parser.JsonParser;
import com.ixralor.multileagues.services.AlarmMatchService;
import com.ixralor.multileagues.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailNotPlayedActivityTest {
    private MatchDetails match;

    /** A match as the lists hold it: the server's answer through the app's parser. */
    public static MatchDetails load(String id) {
        // A one-element array lets the anonymous callback store its result in a local that must
        // stay effectively final.
        MatchDetails[] found = new MatchDetails[1];
        ApiService.loadMatchDetail(RuntimeEnvironment.getApplication(), id, false, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                found[0] = JsonParser.parseMatch((String) response);
            }

            @Override
            public void onFailure() {
            }
        });
        // onFailure stores nothing, so a failed request fails this assertion after 10 s instead of
        // returning null.
        assertTrue(TestSupport.waitUntil(() -> found[0] != null, 10000));
        return found[0];
    }

    /** A match of league 1 kicking off the given number of seconds from now (on a whole minute). */
    public static MatchDetails kickingOffIn(long seconds) {
        // Kick-off is in seconds. Integer division drops the part of the current minute before the
        // offset is added. For example, 1000000123 ms gives 16666 whole minutes, which is 999960
        // s, and an offset of 1200 gives 1001160.
        long kickOff = (System.currentTimeMillis() / 60000) * 60 + seconds;
        // The JSON is parsed directly, so no request is made. Status "0" and a kick-off built from
        // the clock make the timing tests independent of the backend's data.
        return JsonParser.parseMatch("{\"success\":1,\"data\":{\"id\":\"1005\",\"leagueId\":\"1\",\"status\":\"0\","
                + "\"kickoff\":\"" + kickOff + "\",\"homeId\":\"102\",\"homeName\":\"Harbor City\",\"awayName\":\"Mountain Rovers\"}}");
    }

    /** Opens the not-started screen of a match and ticks one reminder box. */
    public static MatchDetailNotPlayedActivity openAndTick(MatchDetails match, int box) {
        // This must be set before the build, because the screen reads the static match while it is
        // created.
        MatchDetailNotPlayedActivity.currentMatch = match;
        MatchDetailNotPlayedActivity activity = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class).setup().get();
        // The alarm icon opens the reminder dialog, which then becomes ShadowDialog's latest
        // dialog.
        activity.findViewById(R.id.img_alarm).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(box)).setChecked(true);
        return activity;
    }

    private static int visibility(MatchDetailNotPlayedActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Before
    public void setUp() {
        // The backend is needed because load fetches match 1005 over HTTP before every test.
        TestSupport.startBackend();
        match = load("1005");
    }

    @Test
    public void showsDateTimeAndStadium() {
        MatchDetailNotPlayedActivity.currentMatch = match;
        MatchDetailNotPlayedActivity activity = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class).setup().get();
        assertEquals("Harbor City", ((TextView) activity.findViewById(R.id.lbl_name_team1)).getText().toString());
        // The expected date is formatted from the loaded kick-off, so it is not tied to a fixed
        // day.
        assertEquals(DateUtils.formatTimestamp(match.getKickoffTime(), "EEE, MM/dd"), ((TextView) activity.findViewById(R.id.lbl_date_timeline)).getText().toString());
        assertEquals("15:00", ((TextView) activity.findViewById(R.id.lbl_time_timeline)).getText().toString());
        assertEquals("Harbor Ground", ((TextView) activity.findViewById(R.id.lbl_stadium_timeline)).getText().toString());

        // Recreated after the process was killed, with no match set: the screen closes.
        MatchDetailNotPlayedActivity.currentMatch = null;
        // Only create() runs here, so isFinishing shows that onCreate itself closes the screen
        // when there is no match.
        assertTrue(Robolectric.buildActivity(MatchDetailNotPlayedActivity.class).create().get().isFinishing());
    }

    @Test
    public void reminderIsScheduledAtKickOffMinusItsOffsetSavedAndCancelled() {
        MatchDetailNotPlayedActivity activity = openAndTick(match, R.id.chk_reminder_15);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Ticking a box schedules its alarm at once, before the dialog's OK is pressed.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The kick-off seconds are turned into milliseconds, and 15 minutes (900000 ms) are taken
        // off, which gives the 15-minute reminder's trigger time.
        assertEquals(Long.parseLong(match.getKickoffTime()) * 1000 - 15 * 60 * 1000, alarm.getTriggerAtMs());
        // The alarm's PendingIntent must start AlarmMatchService, which is the component that
        // fires the reminder.
        assertEquals(AlarmMatchService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A box ticked then unticked leaves no alarm of its own.
        CheckBox box30 = dialog.findViewById(R.id.chk_reminder_30);
        box30.setChecked(true);
        box30.setChecked(false);
        // The count is still 1: unticking 30 removed only its own alarm and left the 15-minute
        // one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // OK closes the dialog, shows a label only for each ticked box, stores the reminder for
        // match 1005, and broadcasts REFRESH.
        dialog.findViewById(R.id.btn_reminder_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, visibility(activity, R.id.lbl_reminder_15));
        assertEquals(View.GONE, visibility(activity, R.id.lbl_reminder_30));
        assertTrue(new HttpClient().hasReminder("1005", activity));
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "REFRESH".equals(i.getAction())));

        activity.findViewById(R.id.img_alarm).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The reopened dialog restores the saved ticks.
        assertTrue(((CheckBox) again.findViewById(R.id.chk_reminder_15)).isChecked());
        // Cancel removes the reminder label and every scheduled alarm, not only the one shown.
        again.findViewById(R.id.btn_reminder_cancel).performClick();
        assertEquals(View.GONE, visibility(activity, R.id.lbl_reminder_15));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void elapsedReminderIsRefusedWithAToast() {
        // 20 minutes before kick-off the 30-minute reminder has passed.
        MatchDetailNotPlayedActivity activity = openAndTick(kickingOffIn(20 * 60), R.id.chk_reminder_30);
        // A kick-off 20 minutes away puts the 30-minute reminder 10 minutes in the past. The
        // screen then shows this toast, unticks the box and schedules nothing.
        assertEquals("Elapsed time, you can not reminder", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chk_reminder_30)).isChecked());
        assertTrue(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
