// Replacement of the app's REST server for tests and the start command, not the real server:
// the in-memory data (users, sessions, friends, conversations, messages, media, smart
// addresses) and what each endpoint does with it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Http.bool;
import static stubserver.Http.empty;
import static stubserver.Http.message;
import static stubserver.Http.num;
import static stubserver.Http.str;

final class State {

    static final int INVITED = 0, JOINED = 1, LEFT = 2;
    /** The server's own list of availability statuses; statusId is the position + 1. */
    static final String[] STATUSES = {"Available", "Busy", "In a meeting", "At work", "Sleeping", "Do not disturb"};

    static final class User {
        String id, countryCode, mobile, userName, email, password, profileImage, activeConv, deviceToken;
        boolean visible = true, verified, hasLocation;
        int statusId = 1, deviceOs;
        double lat, lng;
        long createdAt, updatedAt;
        final Set<String> friends = new LinkedHashSet<>(), blocked = new LinkedHashSet<>();
    }

    static final class Conv {
        String id, ownerId, groupName, smartAddressId;
        int type;
        boolean locationAdded, broadcast, ended;
        double lat, lng;
        long createdAt, updatedAt;
        final Map<String, Integer> members = new LinkedHashMap<>();
    }

    static final class Msg {
        String id, convId, senderId, text, smartAddressId, mediaUrl, fileExtension;
        int type;
        boolean broadcast;
        long createdAt, updatedAt;
    }

    static final class FriendRequest {
        String id, from, to;
        int status;
        long createdAt, updatedAt;
    }

    String androidVersion = System.getProperty("stubserver.androidVersion", "40");
    private long seq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<FriendRequest> requests = new ArrayList<>();
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();
    private final Map<String, Set<String>> savedAddresses = new HashMap<>();
    private final Map<String, List<JsonObject>> annotations = new HashMap<>();
    private final Map<String, Http.Raw> media = new HashMap<>();
    private final Map<String, Long> lastRead = new HashMap<>();
    private final List<String> tinyUrls = new ArrayList<>();

    private String nextId() {
        return String.valueOf(++seq);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    // ---------------------------------------------------------------- sign-in and sessions

    User auth(String token) {
        String id = token == null ? null : sessions.get(token.trim());
        if (id == null) throw new Http.Fail(401, "Missing or invalid session token");
        return users.get(id);
    }

    private User findByNumber(String countryCode, String mobile) {
        String cc = digits(countryCode), m = digits(mobile);
        for (User u : users.values()) {
            if (digits(u.mobile).equals(m) && (cc.isEmpty() || digits(u.countryCode).equals(cc))) return u;
        }
        return null;
    }

    private User newUser(String countryCode, String mobile) {
        if (empty(mobile)) throw new Http.Fail(400, "mobile is required");
        User u = new User();
        u.id = nextId();
        u.countryCode = countryCode;
        u.mobile = mobile;
        u.createdAt = u.updatedAt = now();
        users.put(u.id, u);
        return u;
    }

    private String newSession(User u) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, u.id);
        return token;
    }

    JsonObject phoneLogin(JsonObject b) {
        User u = findByNumber(str(b, "countryCode"), str(b, "mobile"));
        boolean old = u != null;
        if (u == null) u = newUser(str(b, "countryCode"), str(b, "mobile"));
        u.verified = true;
        return signedIn(u, old);
    }

    private JsonObject signedIn(User u, boolean old) {
        JsonObject o = userJson(u, u);
        o.addProperty("sessionToken", newSession(u));
        o.addProperty("isOldUser", old);
        return o;
    }

    JsonObject signin(JsonObject b) {
        User u = findByNumber(str(b, "countryCode"), str(b, "mobile"));
        if (u == null || u.password == null || !u.password.equals(str(b, "password")))
            throw new Http.Fail(400, "Invalid mobile number or password");
        return signedIn(u, true);
    }

    JsonObject signup(JsonObject b) {
        String password = str(b, "password");
        if (empty(password)) throw new Http.Fail(400, "password is required");
        User u = findByNumber(str(b, "countryCode"), str(b, "mobile"));
        if (u != null && u.password != null) throw new Http.Fail(400, "This mobile number is already registered");
        if (u == null) u = newUser(str(b, "countryCode"), str(b, "mobile"));
        u.password = password;
        if (!empty(str(b, "userName"))) u.userName = str(b, "userName");
        if (!empty(str(b, "email"))) u.email = str(b, "email");
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("sessionToken", newSession(u));
        return o;
    }

    JsonObject forgotPassword(String filter, JsonObject b) {
        User u = findByNumber(str(b, "countryCode"), str(b, "mobile"));
        if (!"forgot".equals(filter) || u == null) throw new Http.Fail(400, "This mobile number is not registered");
        return message("Password reset instructions were sent to +" + digits(u.countryCode) + " " + u.mobile);
    }

    JsonObject deviceVersion(String base) {
        JsonObject o = new JsonObject();
        o.addProperty("androidVersion", androidVersion);
        o.addProperty("androidUrl", System.getProperty("stubserver.androidUrl", base + "download/android"));
        return o;
    }

    JsonObject deviceToken(User me, JsonObject b) {
        me.deviceToken = str(b, "deviceToken");
        me.deviceOs = (int) num(b, "deviceOs");
        return message("Device token saved");
    }

    JsonObject signout(User me, String token, String deviceToken) {
        sessions.remove(token.trim());
        if (deviceToken.equals(me.deviceToken)) me.deviceToken = null;
        return message("Signed out");
    }

    // ---------------------------------------------------------------- profiles

    private boolean blockedBetween(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id.trim());
        if (u == null) throw new Http.Fail(400, "User not found");
        return u;
    }

    /** A user as PelridorUser / Friend carry it; an invisible user's location is kept from others. */
    JsonObject userJson(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.userName);
        o.addProperty("mobile", u.mobile);
        o.addProperty("countryCode", u.countryCode);
        o.addProperty("email", u.email);
        o.addProperty("profileImage", u.profileImage);
        boolean showLocation = u == viewer || u.visible;
        o.addProperty("latitude", showLocation ? u.lat : 0);
        o.addProperty("longitude", showLocation ? u.lng : 0);
        o.addProperty("isVisible", u.visible);
        Conv active = activeConv(u);
        o.addProperty("isActive", active != null);
        o.addProperty("activeConversationId", active == null ? null : active.id);
        o.addProperty("statusId", u.statusId);
        o.addProperty("isUserVerify", u.verified);
        o.addProperty("isFirstLogin", u.userName == null);
        o.addProperty("isDriver", false);
        o.addProperty("otherConversationMemberFlag", 0);
        o.addProperty("createdAt", u.createdAt);
        o.addProperty("updatedAt", u.updatedAt);
        if (viewer != null && viewer != u && showLocation && u.hasLocation && viewer.hasLocation)
            o.addProperty("distance", Geo.miles(viewer.lat, viewer.lng, u.lat, u.lng));
        return o;
    }

    JsonObject profile(User me, String id) {
        return userJson(user(id), me);
    }

    JsonObject updateProfile(User me, Map<String, Http.Part> parts, String base) {
        String name = text(parts, "userName"), email = text(parts, "email");
        String oldPassword = text(parts, "oldPassword"), newPassword = text(parts, "newPassword");
        if (!empty(newPassword)) {
            if (me.password != null && !me.password.equals(oldPassword)) throw new Http.Fail(400, "The old password is incorrect");
            me.password = newPassword;
        }
        if (!empty(name)) me.userName = name.trim();
        if (email != null) me.email = email.trim();
        Http.Part file = parts.get("file");
        if (file != null && file.data.length > 0) me.profileImage = storeMedia("p" + me.id + "-" + nextId(), file);
        me.updatedAt = now();
        return message("Profile updated");
    }

    private static String text(Map<String, Http.Part> parts, String name) {
        return parts.containsKey(name) ? parts.get(name).text() : null;
    }

    /** Keeps the bytes and answers the relative path "media/<name>" that GET serves them under. */
    private String storeMedia(String stem, Http.Part file) {
        String fileName = file.fileName == null ? "" : file.fileName;
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
        String type = URLConnection.guessContentTypeFromName(fileName);
        if (type == null) type = file.type != null && !file.type.contains("*") ? file.type : "application/octet-stream";
        media.put(stem + ext, new Http.Raw(type, file.data, null));
        return "media/" + stem + ext;
    }

    Http.Raw media(String name) {
        Http.Raw raw = media.get(name);
        if (raw == null) throw new Http.Fail(404, "No such media");
        return raw;
    }

    JsonObject updateVisibility(User me, JsonObject b) {
        if (b.has("isVisible")) me.visible = bool(b, "isVisible");
        if (b.has("isUserVerify")) me.verified = bool(b, "isUserVerify");
        me.updatedAt = now();
        return message("Visibility updated");
    }

    JsonObject statusList() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < STATUSES.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("statusId", i + 1);
            s.addProperty("name", STATUSES[i]);
            list.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("status", list);
        return o;
    }

    JsonObject updateStatus(User me, JsonObject b) {
        int id = (int) num(b, "statusId");
        if (id < 1 || id > STATUSES.length) throw new Http.Fail(400, "Unknown statusId");
        me.statusId = id;
        return message("Status updated");
    }

    private void setLocation(User me, double lat, double lng) {
        if (lat == 0 && lng == 0) return;
        me.lat = lat;
        me.lng = lng;
        me.hasLocation = true;
    }

    JsonObject updateLocation(User me, JsonObject b) {
        setLocation(me, num(b, "latitude"), num(b, "longitude"));
        return message("Location updated");
    }

    JsonObject invite(User me, String filter, JsonObject b) {
        if (!"invite".equals(filter) || empty(str(b, "mobile"))) throw new Http.Fail(400, "mobile is required");
        return message("Invitation sent to +" + digits(str(b, "countryCode")) + " " + str(b, "mobile"));
    }

    // ---------------------------------------------------------------- contacts and friends

    JsonObject contacts(User me, JsonObject b) {
        JsonArray found = new JsonArray(), nonUsers = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (String n : String.valueOf(str(b, "searchText")).split(",")) {
            String d = digits(n);
            if (d.isEmpty() || !seen.add(d)) continue;
            User match = null;
            for (User u : users.values()) {
                String m = digits(u.mobile);
                if (!m.isEmpty() && (d.equals(m) || d.equals(digits(u.countryCode) + m))) match = u;
            }
            if (match == null) nonUsers.add(n.trim());
            else if (match != me && !blockedBetween(me, match)) found.add(userJson(match, me));
        }
        JsonObject o = new JsonObject();
        o.add("users", found);
        o.add("nonUsers", nonUsers);
        return o;
    }

    private List<User> friends(User me) {
        List<User> list = new ArrayList<>();
        for (String id : me.friends) if (!blockedBetween(me, users.get(id))) list.add(users.get(id));
        return list;
    }

    JsonObject nearbyFriends(User me, JsonObject b) {
        setLocation(me, num(b, "latitude"), num(b, "longitude"));
        // searchText: the phone's contact numbers, "n1,n2,"; friends among them (all when empty)
        String search = str(b, "searchText");
        Set<String> numbers = new LinkedHashSet<>();
        for (String n : String.valueOf(search).split(",")) numbers.add(digits(n));
        List<User> near = new ArrayList<>();
        for (User f : friends(me)) {
            if (f.visible && f.hasLocation && (empty(search) || numbers.contains(digits(f.mobile)) || numbers.contains(digits(f.countryCode) + digits(f.mobile))))
                near.add(f);
        }
        if (me.hasLocation) near.sort((x, y) -> Double.compare(Geo.miles(me.lat, me.lng, x.lat, x.lng), Geo.miles(me.lat, me.lng, y.lat, y.lng)));
        return listOf("friends", near, me);
    }

    /** The caller's friends; with a conversation id, those not yet in it. */
    JsonObject friendList(User me, String conversationId) {
        Conv c = empty(conversationId) ? null : convs.get(conversationId);
        List<User> list = new ArrayList<>();
        for (User f : friends(me)) if (c == null || !Integer.valueOf(INVITED).equals(c.members.get(f.id)) && !Integer.valueOf(JOINED).equals(c.members.get(f.id))) list.add(f);
        return listOf("friends", list, me);
    }

    private JsonObject listOf(String key, List<User> list, User viewer) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(userJson(u, viewer));
        JsonObject o = new JsonObject();
        o.add(key, a);
        return o;
    }

    JsonObject sendFriendRequest(User me, JsonObject b) {
        String toId = str(b, "requestedusersid", "otheruserid");
        User to = user(toId);
        if (to == me) throw new Http.Fail(400, "You cannot send a friend request to yourself");
        if (me.friends.contains(to.id)) throw new Http.Fail(400, "You are already friends");
        if (blockedBetween(me, to)) throw new Http.Fail(400, "This user cannot be reached");
        FriendRequest r = null;
        for (FriendRequest x : requests) if (x.status == 0 && x.from.equals(me.id) && x.to.equals(to.id)) r = x;
        if (r == null) {
            r = new FriendRequest();
            r.id = nextId();
            r.from = me.id;
            r.to = to.id;
            r.createdAt = r.updatedAt = now();
            requests.add(r);
        }
        JsonObject fr = new JsonObject();
        fr.addProperty("friendrequestid", r.id);
        fr.addProperty("friendrequestorid", r.from);
        fr.addProperty("friendrequestedid", r.to);
        fr.addProperty("nstatus", r.status);
        fr.addProperty("created_at", String.valueOf(r.createdAt));
        fr.addProperty("updated_at", String.valueOf(r.updatedAt));
        JsonArray a = new JsonArray();
        a.add(fr);
        JsonObject o = new JsonObject();
        o.add("friendrequests", a);
        return o;
    }

    JsonObject pendingRequests(User me) {
        List<User> from = new ArrayList<>();
        for (FriendRequest r : requests) if (r.status == 0 && r.to.equals(me.id) && !blockedBetween(me, users.get(r.from))) from.add(users.get(r.from));
        return listOf("users", from, me);
    }

    /** Answers the pending request from userId to the caller. */
    JsonObject answerFriendRequest(User me, JsonObject b) {
        String fromId = str(b, "userId");
        for (FriendRequest r : requests) {
            if (r.status != 0 || !r.to.equals(me.id) || !r.from.equals(fromId)) continue;
            boolean accepted = bool(b, "accepted");
            r.status = accepted ? 1 : 2;
            r.updatedAt = now();
            if (accepted) {
                me.friends.add(r.from);
                users.get(r.from).friends.add(me.id);
            }
            return message(accepted ? "Friend request accepted" : "Friend request rejected");
        }
        throw new Http.Fail(400, "No pending friend request");
    }

    JsonObject unfriend(User me, String otherId) {
        User other = user(otherId);
        me.friends.remove(other.id);
        other.friends.remove(me.id);
        return message("Removed from friends");
    }

    JsonObject block(User me, JsonObject b) {
        User other = user(str(b, "userId"));
        me.blocked.add(other.id);
        JsonObject o = message("User blocked");
        o.addProperty("blockedId", other.id);
        return o;
    }

    JsonObject unblock(User me, JsonObject b) {
        me.blocked.remove(user(str(b, "userId")).id);
        return message("User unblocked");
    }

    JsonObject blockedUsers(User me, String filter) {
        if (!"blocked".equals(filter)) throw new Http.Fail(400, "Unknown filter");
        List<User> list = new ArrayList<>();
        for (String id : me.blocked) list.add(users.get(id));
        return listOf("blockedUsers", list, me);
    }

    // ---------------------------------------------------------------- conversations

    /** The caller's current conversation: joined and not ended. */
    Conv activeConv(User u) {
        Conv c = u.activeConv == null ? null : convs.get(u.activeConv);
        if (c == null || c.ended || !Integer.valueOf(JOINED).equals(c.members.get(u.id))) {
            u.activeConv = null;
            return null;
        }
        return c;
    }

    private Conv conv(User me, String id) {
        Conv c = id == null ? null : convs.get(id);
        if (c == null || !c.members.containsKey(me.id)) throw new Http.Fail(400, "Conversation not found");
        return c;
    }

    private void inviteAll(Conv c, User me, String ids) {
        if (ids == null) return;
        for (String id : ids.split(",")) {
            User u = users.get(id.trim());
            if (u != null && u != me && !blockedBetween(me, u) && !Integer.valueOf(JOINED).equals(c.members.get(u.id))) c.members.put(u.id, INVITED);
        }
    }

    private Conv newConv(User me, String groupName, int type, boolean locationAdded, double lat, double lng) {
        if (activeConv(me) != null) throw new Http.Fail(406, "You already have an active conversation; end it before starting another");
        Conv c = new Conv();
        c.id = nextId();
        c.ownerId = me.id;
        c.groupName = groupName;
        c.type = type;
        c.locationAdded = locationAdded;
        c.lat = lat;
        c.lng = lng;
        c.createdAt = c.updatedAt = now();
        c.members.put(me.id, JOINED);
        convs.put(c.id, c);
        me.activeConv = c.id;
        return c;
    }

    JsonObject createConversation(User me, JsonObject b) {
        Conv c = newConv(me, str(b, "groupName"), b.has("type") ? (int) num(b, "type") : 1,
                bool(b, "locationAdded"), num(b, "latitude"), num(b, "longitude"));
        c.broadcast = bool(b, "broadcast");
        inviteAll(c, me, str(b, "friends"));
        if (!empty(str(b, "message"))) addMessage(c, me, str(b, "message"), 1, c.broadcast, null);
        JsonObject o = new JsonObject();
        o.addProperty("conversationId", c.id);
        return o;
    }

    /** A quick conversation: the message goes to the chosen friends in a new conversation. */
    JsonObject quickConversation(User me, JsonObject b) {
        if (empty(str(b, "message"))) throw new Http.Fail(400, "message is required");
        Conv c = newConv(me, null, 1, false, me.lat, me.lng);
        inviteAll(c, me, str(b, "friends"));
        addMessage(c, me, str(b, "message"), 1, true, null);
        return message("Message sent");
    }

    JsonObject join(User me, String id) {
        Conv c = conv(me, id);
        if (c.ended) throw new Http.Fail(400, "This conversation has ended");
        c.members.put(me.id, JOINED);
        me.activeConv = c.id;
        return message("Joined the conversation");
    }

    JsonObject updateConversation(User me, String id, JsonObject b) {
        Conv c = conv(me, id);
        if (c.ended || !Integer.valueOf(JOINED).equals(c.members.get(me.id))) throw new Http.Fail(400, "This conversation has ended");
        if (b.has("latitude") || b.has("longitude")) {
            c.lat = num(b, "latitude");
            c.lng = num(b, "longitude");
        }
        if (bool(b, "locationAdded")) c.locationAdded = true;
        if (!empty(str(b, "smartAddressId"))) c.smartAddressId = str(b, "smartAddressId");
        if (!empty(str(b, "message")))
            addMessage(c, me, str(b, "message"), b.has("type") ? (int) num(b, "type") : 1, bool(b, "broadcast"), c.smartAddressId);
        c.updatedAt = now();
        return message("Conversation updated");
    }

    /** The owner ends the conversation for everyone; a member leaves it. */
    JsonObject endConversation(User me, String id) {
        Conv c = conv(me, id);
        c.updatedAt = now();
        if (c.ownerId.equals(me.id)) {
            c.ended = true;
            for (String m : c.members.keySet()) activeConv(users.get(m));
            return message("Conversation ended");
        }
        c.members.put(me.id, LEFT);
        activeConv(me);
        return message("You left the conversation");
    }

    JsonObject restart(User me, String id) {
        Conv old = conv(me, id);
        Conv c = newConv(me, old.groupName, old.type, old.locationAdded, old.lat, old.lng);
        c.smartAddressId = old.smartAddressId;
        inviteAll(c, me, String.join(",", old.members.keySet()));
        for (Msg m : msgs) {
            if (m.convId.equals(old.id)) {
                addMessage(c, me, m.text, 1, m.broadcast, null);
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("conversationId", c.id);
        return o;
    }

    JsonObject inviteToConversation(User me, String id, JsonObject b) {
        Conv c = conv(me, id);
        if (c.ended) throw new Http.Fail(400, "This conversation has ended");
        inviteAll(c, me, str(b, "friendIds"));
        c.updatedAt = now();
        return message("Friends invited");
    }

    private List<User> members(Conv c) {
        List<User> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : c.members.entrySet()) if (e.getValue() != LEFT) list.add(users.get(e.getKey()));
        return list;
    }

    private JsonObject memberJson(Conv c, User u, User viewer) {
        JsonObject o = userJson(u, viewer);
        o.addProperty("isOwner", c.ownerId.equals(u.id));
        o.addProperty("inviteAccepted", Integer.valueOf(JOINED).equals(c.members.get(u.id)));
        return o;
    }

    JsonObject conversationMembers(User me, String id) {
        Conv c = conv(me, id);
        JsonArray a = new JsonArray();
        for (User u : members(c)) a.add(memberJson(c, u, me));
        JsonObject o = new JsonObject();
        o.add("conversationMembers", a);
        return o;
    }

    /** A conversation as Conversation and CreateConversationResponceVo carry it. */
    private JsonObject convJson(Conv c, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("conversationId", c.id);
        o.addProperty("conversationOwnerId", c.ownerId);
        o.addProperty("groupName", c.groupName);
        o.addProperty("type", c.type);
        o.addProperty("isLocationAdded", c.locationAdded);
        double[] at = convPoint(c);
        o.addProperty("latitude", at[0]);
        o.addProperty("longitude", at[1]);
        o.addProperty("smartAddressId", c.smartAddressId);
        o.addProperty("isExpired", c.ended);
        o.addProperty("createdAt", c.createdAt);
        o.addProperty("updatedAt", c.updatedAt);
        o.addProperty("displayTime", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date(c.updatedAt)));
        JsonArray a = new JsonArray();
        for (User u : members(c)) if (!blockedBetween(viewer, u)) a.add(memberJson(c, u, viewer));
        o.add("activeUsers", a);
        return o;
    }

    /** Where a conversation is: its own place when it has one, else where its owner is. */
    private double[] convPoint(Conv c) {
        User owner = users.get(c.ownerId);
        return !c.locationAdded && owner.hasLocation ? new double[]{owner.lat, owner.lng} : new double[]{c.lat, c.lng};
    }

    JsonObject conversations(User me, String which) {
        List<Conv> list = new ArrayList<>();
        for (Conv c : convs.values()) {
            Integer state = c.members.get(me.id);
            if (state == null) continue;
            boolean over = c.ended || state == LEFT;
            if (which.equals("active") ? !over && state == JOINED : which.equals("invites") ? !over && state == INVITED : over) list.add(c);
        }
        list.sort((x, y) -> Long.compare(y.updatedAt, x.updatedAt));
        JsonArray a = new JsonArray();
        for (Conv c : list) a.add(convJson(c, me));
        JsonObject o = new JsonObject();
        o.add(which.equals("active") ? "activeConversations" : which.equals("invites") ? "invitedConversations" : "recentConversations", a);
        return o;
    }

    /** Every conversation of the caller with its latest message, unread count and members. */
    JsonObject allConversations(User me) {
        List<Conv> list = new ArrayList<>();
        for (Conv c : convs.values()) if (c.members.containsKey(me.id) && lastMessage(c) != null) list.add(c);
        list.sort((x, y) -> Long.compare(y.updatedAt, x.updatedAt));
        JsonArray a = new JsonArray();
        for (Conv c : list) {
            JsonObject details = new JsonObject();
            details.addProperty("conversationId", c.id);
            details.addProperty("groupName", c.groupName);
            details.addProperty("isGroup", c.members.size() > 2);
            details.addProperty("conversationOwnerId", c.ownerId);
            details.addProperty("createdAt", c.createdAt);
            details.addProperty("updatedAt", c.updatedAt);
            int unread = 0, images = 0, videos = 0, voices = 0;
            long read = lastRead.getOrDefault(c.id + ":" + me.id, 0L);
            for (Msg m : msgs) {
                if (!m.convId.equals(c.id)) continue;
                if (!m.senderId.equals(me.id) && Long.parseLong(m.id) > read) unread++;
                if (m.type == 4) images++;
                if (m.type == 2) videos++;
                if (m.type == 3) voices++;
            }
            details.addProperty("unreadCount", unread);
            JsonObject last = msgJson(lastMessage(c));
            last.addProperty("imageCount", images);
            last.addProperty("videoCount", videos);
            last.addProperty("audioCount", voices);
            JsonArray people = new JsonArray();
            for (User u : members(c)) if (!blockedBetween(me, u)) people.add(userJson(u, me));
            JsonObject item = new JsonObject();
            item.add("conversationsDetails", details);
            item.add("message", last);
            item.add("users", people);
            a.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("conversations", a);
        return o;
    }

    // ---------------------------------------------------------------- messages and media

    private Msg addMessage(Conv c, User me, String text, int type, boolean broadcast, String smartAddressId) {
        Msg m = new Msg();
        m.id = nextId();
        m.convId = c.id;
        m.senderId = me.id;
        m.text = text;
        m.type = type;
        m.broadcast = broadcast;
        m.smartAddressId = smartAddressId;
        m.createdAt = m.updatedAt = c.updatedAt = now();
        msgs.add(m);
        return m;
    }

    private Msg lastMessage(Conv c) {
        for (int i = msgs.size() - 1; i >= 0; i--) if (msgs.get(i).convId.equals(c.id)) return msgs.get(i);
        return null;
    }

    /** A message as SendMessageVo carries it. */
    private JsonObject msgJson(Msg m) {
        User u = users.get(m.senderId);
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.id);
        o.addProperty("conversationMessageId", m.id);
        o.addProperty("conversationId", m.convId);
        o.addProperty("message", m.text);
        o.addProperty("type", m.type);
        o.addProperty("isBroadcast", m.broadcast);
        o.addProperty("smartAddressId", m.smartAddressId);
        o.addProperty("mediaUrl", m.mediaUrl);
        o.addProperty("fileExtension", m.fileExtension);
        o.addProperty("createdAt", m.createdAt);
        o.addProperty("updatedAt", m.updatedAt);
        o.addProperty("messageSentById", m.senderId);
        o.addProperty("userid", m.senderId);
        o.addProperty("userName", u.userName);
        o.addProperty("profileImage", u.profileImage);
        o.addProperty("isConversationEnd", false);
        // The media wrappers under SendMessageVo's own field names, so a page of history shows them.
        if (m.mediaUrl != null && m.type == 4) o.add("image", wrapper("url", m.mediaUrl));
        if (m.mediaUrl != null && m.type == 3) o.add("voice", wrapper("url", m.mediaUrl));
        if (m.mediaUrl != null && m.type == 2) o.add("video", wrapper("videoUrl", m.mediaUrl));
        if (m.smartAddressId != null && m.type == 5) o.add("smartAddress", wrapper("addressId", m.smartAddressId));
        return o;
    }

    private static JsonObject wrapper(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    JsonObject sendMessage(User me, String convId, JsonObject b) {
        Conv c = conv(me, convId);
        if (c.ended || c.members.get(me.id) == LEFT) {
            JsonObject o = message("This conversation has ended");
            o.addProperty("isConversationEnd", true);
            return o;
        }
        int type = b.has("type") ? (int) num(b, "type") : 1;
        if (type < 1 || type > 5) throw new Http.Fail(400, "type must be 1 to 5");
        String sa = str(b, "smartAddressId");
        if (type == 5 && !addresses.containsKey(String.valueOf(sa))) throw new Http.Fail(400, "Unknown smartAddressId");
        return msgJson(addMessage(c, me, str(b, "message"), type, bool(b, "isBroadcast"), sa));
    }

    JsonObject uploadMedia(User me, String messageId, Map<String, Http.Part> parts, String base) {
        Msg m = null;
        for (Msg x : msgs) if (x.id.equals(messageId)) m = x;
        if (m == null || !m.senderId.equals(me.id)) throw new Http.Fail(400, "Message not found");
        Http.Part file = parts.get("file");
        if (file == null || file.data.length == 0) throw new Http.Fail(400, "The file part is missing");
        String path = storeMedia("m" + m.id, file);
        m.mediaUrl = base + path;
        m.fileExtension = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1) : null;
        m.updatedAt = now();
        JsonObject o = new JsonObject();
        o.addProperty("mediaUrl", m.mediaUrl);
        return o;
    }

    /** Newest first; pageNo counts from 1. Reading page 1 marks the conversation read. */
    JsonObject chatHistory(User me, String convId, String pageNo, String pageSize) {
        Conv c = conv(me, convId);
        int page = Math.max(1, parseInt(pageNo, 1)), size = Math.max(1, parseInt(pageSize, 10));
        List<Msg> list = new ArrayList<>();
        for (Msg m : msgs) if (m.convId.equals(c.id)) list.add(m);
        Collections.reverse(list);
        if (page == 1 && !list.isEmpty()) lastRead.put(c.id + ":" + me.id, Long.parseLong(list.get(0).id));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) a.add(msgJson(list.get(i)));
        JsonObject o = new JsonObject();
        o.add("messages", a);
        return o;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Http.Fail(400, "pageNo and pageSize must be numbers");
        }
    }

    // ---------------------------------------------------------------- polling

    /**
     * Stores where the caller is. In a conversation: its members (visible ones, with a location),
     * each member's latest message and the latest broadcast. Otherwise: the caller and visible
     * friends within the distance (miles; 0 = any), and the conversations the caller is invited
     * to with their latest messages. Smart addresses within the distance either way.
     */
    JsonObject poll(User me, JsonObject b) {
        setLocation(me, num(b, "latitude"), num(b, "longitude"));
        double dist = num(b, "distance");
        Conv wanted = convs.get(String.valueOf(str(b, "activeConversationId")));
        if (wanted != null && !wanted.ended && Integer.valueOf(JOINED).equals(wanted.members.get(me.id))) me.activeConv = wanted.id;
        Conv act = activeConv(me);
        JsonArray people = new JsonArray(), messages = new JsonArray(), invites = new JsonArray(), inviteMessages = new JsonArray();
        JsonObject o = new JsonObject();
        if (act != null) {
            o.add("activeConversation", convJson(act, me));
            Msg broadcast = null;
            Map<String, Msg> latest = new LinkedHashMap<>();
            for (Msg m : msgs) {
                if (!m.convId.equals(act.id)) continue;
                latest.put(m.senderId, m);
                if (m.broadcast) broadcast = m;
            }
            o.add("broadcastMessage", broadcast == null ? new JsonObject() : msgJson(broadcast));
            for (User u : members(act)) {
                if (u == me ? u.hasLocation : u.visible && u.hasLocation && !blockedBetween(me, u)) people.add(memberJson(act, u, me));
                if (latest.containsKey(u.id) && !blockedBetween(me, u)) messages.add(msgJson(latest.get(u.id)));
            }
        } else {
            o.add("activeConversation", new JsonObject());
            o.add("broadcastMessage", new JsonObject());
            if (me.hasLocation) people.add(userJson(me, me));
            for (User f : friends(me)) if (f.visible && f.hasLocation && near(me, f.lat, f.lng, dist)) people.add(userJson(f, me));
            for (Conv c : convs.values()) {
                double[] at = convPoint(c);
                if (!Integer.valueOf(INVITED).equals(c.members.get(me.id)) || blockedBetween(me, users.get(c.ownerId)) || !near(me, at[0], at[1], dist)) continue;
                invites.add(convJson(c, me));
                if (lastMessage(c) != null) inviteMessages.add(msgJson(lastMessage(c)));
            }
        }
        JsonArray mine = new JsonArray(), around = new JsonArray();
        Set<String> own = myAddressIds(me);
        for (JsonObject sa : addresses.values()) {
            double[] at = saPoint(sa);
            if (at == null || !near(me, at[0], at[1], dist)) continue;
            if (own.contains(str(sa, "id"))) mine.add(sa);
            else if (shareable(sa) && !blockedBetween(me, users.get(str(sa, "owner")))) around.add(sa);
        }
        o.add("users", people);
        o.add("messages", messages);
        o.add("conversations", invites);
        o.add("conversationMessages", inviteMessages);
        o.add("smartAddresses", mine);
        o.add("rangeBasedAddresses", around);
        return o;
    }

    private static boolean near(User me, double lat, double lng, double miles) {
        return miles <= 0 || !me.hasLocation || Geo.miles(me.lat, me.lng, lat, lng) <= miles;
    }

    // ---------------------------------------------------------------- smart addresses

    private static boolean shareable(JsonObject sa) {
        return bool(sa, "shareable");
    }

    private static double[] saPoint(JsonObject sa) {
        for (String k : new String[]{"geoLocation", "zoomCode"}) {
            if (sa.has(k) && sa.get(k).isJsonObject()) {
                JsonObject p = sa.getAsJsonObject(k);
                return new double[]{num(p, "lat"), num(p, "lng")};
            }
        }
        return null;
    }

    private Set<String> myAddressIds(User me) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject sa : addresses.values()) if (me.id.equals(str(sa, "owner"))) ids.add(str(sa, "id"));
        for (String id : savedAddresses.getOrDefault(me.id, Collections.emptySet())) if (addresses.containsKey(id)) ids.add(id);
        return ids;
    }

    private JsonObject address(User me, String id) {
        JsonObject sa = id == null ? null : addresses.get(id);
        if (sa == null || !shareable(sa) && !myAddressIds(me).contains(id)) throw new Http.Fail(400, "Smart address not found");
        return sa;
    }

    private static JsonObject addressList(Iterable<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject sa : list) a.add(sa);
        JsonObject o = new JsonObject();
        o.add("smartAddresses", a);
        return o;
    }

    JsonObject myAddresses(User me) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : myAddressIds(me)) list.add(addresses.get(id));
        return addressList(list);
    }

    /** With only {smartAddressId}: adds someone's shareable address to the caller's list; else creates one. */
    JsonObject createOrAddAddress(User me, JsonObject b) {
        if (b.size() == 1 && b.has("smartAddressId")) {
            JsonObject sa = address(me, str(b, "smartAddressId"));
            savedAddresses.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(str(sa, "id"));
            return message("Smart address added to your list");
        }
        if (empty(str(b, "displayName"))) throw new Http.Fail(400, "displayName is required");
        JsonObject sa = b.deepCopy();
        sa.addProperty("id", nextId());
        sa.addProperty("owner", me.id);
        sa.addProperty("createdAt", now());
        sa.addProperty("updatedAt", now());
        addresses.put(str(sa, "id"), sa);
        return addressList(List.of(sa));
    }

    JsonObject getAddress(User me, String id) {
        return address(me, id);
    }

    JsonObject updateAddress(User me, String id, JsonObject b) {
        JsonObject sa = address(me, id);
        if (!me.id.equals(str(sa, "owner"))) throw new Http.Fail(400, "Only the owner can change this smart address");
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("id") && !e.getKey().equals("owner")) sa.add(e.getKey(), e.getValue());
        sa.addProperty("updatedAt", now());
        return addressList(List.of(sa));
    }

    JsonObject userAddresses(User me, String userId) {
        User u = user(userId);
        List<JsonObject> list = new ArrayList<>();
        if (!blockedBetween(me, u))
            for (JsonObject sa : addresses.values()) if (u.id.equals(str(sa, "owner")) && (shareable(sa) || u == me)) list.add(sa);
        return addressList(list);
    }

    /** Notes on an address, newest first. */
    JsonObject annotations(User me, String id, JsonObject add) {
        JsonObject sa = address(me, id);
        List<JsonObject> list = annotations.computeIfAbsent(str(sa, "id"), k -> new ArrayList<>());
        if (add != null) {
            if (empty(str(add, "annotation"))) throw new Http.Fail(400, "annotation is required");
            JsonObject a = new JsonObject();
            a.addProperty("annotation", str(add, "annotation"));
            a.addProperty("smartAddressId", str(sa, "id"));
            a.addProperty("userId", me.id);
            a.addProperty("userName", me.userName);
            a.addProperty("createdAt", String.valueOf(now()));
            list.add(0, a);
        }
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("smartAddressAnnotations", a);
        return o;
    }

    // ---------------------------------------------------------------- tiny URLs

    Http.Raw makeTinyUrl(String url, String base) {
        if (empty(url)) throw new Http.Fail(400, "url is required");
        tinyUrls.add(url);
        return new Http.Raw("text/plain; charset=utf-8", (base + "t/" + tinyUrls.size()).getBytes(StandardCharsets.UTF_8), null);
    }

    Http.Raw tinyUrl(String n) {
        try {
            return new Http.Raw("text/plain", new byte[0], tinyUrls.get(Integer.parseInt(n) - 1));
        } catch (RuntimeException e) {
            throw new Http.Fail(404, "No such short URL");
        }
    }
}
