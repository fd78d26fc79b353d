/*
 * Composes one broadcast message and sends it to a list of friends passed in through newInstance.
 * The friends travel as a parcelable list in the arguments. extractArguments copies them into
 * mFriendList and clears each one's check flag; it runs in onCreate, and again in onViewCreated if
 * onDestroyView emptied the list. The view shows the friends in a horizontal row, prefills the
 * message and counts its length against 200. The send button posts a QuickConvRequest and, on
 * success, calls openMainScreen(false).
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.adapter.ChooseFriendAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.Friend;
import com.pelridor.model.QuickConvRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.SpacesItemDecoration;
import com.pelridor.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadCastMessageFragment extends BaseFragment {

    /**
     * These views are set by ButterKnife.bind in onViewCreated and are null before that call.
     */
    @BindView(R.id.etMessage)
    EditText etMessage;

    @BindView(R.id.rvQuickConvFriends)
    RecyclerView rvQuickConvFriends;

    @BindView(R.id.tvLatterCount)
    TextView tvLatterCount;

    /**
     * Filled from the arguments in onCreate, emptied in onDestroyView and refilled when the view
     * is created again.
     */
    ArrayList<Friend> mFriendList;
    /**
     * Key under which newInstance stores the friend list and extractArguments reads it back.
     */
    private static final String PELRIDOR_FIRENDS = "PELRIDOR_FIRENDS";

    public BroadCastMessageFragment() {
        // Created here so extractArguments can append to it and onViewCreated can test it for
        // emptiness.
        mFriendList = new ArrayList<>();
    }

    public static BroadCastMessageFragment newInstance(ArrayList<Friend> friendArrayList) {
        BroadCastMessageFragment fragment = new BroadCastMessageFragment();
        Bundle args = new Bundle();
        // Storing the list in the arguments keeps it available each time the view is rebuilt.
        args.putParcelableArrayList(PELRIDOR_FIRENDS, friendArrayList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.broadcast_message_layout, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Prevents a second copy of the friends: onCreate already filled the list, and it is empty
        // here only after onDestroyView cleared it or when the arguments held no friends.
        if (mFriendList.isEmpty()) {
            extractArguments();
        }
        initViews();
        bindData();
        setListener();
    }

    private void bindData() {
        ChooseFriendAdapter chooseFriendAdapter = new ChooseFriendAdapter(getActivity(), mFriendList,
                11, item -> {
        });
        rvQuickConvFriends.setAdapter(chooseFriendAdapter);
    }

    private void initViews() {
        rvQuickConvFriends.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        int spacesItemDecoration = getResources().getDimensionPixelSize(R.dimen._4sdp);
        rvQuickConvFriends.addItemDecoration(new SpacesItemDecoration(spacesItemDecoration));

    }

    private void setListener() {
        etMessage.addTextChangedListener(mTextEditorWatcher);
        // The watcher is added before the text is set, so the counter already reflects the
        // prefilled message.
        etMessage.setText(getString(R.string.hey_there_i_am_using_maptalk));
    }

    @OnClick(R.id.tVSendMessage)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tVSendMessage:
                // A blank or whitespace-only message is rejected with a dialog, and no request is
                // sent.
                if (!etMessage.getText().toString().trim().isEmpty()) {
                    callStartConvAPI();
                } else {
                    showDialog(getActivity(), getString(R.string.app_name),
                            "Please enter broadcast message", Constants.NO_ACTION, null);
                }

                break;
        }
    }

    private void callStartConvAPI() {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);

                QuickConvRequest request = new QuickConvRequest();
                request.setMessage(etMessage.getText().toString().trim());
                // Joins the list's string form with the brackets removed. Example: two friends
                // whose toString values are "7" and "9" give "7, 9".
                String frinds = mFriendList.toString().replace("[", "").replace("]", "");
                request.setFriends(frinds);

                Call<CommonVo> call = apiService.startQuickConv(request);
                call.enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // For a reply with no error body, the generic error message is shown.
                            if (response.isSuccessful() && response.body() != null) {
                                openMainScreen(false);
                            } else {
                                String message = response.errorBody() != null
                                        ? Utility.parseError(response.errorBody().string()).getMessage()
                                        : getString(R.string.something_wrong);
                                showDialog(getActivity(), getString(R.string.app_name), message, Constants.NO_ACTION, null);
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            CustomLogHandler.printErrorlog(t);
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable throwable) {
            // A failure while building or posting the request is printed, any progress dialog is
            // closed, and the generic error is shown.
            throwable.printStackTrace();
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable throwable1) {
            }
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
        }
    }

    private void extractArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Appends to the existing contents rather than replacing them, which is why
            // onViewCreated calls this only when the list is empty.
            mFriendList.addAll(bundle.getParcelableArrayList(PELRIDOR_FIRENDS));
            for (Friend friend : mFriendList) {
                // Starts every friend unchecked, whatever state came in through the arguments.
                friend.setCheck(false);
            }
        }
    }

    private final TextWatcher mTextEditorWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit with the current length and the limit 200. For example, a
            // 12-character message calls setRangeText with 12 and 200.
            Utility.setRangeText(getActivity(), s.length(), tvLatterCount, 200);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the list lets onViewCreated refill it from the arguments without duplicates
        // when the view is created again.
        mFriendList.clear();
    }
}
