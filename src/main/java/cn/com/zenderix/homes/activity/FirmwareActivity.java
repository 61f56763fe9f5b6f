/*
 * Shows a device's current and available firmware versions and lets the user request an upgrade.
 * The intent supplies a ThermostatBean, and a Handler schedules refreshes. Each refresh fetches
 * device details and, for type "61" devices, two version checks spaced 100 ms apart. Every network
 * reply arrives in onSuccessful, onNotData or onError under an integer request code, which routes
 * it to a field update followed by setDeviceDate. setDeviceDate redraws the labels and the upgrade
 * button. The chosen dialog option becomes a call to upgrade, and the possibly refreshed bean is
 * returned to the caller on back.
 */
package cn.com.zenderix.homes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.AppInfoBean;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.view.VerticalSwipeRefreshLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the item listener for its own upgrade dialog and as the receiver for every request it
 * sends. Replies are told apart only by request code: 1 is upgrade, 11 and 61 are version checks,
 * and 1102 is device details.
 */
public class FirmwareActivity extends BaseToolBarActivity implements OnItemClickListener,NetworkReturnDataListener {
    @BindView(R.id.swipeToLoadLayout)
    VerticalSwipeRefreshLayout swipeToLoadLayout;
    @BindView(R.id.firmware_name)
    TextView firmware_name;
    @BindView(R.id.firmware_current_version)
    TextView firmware_current_version;
    @BindView(R.id.firmware_update_version)
    TextView firmware_update_version;
    @BindView(R.id.gateway_curren)
    LinearLayout gateway_curren;
    @BindView(R.id.gateway_update)
    LinearLayout gateway_update;
    @BindView(R.id.gateway_version)
    TextView gateway_version;
    @BindView(R.id.gateway_update_version)
    TextView gateway_update_version;
    @BindView(R.id.firmware_update_firmware)
    Button firmware_update_firmware;


    /**
     * Builds the upgrade dialog from the current update flags, so it reflects whatever the most
     * recent setDeviceDate computed.
     */
    @OnClick({R.id.firmware_update_firmware})
    public void onClick(View v) {
        // onItemClick compares the chosen label against deviceStr, so these values must match the
        // strings placed in stringList below.
        gatewayString="Gateway";
        deviceStr="Device";
        // Uses the online flag from the latest details response; an offline device gets a toast
        // and no dialog.
        if(!thermostatBean.isOnline()){
            showToast(R.string.device_not_online);
            return;
        }
        List<String> stringList=new ArrayList<>();
        String upgrade_title=getString(R.string.setting_upgrade);
        // With both flags true the list is ["Device", "Gateway"] and the title becomes the
        // combined one. Other devices get a single confirmation option.
        if(thermostatBean!=null&&"61".equals(thermostatBean.getDevice_type())){
            if(deviceUpdate){
                stringList.add(deviceStr);
            }
            if(gatewayUpdate){
                stringList.add(gatewayString);
                upgrade_title="Gateway Upgrades";
            }
            if(stringList.size()==2){
                upgrade_title="Device and Gateway Upgrades";
            }
        }else {
            stringList.add(getString(R.string.setting_yes));
        }
        // Keys are list positions as strings ("0", "1"), so onItemClick can look up the chosen
        // label by the position it receives.
        map.clear();
        for(int i=0;i<stringList.size();i++){
            map.put(""+i,stringList.get(i));
        }
        // Passing this as the listener makes the choice arrive in onItemClick with this dialog
        // instance as the source object.
        mAlertViewVersion = new AlertView(upgrade_title, null, getString(R.string.zj_cancel), null,map, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_upgrade, null);
        TextView upgrade_txt_3 = (TextView)extView.findViewById(R.id.upgrade_txt_3);
        TextView upgrade_content_3 = (TextView)extView.findViewById(R.id.upgrade_content_3);
        // The third text line of the extra layout is hidden; upgrade_content_3 is looked up but
        // left unchanged.
        upgrade_txt_3.setVisibility(View.INVISIBLE);


        mAlertViewVersion.addExtView(extView);
        mAlertViewVersion.show();
    }

    /**
     * Message codes used only within the handler. They form a separate namespace from the network
     * request codes.
     */
    public int what_refress_date=100;
    public  int what_refress_AppInfoBean1=1001;
    public  int what_refress_AppInfoBean2=1002;
    /**
     * When true, each successful details response schedules another refresh 5 seconds later; a
     * parse failure in setDeviceDate sets it back to false.
     */
    public boolean isUpdate=false;
    /**
     * Loaded from the intent, then updated in place by details responses, so onBackPressed returns
     * the refreshed object.
     */
    ThermostatBean thermostatBean;
    /**
     * Reply to the type "11" check, compared against the gateway part of command_type1 (characters
     * 8–14).
     */
    private AppInfoBean appInfoBean1;
    /**
     * Reply to the type "61" check, compared against the device part of command_type1 (characters
     * 2–8).
     */
    private AppInfoBean appInfoBean2;
    private AlertView mAlertViewVersion;
    /**
     * Maps a dialog position to its label; rebuilt on every click.
     */
    HashMap<String, String> map=new HashMap<>();
    private NetworkHelp networkHelp;
    String gatewayString="Gateway";
    String deviceStr="Device";
    String deviceName="";
    /**
     * Chains the refresh: details first, then check "11" after 100 ms, then check "61" after
     * another 100 ms. Removing a pending message before each send keeps at most one of each
     * queued.
     */
    Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Messages delivered while isRuning is false are dropped, which also ends the chain.
            if(!isRuning){return;}
            if(msg.what==what_refress_date){
                getDeviceDate();
                if(thermostatBean!=null&&"61".equals(thermostatBean.getDevice_type())){
                    handler.removeMessages(what_refress_AppInfoBean1);
                    handler.sendEmptyMessageDelayed(what_refress_AppInfoBean1,100);
                }
            }else if(msg.what==what_refress_AppInfoBean1){
                checkUpdate("11");
                handler.removeMessages(what_refress_AppInfoBean2);
                handler.sendEmptyMessageDelayed(what_refress_AppInfoBean2,100);
            }else if(msg.what==what_refress_AppInfoBean2){
                checkUpdate("61");
            }
        };
    };



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_firmware;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // Runs before any refresh, so networkHelp and thermostatBean are set before the handler
        // can use them.
        networkHelp=new NetworkHelp();
        Intent intent=getIntent();
          // The activity expects extras to be present; a missing bean leaves setDeviceDate doing
          // nothing.
          thermostatBean=intent.getExtras().getParcelable("ThermostatBean");
        // The gateway rows start hidden and are shown only for type "61" devices.
        if(thermostatBean!=null&&"61".equals(thermostatBean.getDevice_type())){
            gateway_curren.setVisibility(View.VISIBLE);
            gateway_update.setVisibility(View.VISIBLE);
        }
        setDeviceDate();
        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();
            }
        });


    }
    /**
     * Collapses rapid triggers (swipe, resume, error retry) into a single refresh 100 ms later.
     */
    public void onRefreshmy() {
        handler.removeMessages(what_refress_date);
        handler.sendEmptyMessageDelayed(what_refress_date,100);
    }

    /**
     * The request code is the type parsed as an int, so type must be numeric. For example, "11"
     * returns under code 11 in onSuccessful.
     */
    public void checkUpdate(String type){
        Map<String,String> params = new HashMap<>();
        params.put("project_name", "esi_centro");
        params.put("type",type);
        params.put("user_id",user_id);
        params.put("token",token);
        String url = "https://api.heating-control.example/centro/checkUpdate";
        networkHelp.requestNet(url, params, this, AppInfoBean.class, Integer.parseInt(type), false,"");
    }
    /**
     * Sent with showProgress true, so the HUD is dismissed in whichever callback answers code
     * 1102.
     */
    private void getDeviceDate() {
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("user_id",user_id);
        params.put("device_id",thermostatBean.getDevice_id());
        String url = "https://api.heating-control.example/centro/getDeviceDetails";
        networkHelp.requestNet(url, params, this, DeviceBeans.class, 1102, true,"");

    }


    /**
     * Kept across calls. A flag changes only when its server version is available for comparison,
     * and onClick reads both to choose the dialog options.
     */
    boolean deviceUpdate;
    boolean gatewayUpdate;

    /**
     * Re-entered after every details or version reply, so it must cope with either AppInfoBean
     * still being null.
     */
    public void setDeviceDate(){
        if(thermostatBean==null){return;}
        firmware_name.setText(thermostatBean.getDevice_name());
        String currentSrting=getResources().getString(R.string.firmware_current_firmware_version);
        String firmware_version=getResources().getString(R.string.firmware_update_firmware_version);
        if(DeviceType.isDevice61(thermostatBean)){
            try{

                String currentGatewaySrting=getResources().getString(R.string.gateway_current_firmware_version);
                String gateway_update_version_srting=getResources().getString(R.string.gateway_update_firmware_version);
                // command_type1 packs both versions. For example, "xx123456654321" shows device
                // "123456" and gateway "654321".
                if(thermostatBean.getCommand_type1().length()>=14){
                    firmware_current_version.setText(String.  format (currentSrting,thermostatBean.getCommand_type1().substring(2,8)));
                    gateway_version.setText(String.  format (currentGatewaySrting,thermostatBean.getCommand_type1().substring(8,14)));
                }
                if(appInfoBean2!=null){
                    // Compares as integers. The local part must be numeric, or the exception skips
                    // the remaining label and button updates.
                    int Version=Integer.parseInt(thermostatBean.getCommand_type1().substring(2,8));
                    if(appInfoBean2.getAppVersion()>Version){
                        // The server version is zero-padded to six digits to match the local
                        // format, so 1234 displays as "001234".
                        firmware_update_version.setText(String.  format (firmware_version,String.format("%06d",appInfoBean2.getAppVersion())));
                        deviceUpdate=true;
                    }else {
                        firmware_update_version.setText(String.  format (firmware_version,thermostatBean.getCommand_type1().substring(2,8)));
                        deviceUpdate=false;
                    }
                }else {
                    firmware_update_version.setText(String.  format (firmware_version,thermostatBean.getCommand_type1().substring(2,8)));
                }

                if(appInfoBean1!=null){
                    int Version=Integer.parseInt(thermostatBean.getCommand_type1().substring(8,14));
                    if(appInfoBean1.getAppVersion()>Version){

                        gateway_update_version.setText(String.  format (gateway_update_version_srting,String.format("%06d",appInfoBean1.getAppVersion())));
                        gatewayUpdate=true;
                    }else {
                        gateway_update_version.setText(String.  format (gateway_update_version_srting,thermostatBean.getCommand_type1().substring(8,14)));
                        gatewayUpdate=false;
                    }
                }else {
                    gateway_update_version.setText(String.  format (gateway_update_version_srting,thermostatBean.getCommand_type1().substring(8,14)));
                }

                // The button stays enabled while either flag is true. Each flag is recomputed
                // whenever its server version is compared here.
                if(!deviceUpdate&&!gatewayUpdate){
                    firmware_update_firmware.setEnabled(false);
                }else {
                    firmware_update_firmware.setEnabled(true);
                }

            }catch (Exception e){
                // Any parse or substring failure ends here, leaving labels and the button as they
                // were before the call.
                e.printStackTrace();
                isUpdate=false;
            }
        }else {
            // Without a new_version the labels and button are not touched for these devices.
            if (thermostatBean.getNew_version() != null) {
                // An unparsable device version stays 0, so any parsable new_version above 0
                // enables the button.
                float currentVersion=0;
                try {
                    currentVersion=Float.parseFloat(thermostatBean.getDevice_version());
                } catch (Exception e) {

                }
                try {
                    float newVersion = Float.parseFloat(thermostatBean.getNew_version());
                    // The prefix is prepended to the format strings, so the same format argument
                    // positions still apply.
                    if(!DeviceType.isDevice61(thermostatBean)&&!thermostatBean.getDevice_id().endsWith("00")){
                        currentSrting="Gateway "+currentSrting;
                        firmware_version="Gateway "+firmware_version;
                    }
                    if (newVersion > currentVersion) {
                        firmware_current_version.setText(String.  format (currentSrting,thermostatBean.getDevice_version()));
                        firmware_update_version.setText(String.  format (firmware_version,thermostatBean.getNew_version()));
                        firmware_update_firmware.setEnabled(true);
                    }else {
                        String.  format (currentSrting,thermostatBean.getDevice_version());
                        firmware_current_version.setText(String.  format (currentSrting,thermostatBean.getDevice_version()));
                        firmware_update_version.setText(String.  format (firmware_version,thermostatBean.getDevice_version()));
                        firmware_update_firmware.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isUpdate=false;
                }
            }
        }

            }



    @Override
    protected void setTitleText() {
        zjTitle.setText("Firmware");
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Result code 33 carries the bean back, including fields updated from details responses.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putParcelable("ThermostatBean",thermostatBean);
        intent.putExtras(bundle);
        setResult(33,intent);
        finish();
    }

    boolean isSussece;
    @Override
    public void onSuccessful(Object object, int method, boolean showProgress,Object obj) {
        if (showProgress) {
            dismissKProgressHUD();
        }
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (method){
            case 1:
                BaseMessage base=(BaseMessage)object;
                if(base.isStatus()){
                    showToast(R.string.send_upgrade_success);
                    handler.removeMessages(what_refress_date);
                    // An accepted upgrade request triggers a details refresh 18 seconds later.
                    handler.sendEmptyMessageDelayed(what_refress_date,18000);
                }
                break;
            case 11:
                AppInfoBean appInfoBean=(AppInfoBean)object;
                if(appInfoBean.isStatus()){
                    appInfoBean1=appInfoBean;
                    setDeviceDate();
                }
                break;
            case 61:
                AppInfoBean appInfoBean2=(AppInfoBean)object;
                if(appInfoBean2.isStatus()){
                    this.appInfoBean2=appInfoBean2;
                    setDeviceDate();
                }
                break;
            case 1102:
                DeviceBeans object1=(DeviceBeans)object;
                // Applied only when exactly one device is returned; otherwise the bean and the
                // display stay unchanged.
                if(object1.isStatus()&&object1.getDevices().size()==1){
                    ThermostatBean temp=object1.getDevices().get(0);
                    // Copies the fields one by one into the existing bean instead of replacing it,
                    // which keeps fields the response lacks. Preset temperatures are copied only
                    // when present.
                    thermostatBean.setOnline(temp.isOnline());
                    thermostatBean.setDevice_mac(temp.getDevice_mac());
                    thermostatBean.setDevice_ipAddress(temp.getDevice_ipAddress());
                    thermostatBean.setDevice_sak(temp.getDevice_sak());
                    thermostatBean.setDevice_sn(temp.getDevice_sn());
                    thermostatBean.setDevice_version(temp.getDevice_version());
                    thermostatBean.setNew_version(temp.getNew_version());
                    thermostatBean.setDownloadRatio(temp.getDownloadRatio());
                    thermostatBean.setCommand_type1(temp.getCommand_type1());
                    if(temp.getPresetsTemp()!=null){
                        thermostatBean.setPresetsTemp(temp.getPresetsTemp());
                    }
                    setDeviceDate();
                    isSussece=true;
                    if (isUpdate) {
                        handler.removeMessages(what_refress_date);
                        handler.sendEmptyMessageDelayed(what_refress_date,5000);
                    }
                }

                break;
        }
    }

    @Override
    public void onNotData(int method, boolean showProgress,Object obj) {
        if (showProgress) {
            dismissKProgressHUD();
        }
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        if(method==1){
            showToast(R.string.send_upgrad_fail);
        }
        handler.removeMessages(what_refress_date);
        handler.sendEmptyMessageDelayed(what_refress_date,100);
    }

    @Override
    public void onError(int method, String msg, int stateCode, boolean showProgress,Object obj) {
        if (showProgress) {
            dismissKProgressHUD();
        }
        if(swipeToLoadLayout.isRefreshing()){
            swipeToLoadLayout.setRefreshing(false);
        }
        handler.removeMessages(what_refress_date);
        handler.sendEmptyMessageDelayed(what_refress_date,100);
        if(stateCode==1){
            showToast(R.string.send_upgrad_fail);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
                onRefreshmy();

            }
        });
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == mAlertViewVersion) {
            if(position != -1) {
                String text1=getString(R.string.setting_yes);
                String val=map.get(position+"");
                if (val!=null) {
                    // Only the "Device" label upgrades the full id. "Gateway" and the single
                    // confirmation option both take the truncated-id path.
                    if(val.equals(deviceStr)){
                        upgrade(thermostatBean.getDevice_id());
                    }else {
                        // Keeps the first 10 characters and appends "00", so "ABCDEFGHIJ07"
                        // becomes "ABCDEFGHIJ00". Ids shorter than 10 characters throw.
                        upgrade(thermostatBean.getDevice_id().substring(0,10)+"00");
                    }
                }
            }
        }


    }

    /**
     * Sends with request code 1 through a new NetworkHelp instance; the reply is handled in case 1
     * or by the toasts in the failure callbacks.
     */
    public void upgrade(String device_id){
        showKProgressHUD(true);
        Map<String,String> map=new HashMap<>();
        map.put("user_id",user_id);
        map.put("device_id",device_id);
        map.put("token",token);
        new NetworkHelp().requestNet("https://api.heating-control.example/centro/upgrade",map,this,AppInfoBean.class,1,true,"");
    }
}
