/*
 * Holds username, name, number and position as plain strings. Each starts null and changes only
 * through its own setter, and nothing checks what is stored.
 */
package com.ixralor.multileagues.model;

public class Credentials {

    private String username, name, number, position;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void clearSession(String email) {
    }

    public void clearCache(String username) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
