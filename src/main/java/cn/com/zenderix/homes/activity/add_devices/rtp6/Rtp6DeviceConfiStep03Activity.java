/*
 * Shows the third setup step, which has an animated image and No and Yes buttons. No closes the
 * screen and Yes opens the WLAN input screen. The matching view binding assigns the image view and
 * routes both button clicks into onClick.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.WlanConnectInputActivity;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Rtp6DeviceConfiStep03Activity extends BaseToolBarActivity  {

    /**
     * Assigned by the view binding, and null before binding and after unbind.
     */
    ImageView bindingIv;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_3;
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
        // The placeholder shows the still image until the animated one loads. RESOURCE disk
        // caching stores the decoded result, so later loads can skip decoding.
        RequestOptions requestOptions=new RequestOptions().placeholder(R.drawable.rtp6_binding_03)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // This requires bindingIv to be assigned by the time super.onCreate returns, or into would
        // receive null.
        Glide.with(this)
                .load(R.drawable.rtp6_binding_03gif)
                .apply(requestOptions)
                .into(bindingIv);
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
     * Clicks from any other id fall through the switch and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                openActivity(WlanConnectInputActivity.class, null);
                break;
        }
    }

}
