/*
 * Runs three actions of BaseActivity only once their runtime permissions are held. Each
 * WithPermissionCheck method either runs its action at once, or hands the activity a
 * PermissionRequest so it can show a rationale, or asks the system directly under a fixed request
 * code. onRequestPermissionsResult uses that code to pick the action, a denied callback or a
 * never-ask-again callback. The rationale requests hold the activity weakly, and either re-issue
 * the same system request or report a denial.
 */
package com.pelridor.activities;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {

    /**
     * Request codes 0 to 2 must stay distinct, because onRequestPermissionsResult picks the action
     * from the code alone, and a clash would send a result to the wrong callbacks.
     */
    private static final int REQUEST_CHECKRECORDAUDIOPERMISSION = 0;

    private static final int REQUEST_GETGALLERYVIDEOPERMISSION = 1;

    private static final int REQUEST_SINCHSDKPERMISSIONONNEED = 2;

    /**
     * Every entry must be granted before the action runs, so holding RECORD_AUDIO without
     * WRITE_EXTERNAL_STORAGE still leads to a request for both.
     */
    private static final String[] PERMISSION_CHECKRECORDAUDIOPERMISSION = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] PERMISSION_GETGALLERYVIDEOPERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] PERMISSION_SINCHSDKPERMISSIONONNEED = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

    /**
     * Private so the class is used only through its static methods.
     */
    private BaseActivityPermissionsDispatcher() {
    }

    static void checkRecordAudioPermissionWithPermissionCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKRECORDAUDIOPERMISSION)) {
            target.checkRecordAudioPermission();
        } else {
            // Nothing is requested on this path; the activity decides, by calling proceed or
            // cancel on the passed request, whether the system dialog appears.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKRECORDAUDIOPERMISSION)) {
                target.showRecordAudioPermissionRational(new BaseActivityCheckRecordAudioPermissionPermissionRequest(target));
            } else {
                // The result arrives later through onRequestPermissionsResult with code 0, not as
                // a return value here.
                ActivityCompat.requestPermissions(target, PERMISSION_CHECKRECORDAUDIOPERMISSION, REQUEST_CHECKRECORDAUDIOPERMISSION);
            }
        }
    }

    static void getGalleryVideoPermissionWithPermissionCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETGALLERYVIDEOPERMISSION)) {
            target.getGalleryVideoPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETGALLERYVIDEOPERMISSION)) {
                target.galleryVideoPermissionRational(new BaseActivityGetGalleryVideoPermissionPermissionRequest(target));
            } else {
                // The outcome comes back under code 1 and runs getGalleryVideoPermission only if
                // the grant succeeds.
                ActivityCompat.requestPermissions(target, PERMISSION_GETGALLERYVIDEOPERMISSION, REQUEST_GETGALLERYVIDEOPERMISSION);
            }
        }
    }

    static void sinchSDKPermissionOnNeedWithPermissionCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SINCHSDKPERMISSIONONNEED)) {
            target.sinchSDKPermissionOnNeed();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SINCHSDKPERMISSIONONNEED)) {
                // The rationale for this action goes to sinchSDKPermissionOnShow, and its request
                // object re-asks for both RECORD_AUDIO and READ_PHONE_STATE.
                target.sinchSDKPermissionOnShow(new BaseActivitySinchSDKPermissionOnNeedPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SINCHSDKPERMISSIONONNEED, REQUEST_SINCHSDKPERMISSIONONNEED);
            }
        }
    }

    /**
     * Only the request code and grant results are used; the code alone tells which permission
     * array and which callbacks apply, and unknown codes fall to default and are ignored.
     */
    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKRECORDAUDIOPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkRecordAudioPermission();
                } else {
                    // After a refusal, if no rationale is due, this is treated as the user
                    // choosing not to be asked again; if a rationale is still due, it counts as a
                    // plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKRECORDAUDIOPERMISSION)) {
                        target.neverAskAgainForAudioPermission();
                    } else {
                        target.audioPermissionDenied();
                    }
                }
                break;
            case REQUEST_GETGALLERYVIDEOPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getGalleryVideoPermission();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETGALLERYVIDEOPERMISSION)) {
                        target.neverAskGalleryVideoPermission();
                    } else {
                        target.galleryVideoPermissionDeniel();
                    }
                }
                break;
            case REQUEST_SINCHSDKPERMISSIONONNEED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.sinchSDKPermissionOnNeed();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SINCHSDKPERMISSIONONNEED)) {
                        target.sinchSDKPermissionOnNeverAsk();
                    } else {
                        target.sinchSDKPermissionOnDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class BaseActivityCheckRecordAudioPermissionPermissionRequest implements PermissionRequest {

        /**
         * A weak reference lets a pending rationale, for example one held by a dialog, avoid
         * keeping a finished activity alive; once the activity is cleared, proceed and cancel do
         * nothing.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityCheckRecordAudioPermissionPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Reuses the same code as the direct request, so the answer reaches the same case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKRECORDAUDIOPERMISSION, REQUEST_CHECKRECORDAUDIOPERMISSION);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Declining the rationale always reports a plain denial, never the never-ask-again
            // callback.
            target.audioPermissionDenied();
        }
    }

    private static final class BaseActivityGetGalleryVideoPermissionPermissionRequest implements PermissionRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityGetGalleryVideoPermissionPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Code 1 here matches the direct request in
            // getGalleryVideoPermissionWithPermissionCheck.
            ActivityCompat.requestPermissions(target, PERMISSION_GETGALLERYVIDEOPERMISSION, REQUEST_GETGALLERYVIDEOPERMISSION);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.galleryVideoPermissionDeniel();
        }
    }

    private static final class BaseActivitySinchSDKPermissionOnNeedPermissionRequest implements PermissionRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivitySinchSDKPermissionOnNeedPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference<BaseActivity>(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Re-issues the two-permission request under code 2, so a grant later runs
            // sinchSDKPermissionOnNeed.
            ActivityCompat.requestPermissions(target, PERMISSION_SINCHSDKPERMISSIONONNEED, REQUEST_SINCHSDKPERMISSIONONNEED);
        }

        @Override
        public void cancel() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling maps to sinchSDKPermissionOnDenied, the same callback used when the
            // system refuses while a rationale is still due.
            target.sinchSDKPermissionOnDenied();
        }
    }
}
