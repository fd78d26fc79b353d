/*
 * Shows the friends passed to newInstance as a searchable, checkable list. The bottom button
 * either opens the broadcast message screen with the checked friends or, when there are no
 * friends, calls openMainScreen(false). onCreate copies the friends out of the arguments before
 * onViewCreated binds the views, so the button label and the empty view already match the list.
 * Typing in the search box passes the text to the adapter's filter.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.R;
import com.pelridor.adapter.QuickConversationAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.Friend;
import com.pelridor.utils.FragmentController;

import java.util.ArrayList;

// This Fragment is for quick conversation.
public class QuickConversationFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes and extractArguments reads; both use this constant.
     */
    private static final String PELRIDOR_FIRENDS = "PELRIDOR_FIRENDS";
    /**
     * Filled once from the arguments in onCreate. Whether it is empty decides between the skip and
     * the start behaviour.
     */
    ArrayList<Friend> mFriendList = new ArrayList<>();
    @BindView(R.id.rvQuickConversation)
    RecyclerView rvQuickConversation;
    @BindView(R.id.fffTvEmpty)
    TextView mTvEmpty;

    @BindView(R.id.slEtSearch)
    EditText slEtSearch;

    @BindView(R.id.btnStartConversation)
    Button btnStartConversation;

    public static QuickConversationFragment newInstance(ArrayList<Friend> friendArrayList) {
        QuickConversationFragment quickConversationFragment = new QuickConversationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(PELRIDOR_FIRENDS, friendArrayList);
        quickConversationFragment.setArguments(args);
        return quickConversationFragment;
    }

    QuickConversationAdapter quickConversationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.quick_conversation_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The label follows the list: "skip" with no friends and "start conversation" otherwise,
        // matching the two branches of onClick.
        if (mFriendList.size() <= 0) {
            btnStartConversation.setText("skip");
        } else {
            btnStartConversation.setText("start conversation");
        }
        setListeners();
        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));

        // The divider is added only while no layout manager is set, and the next line sets one, so
        // running this again on the same RecyclerView does not add a second divider.
        if (rvQuickConversation.getLayoutManager() == null) {
            rvQuickConversation.addItemDecoration(itemDecor);
        }
        rvQuickConversation.setLayoutManager(new LinearLayoutManager(getActivity()));
        setAdapter();
    }

    private void setListeners() {
        // Returning true consumes every editor action, and only the search action also hides the
        // keyboard.
        slEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
            }
            return true;
        });

        slEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The adapter exists only when the list has friends, so with an empty list typing
                // filters nothing.
                if (quickConversationAdapter != null) {
                    quickConversationAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setAdapter() {
        if (mFriendList.size() > 0) {
            // Every friend starts unchecked each time the adapter is built, so earlier selections
            // are dropped.
            for (Friend friend : mFriendList) {
                friend.setCheck(false);
            }
            quickConversationAdapter = new QuickConversationAdapter(getActivity(), mFriendList);
            rvQuickConversation.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
            rvQuickConversation.setAdapter(quickConversationAdapter);
        } else {
            // With no friends, the list is hidden, the empty text is shown and no adapter is
            // created.
            mTvEmpty.setVisibility(View.VISIBLE);
            rvQuickConversation.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractArguments();
    }

    /**
     * Runs from onCreate, before the views exist. Without arguments the list stays empty and the
     * screen shows its empty state.
     */
    private void extractArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mFriendList.addAll(args.getParcelableArrayList(PELRIDOR_FIRENDS));
        }
    }


    @OnClick(R.id.btnStartConversation)
    void onClick(View view) {
        if (mFriendList.size() <= 0) {
            openMainScreen(false);
        } else {
            // At least one friend must be checked. The adapter is non-null here because a
            // non-empty list always gets one in setAdapter.
            if (quickConversationAdapter.getCheckedFriendList().size() > 0) {
                FragmentController.addBroadcastMessageFragment(getActivity(), quickConversationAdapter.getCheckedFriendList());
            } else {
                showDialog(getActivity(), getString(R.string.app_name), "Please select at least once contact", Constants.NO_ACTION, null);
            }
        }
    }
}
