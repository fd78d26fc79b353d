/*
 * Request body holding one statusId. The field is an int, so it is sent as 0 when never set.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class StatusRequest {

    @SerializedName("statusId")
    private int statusId;

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
