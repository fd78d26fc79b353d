/*
 * Request body with a country code and a mobile number. It has setters only: callers fill it, and
 * Gson reads the fields by reflection.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class InviteGoGeoRequestVO {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("mobile")
    private String mobile;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
