/*
 * Hosts the address screen: a two-tab pager (map and list) backed by one list of addresses fetched
 * from the server, plus a create button and a floating button that both open the create-address
 * screen. The root view is inflated once and reused. On first inflation, initUI wires the tabs,
 * pager and buttons, then getMyAddress starts the request. When the response arrives, the new list
 * is handed to the pager adapter, and the number of addresses decides whether the tab panel with
 * the floating button or the create panel is shown. A shared-preference flag named address_update
 * is read on each onCreateView and cleared in onViewCreated; it triggers a refetch when the view
 * is shown again.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.PagerAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each onCreateView returns the same mRoot, so field state such as the tabs and adapter survives
 * when the fragment's view is torn down and rebuilt.
 */
public class MyAddressFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Starts as the empty list given to the adapter in setViewPager. Each successful response
     * replaces the field with a new list object, so the adapter only sees it through the later
     * updateDate call.
     */
    private ArrayList<MyAddressResponceVo.SmartAddresses> mSmartAddresses;
    private LinearLayout mLinearCreateSaLL, mLinearTabLL;
    private Button mbtnCreateSa;
    private View mRoot;
    private FloatingActionButton mFABCreateSmartAddress;
    /**
     * Copy of the address_update preference, set in onCreateView and consumed in onViewCreated,
     * which runs right after it.
     */
    private boolean isDataUpdated = false;

    public MyAddressFragment() {
    }

    public static MyAddressFragment newInstance() {
        return new MyAddressFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // A reused root may still be attached to the container from the previous view. Android
        // allows a view only one parent, so it is detached before being returned again.
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null)
                parent.removeView(mRoot);
        }
        try {
            // Inflation, wiring and the first fetch happen only once per fragment instance; later
            // calls skip straight to the flag check and the title.
            if (mRoot == null) {
                mRoot = inflater.inflate(R.layout.my_address_layout, container, false);
                initUI(mRoot);
                getMyAddress();
            }
            // Read on every call, so a true value left by another screen causes one refetch in
            // onViewCreated even when mRoot was reused.
            isDataUpdated = AppSetting.getBooleanSharedPref(getActivity(), "address_update", false);
            setToolBarTitle();

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the in-memory flag and the stored preference are reset, so the refetch runs only
        // once per true value. On a fresh inflation this means a second request right after the
        // one started in onCreateView.
        if (isDataUpdated) {
            getMyAddress();
            isDataUpdated = false;
            AppSetting.setBooleanSharedPref(getActivity(), "address_update", false);

        }
    }

    public void setToolBarTitle() {
        if (mViewPager != null) {
            // Picks the title by page: 0 is the map tab and 1 the list tab; any other position
            // leaves the title unchanged. Before initUI has set mViewPager, the map title is used.
            // getActivity() must be a MainActivity or the cast throws.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    ((MainActivity) getActivity()).setToolBarTitleWithIcon(getString(R.string.my_address_map_title), true, 0, 0);
                    break;
                case 1:
                    ((MainActivity) getActivity()).setToolBarTitleWithIcon(getString(R.string.my_address_list_title), true, 0, 0);
                    break;
            }
        } else {
            ((MainActivity) getActivity()).setToolBarTitleWithIcon(getString(R.string.my_address_map_title), true, 0, 0);
        }

    }

    private void initUI(View rootView) {
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mbtnCreateSa = (Button) rootView.findViewById(R.id.mACreateButton);
        mLinearCreateSaLL = (LinearLayout) rootView.findViewById(R.id.mACreateLL);
        mLinearTabLL = (LinearLayout) rootView.findViewById(R.id.mATabLL);
        // Both panels start hidden; the block below decides which one to show.
        mLinearCreateSaLL.setVisibility(View.GONE);
        mLinearTabLL.setVisibility(View.GONE);
        mFABCreateSmartAddress = (FloatingActionButton) rootView.findViewById(R.id.fabCreateAddress);

        // The create screen is added only when the lookup for the createAddressFragment tag
        // returns null. It receives no address and a 0,0 position, and the create button below
        // does the same.
        mFABCreateSmartAddress.setOnClickListener(v -> {
            if (FragmentController.isThisFragmentInFront(getActivity(), "createAddressFragment") == null)
                FragmentController.addCreateAddressFragment(getActivity(), null, new LatLng(0.0, 0.0));
        });

        mbtnCreateSa.setOnClickListener(v -> {
            if (FragmentController.isThisFragmentInFront(getActivity(), "createAddressFragment") == null)
                FragmentController.addCreateAddressFragment(getActivity(), null, new LatLng(0.0, 0.0));
        });
        setViewPager();
        // setViewPager has just set mSmartAddresses to an empty list, so when online the empty
        // branch runs here: the create panel is shown and the tabs and floating button are hidden.
        // The response handled in getMyAddress then sets the final state.
        try {
            if (HttpConnection.isNetConnected()) {
                if (mSmartAddresses != null) {
                    if (mSmartAddresses.size() > 0) {
                        mLinearCreateSaLL.setVisibility(View.GONE);
                        mLinearTabLL.setVisibility(View.VISIBLE);
                        mFABCreateSmartAddress.setEnabled(true);
                        mFABCreateSmartAddress.setVisibility(View.VISIBLE);
                    } else {
                        mLinearCreateSaLL.setVisibility(View.VISIBLE);
                        mLinearTabLL.setVisibility(View.GONE);
                        mFABCreateSmartAddress.setEnabled(false);
                        mFABCreateSmartAddress.setVisibility(View.GONE);
                    }
                } else {
                    mLinearCreateSaLL.setVisibility(View.VISIBLE);
                    mLinearTabLL.setVisibility(View.GONE);
                    mFABCreateSmartAddress.setVisibility(View.GONE);
                    mFABCreateSmartAddress.setEnabled(false);
                }
            } else {
                // With no connection, the tab panel and floating button are shown; getMyAddress
                // will show the network alert instead of fetching.
                mLinearCreateSaLL.setVisibility(View.GONE);
                mLinearTabLL.setVisibility(View.VISIBLE);
                mFABCreateSmartAddress.setVisibility(View.VISIBLE);
                mFABCreateSmartAddress.setEnabled(true);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once per root view, from initUI; calling it again would add two more tabs to the same
     * TabLayout.
     */
    private void setViewPager() {
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.my_address_mapview));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.my_Address_listview));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mSmartAddresses = new ArrayList<>();
        // The adapter gets the tab count (2) and the list object assigned just above.
        mAdapter = new PagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount(), mSmartAddresses);
        mViewPager.setAdapter(mAdapter);
        // Pager swipes move the tab indicator, and tab taps move the pager and refresh the toolbar
        // title, so the two stay in step both ways.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                setToolBarTitle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Uses views set by initUI, so it must not run before onCreateView has inflated the root. The
     * request is enqueued, and its callbacks run later on the main thread, after this method has
     * returned.
     */
    public void getMyAddress() {
        try {
            // Offline, no request is made and no progress dialog is shown; the host activity, cast
            // to BaseActivity, shows its network alert instead.
            if (HttpConnection.isNetConnected()) {
                mLinearCreateSaLL.setVisibility(View.GONE);
                // The progress dialog is opened only when a request is actually made, and both
                // callbacks dismiss it.
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface service = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                Call<MyAddressResponceVo> call = service.getSmartAddressList();
                call.enqueue(new Callback<MyAddressResponceVo>() {
                    @Override
                    public void onResponse(Call<MyAddressResponceVo> call, Response<MyAddressResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();

                            if (null != response && response.isSuccessful() && response.body() != null) {
                                MyAddressResponceVo mAddressListVo = response.body();
                                // If the body carries no list, size() throws a
                                // NullPointerException; the catch below prints it and the panels
                                // stay as they were.
                                mSmartAddresses = mAddressListVo.getSmartAddresses();
                                if (mSmartAddresses.size() > 0) {
                                    // notifyDataSetChanged runs first with the adapter's existing
                                    // data. The new list reaches the adapter through updateDate
                                    // only after a 500 ms delay.
                                    mAdapter.notifyDataSetChanged();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.updateDate(mSmartAddresses);
                                        }
                                    }, 500);

                                    // A non-empty result shows the tabs and floating button; an
                                    // empty one shows the create panel instead.
                                    mLinearCreateSaLL.setVisibility(View.GONE);
                                    mLinearTabLL.setVisibility(View.VISIBLE);
                                    mFABCreateSmartAddress.setVisibility(View.VISIBLE);
                                    mFABCreateSmartAddress.setEnabled(true);

                                } else {
                                    mLinearCreateSaLL.setVisibility(View.VISIBLE);
                                    mLinearTabLL.setVisibility(View.GONE);
                                    mFABCreateSmartAddress.setVisibility(View.GONE);
                                    mFABCreateSmartAddress.setEnabled(false);
                                }
                            } else {
                                // Reached for a non-success status or an empty body; the list and
                                // panels keep their previous state.
                                showDialog(getActivity(), getString(R.string.app_name), getActivity().getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyAddressResponceVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Network errors and unparseable responses land here and get the same
                            // message as a bad status.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable t1) {
                            t1.printStackTrace();
                        }
                    }
                });
            } else
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
        } catch (Throwable t) {
            // Any Throwable, including a failed cast of getActivity() to BaseActivity, is only
            // printed.
            t.printStackTrace();
        }
    }

}
