/*
 * Gson target for a polling reply that bundles several result sets: one active conversation, one
 * broadcast message, lists of conversations, messages and conversation messages, two address lists
 * and a user list. Each public field is filled from its SerializedName key and stays null when the
 * reply omits it. Every getter can therefore return null, and callers must check before iterating.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PollingResponce {

    @SerializedName("activeConversation")
    public CreateConversationResponceVo activeConversation;

    /**
     * This is a single message rather than a list, and it uses the same SendMessageVo type as the
     * message lists below.
     */
    @SerializedName("broadcastMessage")
    public SendMessageVo broadcastMessage;

    @SerializedName("conversations")
    public List<CreateConversationResponceVo> conversations;

    /**
     * The conversationMessages and messages lists share an element type and are told apart only by
     * their JSON keys.
     */
    @SerializedName("conversationMessages")
    public List<SendMessageVo> conversationMessages;

    @SerializedName("messages")
    public List<SendMessageVo> messages;

    /**
     * Both address lists use the nested SmartAddresses type from MyAddressResponceVo and differ
     * only in the key they are read from.
     */
    @SerializedName("rangeBasedAddresses")
    public List<MyAddressResponceVo.SmartAddresses> rangeBasedAddresses;

    @SerializedName("smartAddresses")
    public List<MyAddressResponceVo.SmartAddresses> smartAddresses;

    /**
     * This is declared as ArrayList rather than List, so the setter accepts only ArrayList
     * instances. When parsing, Gson builds an ArrayList for this field.
     */
    @SerializedName("users")
    public ArrayList<PelridorUser> users;

    public ArrayList<PelridorUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<PelridorUser> users) {
        this.users = users;
    }

    public List<MyAddressResponceVo.SmartAddresses> getSmartAddresses() {
        return smartAddresses;
    }

    public void setSmartAddresses(List<MyAddressResponceVo.SmartAddresses> smartAddresses) {
        this.smartAddresses = smartAddresses;
    }

    public List<MyAddressResponceVo.SmartAddresses> getRangeBasedAddresses() {
        return rangeBasedAddresses;
    }

    public void setRangeBasedAddresses(List<MyAddressResponceVo.SmartAddresses> rangeBasedAddresses) {
        this.rangeBasedAddresses = rangeBasedAddresses;
    }

    public List<SendMessageVo> getMessages() {
        return messages;
    }

    public void setMessages(List<SendMessageVo> messages) {
        this.messages = messages;
    }

    public List<SendMessageVo> getConversationMessages() {
        return conversationMessages;
    }

    public void setConversationMessages(List<SendMessageVo> conversationMessages) {
        this.conversationMessages = conversationMessages;
    }

    public SendMessageVo getBroadcastMessage() {
        return broadcastMessage;
    }

    public void setBroadcastMessage(SendMessageVo broadcastMessage) {
        this.broadcastMessage = broadcastMessage;
    }

    public List<CreateConversationResponceVo> getConversations() {
        return conversations;
    }

    public void setConversations(List<CreateConversationResponceVo> conversations) {
        this.conversations = conversations;
    }

    public CreateConversationResponceVo getActiveConversation() {
        return activeConversation;
    }

    public void setActiveConversation(CreateConversationResponceVo activeConversation) {
        this.activeConversation = activeConversation;
    }
}
