/*
 * Gson target for a reply whose "recentConversations" array becomes a list of Conversation
 * objects; the list is null when the key is absent.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecentConversationResponse {
    @SerializedName("recentConversations")
    private List<Conversation> recentConversations;

    public List<Conversation> getRecentConversations() {
        return recentConversations;
    }

    public void setRecentConversations(List<Conversation> recentConversations) {
        this.recentConversations = recentConversations;
    }
}
