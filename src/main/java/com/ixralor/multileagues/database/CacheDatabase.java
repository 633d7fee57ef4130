/*
 * Stores one response string per URL in the cache table of cache.db. The constructor is private,
 * so callers use the static methods. Each of them opens a helper, runs one statement and closes
 * it. insert only adds a new URL, updateResponse only changes an existing one, and exists tells a
 * caller which of the two applies.
 */
package com.ixralor.multileagues.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixralor.multileagues.model.CachedResponse;

/**
 * SQLite table of responses keyed by URL, read back by the offline paths.
 */
public class CacheDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cache.db";
    private static final String TABLE = "cache";

    private CacheDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, response TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public static boolean exists(Context context, String url) {
        CacheDatabase helper = new CacheDatabase(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT url FROM " + TABLE + " WHERE url = ?", new String[]{url});
        // Because url is the primary key, the count is either 0 or 1.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        helper.close();
        return found;
    }

    public static boolean insert(Context context, CachedResponse cachedResponse) {
        CacheDatabase helper = new CacheDatabase(context);
        ContentValues values = new ContentValues();
        values.put("url", cachedResponse.getUrl());
        values.put("response", cachedResponse.getResponse());
        // insert returns -1 when the row can't be added, for example when the URL is already
        // present.
        long row = helper.getWritableDatabase().insert(TABLE, null, values);
        helper.close();
        return row != -1;
    }

    public static boolean updateResponse(Context context, String response, String url) {
        CacheDatabase helper = new CacheDatabase(context);
        ContentValues values = new ContentValues();
        values.put("response", response);
        int rows = helper.getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
        helper.close();
        // False when no row has this URL; nothing is inserted in that case.
        return rows > 0;
    }

    /**
     * The response stored under url, or null when there is none yet.
     */
    public static String getResponse(Context context, String url) {
        CacheDatabase helper = new CacheDatabase(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT response FROM " + TABLE + " WHERE url = ?", new String[]{url});
        String response = null;
        if (cursor.moveToFirst()) {
            // A row whose response column is null also yields null here.
            response = cursor.getString(0);
        }
        cursor.close();
        helper.close();
        return response;
    }
}
