// Replacement of the app's REST server for tests and the start command, not the real server:
// request parsing (path, query, JSON, multipart) and answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses each request once into Req: the method is upper-cased, path segments are URL-decoded with
 * a literal plus kept, a query key without '=' maps to an empty string, and the whole body is read
 * up front. Handlers match routes with is, which stores the '*' segments for p only when the match
 * succeeds. They read the body through json or multipart and answer through send. send serializes
 * a JsonElement with GSON or writes a Raw, and it turns a Raw with a location into a 302 redirect.
 * json, multipart and num throw Fail on bad input. str, num and bool read fields that may arrive
 * as strings, numbers or booleans, and str takes the first key that is present and not null.
 */
final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An error answer: the status code and {"message": ...}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A non-JSON answer: bytes with a content type, or a redirect when location is set. */
    static final class Raw {
        final String type, location;
        final byte[] data;

        Raw(String type, byte[] data, String location) {
            this.type = type;
            this.data = data;
            this.location = location;
        }
    }

    static final class Part {
        final String fileName, type;
        final byte[] data;

        Part(String fileName, String type, byte[] data) {
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Req {
        final HttpExchange ex;
        final String method;
        final String[] segs;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        private String[] params = new String[0];

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            segs = path.isEmpty() ? new String[0] : path.split("/+");
            for (int i = 0; i < segs.length; i++) segs[i] = decode(segs[i]);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                if (!kv.isEmpty()) query.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
            }
            body = ex.getRequestBody().readAllBytes();
        }

        private static String decode(String s) {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        /** Matches verb and path; each '*' takes one segment, read back with p(i). */
        boolean is(String verb, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(verb) || p.length != segs.length) return false;
            String[] got = new String[p.length];
            int k = 0;
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) got[k++] = segs[i];
                else if (!p[i].equals(segs[i])) return false;
            }
            params = got;
            return true;
        }

        String p(int i) {
            return params[i];
        }

        String q(String key) {
            return query.get(key);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** host:port as the client reached this server, for absolute URLs in answers. */
        String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        }

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            try {
                return JsonParser.parseString(s).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "The request body is not a JSON object");
            }
        }

        Map<String, Part> multipart() {
            String ct = String.valueOf(header("Content-Type"));
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (!ct.startsWith("multipart/") || !bm.find()) throw new Fail(400, "Expected a multipart body");
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Part> parts = new HashMap<>();
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || body[start] == '-') break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
                if (next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = attr(head, "[; ]name"), type = attr(head, "(?i)content-type: *([^\\r\\n]+)");
                if (name != null) parts.put(name, new Part(attr(head, "filename"), type, Arrays.copyOfRange(body, headEnd + 4, next - 2)));
                pos = next;
            }
            return parts;
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile(key.contains("(") ? key : key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1).trim() : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        void send(int code, Object out) throws IOException {
            byte[] data;
            String type = "application/json; charset=utf-8";
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                data = raw.data;
                type = raw.type;
                if (raw.location != null) {
                    ex.getResponseHeaders().set("Location", raw.location);
                    code = 302;
                }
            } else {
                data = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    // Reading request fields that may come as JSON strings, numbers or booleans.

    static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
        return null;
    }

    static double num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " must be a number");
        }
    }

    static boolean bool(JsonObject o, String... keys) {
        String s = str(o, keys);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
