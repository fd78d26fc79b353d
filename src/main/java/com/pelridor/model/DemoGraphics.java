package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so a round trip yields an empty instance. It is also Serializable, as the Friend and user records
 * that hold it are put into Bundles that way.
 */
public class DemoGraphics implements Parcelable, Serializable {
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
