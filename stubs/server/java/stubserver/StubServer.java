// Replacement of the app's REST server for tests and the start command, not the real server:
// an in-memory HTTP server on 127.0.0.1 answering the paths of NetworkConstant / ApiInterface.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes to one root handler on a cached thread pool, and routing runs under a lock on
 * the shared State, so only one request is routed at a time even though several threads accept
 * them. Unless the first path segment is in OPEN, the Authorization header is resolved to a user
 * before dispatch, and route then tries each method and path pattern in turn until one matches.
 * Failures become status codes: Http.Fail keeps its own code, a bad number gives 400 and any other
 * runtime error gives 500, and the exchange is closed in every case. start must run before getPort
 * or stop, which use the server and pool it creates.
 */
public class StubServer {

    /** First path segments answered without a session token. */
    private static final Set<String> OPEN = Set.of("authentication", "signin", "signup", "password", "deviceversion",
            "media", "t", "maps", "api-create.php");

    private final State state = new State();
    private HttpServer server;
    private ExecutorService pool;

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", ex -> {
            try {
                Http.Req r = new Http.Req(ex);
                try {
                    Object out;
                    synchronized (state) {
                        out = route(r);
                    }
                    r.send(200, out);
                } catch (Http.Fail f) {
                    r.send(f.code, Http.message(f.getMessage()));
                } catch (NumberFormatException e) {
                    r.send(400, Http.message("Not a number: " + e.getMessage()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    r.send(500, Http.message("Server error: " + e));
                }
            } finally {
                ex.close();
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The version deviceversion answers (default "40", or the system property stubserver.androidVersion). */
    public void setAndroidVersion(String version) {
        synchronized (state) {
            state.androidVersion = version;
        }
    }

    /** The push token that the user of this session token registered (POST devicetoken), or null. */
    public String deviceToken(String sessionToken) {
        synchronized (state) {
            return state.auth(sessionToken).deviceToken;
        }
    }

    private Object route(Http.Req r) {
        State s = state;
        String token = r.header("Authorization");
        State.User me = r.segs.length > 0 && OPEN.contains(r.segs[0]) ? null : s.auth(token);

        if (r.is("POST", "authentication")) return s.phoneLogin(r.json());
        if (r.is("POST", "signin")) return s.signin(r.json());
        if (r.is("POST", "signup")) return s.signup(r.json());
        if (r.is("POST", "password")) return s.forgotPassword(r.q("filter"), r.json());
        if (r.is("GET", "deviceversion")) return s.deviceVersion(r.base());
        if (r.is("GET", "media/*")) return s.media(r.p(0));
        if (r.is("GET", "t/*")) return s.tinyUrl(r.p(0));
        if (r.is("GET", "maps/api/directions/json")) return Geo.directions(String.valueOf(r.q("origin")), String.valueOf(r.q("destination")));
        if (r.is("GET", "api-create.php")) return s.makeTinyUrl(r.q("url"), r.base());

        if (r.is("POST", "devicetoken")) return s.deviceToken(me, r.json());
        if (r.is("DELETE", "signout/*")) return s.signout(me, token, r.p(0));

        if (r.is("GET", "user/profile/*")) return s.profile(me, r.p(0));
        if (r.is("GET", "user/profile")) return s.profile(me, me.id); // no id: the caller's own
        if (r.is("POST", "user/profile")) return s.updateProfile(me, r.multipart(), r.base());
        if (r.is("PUT", "user")) return s.updateVisibility(me, r.json());
        if (r.is("PUT", "api/secured/geocode/v1/user/isvisible")) return s.updateVisibility(me, r.json());
        if (r.is("POST", "user")) return s.invite(me, r.q("filter"), r.json());
        if (r.is("GET", "status")) return s.statusList();
        if (r.is("PUT", "users/status")) return s.updateStatus(me, r.json());
        if (r.is("PUT", "user/location")) return s.updateLocation(me, r.json());

        if (r.is("POST", "user/contacts")) return s.contacts(me, r.json());
        if (r.is("POST", "user/nearbyfriends")) return s.nearbyFriends(me, r.json());
        if (r.is("GET", "friends")) return s.friendList(me, r.q("conversationId"));
        if (r.is("POST", "friends")) return s.friendList(me, Http.str(r.json(), "conversationid", "conversationId"));
        if (r.is("POST", "api/secured/geocode/v1/sendrequest")) return s.sendFriendRequest(me, r.json());
        if (r.is("GET", "api/secured/geocode/v1/getpendingrequest/*")) return s.pendingRequests(me);
        if (r.is("POST", "friendrequest")) return s.answerFriendRequest(me, r.json());
        if (r.is("POST", "unfriend/*")) return s.unfriend(me, r.p(0));
        if (r.is("POST", "user/block")) return s.block(me, r.json());
        if (r.is("POST", "user/unblock")) return s.unblock(me, r.json());
        if (r.is("GET", "users")) return s.blockedUsers(me, r.q("filter"));

        if (r.is("POST", "conversation")) return s.createConversation(me, r.json());
        if (r.is("POST", "conversations")) return s.quickConversation(me, r.json());
        if (r.is("GET", "conversations/all")) return s.allConversations(me);
        if (r.is("GET", "conversations/*")) return s.conversations(me, r.p(0));
        if (r.is("PUT", "conversation/*/join")) return s.join(me, r.p(0));
        if (r.is("PUT", "conversation/*")) return s.updateConversation(me, r.p(0), r.json());
        if (r.is("DELETE", "conversation/*")) return s.endConversation(me, r.p(0));
        if (r.is("POST", "conversation/reinitiate/*")) return s.restart(me, r.p(0));
        if (r.is("POST", "conversation/invite/*")) return s.inviteToConversation(me, r.p(0), r.json());
        if (r.is("GET", "conversationmembers/*")) return s.conversationMembers(me, r.p(0));
        if (r.is("POST", "polling")) return s.poll(me, r.json());

        if (r.is("POST", "yogeomessage/*")) return s.sendMessage(me, r.p(0), r.json());
        if (r.is("POST", "yogeomessage/upload/*")) return s.uploadMedia(me, r.p(0), r.multipart(), r.base());
        if (r.is("GET", "chathistory/*")) return s.chatHistory(me, r.p(0), r.q("pageNo"), r.q("pageSize"));

        if (r.is("GET", "smartaddress")) return s.myAddresses(me);
        if (r.is("POST", "smartaddress")) return s.createOrAddAddress(me, r.json());
        if (r.is("GET", "smartaddress/*")) return s.getAddress(me, r.p(0));
        if (r.is("PUT", "smartaddress/*")) return s.updateAddress(me, r.p(0), r.json());
        if (r.is("GET", "user/*/smartaddresslist")) return s.userAddresses(me, r.p(0));
        if (r.is("GET", "smartaddress/*/annotations")) return s.annotations(me, r.p(0), null);
        if (r.is("POST", "smartaddress/*/annotations")) return s.annotations(me, r.p(0), r.json());
        if (r.is("GET", "encode")) return Geo.encode(Double.parseDouble(String.valueOf(r.q("lat"))), Double.parseDouble(String.valueOf(r.q("lng"))));

        throw new Http.Fail(404, "No such endpoint: " + r.method + " /" + String.join("/", r.segs));
    }

    /** Port from args[0] (default 8080), optional androidVersion from args[1]. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) server.setAndroidVersion(args[1]);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getPort() + "/ (port " + server.getPort() + ")");
    }
}
