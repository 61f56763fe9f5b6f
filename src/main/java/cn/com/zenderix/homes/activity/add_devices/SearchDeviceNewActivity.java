/*
 * Drives provisioning of a new device. On resume it sends the Wi-Fi SSID and password to the
 * device through a multicast smart-link session, while a three-minute countdown fills the progress
 * bar. When the link completes or times out, the activity posts binding requests for the device,
 * by QR barcode or by the reported MAC, through WHAT_BINDINGDEVICE messages, and retries every two
 * seconds after a failed reply. A local broadcast carrying a gateway id can also start binding or
 * go straight to success. Each outcome passes through SearchDeviceFinish; when the countdown ends
 * it forces the failure screen.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.WifiUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SearchDeviceNewActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnSmartLinkListener {
    /**
     * Handler message codes: WHAT_BINDINGDEVICE runs one binding attempt, and WHAT_TCP_FAIL ends
     * on the failure screen.
     */
    private final static int WHAT_BINDINGDEVICE = 101;
    private final static int WHAT_TCP_FAIL = 102;

    @BindView(R.id.binding_step_pro)
    ProgressBar mProgressBar;
    @BindView(R.id.binding_step_tv)
    TextView binding_step_tv;
    @BindView(R.id.serachint_hint)
    TextView serachint_hint;

    /**
     * Static, so it is shared by every instance: the first back press sets it and mHandler clears
     * it two seconds later, so only a second press within that window leaves.
     */
    private static boolean isExit = false;
    /**
     * Set by the countdown's onFinish; from then on, non-success replies and network failures go
     * to the failure screen instead of retrying.
     */
    boolean rippleAnimationIsFinish;
    /**
     * 3分钟倒计时
     **/
    private final static long THREE_MINUTES = 60 * 1000 * 3;
    private MyCount myCount;
    int time = 0;
    boolean isSuccess = false;

    WifiUtils mWifiUtils;
    private BroadcastReceiver mWifiChangedReceiver;

    private NetworkHelp networkHelp;
    /**
     * Both come from the intent extras and are handed to the smart linker's start call.
     */
    private String mSSId = "", mWifi_Pwd = "";
    /**
     * Stays "03" unless a binding reply message starts with "02"; the value is passed on to the
     * success screen.
     */
    private String device_type = "03";
    /**
     * Starts as the QR_Code extra, possibly empty, and the receiver may replace it with a pushed
     * gateway id; a length of 10 selects barcode binding, and a length of 12 stops
     * SearchDeviceFinish substituting the MAC.
     */
    private volatile String mQrCode = "";
    /**
     * Guards startSmartLink so onResume does not restart a running session; completion, timeout
     * and onDestroy clear it.
     */
    private boolean mIsConncting = false;
    /**
     * Set by onLinked or onTimeOut; the broadcast receiver ignores gateway pushes until then.
     */
    private boolean isCompleted = false;
    /**
     * MAC reported by onLinked, empty until then; a 12-character value selects MAC-based binding
     * and can become the gatewayId in SearchDeviceFinish.
     */
    private String deviceMac = "";
    private boolean isConnected = false;
    protected ISmartLinker mSnifferSmartLinker;

    /**
     * Binding-attempt counter, incremented only while isConfig is false; once it passes 10 the
     * handler gives up.
     */
    int count = 0;
    boolean isConfig = true;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after teardown are dropped.
            if (!notOnDestroy) {
                return;
            }
            if (msg.what == WHAT_BINDINGDEVICE) {
                if (!isConfig) {
                    count++;
                }
                if (notOnDestroy) {
                    // For example, at count 11 the failure screen opens with the QR code as
                    // gatewayId; otherwise, while the countdown still runs, another request is
                    // sent; after it ends, failure opens without a gatewayId.
                    if (count > 10) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gatewayId", mQrCode);
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    } else if (!rippleAnimationIsFinish && count <= 15) {
                        bindingDevice();
                    } else {
                        Bundle bundle = new Bundle();
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    }
                }
            } else if (msg.what == WHAT_TCP_FAIL) {
                Bundle bundle = new Bundle();
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            }
        }
    };
    /**
     * Handler on the main looper, used to move smart-link callbacks onto the UI thread.
     */
    protected Handler mViewHandler = new Handler();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device_new;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The range is in milliseconds, matching the elapsed time that onTick writes.
        mProgressBar.setMax((int) THREE_MINUTES);
        mWifiUtils = new WifiUtils(this);
        // device_index picks the hint text; any other value keeps the layout's text.
        if (MyApplication.device_index == 3) {
            serachint_hint.setText("Please check if the indicator on the right side of the thermostat is blinking.");
        } else if (MyApplication.device_index == 0) {
            serachint_hint.setText(R.string.checkBlue_light_rtp6);
        }

        // Must run before the mixType choice below, which reads mQrCode.
        initBundleData();
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        // 根据二维码前四位（字节交换后）选择 mixType
        int mixType = 1;
        // For device_index 1 the first two character pairs are swapped and parsed as a decimal,
        // e.g. "1234..." gives "3412", which is above 2137, so mix type 2; a non-numeric prefix
        // keeps 1. Other device types always use 2.
        if (MyApplication.device_index == 1) {
            if (mQrCode != null && mQrCode.length() > 4) {
                try {
                    String type = mQrCode.substring(2, 4) + mQrCode.substring(0, 2);
                    if (Integer.parseInt(type) > 2137) {
                        mixType = 2;
                    }
                } catch (Exception e) {
                }
            }
        } else {
            mixType = 2;
        }
        ((MulticastSmartLinker) mSnifferSmartLinker).setMixType(mixType);

        networkHelp = new NetworkHelp();
        // Starts the countdown at creation, before onResume starts the smart link.
        init();
    }

    @Override
    protected void initData() {
        // Creates the receiver held in the inherited mLocalBroadcastReceiver field.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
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
        // Keeps the screen on during provisioning; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startSmartLink();
    }

    @Override
    protected void onDestroy() {
        // Stops the session and detaches the listener so no callback reaches the destroyed
        // activity, then cancels the timer and pending messages.
        if (mSnifferSmartLinker.isSmartLinking()) {
            mSnifferSmartLinker.stop();
        }
        mIsConncting = false;
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        /**开始倒计时*/
        myCount = new MyCount(THREE_MINUTES, 1000);
        myCount.start();
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; QR_Code defaults to an empty string.
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        mQrCode = bundle.getString("QR_Code", "");
        LogUtil.i("liangming", "二维码数字===" + mQrCode + "==" + mSSId);
    }

    private void startSmartLink() {
        if (!mIsConncting) {
            try {
                // The listener is registered before start so that callbacks reach this activity;
                // if start throws, mIsConncting stays false and the next onResume tries again.
                mSnifferSmartLinker.setOnSmartLinkListener(SearchDeviceNewActivity.this);
                mSnifferSmartLinker.setOthers("");
                mSnifferSmartLinker.start(getApplicationContext(), mWifi_Pwd, mSSId);
                mIsConncting = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelCountDown() {
        // Removing both message types as well as the timer leaves no pending path that could
        // navigate later.
        myCount.cancel();
        handler.removeMessages(WHAT_TCP_FAIL);
        handler.removeMessages(WHAT_BINDINGDEVICE);
    }

    /**
     * If mQrCode is not 12 characters and a 12-character MAC is known, the MAC overwrites
     * gatewayId, and error_code 4 is added when no error_code is set yet; the activity always
     * finishes, and the next screen opens only while notOnDestroy holds.
     */
    private void SearchDeviceFinish(Class<?> cls, Bundle bundle) {
        if (mQrCode == null || mQrCode.length() != 12) {
            if (deviceMac != null && deviceMac.length() == 12) {
                bundle.putString("gatewayId", deviceMac);
            }
        }

        if (notOnDestroy) {
            if (deviceMac != null && deviceMac.length() == 12 && bundle != null && bundle.getInt("error_code", -1) == -1) {
                bundle.putInt("error_code", 4);
            }
            openActivity(cls, bundle);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press only shows a prompt and arms the two-second reset; a second press
            // within it falls through to the default back handling.
            if (!isExit) {
                isExit = true;
                showToast(R.string.search_prompt_exit);
                mHandler.sendEmptyMessageDelayed(0, 2000);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Sends token and user_id; a 10-character QR code is sent as barcode with "00" appended, e.g.
     * "0123456789" becomes "012345678900", and otherwise the MAC is sent; the reply comes back
     * with request code 501.
     */
    public void bindingDevice() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (mQrCode != null && mQrCode.length() == 10) {
            map.put("barcode", mQrCode + "00");
        } else {
            map.put("mac", deviceMac);
        }
        // Sends the phone's local time in the year/month/day hour:minute:second pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String localDate = simpleDateFormat.format(new Date());
        map.put("localDate", localDate);
        networkHelp.requestNet("https://api.example/centro/bindingDevice", map, SearchDeviceNewActivity.this, BaseMessage.class, 501, false, "");
    }

    /**
     * Acts only while isRuning, on the tcp update action, when no QR code is held, for message
     * type "F" with a 10-character gatewayId, and only after isCompleted.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (!isRuning) {
                return;
            }
            String str = paramIntent.getAction();
            if ("cn.com.zenderix.home.tcp.updata".equals(str)) {
                Bundle bundle = paramIntent.getBundleExtra("pushKey");
                if (("".equals(mQrCode) || mQrCode == null) && bundle != null) {
                    String type = bundle.getString("message_type");
                    if (type != null && type.equals("F")) {
                        String gatewayId = bundle.getString("gatewayId");
                        if (gatewayId != null && gatewayId.length() == 10) {
                            if (notOnDestroy) {
                                if (isCompleted) {
                                    String deviceMac = bundle.getString("TCP_Device_Mac");
                                    String type1 = bundle.getString("device_type");
                                    // A push without a MAC goes straight to the success screen
                                    // with UpdateWiFi; a push with one adopts the gatewayId as the
                                    // QR code and starts binding at once.
                                    if (deviceMac == null) {
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("gatewayId", gatewayId);
                                        mQrCode = gatewayId;
                                        bundle1.putBoolean("UpdateWiFi", true);
                                        bundle1.putString("in_SearchDeviceActivity", getIntent().getStringExtra("in_SearchDeviceActivity"));
                                        bundle1.putString("device_type", type1);
                                        SearchDeviceFinish(ConnectSuccessActivity.class, bundle1);
                                    } else {
                                        mQrCode = gatewayId;
                                        // Removing first leaves only one pending binding attempt.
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
        }

    }

    /*************************************************
     * 定时器
     * 3分钟倒计时
     ****************************************************/
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i("liangming", getClass().getSimpleName() + "---onTick");
            if (!isSuccess) {
                // Elapsed milliseconds; the multiply and divide cancel out, e.g. with 30000 ms
                // left the progress is 180000 - 30000 = 150000.
                time = (int) ((THREE_MINUTES - millisUntilFinished) * THREE_MINUTES / THREE_MINUTES);
                mProgressBar.setProgress(time);
            }
        }

        @Override
        public void onFinish() {
            // Set before navigating, so binding replies that arrive later also go to failure.
            rippleAnimationIsFinish = true;
            LogUtil.i("liangming", getClass().getSimpleName() + "---onFinish");
            //用户激活超时  跳转超时页面
            Bundle bundle = new Bundle();
            bundle.putString("gatewayId", mQrCode);
            SearchDeviceFinish(ConnectFailureActivity.class, bundle);
        }
    }

    @Override
    public void onSuccessful(Object obj, int what, boolean isLoadMore, Object extra) {
        // 501 is the request code that bindingDevice uses.
        if (what == 501) {
            BaseMessage message = (BaseMessage) obj;
            // A successful bind shows step 03 and opens the success screen with the gateway id and
            // the device type.
            if (message.isStatus()) {
                Bundle bundle = new Bundle();
                binding_step_tv.setText(R.string.binding_step_03);
                bundle.putString("gatewayId", mQrCode);
                bundle.putString("in_SearchDeviceActivity", getIntent().getStringExtra("in_SearchDeviceActivity"));
                if (message.getMessage() != null && message.getMessage().startsWith("02")) {
                    device_type = "02";
                }
                bundle.putString("device_type", device_type);
                SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
            } else if (rippleAnimationIsFinish) {
                Bundle bundle = new Bundle();
                bundle.putString("gatewayId", mQrCode);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            } else {
                // Error 22 goes to failure with error_code 1, 24 goes to the success screen with
                // UpdateWiFi, and any other code retries in two seconds.
                if (message.getError_code() == 22) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 1);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                } else if (message.getError_code() == 23) {// 设备已被其他用户绑定
                    showPop();
                } else if (message.getError_code() == 24) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("UpdateWiFi", true);
                    bundle.putString("in_SearchDeviceActivity", getIntent().getStringExtra("in_SearchDeviceActivity"));
                    if (message.getMessage() != null && message.getMessage().startsWith("02")) {
                        device_type = "02";
                    }
                    bundle.putString("device_type", device_type);
                    SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
                } else {
                    handler.removeMessages(WHAT_BINDINGDEVICE);
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
                }
            }
        }
    }

    @Override
    public void onNotData(int what, boolean isLoadMore, Object extra) {
        if (what == 501) {
            if (rippleAnimationIsFinish) {
                SearchDeviceFinish(ConnectFailureActivity.class, new Bundle());
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }
        }
    }

    @Override
    public void onError(int statusCode, String msg, int what, boolean isLoadMore, Object extra) {
        if (what == 501) {
            if (rippleAnimationIsFinish) {
                SearchDeviceFinish(ConnectFailureActivity.class, new Bundle());
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog when the activity leaves the foreground.
        if (cameraAlerView != null && cameraAlerView.isShowing()) {
            cameraAlerView.dismiss();
        }
    }

    AlertView cameraAlerView;

    @Override
    public void onItemClick(Object o, int position) {
        // Any button press on the bound-device dialog (position -1 excluded) ends on the failure
        // screen with error_code 2.
        if (o == cameraAlerView && position != -1) {
            Bundle bundle = new Bundle();
            //设备被占用
            bundle.putInt("error_code", 2);
            SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            if (cameraAlerView.isShowing()) {
                cameraAlerView.dismiss();
            }
        }
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        // Posted to mViewHandler so that the view update and shared fields are changed on the main
        // looper.
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceMac = module.getMac();
                isCompleted = true;
                binding_step_tv.setText(R.string.binding_step_02);
            }
        });
    }

    @Override
    public void onCompleted() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                mIsConncting = false;
                // With a QR code or a 12-character MAC, binding starts in two seconds; otherwise a
                // gateway push has 60 seconds to arrive before WHAT_TCP_FAIL opens the failure
                // screen.
                if ((mQrCode != null && mQrCode.length() != 0)
                        || deviceMac.length() == 12) {
                    handler.removeMessages(WHAT_BINDINGDEVICE);
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
                } else {
                    handler.sendEmptyMessageDelayed(WHAT_TCP_FAIL, 60 * 1000);
                }
            }
        });
    }

    @Override
    public void onTimeOut() {
        mViewHandler.post(new Runnable() {

            @Override
            public void run() {
                // A timeout also marks the link completed, so receiver pushes are accepted, and
                // tries binding immediately.
                isCompleted = true;
                mIsConncting = false;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 0);
            }
        });
    }

    public void showPop() {
        // Replaces any visible dialog; this activity handles both dismissal and item clicks.
        if (cameraAlerView != null && cameraAlerView.isShowing()) {
            cameraAlerView.dismiss();
        }
        cameraAlerView = new AlertView(null, "Other users have been bound to the device", null, null,
                new String[]{getString(R.string.how_config_ok)}, SearchDeviceNewActivity.this,
                AlertView.Style.Alert, SearchDeviceNewActivity.this,
                20, 20, 20, 18);
        cameraAlerView.show();
    }
}
