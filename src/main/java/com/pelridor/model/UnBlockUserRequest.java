/*
 * A request body carrying the user to unblock. Gson sends the blockedUserId field under the JSON
 * key userId, not under its Java name.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UnBlockUserRequest {

    public String getBlockedUserId() {
        return blockedUserId;
    }

    public void setBlockedUserId(String blockedUserId) {
        this.blockedUserId = blockedUserId;
    }

    @SerializedName("userId")
    public String blockedUserId;
}
