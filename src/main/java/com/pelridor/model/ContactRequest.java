/*
 * Request body that carries a conversation id, a search text and an isDelete flag, each written by
 * Gson under its SerializedName key.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ContactRequest {

    @SerializedName("conversationId")
    private String conversationId;

    /**
     * This class has no setter for isDelete, so every request built through it sends false.
     */
    @SerializedName("isDelete")
    private boolean isDelete = false;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @SerializedName("searchText")
    private String searchText;


    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
