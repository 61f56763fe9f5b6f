package com.google.zxing.client.android.camera;

import android.content.Context;

/**
 * Stand-in for the zxing Android client's camera manager (com.google.zxing.client.android, not
 * served): only the members this app calls. This machine has no camera, so there is no preview
 * and no torch; it keeps the torch state the screen switches and reports it.
 */
public class CameraManager {
    private final Context context;
    private boolean torchOn;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Toggles the torch: returns 1 when it is now on, 2 when it is now off. */
    public int flashHandler() {
        torchOn = !torchOn;
        return torchOn ? 1 : 2;
    }

    /** Switches the torch off. */
    public void closeCamereFash() {
        torchOn = false;
    }

    /** The scan frame: a centred square, 80% of the screen width. */
    public int getFrameSide() {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
