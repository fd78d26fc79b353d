package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * nonUsers holds the mobile numbers that belong to no user.
 */
public class SyncContactResponse {

    @SerializedName("users")
    private List<Friend> users;

    @SerializedName("nonUsers")
    private List<String> nonUsers;

    public List<Friend> getUsers() {
        return users;
    }

    public List<String> getNonUsers() {
        return nonUsers;
    }
}
