/*
 * Hosts a two-page pager of a friends list and pending friend requests, and keeps the requests tab
 * title and content in step with a server call. getFriendRequestData fetches pending requests into
 * mFriendList, then either rebuilds the pager or retitles page 1 and pushes the list into its
 * fragment. The selected tab label is stored on the application object, so onResume can restore
 * the same page later. isUpdate and isDeepLinking are the shared flags that the page, tab and
 * network callbacks use to decide when to reload or jump.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.adapter.ViewPagerAdapter;
import com.pelridor.app.AppName;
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

public class FriendsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * isUpdate is set by updateCount when the request count in the tab title changes, and cleared
     * when the friends page reloads; isDeepLinking asks for a jump to the requests page and is
     * cleared after the first successful fetch.
     */
    private boolean isUpdate, isDeepLinking;

    public ViewPagerAdapter mViewPagerAdapter;
    private View mRoot;
    private Context mContext;
    /**
     * Requests list shared with the requests page; it stays an ArrayList so setupViewPager's cast
     * holds.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    public TabLayout mTbFriends;
    public ViewPager mVpFriends;
    public FloatingActionButton mFabFriends;


    public static FriendsFragment newInstance() {
        FriendsFragment fragment = new FriendsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, so on later view creation the same layout is returned and
        // only the request data is refreshed instead of rebuilding the pager.
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.friends_fragment, container, false);
            initViews(mRoot);
            setListener();
        } else {
            getFriendRequestData();
        }
        return mRoot;
    }

    /**
     * Takes effect only if it is set before the pager is built or before a fetch returns.
     */
    public void isFriendsDeepLinking(boolean isDeepLink){
        this.isDeepLinking = isDeepLink;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    private void setListener() {
        mFabFriends.setOnClickListener(this);
    }


    private void initViews(View mRoot) {
        mContext = getContext();
        mTbFriends = mRoot.findViewById(R.id.ffTbFriends);
        mVpFriends = mRoot.findViewById(R.id.ffVpFriends);
        mFabFriends = mRoot.findViewById(R.id.ffFabFriends);
        mFabFriends.setVisibility(View.VISIBLE);
        // The pager is built here with the still empty list, so page 1 starts titled plain "Friend
        // Requests" until the fetch below retitles it.
        setupViewPager(mVpFriends);
        getFriendRequestData();
        // Posting defers the tab-to-pager link until the current view setup has finished.
        mTbFriends.post(new Runnable() {
            @Override
            public void run() {
                mTbFriends.setupWithViewPager(mVpFriends);
            }
        });
        mTbFriends.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVpFriends.setCurrentItem(tab.getPosition());

                // Any title other than exactly "Friends" (for example "Friend Requests(3)") is
                // stored as the plain "Friend Requests" key that setViewPagerItem compares
                // against.
                if (tab.getText().equals("Friends"))
                    ((AppName) getActivity().getApplicationContext()).setmSelectedValue("Friends");
                else
                    ((AppName) getActivity().getApplicationContext()).setmSelectedValue("Friend Requests");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mVpFriends.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewPagerAdapter.notifyDataSetChanged();
                Fragment fragment = mViewPagerAdapter.getItem(position);
                if (fragment instanceof FriendListFragment) {
                    FriendListFragment friendListFragment = (FriendListFragment) fragment;
                    // The friends page is loaded the first time it is empty, and reloaded once
                    // after updateCount has seen the request count change.
                    if (friendListFragment.mFriendList.isEmpty())
                        friendListFragment.callFriendList();
                    else if (isUpdate) {
                        isUpdate = false;
                        friendListFragment.callFriendList();
                    }
                }

                if (fragment instanceof FriendRequestFragment) {
                    FriendRequestFragment friendRequestFragment = (FriendRequestFragment) fragment;
                    // The requests page is refetched every time it is selected.
                    friendRequestFragment.getFriendRequestData();
                }
                mVpFriends.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the page for the tab label last stored on the application object.
        setViewPagerItem(mVpFriends);
    }

    private void setupViewPager(ViewPager viewPager) {
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPagerAdapter.addFragment(FriendListFragment.newInstance(), "Friends");
        // With 3 pending requests, page 1 is titled "Friend Requests(3)"; with none, it gets the
        // bare title.
        if (mFriendList.isEmpty())
            mViewPagerAdapter.addFragment(FriendRequestFragment.newInstance((ArrayList<Friend>) mFriendList), "Friend Requests");
        else
            mViewPagerAdapter.addFragment(FriendRequestFragment.newInstance((ArrayList<Friend>) mFriendList), "Friend Requests" + "(" + mFriendList.size() + ")");
        viewPager.setAdapter(mViewPagerAdapter);
        // The jump runs only when a deep link was requested before the pager was built.
        if (isDeepLinking)
            setViewPagerItem(viewPager);
    }

    private void setViewPagerItem(ViewPager viewPager) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // "Friends" selects page 0 and "Friend Requests" selects page 1; an empty or other
            // value leaves the current page as it is.
            if (!TextUtils.isEmpty(((AppName) getActivity().getApplicationContext()).getmSelectedValue()) && ((AppName) getActivity().getApplicationContext()).getmSelectedValue().equals("Friends"))
                viewPager.setCurrentItem(0);
            else if (!TextUtils.isEmpty(((AppName) getActivity().getApplicationContext()).getmSelectedValue()) && ((AppName) getActivity().getApplicationContext()).getmSelectedValue().equals("Friend Requests"))
                viewPager.setCurrentItem(1);
        }
    }

    public void updateCount(List<Friend> mFriendRequestList){
        // isUpdate turns true only when the current title shows a different count. For example,
        // title "Friend Requests(3)" and 2 new requests give true, but a bare "Friend Requests"
        // title always gives false.
        if ((mViewPagerAdapter.getPageTitle(1).toString().equals("Friend Requests" + "(" + mFriendRequestList.size() + ")")) || (mViewPagerAdapter.getPageTitle(1).toString().equals("Friend Requests"))){
            isUpdate = false;
        }else {
            isUpdate = true;
        }
        // Page 1 is retitled in place with the new count, or with the bare title when the list is
        // empty.
        if (!mFriendRequestList.isEmpty())
            mViewPagerAdapter.updateTitle("Friend Requests" + "(" + mFriendRequestList.size() + ")", 1);
        else
            mViewPagerAdapter.updateTitle("Friend Requests", 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ffFabFriends:
                FragmentController.addFindFriendFragment(getActivity(), false);
                break;
        }
    }

    /**
     * Does nothing when offline. The user id comes from shared preferences and defaults to "0".
     */
    public void getFriendRequestData() {
        try {
            if (Utility.isNetConnected()) {
                Call<ContactResponse> call = ApiClient.getInstance().getClientWithHeader(getActivity())
                        .create(ApiInterface.class).pendingRequestedUser(AppSetting.getStringSharedPref(mContext, "userid", "0"));
                call.enqueue(new Callback<ContactResponse>() {
                    @Override
                    public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                        // The list is cleared before the response is checked, so an unsuccessful
                        // response leaves it empty.
                        mFriendList.clear();
                        try {
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                List<Friend> mTempFriendList = response.body().getUsers();
                                mFriendList.addAll(mTempFriendList);
                                if (mViewPagerAdapter == null) {
                                    setupViewPager(mVpFriends);
                                } else {
                                    updateCount(mTempFriendList);
                                    // Page index 1 is expected to hold the requests fragment; the
                                    // instanceof check skips the update otherwise.
                                    Fragment friendRequestFragment = mViewPagerAdapter.getItem(1);
                                    if (friendRequestFragment != null && friendRequestFragment instanceof FriendRequestFragment)
                                        ((FriendRequestFragment) friendRequestFragment).updateFriendList(mFriendList);
                                    if (isDeepLinking) {
                                        isDeepLinking = false;
                                        // A pending deep link moves to the requests page once, and
                                        // only after its data has arrived.
                                        mVpFriends.setCurrentItem(1);
                                    }
                                }

                            } else {
                                // An unsuccessful or empty response rebuilds the pager with the
                                // cleared list, which resets page 1 to the bare title.
                                setupViewPager(mVpFriends);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactResponse> call, Throwable t) {
                        try {
                            // On a network failure the list is cleared, but the titles and child
                            // pages are left as they were.
                            mFriendList.clear();
                        } catch (Throwable a) {
                            a.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
