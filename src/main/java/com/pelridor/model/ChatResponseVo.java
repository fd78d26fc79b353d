/*
 * Gson target for a batch of chat messages under the "messages" key.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatResponseVo {

    @SerializedName("messages")
    private List<SendMessageVo> messages;

    public List<SendMessageVo> getMessages() {
        return messages;
    }
}
