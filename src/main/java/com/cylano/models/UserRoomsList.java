package com.cylano.models;

import com.google.gson.annotations.SerializedName;

/**
 * One room of the user's rooms list: the other member's name and the room's public id.
 */
public class UserRoomsList {
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("room_public_id")
    private String roomPublicId;

    public String getFullName() {
        return fullName;
    }

    public String getRoomPublicId() {
        return roomPublicId;
    }
}
