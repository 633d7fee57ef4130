// Stand-in for the backend's data API (part of the backend stand-in, see stubs/README.md).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the data API (.../multileagues/backend/web/index.php/api/<name>). It answers from
 * stubs/data.json (or the file named by the system property "stub.data"), filtered by the
 * request's parameters, in the JSON shape of stubs/README.md. Match and news dates in the file are
 * day offsets from today ("day") with a kick-off time ("time"), turned into dates here.
 */
final class DataApi {

    final JSONObject data;

    DataApi() throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(System.getProperty("stub.data", "stubs/data.json"))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    /** The answer for an endpoint name: an envelope, the RSS text, or null for an unknown name. */
    Object answer(String name, Map<String, String> params) throws JSONException {
        String leagueId = param(params, "leagueId");
        switch (name) {
            case "showLeagueList":
                return ok(data.getJSONArray("leagues"));
            case "showDashboard": {
                String date = param(params, "date");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject match : matches()) {
                    if (match.getString("date").equals(date.isEmpty() ? LocalDate.now().toString() : date)) {
                        found.add(match);
                    }
                }
                Collections.sort(found, (a, b) -> {
                    int byLeague = Long.compare(number(a.optString("leagueId")), number(b.optString("leagueId")));
                    return byLeague != 0 ? byLeague : Long.compare(number(a.optString("kickoff")), number(b.optString("kickoff")));
                });
                return ok(new JSONArray(found));
            }
            case "showRound":
                return ok(new JSONObject()
                        .put("rounds", where(data.getJSONArray("rounds"), "leagueId", leagueId))
                        .put("clubs", where(data.getJSONArray("clubs"), "leagueId", leagueId)));
            case "showLeagueStanding":
                return ok(standings(leagueId, ""));
            case "showGroupStanding": {
                JSONArray rows = standings(leagueId, param(params, "groupId"));
                List<JSONObject> sorted = list(rows);
                Collections.sort(sorted, (a, b) -> a.optString("group").compareTo(b.optString("group")));
                return ok(new JSONArray(sorted));
            }
            case "showMatchListByClub":
            case "showMatchListByRound":
            case "showMatchListByClubAndRound": {
                String clubId = param(params, "clubId");
                String roundId = param(params, "roundId");
                JSONArray found = new JSONArray();
                for (JSONObject match : matches()) {
                    boolean plays = match.getString("homeId").equals(clubId) || match.getString("awayId").equals(clubId);
                    boolean inRound = match.getString("roundId").equals(roundId);
                    if (match.getString("leagueId").equals(leagueId)
                            && (name.equals("showMatchListByRound") || plays)
                            && (name.equals("showMatchListByClub") || inRound)) {
                        found.put(match);
                    }
                }
                return ok(found);
            }
            case "showMatchDetail": {
                JSONObject match = match(param(params, "id"));
                return match == null ? failed("no match with this id") : ok(match);
            }
            case "showEvents": {
                String id = param(params, "id");
                return match(id) == null ? failed("no match with this id") : ok(where(data.getJSONArray("events"), "matchId", id));
            }
            case "showLineup": {
                String id = param(params, "id");
                JSONObject lineup = data.getJSONObject("lineups").optJSONObject(id);
                if (match(id) == null) {
                    return failed("no match with this id");
                }
                return ok(lineup != null ? lineup : new JSONObject().put("home", new JSONArray()).put("away", new JSONArray()));
            }
            case "showDeviceSetting":
                return ok(deviceSetting(param(params, "ime")));
            case "updateDeviceSetting": {
                JSONArray leagues = new JSONArray();
                for (String id : param(params, "clubId").split(",")) {
                    if (!id.trim().isEmpty()) {
                        leagues.put(id.trim());
                    }
                }
                JSONObject setting = new JSONObject()
                        .put("notification", param(params, "status").equals("1") ? "1" : "0")
                        .put("leagues", leagues);
                StubServer.settings().put(param(params, "ime"), setting.toString());
                return ok(setting);
            }
            case "showRssByLeague":
                return rss(leagueId);
            default:
                return null;
        }
    }

    private JSONObject deviceSetting(String ime) throws JSONException {
        String stored = StubServer.settings().get(ime);
        return stored != null ? new JSONObject(stored) : new JSONObject(data.getJSONObject("deviceSetting").toString());
    }

    /** Standing rows of a league (one group, or all when group is ""), each with its club's fields. */
    private JSONArray standings(String leagueId, String group) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject standing : list(data.getJSONArray("standings"))) {
            if (!standing.getString("leagueId").equals(leagueId)
                    || (!group.isEmpty() && !standing.optString("group").equals(group))) {
                continue;
            }
            JSONObject row = new JSONObject(club(standing.getString("clubId")).toString());
            for (String key : keys(standing)) {
                row.put(key, standing.get(key));
            }
            rows.put(row);
        }
        return rows;
    }

    /** Every match with its date, kick-off and club names filled in. */
    private List<JSONObject> matches() throws JSONException {
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject stored : list(data.getJSONArray("matches"))) {
            JSONObject match = new JSONObject(stored.toString());
            ZonedDateTime kickoff = LocalDate.now().plusDays(match.getInt("day"))
                    .atTime(LocalTime.parse(match.getString("time"))).atZone(ZoneId.systemDefault());
            match.remove("day");
            match.remove("time");
            match.put("date", kickoff.toLocalDate().toString());
            match.put("kickoff", String.valueOf(kickoff.toEpochSecond()));
            JSONObject home = club(match.getString("homeId"));
            JSONObject away = club(match.getString("awayId"));
            match.put("homeName", home.getString("name"));
            match.put("awayName", away.getString("name"));
            if (!match.has("stadium")) {
                match.put("stadium", home.optString("stadium"));
            }
            for (String key : new String[]{"homeGoals", "awayGoals", "homePen", "awayPen", "homeLogo", "awayLogo", "minute"}) {
                if (!match.has(key)) {
                    match.put(key, "");
                }
            }
            matches.add(match);
        }
        return matches;
    }

    private JSONObject match(String id) throws JSONException {
        for (JSONObject match : matches()) {
            if (match.getString("id").equals(id)) {
                return match;
            }
        }
        return null;
    }

    private JSONObject club(String id) throws JSONException {
        for (JSONObject club : list(data.getJSONArray("clubs"))) {
            if (club.getString("id").equals(id)) {
                return club;
            }
        }
        return new JSONObject().put("id", id).put("name", "");
    }

    private String rss(String leagueId) throws JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>League ").append(escape(leagueId)).append(" news</title>");
        for (JSONObject item : list(where(data.getJSONArray("rss"), "leagueId", leagueId))) {
            ZonedDateTime date = LocalDate.now().plusDays(item.getInt("day")).atTime(9, 0).atZone(ZoneId.systemDefault());
            xml.append("\n<item><title>").append(escape(item.getString("title")))
                    .append("</title><link>").append(escape(item.getString("link")))
                    .append("</link><pubDate>").append(DateTimeFormatter.RFC_1123_DATE_TIME.withLocale(Locale.US).format(date))
                    .append("</pubDate><description>").append(escape(item.getString("description")))
                    .append("</description></item>");
        }
        return xml.append("\n</channel></rss>\n").toString();
    }

    private static JSONArray where(JSONArray items, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject item : list(items)) {
            if (item.optString(key).equals(value)) {
                found.put(item);
            }
        }
        return found;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static String param(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JSONObject ok(Object payload) throws JSONException {
        return new JSONObject().put("success", 1).put("message", "").put("data", payload);
    }

    private static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }
}
