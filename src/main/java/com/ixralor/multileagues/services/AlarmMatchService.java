package com.ixralor.multileagues.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.ixralor.multileagues.activities.MatchDetailActivity;

import mmt.bnfootball.net.R;

/**
 * Fires the reminders set on a match that has not started (MatchDetailNotPlayedActivity): extras
 * "titleReminder", "matchId" and "type" (the reminder's preference prefix, e.g. "check15").
 * Tapping the notification opens that match: MatchDetailActivity loads it by the "match_id" of the
 * "DATA" bundle when its intent has an action.
 */
public class AlarmMatchService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String titleReminder = intent.getStringExtra("titleReminder");
        String matchId = intent.getStringExtra("matchId");
        String type = intent.getStringExtra("type");

        Intent matchIntent = new Intent(context, MatchDetailActivity.class);
        matchIntent.setAction("OPEN_MATCH");
        Bundle data = new Bundle();
        data.putString("match_id", matchId);
        matchIntent.putExtra("DATA", data);
        matchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(matchId), matchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel1")
                .setSmallIcon(R.drawable.football)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(titleReminder)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification per reminder type of a match.
        notificationManager.notify(type, Integer.parseInt(matchId), builder.build());
    }
}
