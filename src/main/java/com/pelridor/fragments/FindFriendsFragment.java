/*
 * Loads the contact sync when the view is built, splits its answer into registered users and
 * non-user device contacts, and shows both in one RecyclerView through SearchFriendListAdapter.
 * onCreateView calls initView, which starts syncFriends and then wires the views; the sync
 * callback fills mFriendList, mNonPelriDorUser and parentList and then calls setAdapter. The
 * adapter's click callbacks lead to sendFriendRequest or inviteToUser, each a Retrofit call behind
 * a network check and a progress dialog. isFirstLogin has to be called before the view is created,
 * since initView and the sync callback read the flag to decide on the Skip button and on what
 * happens when no contacts come back.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.Interface.Parent;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.SearchFriendListAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.Friend;
import com.pelridor.model.InviteGoGeoRequestVO;
import com.pelridor.model.NonUser;
import com.pelridor.model.SendFriendRequestRequestVo;
import com.pelridor.model.SendFriendRequestResponceVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.PhoneNumberUtils;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the registered users that the contact sync matches, then the device contacts that it
 * reports as not being users. Tapping a user's add icon sends a friend request; tapping a
 * non-user's invite sends an invite. The registered users are also kept in mFriendList, which is
 * passed on when Skip is pressed.
 */
public class FindFriendsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private final static String TAG = FindFriendsFragment.class.getName();

    private RecyclerView mRvFriends;
    private Button mBtnSkip;
    private Context mContext;
    private EditText mEtSearch;
    private SearchFriendListAdapter mAdapter;
    /**
     * Registered users from the sync. They also form the leading part of parentList, so the size
     * of this list marks where the non-users begin when sorting.
     */
    private ArrayList<Friend> mFriendList = new ArrayList<>();
    /**
     * Device contacts whose numbers the sync reported as non-users, in the order of that report.
     */
    private List<NonUser> mNonPelriDorUser = new ArrayList<>();
    /**
     * Set through isFirstLogin and read both in initView and in the sync callback.
     */
    private boolean mIsFirstLogin;
    /**
     * Combined rows for the adapter: every entry of mFriendList first, then the non-users.
     */
    private List<Parent> parentList = new ArrayList<>();
    private TextView mTvEmpty;

    public static FindFriendsFragment newInstance() {
        return new FindFriendsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.findfriend_fragment, container, false);
        initView(view);
        screenTrackingWithFirebase(getString(R.string.invite_friends_to_app_screen));
        return view;
    }

    /**
     * @param firstLogin true if first time user
     */
    public void isFirstLogin(boolean firstLogin) {
        // Only takes effect if set before onCreateView, because initView reads it once to show or
        // hide Skip.
        mIsFirstLogin = firstLogin;
    }

    private void initView(View view) {
        // Starts the contact sync; its callback fills the lists and builds the adapter.
        syncFriends();
        mContext = getContext();
        mRvFriends = view.findViewById(R.id.fffRvFriends);
        mBtnSkip = view.findViewById(R.id.ffBtnskip);
        mTvEmpty = view.findViewById(R.id.fffTvEmpty);
        mEtSearch = view.findViewById(R.id.slEtSearch);

        // On a first login Skip is shown and setFindFriendFragment is called on the host if it is
        // a MainActivity or a LoginActivity; any other host gets no call.
        if (mIsFirstLogin) {
            mBtnSkip.setVisibility(View.VISIBLE);
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).setFindFriendFragment();
            else if (getActivity() instanceof LoginActivity)
                ((LoginActivity) getActivity()).setFindFriendFragment();
        } else mBtnSkip.setVisibility(View.GONE);

        mBtnSkip.setOnClickListener(view12 -> {
            mBtnSkip.setVisibility(View.GONE);

            // Users marked old under KEY_PREF_IS_OLD_USER go to the user fragment. Everyone else
            // goes to the quick conversation fragment, which receives the registered users found
            // by the sync.
            if (AppSetting.getBooleanSharedPref(getActivity(), "KEY_PREF_IS_OLD_USER", false)) {
                FragmentController.addPelridorUserFragment(getActivity());
            } else {
                FragmentController.addQuickConversationFragment(getActivity(), mFriendList);
            }

            // Only a MainActivity host has setFirstUserLogin called; under LoginActivity nothing
            // more happens here.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setFirstUserLogin();
            }
        });

        // Resets the lists and drops any earlier adapter, so the search listener below does
        // nothing until setAdapter builds a new one.
        mFriendList.clear();
        mNonPelriDorUser.clear();
        parentList.clear();
        mAdapter = null;
        mEtSearch.setHint(getString(R.string.hint_search_users));
        mRvFriends.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        mRvFriends.addItemDecoration(mDividerItemDecoration);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returns true for every action, so the editor consumes it; only the search action
                // also hides the keyboard.
                if (i == EditorInfo.IME_ACTION_SEARCH) hideKeyboard();
                return true;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs through the adapter's Filter on each keystroke. Before the sync
                // has produced an adapter, typing changes nothing.
                if (mAdapter != null) mAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Closes any progress dialog that is showing; an error from doing so is printed and
        // ignored.
        try {
            ActivityHelper.dismissProgressDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void syncFriends() {
        // fetchDeviceContacts hands the sync response and the device contact list to this
        // callback. A null for either one counts as no contacts.
        fetchDeviceContacts((syncContactResponse, list) -> {
            if (syncContactResponse == null || list == null) {
                if (mIsFirstLogin) {
                    // With no contacts on a first login, the user moves on to the message
                    // fragment. Otherwise a dialog is shown, and its action goes back.
                    FragmentController.addMessageFragment(getActivity(), 0, null, false);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).setFirstUserLogin();
                    }
                } else {
                    showDialog(getActivity(), getString(R.string.app_title), "No contacts Found", Constants.NO_ACTION, new BaseActivity.onUserAction() {
                        @Override
                        public void userAction(int i) {
                            getActivity().onBackPressed();
                        }
                    });
                }

            } else {
                mNonPelriDorUser.clear();
                // keep the device contacts whose numbers are reported as non-users
                if (syncContactResponse.getNonUsers() != null) {
                    // Matches each reported number against the device contacts by exact string
                    // equality and keeps the first match only. Numbers with no match are dropped,
                    // and a number reported twice adds the same contact twice. For example, a
                    // report of A then B against contacts B, C, A gives A then B.
                    for (String nonUserMobile : syncContactResponse.getNonUsers()) {
                        for (int i = 0; i < list.size(); i++) {
                            if (nonUserMobile.equals(list.get(i).getMobile())) {
                                NonUser nonUser = list.get(i);
                                mNonPelriDorUser.add(nonUser);
                                break;
                            }
                        }
                    }
                }

                // Registered users are appended to whatever mFriendList already holds, not swapped
                // in.
                mFriendList.addAll(syncContactResponse.getUsers());
                // The matched users come ahead of the non-users, the order the adapter's filter
                // expects; the comparator below sorts the non-users only.
                parentList.addAll(mFriendList);
                parentList.addAll(mNonPelriDorUser);
                setAdapter();
            }
        }, "");
    }

    public void updateAdapter(boolean isEmpty) {
        if (!isEmpty) {
            mRvFriends.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mRvFriends.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        // An empty parentList, meaning the sync matched neither users nor non-users, only shows
        // the empty-state text and leaves mAdapter null.
        if (!parentList.isEmpty()) {
            mTvEmpty.setVisibility(View.GONE);
            // Sorts the non-users by name, ignoring case. A null name throws.
            Collections.sort(parentList.subList(mFriendList.size(), parentList.size()), new Comparator<Parent>() {
                @Override
                public int compare(Parent o1, Parent o2) {

                    // The casts rely on the range starting after every Friend. Sorting the subList
                    // view reorders parentList itself, so two friends followed by non-users named
                    // c, A, b become the two friends followed by A, b, c.
                    NonUser nonUser1 = (NonUser) o1;
                    NonUser nonUser2 = (NonUser) o2;

                    return nonUser1.getName().compareToIgnoreCase(nonUser2.getName());
                }
            });

            // A new adapter is created on every call and replaces any earlier one on the
            // RecyclerView.
            mAdapter = new SearchFriendListAdapter(getActivity(), parentList);
            mRvFriends.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mAdapter.setOnRecyclerItemClickListener(new SearchFriendListAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onViewItemClicked(Parent value) {
                    // Non-user rows log the event and send an invite, and registered-user rows
                    // send a friend request; the keyboard is hidden in either case.
                    if (value instanceof NonUser) {
                        NonUser nonUser = (NonUser) value;
                        logEventWithFirebase(getString(R.string.invite_friend_on_pelridor), getString(R.string.invite_friends_to_app_screen));
                        inviteToUser(nonUser);
                    } else if (value instanceof Friend) {
                        Friend friend = (Friend) value;
                        sendFriendRequest(friend);
                    }
                    hideKeyboard();
                }
            });

            mAdapter.setOnViewProfileListener(new SearchFriendListAdapter.onViewProfileListener() {
                @Override
                public void onViewProfile(Parent parent) {
                    if (parent instanceof Friend) {
                        Friend friend = (Friend) parent;
                        // Clearing the search text fires the text watcher, which filters with an
                        // empty string before the profile opens.
                        mEtSearch.setText("");
                        hideKeyboard();
                        Utility.openUserProfileFragment(getActivity(), friend.getUserId(), 0);
                    }
                }
            });
        } else mTvEmpty.setVisibility(View.VISIBLE);
    }

    private void sendFriendRequest(Friend syncContactVO) {
        // Any exception while building or sending the request is printed and swallowed, so a tap
        // can end with no visible result.
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                SendFriendRequestRequestVo usersVo = new SendFriendRequestRequestVo();
                // The sender id comes from the saved userid preference and defaults to "0" when
                // none is stored.
                usersVo.setUserid(AppSetting.getStringSharedPref(mContext, "userid", "0"));
                usersVo.setRequestedusersid(syncContactVO.getUserId());

                Call<SendFriendRequestResponceVo> call = apiService.sendFriendRequest(usersVo);
                call.enqueue(new Callback<SendFriendRequestResponceVo>() {

                    @Override
                    public void onResponse(Call<SendFriendRequestResponceVo> call, Response<SendFriendRequestResponceVo> response) {

                        // Only closes the progress dialog. Success, a 400 and any other status all
                        // end the same way, with no message.
                        try {
                            ActivityHelper.dismissProgressDialog();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SendFriendRequestResponceVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // A transport failure shows the generic error after closing the
                            // progress dialog.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else
                ((BaseActivity) getActivity()).showNetworkAlertDialog(mContext);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void inviteToUser(NonUser syncContactVO) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                InviteGoGeoRequestVO requestVO = new InviteGoGeoRequestVO();
                // Looks for a known dialing code in the contact's number, using the CountryCodes
                // array.
                String phoneNumCode = PhoneNumberUtils.getPhoneNumberCountryCode(getResources()
                        .getStringArray(R.array.CountryCodes), syncContactVO.getMobile());

                // Without a recognised code, the number is sent whole with the user's own saved
                // country code. With a code, it goes in its own field and the number is sent with
                // that code removed.
                if (TextUtils.isEmpty(phoneNumCode)) {
                    requestVO.setCountryCode(AppSetting.getStringSharedPref(getActivity(), "usercontrycode", ""));
                    requestVO.setMobile(syncContactVO.getMobile());
                } else {
                    requestVO.setCountryCode(phoneNumCode);
                    requestVO.setMobile(syncContactVO.getMobile().replace(phoneNumCode, ""));
                }

                Call<CommonVo> call = apiService.inviteGoGeo("invite", requestVO);
                call.enqueue(new Callback<CommonVo>() {

                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {

                        // The dialog is chosen after the progress dialog closes. A throw anywhere
                        // here, such as from reading the error body, is printed and no dialog
                        // appears.
                        try {
                            ActivityHelper.dismissProgressDialog();

                            // Success shows the invitation message and a 400 shows the server's
                            // parsed error. Any other status shows the generic message.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.invitation_msg), Constants.NO_ACTION, null);
                            } else if (response != null && response.code() == 400) {
                                showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else
                ((BaseActivity) getActivity()).showNetworkAlertDialog(mContext);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onContactsPermissionDenied() {
        // Leaves the screen through the activity's back handling when contacts access is refused.
        getActivity().onBackPressed();
    }
}
