/*
 * Gson target for a list of smart-address notes. The outer object holds the
 * smartAddressAnnotations array, and each item carries the address id, the note text, the author's
 * id and name, and the creation time.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnnotationListResponse {

    @SerializedName("smartAddressAnnotations")
    private List<SmartAddressAnnotations> smartAddressAnnotations;

    /**
     * Gson leaves this null, not empty, when the key is missing from the response, so check for
     * null before iterating.
     */
    public List<SmartAddressAnnotations> getSmartAddressAnnotations() {
        return smartAddressAnnotations;
    }

    /**
     * One note on a smart address; createdAt is kept as the text the server sends.
     */
    public static class SmartAddressAnnotations {

        /**
         * Write-only here: it has a setter but no getter, so notes built locally can carry the id,
         * but parsed ones cannot hand it back through this class.
         */
        @SerializedName("smartAddressId")
        private String smartAddressId;

        @SerializedName("annotation")
        private String annotation;

        @SerializedName("userId")
        private String userId;

        @SerializedName("userName")
        private String userName;

        @SerializedName("createdAt")
        private String createdAt;

        public void setSmartAddressId(String smartAddressId) {
            this.smartAddressId = smartAddressId;
        }

        public String getAnnotation() {
            return annotation;
        }

        public void setAnnotation(String annotation) {
            this.annotation = annotation;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
