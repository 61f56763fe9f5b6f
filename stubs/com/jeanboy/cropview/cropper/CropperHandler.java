package com.jeanboy.cropview.cropper;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for the CropView library (com.jeanboy.cropview, not served): only the members this app
 * calls. Implemented by the screen that asks for a picture to be cropped: it gives the activity to
 * start the crop from and the crop parameters, and hears how the crop ended.
 */
public interface CropperHandler {
    Activity getActivity();

    CropperParams getParams_2();

    void onCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String error);
}
