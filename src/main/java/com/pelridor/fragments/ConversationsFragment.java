/*
 * Hosts three conversation tabs (active, invited and recent) in a ViewPager tied to a TabLayout.
 * On the first onCreateView it reads an optional JSON payload and an open-invitation flag from the
 * arguments. Either one opens the invited tab first, and a parsed conversationId is passed to the
 * pager adapter. The root view is cached, so later onCreateView calls return it without re-reading
 * arguments or rebuilding tabs. highlightInvite parses a payload of the same shape and hands its
 * id to the invited tab.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.R;
import com.pelridor.adapter.ConversationViewPagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is wrapper for three fragment
 * ActiveConversationsFragment
 * RecentConversationsFragment
 * InvitedConversationsFragment
 */
public class ConversationsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public View root;
    public ConversationViewPagerAdapter viewPagerAdapter;
    /**
     * Kept as a field so highlightInvite reaches the same instance that sits in the pager; it is
     * null until the first onCreateView has run initViews.
     */
    InvitedConversationFragment invitedConversationFragment;
    /**
     * Index of the tab shown first, following the order in setupViewPager: 0 active, 1 invited, 2
     * recent.
     */
    private int currentItem = 0;
    private String payLoad;
    private String conversationId;
    private boolean openInvitaion = false;

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On later calls, such as when the view is recreated from the back stack, the cached root
        // is returned as is.
        if (root == null) {
            // Inflate the layout for this fragment
            root = inflater.inflate(R.layout.conversations_fragment, container, false);
            if (getArguments() != null) {

                payLoad = getArguments().getString("pelriDorPayload");
                openInvitaion = getArguments().getBoolean("keyPelriDorOpenInvitation");

                // The payload must hold a pelriDorPayload object with a conversationId string. On a
                // JSONException conversationId stays null.
                if(payLoad!= null){
                    try {
                        JSONObject jsonObject = new JSONObject(payLoad);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("pelriDorPayload");
                        conversationId = jsonObject1.getString("conversationId");

                        // Example: the payload {"pelriDorPayload":{"conversationId":"c1"}} sets
                        // conversationId to "c1" and opens tab 1; if parsing throws earlier,
                        // currentItem stays 0 unless openInvitaion is true.
                        currentItem = 1;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(openInvitaion){
                    currentItem = 1;
                }



            }

            initViews(root);
            setListener();
        }
        return root;
    }

    /**
     * Hide tabLayout
     */
    public void hideTabLayout() {
        if (tabLayout != null)
            tabLayout.setVisibility(View.GONE);
    }

    /**
     * initialise views
     *
     * @param root
     */
    private void initViews(View root) {
        tabLayout = root.findViewById(R.id.tlConversation);
        viewPager = root.findViewById(R.id.vpPager);
        invitedConversationFragment = new InvitedConversationFragment();
        //Initialise viewPager
        setupViewPager(viewPager);
        //Setup tablayout with viewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setListener() {

    }

    /**
     * Set viewPager adapter
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        // conversationId is null here when there was no payload or it failed to parse.
        viewPagerAdapter = new ConversationViewPagerAdapter(getChildFragmentManager(), conversationId);
        viewPagerAdapter.addFragment(new ActiveConversationFragment(), getString(R.string.tab_active_conversation_title));
        viewPagerAdapter.addFragment(invitedConversationFragment, getString(R.string.tab_invited_conversation_title));
        viewPagerAdapter.addFragment(new RecentConversationFragment(), getString(R.string.tab_recent_conversation_title));
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 1 keeps one page on each side of the current one alive, so from the middle
        // tab all three pages stay created.
        viewPager.setOffscreenPageLimit(1);
        // Set after the adapter is attached so the pager opens on the tab chosen in onCreateView.
        viewPager.setCurrentItem(currentItem);
    }


    public int getCurrentFragmentInConversation() {
        // Needs onCreateView to have run first, since viewPager is assigned in initViews.
        return viewPager.getCurrentItem();
    }

    public void highlightInvite(String payLoadData){

        try {
            JSONObject jsonObject = new JSONObject(payLoadData);
            JSONObject jsonObject1 = jsonObject.getJSONObject("pelriDorPayload");
            // A malformed payload raises JSONException, which is only printed, so the invited tab
            // is left untouched.
            String inviteId = jsonObject1.getString("conversationId");
            invitedConversationFragment.getInvitedConversation(inviteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
