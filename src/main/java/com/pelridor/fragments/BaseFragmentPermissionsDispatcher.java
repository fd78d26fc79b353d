/*
 * Gates the fragment's read-contacts action behind the READ_CONTACTS runtime permission.
 * onReadContactsWithPermissionCheck runs the action at once when the permission is held. Otherwise
 * it either hands the fragment a PermissionRequest so it can show a rationale, or asks the system
 * directly with request code 3. The fragment must pass its permission results to
 * onRequestPermissionsResult, which matches that code and calls the action, the denied callback or
 * the never-ask callback. The nested request holds the fragment only weakly, so an open rationale
 * does not keep the fragment alive.
 */
package com.pelridor.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseFragmentPermissionsDispatcher {

    /**
     * Ties the system's permission result back to this permission. onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int REQUEST_ONREADCONTACTS = 3;

    private static final String[] PERMISSION_ONREADCONTACTS = {"android.permission.READ_CONTACTS"};

    private BaseFragmentPermissionsDispatcher() {
    }

    static void onReadContactsWithPermissionCheck(BaseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONREADCONTACTS)) {
            target.onReadContacts();
        } else {
            // True after an earlier denial where never-ask was not chosen. The fragment then
            // decides, through proceed or cancel, whether the request goes ahead.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONREADCONTACTS)) {
                target.onShowRationaleForReadContacts(new BaseFragmentOnReadContactsPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_ONREADCONTACTS, REQUEST_ONREADCONTACTS);
            }
        }
    }

    static void onRequestPermissionsResult(BaseFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONREADCONTACTS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onReadContacts();
                } else {
                    // After a denial, a false rationale flag means the system will no longer
                    // prompt, so the never-ask callback runs. True means a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONREADCONTACTS)) {
                        target.onNeverAskForReadContacts();
                    } else {
                        target.onPermissionDeniedForReadContacts();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class BaseFragmentOnReadContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseFragment> weakTarget;

        private BaseFragmentOnReadContactsPermissionRequest(BaseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseFragment target = this.weakTarget.get();
            // The fragment may have been collected while the rationale was showing. In that case
            // no request is made.
            if (target == null) return;
            target.requestPermissions(BaseFragmentPermissionsDispatcher.PERMISSION_ONREADCONTACTS, REQUEST_ONREADCONTACTS);
        }

        @Override
        public void cancel() {
            BaseFragment target = this.weakTarget.get();
            if (target == null) return;
            target.onPermissionDeniedForReadContacts();
        }
    }
}
