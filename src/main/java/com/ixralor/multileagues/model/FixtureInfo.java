package com.ixralor.multileagues.model;

/**
 * A match's reminders: one flag for each time before kick-off. The flags are independent, so any
 * number of them can be true at once.
 */
public class FixtureInfo {
    private String matchId;
    private String subtitle;
    private String kickoffTime;
    private boolean remindOnTime, remind30m, remind60m, remind15m;

    /**
     * The booleans come in the order on time, 30, 60 and 15 minutes before. Swapping two of them
     * still compiles, so keep to this order.
     */
    public FixtureInfo(String matchId, String subtitle, String kickoffTime, boolean remindOnTime,
                       boolean remind30m, boolean remind60m, boolean remind15m) {
        this.matchId = matchId;
        this.subtitle = subtitle;
        this.kickoffTime = kickoffTime;
        this.remindOnTime = remindOnTime;
        this.remind30m = remind30m;
        this.remind60m = remind60m;
        this.remind15m = remind15m;
    }

    /**
     * Strings start null and flags false until the setters run.
     */
    public FixtureInfo() {
    }

    public String getMatchId() {
        return matchId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKickoffTime() {
        return kickoffTime;
    }

    public boolean isRemind15m() {
        return remind15m;
    }

    public boolean isRemind30m() {
        return remind30m;
    }

    public boolean isRemind60m() {
        return remind60m;
    }

    public boolean isRemindOnTime() {
        return remindOnTime;
    }

    public void setRemind15m(boolean remind15m) {
        this.remind15m = remind15m;
    }

    public void setRemind30m(boolean remind30m) {
        this.remind30m = remind30m;
    }

    public void setRemind60m(boolean remind60m) {
        this.remind60m = remind60m;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRemindOnTime(boolean remindOnTime) {
        this.remindOnTime = remindOnTime;
    }

    public void setKickoffTime(String kickoffTime) {
        this.kickoffTime = kickoffTime;
    }
}
