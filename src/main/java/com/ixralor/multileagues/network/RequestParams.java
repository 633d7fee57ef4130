/*
 * Builds the key-value maps sent with network requests. Each method returns a new HashMap, so a
 * caller can add to one without touching another. Most add AppConfig.leagueId under the league
 * key; paramsForDate and paramsForId do not. paramsForImei and paramsForStatus also read tokenimei
 * from the "account" preferences and send an empty string when none is stored.
 */
package com.ixralor.multileagues.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixralor.multileagues.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {
    /**
     * These strings are the map keys, so changing one changes the parameter name that every
     * matching request sends.
     */
    private static String clubKey = "clubId", groupKey = "groupId",
            roundKey = "roundId", idKey = "id", imeiKey = "ime", statusKey = "status",
            leagueKey = "leagueId", dateKey = "date", defaultKey = "default";

    /**
     * A null clubId is stored as a null value, since HashMap accepts null values.
     */
    public static Map<String, String> paramsForClub(final String clubId) {
        Map<String, String> params = new HashMap<>();
        params.put(clubKey, clubId);
        params.put(leagueKey, AppConfig.leagueId);
        return params;
    }

    /**
     * Example: ("12", "3") gives {clubId=12, roundId=3, leagueId=AppConfig.leagueId}; HashMap
     * keeps no order, so the keys may come out in any order.
     */
    public static Map<String, String> paramsForClubRound(final String clubId, final String roundId) {
        Map<String, String> params = new HashMap<>();
        params.put(clubKey, clubId);
        params.put(roundKey, roundId);
        params.put(leagueKey, AppConfig.leagueId);
        return params;
    }

    /**
     * shift goes under the "default" key, and no league id is added.
     */
    public static Map<String, String> paramsForDate(final String date, final String shift) {
        Map<String, String> params = new HashMap<>();
        params.put(dateKey, date);
        params.put(defaultKey, shift);
        return params;
    }

    public static Map<String, String> paramsForImei(final Context context) {
        Map<String, String> params = new HashMap<>();

        // Reads the same "account" file and "tokenimei" key as paramsForStatus, so both send the
        // same token.
        SharedPreferences preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        String tokenImei = preferences.getString("tokenimei", "");
        params.put(imeiKey, tokenImei);
        params.put(leagueKey, AppConfig.leagueId);
        params.toString();

        return params;
    }

    public static Map<String, String> paramsForLeague() {
        Map<String, String> params = new HashMap<>();
        params.put(leagueKey, AppConfig.leagueId);
        return params;
    }

    /**
     * Holds only the id key, with no league id.
     */
    public static Map<String, String> paramsForId(final String id) {
        Map<String, String> params = new HashMap<>();
        params.put(idKey, id);
        return params;
    }

    /**
     * Like paramsForClubRound without the club id.
     */
    public static Map<String, String> paramsForRound(final String round) {
        Map<String, String> params = new HashMap<>();
        params.put(roundKey, round);
        params.put(leagueKey, AppConfig.leagueId);
        return params;
    }

    public static Map<String, String> paramsForGroup(final Context context, final String gid) {
        Map<String, String> params = new HashMap<>();
        params.put(leagueKey, AppConfig.leagueId);
        params.put(groupKey, gid);
        return params;
    }

    /**
     * clubIds is sent under the clubId key, together with the stored tokenimei, the new status and
     * the league id.
     */
    public static Map<String, String> paramsForStatus(Context context, final String changedToStatus,
                                                      final String clubIds) {
        Map<String, String> params = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        String tokenImei = preferences.getString("tokenimei", "");
        params.put(imeiKey, tokenImei);
        params.put(statusKey, changedToStatus);
        params.put(clubKey, clubIds);
        params.put(leagueKey, AppConfig.leagueId);
        return params;
    }
}
