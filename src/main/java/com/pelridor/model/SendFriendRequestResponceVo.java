/*
 * Gson target for a friend-request reply: the "friendrequests" array becomes a list of
 * Friendrequests records, each holding ids, a numeric status and two timestamps. The list is null
 * when the key is absent, and each element field is public and mirrored by a getter and setter.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendFriendRequestResponceVo {

    @SerializedName("friendrequests")
    public List<Friendrequests> friendrequests;

    public List<Friendrequests> getFriendrequests() {
        return friendrequests;
    }

    public void setFriendrequests(List<Friendrequests> friendrequests) {
        this.friendrequests = friendrequests;
    }

    /**
     * Static nested record for one array element, filled field by field from the keys below.
     */
    public static class Friendrequests {
        /**
         * Status code as an int; a missing nstatus reads as 0, the same as an explicit 0.
         */
        @SerializedName("nstatus")
        public int nstatus;

        @SerializedName("friendrequestid")
        public String friendrequestid;

        /**
         * Both timestamps stay raw strings, and nothing here parses them.
         */
        @SerializedName("created_at")
        public String created_at;

        /**
         * The names friendrequestorid and friendrequestedid differ by one letter but map to
         * separate keys, so mixing up the two annotations would silently swap the two ids.
         */
        @SerializedName("friendrequestorid")
        public String friendrequestorid;

        @SerializedName("friendrequestedid")
        public String friendrequestedid;

        @SerializedName("updated_at")
        public String updated_at;

        public String getFriendrequestid() {
            return friendrequestid;
        }

        public void setFriendrequestid(String friendrequestid) {
            this.friendrequestid = friendrequestid;
        }

        /**
         * Accessor names here keep the field's underscore, unlike LoginResponseModel, which
         * exposes getCreatedAt.
         */
        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getFriendrequestorid() {
            return friendrequestorid;
        }

        public void setFriendrequestorid(String friendrequestorid) {
            this.friendrequestorid = friendrequestorid;
        }

        public String getFriendrequestedid() {
            return friendrequestedid;
        }

        public void setFriendrequestedid(String friendrequestedid) {
            this.friendrequestedid = friendrequestedid;
        }

        public int getNstatus() {
            return nstatus;
        }

        public void setNstatus(int nstatus) {
            this.nstatus = nstatus;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}
