/*
 * Supplies fragment pages to a ViewPager from two lists that addFragment keeps in step: fragments,
 * and titles read by page position. When a different page becomes primary, the adapter tells that
 * fragment to load its data. Invited pages receive the conversation id passed to the constructor;
 * active and recent pages load without arguments.
 */
package com.pelridor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelridor.fragments.ActiveConversationFragment;
import com.pelridor.fragments.InvitedConversationFragment;
import com.pelridor.fragments.RecentConversationFragment;

import java.util.ArrayList;
import java.util.List;

public class ConversationViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mFragmentTitleList = new ArrayList<>();
    private String conversationId;
    /**
     * The last page that triggered a load; it starts at -1 so the first primary page always loads.
     */
    private int currentPosition = -1;

    public ConversationViewPagerAdapter(@NonNull FragmentManager fm, String conversationId) {
        super(fm);

        this.conversationId = conversationId;
    }

    @Override
    public Fragment getItem(int position) {

        return mFragmentList.get(position);
    }

    /**
     * Adds a title with no fragment; titles are read by index, so this title takes the next
     * position in the list addFragment also fills.
     */
    public void setTitle(String title){

        mFragmentTitleList.add(title);
    }

    @Override
    public int getCount() {

        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on its layout passes, so comparing with the last position
        // limits loading to once per page change; returning to a page after visiting another loads
        // it again.
        if (currentPosition != position) {
            if (getItem(position) instanceof InvitedConversationFragment) {

                ((InvitedConversationFragment) getItem(position)).getInvitedConversation(conversationId);
            } else if (getItem(position) instanceof ActiveConversationFragment) {

                ((ActiveConversationFragment) getItem(position)).getActiveConversation();
            } else if (getItem(position) instanceof RecentConversationFragment) {

                ((RecentConversationFragment) getItem(position)).getAllRecentConversation();
            }

            currentPosition = position;

        }
    }
}
