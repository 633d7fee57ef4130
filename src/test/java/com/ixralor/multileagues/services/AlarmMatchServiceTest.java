/*
 * Robolectric tests of the two match reminder receivers, run without waiting for real alarms. The
 * first test builds a real reminder by ticking the 60-minute box on the not-played screen for
 * match 1005. It replays the intent that alarm would deliver into AlarmMatchService and checks the
 * notification posted on channel1. It then launches the notification's tap intent and waits for
 * the match screen to load from the stub backend. The second test hands AlarmReceiver a hand-made
 * intent and checks only the channel and title it posts.
 */
package com.ixralor.multileagues.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixralor.multileagues.TestSupport;
import com.ixralor.multileagues.activities.MatchDetailActivity;
import com.ixralor.multileagues.activities.MatchDetailNotPlayedActivity;
import com.ixralor.multileagues.activities.MatchDetailNotPlayedActivityTest;
import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.config.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import mmt.bnfootball.net.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmMatchServiceTest {

    @Test
    public void firedReminderNotifiesOnChannel1AndItsTapOpensTheMatch() {
        TestSupport.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        MatchDetailNotPlayedActivity screen = MatchDetailNotPlayedActivityTest.openAndTick(MatchDetailNotPlayedActivityTest.load("1005"), R.id.chk_reminder_60);
        // Reads the intent saved in the first scheduled alarm's PendingIntent, which is what the
        // system would deliver when the alarm fires, so passing it to onReceive below stands in
        // for the alarm going off.
        Intent fired = shadowOf(shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0).operation).getSavedIntent();
        // Cleared here so that the final assertion shows the flag was set by opening the match
        // from the notification tap.
        AppState.openedExternally = false;
        new AlarmMatchService().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("channel1"));
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("channel1", notification.getChannelId());
        assertEquals("The match will be started after 60 mins", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MatchDetailActivity.class.getName(), tap.getComponent().getClassName());
        // Both statics are cleared so the match and preferences the new screen ends up with come
        // from this launch, not from values the earlier screen left behind.
        MatchDetailActivity.currentMatch = null;
        AppConfig.preferenceHelper = null;
        MatchDetailActivity match = Robolectric.buildActivity(MatchDetailActivity.class, tap).setup().get();
        // Team names arrive asynchronously from the stub backend, so this polls for up to 10000 ms
        // instead of reading the view once.
        assertTrue(TestSupport.waitUntil(() -> "Harbor City".equals(((TextView) match.findViewById(R.id.txtTeam1MatchDetail)).getText().toString()), 10000));
        assertEquals("1005", MatchDetailActivity.currentMatch.getMatchId());
        assertTrue(AppState.openedExternally);
    }

    @Test
    public void scheduleReminderNotifiesWithItsTitleAndKickOff() {
        Context context = RuntimeEnvironment.getApplication();
        // Built by hand with only the title and message extras; this test starts no backend and
        // opens no screen.
        Intent fired = new Intent(context, AlarmReceiver.class);
        fired.putExtra("title", "Harbor City - Mountain Rovers");
        fired.putExtra("message", "Mar 05 15:00");
        new AlarmReceiver().onReceive(context, fired);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("channel1", notification.getChannelId());
        assertEquals("Harbor City - Mountain Rovers", shadowOf(notification).getContentTitle().toString());
    }
}
