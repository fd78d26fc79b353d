/*
 * Plain holder with no Gson annotations, filled through its setters. Implementing Parent lets it
 * sit in the same list as other Parent types such as ListHeader.
 */
package com.pelridor.model;

import com.pelridor.Interface.Parent;

/**
 * A device contact who is not a user yet.
 */
public class NonUser implements Parent {

    private String name;

    /**
     * Kept apart from countryCode; nothing here joins the two or checks their format.
     */
    private String mobile;

    private String countryCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
