/*
 * Keeps the JSON field names for user, email, password and verification data as string constants,
 * so each key is spelled in one place.
 */
package com.pelridor.network;

public class JsonKeyConstant {


    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_OLD_PASSWORD = "oldPassword";
    public static final String KEY_NEW_PASSWORD = "newPassword";
    public static final String KEY_IS_USER_VERIFY = "isUserVerify";
}
