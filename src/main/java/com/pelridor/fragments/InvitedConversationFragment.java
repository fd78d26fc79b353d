/*
 * Lists the conversations the user has been invited to and lets them join one or open a member's
 * profile. getInvitedConversation first shows any inviteUsers already held, then fetches the list
 * from the server and hands it to setAdapter. setAdapter builds the adapter only once per view and
 * later just swaps its data. Joining a conversation stores its id in shared preferences and opens
 * the message screen; failures show a generic error dialog.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.ConversationAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.Conversation;
import com.pelridor.model.InviteConversationResponse;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvitedConversationFragment extends BaseFragment {
    private RecyclerView rvActiveData;
    private ConversationAdapter conversationAdapter;
    private TextView tvEmpty;
    /**
     * The last non-null id passed to getInvitedConversation; initViews reuses it when it loads the
     * list again.
     */
    private String conversationId = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_recyclerview_layout, container, false);
        initViews(rootView);
        setListener();
        return rootView;
    }

    private void initViews(View v) {
        rvActiveData = v.findViewById(R.id.rvData);
        tvEmpty = v.findViewById(R.id.tvEmpty);
        rvActiveData.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_divider));
        rvActiveData.addItemDecoration(dividerItemDecoration);
        // Cleared on each view creation, so the next setAdapter call builds a fresh adapter bound
        // to the new RecyclerView.
        conversationAdapter = null;
        // Loads at once only when the fragment is visible; otherwise loading waits for an outside
        // call to getInvitedConversation.
        if (getUserVisibleHint())
            getInvitedConversation(conversationId);
    }

    private void setListener() {

    }

    /**
     * A null argument keeps the stored id. Unlike joinConversation, this method does not check the
     * connection before the request.
     */
    public void getInvitedConversation(String conversationId) {
        try {
            if (conversationId != null)
                this.conversationId = conversationId;
            screenTrackingWithFirebase(getString(R.string.invite_conversation_list_screen));
            // Any list already held is shown right away, before the server replies.
            if (inviteUsers != null && inviteUsers.size() > 0) {
                setAdapter();
            }
            ActivityHelper.dismissProgressDialog();

            Call<InviteConversationResponse> response = ApiClient.getInstance().getClientWithHeader(getActivity())
                    .create(ApiInterface.class).getAllInvitedConversation();
            response.enqueue(new Callback<InviteConversationResponse>() {
                @Override
                public void onResponse(Call<InviteConversationResponse> call, Response<InviteConversationResponse> response) {
                    try {
                        // The held list is replaced only by a successful response that has a
                        // non-null list; otherwise setAdapter redraws the previous data.
                        if (response.isSuccessful() && response.body() != null && response.body().getInvitedConversations() != null) {
                            inviteUsers = new ArrayList<>();
                            inviteUsers = response.body().getInvitedConversations();
                        }
                        setAdapter();
                        // This reads the method argument, not the field, so highlighting happens
                        // only when the caller passed an id.
                        if (conversationId != null)
                            notifyAdapterForInvitation(conversationId);
                        ActivityHelper.dismissProgressDialog();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<InviteConversationResponse> call, Throwable t) {
                    // On a network failure the empty text is shown next to any rows already
                    // displayed.
                    tvEmpty.setVisibility(View.VISIBLE);
                    onWSFailure();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            onWSFailure();
        }
    }

    private void onWSFailure() {
        try {
            ActivityHelper.dismissProgressDialog();
            showDialog(getActivity(),
                    getString(R.string.app_name),
                    getString(R.string.something_wrong),
                    Constants.NO_ACTION,
                    null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    private void setAdapter() {
        // The empty or list choice is made only when the adapter is first built. After that, even
        // an empty list only refreshes the existing adapter, and the empty text is not shown.
        if (conversationAdapter == null) {
            if (!inviteUsers.isEmpty()) {
                tvEmpty.setVisibility(View.GONE);
                rvActiveData.setVisibility(View.VISIBLE);
                conversationAdapter = new ConversationAdapter(getActivity(), inviteUsers, 2); // pass 2 for invite
                rvActiveData.setAdapter(conversationAdapter);
                conversationAdapter.setOnJoinClick(new ConversationAdapter.onJoinClick() {
                    @Override
                    public void onClick(Conversation conversation) {
                        logEventWithFirebase(getString(R.string.event_join_conversation), getString(R.string.invite_friends_conversation_screen));
                        joinConversation(conversation.getConversationId());
                    }


                });
                conversationAdapter.setOnMemberImageClick(new ConversationAdapter.onMemberImageClick() {
                    @Override
                    public void onClick(PelridorUser pelridorUser) {
                        logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.invite_friends_conversation_screen));
                        // Opens the tapped member's profile; the 2 is passed as given.
                        Utility.openUserProfileFragment(getActivity(), pelridorUser.getUserId(), 2);

                    }
                });
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                rvActiveData.setVisibility(View.GONE);
            }
        } else {
            conversationAdapter.setUserList(inviteUsers);
            conversationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog while the join request runs, or shows a no-internet dialog when
     * offline.
     */
    private void joinConversation(final String mJoinConversationID) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                Call<CommonVo> callRequestJoin = ApiClient.getInstance().getClientWithHeader(getActivity())
                        .create(ApiInterface.class).joinConversation(mJoinConversationID);
                callRequestJoin.enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Runs for any HTTP reply, without checking isSuccessful. The id is
                            // stored under "ConversionId" before the message screen is opened.
                            AppSetting.setStringSharedPref(getActivity(), "ConversionId", mJoinConversationID);
                            Fragment chatHistoryFragment = getActivity().getSupportFragmentManager().
                                    findFragmentByTag("PelriDorChatFragment");
                            // A chat fragment found under this tag is told to load its first page
                            // again.
                            if (chatHistoryFragment != null){
                                PelriDorChatFragment pelriDorChatFragment = (PelriDorChatFragment) chatHistoryFragment;
                                pelriDorChatFragment.setLoadPageFirst(true);
                            }
                            FragmentController.addMessageFragment(getActivity(), 0, null, false);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        onWSFailure();
                    }
                });
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                        getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            onWSFailure();
        }
    }

    private void notifyAdapterForInvitation(String conversationId) {
        // Without an adapter there is nothing to highlight, so the id is dropped.
        if (conversationAdapter == null)
            return;
        conversationAdapter.setConversationId(conversationId);
        conversationAdapter.notifyDataSetChanged();
    }

}
