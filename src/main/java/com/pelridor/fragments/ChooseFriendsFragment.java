/*
 * Shows the user's friends in a grid, keeps the ones they pick in a horizontal strip, and turns
 * those picks into a conversation action. onCreateView reads the mode and tag from the arguments
 * and picks a conversation id. It then fills allFriendList from the cached JSON friend list,
 * dropping existing group members, or from a contact sync when the cache is empty. Grid taps add
 * entries to selectedFriendList, whose size shows or hides the toolbar's right icon. The public
 * updateForSelectedFields collects the checked ids and then invites them, hands them to the
 * message screen, or creates a one-to-one or group conversation through the API. Each network
 * result arrives on a Retrofit callback that dismisses the progress dialog and reports errors in
 * dialogs.
 */
package com.pelridor.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.sinch.gson.Gson;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.ChooseFriendAdapter;
import com.pelridor.adapter.SelectedFriendAdapter;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.CreateConversationRequestVo;
import com.pelridor.model.CreateConversationResponse;
import com.pelridor.model.Friend;
import com.pelridor.model.FriendsResponse;
import com.pelridor.model.InviteConversationRequest;
import com.pelridor.model.SyncContactResponse;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.SpacesItemDecoration;
import com.pelridor.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity is cast to MainActivity throughout, so the fragment can only live inside that
 * activity.
 */
public class ChooseFriendsFragment extends BaseFragment {
    @BindView(R.id.rvAllFriends)
    RecyclerView rvAllFriends;
    @BindView(R.id.rvSelectedFriends)
    RecyclerView rvSelectedFriends;
    private ChooseFriendAdapter chooseFriendAdapter;
    private SelectedFriendAdapter selectedFriendAdapter;
    /**
     * Replaced as a whole on every load. The grid adapter is built over this same list object, so
     * a later load needs setAdapter again.
     */
    private List<Friend> allFriendList = new ArrayList<>();
    /**
     * Shared by reference with SelectedFriendAdapter, so every add or remove here must be followed
     * by notifyDataSetChanged on that adapter.
     */
    private List<Friend> selectedFriendList = new ArrayList<>();
    private View mRoot;
    /**
     * Number of columns in the friend grid.
     */
    private final int COLUMN_COUNT = 3;
    @BindView(R.id.noDataFound)
    TextView tvNoDataFound;
    private LocationFetcherFused mLocationFetcher;
    /**
     * Holds the id returned by a successful create-conversation call.
     */
    private String mConversationId;
    /**
     * Rebuilt by updateForSelectedFields. clearClickedMarker, inviteConversation and
     * createConversation read it afterwards.
     */
    ArrayList<String> selectedUserId = new ArrayList<>();
    private String userTag;
    private boolean isChooseFriend = false;
    /**
     * Mode taken from the arguments. It stays 0 without arguments. Values 3, 4 and 12 change the
     * title, the click behaviour and the submit path.
     */
    private int fromWhere;

    /**
     * Empty in modes 3 and 4, otherwise the stored "ConversionId". A non-empty value selects the
     * invite title.
     */
    private String conversationId;

    /**
     * Set only when the arguments carry "GROUP_MEMBERS". It switches the cached-list path to
     * filtering.
     */
    private List<PelridorUser> membersItems;

    /**
     * Returns a fragment with no arguments, so fromWhere stays 0 and userTag stays null unless a
     * Bundle is set before onCreateView runs.
     */
    public static ChooseFriendsFragment newInstance() {
        ChooseFriendsFragment chooseFriendFragment = new ChooseFriendsFragment();
        return chooseFriendFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        mRoot = inflater.inflate(R.layout.choose_friends_fragment, container, false);
        // Must run before setAdapter or noDataFound, because both touch the views bound here.
        initView(mRoot);

        if (getArguments() != null) {
            fromWhere = getArguments().getInt("FROM_WHERE");
            userTag = getArguments().getString("USER_TAG");
            if(getArguments().containsKey("GROUP_MEMBERS")){
                membersItems = (List) getArguments().getSerializable("GROUP_MEMBERS");
            }
        }

        // Modes 3 and 4 force an empty id, so setToolBarTitle takes the choose-friends branch.
        // Other modes read the saved id, whose default is null, and TextUtils.isEmpty treats null
        // as empty too.
        if (fromWhere == 3) {
            conversationId = "";
        } else if (fromWhere == 4) {
            conversationId = "";
        } else {
            conversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", null);
        }

        // Clears any picks left over from an earlier view of this fragment.
        selectedUserId = new ArrayList<>();
        selectedFriendList = new ArrayList<>();
        // Runs after fromWhere and conversationId are set, because the title depends on both.
        setToolBarTitle();
        // createSingleConversation and createConversation later read latitude and longitude from
        // this fetcher.
        mLocationFetcher = ((MainActivity) getActivity()).getLocationFetcher();

        // The default "" makes a missing cache fall through to syncFriends.
        String friendListGson = AppSetting.getStringSharedPref(getActivity(), "pelridorFriends", "");
        if(friendListGson.isEmpty()){
            syncFriends();
        }else{
            // With no member list, the whole cache is shown, sorted by name ignoring case. For
            // example "bob", "Alice", "carl" becomes Alice, bob, carl.
            if(membersItems==null){
                Type type = new TypeToken<List<Friend>>() {}.getType();
                allFriendList = new Gson().fromJson(friendListGson,type);
                Collections.sort(allFriendList,(lhs, rhs) -> lhs.getUserName().compareToIgnoreCase(rhs.getUserName()));
            }
            else{
                Type type = new TypeToken<List<Friend>>() {}.getType();
                List<Friend> friendsList = new Gson().fromJson(friendListGson,type);
                // This branch compares user ids one by one and keeps the cached order without
                // sorting. Cached ids A, B, C with member B leaves A, C.
                allFriendList.clear();
                // keep only friends that are not already group members
                for(int i=0;i<friendsList.size();i++){
                    boolean isItemFound = false;
                    for(int j=0;j<membersItems.size();j++){
                        if(friendsList.get(i).getUserId().equals(membersItems.get(j).getUserId())){
                            isItemFound = true;
                            break;
                        }
                    }
                    if(!isItemFound){
                        allFriendList.add(friendsList.get(i));
                    }
                }
            }
            // If filtering removed everyone, setAdapter shows the no-data message instead.
            setAdapter();
        }

        return mRoot;
    }

    /**
     * A non-empty conversationId gives the invite title, otherwise the choose-friends title. Mode
     * 4 then overrides this with the friends-list title and passes 0 for the icon. Both earlier
     * branches call setSelectionofTopBar, which hides the right icon while nothing is selected.
     */
    private void setToolBarTitle() {
        if (!TextUtils.isEmpty(conversationId)) {
            isChooseFriend = false;
            screenTrackingWithFirebase(getString(R.string.invite_friends_conversation_screen));
            ((MainActivity) getActivity()).setToolBarTitleWithIcon(getString(R.string.invite_friend_title), true, 0, R.drawable.done_tick);
            setSelectionofTopBar();
        } else {
            isChooseFriend = true;
            screenTrackingWithFirebase(getString(R.string.choose_friends_screen));
            ((MainActivity) getActivity()).setToolBarTitleWithIcon(getString(R.string.choose_friends), true, 0, R.drawable.done_tick);
            setSelectionofTopBar();
        }
        if (fromWhere == 4) {
            isChooseFriend = false;
            screenTrackingWithFirebase(getString(R.string.friends_list_screen));
            ((MainActivity) getActivity()).setToolBarTitleWithIcon(getString(R.string.pelridor_friend_title), true, 0, 0);
        }
    }

    /**
     * Initialize the views
     *
     * @param rootView inflated view
     */
    private void initView(View rootView) {
        // Fills the @BindView fields. Every view access below depends on this running first.
        ButterKnife.bind(this, rootView);
        rvAllFriends.setLayoutManager(new GridLayoutManager(getActivity(), COLUMN_COUNT));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen._6sdp);
        rvSelectedFriends.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // This spacing is the value handed to SpacesItemDecoration for the horizontal selected
        // strip.
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen._4sdp);
        rvSelectedFriends.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
    }

    /**
     * Loads friends through fetchDeviceContacts for this conversationId. A response with users is
     * sorted and shown. A response with an empty user list changes nothing. A null response shows
     * the no-data message.
     */
    public void syncFriends() {

        fetchDeviceContacts(new ContactsCallBack() {
            @Override
            public void onResourceFetched(SyncContactResponse response, Throwable t) {
                if (response != null) {
                    if (!response.getUsers().isEmpty()) {
                        allFriendList = response.getUsers();
                        Collections.sort(allFriendList,(lhs, rhs) -> lhs.getUserName().compareToIgnoreCase(rhs.getUserName()));
                        setAdapter();
                    }
                } else if (response == null || t != null) {
                    noDataFound();
                }
            }
        },conversationId);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the server friend list for conversationId. A non-empty result is sorted by name and
     * shown. An empty list or an unsuccessful response shows the no-data message. A transport
     * failure shows the generic error dialog. Without a connection, only the no-internet dialog
     * appears and no request is made.
     */
    public void getFriendList(boolean isShowProgress) {
        try {
            if (Utility.isNetConnected()) {
                if (isShowProgress) {
                    ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                }

                Call<FriendsResponse> call = ApiClient.getInstance()
                        .getClientWithHeader(getActivity())
                        .create(ApiInterface.class)
                        .getFriendList(conversationId);

                call.enqueue(new Callback<FriendsResponse>() {
                    @Override
                    public void onResponse(Call<FriendsResponse> call, Response<FriendsResponse> response) {
                        try {
                            // Dismissed before any branch, so the dialog closes whichever outcome
                            // follows.
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null
                                    && response.body().getFriends() != null) {
                                if (!response.body().getFriends().isEmpty()) {
                                    allFriendList = response.body().getFriends();
                                    Collections.sort(allFriendList,(lhs, rhs) -> lhs.getUserName().compareToIgnoreCase(rhs.getUserName()));
                                    setAdapter();
                                } else
                                    noDataFound();

                            } else {
                                noDataFound();
                            }
                        } catch (Throwable th) {
                            CustomLogHandler.printErrorlog(th);
                        }
                    }

                    @Override
                    public void onFailure(Call<FriendsResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable th) {
                            CustomLogHandler.printErrorlog(th);
                        }
                    }
                });
            } else
                ((MainActivity) getActivity()).showDialog(getActivity(),getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
        } catch (Throwable th) {
            CustomLogHandler.printErrorlog(th);
        }

    }

    /**
     * Swaps the grid for the empty-state text. setAdapter reverses this when data arrives.
     */
    public void noDataFound() {
        tvNoDataFound.setVisibility(View.VISIBLE);
        rvAllFriends.setVisibility(View.GONE);
    }

    /**
     * Builds a new grid adapter over allFriendList each time. In mode 4 a tap opens that friend's
     * profile. In every other mode the tap adds the friend to the selection and refreshes the
     * toolbar icon.
     */
    private void setAdapter() {
        if (allFriendList.size() > 0) {
            rvAllFriends.setVisibility(View.VISIBLE);
            tvNoDataFound.setVisibility(View.GONE);
            chooseFriendAdapter = new ChooseFriendAdapter(getActivity(), allFriendList, fromWhere, new ChooseFriendAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onViewItemClicked(Friend item) {

                    if (fromWhere != 4) {
                        setSelectedFriendAdapter(item);
                        setSelectionofTopBar();
                    } else {
                        logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.friends_list_screen));
                        // open userProfile screen
                        Utility.openUserProfileFragment(getActivity(), item.getUserId(), 2);
                    }
                }
            });
            rvAllFriends.setAdapter(chooseFriendAdapter);

        } else {
            noDataFound();
        }
    }

    /**
     * The right (done) icon is shown only while at least one friend is selected.
     */
    public void setSelectionofTopBar() {
        if (selectedFriendList != null && selectedFriendList.size() > 0) {
            ((MainActivity) getActivity()).setToolbarRightIcon(true);
        } else {
            ((MainActivity) getActivity()).setToolbarRightIcon(false);
        }
    }

    /**
     * Adds the friend unless selectedFriendList.contains already finds it, which uses
     * Friend.equals. The first pick creates the strip adapter and later picks only refresh it.
     * Deleting a chip unchecks the matching friend in allFriendList by userId, removes the chip by
     * position, and refreshes both lists and the toolbar icon.
     */
    private void setSelectedFriendAdapter(Friend item) {
        if (!selectedFriendList.contains(item)) {
            selectedFriendList.add(item);
        }
        // The adapter field can outlive a recreated view whose RecyclerView has no adapter yet.
        // Checking both avoids notifying an adapter that nothing displays.
        if (selectedFriendAdapter != null && rvSelectedFriends.getAdapter() != null) {
            selectedFriendAdapter.notifyDataSetChanged();
        } else {
            selectedFriendAdapter = new SelectedFriendAdapter(getActivity(), selectedFriendList, new SelectedFriendAdapter.OnDeleteItemListener() {
                @Override
                public void onViewItemClicked(Friend item, int position) {
                    for (Friend friend : allFriendList) {
                        if (friend.getUserId().equals(item.getUserId())) {
                            friend.setCheck(false);
                            break;
                        }
                    }
                    // Removing by position is correct only because the strip adapter indexes this
                    // same list.
                    selectedFriendList.remove(position);
                    selectedFriendAdapter.notifyDataSetChanged();
                    chooseFriendAdapter.notifyDataSetChanged();
                    setSelectionofTopBar();
                }
            });
            rvSelectedFriends.setAdapter(selectedFriendAdapter);
        }
    }

    /**
     * With no ids collected and the "Green" tag, the message fragment's marker is cleared and the
     * method returns false. Otherwise mode 3 opens the message fragment and returns true. Every
     * other case returns false.
     */
    public boolean clearClickedMarker() {
        if (selectedUserId.size() == 0 && userTag.equals("Green")) {
            // Looks up the fragment registered under the tag "message" and casts it to
            // MessageFragment.
            MessageFragment fragment = (MessageFragment) FragmentController.getFragmentByTag(getActivity(),
                    "message");
            fragment.clearClickerMarker();

        }else {
            if(fromWhere ==3)
            {
                FragmentController.addMessageFragment(getActivity(),
                        0, null, false);
                return true;
            }
        }
        return false;
    }

    public void inviteConversation() {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);

                InviteConversationRequest request = new InviteConversationRequest();
                // ArrayList.toString gives "[12, 34]". Stripping the brackets and ", " leaves
                // "12,34", and a single id "[12]" becomes "12".
                String selectedList = selectedUserId.toString();
                selectedList = selectedList.substring(1, selectedList.length() - 1).replace(", ", ",");

                request.setListOfUsers(selectedList);

                Call<CommonVo> call = ApiClient.getInstance()
                        .getClientWithHeader(getActivity())
                        .create(ApiInterface.class)
                        .inviteConversation(conversationId, request);

                call.enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();

                            if (response != null && response.isSuccessful() && response.body() != null) {

                                // On success the screen closes back to the previous one.
                                getActivity().onBackPressed();
                            } else {
                                // The message shown is the one parsed from the server's error
                                // body.
                                showDialog(getActivity(), getString(R.string.app_name),
                                        Utility.parseError(response.errorBody().string()).getMessage(),
                                        Constants.NO_ACTION, null);
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
            } else
                ((MainActivity) getActivity()).showDialog(getActivity(),getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Only friends still flagged as checked are sent. Mode 12 invites them into the current
     * conversation, a picker opened for a place ("Green") hands them to the map, and mode 4 sends
     * nothing. One id starts a one-to-one chat, and several ids ask for a group name first. An
     * empty selection only shows a prompt.
     */
    public void updateForSelectedFields() {
        // Rebuilt from scratch, so ids from an earlier submit never carry over.
        selectedUserId = new ArrayList<>();
        for (int i = 0; i < selectedFriendList.size(); i++) {
            // Entries still in the strip but no longer checked are skipped.
            if (selectedFriendList.get(i).isCheck()) {
                selectedUserId.add(selectedFriendList.get(i).getUserId());
            }
        }
        if (selectedUserId.size() > 0) {
            if (fromWhere == 12) {
                /** **If friend Invite flow come from 'Invite friend' ***/
                inviteConversation();
            } else if (userTag.equals("Green")) {
                // Opened for a tapped place: the map names the conversation and starts it there.
                MessageFragment fragment = (MessageFragment) FragmentController.getFragmentByTag(getActivity(), "message");
                // The ids must reach the message fragment before this screen is popped, and that
                // fragment's conversation dialog opens afterwards.
                fragment.setSelectedUserId(selectedUserId);
                getActivity().onBackPressed();
                fragment.getConversationDialog(getActivity(), "Green", true, false);
            } else if (fromWhere != 4) {
                if (selectedUserId.size() == 1) {
                    createSingleConversation();
                } else {
                    createGroupConversation();
                }
            }
        } else {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_select_friends),
                    Constants.NO_ACTION, null);
        }

    }


    /**
     * The conversation is titled with the trimmed name of the one checked friend.
     */
    private void createSingleConversation() {
        // Finds the strip entry whose id equals the single collected id and passes false for
        // isGroup.
        for (int i = 0; i < selectedFriendList.size(); i++) {
            if (selectedFriendList.get(i).getUserId().equals(selectedUserId.get(0))) {
                selectedFriendList.get(i).getActiveConversationId();
                createConversation("Tap to Join conversation.", mLocationFetcher.getLatitude(),
                        mLocationFetcher.getLongitude(),selectedFriendList.get(i).getUserName().trim(),false);
            }
        }
    }

    /**
     * Asks for a group name in a custom dialog that closes as soon as Create is tapped. A blank
     * name only shows a prompt, so the user has to submit again. Otherwise the trimmed name, for
     * example "  Team " becoming "Team", starts a group conversation.
     */
    private void createGroupConversation() {
        LayoutInflater alertInflater = getActivity().getLayoutInflater();
        Dialog newCompanyDialog = new Dialog(getActivity());
        View newCompanyView = alertInflater.inflate(R.layout.custom_dialog, null);
        newCompanyDialog.setContentView(newCompanyView);
        EditText etGroupName = newCompanyView.findViewById(R.id.etGroupName);
        TextView tvCreateGrp = newCompanyView.findViewById(R.id.tvCreateGrp);
        tvCreateGrp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCompanyDialog.dismiss();
                if (etGroupName.getText().toString().trim().isEmpty()) {
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.enter_group_name),
                            Constants.NO_ACTION, null);
                } else {
                    createConversation("Tap to Join conversation.", mLocationFetcher.getLatitude(),
                            mLocationFetcher.getLongitude(),etGroupName.getText().toString().trim(),true);
                }
            }
        });
        newCompanyDialog.show();
    }

    /**
     * Sends the message, coordinates, name, comma-joined friend ids and type 1 through the V3
     * client. On success it saves the new id and title and opens the message fragment with the
     * isGroup flag. An HTTP 406 response shows no dialog, and other errors show the server's
     * message.
     */
    public void createConversation(String message, double latitude, double longitude,String groupName,boolean isGroup) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                CreateConversationRequestVo parmas = new CreateConversationRequestVo();
                parmas.setLatitude(latitude);
                parmas.setLongitude(longitude);
                parmas.setGroupName(groupName);
                parmas.setMessage(message);
                // Joined the same way as in inviteConversation, so ["5", "9"] becomes "5,9".
                String selectedList = selectedUserId.toString();
                selectedList = selectedList.substring(1, selectedList.length() - 1).replace(", ", ",");
                parmas.setFriends(selectedList);
                parmas.setType(1);

                Call<CreateConversationResponse> call = ApiClient.getInstance()
                        .getClientWithHeaderV3(getActivity())
                        .create(ApiInterface.class)
                        .createConversation(parmas);

                call.enqueue(new Callback<CreateConversationResponse>() {
                    @Override
                    public void onResponse(Call<CreateConversationResponse> call, Response<CreateConversationResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                mConversationId = response.body().getConversationId();
                                CustomLogHandler.printDebuglog("=========", "======= create conver response" + mConversationId);
                                // This is the same key onCreateView reads, so later openings
                                // outside modes 3 and 4 invite into this conversation.
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", mConversationId);
                                AppSetting.setStringSharedPref(getActivity(), "conversionTitle", groupName);
                                FragmentController.addMessageFragment(getActivity(),
                                        0, null, isGroup);
                            } else if (response.code() != 406) {
                                showDialog(getActivity(), getString(R.string.app_name),
                                        Utility.parseError(response.errorBody().string()).getMessage(),
                                        Constants.NO_ACTION, null);
                            }

                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateConversationResponse> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
            } else
                ((MainActivity) getActivity()).showDialog(getActivity(),getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }
}
