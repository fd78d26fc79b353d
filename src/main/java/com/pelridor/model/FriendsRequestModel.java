/*
 * Holds one conversation id with no Gson annotation, so Gson names the JSON key after the field,
 * conversationid.
 */
package com.pelridor.model;

public class FriendsRequestModel {

    private String conversationid;

    public String getConversationid() {
        return conversationid;
    }

    public void setConversationid(String conversationid) {
        this.conversationid = conversationid;
    }
}
