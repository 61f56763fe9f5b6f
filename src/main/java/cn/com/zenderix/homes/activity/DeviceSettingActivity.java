/*
 * Shows the details of one thermostat passed in through the launching intent and lets the user
 * rename it, set its preset temperatures, factory-reset it, open its firmware screen or unbind it.
 * Each action opens an AlertView, and the button press comes back to onItemClick, which sends a
 * NetworkHelp request tagged with a request code. Replies return through onSuccessful, onNotData
 * or onError, which branch on that code. Details are refreshed by posting a message to the handler
 * on resume or on swipe; the handler fetches device details and polls again every five seconds
 * while a firmware download is in progress. A factory reset is tracked by message id in
 * modifyDeviceMsgIdMap: a matching device broadcast counts as success, and an eight-second handler
 * timeout counts as failure, whichever comes first.
 */
package cn.com.zenderix.homes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.AppInfoBean;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.view.VerticalSwipeRefreshLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own AlertView click and dismiss listener and as the network callback for every
 * request it sends, so every request code it uses (1101, 1102, 1, 1401, 33, 502) must stay
 * distinct within it.
 */
public class DeviceSettingActivity extends BaseToolBarActivity implements OnItemClickListener, OnDismissListener, NetworkReturnDataListener {


    @BindView(R.id.device_setting_name_tv)
    TextView deviceSettingNameTv;
    @BindView(R.id.device_setting_mac_tv)
    TextView deviceSettingMacTv;
    @BindView(R.id.device_setting_version_tv)
    TextView deviceSettingVersionTv;
    @BindView(R.id.device_setting_sn_tv)
    TextView deviceSettingSnTv;
    @BindView(R.id.device_setting_sak_tv)
    TextView deviceSettingSakTv;
    @BindView(R.id.device_setting_ip_tv)
    TextView deviceSettingIpTv;
    @BindView(R.id.device_setting_new_version)
    TextView deviceSettingNewVersion;
    @BindView(R.id.device_setting_reset)
    Button deviceSettingReset;
    /**
     * The device on screen. initData sets it from the "ThermostatBean" extra or a blank bean,
     * detail and preset responses update it in place, and onBackPressed hands it back to the
     * caller.
     */
    ThermostatBean thermostatBean;
    @BindView(R.id.devicename)
    TextView deviceSettingName;

    @BindView(R.id.swipeToRefresh_layout)
    VerticalSwipeRefreshLayout swipeToLoadLayout;

    @BindView(R.id.setting_presets_temp_rl)
    RelativeLayout setting_presets_temp_rl;
    @BindView(R.id.device_setting_tv)
    TextView deviceSettingTv;
    @BindView(R.id.firmware_version_rl)
    RelativeLayout deviceSettingVersionRl;

    @BindView(R.id.device_setting_hint1)
    TextView deviceSettingHint1;
    /**
     * Maps a pending message id to its request code; resetDevice stores the only entries, all with
     * 33. Whichever of the device reply or the timeout comes first removes the entry, so a reset
     * is reported exactly once. The network callbacks return early while otherParams is still a
     * pending id, so the HTTP reply alone never settles a reset.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    private NetworkHelp networkHelp;

    /**
     * Called from the receiver when the device answers command 33. Only ids still in the map
     * count, so a reply that arrives after the timeout has already removed its entry is ignored.
     */
    @Override
    public void hanldDeviceReply(String msgId) {
        if (modifyDeviceMsgIdMap.containsKey(msgId)) {
            int requestCode = modifyDeviceMsgIdMap.get(msgId);
            modifyDeviceMsgIdMap.remove(msgId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Both outcomes close the progress HUD that resetDevice opened. The toast text is
     * reset-specific because 33 is the only code ever stored in the map.
     */
    @Override
    public void hanldRequestResult(boolean isReceiver, int requestId) {
        dismissKProgressHUD();
        if (isReceiver) {
            showToast("Reset successful");
        } else {
            showToast("Reset failed");
        }
    }

    /**
     * Must differ from what_refress_date (100), because handleMessage tells the refresh message
     * and the reset timeout apart only by their what value.
     */
    private final int what_requestCode = 1113;// timeout while waiting for the device reply over TCP
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device types 28 and 31 get no preset temperature row.
        if (DeviceType.isDevice28(thermostatBean)||DeviceType.isDevice31(thermostatBean)){
                setting_presets_temp_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true when the value is invalid, that is outside 25 to 65 inclusive: 65 passes and
     * 65.5 fails.
     */
    public static boolean validationHotTemp(float temp) {
        return temp > 65 || temp < 25;
    }
    /**
     * Returns true when the value is outside 5 to 35 inclusive. For example, 4.5 is rejected and 5
     * is accepted.
     */
    public static boolean validationTemp(float temp) {
        return temp > 35 || temp < 5;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_setting;
    }

    private InputMethodManager imm;
    /**
     * Handles pushed TCP messages. Only type "O" messages for this screen's device id with command
     * "33" and a message id are passed on, and that is how the device confirms a factory reset.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while isRuning is false are dropped, including a reset
            // confirmation.
            if (!isRuning) return;
            String action = intent.getAction();
            if ("cn.com.zenderix.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {

                    String type = bundle.getString("message_type");
                    if (type == null) return;
                    switch (type) {

                        case "O"://device message
                            String deviceId = bundle.getString("deviceId");
                            // Messages for any other device are ignored, even when the command
                            // matches.
                            if (!thermostatBean.getDevice_id().equals(deviceId)) {
                                return;
                            }
                            String msgId = bundle.getString("tcp_message_id");
                            String command = bundle.getString("command");
                            if (msgId != null && "33".equals(command)) {
                                hanldDeviceReply(msgId);
                            }
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

        networkHelp = new NetworkHelp();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle data = getIntent().getExtras();
        // A blank bean stands in when the intent has no extras, so the getters below still have an
        // object to call.
        if (data != null) {
            thermostatBean = data.getParcelable("ThermostatBean");
        } else {
            thermostatBean = new ThermostatBean();
        }
        deviceSettingName.setText(thermostatBean.getDevice_name());
        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A swipe goes through onRefreshmy, the same debounced path that onResume uses.
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();

            }
        });
    }

    /**
     * Removes any queued refresh before queuing a new one 100 ms later. Triggers that come close
     * together (resume plus swipe, or a swipe during a pending five-second poll) therefore
     * collapse into one detail request.
     */
    public void onRefreshmy() {
        handler.removeMessages(what_refress_date);
        handler.sendEmptyMessageDelayed(what_refress_date, 100);

    }
    /**
     * Handler what code for a detail refresh. It shares the handler with the reset timeout code.
     */
    public int what_refress_date = 100;
    /**
     * True while the server reports a download ratio. Each detail response or failure then
     * schedules another poll five seconds later.
     */
    public boolean isUpdate = false;

    /**
     * Request code 1102. On success, onSuccessful copies the returned fields into thermostatBean
     * and calls setDeviceDate.
     */
    private void getDeviceDate() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", thermostatBean.getDevice_id());
        networkHelp.requestNet("https://heating-cloud.example/centro/getDeviceDetails", map, this, DeviceBeans.class, 1102, true, "");
    }

    /**
     * Fills the text views from thermostatBean and chooses the firmware status line and its
     * colour.
     */
    public void setDeviceDate() {
        String mac = thermostatBean.getDevice_mac();
        String newmac = "";
        // Only a 12-character MAC is formatted, and any other length shows as empty. A dash goes
        // before each even index except 0, so "A1B2C3D4E5F6" becomes "A1-B2-C3-D4-E5-F6".
        if (mac != null && mac.length() == 12) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length(); i++) {
                if (i % 2 == 0 && i != 0 && i != (mac.length() - 1)) {
                    sb.append("-");
                }
                sb.append(mac.charAt(i));
            }
            newmac = sb.toString();
        }
        deviceSettingMacTv.setText(newmac);
        deviceSettingVersionTv.setText(thermostatBean.getDevice_version());
        deviceSettingSnTv.setText(thermostatBean.getDevice_id());
        deviceSettingSakTv.setText(thermostatBean.getDevice_sak());
        deviceSettingIpTv.setText(thermostatBean.getDevice_ipAddress());
        // When new_version is null, the status text, its colour and isUpdate keep their previous
        // values.
        if (thermostatBean.getNew_version() != null) {
            // An unparsable local version stays 0, so any positive numeric new version then counts
            // as newer.
            int localVerns = 0;
            try {
                localVerns = Integer.parseInt(thermostatBean.getDevice_version());
            } catch (Exception e) {
                //do nothing
            }
            // An unparsable new_version jumps to the catch, which leaves the text unchanged and
            // sets isUpdate false, so polling stops.
            try {
                int deviceVerns = Integer.parseInt(thermostatBean.getNew_version());
                // A non-null download ratio wins over the version comparison: the being-updated
                // text plus the ratio is shown, and isUpdate is set so the 1102 handler schedules
                // the next poll.
                if (thermostatBean.getDownloadRatio() != null) {
                    String text = getString(R.string.device_being_updated);
                    deviceSettingNewVersion.setText(text + thermostatBean.getDownloadRatio());
                    int color = getResources().getColor(R.color.grayTextColor);
                    deviceSettingNewVersion.setTextColor(color);
                    isUpdate = true;
                } else {
                    // Plain integer comparison. With local 105 and new 106 the text reads the
                    // find-new string plus ":106"; an equal or lower new version shows the
                    // up-to-date text.
                    if (deviceVerns > localVerns) {
                        String find_new = getString(R.string.firmware_find_new_version);
                        deviceSettingNewVersion.setText(find_new + ":" + deviceVerns);
                        int color = getResources().getColor(R.color.mainColor_normal);
                        deviceSettingNewVersion.setTextColor(color);
                        isUpdate = false;
                    } else {
                        String new_version = getString(R.string.firmware_new_version);
                        deviceSettingNewVersion.setText(new_version);
                        int color = getResources().getColor(R.color.grayTextColor);
                        deviceSettingNewVersion.setTextColor(color);
                        isUpdate = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                isUpdate = false;
            }
        }
    }


    /**
     * Each row opens an AlertView that is stored in a field. onItemClick later works out which
     * dialog fired by comparing the callback object with these fields, so each field must hold the
     * dialog currently shown.
     */
    @OnClick({R.id.device_setting_delete, R.id.device_setting_name_rl, R.id.device_setting_reset, R.id.firmware_version_rl, R.id.setting_presets_temp_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_setting_delete://unbind device
                String name = thermostatBean.getDevice_name();
                // The device id travels on the dialog itself, and onItemClick reads it back from
                // the dialog for the unbind request.
                deleteAlert = new AlertView(null, "Sure to delete " + name + " ?", getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this, 10, 5, 5, 20);
                deleteAlert.deviceId = thermostatBean.getDevice_id();
                deleteAlert.show();
                break;
            case R.id.device_setting_name_rl:
                mAlertViewExt = new AlertView(getString(R.string.rename_your_device_below), null, getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView.findViewById(R.id.etName);
                etName.setHint(R.string.new_device_name);
                // Sets a bottom margin of 120 while the keyboard is active and the field has
                // focus, and 0 otherwise, so the dialog moves with the keyboard.
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        boolean isShow = imm.isActive();
                        mAlertViewExt.setMarginBottom((isShow && hasFocus) ? 120 : 0);
                    }
                });
                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();
                // Filled in after show with the current name, so the user edits it instead of
                // retyping it.
                etName.setText("" + thermostatBean.getDevice_name());
                break;
            case R.id.device_setting_reset:
                // reset the device to factory settings
                mAlertViewVersion = new AlertView(null, "Are you sure you want to\nreset the device to factory settings?", getString(R.string.setting_cancel), null, new String[]{getString(R.string.zj_ok)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                // The OK button leads through onItemClick to resetDevice.
                mAlertViewVersion.show();
                break;
            case R.id.firmware_version_rl:
                Bundle b = new Bundle();
                b.putParcelable("ThermostatBean", thermostatBean);
                // The firmware screen receives the same bean under the same extra key that this
                // screen reads.
                openActivity(FirmwareActivity.class, b);
                break;
            case R.id.setting_presets_temp_rl:
                mPreTempAlerView = new AlertView(getString(R.string.presets_device_temp_title), null, getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this);
                // The dialog stays open on a button press so that invalid input can be corrected.
                // onItemClick dismisses it itself on cancel or after valid input.
                mPreTempAlerView.setClickIsDismiss(false);
                ViewGroup extendView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form_preset_temp, null);
                mEtHome = (EditText) extendView.findViewById(R.id.ethome);
                mEtSleep = (EditText) extendView.findViewById(R.id.etSleep);
                mEtAway = (EditText) extendView.findViewById(R.id.etAway);
                // Type 61 hides the home row, but mEtHome is still filled in below, so verifyTemp
                // still finds a non-empty home value.
                if (DeviceType.isDevice61(thermostatBean)){
                    extendView.findViewById(R.id.home_temp_ll).setVisibility(View.GONE);
                }
                if (DeviceType.isHotDeviceTemp(thermostatBean)) {
                    mEtHome.setHint("25°-65°");
                    mEtSleep.setHint("25°-65°");
                    mEtAway.setHint("25°-65°");
                }
                mPreTempAlerView.addExtView(extendView);
                mPreTempAlerView.show();
                if (thermostatBean != null) {
                    // Stored presets are in tenths of a degree and shown divided by 10.0, so 215
                    // appears as "21.5". Hot-water types read the separate hot presets.
                    if (DeviceType.isHotDeviceTemp(thermostatBean)) {
                        mEtHome.setText("" + thermostatBean.getHotHomeTemp() / 10.0);
                        mEtSleep.setText("" + thermostatBean.getHotSleepTemp() / 10.0);
                        mEtAway.setText("" + thermostatBean.getHotAwayTemp() / 10.0);
                    }else {
                        mEtHome.setText("" + thermostatBean.getHomeTemp() / 10.0);
                        mEtSleep.setText("" + thermostatBean.getSleepTemp() / 10.0);
                        mEtAway.setText("" + thermostatBean.getAwayTemp() / 10.0);
                    }
                }
                break;
        }
    }

    private AlertView mAlertViewExt;

    private AlertView mAlertViewVersion;
    private AlertView deleteAlert;
    private EditText etName;
    private AlertView mPreTempAlerView;
    private EditText mEtHome;
    private EditText mEtSleep;
    private EditText mEtAway;

    /**
     * Keeps the name in deviceName so the 1101 success branch can display and store it; the bean
     * itself changes only on success.
     */
    private void modifyDeviceName(String name) {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("new_device_name", name);
        map.put("device_id", thermostatBean.getDevice_id());
        this.deviceName = name;
        networkHelp.requestNet("https://heating-cloud.example/centro/modifyDeviceName", map, this, BaseMessage.class, 1101, true, "");
    }

    /**
     * The name most recently sent for renaming. The 1101 success branch applies it.
     */
    String deviceName = "";

    @Override
    protected void setTitleText() {
        zjTitle.setText("About");
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    /**
     * Both the toolbar navigation and the back button end here. The possibly updated bean is
     * returned with result code 33 so the caller can refresh its copy.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        i.putExtras(bundle);
        setResult(33, i);
        finish();
    }

    /**
     * Works out which dialog fired by object identity against the stored dialog fields, then acts
     * on the chosen button.
     */
    @Override
    public void onItemClick(Object o, int position) {
        // The keyboard is hidden before any button is handled, so it doesn't stay up after the
        // dialog closes.
        closeKeyboard(o);
        if (o == mAlertViewExt) {
            if (position != AlertView.CANCELPOSITION) {
                String text = etName.getText().toString();
                // An empty name is rejected locally and no request is sent.
                if (text.isEmpty()) {
                    showToast(R.string.setting_input_prompt_devicename);
                } else {
                    modifyDeviceName(text);
                }
            }
        } else if (o == mPreTempAlerView) {
            if (position != AlertView.CANCELPOSITION) {
                try {
                    String homeStr = mEtHome.getText().toString();
                    String sleepStr = mEtSleep.getText().toString();
                    String awayStr = mEtAway.getText().toString();
                    ArrayList<Integer> temps = new ArrayList<>();
                    // verifyTemp fills temps only when all three values pass. The dialog is
                    // dismissed only then, so after invalid input it stays open with a toast.
                    if (verifyTemp(homeStr, sleepStr, awayStr, temps)) {
                        modifyDevicePresets(temps);
                        mPreTempAlerView.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Cancel has to dismiss explicitly because setClickIsDismiss(false) turned off
                // automatic dismissal.
                if (o == mPreTempAlerView) {
                    mPreTempAlerView.dismiss();
                }
            }

        } else {
            if (o == mAlertViewVersion && position != AlertView.CANCELPOSITION) {

                resetDevice();
            } else {
                // Only position 0 unbinds. The id comes from the dialog, where onClick stored it.
                if (o == deleteAlert && position == 0) {
                    String deviceId = ((AlertView) o).deviceId;
                    requestUnbindingDevice(deviceId);
                }
            }
        }
    }

    /**
     * The argument is not used. Soft input is hidden only while one of the two dialogs with text
     * fields is showing.
     */
    private void closeKeyboard(Object o) {
        if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
            View curFocus = getCurrentFocus();
            if (curFocus != null) {
                imm.hideSoftInputFromWindow(curFocus.getWindowToken(), 0);
            }
        } else if (mPreTempAlerView != null && mPreTempAlerView.isShowing()) {
            View curFocus = getCurrentFocus();
            if (curFocus != null) {
                imm.hideSoftInputFromWindow(curFocus.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Request code 1. On success, a refresh is scheduled 18 seconds later so the detail poll can
     * pick up download progress.
     */
    public void upgrade() {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("device_id", thermostatBean.getDevice_id());
        map.put("user_id", user_id);
        map.put("token", token);
        NetworkHelp help = new NetworkHelp();
        help.requestNet("https://heating-cloud.example/centro/upgrade", map, this, AppInfoBean.class, 1, true, "");
    }

    /**
     * Creates a message id, queues an 8000 ms timeout that carries the id, stores the id under
     * code 33, then sends the request with the id as otherParams. Because the id is already in the
     * map, the HTTP callbacks return early and leave the HUD up. The device reply (success) or the
     * timeout (failure) settles the result.
     */
    public void resetDevice() {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("token", token);
        map.put("device_id", thermostatBean.getDevice_id());
        String msgId = ConstantsAPI.createMessageId();
        map.put("messageId", msgId);
        Message msg = Message.obtain();
        msg.obj = msgId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, 8000);
        modifyDeviceMsgIdMap.put(msgId, 33);
        NetworkHelp help = new NetworkHelp();
        help.requestNet("https://heating-cloud.example/centro/resetDevice", map, this, AppInfoBean.class, 33, true, msgId);
    }


    /**
     * Runs on the thread that created the activity, so map updates here and in the receiver are
     * not interleaved. Any message handled while isRuning is false is dropped, refreshes and reset
     * timeouts alike, and a dropped timeout leaves its map entry in place.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRuning) {
                return;
            }
            if (msg.what == what_refress_date) {
                getDeviceDate();
            } else {
                if (what_requestCode == msg.what) {
                    // Reports failure only if the device reply has not already removed the id.
                    String msgId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(msgId)) {
                        int requestCode = modifyDeviceMsgIdMap.get(msgId);
                        modifyDeviceMsgIdMap.remove(msgId);
                        hanldRequestResult(false, requestCode);
                    }
                }
            }
        }
    };


    /**
     * Shares its opening with onNotData and onError: skip pending reset replies, close the HUD
     * when asked, stop the refresh spinner, then branch on the request code.
     */
    @Override
    public void onSuccessful(Object t, int requestCode, boolean isMinDialog, Object otherParams) {
        // otherParams is a String for most requests and the temps list for 1401. A list is never a
        // key here, so that check always lets 1401 through.
        if (modifyDeviceMsgIdMap.containsKey(otherParams)) {
            return;
        }
        if (isMinDialog) {
            dismissKProgressHUD();
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (requestCode) {
            case 1101:
                BaseMessage message = (BaseMessage) t;
                if (message.isStatus()) {

                    showToast(R.string.modify_devicename_success);
                    deviceSettingName.setText(deviceName);
                    thermostatBean.setDevice_name(deviceName);
                    // The renamed bean is also written back into this activity's own intent
                    // extras.
                    getIntent().putExtra("ThermostatBean", thermostatBean);
                } else {
                    // A failure with error code 0 on an offline device is reported as offline
                    // instead of as a generic rename failure.
                    if (message.getError_code() == 0) {
                        if (!thermostatBean.isOnline()) {
                            showToast("Device is offline!");
                            return;
                        }
                    }
                    showToast(R.string.modify_devicename_fail);
                }
                break;
            case 1102:
                DeviceBeans deviceBeans = (DeviceBeans) t;
                if (deviceBeans.isStatus()) {
                    // Only a response with exactly one device is applied. Otherwise the views keep
                    // their old values and no poll is scheduled.
                    if (deviceBeans.getDevices().size() == 1) {
                        ThermostatBean bean = deviceBeans.getDevices().get(0);
                        thermostatBean.setOnline(bean.isOnline());
                        thermostatBean.setDevice_mac(bean.getDevice_mac());
                        thermostatBean.setDevice_ipAddress(bean.getDevice_ipAddress());
                        thermostatBean.setDevice_sak(bean.getDevice_sak());
                        thermostatBean.setDevice_sn(bean.getDevice_sn());
                        thermostatBean.setDevice_version(bean.getDevice_version());
                        thermostatBean.setNew_version(bean.getNew_version());
                        thermostatBean.setDownloadRatio(bean.getDownloadRatio());
                        // Presets already held are kept when the response carries none.
                        if (bean.getPresetsTemp() != null) {
                            thermostatBean.setPresetsTemp(bean.getPresetsTemp());
                        }
                        setDeviceDate();
                        isSussece = true;
                        // Keeps polling every five seconds while a download ratio is reported.
                        if (isUpdate) {
                            handler.removeMessages(what_refress_date);
                            handler.sendEmptyMessageDelayed(what_refress_date, 5 * 1000);
                        }
                    }
                }
                break;
            case 1:
                BaseMessage m = (BaseMessage) t;
                if (m.isStatus()) {
                    showToast(R.string.send_upgrade_success);
                    handler.removeMessages(what_refress_date);
                    handler.sendEmptyMessageDelayed(what_refress_date, 18 * 1000);
                }
                break;

            case 1401:
                if (((BaseMessage) t).isStatus()) {
                    // otherParams is the temps list that modifyDevicePresets sent, stored as
                    // "home|sleep|away" in tenths. For example, [215, 180, 160] becomes
                    // "215|180|160".
                    if (otherParams instanceof ArrayList) {
                        ArrayList<Integer> paras = (ArrayList<Integer>) otherParams;

                        if (paras != null && paras.size() == 3) {
                            try {
                                if (thermostatBean != null) {
                                    int homePre = Integer.parseInt(paras.get(0).toString());
                                    int sleepPre = Integer.parseInt(paras.get(1).toString());
                                    int awayPre = Integer.parseInt(paras.get(2).toString());
                                    thermostatBean.setPresetsTemp(homePre + "|" + sleepPre + "|" + awayPre);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    showToast(R.string.modify_presets_success);
                } else {
                    showToast(R.string.modify_presets_fail);
                }
                break;
            case 502:
                if (((BaseMessage) t).isStatus()) {
                    String successfulUnbind = getString(R.string.unbind_successful);
                    String ret;
                    // Device ids whose characters from index 10 onward equal "00" use
                    // unbind_successful; others use unbind_successful_device. Both get the
                    // bracketed device name.
                    if (thermostatBean.getDevice_id().substring(10).equals("00")) {
                        ret = String.format(successfulUnbind, "[" + thermostatBean.getDevice_name() + "] ");
                    } else {
                        ret = String.format(getString(R.string.unbind_successful_device), "[" + thermostatBean.getDevice_name() + "] ");
                    }
                    Toast toast = Toast.makeText(getApplicationContext(), ret, Toast.LENGTH_LONG);
                    toast.show();
                    Intent intent = new Intent();
                    intent.setClass(this, HomeActivity.class);
                    // CLEAR_TOP brings an existing HomeActivity forward and removes the screens
                    // above it; finish also closes this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                }

                break;
        }
    }

    /**
     * Same opening as onSuccessful. Request codes without a case here, 1401 included, only close
     * the HUD and spinner and show no toast.
     */
    @Override
    public void onNotData(int requestCode, boolean isMinDialog, Object otherParams) {
        if (modifyDeviceMsgIdMap.containsKey(otherParams)) {
            return;
        }
        if (isMinDialog) {
            dismissKProgressHUD();
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (requestCode) {
            case 1101:
                showToast(R.string.modify_devicename_fail);
                break;
            case 1102:
                showToast(R.string.forpwd_fail);
                // A failed detail fetch during a download still schedules the next poll, so one
                // failure does not stop polling.
                if (isUpdate) {
                    handler.removeMessages(what_refress_date);
                    handler.sendEmptyMessageDelayed(what_refress_date, 5 * 1000);
                }
                break;
            case 1:
                showToast(R.string.send_upgrad_fail);
                break;
            case 502:
                showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                break;
        }
    }

    /**
     * Handles the same request codes, with the same toasts and rescheduling, as onNotData.
     */
    @Override
    public void onError(int errorCode, String errorcMessage, int requestCode, boolean isMinDialog, Object otherParams) {
        if (modifyDeviceMsgIdMap.containsKey(otherParams)) {
            return;
        }
        if (isMinDialog) {
            dismissKProgressHUD();
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        switch (requestCode) {
            case 1101:
                showToast(R.string.modify_devicename_fail);
                break;
            case 1102:
                showToast(R.string.forpwd_fail);
                if (isUpdate) {
                    handler.removeMessages(what_refress_date);
                    handler.sendEmptyMessageDelayed(what_refress_date, 5 * 1000);
                }
                break;
            case 1:
                showToast(R.string.send_upgrad_fail);
                break;
            case 502:
                showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                break;
        }
    }


    /**
     * Checks run in this order: emptiness, float parsing, range for the device type, then
     * half-degree steps. The first failure shows a toast and returns false, except a parse error,
     * which returns false silently. Temps are filled only when everything passes.
     */
    public boolean verifyTemp(String homeStr, String sleepStr, String awayStr, ArrayList<Integer> temps) {

        if (homeStr.isEmpty()) {
            showToast(R.string.home_temp_not_empty);
            return false;
        }
        if (sleepStr.isEmpty()) {
            showToast(R.string.sleep_temp_not_empty);
            return false;
        }
        if (awayStr.isEmpty()) {
            showToast(R.string.away_temp_not_empty);
            return false;
        }
        try {
            float home = Float.parseFloat(homeStr);
            float sleep = Float.parseFloat(sleepStr);
            float away = Float.parseFloat(awayStr);
            if(DeviceType.isHotDeviceTemp(thermostatBean)){
                if (validationHotTemp(home)) {
                    showToast(R.string.temp_25_65);
                    return false;
                }
                if (validationHotTemp(sleep)) {
                    showToast(R.string.temp_25_65);
                    return false;
                }
                if (validationHotTemp(away)) {
                    showToast(R.string.temp_25_65);
                    return false;
                }
            }else {
                if (validationTemp(home)) {
                    showToast(R.string.temp_5_35);
                    return false;
                }
                if (validationTemp(sleep)) {
                    showToast(R.string.temp_5_35);
                    return false;
                }
                if (validationTemp(away)) {
                    showToast(R.string.temp_5_35);
                    return false;
                }
            }

            // The cast to int truncates toward zero. "21.5" becomes 215 and passes the step check;
            // "21.3" becomes 213 and fails it.
            int realTemp1 = (int) (home * 10);
            if (realTemp1 % 5 != 0) {
                showToast(R.string.temp_decimal_part);
                return false;
            }
            int realTemp2 = (int) (sleep * 10);
            if (realTemp2 % 5 != 0) {
                showToast(R.string.temp_decimal_part);
                return false;
            }
            int realTemp3 = (int) (away * 10);
            if (realTemp3 % 5 != 0) {
                showToast(R.string.temp_decimal_part);
                return false;
            }
            // Appended in home, sleep, away order. modifyDevicePresets and the 1401 handler read
            // them back by index in that order.
            temps.add(realTemp1);
            temps.add(realTemp2);
            temps.add(realTemp3);
            return true;
        } catch (Exception e) {
            return false;
        }


    }

    /**
     * Request code 1401. The temps list goes as otherParams so the success handler can store the
     * presets without reading the edit fields again.
     */
    private void modifyDevicePresets(ArrayList<Integer> temps) {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("token", token);
        if (thermostatBean != null) {
            map.put("device_id", thermostatBean.getDevice_id());
        }

        map.put("homeTemp", temps.get(0) + "");
        map.put("sleepTemp", temps.get(1) + "");
        map.put("awayTemp", temps.get(2) + "");
        map.put("device_type", thermostatBean.getDevice_type());
        NetworkHelp help = new NetworkHelp();
        help.requestNet("https://heating-cloud.example/centro/moDevicePreTemp",
                map, this, BaseMessage.class, 1401, true, temps);
    }


    /**
     * Every resume shows the spinner and starts a fresh detail fetch. The call is posted to the
     * layout's own queue so that setRefreshing runs after the current view work.
     */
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


    boolean isSussece;

    /**
     * Demo accounts stop here with a toast and no request. This request uses showAVLoading instead
     * of the HUD, and request code 502 success navigates back to HomeActivity.
     */
    public void requestUnbindingDevice(String deviceId) {
        if (MyApplication.isDemo) {
            showToast("Demo account cannot be deleted.");
            return;
        }
        showAVLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", deviceId);
        networkHelp.requestNet("https://heating-cloud.example/centro/unbindingDevice", map, this, BaseMessage.class, 502, true, "");
    }

}
