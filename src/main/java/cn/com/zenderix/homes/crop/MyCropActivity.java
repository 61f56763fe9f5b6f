/*
 * Lets the user crop an image passed in by intent to a fixed aspect ratio, rotate it, and upload
 * the saved crop as a head picture. initData calls setupView, which reads the extras and loads the
 * image, and done calls cropImage, which writes the crop to a new file under
 * MyApplication.downloadFileDir. The save callback hands that file to uploadImgOne, whose response
 * handler stores the returned message, sets the result, and deletes other PNG/JPG files in that
 * directory. The progress HUD is shared state: it is dismissed by the load callbacks, by crop or
 * save errors, and by the upload response.
 */
package cn.com.zenderix.homes.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.utils.FilePathUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import com.jeanboy.cropview.CropImageView;
import com.jeanboy.cropview.callback.CropCallback;
import com.jeanboy.cropview.callback.LoadCallback;
import com.jeanboy.cropview.callback.SaveCallback;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyCropActivity extends BaseToolBarActivity {
    /**
     * Read from the "aspectX" and "aspectY" extras, each defaulting to 1, so a missing extra gives
     * a 1:1 crop.
     */
    private int aspect_x, aspect_Y;
    private Uri imgUri;
    /**
     * Assigned by MyCropActivity_ViewBinding; cropImageView is looked up again in setupView.
     */
    CropImageView cropImageView;
    ImageButton buttonRotateLeft;
    ImageButton buttonRotateRight;
    ImageButton buttonDone;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_crop;
    }

    /**
     * Either load outcome only dismisses the HUD, and a failed load leaves the view empty without
     * a message.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissKProgressHUD();
        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };

    /**
     * Only the error path dismisses the HUD here; on success it stays up until the upload response
     * arrives.
     */
    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {

        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };

    /**
     * A successful save passes the written file's Uri on to the upload, so the HUD stays visible.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            LogUtil.d("================", "====" + outputUri);
            uploadImgOne(outputUri);
        }

        @Override
        public void onError() {
            dismissKProgressHUD();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        setupView();
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Intercept pictures");
    }


    /**
     * If getExtras() is null or the view is missing, the exception is printed and caught, and no
     * image is loaded.
     */
    public void setupView() {
        try {
            aspect_x = getIntent().getExtras().getInt("aspectX", 1);
            aspect_Y = getIntent().getExtras().getInt("aspectY", 1);
            imgUri = getIntent().getExtras().getParcelable("pick_uri");

            cropImageView = (CropImageView) findViewById(R.id.cropImageView);
            // The ratio is set before startLoad, so the crop frame uses it from the first display.
            cropImageView.setCustomRatio(aspect_x, aspect_Y);
            cropImageView.startLoad(imgUri, mLoadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void cropImage() {
        // The HUD shown here is dismissed by a crop or save error or by the upload response.
        showKProgressHUD(true);
        // Each crop gets a fresh output Uri from createSaveUri, so repeated crops write separate
        // files.
        cropImageView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    public void rotateLeft(View v) {
        // Rotates by minus 90 degrees; rotateRight below uses plus 90.
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
    }

    public void rotateRight(View v) {
        cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    public void done(View v) {
        cropImage();
    }


    public Uri createSaveUri() {
        // With a millisecond clock of 1234, the file is named "cropped_1234.jpg" inside
        // downloadFileDir.
        return Uri.fromFile(new File(MyApplication.downloadFileDir, "cropped_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * 上传单个图片
     *
     * @param outputUri 图片路径
     */
    private void uploadImgOne(final Uri outputUri) {

        // The Uri is turned into a path because addUploadFile takes a file path.
        String filePath = FilePathUtil.getFilePathFromUri(this, outputUri);

        Map<String, String> params = new HashMap<>();
        // user_id and token are inherited fields sent along as form params.
        params.put("userId", user_id);
        params.put("token", token);

        HttpInfo info = HttpInfo.Builder().setUrl("https://app.example/centro/modifyHeadPic")
                .addUploadFile("myFile", filePath, new ProgressCallback() {
                    @Override
                    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                        LogUtil.d("liangming", "上传进度1：" + percent);
                    }

                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        // Dismissed before any branch, so every response path clears the HUD.
                        dismissKProgressHUD();
                        String stringInfo = info.getRetDetail();
                        // Success needs both a successful HTTP result and a parsed message whose
                        // status is true; a parse failure leaves message null and falls through to
                        // the failure toast.
                        if (info.isSuccessful()) {

                            BaseMessage message = null;
                            try {
                                message = fromJson(stringInfo, BaseMessage.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (message != null && message.isStatus()) {
                                // The server's message text is saved as the "headPic" preference.
                                PreferencesUtil.setPreferences(MyCropActivity.this, "headPic", message.getMessage());
                                Intent intent = new Intent();
                                // The result returns the cropped image's Uri under the same
                                // "pick_uri" key used for input.
                                setResult(Activity.RESULT_OK, intent.putExtra("pick_uri", outputUri));

                                File dirA = new File(MyApplication.downloadFileDir);
                                if (dirA.exists() && dirA.isDirectory()) {
                                    String[] fileListA = dirA.list();
                                    for (int i = 0; i < fileListA.length; i++) {
                                        File filess;
                                        // Joins without doubling the separator: "/d/" + "a.jpg"
                                        // and "/d" + "/" + "a.jpg" both give "/d/a.jpg".
                                        if (MyApplication.downloadFileDir.endsWith(File.separator)) {
                                            filess = new File(MyApplication.downloadFileDir + fileListA[i]);
                                        } else {
                                            filess = new File(
                                                    MyApplication.downloadFileDir + File.separator + fileListA[i]);
                                        }
                                        //删除文件夹内除当前裁剪图片外的PNG/JPG文件
                                        if (filess.isFile()) {
                                            // The current crop is kept by matching its name
                                            // against the end of the output path; the extension
                                            // check upper-cases the path, so ".jpg" and ".JPG"
                                            // both match.
                                            if (!outputUri.getPath().endsWith(filess.getName())) {
                                                if (filess.getPath().toUpperCase().endsWith(".PNG") ||
                                                        filess.getPath().toUpperCase().endsWith(".JPG"))
                                                filess.delete();
                                            }
                                        }
                                    }
                                }

                            } else {
                                showToast(R.string.Failed_change_Avatar);
                            }
                        } else {
                            showToast(R.string.Failed_change_Avatar);
                        }
                        // Finishes on every response; on failure no result is set, so the caller
                        // gets the default cancelled result.
                        finish();
                    }
                }).addParams(params).build();
        doUploadImg(info);
    }

    private void doUploadImg(HttpInfo info) {
        // Runs the upload asynchronously; the ProgressCallback built in uploadImgOne receives
        // progress and the response.
        OkHttpUtil.getDefault(this).doUploadFileAsync(info);
    }


}
