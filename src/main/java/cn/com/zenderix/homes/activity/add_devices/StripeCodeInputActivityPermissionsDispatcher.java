/*
 * Runs the camera-permission flow for the input screen: it calls pickFromCamera directly when
 * camera and external-storage write permissions are both held, and otherwise shows the activity's
 * rationale dialog or asks the system at once. The activity forwards its permission results here,
 * and pickFromCamera runs only if they verify as granted.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StripeCodeInputActivityPermissionsDispatcher {
    /**
     * Shared by the direct request and the rationale's proceed path, so both results land in the
     * same case below.
     */
    private static final int REQUEST_PICKFROMCAMERA = 0;

    private static final String[] PERMISSION_PICKFROMCAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StripeCodeInputActivityPermissionsDispatcher() {}

    static void pickFromCameraWithPermissionCheck(StripeCodeInputActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKFROMCAMERA)) {
            target.pickFromCamera();//有权限，直接跳转到自定义的二维码扫描界面
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKFROMCAMERA)) {
                target.showRationaleForCamera(new StripeCodeInputActivityPickFromCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(StripeCodeInputActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PICKFROMCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickFromCamera();
                }
                break;
            default:
                break;
        }
    }

    private static final class StripeCodeInputActivityPickFromCameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity reachable;
         * proceed does nothing once it has been collected.
         */
        private final WeakReference<StripeCodeInputActivity> weakTarget;

        private StripeCodeInputActivityPickFromCameraPermissionRequest(StripeCodeInputActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StripeCodeInputActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PICKFROMCAMERA, REQUEST_PICKFROMCAMERA);
        }

        /**
         * Refusing in the rationale dialog ends the flow with no request and no callback.
         */
        @Override
        public void cancel() {
        }
    }
}
