/*
 * One object serves two roles: it is Parcelable so it can pass between screens, and it is a Gson
 * body whose four strings use their SerializedName keys. writeToParcel and the Parcel constructor
 * must keep the order countryCode, mobile, password, userName. Changing the order on one side only
 * would shift values into the wrong fields.
 */
package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The number being signed in, handed to the code screen in a Bundle and then sent to signup.
 */
public class UserSignUpRequest implements Parcelable {

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("userName")
    private String userName;

    /**
     * Empty constructor for code that fills the object through its setters.
     */
    public UserSignUpRequest() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Reads in the order writeToParcel writes. readString returns null where a null was written,
     * so fields that were unset stay null.
     */
    protected UserSignUpRequest(Parcel in) {
        countryCode = in.readString();
        mobile = in.readString();
        password = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(mobile);
        dest.writeString(password);
        dest.writeString(userName);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel, so it must stay
     * public, static and final.
     */
    public static final Creator<UserSignUpRequest> CREATOR = new Creator<UserSignUpRequest>() {
        @Override
        public UserSignUpRequest createFromParcel(Parcel in) {
            return new UserSignUpRequest(in);
        }

        @Override
        public UserSignUpRequest[] newArray(int size) {
            return new UserSignUpRequest[size];
        }
    };
}
