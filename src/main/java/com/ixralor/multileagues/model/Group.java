/*
 * Pairs a notification string with a list of team strings. getTeams returns the very list given to
 * the constructor, not a copy, and toString keeps Object's default form.
 */
package com.ixralor.multileagues.model;

import java.util.ArrayList;

public class Group {
    private String notification;
    private ArrayList<String> teams;

    public Group(String notification, ArrayList<String> teams) {
        this.notification = notification;
        this.teams = teams;
    }

    public ArrayList<String> getTeams() {
        return teams;
    }

    public String getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
