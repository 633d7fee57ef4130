/*
 * Holds one match's teams, score, status and timing, all as strings, plus an int position. Three
 * constructors fill it: one without position, one with position first and the fields in another
 * order, and an empty one. Only matchId has a setter, so every other field keeps whatever the
 * constructor that ran gave it.
 */
package com.ixralor.multileagues.model;

public class MatchDetails {
    /**
     * Goals, penalties and minute are kept as strings, so callers have to parse them before doing
     * any arithmetic or comparison.
     */
    private String matchId, homeTeamId, awayTeamId, venue,
            kickoffTime, matchStatus, homeGoals, awayGoals, stadium, homeTeamName,
            homeLogo, awayLogo, awayTeamName, minute, homePenalties, awayPenalties;
    /**
     * Defaults to 0; only the position-first constructor sets it, and getLeagueId reads it back.
     */
    private int position;

    /**
     * Leaves position at 0, so getLeagueId on an object built here returns "0". The two logos come
     * last, after the penalties.
     */
    public MatchDetails(String matchId, String homeTeamId, String awayTeamId, String venue,
                        String kickoffTime, String matchStatus, String homeGoals, String awayGoals,
                        String stadium, String ref, String attendance, String homeTeamName,
                        String awayTeamName, String minute, String homePenalties,
                        String awayPenalties, String homeLogo, String awayLogo) {
        this.matchId = matchId;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.venue = venue;
        this.kickoffTime = kickoffTime;
        this.matchStatus = matchStatus;
        this.homeGoals = homeGoals;
        this.awayGoals = awayGoals;
        this.stadium = stadium;
        this.homeTeamName = homeTeamName;
        this.homeLogo = homeLogo;
        this.awayLogo = awayLogo;
        this.awayTeamName = awayTeamName;
        this.minute = minute;
        this.homePenalties = homePenalties;
        this.awayPenalties = awayPenalties;
    }

    /**
     * Sets the same fields plus position, but in a different order. Here homeTeamName is fourth
     * and awayTeamId sixth, while in the other constructor they are twelfth and third.
     */
    public MatchDetails(int position, String matchId, String homeTeamId, String homeTeamName,
                        String id, String awayTeamId, String awayTeamName, String path, String venue,
                        String kickoffTime, String matchStatus, String homeGoals, String awayGoals,
                        String stadium, String minute, String homePenalties, String awayPenalties,
                        String homeLogo, String awayLogo) {
        // The only field this constructor adds; for example position 7 here makes getLeagueId
        // return "7".
        this.position = position;
        this.matchId = matchId;
        this.homeTeamId = homeTeamId;
        this.awayTeamId = awayTeamId;
        this.venue = venue;
        this.kickoffTime = kickoffTime;
        this.matchStatus = matchStatus;
        this.homeGoals = homeGoals;
        this.awayGoals = awayGoals;
        this.stadium = stadium;
        this.homeTeamName = homeTeamName;
        this.homeLogo = homeLogo;
        this.awayLogo = awayLogo;
        this.awayTeamName = awayTeamName;
        this.minute = minute;
        this.homePenalties = homePenalties;
        this.awayPenalties = awayPenalties;
    }

    /**
     * Leaves every string null and position 0, and with setMatchId the only setter, the rest stay
     * that way.
     */
    public MatchDetails() {
    }

    public String getAwayPenalties() {
        return awayPenalties;
    }

    public String getHomePenalties() {
        return homePenalties;
    }

    public int getPosition() {
        return position;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayGoals() {
        return awayGoals;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeGoals() {
        return homeGoals;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getMinute() {
        return minute;
    }

    public String getStadium() {
        return stadium;
    }

    public String getVenue() {
        return venue;
    }

    public String getKickoffTime() {
        return kickoffTime;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    /**
     * The one setter, so matchId can be replaced after construction while all other fields keep
     * their constructor values.
     */
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * The league id, which position holds as a number.
     */
    public String getLeagueId() {
        // Adding an empty string turns the int into its decimal text, such as 7 into "7".
        return position + "";
    }
}
