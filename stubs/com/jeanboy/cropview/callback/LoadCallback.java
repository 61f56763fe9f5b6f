package com.jeanboy.cropview.callback;

/**
 * Stand-in for the CropView library (com.jeanboy.cropview, not served): only the members this app
 * calls. Told whether CropImageView.startLoad could read and show the image. Called on the main thread.
 */
public interface LoadCallback {
    void onSuccess();

    void onError();
}
