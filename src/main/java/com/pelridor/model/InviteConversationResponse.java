/*
 * Gson target for a reply whose "invitedConversations" array becomes a list of Conversation
 * objects; the list stays null when the reply omits that key.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteConversationResponse {
    @SerializedName("invitedConversations")
    private List<Conversation> invitedConversations;

    public List<Conversation> getInvitedConversations() {
        return invitedConversations;
    }

    public void setInvitedConversations(List<Conversation> invitedConversations) {
        this.invitedConversations = invitedConversations;
    }
}
