package com.ixralor.multileagues.config;

import com.ixralor.multileagues.model.Competition;
import com.ixralor.multileagues.model.TeamItem;

import java.util.ArrayList;

/**
 * Shared static state of the app. Lists stay null until a screen creates or parses them.
 */
public class AppConfig {
    /**
     * Id of the league picked in the drawer. Request params and cache keys carry it.
     */
    public static String leagueId = "";
    /**
     * Leagues of the drawer; entry 0 is the synthetic home entry MainActivity puts first.
     */
    public static ArrayList<Competition> competitions;
    public static PreferenceHelper preferenceHelper;
    /**
     * Clubs of the current league, set where the league's rounds and clubs are parsed.
     */
    public static ArrayList<TeamItem> teams;
    public static ArrayList<TeamItem> standings;
    /**
     * Zone DateFormatter.convertDate shows its output in. GMT keeps a plain date unchanged.
     */
    public static String timeZone = "GMT";
    public static int vibrationSeconds = 1;
}
