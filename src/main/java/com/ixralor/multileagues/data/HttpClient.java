/*
 * Keeps match reminders in the "reminders" table of reminders.db, and forwards cache reads to the
 * http package's HttpClient, which reads CacheDatabase. Every reminder method opens its own
 * ReminderDatabase helper and closes it before returning, so no connection is held between calls.
 * Since matchId is the primary key, a match has at most one row: saveReminder overwrites it,
 * deleteReminder removes it, and hasReminder and getReminders look it up by that id.
 */
package com.ixralor.multileagues.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixralor.multileagues.model.FixtureInfo;
import com.ixralor.multileagues.model.HttpResponse;

import java.util.ArrayList;

/**
 * Reminder store: one SQLite row of FixtureInfo per match id. Also reads the response cache for
 * the offline paths.
 */
public class HttpClient {

    public static HttpResponse getCachedResponse(Context context, String url) {
        return com.ixralor.multileagues.http.HttpClient.get(context, url);
    }

    /**
     * Saving again for the same match replaces the stored row.
     */
    public void saveReminder(FixtureInfo reminder, Context context) {
        ReminderDatabase helper = new ReminderDatabase(context);
        ContentValues values = new ContentValues();
        values.put("matchId", reminder.getMatchId());
        values.put("subtitle", reminder.getSubtitle());
        // The kick-off time goes into the code column. The four flags follow as 1 or 0 in live,
        // finished, postponed and cancelled, in that order, and getReminders reads the columns
        // back in the same order.
        values.put("code", reminder.getKickoffTime());
        values.put("live", reminder.isRemindOnTime() ? 1 : 0);
        values.put("finished", reminder.isRemind30m() ? 1 : 0);
        values.put("postponed", reminder.isRemind60m() ? 1 : 0);
        values.put("cancelled", reminder.isRemind15m() ? 1 : 0);
        helper.getWritableDatabase().insertWithOnConflict("reminders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        helper.close();
    }

    public void deleteReminder(String matchId, Context context) {
        ReminderDatabase helper = new ReminderDatabase(context);
        helper.getWritableDatabase().delete("reminders", "matchId = ?", new String[]{matchId});
        helper.close();
    }

    public boolean hasReminder(String matchId, Context context) {
        // True when the lookup finds the match's row; it reads the whole row just to answer.
        return getReminders(matchId, context).size() > 0;
    }

    public ArrayList<FixtureInfo> getReminders(String matchId, Context context) {
        ReminderDatabase helper = new ReminderDatabase(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT matchId, subtitle, code, live, finished, postponed, cancelled FROM reminders WHERE matchId = ?",
                new String[]{matchId});
        ArrayList<FixtureInfo> reminders = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Integer columns become true only when they hold exactly 1.
            reminders.add(new FixtureInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getInt(3) == 1, cursor.getInt(4) == 1, cursor.getInt(5) == 1, cursor.getInt(6) == 1));
        }
        cursor.close();
        helper.close();
        return reminders;
    }

    private static class ReminderDatabase extends SQLiteOpenHelper {
        ReminderDatabase(Context context) {
            super(context, "reminders.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE reminders (matchId TEXT PRIMARY KEY, subtitle TEXT, code TEXT, "
                    + "live INTEGER, finished INTEGER, postponed INTEGER, cancelled INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Moving to a newer schema version drops every stored reminder and rebuilds an empty
            // table.
            db.execSQL("DROP TABLE IF EXISTS reminders");
            onCreate(db);
        }
    }
}
