/*
 * Response body that Gson fills from the friends array; getFriends returns null when that key is
 * absent.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendsResponse {

    @SerializedName("friends")
    private List<Friend> friends;

    public List<Friend> getFriends() {
        return friends;
    }
}
