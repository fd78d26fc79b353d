/*
 * Gson wrapper that reads the conversations JSON array into ConversationsItem objects. The list is
 * null, not empty, when the key is missing.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllConversationResponse {

    @SerializedName("conversations")
    private List<ConversationsItem> conversations;

    public void setConversations(List<ConversationsItem> conversations) {
        this.conversations = conversations;
    }

    public List<ConversationsItem> getConversations() {
        return conversations;
    }

}
