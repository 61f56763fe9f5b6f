/*
 * Routes the activity's location-permission request. getPermissionSuccessfulWithPermissionCheck
 * calls getPermissionSuccessful when fine and coarse location are both held, passes a rationale
 * case to getPermissionFail, or otherwise asks the system with request code 1.
 * onRequestPermissionsResult maps the answer for that code to the success callback or to one of
 * the two failure callbacks.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WlanConnectInputActivityPermissionsDispatcher {
    //Permission request code
    private static final int REQUEST_GETPERMISSIONSUCCESSFUL = 1;
    //Permissions that need to be requested
    private static final String[] PERMISSION_GETPERMISSIONSUCCESSFUL =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private WlanConnectInputActivityPermissionsDispatcher() {
    }

    static void getPermissionSuccessfulWithPermissionCheck(WlanConnectInputActivity target) {
        //Judge is given permission
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL)) {
            target.getPermissionSuccessful();
        } else {
            //Judging whether a rationale should be shown
            if (PermissionUtils.shouldShowRequestPermissionRationale(target,
                    PERMISSION_GETPERMISSIONSUCCESSFUL)) {
                // The request object lets the activity re-ask (proceed) or give up (cancel) later
                // without holding a strong reference to the activity.
                target.getPermissionFail(new WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest(target));
            } else {
                //Request the permissions
                ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
            }
        }
    }

    static void onRequestPermissionsResult(WlanConnectInputActivity target, int requestCode, int[]
            grantResults) {
        //Judging request code
        switch (requestCode) {
            case REQUEST_GETPERMISSIONSUCCESSFUL:
                //Judging by whether permission
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getPermissionSuccessful();
                } else {
                    //Judging by whether the user is prohibited, no prompts
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                            PERMISSION_GETPERMISSIONSUCCESSFUL)) {
                        target.getPermissionFailNotAsk();
                    } else {
                        target.getPermissionFailAsk();
                    }
                }
                break;
            // Other request codes are ignored here.
            default:
                break;
        }
    }

    private static final class WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest
            implements PermissionRequest {
        /**
         * Held weakly so that a pending request does not keep a finished activity alive; proceed
         * and cancel do nothing once the activity is collected.
         */
        private final WeakReference<WlanConnectInputActivity> weakTarget;

        private WlanConnectInputActivityGetPermissionSuccessfulPermissionRequest(WlanConnectInputActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WlanConnectInputActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETPERMISSIONSUCCESSFUL, REQUEST_GETPERMISSIONSUCCESSFUL);
        }

        @Override
        public void cancel() {
            WlanConnectInputActivity target = weakTarget.get();
            if (target == null) return;
            target.getPermissionFailAsk();
        }
    }
}
