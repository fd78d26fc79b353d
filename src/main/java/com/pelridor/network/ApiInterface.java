/*
 * Declares the app's HTTP API as Retrofit service methods. Each method pairs an HTTP verb and a
 * path from NetworkConstant with the request pieces (JSON body, path segments, query parameters or
 * multipart parts) and the model type the response is converted into. A Retrofit instance turns
 * the interface into an implementation, and callers get one Call per request, which they run with
 * execute or enqueue. Paths are relative, so they resolve against that instance's base URL; the
 * @Url download methods are the exception and take a full address. Several endpoints share one
 * path and differ only by verb or by body.
 */
package com.pelridor.network;

import com.google.gson.JsonObject;
import com.pelridor.model.AcceptFriendRequestVo;
import com.pelridor.model.ActiveConversationResponse;
import com.pelridor.model.AddSmartAddressRequest;
import com.pelridor.model.AllConversationResponse;
import com.pelridor.model.AnnotationListResponse;
import com.pelridor.model.AnnotationRequest;
import com.pelridor.model.BlockUserRequest;
import com.pelridor.model.BlockUserResponse;
import com.pelridor.model.ChatResponseVo;
import com.pelridor.model.CommonVo;
import com.pelridor.model.ContactRequest;
import com.pelridor.model.ContactResponse;
import com.pelridor.model.CreateConversationRequestVo;
import com.pelridor.model.CreateConversationResponse;
import com.pelridor.model.CreateSARequestVO;
import com.pelridor.model.DeviceTokenRequest;
import com.pelridor.model.ForceUpdateResponseVo;
import com.pelridor.model.ForgotRequestModel;
import com.pelridor.model.ForgotResponseModel;
import com.pelridor.model.FriendsRequestModel;
import com.pelridor.model.FriendsResponse;
import com.pelridor.model.GeoCodeEncodeRequest;
import com.pelridor.model.GetMembersResponse;
import com.pelridor.model.GetStatusResponceVo;
import com.pelridor.model.InviteConversationRequest;
import com.pelridor.model.InviteConversationResponse;
import com.pelridor.model.InviteGoGeoRequestVO;
import com.pelridor.model.LoginResponseModel;
import com.pelridor.model.MapVo;
import com.pelridor.model.MediaResponse;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.model.NearByFriendsRequest;
import com.pelridor.model.NearByFriendsResponse;
import com.pelridor.model.PhoneLoginRequest;
import com.pelridor.model.PollingRequest;
import com.pelridor.model.PollingResponce;
import com.pelridor.model.QuickConvRequest;
import com.pelridor.model.RecentConversationResponse;
import com.pelridor.model.ResetTokenRequest;
import com.pelridor.model.ResetTokenResponseVo;
import com.pelridor.model.SendFriendRequestRequestVo;
import com.pelridor.model.SendFriendRequestResponceVo;
import com.pelridor.model.SendMessageVo;
import com.pelridor.model.SignUpResponse;
import com.pelridor.model.StatusRequest;
import com.pelridor.model.SyncContactResponse;
import com.pelridor.model.UnBlockUserRequest;
import com.pelridor.model.UpdateConversationRequestVo;
import com.pelridor.model.UpdateLocationRequest;
import com.pelridor.model.UpdateUserVisibleStatusRequestVo;
import com.pelridor.model.UpdateUserVisibleStatusResponseVo;
import com.pelridor.model.UserLoginRequest;
import com.pelridor.model.UserProfileRequest;
import com.pelridor.model.UserSignUpRequest;
import com.pelridor.model.UserStatusRequest;
import com.pelridor.model.UserVerificationRequest;
import com.pelridor.model.PelridorUser;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Maps the reply from the authentication path straight onto PelridorUser, the same response
     * type that loginCheck uses for the signin path.
     */
    @POST(NetworkConstant.PHONE_VERIFICATION)
    Call<PelridorUser> phoneLogin(@Body PhoneLoginRequest mPhoneLoginRequest);

    @POST(NetworkConstant.REGISTER)
    Call<SignUpResponse> Register(@Body UserSignUpRequest mUserSignUpRequest);

    /**
     * Posts the device token; the same DeviceTokenRequest type is reused as the body of the first
     * logout overload.
     */
    @POST(NetworkConstant.SET_DEVICE_TOKEN)
    Call<CommonVo> registerDeviceToken(@Body DeviceTokenRequest mDeviceTokenRequest);

    @POST(NetworkConstant.LOGIN_AUTHENTICATEUSER)
    Call<PelridorUser> loginCheck(@Body UserLoginRequest mUserLoginRequest);

    @HTTP(method = "DELETE", path = NetworkConstant.LOGOUT, hasBody = true)
    Call<Void> logout(@Path("deviceToken") String deviceToken, @Body DeviceTokenRequest mDeviceTokenRequest);

    /**
     * Overload without a body on the same signout path; Java picks it by argument count.
     * Call<Void> discards any response body, so callers can only check the status code.
     */
    @DELETE(NetworkConstant.LOGOUT)
    Call<Void> logout(@Path("deviceToken") String DeviceToken);

    /**
     * The filter string goes out as a query parameter next to the JSON body; resetToken below
     * follows the same pattern on the token path.
     */
    @POST(NetworkConstant.FORGOT_PASSWORD)
    Call<ForgotResponseModel> requestForgotPassword(@Query("filter") String filter,
                                                    @Body ForgotRequestModel mForgotRequestModel);

    @POST(NetworkConstant.RESET_TOKEN)
    Call<ResetTokenResponseVo> resetToken(@Query("filter") String filter,
                                          @Body ResetTokenRequest mResetTokenRequest);

    @GET(NetworkConstant.GET_STATUS)
    Call<GetStatusResponceVo> getStatus();

    /**
     * Writes to users/status, which is neither the status path that getStatus reads nor the
     * user/status path that markUserStatus updates.
     */
    @PUT(NetworkConstant.STATUS)
    Call<CommonVo> updateStatus(@Body StatusRequest mStatusRequest);

    //*********************************************************************************************************************************************

    /* FRIENDS REQUESTS*/

    @GET(NetworkConstant.PENDING_REQUESTED_USER)
    Call<ContactResponse> pendingRequestedUser(@Path("userid") String userid);

    /**
     * Returns the same ContactResponse type as pendingRequestedUser; the two differ only in the
     * getpendingfriends versus getpendingrequest path.
     */
    @GET(NetworkConstant.PENDING_FRIEND_LIST)
    Call<ContactResponse> pendingFriendsList(@Path("userid") String userid);


    /**
     * The path and verb are fixed, so the body alone carries whether the request is accepted or
     * rejected.
     */
    @POST(NetworkConstant.ACCEPT_REJECT_FRIEND_REQUEST)
    Call<CommonVo> AcceptRejectFriendRequest(@Body AcceptFriendRequestVo mAcceptFriendRequestVo);

    /* FRIENDS REQUESTS*/

    //*********************************************************************************************************************************************

    /* CONVERSATIONS */

    @POST(NetworkConstant.CONVERSATION)
    Call<CreateConversationResponse> createConversation(@Body CreateConversationRequestVo mCreateConversationRequestVo);

    /**
     * These four conversation lists take no arguments and differ only in path and response model.
     */
    @GET(NetworkConstant.RECENT_CONVERSATION)
    Call<RecentConversationResponse> getAllRecentConversation();

    @GET(NetworkConstant.GET_ALL_CONVERSATION)
    Call<AllConversationResponse> getAllConversation();

    @GET(NetworkConstant.ACTIVE_CONVERSATION)
    Call<ActiveConversationResponse> getAllActiveConversation();

    @GET(NetworkConstant.INVITED_CONVERSATION)
    Call<InviteConversationResponse> getAllInvitedConversation();

    /**
     * PUT with no body; the conversationId path segment is the only input.
     */
    @PUT(NetworkConstant.JOIN_CONVERSATION)
    Call<CommonVo> joinConversation(@Path("conversationId") String conversationId);

    /**
     * Shares the conversation/{conversationId} string with endConversation: PUT here updates using
     * the body, while DELETE on the same string ends the conversation.
     */
    @PUT(NetworkConstant.UPDATE_CONVERSATION)
    Call<CommonVo> updateConversation(@Path("conversationId") String conversationId, @Body UpdateConversationRequestVo mUpdateConversationRequestVo);

    /**
     * Targets the plural conversations/{conversationId}, whereas endConversation uses the singular
     * conversation/{conversationId}. Swapping the constants would swap which operation runs.
     */
    @DELETE(NetworkConstant.DELETE_CONVERSATION)
    Call<CommonVo> deleteConversation(@Path("conversationId") String conversationId);

    @DELETE(NetworkConstant.END_CONVERSATION)
    Call<CommonVo> endConversation(@Path("conversationId") String conversationId);

    /**
     * POST with no body; the reply is a CreateConversationResponse, the same type
     * createConversation returns.
     */
    @POST(NetworkConstant.RESTART_CONVERSATION)
    Call<CreateConversationResponse> restartConversation(@Path("conversationId") String conversationId);

    @POST(NetworkConstant.INVITE_CONVERSATION)
    Call<CommonVo> inviteConversation(@Path("conversationId") String conversationId, @Body InviteConversationRequest mInviteConversationRequest);

    /**
     * The placeholder here is lower-case conversationid, matching GET_MEMBERS_API, unlike the
     * camel-case conversationId used by most other conversation paths.
     */
    @GET(NetworkConstant.GET_MEMBERS_API)
    Call<GetMembersResponse> getMembers(@Path("conversationid") String conversationId);
    /* CONVERSATIONS */

    //*********************************************************************************************************************************************

    /* SA */
    @POST(NetworkConstant.GET_ADD_SMART_ADDRESS)
    Call<CommonVo> addSmartAddress(@Body AddSmartAddressRequest mAddSmartAddressRequest);

    /**
     * This GET and createSmartAddress's POST share the smartaddress path. addSmartAddress also
     * posts to smartaddress, through a separately named constant holding the same string, with a
     * different body and reply type.
     */
    @GET(NetworkConstant.SMART_ADDRESS_LIST)
    Call<MyAddressResponceVo> getSmartAddressList();

    /**
     * Returns a single nested MyAddressResponceVo.SmartAddresses entry rather than the list
     * wrapper.
     */
    @GET(NetworkConstant.GET_SHARED_SMART_ADDRESS)
    Call<MyAddressResponceVo.SmartAddresses> getSharedSmartAddress(@Path("smartaddressid") String smartaddressId);

    @GET(NetworkConstant.SMART_ADDRESS_BY_LOCATION)
    Call<MyAddressResponceVo.SmartAddresses> smartAddressByLocation(@Path("userid") String userid);

    /**
     * Delete, fetch and update all resolve to smartaddress/{smartaddressid} and are told apart
     * only by DELETE, GET and PUT.
     */
    @DELETE(NetworkConstant.DELETE_SMART_ADDRESS)
    Call<MyAddressResponceVo.SmartAddresses> deleteSmartAddress(@Path("smartaddressid") String smartaddressId);

    @POST(NetworkConstant.SMART_ADDRESS_LIST)
    Call<MyAddressResponceVo> createSmartAddress(@Body CreateSARequestVO mCreateSARequestVO);

    @GET(NetworkConstant.FETCH_SMART_ADDRESS)
    Call<MyAddressResponceVo.SmartAddresses> fetchSmartAddress(@Path("smartaddressid") String smartaddressId);

    @PUT(NetworkConstant.UPDATE_SMART_ADDRESS)
    Call<MyAddressResponceVo> updateSmartAddress(@Path("smartaddressid") String smartaddressId, @Body CreateSARequestVO mCreateSARequestVO);

    /**
     * Listing and creating annotations share one path and both return AnnotationListResponse.
     */
    @GET(NetworkConstant.ANNOTATION)
    Call<AnnotationListResponse> getAnnotationList(@Path("smartaddressid") String smartaddressId);

    @POST(NetworkConstant.ANNOTATION)
    Call<AnnotationListResponse> createAnnotation(@Path("smartaddressid") String smartaddressId, @Body AnnotationRequest mAnnotationRequest);
    /*   SA */

    //*********************************************************************************************************************************************

    /* Geocode */
    @GET(NetworkConstant.GEO_CODE_ENCODE)
    Call<GeoCodeEncodeRequest> encodeGeoCode(@QueryMap Map<String, Double> map);

    /**
     * Each map entry becomes one query parameter; encodeGeoCode above does the same with Double
     * values, so a map holding "k" -> 1.5 gives encode?k=1.5. Retrofit rejects a null key or value
     * in the map with an IllegalArgumentException.
     */
    @GET(NetworkConstant.GEO_CODE_DECODE)
    Call<GeoCodeEncodeRequest> decodeGeoCode(@QueryMap Map<String, String> map);

    /* Geocode */

    //*********************************************************************************************************************************************

    @Multipart
    @POST(NetworkConstant.UPLOAD_MEDIA)
    Call<MediaResponse> uploadMedia(@Part MultipartBody.Part file, @Path("messageId") String id);

    /**
     * Posts to the api/secured path with no conversation in the URL, whereas sendMessageNew puts
     * the conversation id in yogeomessage/{conversationid}. Both echo a SendMessageVo back.
     */
    @POST(NetworkConstant.SEND_MESSAGE)
    Call<SendMessageVo> sendMessage(@Body SendMessageVo mSendMessageVo);

    @POST(NetworkConstant.SEND_MESSAGE_NEW)
    Call<SendMessageVo> sendMessageNew(@Path("conversationid") String id, @Body SendMessageVo mSendMessageVo);

    @GET
    Call<ResponseBody> downloadImageFile(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadVideoFile(@Url String url);

    /**
     * Streams in the same way as the video download.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadAudioFile(@Url String url);

    /**
     * Posts to the plural conversations path, a different path from createConversation's
     * conversation.
     */
    @POST(NetworkConstant.QUICK_CONVERSATION)
    Call<CommonVo> startQuickConv(@Body QuickConvRequest mQuickConvRequest);

    @PUT(NetworkConstant.UPDATE_LOCATION)
    Call<CommonVo> updateLocation(@Body UpdateLocationRequest mUpdateLocationRequest);

    @PUT(NetworkConstant.UPDATE_STATUS)
    Call<CommonVo> markUserStatus(@Body UserStatusRequest mUserStatusRequest);

    /**
     * POST form of polling. pollingServiceGet further down fetches the same PollingResponce
     * through a GET, with the user id and time as path segments.
     */
    @POST(NetworkConstant.POLLING)
    Call<PollingResponce> pollingService(@Body PollingRequest mPollingRequest);

    @POST(NetworkConstant.GET_NEAR_BY_FRIENDS)
    Call<NearByFriendsResponse> getNearByFriends(@Body NearByFriendsRequest mNearByFriendsRequest);


    /**
     * getSmartAddress further down uses this same path and return type.
     */
    @GET(NetworkConstant.GET_SMARTADDRESS_LIST)
    Call<MyAddressResponceVo> getSAandSharableSAList(@Path("userid") String userId);

    /**
     * The GET and the POST below share the friends path. This one takes a conversationId query
     * parameter and returns the FriendsResponse model.
     */
    @GET(NetworkConstant.FRIENDS_LIST)
    Call<FriendsResponse> getFriendList(@Query("conversationId") String conversationId);


    /**
     * Returns a raw Gson JsonObject instead of a model, so the caller reads fields from it by
     * hand.
     */
    @POST(NetworkConstant.FRIENDS_LIST)
    Call<JsonObject> getFriendList1(@Query("id") String id, @Body FriendsRequestModel mFriendsRequestModel);

    /**
     * Retrofit keeps the query already written in the annotation and appends origin and
     * destination after it, each URL-encoded from the caller's string.
     */
    @GET("maps/api/directions/json?key=YOUR_GOOGLE_MAPS_API_KEY")
    Call<MapVo> getInfo(@Query("origin") String s, @Query("destination") String currentLatlong);

    /**
     * The url argument is URL-encoded into the url query parameter, and the reply is declared as a
     * plain String rather than a model.
     */
    @GET("api-create.php?")
    Call<String> getTinyUrl(@Query("url") String url);

    @Multipart
    @POST(NetworkConstant.UPDATE_PROFILE)
    Call<CommonVo> updateProfileNew(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> map);

    /**
     * Overload for fields only, on the same user/profile path, for profile updates with no file
     * part.
     */
    @Multipart
    @POST(NetworkConstant.UPDATE_PROFILE)
    Call<CommonVo> updateProfileNew(@PartMap Map<String, RequestBody> map);

    @POST(NetworkConstant.CONTACTS_BY_ID)
    Call<SyncContactResponse> getContactsById(@Body ContactRequest mContactRequest);

    /**
     * Sends the same ContactRequest body as getContactsById and gets the same SyncContactResponse,
     * but on the refresh path.
     */
    @POST(NetworkConstant.CONTACTS_REFRESH)
    Call<SyncContactResponse> refreshContacts(@Body ContactRequest mContactRequest);

    /**
     * deviceType is an int query parameter; for example, 1 gives deviceversion?deviceType=1.
     */
    @GET(NetworkConstant.FORCE_UPDATE_API)
    Call<ForceUpdateResponseVo> checkForForceUpdate(@Query("deviceType") int deviceType);

    @POST(NetworkConstant.PROFILE)
    Call<LoginResponseModel> updateProfie(@Body UserProfileRequest userProfieRequest);

    @POST(NetworkConstant.SEND_FRIEND_REQUEST)
    Call<SendFriendRequestResponceVo> sendFriendRequest(@Body SendFriendRequestRequestVo mSendFriendRequestRequestVo);

    /**
     * POST with no body; the other user's id in the path is the only input.
     */
    @POST(NetworkConstant.UNFRIEND_USER)
    Call<CommonVo> unFriendUser(@Path("otheruserid") String otheruserid);

    /**
     * Spells its path as a literal rather than a constant, with {id} filled from the argument.
     */
    @GET("user/profile/{id}")
    Call<PelridorUser> getProfile(@Path("id") String id);

    @POST(NetworkConstant.BLOCK_USER)
    Call<BlockUserResponse> blockUser(@Body BlockUserRequest mBlockUserRequest);

    /**
     * Calls the generic users path; which users come back depends only on the filter string the
     * caller passes.
     */
    @GET(NetworkConstant.USERS)
    Call<ContactResponse> blockedUserList(@Query("filter") String filter);

    @POST(NetworkConstant.UNBLOCK_USER)
    Call<CommonVo> unBlockUser(@Body UnBlockUserRequest mUnBlockUserReques);

    /**
     * POST to the bare user path with a filter query and a body; updateUserVisibility below uses
     * PUT on the same path.
     */
    @POST(NetworkConstant.USER)
    Call<CommonVo> inviteGoGeo(@Query("filter") String filter, @Body InviteGoGeoRequestVO mInviteGoGeoRequestVO);

    @PUT(NetworkConstant.USER)
    Call<CommonVo> updateUserVisibility(@Body UserVerificationRequest UserVerificationRequest);

    /**
     * Paging is done through query parameters, so pageNo 2 and pageSize 20 give
     * chathistory/{conversationid}?pageNo=2&pageSize=20.
     */
    @GET(NetworkConstant.CHAT_HISTORY)
    Call<ChatResponseVo> getChatHistory(@Path("conversationid") String conversationid,
                                        @Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize);

    @GET(NetworkConstant.GET_SMARTADDRESS_LIST)
    Call<MyAddressResponceVo> getSmartAddress(@Path("userid") String userId);

    /**
     * Both arguments are path segments that Retrofit URL-encodes, so a slash or space inside time
     * becomes %2F or %20 instead of splitting the path.
     */
    @GET(NetworkConstant.POLLING_GET)
    Call<PollingResponce> pollingServiceGet(@Path("userid") String userid,
                                            @Path("time") String time);

    /**
     * Goes to the api/secured isvisible path, which is separate from the PUT on user that
     * updateUserVisibility performs.
     */
    @PUT(NetworkConstant.UPDATE_USER_VISIBLE_STATUS)
    Call<UpdateUserVisibleStatusResponseVo> updateUserVisibleStatus(@Body UpdateUserVisibleStatusRequestVo mUpdateUserVisibleStatusRequestVo);

}
