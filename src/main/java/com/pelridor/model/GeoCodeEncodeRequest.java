/*
 * Holds a geocode response parsed by Gson: a status string, a Google block carrying one address,
 * and a Geocode with four code parts, coordinates and alt. Geocode also joins its four parts into
 * a single dotted code, either on one line or with one part per line.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class GeoCodeEncodeRequest {

    @SerializedName("status")
    public String status;

    @SerializedName("geoCode")
    public Geocode geoCode;

    @SerializedName("google")
    public Google google;

    public Google getGoogle() {
        return google;
    }

    public void setGoogle(Google google) {
        this.google = google;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Geocode getGeoCode() {
        return geoCode;
    }

    public void setGeoCode(Geocode geoCode) {
        this.geoCode = geoCode;
    }

    public static class Google {
        @SerializedName("address")
        public String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class Geocode {

        @SerializedName("z1")
        public String z1;

        @SerializedName("lng")
        public double lng;

        @SerializedName("z2")
        public String z2;

        @SerializedName("alt")
        public String alt;

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getZ1() {
            return z1;
        }

        public void setZ1(String z1) {
            this.z1 = z1;
        }

        public String getZ2() {
            return z2;
        }

        public void setZ2(String z2) {
            this.z2 = z2;
        }

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public String getZ3() {
            return z3;
        }

        public void setZ3(String z3) {
            this.z3 = z3;
        }

        public String getZ4() {
            return z4;
        }

        public void setZ4(String z4) {
            this.z4 = z4;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * z3, z4 and lat are declared after the accessors but Gson binds them like the others, and
         * lat and lng stay 0.0 when their keys are missing.
         */
        @SerializedName("z3")
        public String z3;

        @SerializedName("z4")
        public String z4;

        @SerializedName("lat")
        public double lat;

        /**
         * Joins the four parts with dots, so z1="a", z2="b", z3="c" and z4="d" give "a.b.c.d".
         * Every part must be non-null, because String.concat throws NullPointerException on a null
         * receiver or argument.
         */
        public String getZoomCode() {
            return z1.concat(".").concat(z2).concat(".").concat(z3).concat(".").concat(z4);
        }

        /**
         * Does the same join but puts a newline after each dot, so the example above becomes
         * "a.\nb.\nc.\nd": four lines, with no dot after the last part.
         */
        public String getZoomCodeWithSeprateLine() {
            return z1.concat(".\n").concat(z2).concat(".\n").concat(z3).concat(".\n").concat(z4);
        }
    }
}
