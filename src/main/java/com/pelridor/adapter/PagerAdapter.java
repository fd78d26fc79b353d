/*
 * Supplies a fixed number of tabs to a ViewPager: position 0 is an address map, position 1 is an
 * address list, and any other position returns null. It keeps references to both fragments so that
 * updateDate can push a new address list to whichever ones exist. instantiateItem refreshes those
 * references because FragmentStatePagerAdapter can return a fragment restored from saved state
 * without calling getItem.
 */
package com.pelridor.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelridor.fragments.MyAddressListFragment;
import com.pelridor.fragments.MyAddressMapFragment;
import com.pelridor.model.MyAddressResponceVo;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getCount returns this value; if it is above 2, getItem is asked for positions it maps to
     * null.
     */
    int mNumOfTabs;
    MyAddressMapFragment tab1;
    MyAddressListFragment tab2;
    ArrayList<MyAddressResponceVo.SmartAddresses> saList;

    public PagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<MyAddressResponceVo.SmartAddresses> saList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.saList = saList;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                MyAddressMapFragment tab1 = new MyAddressMapFragment();
                this.tab1 = MyAddressMapFragment.newInstance();
                return this.tab1;
            case 1:
                MyAddressListFragment tab2 = new MyAddressListFragment();
                this.tab2 = MyAddressListFragment.newInstance();
                return this.tab2;
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof MyAddressMapFragment) {
            this.tab1 = (MyAddressMapFragment) item;
        } else if (item instanceof MyAddressListFragment) {
            this.tab2 = (MyAddressListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    /**
     * Either tab may still be null if it has not been instantiated yet, and in that case it misses
     * this update.
     */
    public void updateDate(List<MyAddressResponceVo.SmartAddresses> addressList) {
        if (tab1 != null) {
            tab1.updateData(addressList);
        }

        if (tab2 != null) {
            tab2.updateData(addressList);
        }
    }
}
