package cn.com.zenderix.homes.activity.add_devices.rtp6;

import android.view.View;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

/**
 * First step of adding an RTP6: the thermostat is installed and on. "Yes" goes on to step 2 with
 * the extras this screen got.
 */
public class Rtp6DeviceConfiStep01Activity extends BaseToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_1;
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
                openActivity(Rtp6DeviceConfiStep02Activity.class, getIntent().getExtras());
                break;
        }
    }
}
