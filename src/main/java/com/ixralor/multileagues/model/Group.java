package com.ixralor.multileagues.model;

import java.util.ArrayList;

public class Group {
    private String groupName;
    private ArrayList<String> teams;

    /**
     * Keeps the caller's list itself rather than a copy. Later changes to that list show through
     * getTeams.
     */
    public Group(String name, ArrayList<String> teams) {
        this.groupName = name;
        this.teams = teams;
    }

    public ArrayList<String> getTeams() {
        return teams;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
