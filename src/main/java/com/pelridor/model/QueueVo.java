package com.pelridor.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One media upload in the offline queue (table QueueVo). status stays false while the row waits
 * for upload and is set true once the uploads have failed too often.
 */
@Entity
public class QueueVo {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String messageId;

    private String conversationId;

    private String localURL;

    /**
     * Room stores booleans as INTEGER 0 or 1, so queries on this column compare against 0 and 1.
     */
    private boolean status;

    /**
     * errorStatus and error are separate from status, and nothing here keeps them in step, so
     * callers must set each one themselves.
     */
    private boolean errorStatus;

    private String error;

    private String messageRandomUniqueId;

    private int type;

    /**
     * Starts at 0 for a new object. No increment or limit lives in this class, so any code that
     * retries must raise the counter and save the row itself.
     */
    private int uploadCounter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getLocalURL() {
        return localURL;
    }

    public void setLocalURL(String localURL) {
        this.localURL = localURL;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(boolean errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessageRandomUniqueId() {
        return messageRandomUniqueId;
    }

    public void setMessageRandomUniqueId(String messageRandomUniqueId) {
        this.messageRandomUniqueId = messageRandomUniqueId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadCounter() {
        return uploadCounter;
    }

    public void setUploadCounter(int uploadCounter) {
        this.uploadCounter = uploadCounter;
    }
}
