/*
 * Describes one user record received from JSON and passed through Android Parcels, carrying
 * identity, contact details, coordinates, distance and a set of status flags. Gson fills the
 * annotated fields by key. writeToParcel and the Parcel constructor copy every field in one fixed
 * order, including the unannotated check flag. The class also implements Serializable and Parent,
 * so the same object can travel by Java serialization or stand wherever a Parent is expected.
 */
package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelridor.Interface.Parent;

import java.io.Serializable;

public class Friend implements Serializable, Parent, Parcelable {

    @SerializedName("otherConversationMemberFlag")
    private int otherConversationMemberFlag;

    @SerializedName("isFirstLogin")
    private boolean isFirstLogin;

    /**
     * demoGraphics is a nested Parcelable: writeParcelable puts it into the parcel and its own
     * CREATOR rebuilds it, and it may be null on either side.
     */
    @SerializedName("demoGraphics")
    private DemoGraphics demoGraphics;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("profileImage")
    private String profileImage;

    @SerializedName("isVisible")
    private boolean isVisible;

    /**
     * The empty-string default applies to new Friend() and to JSON that lacks the key, since Gson
     * runs the no-argument constructor; an explicit JSON null still overwrites it with null.
     */
    @SerializedName("userName")
    private String userName = "";

    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("userId")
    private String userId;

    @SerializedName("activeConversationId")
    private String activeConversationId;

    @SerializedName("createdAt")
    private long createdAt;

    @SerializedName("isUserVerify")
    private boolean isUserVerify;

    @SerializedName("statusId")
    private int statusId;

    @SerializedName("isOwner")
    private boolean isOwner;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("isDriver")
    private boolean isDriver;

    @SerializedName("email")
    private String email;

    @SerializedName("updatedAt")
    private long updatedAt;

    @SerializedName("longitude")
    private double longitude;

    /**
     * distance is a plain double copied from the JSON; nothing here computes it from latitude and
     * longitude.
     */
    @SerializedName("distance")
    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    private boolean check;

    public void setOtherConversationMemberFlag(int otherConversationMemberFlag) {
        this.otherConversationMemberFlag = otherConversationMemberFlag;
    }

    public int getOtherConversationMemberFlag() {
        return otherConversationMemberFlag;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public boolean isIsFirstLogin() {
        return isFirstLogin;
    }

    public void setDemoGraphics(DemoGraphics demoGraphics) {
        this.demoGraphics = demoGraphics;
    }

    public DemoGraphics getDemoGraphics() {
        return demoGraphics;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isIsVisible() {
        return isVisible;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isIsActive() {
        return isActive;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setActiveConversationId(String activeConversationId) {
        this.activeConversationId = activeConversationId;
    }

    public String getActiveConversationId() {
        return activeConversationId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setIsUserVerify(boolean isUserVerify) {
        this.isUserVerify = isUserVerify;
    }

    public boolean isIsUserVerify() {
        return isUserVerify;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isIsOwner() {
        return isOwner;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setIsDriver(boolean isDriver) {
        this.isDriver = isDriver;
    }

    public boolean isIsDriver() {
        return isDriver;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // Returns only userId, so printing or concatenating a Friend shows its id alone, and the
        // result is null if userId was never set.
        return userId;
    }

    public Friend() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so adding, removing or reordering a field in one method without the other shifts every later
     * read and corrupts the object.
     */
    protected Friend(Parcel in) {
        otherConversationMemberFlag = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true; isFirstLogin written as 1 therefore returns as true.
        isFirstLogin = in.readByte() != 0;
        demoGraphics = in.readParcelable(DemoGraphics.class.getClassLoader());
        latitude = in.readDouble();
        mobile = in.readString();
        profileImage = in.readString();
        isVisible = in.readByte() != 0;
        userName = in.readString();
        isActive = in.readByte() != 0;
        userId = in.readString();
        activeConversationId = in.readString();
        createdAt = in.readLong();
        isUserVerify = in.readByte() != 0;
        statusId = in.readInt();
        isOwner = in.readByte() != 0;
        countryCode = in.readString();
        isDriver = in.readByte() != 0;
        email = in.readString();
        updatedAt = in.readLong();
        longitude = in.readDouble();
        distance = in.readDouble();
        check = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: an int flag, booleans as bytes, then strings,
        // longs and doubles exactly as listed, ending with distance and then check.
        dest.writeInt(otherConversationMemberFlag);
        dest.writeByte((byte) (isFirstLogin ? 1 : 0));
        // flags is passed on so the nested DemoGraphics is written with the same parcelable flags
        // as the outer call.
        dest.writeParcelable(demoGraphics, flags);
        dest.writeDouble(latitude);
        dest.writeString(mobile);
        dest.writeString(profileImage);
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeString(userName);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(userId);
        dest.writeString(activeConversationId);
        dest.writeLong(createdAt);
        dest.writeByte((byte) (isUserVerify ? 1 : 0));
        dest.writeInt(statusId);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeString(countryCode);
        dest.writeByte((byte) (isDriver ? 1 : 0));
        dest.writeString(email);
        dest.writeLong(updatedAt);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Friend objects and arrays from a
     * Parcel; each object is handed to the Parcel constructor above.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
}
