/*
 * Shows a list of recent conversations and lets the user restart one or open a member's profile.
 * onCreateView inflates the shared list layout, and initViews sets up the RecyclerView and loads
 * data only if the fragment is marked visible to the user. getAllRecentConversation first shows
 * any entries already held in recentUsers, then refreshes that same list from the server and
 * passes it to setAdapter. setAdapter creates the ConversationAdapter once over recentUsers; after
 * that it only switches between the empty label and the list and notifies the adapter. Restarting
 * a conversation stores the returned conversation id in shared preferences and opens the message
 * screen.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.ConversationAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.Conversation;
import com.pelridor.model.CreateConversationResponse;
import com.pelridor.model.RecentConversationResponse;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentConversationFragment extends BaseFragment {

    /**
     * List of conversation rows; hidden whenever recentUsers is empty.
     */
    private RecyclerView rvActiveData;

    /**
     * Empty-state label, shown instead of the list when there are no conversations or the load
     * request fails.
     */
    private TextView tvEmpty;

    /**
     * Created lazily by setAdapter on the first non-empty list; while null, the next setAdapter
     * call tries to create it again.
     */
    private ConversationAdapter conversationAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_recyclerview_layout, container, false);
        initViews(view);
        setListener();

        return view;
    }


    private void initViews(View view) {
        rvActiveData = view.findViewById(R.id.rvData);
        tvEmpty = view.findViewById(R.id.tvEmpty);

        rvActiveData.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Draws the rv_divider drawable between rows of the vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_divider));
        rvActiveData.addItemDecoration(dividerItemDecoration);

        // Reset on every view creation so setAdapter attaches a new adapter to this newly inflated
        // RecyclerView instead of notifying one that belonged to an earlier view.
        conversationAdapter = null;

        // Fetches only when getUserVisibleHint is true; otherwise nothing loads here and the list
        // stays empty until the public getAllRecentConversation is called.
        if (getUserVisibleHint()) {
            getAllRecentConversation();
        }
    }


    /***
     * get recent conversation list
     */
    public void getAllRecentConversation() {
        try {
            // Logs a screen view every time the list is requested, including refreshes.
            screenTrackingWithFirebase(getString(R.string.recent_conversation_list_screen));
            ActivityHelper.dismissProgressDialog();
            // Shows the entries kept from an earlier load straight away, before the network round
            // trip, so the screen is not blank while the request is running.
            if (recentUsers != null && recentUsers.size() > 0) {
                setAdapter();
            }
            // enqueue returns at once; recentUsers is refilled and the views updated later, in the
            // callback.
            ApiClient.getInstance().getClientWithHeader(getActivity())
                    .create(ApiInterface.class).getAllRecentConversation().enqueue(new Callback<RecentConversationResponse>() {
                @Override
                public void onResponse(Call<RecentConversationResponse> call, Response<RecentConversationResponse> response) {
                    try {
                        if (response != null && response.isSuccessful()) {
                            if (response.body() != null) {
                                // Clearing and refilling keeps the same list object that was
                                // passed to the adapter's constructor, so notifyDataSetChanged in
                                // setAdapter reports the new contents.
                                if (recentUsers == null) {
                                    recentUsers = new ArrayList<>();
                                } else {
                                    recentUsers.clear();
                                }
                                recentUsers.addAll(response.body().getRecentConversations());
                            }
                        }
                        ActivityHelper.dismissProgressDialog();
                        // Also runs after an unsuccessful response or an empty body; the screen
                        // then shows whatever recentUsers already held, or the empty label if it
                        // has no entries.
                        setAdapter();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<RecentConversationResponse> call, Throwable t) {
                    // On a network failure, the empty label is shown and the shared error dialog
                    // is raised; the list's visibility is left as it was.
                    tvEmpty.setVisibility(View.VISIBLE);
                    onWSFailure();
                }
            });
        } catch (Throwable e) {
            // Exceptions thrown while building or sending the request end up in the same error
            // dialog as a failed call.
            e.printStackTrace();
            onWSFailure();
        }
    }


    /***
     * Set Adapter
     */
    private void setAdapter() {
        // The first call that has data creates the adapter and its two click handlers; later calls
        // only refresh visibility and data.
        if (conversationAdapter == null) {
            // With an empty list no adapter is created, so conversationAdapter stays null.
            if (!recentUsers.isEmpty()) {
                tvEmpty.setVisibility(View.GONE);
                rvActiveData.setVisibility(View.VISIBLE);
                conversationAdapter = new ConversationAdapter(getActivity(), recentUsers, 3);
                rvActiveData.setAdapter(conversationAdapter);
                // Tapping join opens a yes/no dialog, and the conversation is restarted only if
                // the user answers yes.
                conversationAdapter.setOnJoinClick(new ConversationAdapter.onJoinClick() {
                    @Override
                    public void onClick(Conversation user) {
                        Utility.showYesNoDialog(getActivity(), getString(R.string.message_restart_conversation), 10, new BaseActivity.onUserPick() {
                            @Override
                            public void userPick(Boolean flag) {
                                if (flag) {
                                    logEventWithFirebase(getString(R.string.event_restart_conversation), getString(R.string.recent_conversation_list_screen));
                                    restartConversation(user.getConversationId());
                                }
                            }
                        });
                    }
                });

                // Tapping a member's picture logs a profile event and opens that member's profile
                // by user id.
                conversationAdapter.setOnMemberImageClick(new ConversationAdapter.onMemberImageClick() {
                    @Override
                    public void onClick(PelridorUser user) {
                        logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.recent_conversation_list_screen));
                        Utility.openUserProfileFragment(getActivity(), user.getUserId(), 2);
                    }
                });
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                rvActiveData.setVisibility(View.GONE);
            }
        } else {
            // Both views are recomputed on every refresh, so a list that becomes empty after a
            // reload switches back to the empty label.
            tvEmpty.setVisibility(recentUsers.isEmpty() ? View.VISIBLE : View.GONE);
            rvActiveData.setVisibility(recentUsers.isEmpty() ? View.GONE : View.VISIBLE);
            conversationAdapter.notifyDataSetChanged();
        }
    }


    /***
     * Restart conversation
     *
     * @param conversationId
     */
    private void restartConversation(String conversationId) {
        try {
            // The connection is checked before anything else; when offline, MainActivity shows a
            // no-internet dialog and no progress dialog is opened.
            if (Utility.isNetConnected()) {
                // The progress dialog cannot be cancelled and stays until a callback dismisses it.
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class)
                        .restartConversation(conversationId).enqueue(new Callback<CreateConversationResponse>() {
                    @Override
                    public void onResponse(Call<CreateConversationResponse> call, Response<CreateConversationResponse> response) {
                        try {
                            // Dismissed first so the dialog closes on both successful and
                            // unsuccessful responses.
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful()) {
                                // Saves the conversation id from the server's response, not the id
                                // that was sent, under the "ConversionId" key.
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", response.body().getConversationId());
                                // If a fragment tagged "PelriDorChatFragment" is already
                                // registered with the activity, it is flagged with
                                // setLoadPageFirst(true) before the message fragment is added.
                                PelriDorChatFragment pelridorChatFragment = (PelriDorChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PelriDorChatFragment");
                                if (pelridorChatFragment != null) {
                                    pelridorChatFragment.setLoadPageFirst(true);
                                }
                                FragmentController.addMessageFragment(getActivity(), true, "Blue");
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateConversationResponse> call, Throwable t) {
                        // Failures are logged and then reported through the shared error dialog.
                        CustomLogHandler.printErrorlog(t);
                        onWSFailure();
                    }
                });
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                        getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable e) {
            // This also catches a ClassCastException from the MainActivity cast in the offline
            // branch, and reports it the same way.
            e.printStackTrace();
            onWSFailure();
        }

    }


    /**
     * Shared error path: closes any progress dialog and shows a generic error dialog; its own
     * exceptions are caught and printed, so a call made after the fragment detaches does not
     * propagate.
     */
    private void onWSFailure() {
        try {
            ActivityHelper.dismissProgressDialog();
            showDialog(getActivity(),
                    getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void setListener() {

    }

}
