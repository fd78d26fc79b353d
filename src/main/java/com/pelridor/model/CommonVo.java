package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the server's answers: its "message" text. getMessage and getsMessage read the same field.
 */
public class CommonVo {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getsMessage() {
        return message;
    }
}
