/*
 * Body for creating or updating a smart address. Name, address, contact, zoom code and geolocation
 * each go as a nested object under its shown key. The caller fills a fresh instance through
 * setters only, since nothing here reads a value back. Unset strings and objects stay null, which
 * Gson leaves out unless it is set to serialize nulls. Unset primitives are always sent, as 0, 0.0
 * or false.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body that creates or updates a smart address; its keys are the ones MyAddressResponceVo reads.
 */
public class CreateSARequestVO {

    @SerializedName("displayName")
    private String displayName;

    /**
     * The setter is spelled setHashtag, but it fills this field, which goes out under "hashTag".
     */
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
    private Zoomcode zoomCode;

    @SerializedName("geoLocation")
    private Geolocation geoLocation;

    /**
     * shareable and homeLocation always appear in the JSON, false when never set, so an update
     * that skips them still sends false.
     */
    @SerializedName("shareable")
    private boolean shareable;

    @SerializedName("homeLocation")
    private boolean homeLocation;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHashtag(String hashTag) {
        this.hashTag = hashTag;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setMobility(String mobility) {
        this.mobility = mobility;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setZoomCode(Zoomcode zoomCode) {
        this.zoomCode = zoomCode;
    }

    public void setGeoLocation(Geolocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public void setHomeLocation(boolean homeLocation) {
        this.homeLocation = homeLocation;
    }

    public static class Name {

        @SerializedName("first")
        private String first;

        @SerializedName("middle")
        private String middle;

        @SerializedName("last")
        private String last;

        public void setFirst(String first) {
            this.first = first;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public void setLast(String last) {
            this.last = last;
        }
    }

    /**
     * zip is sent as a number; it stays 0 when the field is left empty.
     */
    public static class Address {

        /**
         * The JSON key is spelled "appartment". Renaming the Java field is harmless only while the
         * annotation keeps that key.
         */
        @SerializedName("appartment")
        private String appartment;

        @SerializedName("street")
        private String street;

        @SerializedName("street2")
        private String street2;

        /**
         * An int keeps no leading zeros: a zip typed as 01234 and parsed to an int is sent as
         * 1234.
         */
        @SerializedName("zip")
        private int zip;

        public void setAppartment(String appartment) {
            this.appartment = appartment;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setStreet2(String street2) {
            this.street2 = street2;
        }

        public void setZip(int zip) {
            this.zip = zip;
        }
    }

    public static class Contact {

        @SerializedName("email")
        private String email;

        @SerializedName("im")
        private String im;

        @SerializedName("skype")
        private String skype;

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIm(String im) {
            this.im = im;
        }

        public void setSkype(String skype) {
            this.skype = skype;
        }
    }

    /**
     * Four text parts, z1 to z4, plus a point. lat and lng default to 0.0, so an unset point is
     * sent as 0,0 rather than left out.
     */
    public static class Zoomcode {

        @SerializedName("z1")
        private String z1;

        @SerializedName("z2")
        private String z2;

        @SerializedName("z3")
        private String z3;

        @SerializedName("z4")
        private String z4;

        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        public void setZ1(String z1) {
            this.z1 = z1;
        }

        public void setZ2(String z2) {
            this.z2 = z2;
        }

        public void setZ3(String z3) {
            this.z3 = z3;
        }

        public void setZ4(String z4) {
            this.z4 = z4;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * Its own lat/lng pair, apart from Zoomcode's: both use the keys "lat" and "lng" but sit under
     * different parents, geoLocation and zoomCode.
     */
    public static class Geolocation {

        @SerializedName("lat")
        private double lat;

        @SerializedName("lng")
        private double lng;

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
