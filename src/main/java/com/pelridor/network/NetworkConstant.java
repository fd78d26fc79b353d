/*
 * Collects the relative paths that ApiInterface puts into its Retrofit annotations, plus three
 * integer error codes. Annotation values must be compile-time constants, which is why every path
 * is a static final String literal. A segment in braces, such as {userid}, is filled by the @Path
 * argument of the same name, so the two names must agree. Several strings repeat under different
 * names, and the HTTP verb on the ApiInterface method decides which operation runs.
 */
package com.pelridor.network;

public class NetworkConstant {


    /*Error Code*/
    public static final int ERROR_NOT_FOUND = 400;
    public static final int ERROR_VALIDATION = 401;
    public static final int ERROR_INTERNAL_SERVER = 500;
    /**
     * These are package-private, unlike the rest, so only classes in com.pelridor.network can use
     * them.
     */
    static final String LOGIN_AUTHENTICATEUSER = "signin";
    static final String FORGOT_PASSWORD = "password";
    static final String RESET_TOKEN = "token";
    static final String GET_STATUS = "status";
    static final String STATUS = "users/status";
    static final String PHONE_VERIFICATION = "authentication";
    static final String REGISTER = "signup";
    /**
     * Both logout overloads in ApiInterface fill this {deviceToken} placeholder.
     */
    static final String LOGOUT = "signout/{deviceToken}";



    /* FRIENDS REQUEST MANAGEMENT */
    public static final String SEARCH_USER_BY_NAME = "api/secured/geocode/v1/searchusers";
    public static final String ACCEPT_REJECT_FRIEND_REQUEST = "friendrequest";
    /**
     * The pending-request paths sit under api/secured/geocode/v1, while the accept/reject and
     * unfriend paths sit at the top level.
     */
    public static final String PENDING_REQUESTED_USER = "api/secured/geocode/v1/getpendingrequest/{userid}";
    public static final String PENDING_FRIEND_LIST = "api/secured/geocode/v1/getpendingfriends/{userid}";
    /**
     * Filled by unFriendUser's otheruserid argument.
     */
    public static final String UNFRIEND_USER = "unfriend/{otheruserid}";
    /* FRIENDS REQUEST MANAGEMENT */


    /* CONVERSATIONS */
    public static final String CONVERSATION = "conversation";
    public static final String RECENT_CONVERSATION = "conversations/recent";
    public static final String GET_ALL_CONVERSATION = "conversations/all";
    public static final String ACTIVE_CONVERSATION = "conversations/active";
    public static final String INVITED_CONVERSATION = "conversations/invites";
    public static final String JOIN_CONVERSATION = "conversation/{conversationId}/join";
    public static final String UPDATE_CONVERSATION = "conversation/{conversationId}";
    /**
     * Plural conversations/, unlike the singular prefix of END_CONVERSATION and
     * UPDATE_CONVERSATION.
     */
    public static final String DELETE_CONVERSATION = "conversations/{conversationId}";

    /**
     * Holds the same string as UPDATE_CONVERSATION; ApiInterface tells them apart only by DELETE
     * here and PUT there.
     */
    public static final String END_CONVERSATION = "conversation/{conversationId}";
    public static final String RESTART_CONVERSATION = "conversation/reinitiate/{conversationId}";
    public static final String INVITE_CONVERSATION = "conversation/invite/{conversationId}";
    /**
     * Same plural prefix as the conversation list paths, but used with POST to start a quick
     * conversation.
     */
    public static final String QUICK_CONVERSATION = "conversations";
    public static final String GET_MEMBERS_API = "conversationmembers/{conversationid}";
    /* CONVERSATIONS */


    /* SA */
    public static final String GET_ADD_SMART_ADDRESS = "smartaddress";
    public static final String DELETE_SMART_ADDRESS = "smartaddress/{smartaddressid}";
    /**
     * Holds the same string as GET_ADD_SMART_ADDRESS, and serves both the list GET and the create
     * POST.
     */
    public static final String SMART_ADDRESS_LIST = "smartaddress";
    public static final String GET_SHARED_SMART_ADDRESS = "api/secured/geocode/v1/sa/{smartaddressid}";
    public static final String SMART_ADDRESS_BY_LOCATION = "api/secured/geocode/v1/saByLocation/{userid}";
    public static final String FETCH_SMART_ADDRESS = "smartaddress/{smartaddressid}";
    /**
     * DELETE_, FETCH_ and UPDATE_SMART_ADDRESS hold the same string, so only the verb tells them
     * apart.
     */
    public static final String UPDATE_SMART_ADDRESS = "smartaddress/{smartaddressid}";
    public static final String ANNOTATION = "smartaddress/{smartaddressid}/annotations";

    /*   SA */


    /* Geocode */
    public static final String GEO_CODE_ENCODE = "encode";
    public static final String GEO_CODE_DECODE = "decode?";

    /* Geocode */

    public static final String SEND_MESSAGE = "api/secured/geocode/v1/sendmessage";
    /**
     * Filled by sendMessageNew's conversationid argument.
     */
    public static final String SEND_MESSAGE_NEW = "yogeomessage/{conversationid}";

    //*********************************************************************************************************************************************
    public static final String SET_DEVICE_TOKEN = "devicetoken";
    /**
     * Filled by uploadMedia's messageId argument.
     */
    public static final String UPLOAD_MEDIA = "yogeomessage/upload/{messageId}";
    public static final String POLLING = "polling";
    public static final String USERS = "users";
    public static final String GET_NEAR_BY_FRIENDS = "user/nearbyfriends";
    /**
     * Used by both getSAandSharableSAList and getSmartAddress.
     */
    public static final String GET_SMARTADDRESS_LIST = "user/{userid}/smartaddresslist";
    public static final String CONTACTS_BY_ID = "user/contacts";
    public static final String CONTACTS_REFRESH = "user/contacts/refresh";
    public static final String UPDATE_LOCATION = "user/location";
    public static final String UPDATE_STATUS = "user/status";
    public static final String FORCE_UPDATE_API = "deviceversion";
    public static final String UPDATE_PROFILE = "user/profile";
    /**
     * getProfile in ApiInterface writes this same string out as a literal.
     */
    public static final String PROFILE = "user/profile/{id}";
    public static final String SEND_FRIEND_REQUEST = "api/secured/geocode/v1/sendrequest";
    public static final String BLOCK_USER = "user/block";
    public static final String UNBLOCK_USER = "user/unblock";
    public static final String USER = "user";
    public static final String CHAT_HISTORY = "chathistory/{conversationid}";
    /**
     * Both placeholders are matched by name to pollingServiceGet's userid and time arguments, not
     * by position.
     */
    public static final String POLLING_GET = "api/secured/geocode/v1/polling/{userid}/{time}";
    public static final String UPDATE_USER_VISIBLE_STATUS = "api/secured/geocode/v1/user/isvisible";
    //*********************************************************************************************************************************************

    public static final String FRIENDS_LIST = "friends";
}
