/*
 * Fixed author record for ChatKit that can also travel in a Bundle. Its four fields are written to
 * and read from a Parcel in the same order.
 */
package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat message as ChatKit sees it. The id decides the side of the bubble: it is
 * compared with the sender id the adapter was built with.
 */
public class ChatUser implements IUser, Parcelable {

    private String id;

    private String name;

    private String avatar;

    private boolean online;

    public ChatUser(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * Must read in the same order writeToParcel writes: id, name, avatar, then online as one byte
     * where any non-zero value means true.
     */
    protected ChatUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        online = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        // online is stored as byte 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte(online ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can rebuild single ChatUser objects and arrays from a
     * Parcel.
     */
    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel in) {
            return new ChatUser(in);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
