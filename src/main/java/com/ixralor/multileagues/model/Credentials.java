package com.ixralor.multileagues.model;

/**
 * There is no constructor. Each field stays null until its setter runs.
 */
public class Credentials {

    private String username, password, token, email;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void clearSession(String email) {
    }

    public void clearCache(String username) {
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
