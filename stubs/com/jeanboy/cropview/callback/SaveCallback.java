package com.jeanboy.cropview.callback;

import android.net.Uri;

/**
 * Stand-in for the CropView library (com.jeanboy.cropview, not served): only the members this app
 * calls. Given the Uri CropImageView.startCrop wrote the cropped JPEG to. Called on the main thread.
 */
public interface SaveCallback {
    void onSuccess(Uri outputUri);

    void onError();
}
