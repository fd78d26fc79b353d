/*
 * Request body with three id strings under the keys userid, requestedusersid and otheruserid. With
 * Gson's default settings, any field left null is omitted from the JSON.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class SendFriendRequestRequestVo {

    /**
     * All three fields are public, so callers can set them directly or through the setters below.
     */
    @SerializedName("userid")
    public String userid;
    @SerializedName("requestedusersid")
    public String requestedusersid;
    @SerializedName("otheruserid")
    public String otheruserid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRequestedusersid() {
        return requestedusersid;
    }

    public void setRequestedusersid(String requestedusersid) {
        this.requestedusersid = requestedusersid;
    }

    public String getOtheruserid() {
        return otheruserid;
    }

    public void setOtheruserid(String otheruserid) {
        this.otheruserid = otheruserid;
    }
}
