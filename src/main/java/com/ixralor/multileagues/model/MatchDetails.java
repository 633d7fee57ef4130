package com.ixralor.multileagues.model;

/**
 * Scores, dates and times are stored as strings exactly as passed in. Nothing here parses or
 * checks them.
 */
public class MatchDetails {
    private String matchId, homeTeam, awayTeam, homeScore,
            awayScore, date, status, time, stadium, league,
            kickoff, season, round, country, logo, url;
    private int position;

    /**
     * position stays 0 with this constructor. Every argument is a string, so a call with two of
     * them swapped still compiles; keep to this order.
     */
    public MatchDetails(String matchId, String homeTeam, String awayTeam, String homeScore,
                        String awayScore, String date, String status, String time, String stadium,
                        String ref, String attendance, String league, String round, String country,
                        String logo, String url, String kickoff, String season) {
        this.matchId = matchId;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.date = date;
        this.status = status;
        this.time = time;
        this.stadium = stadium;
        this.league = league;
        this.kickoff = kickoff;
        this.season = season;
        this.round = round;
        this.country = country;
        this.logo = logo;
        this.url = url;
    }

    /**
     * Sets the same fields plus position, but in a different order. Here league is fourth and
     * awayTeam sixth, while in the other constructor they are twelfth and third.
     */
    public MatchDetails(int position, String matchId, String homeTeam, String league, String id,
                        String awayTeam, String round, String path, String homeScore,
                        String awayScore, String date, String status, String time, String stadium,
                        String country, String logo, String url, String kickoff, String season) {
        this.position = position;
        this.matchId = matchId;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        this.date = date;
        this.status = status;
        this.time = time;
        this.stadium = stadium;
        this.league = league;
        this.kickoff = kickoff;
        this.season = season;
        this.round = round;
        this.country = country;
        this.logo = logo;
        this.url = url;
    }

    /**
     * Every field stays null and position 0. Only matchId can be set afterwards.
     */
    public MatchDetails() {
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public int getPosition() {
        return position;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getSeason() {
        return season;
    }

    public String getRound() {
        return round;
    }

    public String getTime() {
        return time;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getLeague() {
        return league;
    }

    public String getStatus() {
        return status;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getDate() {
        return date;
    }

    public String getCountry() {
        return country;
    }

    public String getStadium() {
        return stadium;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getKickoff() {
        return kickoff;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * The league id, which position holds as a number.
     */
    public String getLeagueId() {
        return position + "";
    }
}
