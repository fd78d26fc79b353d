/*
 * Lists pending friend requests, first from a serialized list passed in the fragment arguments and
 * later from the server on demand. Each row can accept or reject a request; on success the entry
 * is removed locally and the list is redrawn. After a reload or a decision, the fragment looks up
 * the fragment tagged "friendsFragment" and passes it the current list through updateCount.
 * getFriendRequestData does nothing unless setUserVisibleHint last reported the fragment as
 * visible.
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

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.adapter.FriendRequestAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.AcceptFriendRequestVo;
import com.pelridor.model.CommonVo;
import com.pelridor.model.ContactResponse;
import com.pelridor.model.Friend;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendRequestFragment extends BaseFragment {

    /**
     * Arguments key under which newInstance stores the initial request list.
     */
    public static final String TAG_MY_FRIEND_REQUEST_LIST = "myFriendRequest";
    /**
     * Cached root view, so arguments are read and views set up only on the first onCreateView.
     */
    private View mRoot;
    private Context mContext;

    private RecyclerView mRvFriendRequestData;
    /**
     * updateFriendList assigns the caller's list object here, so later clear, add and remove calls
     * change that same list.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    private TextView mTvEmpty;
    private FriendRequestAdapter friendRequestAdapter;
    /**
     * Updated by setUserVisibleHint; getFriendRequestData checks it before making any request.
     */
    private boolean isVisibleToUser;

    public FriendRequestFragment() {
        // Required empty public constructor
    }

    /**
     * Stored as Serializable, so the Friend elements must be serializable for the arguments bundle
     * to be saved.
     */
    public static FriendRequestFragment newInstance(ArrayList<Friend> friendList) {
        FriendRequestFragment fragment = new FriendRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_MY_FRIEND_REQUEST_LIST, friendList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mRoot == null) {
            mFriendList.clear();
            // Runs only on the first inflation, so the arguments seed the list once; later data
            // comes from updateFriendList or the server.
            mFriendList = (List<Friend>) getArguments().getSerializable(TAG_MY_FRIEND_REQUEST_LIST);

            // Inflate the layout for this fragment
            mRoot = inflater.inflate(R.layout.friendrequest_fragment, container, false);
            initView(mRoot);
        }

        return mRoot;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembered so getFriendRequestData skips its request while the page is not shown, such
        // as when a pager creates it ahead of time.
        this.isVisibleToUser = isVisibleToUser;
    }

    private void initView(View view) {
        mContext = getContext();
        friendRequestAdapter = null;
        mRvFriendRequestData = view.findViewById(R.id.frfRvFriend);
        mTvEmpty = view.findViewById(R.id.frfTvEmpty);
        mRvFriendRequestData.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.divider));
        mRvFriendRequestData.addItemDecoration(itemDecoration);
        // Renders the argument list right away, showing the empty text when it has no entries.
        setAdapter(mFriendList);
    }

    /**
     * If an adapter is already attached, the new list is handed to it; otherwise setAdapter builds
     * one. In both cases the list is kept by reference, not copied.
     */
    public void updateFriendList(List<Friend> friendList) {

        if (mRvFriendRequestData != null && mRvFriendRequestData.getAdapter() != null) {
            mFriendList = friendList;
            friendRequestAdapter.updateFriendRequestData(mFriendList);
        } else {
            mFriendList = friendList;
            setAdapter(mFriendList);
        }

    }

    /**
     * Shows a blocking progress dialog and fetches pending requests for the stored user id, or "0"
     * if none is stored. When not visible it returns without doing anything.
     */
    public void getFriendRequestData() {
        if (isVisibleToUser) {
            try {
                if (Utility.isNetConnected()) {

                    ActivityHelper.showProgressDialog(getActivity(), "Loading...",false);

                    ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                    String userId = AppSetting.getStringSharedPref(mContext, "userid", "0");

                    apiInterface.pendingRequestedUser(userId).enqueue(new Callback<ContactResponse>() {
                        @Override
                        public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {

                            // Cleared before the response is checked, so an HTTP error or empty
                            // body ends with an empty list and the empty text.
                            mFriendList.clear();
                            try {
                                ActivityHelper.dismissProgressDialog();
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    mFriendList.addAll(response.body().getUsers());
                                }

                                setAdapter(mFriendList);
                                if (mFriendList != null) {
                                    // Passes the refreshed list to the fragment registered as
                                    // "friendsFragment" so its count matches the list shown here.
                                    FriendsFragment friendsFragment = ((FriendsFragment) FragmentController.getFragmentByTag(getActivity(), "friendsFragment"));
                                    friendsFragment.updateCount(mFriendList);
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<ContactResponse> call, Throwable t) {
                            try {
                                ActivityHelper.dismissProgressDialog();
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                // Shows the empty text without clearing the list or hiding the
                                // RecyclerView.
                                mTvEmpty.setVisibility(View.VISIBLE);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });

                } else {
                    ((BaseActivity) getActivity()).showNetworkAlertDialog(getContext());

                    // Offline, the list already held is shown as it is, with visibility chosen by
                    // whether it has entries.
                    if (mFriendList != null && mFriendList.isEmpty()) {
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mRvFriendRequestData.setVisibility(View.GONE);
                    } else {
                        mTvEmpty.setVisibility(View.GONE);
                        mRvFriendRequestData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // The progress dialog may already be showing when the exception is thrown, so it
                // is dismissed in its own try block.
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the adapter on each call and registers the click listener again. onViewItemClicked
     * carries the accept or reject choice, and onItemClicked opens the requester's profile.
     */
    public void setAdapter(List<Friend> friendList) {

        if (!friendList.isEmpty()) {
            mTvEmpty.setVisibility(View.GONE);
            mRvFriendRequestData.setVisibility(View.VISIBLE);
            friendRequestAdapter = new FriendRequestAdapter(getContext(), friendList);
            mRvFriendRequestData.setAdapter(friendRequestAdapter);

            friendRequestAdapter.setOnRecyclerItemClickListener(new FriendRequestAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onViewItemClicked(Friend friendVo, boolean isRequestAccepted) {
                    acceptOrRejectRequest(friendVo, isRequestAccepted);
                }

                @Override
                public void onItemClicked(Friend mFriend) {
                    FragmentController.addUserProfileFragment(getActivity(), mFriend.getUserId(), 1);
                }
            });

        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
            mRvFriendRequestData.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the decision together with the requester's user id. On success it shows a message,
     * removes that Friend from mFriendList, redraws the list and updates the count. The removal
     * finds the entry with indexOf, so it depends on Friend equality.
     */
    private void acceptOrRejectRequest(final Friend friendVo, final boolean isRequestAccepted) {
        try {
            if (Utility.isNetConnected()) {

                ActivityHelper.showProgressDialog(getActivity(), "Loading...",false);
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                AcceptFriendRequestVo acceptFriendRequestVo = new AcceptFriendRequestVo();
                acceptFriendRequestVo.setAccepted(isRequestAccepted);
                acceptFriendRequestVo.setUserId(friendVo.getUserId());
                apiInterface.AcceptRejectFriendRequest(acceptFriendRequestVo).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (isRequestAccepted) {
                                        // The accept message appends the requester's name; the
                                        // reject message does not.
                                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.accept_msg) + " " + friendVo.getUserName(), Constants.NO_ACTION, null);
                                        mFriendList.remove(mFriendList.get(mFriendList.indexOf(friendVo)));
                                    } else {
                                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.reject_msg), Constants.NO_ACTION, null);
                                        mFriendList.remove(mFriendList.get(mFriendList.indexOf(friendVo)));
                                    }

                                    // If no requests remain after the removal, the list is hidden
                                    // and the empty text shown; otherwise the adapter is rebuilt
                                    // over the shortened list.
                                    if (mFriendList != null && mFriendList.size() == 0) {
                                        mRvFriendRequestData.setVisibility(View.GONE);
                                        mTvEmpty.setVisibility(View.VISIBLE);
                                    } else {
                                        setAdapter(mFriendList);
                                        friendRequestAdapter.notifyDataSetChanged();
                                    }

                                    if (mFriendList != null) {
                                        FriendsFragment friendsFragment = ((FriendsFragment) FragmentController.getFragmentByTag(getActivity(), "friendsFragment"));
                                        // This lookup checks for null before calling updateCount.
                                        if(friendsFragment !=null){
                                            friendsFragment.updateCount(mFriendList);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // On failure the list is left unchanged, so the same row can be tried
                            // again.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });

            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getContext());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
