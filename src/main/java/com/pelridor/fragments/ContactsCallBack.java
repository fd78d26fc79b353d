package com.pelridor.fragments;

import com.pelridor.model.NonUser;
import com.pelridor.model.SyncContactResponse;

import java.util.ArrayList;

/**
 * Callback for the contact sync. It is a BaseFragment.syncListener, so it can be handed to
 * fetchDeviceContacts: a sync with no answer from the server arrives as a null response.
 */
public interface ContactsCallBack extends BaseFragment.syncListener {

    void onResourceFetched(SyncContactResponse response, Throwable t);

    @Override
    default void syncData(SyncContactResponse object, ArrayList<NonUser> nonUserTemp) {
        onResourceFetched(object, null);
    }
}
