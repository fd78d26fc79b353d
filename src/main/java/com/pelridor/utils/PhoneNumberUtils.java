package com.pelridor.utils;

public class PhoneNumberUtils {

    /**
     * The dial code a phone number starts with, as "+" and the digits (e.g. "+91" for
     * "+919876543210"), chosen among the "dial,ISO" entries of countryCodes, the longest that
     * matches. A number without a leading "+" or with no known code gives "".
     */
    public static String getPhoneNumberCountryCode(String[] countryCodes, String phone) {
        String code = "";
        if (phone == null) return code;
        phone = phone.replaceAll("[\\s()-]", "");
        for (String countryCode : countryCodes) {
            String dialCode = "+" + countryCode.split(",")[0];
            if (phone.startsWith(dialCode) && dialCode.length() > code.length())
                code = dialCode;
        }
        return code;
    }
}
