/*
 * Response item that Gson fills with a user's id, name and profile image. It has getters only, and
 * a missing key leaves its getter returning null.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UsersItem {

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("profileImage")
    private String profileImage;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
