// Replacement of the app's REST server for tests and the start command, not the real server:
// distances, the grid geocode, and straight-line directions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class Geo {

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Grid code of a point, in 1/10000 degree units: z1 names the 10-degree cell (a letter for the
     * latitude band, a base-36 digit for the longitude band), z2 the 1-degree cell in it, z3 the
     * 0.01-degree cell and z4 the 0.0001-degree cell (latitude digits first).
     */
    static JsonObject encode(double lat, double lng) {
        long la = (long) Math.floor((Math.max(-90, Math.min(89.99999, lat)) + 90) * 10000);
        long lo = (long) Math.floor((((lng + 180) % 360 + 360) % 360) * 10000);
        JsonObject code = new JsonObject();
        code.addProperty("z1", "" + (char) ('A' + la / 100000) + Long.toString(lo / 100000, 36).toUpperCase(Locale.US));
        code.addProperty("z2", "" + la / 10000 % 10 + lo / 10000 % 10);
        code.addProperty("z3", String.format(Locale.US, "%02d%02d", la / 100 % 100, lo / 100 % 100));
        code.addProperty("z4", String.format(Locale.US, "%02d%02d", la % 100, lo % 100));
        code.addProperty("lat", lat);
        code.addProperty("lng", lng);
        code.addProperty("alt", "0");
        JsonObject google = new JsonObject();
        google.addProperty("address", String.format(Locale.US, "%.5f\u00b0%s, %.5f\u00b0%s", Math.abs(lat), lat < 0 ? "S" : "N",
                Math.abs(lng), lng < 0 ? "W" : "E"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.add("geoCode", code);
        o.add("google", google);
        return o;
    }

    /** One route along the straight line, timed at 40 km/h: its line and its one leg's distance and duration (what MapVo reads). */
    static JsonObject directions(String origin, String destination) {
        double[] a = point(origin), b = point(destination);
        long meters = Math.round(miles(a[0], a[1], b[0], b[1]) * 1609.344);
        long seconds = Math.round(meters / (40000 / 3600.0));
        JsonObject leg = new JsonObject();
        leg.add("distance", text(meters < 1000 ? meters + " m" : String.format(Locale.US, "%.1f km", meters / 1000.0)));
        leg.add("duration", text(Math.max(1, Math.round(seconds / 60.0)) + " min"));
        JsonObject line = new JsonObject();
        line.addProperty("points", polyline(a, b));
        JsonObject route = new JsonObject();
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        route.add("overview_polyline", line);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject o = new JsonObject();
        o.add("routes", routes);
        return o;
    }

    private static double[] point(String s) {
        try {
            String[] p = s.split(",");
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (RuntimeException e) {
            throw new Http.Fail(400, "origin and destination must be \"lat,lng\"");
        }
    }

    private static JsonObject text(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        return o;
    }

    /** The encoded-polyline format of the maps web services (1e-5 degrees, zig-zag, 5-bit chunks). */
    static String polyline(double[]... pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            chunk(lat - lastLat, sb);
            chunk(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void chunk(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
