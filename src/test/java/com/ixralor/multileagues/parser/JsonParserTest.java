/*
 * Feeds hand-written JSON envelopes through JsonParser's static methods and checks the getters the
 * screens read. ok() wraps each payload in a success envelope with the value under "data". The
 * last test passes a failure envelope and checks the success flag, the message, and that a parser
 * returns an empty list. Missing fields must read as empty strings. parseLeagues also fills the
 * shared AppConfig.teams, so that field is cleared before the call.
 */
package com.ixralor.multileagues.parser;


import com.ixralor.multileagues.config.AppConfig;
import com.ixralor.multileagues.model.Competition;
import com.ixralor.multileagues.model.Credentials;
import com.ixralor.multileagues.model.Group;
import com.ixralor.multileagues.model.MatchDetails;
import com.ixralor.multileagues.model.RoundItem;
import com.ixralor.multileagues.model.Standing;
import com.ixralor.multileagues.model.TeamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /**
     * Wraps a raw JSON value, array or object, in the envelope the parsers expect: success 1,
     * empty message, the value as data. For example, ok("[]") gives
     * {"success":1,"message":"","data":[]}.
     */
    private static String ok(String data) {
        return "{\"success\":1,\"message\":\"\",\"data\":" + data + "}";
    }

    @Test
    public void matchFillsGettersAsScreensReadThemAndMissingFieldReadsEmpty() {
        // homePen is missing: it must read "" so no penalty label shows
        MatchDetails m = JsonParser.parseMatches(ok("[{\"id\":\"42\",\"leagueId\":\"7\",\"kickoff\":\"1700000000\","
                + "\"status\":\"2\",\"minute\":\"90\",\"homeId\":\"3\",\"awayId\":\"4\",\"homeName\":\"Alpha\","
                + "\"awayName\":\"Beta\",\"homeGoals\":\"2\",\"awayGoals\":\"1\",\"awayPen\":\"4\","
                + "\"homeLogo\":\"\",\"awayLogo\":\"http://x/b.png\",\"stadium\":\"Park\"}]")).get(0);
        assertEquals("42", m.getMatchId());
        assertEquals("Alpha - Beta", m.getHomeTeamName() + " - " + m.getAwayTeamName());
        assertEquals("2", m.getMatchStatus());
        assertEquals("1700000000", m.getKickoffTime());
        assertEquals("2:1", m.getHomeGoals() + ":" + m.getAwayGoals());
        // homePen is absent from the input, so the getter must give an empty string rather than
        // null.
        assertEquals("", m.getHomePenalties());
        assertEquals("4", m.getAwayPenalties());
        assertEquals("http://x/b.png", m.getAwayLogo());
        // getPosition comes from leagueId: "7" in the JSON reads back as the int 7.
        assertEquals(7, m.getPosition());
        assertEquals("Park", m.getVenue());
        assertEquals("3", m.getHomeTeamId());
        // parseMatch takes a single object instead of an array and returns one MatchDetails.
        assertEquals("42", JsonParser.parseMatch(ok("{\"id\":\"42\"}")).getMatchId());
    }

    @Test
    public void standingsLeaguesAndCompetitions() {
        ArrayList<TeamItem> rows = JsonParser.parseGroupStandings(ok("[{\"clubId\":\"3\",\"name\":\"Alpha\","
                + "\"group\":\"A\",\"rank\":\"1\",\"won\":\"5\",\"goalDiff\":\"7\",\"points\":\"15\"}]"));
        assertEquals("A", rows.get(0).getGroupName());
        assertEquals("15", rows.get(0).getPoints());
        // The row has no manager field, so it reads empty.
        assertEquals("", rows.get(0).getManager());

        // Cleared so the check below can pass only if parseLeagues itself set the shared team
        // list.
        AppConfig.teams = null;
        ArrayList<RoundItem> rounds = JsonParser.parseLeagues(RuntimeEnvironment.getApplication(),
                ok("{\"rounds\":[{\"id\":\"9\",\"name\":\"Round 1\",\"current\":\"1\"}],"
                        + "\"clubs\":[{\"id\":\"3\",\"name\":\"Alpha\"}]}"));
        // One round goes in and two items come out: the first has an empty id and comes ahead of
        // the parsed round, whose current "1" makes it the second.
        assertEquals(2, rounds.size());
        assertEquals("", rounds.get(0).getId());
        assertTrue(rounds.get(1).isCurrent());
        assertEquals("Alpha", AppConfig.teams.get(0).getName());

        Competition league = JsonParser.parseCompetitions(ok("[{\"id\":\"7\",\"type\":\"1\",\"status\":\"0\","
                + "\"name_en\":\"League\",\"logo\":\"\"}]")).get(0);
        assertEquals("League", league.getNameEn());
        // Only name_en is given, so the other name reads empty.
        assertEquals("", league.getNameZh());
        assertEquals("0", league.getStatus());
    }

    @Test
    public void eventsLineupAndDeviceSetting() {
        Standing event = JsonParser.parseEvents(ok("[{\"teamId\":\"3\",\"minute\":\"12\",\"player\":\"Kim\",\"code\":\"1\"}]")).get(0);
        assertEquals("3 12 Kim 1", event.getTeamId() + " " + event.getMinute() + " " + event.getPlayer() + " " + event.getEventCode());

        // The second argument picks which array of the data object is read; "away" gives Lee, and
        // the empty home array plays no part.
        ArrayList<Credentials> away = JsonParser.parseLineup(ok("{\"home\":[],\"away\":[{\"name\":\"Lee\",\"number\":\"9\"}]}"), "away");
        assertEquals("Lee", away.get(0).getName());
        // Lee has no position in the input, so it reads empty.
        assertEquals("", away.get(0).getPosition());

        Group setting = JsonParser.parseDeviceSetting(ok("{\"notification\":\"1\",\"leagues\":[\"3\",\"9\"]}"));
        assertEquals("1", setting.getNotification());
        // The leagues array comes back through getTeams in order, so index 1 is "9".
        assertEquals("9", setting.getTeams().get(1));
        // With no leagues key, getTeams is null rather than an empty list.
        assertNull(JsonParser.parseDeviceSetting(ok("{\"notification\":\"0\"}")).getTeams());

        String failed = "{\"success\":0,\"message\":\"No match\"}";
        assertFalse(JsonParser.isSuccess(failed));
        assertEquals("No match", JsonParser.getMessage(failed));
        // A failure envelope has no data, and parseEvents answers with an empty list instead of
        // throwing.
        assertTrue(JsonParser.parseEvents(failed).isEmpty());
    }
}
