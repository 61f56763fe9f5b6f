/*
 * Runs the device search screen: it starts a multicast SmartLink broadcast of the Wi-Fi name and
 * password taken from the launching intent, and shows a three-minute countdown with ripple and
 * frame animations. Meanwhile it keeps posting a binding request to the backend until the request
 * succeeds, fails with a known error code, or the countdown ends. SmartLink callbacks are posted
 * to mViewHandler; there they record the device MAC and schedule WHAT_BINDINGDEVICE on handler,
 * which calls bindingDevice, and each network callback either leaves the screen or schedules
 * another attempt. When no code was scanned, LocalBroadcastReceiver can supply a pushed gateway
 * ID. Every exit goes through SearchDeviceFinish, and onDestroy stops the linker, the timer and
 * pending messages.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.WifiUtils;
import cn.com.zenderix.homes.view.RippleBackgroundView;
import cn.com.zenderix.homes.view.SearchProgressView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 搜索设备添加页面
 */
public class SearchDeviceActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnSmartLinkListener {

    /**
     * Countdown length in milliseconds (180000); also the divisor that turns remaining time into a
     * progress value in MyCount.onTick.
     */
    private static final long THREE_MINUTES = 3 * 60 * 1000;
    ImageView mCenterImage;
    SearchProgressView mSearchView;
    RippleBackgroundView mPippleBackgroundView;

    WifiUtils mWifiUtils;
    AlertView cameraAlerView;

    boolean isSuccess = false;
    /**
     * Set by MyCount.onFinish; from then on a failed or pending binding attempt goes to the
     * failure screen instead of retrying.
     */
    boolean rippleAnimationIsFinish;
    float time = 0;
    private String mSSId = "";// 连接需要的wifi名称
    private String mWifi_Pwd = ""; // 连接需要的wifi密码
    private String device_type = "03";
    /**
     * Empty when no code was scanned; then bindingDevice sends the MAC, and the receiver may fill
     * this field from a pushed gateway ID.
     */
    private volatile String mQrCode = ""; //二维码
    /**
     * Keeps startSmartLink from starting twice; set after a successful start and cleared on
     * completion, timeout and destroy.
     */
    private boolean mIsConncting = false;
    /**
     * Set once a module links or linking times out; the receiver ignores pushed gateway IDs until
     * then.
     */
    private boolean isCompleted = false;
    /**
     * MAC reported by onLinked; only a 12-character value is used as a gateway ID or as a reason
     * to bind.
     */
    private String deviceMac = "";
    private BroadcastReceiver mWifiChangedReceiver;
    /**
     * Read from the intent in onResume; in AP mode the first binding attempt is forced after 6 s
     * and, below Android 8.0, the hotspot is closed on destroy.
     */
    boolean isAp = false;
    private boolean isConnected = false;
    int count = 0;
    private AnimationDrawable animDrawable;
    private MyCount myCount;
    private NetworkHelp networkHelp;
    private static final int WHAT_BINDINGDEVICE = 101;
    private static final int WHAT_TCP_FAIL = 102;
    /**
     * Static, so the double-back-press state is shared by all instances; mHandler resets it 2 s
     * after the first press.
     */
    private static boolean isExit = false;
    boolean isConfig = true;

    /**
     * Each WHAT_BINDINGDEVICE message is one binding attempt unless a limit or the ended countdown
     * sends the user to the failure screen; WHAT_TCP_FAIL goes straight to failure.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages that arrive once notOnDestroy is false are dropped, so nothing navigates
            // from a finished screen.
            if (!notOnDestroy) {
                return;
            }
            if (msg.what == WHAT_BINDINGDEVICE) {
                if (!isConfig) {
                    count++;
                }
                if (notOnDestroy) {
                    // After more than 10 counted attempts the failure screen gets the scanned code
                    // as gatewayId; count only grows while isConfig is false.
                    if (count > 10) {
                        Bundle extras = new Bundle();
                        extras.putString("gatewayId", mQrCode);
                        SearchDeviceFinish(ConnectFailureActivity.class, extras);
                        return;
                    }
                    // Once the countdown has ended, the failure screen opens with no gatewayId
                    // unless SearchDeviceFinish adds a 12-character MAC.
                    if (rippleAnimationIsFinish || count > 15) {
                        Bundle extras = new Bundle();
                        SearchDeviceFinish(ConnectFailureActivity.class, extras);
                        return;
                    }
                    bindingDevice();
                }
            } else if (msg.what == WHAT_TCP_FAIL) {
                Bundle extras = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class, extras);
            }
        }
    };
    /**
     * Used to run SmartLink callback work on the thread that created the activity, where the other
     * fields are read.
     */
    protected Handler mViewHandler = new Handler();
    protected ISmartLinker mSnifferSmartLinker;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiUtils = new WifiUtils(this);
        initBundleData();
        // Mix type is 2 for device_index 0, 2 or 3 and 1 otherwise; e.g. index 1 gives 1, and
        // onResume may still switch it to 2 for device_type 20.
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        int mixType = 1;
        if (MyApplication.device_index == 3 || MyApplication.device_index == 2 || MyApplication.device_index == 0) {
            mixType = 2;
        }
        ((MulticastSmartLinker) mSnifferSmartLinker).setMixType(mixType);
        networkHelp = new NetworkHelp();
        init();
    }

    @Override
    protected void initData() {
        // The alert's single button leads to onItemClick, which restarts SmartLink.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

        String title = getString(R.string.prompt);
        String msg = getString(R.string.opened_ACCESS_COARSE_LOCATION);
        cameraAlerView = new AlertView(title, msg, null, null, new String[]{getString(R.string.how_config_ok)},
                SearchDeviceActivity.this, AlertView.Style.Alert, this);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("");
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while searching; onDestroy clears the flag.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isAp = getIntent().getBooleanExtra("ap_config", false);
        if (isAp) {
            //AP配置要求搜索动画执行6秒
            handler.removeMessages(WHAT_BINDINGDEVICE);
            handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 6000);
        }
        if (getIntent().getIntExtra("device_type", 0) == 20) {
            ((MulticastSmartLinker) mSnifferSmartLinker).setMixType(2);
        }
        // Called on every resume, but it does nothing while a link is already running.
        startSmartLink();
    }

    @Override
    protected void onDestroy() {
        // The linker is stopped and the listener detached so no callback posts work after the
        // activity is gone; cancelCountDown then drops pending messages.
        if (mSnifferSmartLinker.isSmartLinking()) {
            mSnifferSmartLinker.stop();
        }
        mIsConncting = false;
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelCountDown();
        // The hotspot is closed only below Android 8.0.
        if (isAp && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (mWifiUtils.isWifiApEnabled()) {
                mWifiUtils.closeWifiHotspot();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        // animDrawable must be assigned before MyCount is built, because the MyCount constructor
        // starts it.
        mSearchView.setScale(mSearchView.getLayoutParams().width, mSearchView.getLayoutParams().height);
        setBackgroundResources(mCenterImage, R.drawable.wifi_list_slow_anim);
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        myCount = new MyCount(THREE_MINUTES, 1000);
        myCount.start();
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; SSId and wifi_pwd may come back null, and QR_Code defaults
        // to an empty string.
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        mQrCode = bundle.getString("QR_Code", "");//二维码
        LogUtil.i("appdebug", "二维码数字===" + mQrCode + "==" + mSSId);
    }

    private void startSmartLink() {
        if (!mIsConncting) {
            // If start throws, mIsConncting stays false, so a later resume or the alert button can
            // retry.
            try {
                mSnifferSmartLinker.setOnSmartLinkListener(SearchDeviceActivity.this);
                mSnifferSmartLinker.setOthers("");
                mSnifferSmartLinker.start(getApplicationContext(), mWifi_Pwd, mSSId);
                mIsConncting = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 取消倒计时
    private void cancelCountDown() {
        // Stops both animations and the timer, and removes both message kinds so no attempt or
        // failure fires afterward.
        if (animDrawable.isRunning()) {
            //停止动画
            animDrawable.stop();
        }
        mPippleBackgroundView.stopRippleAnimation();
        myCount.cancel();
        handler.removeMessages(WHAT_TCP_FAIL);
        handler.removeMessages(WHAT_BINDINGDEVICE);
    }

    // 搜索设备页面完成跳转
    private void SearchDeviceFinish(Class<?> clazz, Bundle extras) {
        // A 12-character MAC replaces gatewayId when the code is not 12 characters long; e.g. an
        // empty code with a 12-character MAC sends the MAC. Every caller passes a non-null Bundle.
        mSearchView.setAngle(0);
        if ((mQrCode == null || mQrCode.length() != 12) && deviceMac != null && deviceMac.length() == 12) {
            extras.putString("gatewayId", deviceMac);
        }
        if (notOnDestroy) {
            // With a 12-character MAC, error_code defaults to 4 unless the caller set one; a
            // caller's 1 or 2 is kept.
            if (deviceMac != null && deviceMac.length() == 12) {
                if (extras != null && extras.getInt("error_code", -1) == -1) {
                    extras.putInt("error_code", 4);
                }
            }
            // Opening the next screen is skipped after destroy, but finish always runs.
            openActivity(clazz, extras);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only shows a toast; a second press within 2 s does the normal back
        // action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                showToast(R.string.search_prompt_exit);
                mHandler.sendEmptyMessageDelayed(0, 2000);
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setBackgroundResources(ImageView imageView, int resource) {
        imageView.setBackgroundResource(resource);
    }

    public void bindingDevice() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        // The MAC is sent when mQrCode is null or empty.
        if (mQrCode != null && mQrCode.length() > 0) {
            // The suffix makes a 10-character gateway ID 12 characters long.
            map.put("barcode", mQrCode + "00");
        } else {
            map.put("mac", deviceMac);
        }
        // Today's local wall-clock year to minute is set on a GMT+8 calendar, so the millis read
        // that time as GMT+8; e.g. 10:30 local gives the instant 02:30 UTC. Seconds and
        // milliseconds are left at the current values.
        Calendar curDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        //设置年 月 日 时 分
        calendar.set(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH),
                curDate.get(Calendar.DATE), curDate.get(Calendar.HOUR_OF_DAY), curDate.get(Calendar.MINUTE));
        map.put("localTime", calendar.getTimeInMillis() + "");
        // Request code 501 is the one the callbacks below check for.
        networkHelp.requestNet("https://backend.example/centro/bindingDevice", map, this, BaseMessage.class, 501, false, "");
    }

    @Override
    public void onSuccessful(Object result, int requestCode, boolean isCache, Object successObj) {
        if (requestCode == 501) {
            BaseMessage bindingDevice = (BaseMessage) result;
            if (bindingDevice.isStatus()) {// 绑定成功
                Bundle extras = new Bundle();
                extras.putString("gatewayId", mQrCode);
                extras.putString("in_SearchDeviceActivity", getIntent().getStringExtra("in_SearchDeviceActivity"));
                // A message that starts with "02" switches the type from the default "03".
                if (bindingDevice.getMessage() != null && bindingDevice.getMessage().startsWith("02")) {
                    device_type = "02";
                }
                extras.putString("device_type", device_type);
                SearchDeviceFinish(ConnectSuccessActivity.class, extras);
                return;
            } else {// 绑定失败
                // After the countdown ends, any failure goes to the failure screen with the
                // scanned code.
                if (rippleAnimationIsFinish) {//波纹动画执行完毕
                    Bundle extras = new Bundle();
                    extras.putString("gatewayId", mQrCode);
                    SearchDeviceFinish(ConnectFailureActivity.class, extras);
                    return;
                }
                // Server codes map onto the failure screen's codes: 22 becomes 1 and 23 becomes 2;
                // 24 goes to the success screen with UpdateWiFi set.
                if (bindingDevice.getError_code() == 22) {//绑定失败时将对应的错误码传递给连接失败页面
                    Bundle extras = new Bundle();
                    extras.putInt("error_code", 1);
                    SearchDeviceFinish(ConnectFailureActivity.class, extras);
                    return;
                }
                if (bindingDevice.getError_code() == 23) {
                    Bundle extras = new Bundle();
                    extras.putInt("error_code", 2);
                    SearchDeviceFinish(ConnectFailureActivity.class, extras);
                    return;
                }
                if (bindingDevice.getError_code() == 24) {//绑定成功，但是tcp连接不上，让去更新wifi信息
                    Bundle extras = new Bundle();
                    extras.putBoolean("UpdateWiFi", true);
                    extras.putString("in_SearchDeviceActivity", getIntent().getStringExtra("in_SearchDeviceActivity"));
                    if (bindingDevice.getMessage() != null && bindingDevice.getMessage().startsWith("02")) {
                        device_type = "02";
                    }
                    extras.putString("device_type", device_type);
                    SearchDeviceFinish(ConnectSuccessActivity.class, extras);
                    return;
                }
                // Any other failure retries in 2 s, replacing any attempt already pending.
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }

        }
    }

    @Override
    public void onNotData(int requestCode, boolean isCache, Object successObj) {
        if (requestCode == 501) {
            // 绑定失败
            if (rippleAnimationIsFinish) {//波纹动画执行完毕
                Bundle extras = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class, extras);
                return;
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message, int requestCode, boolean isCache, Object errorObj) {
        if (requestCode == 501) {
            // 绑定失败
            if (rippleAnimationIsFinish) {//波纹动画执行完毕
                Bundle extras = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class, extras);
                return;
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == cameraAlerView) {
            // Any button other than position -1 restarts SmartLink and closes the alert.
            if (position != -1) {
                startSmartLink();
                if (cameraAlerView.isShowing())
                    cameraAlerView.dismiss();
            }

        }
    }

    @Override
    public void onLinked(final SmartLinkedModule module) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on mViewHandler, so the receiver and onCompleted read deviceMac and
                // isCompleted on the same thread.
                deviceMac = module.getMac();
                isCompleted = true;
            }
        });
    }

    @Override
    public void onCompleted() {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {

                mIsConncting = false;
                // With no code and no 12-character MAC there is nothing to bind yet, so only the
                // 60 s failure is armed; deviceMac starts as "", so length() is safe unless
                // onLinked stored null.
                if ((mQrCode == null || mQrCode.length() == 0) && deviceMac.length() != 12) {
                    handler.sendEmptyMessageDelayed(WHAT_TCP_FAIL, 60000);
                    return;
                }
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);

            }
        });
    }

    @Override
    public void onTimeOut() {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // On timeout, a binding attempt runs at once whatever is known.
                isCompleted = true;
                mIsConncting = false;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 0);
            }
        });
    }

    /**
     * Acts only while isRuning and only when no code was scanned, and accepts a type "F" push
     * whose gatewayId has 10 characters once linking has finished.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            if ("cn.com.zenderix.home.tcp.updata".equals(intent.getAction())) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (("").equals(mQrCode) || mQrCode == null) {
                    if (bundle != null) {
                        String message_type = bundle.getString("message_type");
                        if (message_type != null && message_type.equals("F")) {
                            String gatewayId = bundle.getString("gatewayId");
                            if (gatewayId != null && gatewayId.length() == 10 && notOnDestroy && isCompleted) {//收到服务器推送的10位设备ID
                                String TCP_Device_Mac = bundle.getString("TCP_Device_Mac");
                                String deviceType = bundle.getString("device_type");
                                // With no TCP_Device_Mac the device goes straight to the success
                                // screen with UpdateWiFi; otherwise the pushed ID is adopted and
                                // bound at once.
                                if (TCP_Device_Mac == null) {
                                    Bundle extras = new Bundle();
                                    extras.putString("gatewayId", gatewayId);
                                    mQrCode = gatewayId;
                                    extras.putBoolean("UpdateWiFi", true);
                                    extras.putString("in_SearchDeviceActivity", getIntent().getStringExtra("in_SearchDeviceActivity"));
                                    extras.putString("device_type", deviceType);
                                    SearchDeviceFinish(ConnectSuccessActivity.class, extras);
                                    return;
                                }
                                mQrCode = gatewayId;
                                // The pending 60 s failure is cancelled because a gateway ID is
                                // now known.
                                handler.removeMessages(WHAT_TCP_FAIL);
                                handler.removeMessages(WHAT_BINDINGDEVICE);
                                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 0);

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Its only job is to reset isExit after the delayed message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * The constructor starts both animations, so init must assign animDrawable first.
     */
    public class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mPippleBackgroundView.startRippleAnimation();
            animDrawable.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i("appdebug", this.getClass().getSimpleName() + "---onTick");
            if (!isSuccess) {
                // Remaining time as a percentage; e.g. 90000 ms left gives 90000*100/180000 =
                // 50.0.
                time = millisUntilFinished * 100.0F / THREE_MINUTES;
                mSearchView.setAngle(time);
            }
        }

        @Override
        public void onFinish() {
            // Marks the countdown as over so any late network callback ends on the failure screen
            // instead of retrying.
            rippleAnimationIsFinish = true;
            LogUtil.i("appdebug", this.getClass().getSimpleName() + "---onFinish");
            Bundle extras = new Bundle();
            extras.putString("gatewayId", mQrCode);
            SearchDeviceFinish(ConnectFailureActivity.class, extras);
        }
    }

}
