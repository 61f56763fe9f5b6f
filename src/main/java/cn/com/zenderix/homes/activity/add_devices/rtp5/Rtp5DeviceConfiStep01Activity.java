package cn.com.zenderix.homes.activity.add_devices.rtp5;

import android.view.View;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.StripeCodeInputActivity;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

/**
 * First step of adding an RTP5 or hot-water thermostat: the device is on. "Yes" goes on to the
 * device-code screen with the extras this screen got.
 */
public class Rtp5DeviceConfiStep01Activity extends BaseToolBarActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp5_step_1;
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                openActivity(StripeCodeInputActivity.class, getIntent().getExtras());
                break;
        }
    }
}
