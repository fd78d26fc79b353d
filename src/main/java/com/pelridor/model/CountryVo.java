/*
 * Holds a country's code, name and dial code parsed from JSON, plus an int Type that marks the row
 * as a header or a child.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class CountryVo {

    @SerializedName("code")
    public String countrycode;


    @SerializedName("name")
    public String countryName;

    @SerializedName("dial_code")
    public String countryDialCode;

    /**
     * Each new instance copies CHILD_TYPE, which has no initializer and so is 0, and
     * setType(HEADER_TYPE) marks a header with 1. Gson skips the static fields but binds Type to
     * the key "Type".
     */
    public int Type =CHILD_TYPE;
    public static int HEADER_TYPE =1;
    public static int CHILD_TYPE;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCountryName()

    {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryDialCode() {
        return countryDialCode;
    }

    public void setCountryDialCode(String countryDialCode) {
        this.countryDialCode = countryDialCode;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }
}
