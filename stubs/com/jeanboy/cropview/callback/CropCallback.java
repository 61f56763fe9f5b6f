package com.jeanboy.cropview.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for the CropView library (com.jeanboy.cropview, not served): only the members this app
 * calls. Given the cropped bitmap by CropImageView.startCrop. Called on the main thread.
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
