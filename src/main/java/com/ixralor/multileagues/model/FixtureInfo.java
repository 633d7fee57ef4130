package com.ixralor.multileagues.model;

/**
 * The four status flags are independent. Nothing here stops more than one of them being true at
 * once.
 */
public class FixtureInfo {
    private String title;
    private String subtitle;
    private String code;
    private boolean live, finished, postponed, cancelled;

    /**
     * The booleans come in the order live, finished, postponed, cancelled. Swapping two of them
     * still compiles, so keep to this order.
     */
    public FixtureInfo(String title, String subtitle, String code, boolean live, boolean finished,
                       boolean postponed, boolean cancelled) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.live = live;
        this.finished = finished;
        this.postponed = postponed;
        this.cancelled = cancelled;
    }

    /**
     * Strings start null and flags false until the setters run.
     */
    public FixtureInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCode() {
        return code;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isPostponed() {
        return postponed;
    }

    public boolean isLive() {
        return live;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setPostponed(boolean postponed) {
        this.postponed = postponed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
