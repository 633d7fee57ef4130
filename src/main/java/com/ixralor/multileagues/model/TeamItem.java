/*
 * Carries one club as parsed from the server, either as a plain club of a league or as a standings
 * row. All fifteen constructor values are set once and only read back. rank, groupName and type
 * have setters because only standings rows fill them; clubs from the league answer keep their
 * default of "".
 */
package com.ixralor.multileagues.model;

/**
 * A club, with its standing figures when it comes from a table. All values are strings as the
 * server sends them.
 */
public class TeamItem {
    private String id, leagueId, name, logoUrl, nickName, established, manager, stadium,
            detailUrl, played, wins, draws, losses, goalDiff, points;
    /**
     * These start as "" rather than null, so a club without standings data reads as empty in these
     * three fields.
     */
    private String rank = "", groupName = "", type = "";

    public TeamItem(String id, String leagueId, String name, String logoUrl, String nickName,
                    String established, String manager, String stadium, String detailUrl,
                    String played, String wins, String draws, String losses, String goalDiff,
                    String points) {
        this.id = id;
        this.leagueId = leagueId;
        this.name = name;
        this.logoUrl = logoUrl;
        this.nickName = nickName;
        this.established = established;
        this.manager = manager;
        this.stadium = stadium;
        // Filled from the club's "url" field in the answer.
        this.detailUrl = detailUrl;
        this.played = played;
        this.wins = wins;
        this.draws = draws;
        this.losses = losses;
        this.goalDiff = goalDiff;
        this.points = points;
    }

    public String getId() {
        return id;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEstablished() {
        return established;
    }

    public String getManager() {
        return manager;
    }

    public String getStadium() {
        return stadium;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Standing figures stay strings; a caller doing arithmetic on them must parse them itself.
     */
    public String getPlayed() {
        return played;
    }

    public String getWins() {
        return wins;
    }

    public String getDraws() {
        return draws;
    }

    public String getLosses() {
        return losses;
    }

    public String getGoalDiff() {
        return goalDiff;
    }

    public String getPoints() {
        return points;
    }

    public String getRank() {
        return rank;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getType() {
        return type;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
