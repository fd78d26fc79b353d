/*
 * Lists the user's selectable statuses in a RecyclerView and sends a change to the server when one
 * is tapped. On view creation, the status list cached on the application object is bound if
 * present, with the entry matching the stored statusid pref marked selected. A tap redraws the
 * list and posts the new id. Only a successful reply writes the id back to the pref, while error
 * replies, failed calls and a missing connection each show a dialog.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.StatusAdapter;
import com.pelridor.app.AppName;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.GetStatusResponceVo;
import com.pelridor.model.StatusRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.SimpleItemDecorator;
import com.pelridor.utils.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatusFragment extends BaseFragment {

    private RecyclerView statusListRV;
    private StatusAdapter itemAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Six drawables handed to StatusAdapter along with the status list, in the order the adapter
     * receives them.
     */
    private int[] myImageList = new int[]{R.drawable.img_available,
            R.drawable.img_busy, R.drawable.img_inmeeting,
            R.drawable.img_atwork, R.drawable.img_sleeping, R.drawable.img_donotdicturb};

    public static StatusFragment newInstance() {

        return new StatusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_layout, container, false);
        initUI(view);
        screenTrackingWithFirebase(getString(R.string.status_screen));
        return view;
    }

    /**
     * Needs the fragment attached, because the application context is reached through
     * getActivity() and cast to AppName. With no cached response the RecyclerView is left without
     * an adapter.
     */
    private void initUI(View view) {
        statusListRV = (RecyclerView) view.findViewById(R.id.rvStatus);
        // Adds the item spacing of 5 through SimpleItemDecorator; it is added once per view
        // creation.
        statusListRV.addItemDecoration(new SimpleItemDecorator(5));

        layoutManager = new LinearLayoutManager(getActivity());
        statusListRV.setLayoutManager(layoutManager);

        GetStatusResponceVo getStatusResponceVo = ((AppName) getActivity().getApplicationContext()).getGetStatusResponceVo();

        if (getStatusResponceVo != null) {
            bindStatusData(getStatusResponceVo);
        }
    }

    public void bindStatusData(GetStatusResponceVo responceVo) {
        List<GetStatusResponceVo.Status> statusList = responceVo.getStatus();

        // The stored id is one-based and the list index zero-based: the default 1 selects index 0,
        // and a stored 3 selects index 2. A stored 0, or an id past the list size, leaves nothing
        // selected.
        int status_selected = AppSetting.getIntSharedPref(getActivity(), "statusid", 1) - 1;

        //Set Selected Status Flag
        for (int i = 0; i < statusList.size(); i++) {


            // Every entry is written, so a flag left from an earlier bind is cleared rather than
            // kept.
            if (status_selected == i) {
                statusList.get(i).setSelected(true);
            } else {
                statusList.get(i).setSelected(false);

            }
        }

        // A new adapter is built on each bind and replaces any earlier one on the RecyclerView;
        // the listener refers to the field, so it always redraws the current adapter.
        itemAdapter = new StatusAdapter(getActivity(), statusList, myImageList, new StatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int statusId) {
                // The list is redrawn at once, before the update request is even sent; the pref
                // changes only later, on a successful reply.
                itemAdapter.notifyDataSetChanged();
                updateStatus(statusId);
            }
        });
        statusListRV.setAdapter(itemAdapter);

    }

    private void getStatus() {
        try {
            if (Utility.isNetConnected()) {

                ActivityHelper.showProgressDialog(getActivity(),
                        "Loading...", false);

                ApiInterface apiService = ApiClient.getInstance().getClient().create(ApiInterface.class);

                Call<GetStatusResponceVo> response = apiService.getStatus();
                response.enqueue(new Callback<GetStatusResponceVo>() {
                    @Override
                    public void onResponse(Call<GetStatusResponceVo> call, final Response<GetStatusResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();

                            if (response != null && response.body() != null && response.isSuccessful()) {
                                bindStatusData(response.body());
                            }

                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetStatusResponceVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();

                            ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.something_wrong), Constants.NO_ACTION, null);


                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                        getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the id through the client built by
     * getClientWithHeader with the activity. The id is final so the callback can write it to the
     * pref.
     */
    private void updateStatus(final int status_id) {
        try {

            if (Utility.isNetConnected()) {

                ActivityHelper.showProgressDialog(getActivity(),
                        "Loading...", false);

                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                StatusRequest statusRequest = new StatusRequest();
                statusRequest.setStatusId(status_id);

                Call<CommonVo> res = apiService.updateStatus(statusRequest);
                res.enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, final Response<CommonVo> response) {
                        try {
                            // Dismissed first so that every reply, successful or not, clears the
                            // progress dialog before anything else runs.
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // The pref is written only on success. Any other response shows
                                // a dialog.
                                AppSetting.setIntSharedPref(getActivity(), "statusid", status_id);
                            } else {
                                String message = getString(R.string.something_wrong);
                                // Only a 400 reply is parsed for a server message; every other
                                // failing code keeps the generic text.
                                if (response != null && response.code() == 400) {
                                    // An OkHttp error body can be read only once. A missing or
                                    // unparsable body falls back to the generic message.
                                    try {
                                        String parsed = Utility.parseError(response.errorBody().string()).getMessage();
                                        if (parsed != null) {
                                            message = parsed;
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                showDialog(getActivity(), getString(R.string.app_name),
                                        message, Constants.NO_ACTION, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            // Covers network or conversion failures. The dialog is shown through a
                            // cast to MainActivity, so another host makes the cast throw, and the
                            // catch only prints it.
                            ActivityHelper.dismissProgressDialog();

                            ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.something_wrong), Constants.NO_ACTION, null);


                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                        getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            // Exceptions from building the request, or from a host that is not a MainActivity on
            // the no-connection path, end here and are only printed.
            t.printStackTrace();
        }
    }

}
