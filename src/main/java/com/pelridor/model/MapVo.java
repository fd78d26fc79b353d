/*
 * Gson maps the directions JSON onto nested classes: each route holds an encoded overview polyline
 * and a list of legs, and a leg's distance and duration keep only their text form.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the directions answer: the first route's line and its first leg's distance and duration
 * are shown by ShowRouteFragment.
 */
public class MapVo {

    @SerializedName("routes")
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        /**
         * Only the points string of overview_polyline is mapped; Gson ignores any other key in
         * that object.
         */
        @SerializedName("overview_polyline")
        private Polyline overviewPolyline;

        /**
         * Any of these lists is null when its key is missing, so code that reads the first element
         * must check for null and for an empty list first.
         */
        @SerializedName("legs")
        private List<Leg> legs;

        public Polyline getOverviewPolyline() {
            return overviewPolyline;
        }

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Polyline {
        @SerializedName("points")
        private String points;

        public String getPoints() {
            return points;
        }
    }

    public static class Leg {
        @SerializedName("distance")
        private TextValue distance;

        @SerializedName("duration")
        private TextValue duration;

        public TextValue getDistance() {
            return distance;
        }

        public TextValue getDuration() {
            return duration;
        }
    }

    /**
     * Only the readable text is mapped; any other key sent beside it is dropped.
     */
    public static class TextValue {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
