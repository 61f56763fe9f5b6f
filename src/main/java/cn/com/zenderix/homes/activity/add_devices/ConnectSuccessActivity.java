/*
 * Confirmation screen after a successful device connection. onCreate clears
 * MyApplication.failedCount, so the failure screen's attempt counter starts over, and shows the
 * config_success text. The bottom button and the back key both go through onBackPressed, which
 * returns to Home, the heat device list or Settings according to MyApplication.into_search_page.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.app_setting.SettingActivity;
import cn.com.zenderix.homes.base.BaseToolBarActivity;

public class ConnectSuccessActivity extends BaseToolBarActivity {
    Button bottomPicBt;
    TextView connect_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gatewayId = getIntent().getStringExtra("gatewayId");
        MyApplication.failedCount = 0;
        // connect_message must already be bound when super.onCreate returns, or this line throws a
        // NullPointerException.
        connect_message.setText(getString(R.string.config_success));
    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_connect_success;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void clickNavigation(View v) {

    }

    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        String gatewayId = getIntent().getStringExtra("gatewayId");

        if (MyApplication.into_search_page == 0) {
            intent.setClass(this, HomeActivity.class);
        } else if (MyApplication.into_search_page == 1) {
            // Only the device-list route passes device_type on, copied from this activity's own
            // starting intent; a missing extra passes null.
            intent.putExtra("device_type", getIntent().getStringExtra("device_type"));
            intent.setClass(this, HeatDevicesListActivity.class);
        } else {
            intent.setClass(this, SettingActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
