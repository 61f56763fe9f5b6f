package com.jeanboy.cropview.cropper;

/**
 * Stand-in for the CropView library (com.jeanboy.cropview, not served): only the members this app
 * calls. The aspect ratio (aspectX:aspectY) a crop is to have.
 */
public class CropperParams {
    public final int aspectX;
    public final int aspectY;

    public CropperParams(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
