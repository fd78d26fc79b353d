/*
 * Lists the signed-in user's active conversations in a RecyclerView and lets the user open, end or
 * leave one, or open a member's profile. Loading starts from initViews when the fragment is
 * visible. getActiveConversation shows any list already held in activeUsers at once, then fetches
 * a fresh list and passes it to setAdapter. setAdapter builds the adapter and wires its three
 * click callbacks on the first non-empty list, and after that only refreshes it. Ending or leaving
 * goes through a yes/no dialog into endConversation, which removes the row after the server
 * confirms and clears the stored "ConversionId" preference.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.pelridor.model.ActiveConversationResponse;
import com.pelridor.model.CommonVo;
import com.pelridor.model.Conversation;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveConversationFragment extends BaseFragment {
    private RecyclerView rvActiveData;
    private TextView tvEmpty;
    /**
     * Stays null until a non-empty list arrives. setAdapter treats null as "not built yet" and
     * builds the adapter then, so an empty first load can still be followed by a real list.
     */
    private ConversationAdapter conversationAdapter;
    /**
     * Read once in initViews from the "userid" preference, or an empty string if unset. It is
     * compared with each conversation's owner to choose between ending and leaving.
     */
    private String currentUserId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the common list layout, which supplies the rvData list and the tvEmpty message
        // looked up in initViews.
        View rootView = inflater.inflate(R.layout.common_recyclerview_layout, container, false);
        initViews(rootView);
        setListener();
        return rootView;
    }

    private void initViews(View rootView) {
        rvActiveData = rootView.findViewById(R.id.rvData);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvActiveData.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rv_divider));
        rvActiveData.addItemDecoration(itemDecoration);
        // Reset so that a recreated view builds a fresh adapter bound to the new RecyclerView
        // instead of refreshing one attached to the old view.
        conversationAdapter = null;
        currentUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");

        // Loads only when the fragment is currently shown to the user; otherwise loading waits for
        // a later call to the public getActiveConversation.
        if (getUserVisibleHint())
            getActiveConversation();
    }


    public void getActiveConversation() {
        try {
            screenTrackingWithFirebase(getString(R.string.active_conversation_list_screen));
            // Clears any progress dialog left from an earlier action; this load does not show one
            // of its own.
            ActivityHelper.dismissProgressDialog();

            ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
            // Shows the list kept from a previous load straight away, so the screen is not blank
            // while the new request runs.
            if (activeUsers != null && activeUsers.size() > 0) {
                setAdapter();
            }
            Call<ActiveConversationResponse> call = apiInterface.getAllActiveConversation();
            call.enqueue(new Callback<ActiveConversationResponse>() {
                @Override
                public void onResponse(Call<ActiveConversationResponse> call, Response<ActiveConversationResponse> response) {
                    try {

                        // On a successful reply with a body, the list is replaced by a new one
                        // holding the server's conversations. On any other reply activeUsers keeps
                        // its old contents, and setAdapter still runs below.
                        if (response.isSuccessful() && response.body() != null && response != null) {
                            activeUsers = new ArrayList<>();
                            activeUsers.addAll(response.body().getActiveConversations());
                        }
                        setAdapter();
                        ActivityHelper.dismissProgressDialog();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ActiveConversationResponse> call, Throwable t) {
                    onWSFailure();
                    // After a transport failure the empty message is shown as well as the error
                    // dialog; the list's own visibility is not changed.
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            onWSFailure();
        }
    }


    /**
     * Shared error path: hides the progress dialog and shows the generic something-went-wrong
     * dialog with no follow-up action. Exceptions from showing it are only printed.
     */
    private void onWSFailure() {
        try {
            ActivityHelper.dismissProgressDialog();
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Decides between building and refreshing. With no adapter and a non-empty list it creates one
     * in mode 1 and registers the go, end and member-image handlers. With no adapter and an empty
     * list it only swaps in the empty message. Once an adapter exists it just calls
     * notifyDataSetChanged.
     */
    private void setAdapter() {
        if (conversationAdapter == null) {
            if (!activeUsers.isEmpty()) {
                tvEmpty.setVisibility(View.GONE);
                rvActiveData.setVisibility(View.VISIBLE);
                conversationAdapter = new ConversationAdapter(getActivity(), activeUsers, 1);
                rvActiveData.setAdapter(conversationAdapter);


                conversationAdapter.setOnGoClick(user -> {
                    // The switch-conversation event is logged only when the tapped conversation
                    // differs from the stored one; reopening the same conversation logs nothing
                    // but still stores and opens it.
                    if (!AppSetting.getStringSharedPref(getActivity(), "ConversionId", "").equals(user.getConversationId())) {
                        logEventWithFirebase(getString(R.string.event_switch_conversation), getString(R.string.active_conversation_list_screen));
                    }
                    AppSetting.setStringSharedPref(getActivity(), "ConversionId", user.getConversationId());
                    // If the chat fragment already exists under this tag, it is told to load its
                    // first page again, since the stored conversation id may have just changed. If
                    // it does not exist yet, nothing is flagged.
                    PelriDorChatFragment fragment = (PelriDorChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PelriDorChatFragment");
                    if (fragment != null) {
                        fragment.setLoadPageFirst(true);
                    }
                    ((MainActivity) getActivity()).selectChatFragment();
                    FragmentController.addMessageFragment(getActivity(), 0, null, false);

                });

                conversationAdapter.setOnEndClick(new ConversationAdapter.onEndClick() {
                    @Override
                    public void onClick(Conversation user, int pos) {
                        // Ownership is tested case-insensitively: with currentUserId "ab12" and
                        // owner "AB12" the user gets the end prompt, and any other owner gives the
                        // leave prompt. On yes, both prompts call the same endConversation with
                        // the same arguments; they differ only in message and logged event.
                        if (currentUserId.equalsIgnoreCase(user.getConversationOwnerId())) {
                            Utility.showYesNoDialog(getActivity(), getString(R.string.message_end_conversation), 10, new BaseActivity.onUserPick() {
                                @Override
                                public void userPick(Boolean isPositive) {
                                    if (isPositive) {
                                        logEventWithFirebase(getString(R.string.event_end_conversation), getString(R.string.active_conversation_list_screen));
                                        endConversation(user.getConversationId(), currentUserId, pos);
                                    }
                                }
                            });

                        } else {
                            Utility.showYesNoDialog(getActivity(), getString(R.string.message_leave_conversation), 10, new BaseActivity.onUserPick() {
                                @Override
                                public void userPick(Boolean isPositive) {
                                    if (isPositive) {
                                        logEventWithFirebase(getString(R.string.event_leave_conversation), getString(R.string.active_conversation_list_screen));
                                        endConversation(user.getConversationId(), currentUserId, pos);
                                    }
                                }
                            });
                        }
                    }
                });
                conversationAdapter.setOnMemberImageClick(new ConversationAdapter.onMemberImageClick() {
                    @Override
                    public void onClick(PelridorUser user) {
                        logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.active_conversation_list_screen));
                        Utility.openUserProfileFragment(getActivity(), user.getUserId(), 2);
                    }
                });
            } else {
                tvEmpty.setVisibility(View.VISIBLE);
                rvActiveData.setVisibility(View.GONE);
            }
        } else {
            conversationAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sends the end request for conversation cid and, on success, removes the row at adapter
     * position data, the position captured when the end button was tapped. Without a network
     * connection only the no-internet dialog is shown. A null or empty cid sends no request.
     */
    private void endConversation(String cid, String userid, int data) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);

                if (cid != null && !cid.isEmpty()) {
                    ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class).endConversation(cid).enqueue(new Callback<CommonVo>() {
                        @Override
                        public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                            try {

                                // onResponse runs for any HTTP reply, not only success, so an
                                // error status shows the error dialog and keeps everything; on
                                // success the stored conversation id and the conversation's
                                // upload queue are cleared and the row removed.
                                if (!response.isSuccessful()) {
                                    onWSFailure();
                                    return;
                                }
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", "");
                                deleteDataForEndConversation(cid);
                                ActivityHelper.dismissProgressDialog();
                                // The row is removed by position, then visibility follows the new
                                // item count, so removing the last conversation shows the empty
                                // message instead of an empty list.
                                conversationAdapter.removeItem(data);
                                if (conversationAdapter.getItemCount() == 0) {
                                    tvEmpty.setVisibility(View.VISIBLE);
                                    rvActiveData.setVisibility(View.GONE);
                                } else {
                                    rvActiveData.setVisibility(View.VISIBLE);
                                    tvEmpty.setVisibility(View.GONE);
                                }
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
                }
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            onWSFailure();
        }
    }


    private void setListener() {

    }
}
