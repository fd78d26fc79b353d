/*
 * Shows the blocked users returned by the blockedUserList call in a list with swipe-to-refresh.
 * The root view is inflated once and kept, so later onCreateView calls reuse it. initView wires
 * the list and starts the first load. getFriendList posts the request; on success it refills
 * mFriendList in place, and setAdapter either builds the adapter or notifies it. A
 * shared-preference flag "update" is read in each onCreateView; when set, onViewCreated loads the
 * list again and resets the flag.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.adapter.FriendListAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.ContactResponse;
import com.pelridor.model.Friend;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedUserListFragment extends BaseFragment{
    /**
     * Stays null until a load returns rows. setAdapter uses null to decide between building a new
     * adapter and notifying the existing one.
     */
    private FriendListAdapter mFriendAdapter;
    private TextView mTvEmpty;
    private Context mContext;
    private RecyclerView mRvFriendList;
    private SwipeRefreshLayout mSrlRefresh;
    /**
     * This same instance is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    /**
     * Copied from the "update" preference in every onCreateView and consumed in onViewCreated.
     */
    private boolean isDataUpdated = false;
    private View root;

    public BlockedUserListFragment() {
    }

    public static BlockedUserListFragment newInstance() {
        BlockedUserListFragment fragment = new BlockedUserListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because root is kept, coming back to this fragment reuses the old views without calling
        // initView. Only the update flag then triggers a reload.
        if (root == null) {
            root = inflater.inflate(R.layout.friendlist_fragment, container, false);
            initView(root);
        }
        isDataUpdated = AppSetting.getBooleanSharedPref(getActivity(), "update", false);

        screenTrackingWithFirebase(getString(R.string.blockedUser_list_screen));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(isDataUpdated) {
            getFriendList(false);
            isDataUpdated = false;
            // Resets the stored flag, so the next view creation reloads only if the flag is set
            // again.
            AppSetting.setBooleanSharedPref(getActivity(), "update", false);
        }

    }

    private void initView(View v) {
        mContext = getContext();
        mFriendAdapter = null;
        mSrlRefresh = (SwipeRefreshLayout) v.findViewById(R.id.flfSrlRefresh);
        mRvFriendList = (RecyclerView) v.findViewById(R.id.flfRvFriend);
        mTvEmpty = (TextView) v.findViewById(R.id.flfTvEmpty);
        mRvFriendList.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        mRvFriendList.addItemDecoration(itemDecor);
        // The first load uses isRefresh false, so the reply builds a new adapter.
        getFriendList(false);
        mSrlRefresh.setColorSchemeResources(R.color.colorPrimary);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh keeps the current adapter, so the reply only notifies it.
                getFriendList(true);
            }
        });

        mTvEmpty.setText(getString(R.string.no_block_user_found));
    }

    /**
     * isRefresh false drops the adapter so setAdapter builds a new one and attaches a fresh click
     * listener. isRefresh true keeps the adapter and only notifies it. Each reply or failure path
     * closes the progress dialog and stops the refresh spinner. Exceptions are printed and not
     * rethrown.
     */
    public void getFriendList(final boolean isRefresh) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                AppSetting.getStringSharedPref(mContext, "userid", "0");
                Call<ContactResponse> call = apiService.blockedUserList("blocked");
                call.enqueue(new Callback<ContactResponse>() {
                    @Override
                    public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {

                        try {
                            // Example: a first load that returns 2 rows nulls the adapter, and
                            // setAdapter creates it. A refresh that returns 0 rows keeps the
                            // adapter, shows the empty text and hides the list.
                            if (!isRefresh) {
                                mFriendAdapter = null;
                            }
                            ActivityHelper.dismissProgressDialog();
                            mSrlRefresh.setRefreshing(false);
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // Cleared only on a successful response, right before the refill.
                                mFriendList.clear();
                                mFriendList.addAll(response.body().getBlockedUsers());
                                setAdapter();
                            } else if (response != null && response.code() == 400) {
                                String message = Utility.parseError(response.errorBody().string()).getMessage();
                                showDialog(getActivity(), getString(R.string.app_name), message, Constants.NO_ACTION, null);
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            mSrlRefresh.setRefreshing(false);
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            // On a transport failure the empty text is shown, but the list's
                            // visibility is left unchanged.
                            mTvEmpty.setVisibility(View.VISIBLE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // No request was started on this path, so this only closes a progress dialog still
                // open from an earlier call.
                ActivityHelper.dismissProgressDialog();
                mSrlRefresh.setRefreshing(false);
                ((BaseActivity) getActivity()).showNetworkAlertDialog(mContext);
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            // Anything thrown while starting the call is printed after the dialog is closed. The
            // user sees no message.
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * With no adapter, creates one if there are rows, otherwise shows the empty text. With an
     * adapter, it re-notifies the whole list and updates the empty text.
     */
    private void setAdapter() {
        if (mFriendAdapter == null) {
            if (!mFriendList.isEmpty()) {
                mTvEmpty.setVisibility(View.GONE);
                mRvFriendList.setVisibility(View.VISIBLE);
                // The adapter receives mFriendList itself, so the clear and addAll in
                // getFriendList show up on the next notify.
                mFriendAdapter = new FriendListAdapter(getContext(), mFriendList);
                mRvFriendList.setAdapter(mFriendAdapter);
                mFriendAdapter.notifyDataSetChanged();
                mFriendAdapter.setOnRecyclerItemClickListener(new FriendListAdapter.OnRecyclerItemClickListener() {
                    @Override
                    public void onViewItemClicked(Friend friend) {
                        // Logs a profile-open event tagged with this screen's name before opening
                        // the tapped user's profile.
                        logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.blockedUser_list_screen));
                        Utility.openUserProfileFragment(getActivity(), friend.getUserId(), 3);
                    }
                });
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);
                mRvFriendList.setVisibility(View.GONE);
            }
        } else {
            mTvEmpty.setVisibility(mFriendList.isEmpty() ? View.VISIBLE : View.GONE);
            mRvFriendList.setVisibility(mFriendList.isEmpty() ? View.GONE : View.VISIBLE);
            mFriendAdapter.notifyDataSetChanged();
        }
    }

}
