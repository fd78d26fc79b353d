/*
 * Extends CommonVo with one conversationId read from the JSON key of that name, so a single Gson
 * parse fills both the inherited fields and the id.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class CreateConversationResponse extends CommonVo {

    @SerializedName("conversationId")
    private String conversationId;

    public void setConversationId(String conversationId){
        this.conversationId = conversationId;
    }

    public String getConversationId(){
        return conversationId;
    }
}
