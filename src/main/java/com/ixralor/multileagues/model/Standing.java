package com.ixralor.multileagues.model;

/**
 * There is no constructor. minute, player and teamId start null and eventCode starts at 0 until
 * their setters run.
 */
public class Standing {
    private String minute;
    private String player;
    private int eventCode;
    private String teamId;

    public int getEventCode() {
        return eventCode;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getPlayer() {
        return player;
    }

    public String getMinute() {
        return minute;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }
}
