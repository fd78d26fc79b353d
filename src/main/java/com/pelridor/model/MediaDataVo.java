/*
 * Parcelable holder that lets a media item travel in an Intent or a Bundle. writeToParcel and the
 * Parcel constructor must keep the same order, path then type, or the values are read into the
 * wrong fields.
 */
package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file to show full screen: its path or URL and its message type (2 video, 3 voice,
 * 4 image).
 */
public class MediaDataVo implements Parcelable {

    private String path;

    private int type;

    public MediaDataVo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads in the exact order that writeToParcel writes: the string first, then the int.
     */
    protected MediaDataVo(Parcel in) {
        path = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<MediaDataVo> CREATOR = new Creator<MediaDataVo>() {
        @Override
        public MediaDataVo createFromParcel(Parcel in) {
            return new MediaDataVo(in);
        }

        @Override
        public MediaDataVo[] newArray(int size) {
            return new MediaDataVo[size];
        }
    };
}
