/*
 * Holds a key and a value that are fixed once built, plus an enabled flag that setEnabled can
 * change later. toString keeps Object's default form, so it shows no fields.
 */
package com.ixralor.multileagues.model;

public class ItemFlag {
    private String key, value;
    private boolean enabled;

    public ItemFlag(String key, String value, boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
