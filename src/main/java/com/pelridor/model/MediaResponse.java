/*
 * Holds the single mediaUrl string that Gson reads from a reply; it is null when the key is
 * missing.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class MediaResponse {
    @SerializedName("mediaUrl")
    private String mediaUrl;

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
    public String getMediaUrl() {
        return mediaUrl;
    }
}
