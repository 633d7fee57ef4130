package com.ixralor.multileagues.model;

/**
 * There is no constructor. teamId, teamName and form start null and points starts at 0 until their
 * setters run.
 */
public class Standing {
    private String teamId;
    private String teamName;
    private int points;
    private String form;

    public int getPoints() {
        return points;
    }

    public String getForm() {
        return form;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
