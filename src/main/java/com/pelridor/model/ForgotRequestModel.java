/*
 * Request body pairing a mobile number with its country code, which Gson writes under the mobile
 * and countryCode keys.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ForgotRequestModel {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("countryCode")
    private String countryCode;

    /**
     * A field that is never set stays null, and Gson's default output then leaves its key out.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
