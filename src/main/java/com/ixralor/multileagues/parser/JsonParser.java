/*
 * Turns answer strings of the data API into model objects. Every parser starts from the "data"
 * member: list parsers walk an array through getDataArray, and single-object parsers read "data"
 * as an object. Field values come through optString or optInt, so absent fields never throw. A
 * JSONException is caught inside each public method; list parsers then return whatever they had
 * collected before it. parseCompetitions reads the language from AppConfig.preferenceHelper, and
 * parseLeagues writes the league's clubs to AppConfig.teams as a side effect.
 */
package com.ixralor.multileagues.parser;

import android.content.Context;

import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.model.Competition;
import com.ixralor.multileagues.model.Credentials;
import com.ixralor.multileagues.model.Group;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.model.RoundItem;
import com.ixralor.multileagues.model.Standing;
import com.ixralor.multileagues.model.TeamItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mmt.bnfootball.net.R;

/**
 * Reads the data API's envelope {"success", "message", "data"}. A missing field reads as "";
 * unreadable JSON gives an empty list (null for a single object).
 */
public class JsonParser {

    public static boolean isSuccess(String json) {
        try {
            // A missing or non-numeric success field reads as 0, so only a value of 1 counts as
            // success.
            return new JSONObject(json).optInt("success") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getMessage(String json) {
        try {
            // Empty when the message field is missing or the JSON can't be read.
            return new JSONObject(json).optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static JSONArray getDataArray(String json) throws JSONException {
        JSONArray data = new JSONObject(json).optJSONArray("data");
        // An absent or non-array data member becomes an empty array, so the callers' loops simply
        // run zero times.
        return data == null ? new JSONArray() : data;
    }

    public static ArrayList<Competition> parseCompetitions(String json) {
        ArrayList<Competition> leagues = new ArrayList<>();
        try {
            JSONArray data = getDataArray(json);
            for (int i = 0; i < data.length(); i++) {
                // getJSONObject throws for an element that is not an object; the catch then
                // returns the leagues added before it.
                JSONObject o = data.getJSONObject(i);
                Competition league = new Competition(o.optString("id"), o.optString("name_en"),
                        o.optString("name_zh"), o.optString("name_de"), o.optString("name_es"),
                        o.optString("name_fr"), o.optString("name_it"), o.optString("logo"),
                        o.optString("type"));
                // The drawer and the favourite list show the name in the stored language.
                String language = AppConfig.preferenceHelper == null ? "" : AppConfig.preferenceHelper.getString("language");
                // Falls back to name_en when the object has no key for the stored language. For
                // example, a language of "de" reads name_de.
                league.setName(o.optString("name_" + language, o.optString("name_en")));
                league.setStatus(o.optString("status"));
                leagues.add(league);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return leagues;
    }

    /**
     * One match of the API. position is the league id (the Home page's section); venue and
     * stadium both hold the stadium; minute also holds Postponed, Cancelled or Abandoned.
     */
    private static MatchDetails toMatch(JSONObject o) {
        // The first argument is leagueId read as a number; it becomes 0 when the field is missing
        // or not numeric.
        return new MatchDetails(o.optInt("leagueId"), o.optString("id"), o.optString("homeId"),
                o.optString("homeName"), o.optString("leagueId"), o.optString("awayId"),
                o.optString("awayName"), o.optString("roundId"), o.optString("stadium"),
                o.optString("kickoff"), o.optString("status"), o.optString("homeGoals"),
                o.optString("awayGoals"), o.optString("stadium"), o.optString("minute"),
                o.optString("homePen"), o.optString("awayPen"), o.optString("homeLogo"),
                o.optString("awayLogo"));
    }

    public static ArrayList<MatchDetails> parseMatches(String json) {
        ArrayList<MatchDetails> matches = new ArrayList<>();
        try {
            JSONArray data = getDataArray(json);
            for (int i = 0; i < data.length(); i++) {
                matches.add(toMatch(data.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return matches;
    }

    public static MatchDetails parseMatch(String json) {
        try {
            // Null when data is missing or not an object, so callers must check before use.
            return toMatch(new JSONObject(json).getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static TeamItem toClub(JSONObject o, String id) {
        return new TeamItem(id, o.optString("leagueId"), o.optString("name"), o.optString("logo"),
                o.optString("nickname"), o.optString("established"), o.optString("manager"),
                o.optString("stadium"), o.optString("url"), o.optString("played"),
                o.optString("won"), o.optString("drawn"), o.optString("lost"),
                o.optString("goalDiff"), o.optString("points"));
    }

    public static ArrayList<TeamItem> parseStandings(String json) {
        ArrayList<TeamItem> rows = new ArrayList<>();
        try {
            JSONArray data = getDataArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                // Standings rows carry the club's id in clubId, while club entries of the league
                // answer use id (see parseLeagues).
                TeamItem row = toClub(o, o.optString("clubId"));
                row.setRank(o.optString("rank"));
                row.setGroupName(o.optString("group"));
                row.setType(o.optString("type"));
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Group tables come as the same rows, ordered by group.
     */
    public static ArrayList<TeamItem> parseGroupStandings(String json) {
        return parseStandings(json);
    }

    /**
     * The league's rounds, after an "All" entry with an empty id (no round filter). The league's
     * clubs in the same answer become AppConfig.teams.
     */
    public static ArrayList<RoundItem> parseLeagues(Context context, String json) {
        ArrayList<RoundItem> rounds = new ArrayList<>();
        // The All entry is added before parsing, so it is present even when the answer can't be
        // read.
        rounds.add(new RoundItem("", context.getString(R.string.text_all), false));
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            JSONArray roundList = data.optJSONArray("rounds");
            // A missing rounds or clubs array is treated as empty rather than as an error.
            for (int i = 0; roundList != null && i < roundList.length(); i++) {
                JSONObject o = roundList.getJSONObject(i);
                // Only a current value of exactly "1" marks the round in play.
                rounds.add(new RoundItem(o.optString("id"), o.optString("name"), o.optString("current").equals("1")));
            }
            ArrayList<TeamItem> clubs = new ArrayList<>();
            JSONArray clubList = data.optJSONArray("clubs");
            for (int i = 0; clubList != null && i < clubList.length(); i++) {
                JSONObject o = clubList.getJSONObject(i);
                clubs.add(toClub(o, o.optString("id")));
            }
            // Reached only when both arrays parsed; after an exception, AppConfig.teams keeps its
            // previous value.
            AppConfig.teams = clubs;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rounds;
    }

    /**
     * The device setting: getNotification is the notification flag ("1" or "0"), getTeams the
     * selected league ids (null when the answer has no list).
     */
    public static Group parseDeviceSetting(String json) {
        try {
            JSONObject data = new JSONObject(json).getJSONObject("data");
            // An empty leagues array gives an empty list, unlike a missing array.
            ArrayList<String> leagueIds = null;
            JSONArray ids = data.optJSONArray("leagues");
            if (ids != null) {
                leagueIds = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    // optString turns each id, whether string or number, into text.
                    leagueIds.add(ids.optString(i));
                }
            }
            return new Group(data.optString("notification"), leagueIds);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Match events: team id, minute, player and event code.
     */
    public static ArrayList<Standing> parseEvents(String json) {
        ArrayList<Standing> events = new ArrayList<>();
        try {
            JSONArray data = getDataArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                Standing event = new Standing();
                event.setTeamId(o.optString("teamId"));
                event.setMinute(o.optString("minute"));
                event.setPlayer(o.optString("player"));
                // The event code is read as a number; a missing or non-numeric code becomes 0.
                event.setEventCode(o.optInt("code"));
                events.add(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return events;
    }

    /**
     * One side ("home" or "away") of a lineup: each player's name, number and position.
     */
    public static ArrayList<Credentials> parseLineup(String json, String side) {
        ArrayList<Credentials> players = new ArrayList<>();
        try {
            // side selects the "home" or "away" array. A missing array gives an empty list, and a
            // missing data object ends in the catch with an empty list too.
            JSONArray list = new JSONObject(json).getJSONObject("data").optJSONArray(side);
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Credentials player = new Credentials();
                player.setName(o.optString("name"));
                player.setNumber(o.optString("number"));
                player.setPosition(o.optString("position"));
                players.add(player);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return players;
    }
}
