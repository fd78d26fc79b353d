/*
 * Holds one conversation message as Gson reads it from JSON: each @SerializedName key maps onto
 * the private field of the same name. Gson sets those fields directly, so the getters and setters
 * serve only the app's own code. A key missing from the JSON leaves its field at the Java default,
 * which is 0 for the counts, type and timestamps and null for the strings.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ConversationMessage {

    /**
     * The image, video and audio counts are separate ints, and nothing in this class ties them to
     * mediaUrl or fileExtension, so a message can carry counts with a null URL or the reverse.
     */
    @SerializedName("imageCount")
    private int imageCount;

    @SerializedName("videoCount")
    private int videoCount;

    /**
     * createdAt and updatedAt are raw long values copied as sent; this class does no unit or time
     * zone conversion.
     */
    @SerializedName("createdAt")
    private long createdAt;

    @SerializedName("mediaUrl")
    private String mediaUrl;

    @SerializedName("conversationMessageId")
    private String conversationMessageId;

    @SerializedName("audioCount")
    private int audioCount;

    @SerializedName("conversationId")
    private String conversationId;

    @SerializedName("fileExtension")
    private String fileExtension;

    @SerializedName("messageSentById")
    private String messageSentById;

    @SerializedName("message")
    private String message;

    /**
     * type is an int code read straight from JSON; the class defines no constants for it, so its
     * meaning lives with whatever reads getType.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("updatedAt")
    private long updatedAt;

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setConversationMessageId(String conversationMessageId) {
        this.conversationMessageId = conversationMessageId;
    }

    public String getConversationMessageId() {
        return conversationMessageId;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setMessageSentById(String messageSentById) {
        this.messageSentById = messageSentById;
    }

    public String getMessageSentById() {
        return messageSentById;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
