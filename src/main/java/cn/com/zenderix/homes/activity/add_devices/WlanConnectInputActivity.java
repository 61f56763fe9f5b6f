/*
 * Collects the Wi-Fi network name and password a device should join, then opens the next pairing
 * screen. The shown name follows the phone's current Wi-Fi: a network-state receiver registered in
 * onResume and removed in onPause, plus the permission callbacks, read the SSID and fill the
 * field. Remembered passwords live in the shared wifiInfos list, which readWifiInfo loads from
 * preferences, checkRecordIdentical looks up, resetRecord edits and SaveWifiInfo writes back. When
 * the SSID comes back unreadable, getPermission asks for location permission and, once it is
 * granted, for location services to be on.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.rtp6.ap.DeviceConfiStepApActivity;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.WifiInfo;
import cn.com.zenderix.homes.utils.NetUtils;
import cn.com.zenderix.homes.utils.WifiUtils;

import com.bigkoo.alertview.OnItemClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * 绑定设备的当前连接的wifi界面
 */
public class WlanConnectInputActivity extends BaseToolBarActivity implements OnItemClickListener {

    /**
     * View fields are package-private so the binding class can assign them; they are null before
     * binding and again after unbind.
     */
    TextView wifiTitleTv;
    RelativeLayout wifiTopRl;
    TextView wifiNameTv;
    ImageButton selectWifiIb;
    RelativeLayout wifiNameRl;
    EditText wifiPwdEt;
    CheckBox switchPwd;
    CheckBox recordPwdRb;
    Button buttomPicBt;

    RadioButton mConfigQuickBtn;
    RadioButton mConfigHotspot;
    TextView rtp5_ap;
    RadioGroup mode_rg;
    private AlertDialog create;

    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;

    /**
     * Last SSID read from the system; onResume shows it before reading again, and the receiver and
     * the permission callback refresh it.
     */
    private String workSSID;
    private String workSSIDPsw;

    /**
     * Emptied on each readWifiInfo call.
     */
    public ArrayList<WifiConfiguration> wifiList;
    /**
     * Remembered name/password pairs shared by the lookup, edit and save methods; onResume loads
     * it, and it must be loaded before onClick or checkRecordIdentical iterate it.
     */
    public List<cn.com.zenderix.homes.bean.WifiInfo> wifiInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The radio buttons are read right after this call, so the views must already be bound by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // 多次配网失败后默认选择热点配网
        if (MyApplication.failedCount > 3) {
            // More than three recorded failures, e.g. a count of 4, preselect hotspot mode; a
            // count of 3 or fewer leaves it unchecked.
            mConfigHotspot.setChecked(true);
        } else {
            mConfigHotspot.setChecked(false);
        }
        wifiList = new ArrayList<>();
        // The rtp5_ap hint is shown only for device index 1 in hotspot mode; INVISIBLE keeps its
        // layout space, so the screen does not shift when it toggles.
        if (MyApplication.device_index == 1 && mConfigHotspot.isChecked()) {
            rtp5_ap.setVisibility(View.VISIBLE);
        } else {
            rtp5_ap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Choose Network");
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_content_wlan;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }


    /**
     * Shared by the password-visibility box, the remember-password box and the two mode radio
     * buttons; the remember box has no case here, so only resetRecord reads its state later.
     * Checked listeners also fire on setChecked calls made in code.
     */
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.cbLaws:
                // The length is taken before the input type changes so that the cursor can be put
                // back at the end afterward.
                String pwd = wifiPwdEt.getText().toString();
                if (isChecked) {// 设置输入框显示密码
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 切换后将EditText光标置于末尾
                wifiPwdEt.setSelection(pwd.length());
                break;

            // Checking one radio button unchecks the other, so both cases fire on each switch;
            // hotspot mode shows the hint only for device index 1, and quick mode always hides it.
            case R.id.hotspot_config:
                if (isChecked) {
                    if(MyApplication.device_index==1){
                        rtp5_ap.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.quick_config:
                if (isChecked) {
                    rtp5_ap.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Handles the Next button and the Wi-Fi picker button; the picker only opens system Wi-Fi
     * settings, and the chosen network reaches this screen through the network-state receiver.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_next_btn:
                if (!NetUtils.isWifiConnected(this)) {
                    showToast("Wireless network not connected");
                    return;
                }
                String wifiName = wifiNameTv.getText().toString();
                // Android reports "<unknown ssid>" when the app cannot read the SSID, typically
                // because location access is missing, so the permission flow starts again instead
                // of continuing.
                if (TextUtils.isEmpty(wifiName) || "<unknown ssid>".equals(wifiName)) {
                    Toast.makeText(this, "SSID is not", Toast.LENGTH_SHORT).show();
                    getPermission();
                    return;
                }
                // Order matters: the record list is edited first, then the whole list is
                // persisted, then the next screen opens.
                resetRecord(new cn.com.zenderix.homes.bean.WifiInfo(wifiName, wifiPwdEt.getText().toString()));
                SaveWifiInfo();
                startActivity();
                break;
            case R.id.select_wifi_ib:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    /**
     * Chooses the next screen by mode: hotspot goes to the AP step screen, otherwise device
     * search. Both get the SSID, the password, the QR code passed into this screen and the mode
     * flag. The password is trimmed here, while resetRecord stores it as typed.
     */
    private void startActivity() {
        String wifiPwd = wifiPwdEt.getText().toString().trim();
        String wifiName = wifiNameTv.getText().toString();
        Intent startIntent = new Intent();
        Bundle startIntentBundle = new Bundle();
        startIntentBundle.putString("SSId", wifiName);
        startIntentBundle.putString("wifi_pwd", wifiPwd);
        startIntentBundle.putString("QR_Code", getIntent().getStringExtra("QR_Code"));
        startIntentBundle.putBoolean("ap_config",mConfigHotspot.isChecked());
        startIntent.putExtras(startIntentBundle);
        if (mConfigHotspot.isChecked()) {
            startIntent.setClass(WlanConnectInputActivity.this, DeviceConfiStepApActivity.class);
        } else {
            startIntent.setClass(WlanConnectInputActivity.this, SearchDeviceNewActivity.class);
        }
        startActivity(startIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new filter and receiver are built on each resume because onPause unregisters the
        // previous receiver; the two calls must stay paired.
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // A disconnect clears the shown name and reruns the record lookup so that the
                    // password fields reset with it.
                    if (netWorkInfo != null && netWorkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        // 断开wifi
                        wifiNameTv.setText("");
                        checkRecordIdentical("");
                    } else if (netWorkInfo != null && netWorkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        // 连接wifi
                        workSSID = NetUtils.getCurentWifiSSID(WlanConnectInputActivity.this);
                        wifiInfos = readWifiInfo();
                        // In hotspot mode an SSID only fills an empty name field, so a name
                        // already shown is kept; in quick mode a readable SSID always replaces the
                        // name.
                        if (mConfigHotspot.isChecked()) {
                            if (wifiNameTv.getText().toString().trim().length() == 0) {
                                if ((workSSID != null) && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                                    wifiNameTv.setText(workSSID);
                                    checkRecordIdentical(workSSID);
                                }
                            }
                        } else {
                            if ((workSSID != null) && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                                wifiNameTv.setText(workSSID);
                                checkRecordIdentical(workSSID);
                            }
                        }
                    }
                }
            }
        };
        // This action is a sticky broadcast, so registering delivers the current state at once and
        // fills the name field.
        registerReceiver(mReceiver, mFilter);

        // Shows the SSID from the previous read before it is refreshed below; on the first resume
        // workSSID is still null, and the field is left to the receiver.
        if (null != workSSID) {
            wifiNameTv.setText(workSSID);
        }
        wifiInfos = readWifiInfo();
        workSSID = NetUtils.getCurentWifiSSID(WlanConnectInputActivity.this);
        // A readable SSID loads its remembered password; an unreadable one starts the permission
        // flow.
        if ((null != workSSID) && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
            checkRecordIdentical(workSSID);
        } else {
            getPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregistering a receiver that is not registered
        // throws, so the two must not drift apart.
        unregisterReceiver(mReceiver);
    }


    /**
     * 读取WiFi信息
     */
    public List<WifiInfo> readWifiInfo() {
        // Each call returns a fresh list decoded from preferences, so any edits to the previous
        // wifiInfos list that were not saved are lost.
        wifiList.clear();
        List<WifiInfo> data = (List<WifiInfo>) String2SceneList(getSharedPreferences("wifiInfos", MODE_PRIVATE).getString("wifiList", ""));
        // Null means nothing could be decoded, for example when nothing is stored yet, so an empty
        // list is used and callers never get null.
        if (data == null) {
            data = new ArrayList<WifiInfo>();
        }
        return data;
    }


    /**
     * Reverses SceneList2String: it turns Base64 text into bytes, then uses Java deserialization
     * to read one object and casts it to List. Any failure is logged and yields null rather than
     * an exception.
     */
    public List String2SceneList(String sceneListString) {
        List scenesList = null;
        try {
            byte[] mobileBytes = Base64.decode(sceneListString.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            scenesList = (List) ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scenesList;
    }

    /**
     * Clearing the editor first drops every other key in the wifiInfos preferences file, so only
     * wifiList survives; commit writes synchronously, before the next screen opens.
     */
    public void SaveWifiInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("wifiInfos", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString("wifiList", SceneList2String(wifiInfos));
        editor.commit();
    }

    /**
     * Serializes the list with Java serialization and Base64-encodes the bytes so they fit in a
     * preferences string; if the elements are not serializable, the IOException is caught and an
     * empty string is returned.
     */
    public String SceneList2String(List scenesList) {
        String sceneListString = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(scenesList);
            sceneListString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sceneListString;
    }

    /**
     * wifi密码记录
     *
     * @param wifiInfo 当前连接的wifi信息
     */
    public void resetRecord(WifiInfo wifiInfo) {

        // Matches records by network name. With remember checked, the stored password is replaced;
        // unchecked, the record is removed. Example: with records [A:"x"], saving A with "y" gives
        // [A:"y"] if checked and [] if not.
        for (int i = 0; i < wifiInfos.size(); i++) {
            if (wifiInfo.name.equals(wifiInfos.get(i).name)) {
                if (recordPwdRb.isChecked()) {
                    wifiInfos.get(i).setPwd(wifiInfo.pwd);
                } else {
                    wifiInfos.remove(i);
                }
                return;
            }
        }
        // A network not yet recorded is added only when remember is checked; no duplicate name
        // arises, because an existing name returned above.
        if (recordPwdRb.isChecked()) {
            wifiInfos.add(wifiInfo);
        }
    }

    /**
     * Finds the first record whose name equals wifiName. On a match it fills the password, checks
     * remember and moves focus to Next; otherwise it clears the password, unchecks remember and
     * focuses the password field. The shown callers ignore the return value.
     */
    public boolean checkRecordIdentical(String wifiName) {
        for (int i = 0; i < wifiInfos.size(); i++) {
            if (wifiName.equals(wifiInfos.get(i).name)) {
                wifiPwdEt.setText(wifiInfos.get(i).getPwd());
                recordPwdRb.setChecked(true);
                buttomPicBt.requestFocus();
                return true;
            }
        }
        wifiPwdEt.setText("");
        recordPwdRb.setChecked(false);
        wifiPwdEt.requestFocus();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void getPermission() {
        // On Android N and later, with both location permissions already held, openGPS checks
        // whether location services are off; without them, the dispatcher requests them. Below
        // Android N nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                openGPS();
            } else {
                WlanConnectInputActivityPermissionsDispatcher.getPermissionSuccessfulWithPermissionCheck(this);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so that the dispatcher can route request code 1 to the success or
        // failure callbacks.
        WlanConnectInputActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 已获得定位权限
     */
    void getPermissionSuccessful() {
        // Called by the dispatcher once both location permissions are held. An unreadable SSID at
        // this point prompts for location services; the name field is then filled by the same
        // hotspot/quick rule the network-state receiver uses.
        workSSID = NetUtils.getCurentWifiSSID(WlanConnectInputActivity.this);
        if ((workSSID == null) || workSSID.equals("<unknown ssid>") || workSSID.length() <= 0) {
            openGPS();
        }
        wifiInfos = readWifiInfo();
        if (mConfigHotspot.isChecked()) {
            if (wifiNameTv.getText().toString().trim().length() == 0) {
                if ((workSSID != null) && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                    wifiNameTv.setText(workSSID);
                    checkRecordIdentical(workSSID);
                }
            }
        } else {
            if ((workSSID != null) && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);
            }
        }
    }

    /**
     * 权限不够
     */
    void getPermissionFail(PermissionRequest request) {
        // The three failure callbacks all show the same settings dialog, whether or not the system
        // will ask again.
        openPermision();
    }

    void getPermissionFailAsk() {
        openPermision();
    }

    void getPermissionFailNotAsk() {//权限不满足，并且禁止后不再询问
        openPermision();
    }

    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SDK 9 and later open this app's details page by package URI; older versions target the
        // settings app's InstalledAppDetails screen by class name. The new-task flag lets the page
        // open in its own task.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }

    public void openGPS() {
        // The dialog appears only when location services are off. OK opens location settings and
        // Cancel just dismisses; onResume reads the SSID again on return.
        if (!WifiUtils.checkGPSIsOpen(null, this)) {
            new AlertDialog.Builder(this)
                    .setTitle("Enable Location")
                    .setMessage("Need a location service to configure the thermostat network," +
                            "Please enable in settings " + "Then return to the Nimbus Home app")
                    .setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.zj_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    public void openPermision() {
        // OK opens this app's system details page so that location permissions can be granted
        // there; Cancel only dismisses.
        new AlertDialog.Builder(this)
                .setTitle("Enable Location Permissions")
                .setMessage("Location service is required to configure the thermostat network," +
                        " you need to turn on location permissions, and then return to the Nimbus Home app")
                .setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getAppDetailSettingIntent();
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.zj_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onItemClick(Object o, int position) {
    }


}
