/*
 * Asks the user to join the device's own Wi-Fi access point before the device search. The message
 * text depends on MyApplication.device_index. When yes is pressed it reads the current network
 * name. If the phone is already on the device's network, it forwards the pairing extras plus that
 * name to ApSearchDeviceNewActivity. Otherwise it shows an alert whose go button, handled in
 * onItemClick, opens the system Wi-Fi settings. No and the toolbar navigation close the screen.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.utils.NetUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class Rtp6DeviceConfiStep05Activity extends BaseToolBarActivity implements OnItemClickListener {
    private AlertView gpsAlert;
    /**
     * Kept so onItemClick can tell which alert reported the click by comparing references.
     */
    private AlertView deleteAlert;
    /**
     * Read again on every yes press, so returning from the settings and pressing yes sees the
     * newly joined network.
     */
    private String workSSID;


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Index 1 or 2 and index 3 each replace the message; any other value keeps the layout's
        // own text.
        if (MyApplication.device_index==1||MyApplication.device_index==2){

            ((TextView) findViewById(R.id.ap_binding_message)).setText(R.string.rtp5_ap_binding_msg);
        }else if (MyApplication.device_index==3){
            ((TextView) findViewById(R.id.ap_binding_message)).setText(R.string.rf_ap_binding_msg);
        }
    }







    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }


    @Override
    protected void clickNavigation(View view) {
        finish();
    }


    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                workSSID = NetUtils.getCurentWifiSSID(this);
                String messsage;
                // Starts from the default prompt and overrides it for index 1 or 2 and for index
                // 3, following the same split as onCreate.
                messsage= getString(R.string.rtp6_Step_tips_05_ap_pop);
                if (MyApplication.device_index==1||MyApplication.device_index==2){
                    messsage=getString(R.string.rtp5_Step_tips_05_ap_pop);
                }else if (MyApplication.device_index==3){
                    messsage=getString(R.string.rf_Step_tips_05_ap_pop);
                }

                // Already joined to the device's access point: continue with the search
                if (workSSID!=null&&workSSID.contains("thermostat")){
                    Bundle bundle = new Bundle();
                    bundle.putString("QR_Code",getIntent().getStringExtra("QR_Code"));
                    bundle.putString("SSId",getIntent().getStringExtra("SSId"));
                    bundle.putString("wifi_pwd",getIntent().getStringExtra("wifi_pwd"));
                    // The joined network's name is added under AP_SSID alongside the three relayed
                    // extras.
                    bundle.putString("AP_SSID",workSSID);
                    openActivity(ApSearchDeviceNewActivity.class,bundle);
                }else {
                    // The alert shows a cancel button and one go button, and reports clicks to
                    // this activity's onItemClick, which acts only on position 0.
                    deleteAlert = new AlertView(null, messsage,
                            getString(R.string.zj_cancel), null,
                            new String[]{getString(R.string.go)},
                            Rtp6DeviceConfiStep05Activity.this, AlertView.Style.Alert,
                            Rtp6DeviceConfiStep05Activity.this, 20, 20, 20, 18);
                    deleteAlert.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 from the Wi-Fi alert opens the system Wi-Fi screen. After joining the
        // device's network there, the user comes back and presses yes again, which rereads the
        // network name.
        if (position == 0) {
            if (o == deleteAlert) {
                if (o == deleteAlert) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } else if (o == gpsAlert) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

            }
        }
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_5;
    }





}
