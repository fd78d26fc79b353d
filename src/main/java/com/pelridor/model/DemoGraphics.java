package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so a round trip yields an empty instance.
 */
public class DemoGraphics implements Parcelable {
    public DemoGraphics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    protected DemoGraphics(Parcel in) {
    }

    @Override
    public String toString() {
        return "DemoGraphics{}";
    }


    public static final Creator<DemoGraphics> CREATOR = new Creator<DemoGraphics>() {
        @Override
        public DemoGraphics createFromParcel(Parcel in) {
            return new DemoGraphics(in);
        }

        @Override
        public DemoGraphics[] newArray(int size) {
            return new DemoGraphics[size];
        }
    };
}
