/*
 * Hosts child activities inside one ActivityGroup window and keeps their IDs in m_idList as a
 * stack whose last entry is the child on screen. startChildActivity pushes an ID and shows that
 * child's decor view. A back press finishes the top child, and finishFromChild then destroys and
 * pops it and restarts the child below, or finishes the whole group when only one is left. destroy
 * also strips the child from the LocalActivityManager's private fields.
 */
package com.wg.framework.tabview;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * An ActivityGroup that keeps a stack of child activities, showing the top
 * one and returning to the previous one when a child finishes.
 */
public class TabGroupActivity extends ActivityGroup {
    /**
     * Stack of child IDs in start order; it is created in onCreate, so startChildActivity must not
     * run before that.
     */
    private ArrayList<String> m_idList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (m_idList == null)
            m_idList = new ArrayList<String>();
    }

    /**
     * Starts a child activity inside the group and shows its view.
     * 
     * @param Id
     *            - unique ID of the child activity
     * @param intent
     *            - the intended activity to view
     * @throws Throwable
     */
    @SuppressWarnings("deprecation")
    public void startChildActivity(String Id, Intent intent) throws Throwable {
        Window window = getLocalActivityManager().startActivity(Id,
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        if (window != null) {
            // An ID is pushed only when the manager returned a window; starting an ID already on
            // the stack pushes it again.
            m_idList.add(Id);
            setContentView(window.getDecorView());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void finishFromChild(Activity child) {

        LocalActivityManager mgr = getLocalActivityManager();
        int index = m_idList.size() - 1;

        // With 0 or 1 entries there is nothing to go back to, so the group itself finishes.
        if (index < 1) {
            finish();
            return;
        }

        destroy(m_idList.get(index), mgr);
        m_idList.remove(index);
        index--;
        // Example: stack [A, B, C] gives index 2, so C is destroyed and removed, index becomes 1,
        // and B is restarted with its own stored intent and shown.
        String id = m_idList.get(index);
        Window window = mgr.startActivity(id, mgr.getActivity(id).getIntent());
        setContentView(window.getDecorView());
    }

    @Override
    public void onBackPressed() {

        int length = m_idList.size();
        if (length >= 1) {
            // Finishing the child makes the framework call finishFromChild on this group, which
            // does the popping; an empty stack ignores the back press.
            getLocalActivityManager().getActivity(m_idList.get(length - 1)).finish();
        }
    }

    /**
     * Destroys the child activity and removes it from the manager's internal
     * records.
     * 
     * @param id
     * @param mgr
     * @return false if mgr is null, otherwise true
     */
    public boolean destroy(String id, LocalActivityManager mgr) {
        boolean mNeedsSave = false;

        if (mgr == null)
            return false;

        // False is passed as the second argument, and the reflection below removes the ID from the
        // manager's map and record list so no record stays under this ID.
        mgr.destroyActivity(id, mNeedsSave);

        try {

            Field mActivitiesField = LocalActivityManager.class
                    .getDeclaredField("mActivities");
            if (mActivitiesField != null) {
                mActivitiesField.setAccessible(true);
                @SuppressWarnings("unchecked")
                Map<String, Object> mActivities = (Map<String, Object>) mActivitiesField
                        .get(mgr);
                if (mActivities != null) {
                    mActivities.remove(id);
                }
                Field mActivityArrayField = LocalActivityManager.class
                        .getDeclaredField("mActivityArray");
                if (mActivityArrayField != null) {
                    mActivityArrayField.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> mActivityArray = (ArrayList<Object>) mActivityArrayField
                            .get(mgr);
                    if (mActivityArray != null) {
                        for (Object record : mActivityArray) {
                            Field idField = record.getClass().getDeclaredField(
                                    "id");
                            if (idField != null) {
                                idField.setAccessible(true);
                                String _id = (String) idField.get(record);
                                if (id.equals(_id)) {
                                    mActivityArray.remove(record);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing field, is only printed, and the method
            // still returns true.
            e.printStackTrace();
        }

        return true;
    }

}
