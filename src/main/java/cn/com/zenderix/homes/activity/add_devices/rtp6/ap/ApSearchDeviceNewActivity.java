/*
 * Pairs the phone with a thermostat through the device's own access point, then binds it to the
 * user's account in the cloud. onCreate reads the intent extras and starts a three-minute
 * countdown that fills the progress bar. When the countdown ends it sets rippleAnimationIsFinish
 * and routes to the failure screen. onResume starts LinkTask, which sends the home Wi-Fi SSID and
 * password to the device's web pages in the background. Once LinkTask has finished,
 * isSetWifiComplete makes later resumes go straight to binding, which the handler repeats through
 * WHAT_BINDINGDEVICE until a response for request code 501 ends the flow. Every outcome leaves
 * through SearchDeviceFinish, which adds a gateway id and error code before opening the next
 * screen.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.content.BroadcastReceiver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.ConnectFailureActivity;
import cn.com.zenderix.homes.activity.add_devices.ConnectSuccessActivity;
import cn.com.zenderix.homes.activity.add_devices.aplink.ApLinkWiFiUtil;
import cn.com.zenderix.homes.activity.add_devices.aplink.LinkingState;
import cn.com.zenderix.homes.activity.add_devices.aplink.MyApLinkConfigLinkResponse;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.NetUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself both as the listener for network results and as the click listener for its
 * alert dialog.
 */
public class ApSearchDeviceNewActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener {


    ProgressBar mProgressBar;
    TextView binding_step_tv;
    TextView serachint_hint;
    TextView ap_error;
    /**
     * While this is false, each countdown tick moves the progress bar.
     */
    boolean isSuccess = false;
    int time = 0;
    private BroadcastReceiver mWifiChangedReceiver;
    private MyCount myCount;
    private NetworkHelp networkHelp;
    private String mSSId = "";
    private String mWifi_Pwd = "";
    /**
     * Set to 0 once the credentials have been sent, then raised by one on each AP-mode binding
     * attempt. From the 51st attempt on, the phone's SSID is compared with mSSId.
     */
    private int apBindingDeviceCount = -1;
    /**
     * Milliseconds used both as the countdown length and as the progress bar maximum.
     */
    private static final long THREE_MINUTES = 180000;
    /**
     * Read by LinkTask on its background thread as well as on the main thread.
     */
    private volatile String mQrCode = "";
    LinkTask linkTask;
    /**
     * Set true from the background task and cleared in onDestroy, so startSmartLink does not start
     * a second task while one runs.
     */
    private boolean mIsConncting = false;
    /**
     * Set when LinkTask finishes, whatever the result, so a later onResume skips the device
     * exchange.
     */
    private boolean isSetWifiComplete = false;

    /**
     * Filled only from a 12-character suffix of the device AP's SSID, otherwise it stays empty.
     */
    private String deviceMac = "";
    private String apSsidPrefix = "";

    /**
     * Marks a first back press; mHandler clears it 2 s later.
     */
    private static boolean isExit = false;

    private static final int WHAT_BINDINGDEVICE = 101;

    private static final int WHAT_TCP_FAIL = 102;
    private boolean isConnected = false;

    int count = 0;// 绑定设备次数

    AlertView cameraAlerView;

    boolean isConfig = true;
    /**
     * Set when the countdown ends, after which the handler and the network callbacks stop retrying
     * and go to the failure screen.
     */
    boolean rippleAnimationIsFinish;

    /**
     * Main-thread handler that schedules binding attempts; callers remove pending
     * WHAT_BINDINGDEVICE messages first, so at most one attempt is queued.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops every message unless the inherited notOnDestroy flag is set.
            if (!notOnDestroy) {
                return;
            }

            if (msg.what == WHAT_BINDINGDEVICE) {// 绑定设备;
                // count only goes up while isConfig is false.
                if (!isConfig){
                    count++;
                }

                if (notOnDestroy){
                    // After more than 10 counted rounds, gives up with the QR code as the gateway
                    // id.
                    if (count > 10){
                        Bundle bundle = new Bundle();
                        bundle.putString("gatewayId", mQrCode);
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                        return;
                    }
                    // The countdown has already ended, so no further request is made.
                    if (rippleAnimationIsFinish){
                        Bundle bundle = new Bundle();
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                        return;
                    }
                    if (count > 15){
                        Bundle bundle = new Bundle();
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                        return;
                    }

                    // The request's callbacks either end the flow or queue the next attempt 2 s
                    // later.
                    bindingDevice();
                }
            }else if (msg.what == WHAT_TCP_FAIL){
                Bundle bundle = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class,bundle);
            }
        };
    };

    /**
     * Clearing isExit here means that two back presses must come within 2 s to leave the screen.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device_new;
    }

    @Override
    protected void initData() {
        // Built once here; showPop replaces it, and onItemClick matches clicks by identity against
        // the current instance.
        cameraAlerView = new AlertView(getString(R.string.prompt), getString(R.string.opened_ACCESS_COARSE_LOCATION), null, null,
                new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this maximum, progress is counted in elapsed milliseconds.
        mProgressBar.setMax((int)THREE_MINUTES);
        binding_step_tv.setText(R.string.binding_ap_step_01);
        // The extras must be read before LinkTask runs, since the task uses mSSId, mWifi_Pwd and
        // mQrCode.
        initBundleData();
        serachint_hint.setText("Please check if the thermostat has a rectangular dotted line");
        serachint_hint.setVisibility(View.INVISIBLE);
        networkHelp = new NetworkHelp();
        init();

        int type = MyApplication.device_index;
    }

    @Override
    protected void onResume() {
        // Runs on every resume; startSmartLink's flags decide whether anything starts.
        super.onResume();
        //开启屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // apConfig
        startSmartLink();
    }

    @Override
    protected void onDestroy() {

        // cancel(true) interrupts the task so that its results are not handled after the screen is
        // gone.
        if (linkTask != null) {
            linkTask.cancel(true);
            linkTask = null;
        }
        mIsConncting = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops the timer and drops queued binding messages, so no request fires after
        // destruction.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        // Ticks once a second for three minutes, then calls onFinish.
        myCount = new MyCount(THREE_MINUTES, 1000);
        myCount.start();
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSSId = bundle.getString("SSId");// 已配置的SSID号码
            mWifi_Pwd = bundle.getString("wifi_pwd");// 已配置的wifi密码
            apSsidPrefix = bundle.getString("AP_SSID");
            // Only the QR code has a default of empty; the other extras can be null if they are
            // absent.
            mQrCode = bundle.getString("QR_Code", "");// 设备条形码
        }
        LogUtil.i("dev_one", "二维码数字===" + mQrCode+"=="+mSSId);
    }

    private void startSmartLink() {
        if (!mIsConncting) {
            try {
                // On the first resume the exchange with the device runs. After that, a resume only
                // restarts binding with a 1 s delay.
                if (!isSetWifiComplete){
                    linkTask = new LinkTask();
                    linkTask.execute();
                }else{
                    binding_step_tv.setText(R.string.binding_ap_step_03);
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the HTTP exchange with the device off the main thread. Its published states update the
     * step text, and its result decides whether binding starts.
     */
    class LinkTask extends AsyncTask<Void, LinkingState, LinkingState> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LinkingState doInBackground(Void... params) {
            mIsConncting = true;
            // When the phone is not on an SSID containing "thermostat", the task returns AP_FOUND.
            // onPostExecute treats that as a failure with error code 2.
            if (!NetUtils.getCurentWifiSSID(ApSearchDeviceNewActivity.this).contains("thermostat")) {
                publishProgress(LinkingState.AP_FOUND);
                return LinkingState.AP_FOUND;
            }

            publishProgress(LinkingState.AP_FOUND);
            String b_ssid = NetUtils.getCurentWifiSSID(getApplicationContext());
            if (b_ssid!=null){
                // Takes the MAC from the SSID only when splitting on "_" gives exactly two parts
                // and the second has 12 characters. For example, thermostat_a1b2c3d4e5f6 gives
                // A1B2C3D4E5F6.
                String[] split = b_ssid.split("_");
                if (split!=null&&split.length==2){
                    if (split[1].length()==12){
                        deviceMac = split[1].toUpperCase();
                    }
                }
            }
            publishProgress(LinkingState.AP_CONNECTED);
            // index 1 selects the device's plain page set and index 2 the pages with the _en
            // suffix.
            String URL = "http://10.10.100.254/status.html";
            int index = 1;
            if(MyApplication.device_index == 1){
                // For device_index 1 and a QR code longer than 4 characters, the first two pairs
                // of characters are swapped and parsed. For example, "3721..." becomes "2137",
                // which is at most 2137 and selects the _en pages. A parse failure keeps the
                // defaults.
                if (mQrCode != null&&mQrCode.length()>4){
                    try {
                        String sb = mQrCode.substring(2, 4) + mQrCode.substring(0, 2);
                        int i = Integer.parseInt(sb);
                        if (i <= 2137){
                            URL = "http://10.10.100.254/status_en.html";
                            index = 2;
                        }
                    }catch (Exception e){
                    }

                }
            }

            // If the chosen status page fails, the other page set is tried, and index changes only
            // if that one answers. If both fail, the task goes on with the first index.
            if (!MyApLinkConfigLinkResponse.getApConfig(URL, "http://10.10.100.254/")) {
                if (index == 1) {
                    if(MyApLinkConfigLinkResponse.getApConfig("http://10.10.100.254/status_en.html", "http://10.10.100.254/")){
                        index = 2;
                    }
                } else {
                    if(MyApLinkConfigLinkResponse.getApConfig("http://10.10.100.254/status.html", "http://10.10.100.254/")){
                        index = 1;
                    }
                }
            }

            // Form body for the index 1 path: URL-encoded UTF-8 SSID and key, STA mode and a
            // restart_time of 2000, all in one post.
            StringBuffer sb = new StringBuffer();
            String sta_setting_ssid_en = null,sta_setting_wpakey_en = "";
            try {
                sta_setting_ssid_en = URLEncoder.encode(mSSId, "utf-8");
                sta_setting_wpakey_en = URLEncoder.encode(mWifi_Pwd, "utf-8");
                sb.append("sta_setting_ssid").append("=").append(sta_setting_ssid_en).append("&").append("sta_setting_wpakey").append("=").append(sta_setting_wpakey_en).append("&").
                        append("wifi_mode").append("=").append("STA").append("&").append("restart_time").append("=").append("2000");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // 发送WiFi信息
            publishProgress(LinkingState.AP_SEND_WIFI_DEVICE);
            // The _en path needs three posts in order: set STA mode, then send the SSID and key,
            // then send the restart command. Any failure returns AP_NOT_SEND_WIFI_DEVICE; a
            // failure of the last post returns without publishing progress.
            if(index == 2){
                if (!MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd_en.html", "http://10.10.100.254/select_en.html", new StringBuffer().append("wifi_mode").append("=").append("STA"))) {
                    publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                    return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                }else{
                    if (!MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd_en.html", "http://10.10.100.254/wireless_en.html",
                            new StringBuffer().append("sta_setting_ssid").append("=").append(sta_setting_ssid_en).append("&").append("sta_setting_wpakey").append("=").append(sta_setting_wpakey_en))) {
                        publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                        return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                    }else{
                        if (!MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/success_en.html", "http://10.10.100.254/do_cmd_en.html",
                                new StringBuffer().append("HF_PROCESS_CMD").append("=").append("RESTART"))) {
                            return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                        }
                    }
                }
            }else{
                // Sends the whole body from sb in a single post.
                if (!MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd.html", "http://10.10.100.254/status.html", sb)) {
                    publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                    return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                }
            }

            publishProgress(LinkingState.AP_SEND_WIFI_DEVICE);
            // Starts the AP binding counter at 0, so the first attempt counts as 1.
            apBindingDeviceCount = 0;
            return LinkingState.AP_SEND_WIFI_DEVICE;
        }

        /**
         * 反馈界面信息;
         */
        @Override
        protected void onProgressUpdate(LinkingState... values) {
            // Only AP_SEND_WIFI_DEVICE changes the text; the other states are published without
            // any visible effect.
            if (null != values && values.length == 1) {
                if (LinkingState.AP_SEND_WIFI_DEVICE == values[0]) {
                    binding_step_tv.setText(R.string.binding_ap_step_02);
                }
            }
        }

        @Override
        protected void onPostExecute(LinkingState result) {
            // Set before the result is checked, so even a failed exchange keeps later resumes from
            // repeating it. The saved AP network matching apSsidPrefix is then removed.
            isSetWifiComplete = true;
            ApLinkWiFiUtil.getInstance(ApSearchDeviceNewActivity.this).removeWiFi(apSsidPrefix);
            switch (result) {
                case AP_SEND_WIFI_DEVICE://发送成功;
                    binding_step_tv.setText(R.string.binding_ap_step_03);
                    // The first binding attempt is made 4 s after the credentials were sent.
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 4000);
                    break;
                default:
                    // Every other result, including AP_FOUND, leads to the failure screen with
                    // error code 2.
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 2);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    break;
            }
        }
    }


    /**
     * Relies on myCount having been created by init in onCreate.
     */
    private void cancelCountDown() {
        myCount.cancel();
        handler.removeMessages(WHAT_TCP_FAIL);
        handler.removeMessages(WHAT_BINDINGDEVICE);
    }

    private void SearchDeviceFinish(Class cls, Bundle bundle) {
        // When the QR code is not 12 characters and a MAC is known, the MAC replaces any gatewayId
        // already in the bundle.
        if (mQrCode == null || mQrCode.length() != 12) {
            if (deviceMac != null && deviceMac.length() == 12) {
                bundle.putString("gatewayId", deviceMac);
            }
        }

        if (notOnDestroy) {
            // With a known MAC and no error_code yet, error_code 4 is added, whichever screen cls
            // is, success included.
            if (deviceMac != null && deviceMac.length() == 12 && bundle != null) {
                if (bundle.getInt("error_code", -1) == -1) {
                    bundle.putInt("error_code", 4);
                }
            }
            // The next screen opens only while notOnDestroy holds, but this screen finishes in
            // every case.
            openActivity(cls, bundle);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and is consumed; a second press within 2 s goes to
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (!isExit) {
                isExit = true;
                showToast(R.string.search_prompt_exit);
                mHandler.sendEmptyMessageDelayed(0, 2000);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 计时器
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isSuccess) {
                int smst = (int) millisUntilFinished;
                // Gives the elapsed milliseconds. For example, 120000 remaining gives 60000, one
                // third of the bar.
                time = (int) ((THREE_MINUTES - smst) * THREE_MINUTES / THREE_MINUTES);
                mProgressBar.setProgress(time);
            }
        }

        @Override
        public void onFinish() {
            // Set before finishing so that callbacks still in flight also take the failure branch.
            rippleAnimationIsFinish = true;
            LogUtil.i("dev_one",getClass().getSimpleName()+"---onFinish");
            Bundle bundle = new Bundle();
            bundle.putString("gatewayId", mQrCode);
            SearchDeviceFinish(ConnectFailureActivity.class, bundle);
        }
    }

    public void setBackgroundResources(ImageView view, int resources){
        view.setBackgroundResource(resources);
    }

    /**
     * 绑定设备;
     */
    public void bindingDevice() {
        // token and user_id come from the base activity.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        // A 10-character QR code is sent as a barcode padded with "00", for example 1234567890
        // becomes 123456789000. Any other code is bound in AP mode, using the MAC when one is
        // known.
        if (mQrCode != null && mQrCode.length() == 10) {
            map.put("barcode", mQrCode + "00");
        } else {
            map.put("ap", "ap");
            apBindingDeviceCount = apBindingDeviceCount + 1;
            String curentWifiSSID = NetUtils.getCurentWifiSSID(this);
            LogUtil.e("dev_two","apbindDeviceCount:"+apBindingDeviceCount+",ssid:"+curentWifiSSID);
            // From the 51st attempt on, each attempt shows the manual-connect message when the
            // phone is not on mSSId and hides it when it is.
            if (apBindingDeviceCount>50){
                if (!(mSSId.equals(curentWifiSSID))){
                    ap_error.setVisibility(View.VISIBLE);
                    ap_error.setText("Unable to connect to WIFI '"+mSSId+"', please connect manually, please do not leave this page.");
                }else {
                    ap_error.setVisibility(View.INVISIBLE);
                }
            }
            if (deviceMac.length() == 12) {
                map.put("mac", deviceMac);
            }
        }
        // Sends the phone's local time in its default time zone, in the form yyyy/MM/dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String format = sdf.format(new Date());
        map.put("localDate",format);
        // Request code 501 routes the reply to the three callbacks below.
        networkHelp.requestNet("https://thermo-cloud.example/centro/bindingDevice", map, this, BaseMessage.class, 501, false, "");
    }

    @Override
    public void onSuccessful(Object result, int requestCode, boolean isFromMem, Object extra) {
        if (requestCode == 501) {//绑定接口
            BaseMessage baseMessage = (BaseMessage) result;
            // Binding succeeded: the screen shows step 4 and goes to the success screen, passing
            // the QR code and the in_SearchDeviceActivity extra from the incoming intent.
            if (baseMessage.isStatus()) {
                Bundle bundle = new Bundle();
                binding_step_tv.setText(R.string.binding_ap_step_04);
                bundle.putString("gatewayId", mQrCode);
                String stringExtra = getIntent().getStringExtra("in_SearchDeviceActivity");
                bundle.putString("in_SearchDeviceActivity", stringExtra);
                SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
            } else {
                // Once the countdown has ended, any rejection is final.
                if (rippleAnimationIsFinish){
                    Bundle bundle = new Bundle();
                    bundle.putString("gatewayId", mQrCode);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    return;
                }

                // Error 22 leads to failure code 1. Error 23 opens the dialog and queues no retry.
                // Error 24 goes to the success screen with UpdateWiFi set. Any other error retries
                // after 2 s.
                if (baseMessage.getError_code() == 22){
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code",1);
                    SearchDeviceFinish(ConnectFailureActivity.class,bundle);
                    return;
                } else if (baseMessage.getError_code() == 23){
                    showPop();
                } else if (baseMessage.getError_code() == 24){
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("UpdateWiFi", true);
                    String stringExtra = getIntent().getStringExtra("in_SearchDeviceActivity");
                    bundle.putString("in_SearchDeviceActivity", stringExtra);
                    SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
                }else {
                    handler.removeMessages(WHAT_BINDINGDEVICE);
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
                }
            }
        }
    }

    @Override
    public void onNotData(int requestCode, boolean isFromMem, Object extra) {
        if (requestCode == 501) {
            // When there is no data, the same rule applies as for a rejection: fail after the
            // countdown, otherwise retry in 2 s.
            if (rippleAnimationIsFinish){
                Bundle bundle = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            }else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }
        }
    }

    @Override
    public void onError(int exceptionCode, String excetionMessage, int requestCode, boolean isFromMem, Object extra) {
        // Network errors are treated like an empty reply.
        if (requestCode == 501){
            if (rippleAnimationIsFinish){
                Bundle bundle = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            }else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // A position of -1 is not handled; any other position on the current dialog ends the flow
        // with failure code 2.
        if (o == cameraAlerView && position != -1){
            Bundle bundle = new Bundle();
            bundle.putInt("error_code",2);
            SearchDeviceFinish(ConnectFailureActivity.class,bundle);
            if (cameraAlerView.isShowing()){
                cameraAlerView.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog when the screen is no longer visible.
        if (cameraAlerView != null && cameraAlerView.isShowing()){
            cameraAlerView.dismiss();
        }
    }
    public void showPop() {
        if (cameraAlerView != null && cameraAlerView.isShowing()) {
            cameraAlerView.dismiss();
        }
        // The new dialog keeps this activity as its listener, and storing it in cameraAlerView
        // lets onItemClick recognise it.
        cameraAlerView = new AlertView(null, "Other users have been bound to the device", null, null,
                new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this,20,20,20,18);
        cameraAlerView.show();
    }
}
