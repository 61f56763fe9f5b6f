/*
 * Camera screen that decodes a code through the zxing-based capture base class and returns its
 * text to the caller. Views are looked up after the layout is set. Each resume gives the camera
 * manager to the scanner overlay, wires the flash toggle and places the two hint texts around a
 * frame sized at 80% of the screen width. Each pause turns the flash off and resets its label. On
 * a decode it beeps, sets result code 2 with the text under "Result" and finishes.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.utils.DensityUtil;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;

public class StripeCodeScanActivity extends BaseCaptureActivity {

    private static final String TAG = cn.com.zenderix.homes.activity.add_devices.StripeCodeScanActivity.class.getSimpleName();

    private AutoScannerView autoScannerView;
    private SurfaceView surfaceView;
    TextView scan_top_text;
    TextView scan_button_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);
        scan_top_text = (TextView) findViewById(R.id.scan_top_text);
        scan_button_text = (TextView) findViewById(R.id.scan_button_text);
    }

    /**
     * Finishing here sets no result data, so the input screen leaves its field unchanged.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        autoScannerView.setCameraManager(cameraManager);

        final TextView textView = (TextView) findViewById(R.id.switch_flash_tv);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断闪光灯的状态
                int res = cameraManager.flashHandler();
                // The return value of flashHandler drives the label: 1 shows the on state, 2 the
                // off state, and any other value leaves it as it is.
                if (res == 1) {
                    //灯打开
                    textView.setText(R.string.scan_open);
                    textView.setBackgroundResource(R.drawable.on_flash);
                } else if (res == 2) {
                    textView.setText(R.string.scan_off);
                    textView.setBackgroundResource(R.drawable.off_flash);
                }
            }
        });


        //动态控制文字的外边镀
        //获取屏幕尺寸
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        // Example on a 1080 x 1920 screen: scanframe is 864 and (1920-864)/2 is 528, so the top
        // text gets a bottom margin of 1392 px plus 10dp and the bottom text gets the same top
        // margin, placing them 10dp outside an 864-px frame centred vertically, with side margins
        // of 86 px.
        int scanframe = (int) (width * 0.8);
        RelativeLayout.LayoutParams scan_top_text_llp = ( RelativeLayout.LayoutParams ) scan_top_text. getLayoutParams();
        scan_top_text_llp.bottomMargin = scanframe+((height-scanframe)/2)+ DensityUtil.dip2px(this, 10);
        scan_top_text_llp.leftMargin = (int) (scanframe*0.1);
        scan_top_text_llp.rightMargin = (int) (scanframe * 0.1);

        RelativeLayout.LayoutParams scan_button_text_blp = ( RelativeLayout.LayoutParams ) scan_button_text.getLayoutParams();
        scan_button_text_blp.topMargin = scanframe+((height-scanframe)/2)+DensityUtil.dip2px(this,10);
        scan_button_text_blp.leftMargin = (int) (scanframe*0.1);
        scan_button_text_blp.rightMargin = (int) (scanframe * 0.1);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The flash is turned off on pause and the label reset to match, so the next resume starts
        // with the flash off.
        cameraManager.closeCamereFash();
        TextView flashTextView = (TextView) findViewById(R.id.switch_flash_tv);
        flashTextView.setText(R.string.scan_off);
        flashTextView.setBackgroundResource(R.drawable.off_flash);
    }

    @Override
    public SurfaceView getSurfaceView() {
        // Falls back to a fresh lookup if this is called while the field is still null.
        return (surfaceView == null) ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // The input screen does not check result code 2; it reads only the request code and the
        // "Result" extra.
        playBeepSoundAndVibrate(true, false);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("Result", rawResult.getText());
        setResult(2, resultIntent);
        finish();
    }
}
