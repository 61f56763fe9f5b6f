package cn.com.zenderix.homes.activity.add_devices.rtp6;

import android.view.View;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

/**
 * Second step of adding an RTP6: the phone is on the Wi-Fi network. "Yes" goes on to step 3 with
 * the extras this screen got.
 */
public class Rtp6DeviceConfiStep02Activity extends BaseToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_2;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                openActivity(Rtp6DeviceConfiStep03Activity.class, getIntent().getExtras());
                break;
        }
    }
}
