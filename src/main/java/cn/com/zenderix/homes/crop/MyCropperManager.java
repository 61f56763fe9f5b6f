package cn.com.zenderix.homes.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jeanboy.cropview.cropper.CropperHandler;
import com.jeanboy.cropview.cropper.CropperParams;

/**
 * Runs the avatar crop flow for one CropperHandler: the gallery pick, then MyCropActivity, which
 * crops the image to the handler's ratio and uploads it. Activities forward every
 * onActivityResult to handlerResult; only this manager's request codes are taken, and their
 * outcome goes back to the handler. No screen starts the gallery pick yet, so no handler is set
 * and every result passes through.
 */
public class MyCropperManager {
    public static final int REQUEST_PICK = 0x6C1;
    public static final int REQUEST_CROP = 0x6C2;
    private static MyCropperManager instance;
    private CropperHandler handler;

    private MyCropperManager() {
    }

    public static synchronized MyCropperManager getInstance() {
        if (instance == null) {
            instance = new MyCropperManager();
        }
        return instance;
    }

    public void handlerResult(int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_PICK && requestCode != REQUEST_CROP)) return;
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropCancel();
            return;
        }
        // The gallery returns the image as the data URI; MyCropActivity returns the cropped file
        // in the "pick_uri" extra.
        Uri uri = data == null ? null : requestCode == REQUEST_PICK ? data.getData() : (Uri) data.getParcelableExtra("pick_uri");
        if (uri == null) {
            handler.onCropFailed("no image");
        } else if (requestCode == REQUEST_PICK) {
            Activity activity = handler.getActivity();
            CropperParams params = handler.getParams_2();
            Intent intent = new Intent(activity, MyCropActivity.class).putExtra("pick_uri", uri)
                    .putExtra("aspectX", params.aspectX).putExtra("aspectY", params.aspectY);
            activity.startActivityForResult(intent, REQUEST_CROP);
        } else {
            handler.onCropped(uri);
        }
    }
}
