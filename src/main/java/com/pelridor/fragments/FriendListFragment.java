/*
 * Shows the current user's friends in a pull-to-refresh list, fetched from the server as JSON and
 * parsed with Gson into Friend objects. The root view is inflated once and reused when the view is
 * recreated. onCreateView reads an "update" shared-preference flag; onViewCreated consumes it by
 * starting a delayed reload and clearing the flag. onResume loads the list while it is still
 * empty, and the swipe gesture reloads it without the progress dialog. A non-empty result goes to
 * setAdapter, which builds a fresh adapter over the shared mFriendList and wires row taps to the
 * profile screen, email and phone actions.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.adapter.FriendListAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.Friend;
import com.pelridor.model.FriendsRequestModel;
import com.pelridor.model.FriendsResponse;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FriendListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FriendListFragment extends BaseFragment {

    /**
     * Cached root view, so the layout is inflated and initialized only once per fragment instance
     * even when onCreateView runs again.
     */
    private View mRoot;
    private TextView mTvEmpty;
    private FriendListAdapter mFriendAdapter;

    private SwipeRefreshLayout mSrlRefresh;
    /**
     * Shared by reference with the adapter; each successful fetch clears and refills it in place
     * instead of replacing it.
     */
    public List<Friend> mFriendList = new ArrayList<>();
    private RecyclerView mRvFriendList;
    private Context mContext;
    /**
     * Copied from the "update" shared preference in onCreateView and consumed in onViewCreated;
     * true means a reload was requested through that preference.
     */
    private boolean isDataUpdated = false;

    public FriendListFragment() {
        // Required empty public constructor
    }

    public static FriendListFragment newInstance() {
        FriendListFragment fragment = new FriendListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mRoot == null) {
            // Inflate the layout for this fragment
            mRoot = inflater.inflate(R.layout.friendlist_fragment, container, false);
            initView(mRoot);
        }

        // Read on every onCreateView, even when the cached root is returned, so a flag set while
        // the view was destroyed is still picked up.
        isDataUpdated = AppSetting.getBooleanSharedPref(getActivity(), "update", false);


        return mRoot;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both the field and the stored preference are reset, so one request causes exactly one
        // reload.
        if (isDataUpdated) {
            callFriendList();

            isDataUpdated = false;

            AppSetting.setBooleanSharedPref(getActivity(), "update", false);

        }
    }

    private void initView(View view) {
        mContext = getContext();
        mFriendAdapter = null;

        mSrlRefresh = view.findViewById(R.id.flfSrlRefresh);
        mRvFriendList = view.findViewById(R.id.flfRvFriend);
        mTvEmpty = view.findViewById(R.id.flfTvEmpty);
        mRvFriendList.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider));
        mRvFriendList.addItemDecoration(itemDecoration);
        // Swipe-to-refresh is enabled only if the list is empty when the view is set up; on first
        // creation the list is empty, so the gesture starts enabled.
        if (mFriendList.size()>0){
            mSrlRefresh.setEnabled(false);
        }else {
            mSrlRefresh.setEnabled(true);
        }
        mSrlRefresh.setColorSchemeResources(R.color.colorPrimary);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false because the refresh layout's own spinner already shows progress, so no
                // dialog is needed.
                getFriendListViaJson(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume while nothing is loaded, such as after an empty or failed
        // response; a populated list is not refetched here.
        if (mFriendList == null || mFriendList.size() == 0) {
            getFriendListViaJson(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Posts the load 200 ms later through a Handler bound to the calling thread's looper, so it
     * must be called on a thread with a looper, such as the main thread.
     */
    public void callFriendList() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFriendListViaJson(true);
            }
        }, 200);
    }


    /**
     * isProgressShown true shows a blocking progress dialog; false relies on the swipe spinner.
     * Without a connection no request is made: the spinner stops, the network alert appears and
     * the empty text is shown.
     */
    public void getFriendListViaJson(final boolean isProgressShown) {
        try {
            if (Utility.isNetConnected()) {
                if (isProgressShown) {
                    ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                }

                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                // Falls back to "0" when no user id is stored.
                String userId = AppSetting.getStringSharedPref(mContext, "userid", "0");
                FriendsRequestModel friendsRequestModel = new FriendsRequestModel();
                friendsRequestModel.setConversationid("");
                apiInterface.getFriendList1(userId, friendsRequestModel).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // The raw response JSON is stored under "friendlistjson" before it
                                // is parsed.
                                AppSetting.setStringSharedPref(getActivity(), "friendlistjson", response.body().toString());
                                FriendsResponse friendsResponse = new Gson().fromJson(response.body().toString(), FriendsResponse.class);
                                // Replaced only on a successful response with a body; on an HTTP
                                // error or empty body the previous entries stay and are shown
                                // again below.
                                mFriendList.clear();
                                mFriendList.addAll(friendsResponse.getFriends());
                            }

                            // An empty list hides the RecyclerView and shows the empty text;
                            // otherwise setAdapter rebuilds the adapter. Either way the spinner is
                            // stopped.
                            if (mFriendList != null && mFriendList.size() == 0) {
                                mRvFriendList.setVisibility(View.GONE);
                                mSrlRefresh.setRefreshing(false);
                                mTvEmpty.setVisibility(View.VISIBLE);

                            } else {
                                setAdapter();
                                mSrlRefresh.setRefreshing(false);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            mSrlRefresh.setRefreshing(false);
                            // On a network failure the list is left untouched, but the empty text
                            // is shown along with the error dialog.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            mTvEmpty.setVisibility(View.VISIBLE);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });

            } else {
                mSrlRefresh.setRefreshing(false);
                ((BaseActivity) getActivity()).showNetworkAlertDialog(mContext);
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds a new adapter on each call instead of notifying the old one, so all three listeners
     * must be registered again here every time.
     */
    public void setAdapter() {
        if (!mFriendList.isEmpty()) {
            mTvEmpty.setVisibility(View.GONE);
            mFriendAdapter = new FriendListAdapter(getContext(), mFriendList);
            mRvFriendList.setAdapter(mFriendAdapter);
            mRvFriendList.setVisibility(View.VISIBLE);

            mFriendAdapter.setOnRecyclerItemClickListener(new FriendListAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onViewItemClicked(Friend friendVo) {
                    FragmentController.addUserProfileFragment(getActivity(), friendVo.getUserId(), 2);

                }
            });
            mFriendAdapter.setSendEmailDetails(new FriendListAdapter.sendEmailDetails() {
                @Override
                public void onSendEmail(String email) {
                    // ACTION_SEND with the address prefilled; wrapping it in createChooser makes
                    // the user pick the sending app each time.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
            });

            mFriendAdapter.setSendPhoneDetails(new FriendListAdapter.sendPhoneDetails() {
                @Override
                public void onSendPhone(final String phoneNumber, final String userName) {
                    ((BaseActivity) getActivity()).callSinchSDK(new BaseActivity.onSinchSDKPermission() {
                        @Override
                        public void sinchSDKPermission(int result) {
                            // Dials only when the permission callback reports 1, and only then
                            // unregisters this callback from the activity; any other result leaves
                            // it registered.
                            if (result == 1) {
                                Utility.callNumber(getActivity(), phoneNumber,userName);
                                ((BaseActivity) getActivity()).removeOnsinchSDKPermission();
                            }
                        }
                    });
                }
            });

        } else {
            // The fetch callback sends empty lists to its own branch, so this branch covers other
            // callers of this public method.
            mRvFriendList.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

}
