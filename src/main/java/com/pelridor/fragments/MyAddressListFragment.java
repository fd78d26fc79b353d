/*
 * Shows the addresses in a vertical RecyclerView with dividers, or an empty-state label when there
 * are none. The list is refetched from the server on every onResume, and each non-empty result
 * rebuilds the adapter through updateData. The FROM_WHERE argument, read in onCreate, decides what
 * a tap does. In one mode the address is stored and the screen goes back, so the caller can read
 * it with getSmartAddress. Otherwise the create-address screen opens for that address.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.adapter.MyAddressListAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment to represent the smart address list.
 */
public class MyAddressListFragment extends BaseFragment {

    private RecyclerView statusListRV;
    private RecyclerView.LayoutManager layoutManager;
    private MyAddressListAdapter itemAdapter;
    private List<MyAddressResponceVo.SmartAddresses> listItem;
    private TextView mTvEmpty;
    private View root;
    /**
     * Last address picked in select mode; stays null until a tap with FROM_WHERE 10 or 2.
     */
    private MyAddressResponceVo.SmartAddresses mSmartAddress;
    /**
     * FROM_WHERE argument. It is 0 when there are no arguments or the key is missing, which
     * selects the create-screen path on tap.
     */
    private int fromWhere;

    public static final String TAG_MY_ADDRESS_LIST = "myAddressList";

    public static MyAddressListFragment newInstance() {
        return new MyAddressListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // The cached root is detached from its old parent before reuse, because a view can have
        // only one parent.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null)
                parent.removeView(root);
        }
        try {
            if (root == null) {
                // listItem starts empty so initUI can show the empty label before any data
                // arrives.
                listItem = new ArrayList<>();
                root = inflater.inflate(R.layout.my_address_listview, container, false);
                initUI(root);
            }
            screenTrackingWithFirebase(getString(R.string.smart_address_list_screen));
        } catch (InflateException e) {
        }
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so fromWhere is set before any click handler can
        // fire.
        extractArguments();
    }

    private void extractArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromWhere = bundle.getInt("FROM_WHERE");
        }
    }

    /**
     * Builds a new adapter on every call rather than updating the old one, and stores the list
     * reference as given. The empty label is shown when the list is null or has no items.
     */
    public void updateData(List<MyAddressResponceVo.SmartAddresses> listItem) {
        this.listItem = listItem;
        itemAdapter = new MyAddressListAdapter(getActivity(), this.listItem, mSmartAddress -> {
            logEventWithFirebase(getString(R.string.event_smart_address_list_item),
                    getString(R.string.smart_address_list_screen));
            // Callers opened from screens 10 and 2 pick an address and return it
            if (fromWhere == 10 || fromWhere == 2) {
                // The lambda parameter shadows the field, hence the qualified this. The field is
                // set before onBackPressed so that getSmartAddress returns this address
                // afterwards.
                MyAddressListFragment.this.mSmartAddress = mSmartAddress;
                getActivity().onBackPressed();
            } else {
                if (FragmentController.isThisFragmentInFront(getActivity(), "createAddressFragment") == null)
                    FragmentController.addCreateAddressFragment(getActivity(), mSmartAddress, new LatLng(0.0, 0.0));
            }
        }, true);
        statusListRV.setAdapter(itemAdapter);
        if (listItem == null || listItem.size() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
            statusListRV.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.GONE);
            statusListRV.setVisibility(View.VISIBLE);
        }

    }

    public MyAddressResponceVo.SmartAddresses getSmartAddress() {
        return mSmartAddress;
    }

    private void initUI(View root) {
        statusListRV = (RecyclerView) root.findViewById(R.id.rvMyAddress);
        mTvEmpty = (TextView) root.findViewById(R.id.rvTvEmpty);
        statusListRV.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(getActivity());
        statusListRV.setLayoutManager(layoutManager);
        // Shows the empty state until the first response arrives.
        updateData(listItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh request is made each time the fragment resumes, not only when the view is first
        // created.
        getMyAddress();
    }

    public void getMyAddress() {
        try {
            if (HttpConnection.isNetConnected()) {
                ApiInterface service = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                Call<MyAddressResponceVo> call = service.getSmartAddressList();
                call.enqueue(new Callback<MyAddressResponceVo>() {
                    @Override
                    public void onResponse(Call<MyAddressResponceVo> call, Response<MyAddressResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();

                            if (null != response && response.isSuccessful() && response.body() != null) {
                                MyAddressResponceVo mAddressListVo = response.body();
                                listItem = mAddressListVo.getSmartAddresses();
                                // An empty result does not call updateData, so the adapter keeps
                                // whatever it last displayed. A null list throws in size() and is
                                // caught below.
                                if (listItem.size() > 0) {
                                    updateData(listItem);
                                }
                            } else {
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
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable t1) {
                            t1.printStackTrace();
                        }
                    }
                });
            } else
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
