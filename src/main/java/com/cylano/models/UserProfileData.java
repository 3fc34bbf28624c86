package com.cylano.models;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's profile, as the profile request answers it.
 */
public class UserProfileData {
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("username")
    private String username;
    @SerializedName("email")
    private String email;
    @SerializedName("connect_id")
    private String connectId;
}
