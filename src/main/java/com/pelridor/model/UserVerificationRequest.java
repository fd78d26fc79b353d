/*
 * A request body carrying two flags, isVisible and isUserVerify, which Gson writes under those
 * keys. Both stay false unless set through their setters.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UserVerificationRequest {

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @SerializedName("isVisible")
    private boolean isVisible;

    public boolean isIsUserVerify() {
        return isUserVerify;
    }

    public void setIsUserVerify(boolean isUserVerify) {
        this.isUserVerify = isUserVerify;
    }

    @SerializedName("isUserVerify")
    private boolean isUserVerify;

}
