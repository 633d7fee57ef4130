package com.ixralor.multileagues.model;

/**
 * A round of the round spinner. An empty id means no round filter; the round in play is
 * highlighted.
 */
public class RoundItem {
    private String id, label;
    private boolean current;

    public RoundItem(String id, String label, boolean current) {
        this.id = id;
        this.label = label;
        this.current = current;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCurrent() {
        return current;
    }
}
