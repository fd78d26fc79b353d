/*
 * Gson maps the smart-address response onto SmartAddresses and its nested Name, Address, Contact,
 * ZoomCode and GeoLocation classes. Each nested class implements Serializable, because
 * SmartAddresses writes itself to a Parcel through Java serialization. A nested type that is not
 * serializable would make writeSerializable fail. Gson fills the fields by reflection, so the
 * classes have getters only and no setters. The outer class is not parceled itself; only its list
 * items are.
 */
package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyAddressResponceVo {

    /**
     * Null when the response has no smartAddresses key. Gson builds an ArrayList here because the
     * field's declared type is that concrete class.
     */
    @SerializedName("smartAddresses")
    private ArrayList<SmartAddresses> smartAddresses;

    public ArrayList<SmartAddresses> getSmartAddresses() {
        return smartAddresses;
    }

    /**
     * One smart address. It goes into Bundles both as Serializable and as Parcelable; the Parcel
     * form carries the serialized object, so the two always hold the same fields. owner,
     * geoLocation and zoomCode are also read directly as fields.
     */
    public static class SmartAddresses implements Serializable, Parcelable {

        @SerializedName("id")
        private String id;

        @SerializedName("owner")
        public String owner;

        @SerializedName("displayName")
        private String displayName;

        @SerializedName("hashTag")
        private String hashTag;

        @SerializedName("name")
        private Name name;

        @SerializedName("address")
        private Address address;

        @SerializedName("contact")
        private Contact contact;

        @SerializedName("instruction")
        private String instruction;

        @SerializedName("mobility")
        private String mobility;

        @SerializedName("barCode")
        private String barCode;

        @SerializedName("zoomCode")
        public ZoomCode zoomCode;

        @SerializedName("geoLocation")
        public GeoLocation geoLocation;

        /**
         * A missing key leaves these booleans false, so an absent value and a false value look the
         * same.
         */
        @SerializedName("shareable")
        private boolean shareable;

        @SerializedName("homeLocation")
        private boolean homeLocation;

        public String getId() {
            return id;
        }

        public String getOwner() {
            return owner;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getHashTag() {
            return hashTag;
        }

        public Name getName() {
            return name;
        }

        public Address getAddress() {
            return address;
        }

        public Contact getContact() {
            return contact;
        }

        public String getInstruction() {
            return instruction;
        }

        public String getMobility() {
            return mobility;
        }

        public String getBarCode() {
            return barCode;
        }

        public ZoomCode getZoomCode() {
            return zoomCode;
        }

        public GeoLocation getGeoLocation() {
            return geoLocation;
        }

        public boolean isShareable() {
            return shareable;
        }

        public boolean isHomeLocation() {
            return homeLocation;
        }

        /**
         * No file descriptors are written, so this returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the whole object graph with Java serialization, including every nested
            // object. Any new field must therefore be of a Serializable type, or parceling breaks.
            dest.writeSerializable(this);
        }

        /**
         * Android finds this public static field by name. The cast below holds because
         * writeToParcel writes nothing but this SmartAddresses.
         */
        public static final Creator<SmartAddresses> CREATOR = new Creator<SmartAddresses>() {
            @Override
            public SmartAddresses createFromParcel(Parcel in) {
                // Deserialization builds a new object graph, so the caller gets a copy, not the
                // instance that was written.
                return (SmartAddresses) in.readSerializable();
            }

            @Override
            public SmartAddresses[] newArray(int size) {
                return new SmartAddresses[size];
            }
        };

        /**
         * Serializable so it can travel inside the serialized Parcel form of SmartAddresses.
         */
        public static class Name implements Serializable {

            @SerializedName("first")
            private String first;

            @SerializedName("middle")
            private String middle;

            @SerializedName("last")
            private String last;

            public String getFirst() {
                return first;
            }

            public String getMiddle() {
                return middle;
            }

            public String getLast() {
                return last;
            }
        }

        /**
         * zip is sent as a number and read back as its text.
         */
        public static class Address implements Serializable {

            /**
             * The SerializedName value must match the server's key exactly; on a mismatch Gson
             * leaves the field null.
             */
            @SerializedName("appartment")
            private String appartment;

            @SerializedName("street")
            private String street;

            @SerializedName("street2")
            private String street2;

            @SerializedName("zip")
            private String zip;

            public String getAppartment() {
                return appartment;
            }

            public String getStreet() {
                return street;
            }

            public String getStreet2() {
                return street2;
            }

            public String getZip() {
                return zip;
            }
        }

        /**
         * Serializable for the same reason as Name: it is part of the serialized SmartAddresses
         * graph.
         */
        public static class Contact implements Serializable {

            @SerializedName("email")
            private String email;

            @SerializedName("im")
            private String im;

            @SerializedName("skype")
            private String skype;

            public String getEmail() {
                return email;
            }

            public String getIm() {
                return im;
            }

            public String getSkype() {
                return skype;
            }
        }

        /**
         * Serializable as part of the parceled SmartAddresses graph.
         */
        public static class ZoomCode implements Serializable {

            @SerializedName("z1")
            private String z1;

            @SerializedName("z2")
            private String z2;

            @SerializedName("z3")
            private String z3;

            @SerializedName("z4")
            private String z4;

            /**
             * lat and lng are primitives, so a missing key reads as 0.0, which cannot be told
             * apart from a real zero coordinate.
             */
            @SerializedName("lat")
            private double lat;

            @SerializedName("lng")
            private double lng;

            public String getZ1() {
                return z1;
            }

            public String getZ2() {
                return z2;
            }

            public String getZ3() {
                return z3;
            }

            public String getZ4() {
                return z4;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }

        /**
         * Serializable for the same reason as the other nested classes. Its lat and lng also read
         * as 0.0 when their keys are missing.
         */
        public static class GeoLocation implements Serializable {

            @SerializedName("lat")
            public double lat;

            @SerializedName("lng")
            public double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
