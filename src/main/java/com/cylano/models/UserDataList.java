/*
 * Gson fills each field from its SerializedName key, and the getters give the server's answer
 * read-only.
 */
package com.cylano.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user record that login, register, reset-password and update-connection-password answer.
 */
public class UserDataList {
    @SerializedName("token")
    private String token;
    @SerializedName("connect_id")
    private String connectId;
    /**
     * Read from the key conneet_pass as spelled; the tests expect this value saved as
     * pref_connect_password after log in.
     */
    @SerializedName("conneet_pass")
    private String conneetPass;
    @SerializedName("full_name")
    private String fullName;

    public String getToken() {
        return token;
    }

    public String getConnectId() {
        return connectId;
    }

    public String getConneetPass() {
        return conneetPass;
    }

    public String getFullName() {
        return fullName;
    }
}
