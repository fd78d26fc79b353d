/*
 * Shows the user's conversations in a vertical list and a horizontal strip of nearby friends, and
 * lets the user start a one-to-one or group conversation with the friends checked in that strip.
 * Conversations are first shown from a JSON copy cached in shared preferences, then refreshed by a
 * Retrofit call that a single-thread scheduler repeats every 3 seconds. Nearby friends are first
 * fetched once a location fix arrives after permission is granted, then re-fetched every 8 seconds
 * with the stored contacts string. Both pollers start in onResume and stop in onPause and
 * onDestroy, and each uses a response flag so a new request starts only after the previous
 * callback has run or the network check failed. A successful create stores the conversation id and
 * title in shared preferences before opening the message screen.
 */
package com.pelridor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.NearByFriendAdapter;
import com.pelridor.adapter.PelridorUserAdapter;
import com.pelridor.app.AppName;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.constants.Constants;
import com.pelridor.model.AllConversationResponse;
import com.pelridor.model.ConversationsItem;
import com.pelridor.model.CreateConversationRequestVo;
import com.pelridor.model.CreateConversationResponse;
import com.pelridor.model.Friend;
import com.pelridor.model.FriendsRequestModel;
import com.pelridor.model.NearByFriendsRequest;
import com.pelridor.model.NearByFriendsResponse;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.SpacesItemDecoration;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PelridorUserFragment extends BaseFragment {
    private LocationFetcherFused mLocationFetcher;
    private Animation showNearByFriendAnim;
    /**
     * Friends from the latest successful nearby response, handed to the map screen by showOnMap;
     * stays null until a response arrives.
     */
    public List<Friend> friendList;
    private int spacingInPixels;
    private String mConversationId;
    /**
     * Contacts string the nearby poller sends as search text. It is reset to empty in onCreateView
     * and set only by the first location callback after that, so polling makes no request until
     * then.
     */
    private String fetchContacts;

    /**
     * Conversation poller; shutdownNow in onPause or onDestroy leaves it shut down, and
     * startConversionSchduler then builds a new one.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Once true, callNearByAPI shows no further loading dialog, even when the conversation cache
     * is still empty.
     */
    private boolean isDialogShowing;
    /**
     * Fixed delay of 3000 ms between the end of one conversation poll tick and the start of the
     * next.
     */
    private static final long LOOPING_TIME_IN_MILLI = 3 * 1000;

    private ScheduledExecutorService schedulerNearByFriends;
    /**
     * Fixed delay of 8000 ms between nearby-friends poll ticks.
     */
    private static final long LOOPING_TIME_IN_MILLI_5 = 8 * 1000;


    @BindView(R.id.rvPelridorUser)
    RecyclerView rvPelridorUser;

    @BindView(R.id.flfTvEmpty)
    TextView mTvEmpty;

    @BindView(R.id.rvNearByFriends)
    RecyclerView rvNearByFriends;

    @BindView(R.id.llTopBar)
    LinearLayout llTopBar;

    PelridorUserAdapter pelridorUserAdapter;
    /**
     * Code passed to addMessageFragment after a successful create: 13 when one friend was checked,
     * 14 for a group.
     */
    private int FROM_WHERE = 0;
    private NearByFriendAdapter nearByFriendAdapter;

    /**
     * Buffer refilled by getCheckedNearByFriendList on every call, so a list it returned changes
     * on the next call.
     */
    ArrayList<String> selectedUserId = new ArrayList<>();

    /**
     * Inflated once and returned again when the view is recreated, which is why initViews and
     * onActivityCreated guard their decoration setup.
     */
    private View mRoot;
    private Context mContext;
    /**
     * Conversation poll gate: a tick sets it false before starting a request, and the response,
     * failure and offline paths set it back to true.
     */
    private boolean isResponseOut = true;
    /**
     * Same gate for the nearby-friends poller.
     */
    private boolean isResponseOutNearBy = true;
    /**
     * User ids the user has checked in the nearby strip, kept in step by the adapter listener and
     * used to re-check friends when a fresh response rebuilds the adapter.
     */
    private List<String> checkedList = new ArrayList<>();

    public static PelridorUserFragment newInstance() {
        return new PelridorUserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only the first time; later calls return the kept view with its adapters and
        // decorations still attached.
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.pelridor_user_fragment, container, false);
        }

        // Cleared so the next location callback stores the current contacts string for the poller.
        fetchContacts = "";
        return mRoot;
    }

    /**
     * Runs one fetch: the contacts string is obtained first, then a location listener is
     * registered, and the first fix calls the API and removes the listener, so each call yields at
     * most one request.
     */
    private void getNearByFriends() {

        fetchDeviceContactsString(contacts ->
                mLocationFetcher.setListener(location -> {
                    // The fix can arrive after the fragment is detached; both checks return before
                    // getActivity or resources are used.
                    if (getActivity() == null)
                        return;
                    if (!isAdded())
                        return;


                    // Only the first contacts string after onCreateView is kept; later fixes still
                    // send their own string for this request.
                    if (fetchContacts.isEmpty()) {
                        fetchContacts = contacts;
                    }
                    callNearByAPI(contacts);
                    mLocationFetcher.removeListener();
                }));
    }

    /**
     * Sends the last known coordinates from mLocationFetcher with the contacts string and, on
     * success, rebuilds the nearby strip on the UI thread. It is called both from the main thread
     * and from the poller's background task.
     */
    private void callNearByAPI(String contacts) {
        try {
            if (Utility.isNetConnected()) {

                // The blocking dialog appears only while no conversation JSON has been cached,
                // i.e. before the first non-empty conversation response.
                if (AppSetting.getStringSharedPref(getActivity(), "KEY_PELRIDOR__USER_CHAT", "").isEmpty()) {
                    if (!isDialogShowing) {
                        ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                        isDialogShowing = true;
                    }
                }
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);
                AppSetting.getStringSharedPref(mContext, "userid", "0");
                NearByFriendsRequest nearByFriendsRequest = new NearByFriendsRequest();
                nearByFriendsRequest.setLatitude(mLocationFetcher.getLatitude());
                nearByFriendsRequest.setLongitude(mLocationFetcher.getLongitude());
                nearByFriendsRequest.setSearchText(contacts);

                Call<NearByFriendsResponse> friendCall = apiService.getNearByFriends(nearByFriendsRequest);

                friendCall.enqueue(new Callback<NearByFriendsResponse>() {
                    @Override
                    public void onResponse(Call<NearByFriendsResponse> call, Response<NearByFriendsResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Reset before the body is read so a parsing or UI error does not stop
                            // the poller from issuing the next request.
                            isResponseOutNearBy = true;
                            if (response.isSuccessful()) {

                                if (response.body() != null) {
                                    // Kept for showOnMap before the strip is rebuilt.
                                    friendList = response.body().getFriends();
                                    getActivity().runOnUiThread(() -> setNearByAdapter(response.body()));
                                }
                            }
                        } catch (Throwable e) {
                            isResponseOutNearBy = true;

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NearByFriendsResponse> call, Throwable t) {
                        try {
                            isResponseOutNearBy = true;
                            ActivityHelper.dismissProgressDialog();
                            // A failed nearby request hides the empty-conversations label.
                            mTvEmpty.setVisibility(View.GONE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                // Offline: only the label is hidden; the poller's own offline branch resets
                // isResponseOutNearBy.
                mTvEmpty.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter for every response, so selection has to be carried over through
     * checkedList rather than through the old adapter's items.
     */
    private void setNearByAdapter(NearByFriendsResponse nearByFriendsResponse) {
        //checking already selected friend before close
        if (nearByFriendAdapter != null) {
            // For each new friend, the first case-insensitive id match in checkedList marks it
            // checked; e.g. checkedList ["a1"] and a friend with id "A1" becomes checked.
            for (int i = 0; i < nearByFriendsResponse.getFriends().size(); i++) {
                for (int j = 0; j < checkedList.size(); j++) {
                    if (nearByFriendsResponse.getFriends().get(i).getUserId().equalsIgnoreCase(checkedList.get(j))) {
                        nearByFriendsResponse.getFriends().get(i).setCheck(true);
                        break;
                    }
                }
            }
        }
        nearByFriendAdapter = new NearByFriendAdapter(getActivity(), nearByFriendsResponse.getFriends(), new NearByFriendAdapter.OnUserSelectedListener() {
            @Override
            public void onUserSelected(Friend model) {
                // The listener is called after the model's check state changes; remove drops the
                // first matching id.
                if (model.isCheck())
                    checkedList.add(model.getUserId());
                else
                    checkedList.remove(model.getUserId());
            }
        });
        rvNearByFriends.setAdapter(nearByFriendAdapter);

        // The bar animates in only on the first non-empty response; it is never hidden here, so
        // later responses just swap the adapter.
        if (llTopBar.getVisibility() == View.GONE && nearByFriendsResponse.getFriends().size() > 0) {
            llTopBar.setVisibility(View.VISIBLE);
            llTopBar.startAnimation(showNearByFriendAnim);
            rvPelridorUser.startAnimation(showNearByFriendAnim);
        }
    }

    /**
     * Enqueues the conversation request; the callback updates the list, the empty label and the
     * caches, and reopens the poll gate.
     */
    private void getAllConversations() {
        try {
            if (Utility.isNetConnected()) {
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);
                AppSetting.getStringSharedPref(mContext, "userid", "0");
                FriendsRequestModel friendRequestModel = new FriendsRequestModel();
                friendRequestModel.setConversationid("");
                Call<AllConversationResponse> friendCall = apiService.getAllConversation();

                friendCall.enqueue(new Callback<AllConversationResponse>() {
                    @Override
                    public void onResponse(Call<AllConversationResponse> call, Response<AllConversationResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Reset first so the 3-second poller can start the next request even
                            // if the code below throws.
                            isResponseOut = true;
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // Two caches are written: toString() under "friendlistjson" and
                                // Gson JSON under "KEY_PELRIDOR__USER_CHAT". The latter feeds
                                // showOffLineData and stops callNearByAPI from showing its dialog.
                                AppSetting.setStringSharedPref(getActivity(), "friendlistjson", response.body().toString());
                            }

                            // An empty list shows the label and leaves the Gson cache as it was,
                            // so showOffLineData can still show an earlier non-empty list.
                            if (response.body() != null && response.body().getConversations().size() == 0) {
                                if (mTvEmpty.getVisibility() != View.VISIBLE) {
                                    mTvEmpty.setVisibility(View.VISIBLE);
                                    rvPelridorUser.setVisibility(View.GONE);
                                }

                            } else {
                                // Non-empty list: setAdapter passes it to the existing adapter
                                // after the first call.
                                setAdapter(response.body().getConversations());
                                AppSetting.setStringSharedPref(getActivity(), "KEY_PELRIDOR__USER_CHAT", new Gson().toJson(response.body()));
                                mTvEmpty.setVisibility(View.GONE);
                                rvPelridorUser.setVisibility(View.VISIBLE);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<AllConversationResponse> call, Throwable t) {
                        // Set before the UI calls so a failure in them cannot stall the poller.
                        isResponseOut = true;
                        try {
                            ActivityHelper.dismissProgressDialog();
                            mTvEmpty.setVisibility(View.VISIBLE);
                            rvPelridorUser.setVisibility(View.GONE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                // Offline when the fragment starts: the label replaces the list.
                mTvEmpty.setVisibility(View.VISIBLE);
                rvPelridorUser.setVisibility(View.GONE);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list from the Gson cache before any network response, or shows the empty label
     * when nothing has been cached yet.
     */
    private void showOffLineData() {
        String responseData = AppSetting.getStringSharedPref(getActivity(), "KEY_PELRIDOR__USER_CHAT", "");
        if (responseData != null && !responseData.isEmpty()) {
            AllConversationResponse list = new Gson().fromJson(responseData, AllConversationResponse.class);
            setAdapter(list.getConversations());
            mTvEmpty.setVisibility(View.GONE);
            rvPelridorUser.setVisibility(View.VISIBLE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            rvPelridorUser.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates the adapter and its click handler; later calls hand the new items to
     * addConversionToUserAdapter instead of replacing the adapter.
     */
    private void setAdapter(List<ConversationsItem> conversationsItems) {
        if (pelridorUserAdapter == null) {
            pelridorUserAdapter = new PelridorUserAdapter(getActivity(), conversationsItems, new PelridorUserAdapter.OnRecyclerItemClickListener() {

                @Override
                public void onViewItemClicked(ConversationsItem model) {
                    ((MainActivity) getActivity()).setGroup(model.getConversationsDetails().isIsGroup());
                    // Conversation id and title are passed to the message screen through shared
                    // preferences, the same keys createConversation writes.
                    AppSetting.setStringSharedPref(getActivity(), "ConversionId", model.getConversationsDetails().getConversationId());
                    if (model.getConversationsDetails().isIsGroup()) {
                        AppSetting.setStringSharedPref(getActivity(), "conversionTitle", model.getConversationsDetails().getGroupName());
                    } else {
                        // One-to-one conversations are titled with the other participant's name.
                        AppSetting.setStringSharedPref(getActivity(), "conversionTitle", getUserNameForConversionTitle(model));
                    }
                    // Opened with code 0, unlike the 13 and 14 used after creating a conversation.
                    FragmentController.addMessageFragment(getActivity(), 0, null, model.getConversationsDetails().isIsGroup());
                }

            });

            rvPelridorUser.setAdapter(pelridorUserAdapter);
        } else {
            pelridorUserAdapter.addConversionToUserAdapter(conversationsItems);
        }
    }

    /**
     * Returns the name of the first user whose id differs from the stored "userid", or "" when the
     * list is empty or every id matches.
     */
    private String getUserNameForConversionTitle(ConversationsItem model) {
        for (int i = 0; i < model.getUsers().size(); i++) {
            if (!model.getUsers().get(i).getUserId().equals(AppSetting.getStringSharedPref(getActivity(), "userid", ""))) {
                return model.getUsers().get(i).getUserName();
            }
        }
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hideKeyboard();

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        // A null layout manager marks the first setup of this RecyclerView; since the view is
        // reused, this keeps the divider from being added again.
        if (rvPelridorUser.getLayoutManager() == null) {
            rvPelridorUser.addItemDecoration(itemDecoration);
        }
        // Set on every call, so the guard above only works because this runs after it.
        rvPelridorUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Cached data is shown immediately; the request started in onViewCreated and the poller
        // replace it later.
        showOffLineData();

    }

    @OnClick(R.id.tvSeeAllConversation)
    void chooseFriends() {
        // Opens the choose-friends screen with code 9 and an empty string argument.
        FragmentController.addChooseFriendsFragment(getActivity(), 9, "", null);
    }

    /**
     * The root argument is not read; views come from the ButterKnife bindings made just before
     * this call.
     */
    private void initViews(View root) {
        mContext = getContext();
        // Same first-setup guard as the conversation list, so spacing decorations do not pile up
        // on a reused view.
        if (rvNearByFriends.getLayoutManager() == null) {
            rvNearByFriends.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            spacingInPixels = getResources().getDimensionPixelSize(R.dimen._4sdp);
            rvNearByFriends.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        }
        showNearByFriendAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.near_by_friend_show_anim);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts both pollers; each returns early without a new executor when the app is in the
        // background or one is already running.
        startConversionSchduler();
        startNearByFriendsSchduler();
        // Returning to this screen drops every selection, both in checkedList and in the current
        // adapter's items.
        checkedList.clear();
        if (nearByFriendAdapter != null) {
            if (nearByFriendAdapter.getFriendList() != null) {

                for (int i = 0; i < nearByFriendAdapter.getFriendList().size(); i++) {
                    if (nearByFriendAdapter.getFriendList().get(i).isCheck()) {
                        nearByFriendAdapter.getFriendList().get(i).setCheck(false);
                        // Only the rows that were checked are rebound.
                        nearByFriendAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Reopens the poll gate, then starts the conversation poller unless the activity is missing,
     * the application is not AppName, or the app is in the background, in which case any running
     * poller is shut down.
     */
    public void startConversionSchduler() {

        isResponseOut = true;

        if (getActivity() == null || !(getActivity().getApplication() instanceof AppName)
                || ((AppName) getActivity().getApplication()).isAppInBackground()) {
            shutDownConverstionScheduler();
            return;
        }

        // A live executor is reused, so repeated resumes do not start parallel pollers.
        if (scheduler == null || scheduler.isShutdown()) {
            setConversionWSScheduler();

        }


    }

    public void shutDownConverstionScheduler() {

        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    /**
     * Initial delay 0 runs the first tick at once. A tick only launches the background task when
     * the previous request has finished; otherwise it returns and waits for the next tick.
     */
    public void setConversionWSScheduler() {

        scheduler = Executors.newSingleThreadScheduledExecutor();

        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (isResponseOut) {
                    isResponseOut = false;
                    GetConversionPoolingData getConversionPoolingData = new GetConversionPoolingData();
                    // The task just enqueues the Retrofit call, so the gate, not the executor,
                    // limits requests to one at a time.
                    getConversionPoolingData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, 0, LOOPING_TIME_IN_MILLI, TimeUnit.MILLISECONDS);


    }


    /**
     * Same start rules as startConversionSchduler, for the nearby-friends poller.
     */
    public void startNearByFriendsSchduler() {

        isResponseOutNearBy = true;

        if (getActivity() == null || !(getActivity().getApplication() instanceof AppName)
                || ((AppName) getActivity().getApplication()).isAppInBackground()) {
            shutDownNearByFriendsScheduler();
            return;
        }

        if (schedulerNearByFriends == null || schedulerNearByFriends.isShutdown()) {
            setNearByFriendsWSScheduler();
        }


    }

    public void shutDownNearByFriendsScheduler() {

        if (schedulerNearByFriends != null) {
            schedulerNearByFriends.shutdownNow();
        }
    }

    /**
     * Same gating as the conversation poller, with an 8-second delay.
     */
    public void setNearByFriendsWSScheduler() {

        schedulerNearByFriends = Executors.newSingleThreadScheduledExecutor();

        schedulerNearByFriends.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (isResponseOutNearBy) {
                    isResponseOutNearBy = false;
                    GetNearByFriendsPoolingData nearByFriendsPoolingData = new GetNearByFriendsPoolingData();
                    nearByFriendsPoolingData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, 0, LOOPING_TIME_IN_MILLI_5, TimeUnit.MILLISECONDS);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops conversation polling; shutdownNow interrupts a tick in progress, and a request
        // already enqueued can still complete.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        shutDownNearByFriendsScheduler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutDownConverstionScheduler();
        shutDownNearByFriendsScheduler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bindings must exist before initViews and the request below touch the views.
        ButterKnife.bind(this, view);
        initViews(view);
        // Starts one conversation request as soon as the view exists, independent of the poller.
        getAllConversations();
        ((BaseActivity) getActivity()).checkLocationPermission();
        // getNearByFriends, callNearByAPI and createConversation all read this fetcher.
        mLocationFetcher = ((MainActivity) getActivity()).getLocationFetcher();
    }

    /**
     * Entry point for the nearby flow: the one-shot fetch it starts is what gives the nearby
     * poller its contacts string.
     */
    public void onLocationPermissionGrant() {
        getNearByFriends();
    }


    @OnClick({R.id.ivCreateConversation})
    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.ivCreateConversation:

                // The checked count picks the path: one friend creates a one-to-one conversation
                // named after that friend, two or more ask for a group name first, none shows a
                // message.
                if (getCheckedNearByFriendList().size() > 0) {
                    if (getCheckedNearByFriendList().size() == 1) {
                        FROM_WHERE = 13;
                        createSingleConversation();
                    } else {
                        FROM_WHERE = 14;
                        createConersation();
                    }
                } else {
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_select_friends), Constants.NO_ACTION, null);

                }


                break;
        }
    }

    @OnClick(R.id.tvShowOnMap)
    void showOnMap() {
        // Title is set to two spaces before opening the map screen, and the selection is cleared.
        AppSetting.setStringSharedPref(getActivity(), "conversionTitle", "  ");
        checkedList.clear();
        // friendList is null if no nearby response has succeeded yet.
        FragmentController.addNearByFriendsFragment(getActivity(), 8, friendList);

    }

    /**
     * Finds the friend whose id equals the single checked id and creates a non-group conversation
     * titled with the trimmed user name.
     */
    private void createSingleConversation() {
        for (int i = 0; i < nearByFriendAdapter.getFriendList().size(); i++) {
            if (nearByFriendAdapter.getFriendList().get(i).getUserId().equals(getCheckedNearByFriendList().get(0))) {
                CustomLogHandler.printInfolog("== createSingleConversation", nearByFriendAdapter.getFriendList().get(i).getActiveConversationId());
                createConversation("Tap to Join conversation.", mLocationFetcher.getLatitude(), mLocationFetcher.getLongitude(), nearByFriendAdapter.getFriendList().get(i).getUserName().trim(), false);
                CustomLogHandler.printInfolog("== createSingleConversation", "null");
            }
        }
    }

    private void createConersation() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // The group-name dialog is built each time from custom_dialog.
        final Dialog dialog = new Dialog(getActivity());
        View view = layoutInflater.inflate(R.layout.custom_dialog, null);
        dialog.setContentView(view);
        EditText etGroupName = view.findViewById(R.id.etGroupName);
        TextView tvCreateGrp = view.findViewById(R.id.tvCreateGrp);
        tvCreateGrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name only shows a message; no request is sent.
                if (etGroupName.getText().toString().trim().isEmpty()) {
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.enter_group_name), Constants.NO_ACTION, null);
                } else {
                    createConversation("Tap to Join conversation.", mLocationFetcher.getLatitude(), mLocationFetcher.getLongitude(), etGroupName.getText().toString().trim(), true);

                }
                // Runs on both branches, so after a blank name the user has to tap create again.
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Posts the checked friends' ids with the given message, title and coordinates; on success it
     * stores the new id and title and opens the message screen using FROM_WHERE.
     */
    public void createConversation(final String message, final double latitude, final double longitude, final String groupName, final boolean isGroup) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                CreateConversationRequestVo createConversationRequestVo = new CreateConversationRequestVo();
                createConversationRequestVo.setLatitude(latitude);
                createConversationRequestVo.setLongitude(longitude);
                createConversationRequestVo.setGroupName(groupName);
                createConversationRequestVo.setMessage(message);
                // The id list is joined by stripping the brackets from List.toString and removing
                // the spaces after commas, e.g. [u1, u2] gives "u1, u2" and then "u1,u2".
                String userId = getCheckedNearByFriendList().toString();
                String replaceString = userId.substring(1, userId.length() - 1);
                createConversationRequestVo.setFriends(replaceString.replace(", ", ","));
                createConversationRequestVo.setType(1);

                ApiInterface apiService = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);
                Call<CreateConversationResponse> createConversationResponseCall = apiService.createConversation(createConversationRequestVo);


                createConversationResponseCall.enqueue(new Callback<CreateConversationResponse>() {
                    @Override
                    public void onResponse(Call<CreateConversationResponse> call, Response<CreateConversationResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                // Selection is cleared only after a successful create.
                                checkedList.clear();
                                mConversationId = response.body().getConversationId();

                                CustomLogHandler.printDebuglog("=========", "======= create conver response" + mConversationId);
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", mConversationId);
                                AppSetting.setStringSharedPref(getActivity(), "conversionTitle", groupName);
                                ((MainActivity) getActivity()).setGroup(isGroup);
                                FragmentController.addMessageFragment(getActivity(), FROM_WHERE, null, isGroup);
                            } else {
                                // A 406 response dismisses the dialog without a message; other
                                // errors show the message parsed from the error body.
                                if (response.code() != 406)
                                    showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<CreateConversationResponse> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Network failure shows the generic error text.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });


            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads check state from the current adapter's items, not from checkedList, and returns the
     * shared selectedUserId buffer.
     */
    public List<String> getCheckedNearByFriendList() {

        selectedUserId.clear();
        for (int i = 0; i < nearByFriendAdapter.getFriendList().size(); i++) {
            if (nearByFriendAdapter.getFriendList().get(i).isCheck()) {
                selectedUserId.add(nearByFriendAdapter.getFriendList().get(i).getUserId());
            }
        }
        return selectedUserId;
    }

    /**
     * Background step of the conversation poller; when offline it reopens the gate itself because
     * no callback will run.
     */
    public class GetConversionPoolingData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (Utility.isNetConnected()) {
                    getAllConversations();
                } else {
                    isResponseOut = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * When fetchContacts is still empty no request is made and isResponseOutNearBy stays false, so
     * later ticks do nothing until startNearByFriendsSchduler sets it true again.
     */
    public class GetNearByFriendsPoolingData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (Utility.isNetConnected()) {
                    if (!fetchContacts.isEmpty()) {
                        callNearByAPI(fetchContacts);
                    }
                } else {
                    isResponseOutNearBy = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();

            }

            return null;
        }
    }

    /**
     * Null until setAdapter has run once.
     */
    public PelridorUserAdapter getAdapter() {
        return pelridorUserAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Selection is dropped with the view, while mRoot and both adapters are kept for the next
        // onCreateView.
        checkedList.clear();

    }
}
