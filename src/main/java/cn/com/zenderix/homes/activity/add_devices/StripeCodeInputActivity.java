/*
 * A device-setup screen where the user types or scans a ten-character code before moving on to the
 * Wi-Fi step. Tapping the scan icon goes through the permissions dispatcher, which launches the
 * scan screen for a result once camera and storage permissions are held, and the decoded text that
 * comes back fills the input field. The next button checks the field's length and forwards the
 * code, with the incoming "in_SearchDeviceActivity" extra, to WlanConnectInputActivity. Two
 * AlertView dialogs use this activity as their click listener, and the back key closes whichever
 * one is showing.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class StripeCodeInputActivity extends BaseToolBarActivity implements OnItemClickListener{

    static final int REQUEST_CODE = 1;

    /**
     * Request code used by pickFromCamera and matched in onActivityResult; the scan result is
     * recognised by this value alone.
     */
    private int REQUESTCODE=1;

    /**
     * These views are assigned by StripeCodeInputActivity_ViewBinding, which can write them
     * because they are package-private.
     */
    TextView scanNetworkPrompt;

    LinearLayout scanWifiRl;

    ImageView scanCodeIv;

    EditText scanCodeEt;

    RelativeLayout deviceAddNetworkBgRl;

    ImageView scanWifiNetworkBg;

    Button scanWifiNextBtn;

    TextView mHowwifi;


    /**
     * alertView is rebuilt on each showConfigure call, while cameraAlerView is built once in
     * onCreate and its button opens the app settings page through onItemClick.
     */
    AlertView  alertView,cameraAlerView;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scan_wifi;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default still image and animation; the hot water device swaps both and hides the how-to
        // link.
        int img = R.drawable.rtp5_binding_04;
        int gif_img = R.drawable.rtp5_binding_04gif;
        // device index 3 is the hot water device
        if (MyApplication.device_index==3){
            img = R.drawable.hot_water_01;
            gif_img = R.drawable.hot_water_gif;
            mHowwifi.setVisibility(View.GONE);
        }
        // The still image shows as a placeholder while Glide loads the animation, and RESOURCE
        // caching stores the decoded result on disk.
        RequestOptions requestOptions = new RequestOptions().placeholder(img).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this)
                .load(gif_img)
                .apply(requestOptions)
                .into(scanWifiNetworkBg);

        String prompt = getString(R.string.prompt);
        String camera_deined = getString(R.string.opened_camer);
        // A single confirm button, with this activity as both context and item listener, so
        // presses arrive in onItemClick.
        cameraAlerView = new AlertView(prompt, camera_deined, null, null, new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    /**
     * The dispatcher starts scanning only when every result is granted, but the toast is shown
     * whenever verification fails, whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StripeCodeInputActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if(!PermissionUtils.verifyPermissions(grantResults)){
            showToast(R.string.opened_camer);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: allow calls proceed, which asks the
     * system for the permissions, and refuse calls cancel, which does nothing in the dispatcher's
     * request.
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }


    /**
     * Called by the dispatcher only once camera and storage permissions are held or have just been
     * granted.
     */
    public void pickFromCamera() {
        Intent intent = new Intent(this, StripeCodeScanActivity.class);
        startActivityForResult(intent, REQUESTCODE);//开启Activity 返回值的方法回调

    }

    /**
     * Called by the dispatcher when the system says a rationale should be shown before asking
     * again.
     */
    public void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(getString(R.string.operation_requires_camera), request);
    }

    /**
     * Click handler wired by the view-binding class for the scan icon, the next button and the
     * how-to link.
     */
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()){
            case R.id.scan_code_iv:
                //调用二维码扫描
                StripeCodeInputActivityPermissionsDispatcher.pickFromCameraWithPermissionCheck(this);
                
                break;
            case R.id.scan_wifi_next_btn:
                String scan_code = scanCodeEt.getText().toString();
                // Only the length is checked: "ABC1234567" (10 characters) proceeds, while 9 or 11
                // characters show a toast and stay on this screen.
                if (scan_code.length()!=10){
                    showToast(R.string.scan_wifi_input_enter_code);
                    return;
                }
                bundle = new Bundle();
                // Passes on the extra this screen received; if it was absent, null is forwarded.
                bundle.putString("in_SearchDeviceActivity",getIntent().getStringExtra("in_SearchDeviceActivity"));
                bundle.putString("QR_Code",scan_code);
                openActivity(WlanConnectInputActivity.class,bundle);
                break;
            case R.id.how_wifi:
                showConfigure();
                break;
            default:
        }

    }
    /**
     * 跳转到应用程序设置界面
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        // Opens the settings page for the given package; NEW_TASK is set because the caller in
        // onItemClick passes an application context, not an activity.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code is accepted as long as an intent
        // comes back; the scan screen sends result code 2 with the text under "Result".
        if (requestCode==REQUESTCODE){
            if (data!=null){
                scanCodeEt.setText(data.getExtras().getString("Result"));
            }

        }
    }

    /**
     * A new dialog on each call, with the how-to layout added; it is kept in alertView so the back
     * key can dismiss it.
     */
    public  void showConfigure(){
        alertView = new AlertView("How to configure wifi?", null, null, null, new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.how_configure_wifi, null);
        alertView.addExtView(extView);
        alertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
            // Reacts only to cameraAlerView's non-cancel button, opening this app's settings and
            // then dismissing the dialog if it is still showing; clicks in the how-to dialog are
            // ignored.
            if (o==cameraAlerView&&position!=AlertView.CANCELPOSITION){
                showInstalledAppDetails(getApplicationContext(),getPackageName());
                if (cameraAlerView.isShowing()){
                    cameraAlerView.dismiss();
                }
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press (repeat count 0) an open dialog is closed and the key is kept
        // from the superclass, so the screen stays open; held-down repeats go straight to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(alertView != null && alertView.isShowing()) {
                alertView.dismiss();
               return false;
            }else if (cameraAlerView!=null&&cameraAlerView.isShowing()){
                cameraAlerView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
