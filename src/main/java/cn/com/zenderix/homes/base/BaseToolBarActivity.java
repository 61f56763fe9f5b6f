/*
 * Abstract base for toolbar screens: onCreate inflates the subclass layout, binds views with
 * ButterKnife, copies the user name, id and token from MyApplication, sets up the toolbar, then
 * calls setTitleText and initData before registering broadcast receivers. Receivers are registered
 * only if a subclass has assigned them by then, and onDestroy unregisters them. isRuning follows
 * onResume and onPause and gates the loading dialog and the result toasts. hanldDeviceReply
 * matches incoming message ids against modifyDeviceMsgIdMap, which subclasses fill, and turns a
 * match into a success toast through hanldRequestResult.
 */
package cn.com.zenderix.homes.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.DeviceSettingActivity;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;
import cn.com.zenderix.homes.view.CustomProgressDialog;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseToolBarActivity extends AppCompatActivity {
    /**
     * Becomes true in onResume and false in onDestroy.
     */
    protected boolean notOnDestroy;//activity销毁flag
    /**
     * True only between onResume and onPause; showAVLoading and hanldRequestResult check it.
     */
    protected boolean isRuning;//activity前后台flag
    public final String TAG = "liangming";
    /**
     * These three stay empty strings when MyApplication has no user bean.
     */
    public String username = "";
    public String user_id = "";
    public String token = "";

    protected Gson gson;
    protected CustomProgressDialog aVLoading;
    /**
     * The most recent toast; showToast cancels it before making a new one, and onStop cancels it.
     */
    private Toast mShowingToast;//Toast
    private KProgressHUD hud;
    /**
     * Main-looper handler, so the delayed toast runnables always run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //toolbar 的导航按钮
    public ImageButton mNavButtonView;
    protected Toolbar zjToolbar;
    protected TextView zjTitle;
    protected View divider;

    // 接收新消息的广播
    private LocalBroadcastManager mLocalBroadcastManager;
    // 接收新消息的广播接收器
    protected BroadcastReceiver mLocalBroadcastReceiver;
    /**
     * Registered for ACTION_TIME_TICK only if set before registerLocalBroadcastReceiver runs at
     * the end of onCreate.
     */
    protected BroadcastReceiver mTimeTickReceiver;
    protected final int what_requestCode = 7777;

    //接收广播action
    private IntentFilter mIntentFilter;
    //修改设备,保存messageId对应的操作
    protected Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        ButterKnife.bind(this); //View注入

        // Without a user bean, username, user_id and token keep their empty defaults.
        if(MyApplication.getUserBean() != null){
            username = MyApplication.getUserBean().getUsername();
            user_id = MyApplication.getUserBean().getId();
            token = MyApplication.getUserBean().getToken();
        }

        // zjToolbar must be non-null after ButterKnife.bind, since it is dereferenced below
        // without a check.
        setSupportActionBar(zjToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回图标
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // An empty title keeps the action bar from showing the activity label.
            getSupportActionBar().setTitle("");
        }

        //更改默认图片
        zjToolbar.setNavigationIcon(R.drawable.back_btn_normal);

        // Subclass hooks run after the toolbar is set up and before receivers are registered, so
        // initData is where receivers must be assigned.
        setTitleText();
        initData();

        //导航监听
        zjToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNavigation(v);
            }
        });

        //添加接收器,local广播
        registerLocalBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset after super.onDestroy so the flag reads false once the activity is gone.
        notOnDestroy = false;


        //解除注册接收器
        unRegisterLocalBroadcastReceiver();
    }

    protected abstract void clickNavigation(View v);

    protected abstract void setTitleText();

    protected abstract void initData();

    protected abstract int getLayoutResource();

    /**
     * Decodes in two passes: bounds only, then a decode with inSampleSize. Example: a 4000x3000
     * file with want 1000x750 passes the loop at scale 1 and 2 and stops at 4, giving about
     * 1000x750.
     */
    public static Bitmap decodeFile(File file, int wantWidth, int wantHeight) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream fis1 = new FileInputStream(file);
            BitmapFactory.decodeStream(fis1, null, opts);
            closeQuietly(fis1);
            int scale = 1;

            // Find the correct scale value. It should be the power of 2.
            while (opts.outWidth / scale / 2 >= wantWidth && opts.outHeight / scale / 2 >= wantHeight) {
                scale *= 2;
            }

            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = scale;
            FileInputStream fis2 = new FileInputStream(file);
            // A fresh stream is opened because the first one was consumed by the bounds pass.
            Bitmap bitmap = BitmapFactory.decodeStream(fis2, null, op);
            closeQuietly(fis2);
            return bitmap;

        } catch (FileNotFoundException e) {
            // 文件不存在时返回null
        }
        // Reached only when either stream could not be opened; callers must handle a null bitmap.
        return null;
    }

    private static void closeQuietly(FileInputStream fis) {
        try {
            // Close failures are ignored; the decode result does not depend on them.
            fis.close();
        } catch (IOException e) {
            // ignore
        }
    }

    public void downloadFile(String fileUrl, String fileName) {

        // The extension is removed before download, so fileName must contain a dot or substring
        // throws; for example, "photo.jpg" becomes "photo".
        String decodedString = fileName.substring(0, fileName.lastIndexOf("."));

        HttpInfo info = HttpInfo.Builder().addDownloadFile(fileUrl, decodedString, new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                // Only paths with a dot are handled; the last path segment is looked up again
                // under MyApplication.downloadFileDir.
                if (filePath != null && filePath.contains(".")) {
                    String fileNameTemp = filePath.substring(filePath.lastIndexOf("/") + 1);

                    File file = new File(MyApplication.downloadFileDir + "/" + fileNameTemp);

                    if (file.exists()) {
                        // Called on the main thread only if that file exists; the base
                        // implementation does nothing, so subclasses override it.
                        initHeadPic(file);
                    }
                }
            }

            @Override
            public void onResponseSync(String filePath, HttpInfo info) {
                super.onResponseSync(filePath, info);
            }

            @Override
            public void onProgressMain(int percent, long total, long byteSoFar, boolean isDone) {
            }
        }).build();
        // A new client is built per call with a read timeout of 120, and the download runs
        // asynchronously.
        OkHttpUtil.Builder().setReadTimeout(120).build().doDownloadFileAsync(info);
    }

    public void initHeadPic(File file) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRuning = true;
        notOnDestroy = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRuning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A toast still waiting in its 200 ms delay is not removed from the handler here.
        if (mShowingToast != null) {
            mShowingToast.cancel();
        }
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent iV = new Intent(this, clazz);
        if (bundle != null) {
            iV.putExtras(bundle);
        }
        startActivity(iV);
    }

    /**
     * 打开Activity时，设置启动模式
     *
     * @param clazz    Activity class
     * @param extras   附加数据
     * @param flagMode 对应值flag
     */
    protected void openActivity(Class<?> clazz, Bundle extras, int flagMode) {
        Intent intent = new Intent(this, clazz);
        // flagMode is added to the intent's flags, so a caller can pass several flags ORed
        // together.
        intent.addFlags(flagMode);
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    protected void openActivity(String action) {
        openActivity(action, null);
    }

    protected void openActivity(String action, Bundle bundle) {
        Intent iV = new Intent(action);
        if (bundle != null) {
            iV.putExtras(bundle);
        }
        startActivity(iV);
    }

    /**
     * 解析json转换为bean
     */
    public <T> T fromJson(String json, Class<T> cls) {
        T t = null;
        try {
            if (gson == null) {
                gson = new Gson();
            }
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Each show variant overwrites hud, so dismissKProgressHUD reaches only the most recently
     * shown HUD.
     */
    public void showKProgressHUD(boolean cancel, int text) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(text))
                .setCancellable(cancel)
                .show();
    }

    public void showKProgressHUD(boolean cancel) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(cancel)
                .setDimAmount(0.5f)
                .show();
    }

    public void showKProgressHUD(boolean cancel, String text) {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(text)
                .setCancellable(cancel)
                .show();
    }

    public void dismissKProgressHUD() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    public void dismissAVLoading() {
        if (aVLoading != null && aVLoading.isShowing()) {
            aVLoading.dismiss();
        }
    }

    /**
     * The dialog is created on first call even while paused, but it is shown only while the
     * activity is resumed and not already showing.
     */
    public void showAVLoading() {
        if (aVLoading == null) {
            aVLoading = new CustomProgressDialog(this);
        }
        if (isRuning) {
            if (!aVLoading.isShowing()) {
                aVLoading.show();
            }
        }
    }

    public void showToast(String msg) {
        if (mShowingToast != null) {
            mShowingToast.cancel();
        }
        mShowingToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // The runnable reads mShowingToast when it runs, so two calls within 200 ms both end up
        // showing the second toast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShowingToast != null) {
                    mShowingToast.show();
                }
            }
        }, 200);
    }

    public void showToast(int strId) {
        if (mShowingToast != null) {
            mShowingToast.cancel();
        }
        mShowingToast = Toast.makeText(getApplicationContext(), strId, Toast.LENGTH_SHORT);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShowingToast != null) {
                    mShowingToast.show();
                }
            }
        }, 200);
    }

    /**
     * 通过错误编码 获取失败结果
     *
     * @param errorCode 错误编码(1 ~ 15)
     * @return 错误信息
     */
    public String retDetail(int errorCode) {
        // Any code outside 1 to 15 falls through the switch and returns this empty string.
        String detail = "";
        switch (errorCode) {
            case 1:
                detail = getString(R.string.send_request_successfully);
                break;
            case 2:
                detail = getString(R.string.network_interruption);
                break;
            case 3:
                detail = getString(R.string.check_the_protocol_type_correctly);
                break;
            case 4:
                detail = getString(R.string.internal_server_error);
                break;
            case 5:
                detail = getString(R.string.please_check_address);
                break;
            case 6:
                detail = getString(R.string.check_network_normal);
                break;
            case 7:
                detail = getString(R.string.connection_timeout);
                break;
            case 8:
                detail = getString(R.string.read_write_timeout);
                break;
            case 9:
                detail = getString(R.string.connection_interrupt);
                break;
            case 10:
                detail = getString(R.string.not_ui_network);
                break;
            case 11:
                detail = getString(R.string.network_error);
                break;
            case 12:
                detail = getString(R.string.gateway_is_time_out);
                break;
            case 13:
                detail = getString(R.string.wrong_gatway);
                break;
            case 14:
                detail = getString(R.string.server_cannot_find_request_page);
                break;
            case 15:
                detail = getString(R.string.requsted_parameter_error);
                break;
        }
        return detail;
    }

    /**
     * 判断应用是否已经安装
     *
     * @param packageName 包名
     * @return true 已安装 false 未安装
     */
    public boolean checkInstall(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into false.
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 注册广播接收器
     */
    protected void registerLocalBroadcastReceiver() {
        // mLocalBroadcastManager is assigned only here, which tells
        // unRegisterLocalBroadcastReceiver whether local registration happened.
        if (mLocalBroadcastReceiver != null) {
            mIntentFilter = new IntentFilter("cn.com.zenderix.home.tcp.updata");
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, mIntentFilter);
        }
        if (mTimeTickReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            // Time ticks are registered with the system and arrive once a minute.
            registerReceiver(mTimeTickReceiver, intentFilter);
        }
    }

    /**
     * 解除注册广播接收器
     */
    protected void unRegisterLocalBroadcastReceiver() {
        // Both checks are needed because the receiver field alone does not show whether
        // registration took place.
        if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
            mLocalBroadcastManager = null;
        }
        if (mTimeTickReceiver != null) {
            // mTimeTickReceiver must not be assigned after onCreate's registration, since
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered.
            unregisterReceiver(mTimeTickReceiver);
            mTimeTickReceiver = null;
        }
    }

    /**
     * 保存模式和温度
     * @param id
     * @param operation
     */
    public void saveModeAndTemp(String id, int operation) {
        // Stores the operation code under the device id through PreferencesUtil.
        PreferencesUtil.setPreferences(this, id, operation);
    }

    public void hanldDeviceReply(String messageId) {
        LogUtil.d(TAG, "messageid: 3-->" + messageId);
        // Unknown ids are ignored, and a matched id is removed so a duplicate reply produces no
        // second toast.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            LogUtil.d(TAG, "messageid: 4-->" + messageId);
            int operation = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, operation);
        }
    }

    /**
     * 处理请求结果
     *
     * @param isSuccess
     * @param operation
     */
    public void hanldRequestResult(boolean isSuccess, int operation) {
        // While the activity is not resumed it returns early: the loading dialog stays up and no
        // toast is shown.
        if (!isRuning) {
            return;
        }
        dismissAVLoading();
        if (isSuccess) {
            // Codes 0, 1 and 2 share one message, and any other code only dismisses the dialog.
            switch (operation) {
                case 0:
                case 1:
                case 2:
                    Toast.makeText(this, R.string.switch_program_mode_success, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(this, R.string.program_events4_success, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(this, R.string.program_events6_success, Toast.LENGTH_SHORT).show();
                    break;
                case 1601:
                    Toast.makeText(this, R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            switch (operation) {
                case 0:
                case 1:
                case 2:
                    Toast.makeText(this, R.string.switch_program_mode_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(this, R.string.program_events4_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(this, R.string.program_events6_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 1601:
                    Toast.makeText(this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public String getStringMessage(int prefixResId, String... args) {
        // The resource is the format string; if it were "%s saved" and args were {"Mode"}, the
        // result would be "Mode saved".
        String suffix = getString(prefixResId);
        return String.format(suffix, (Object[]) args);
    }

    public String getStringMessage(int prefixResId, int... resIds) {
        List<String> list = new ArrayList<String>();
        // Each id is resolved to its text in order; null resIds format with no arguments.
        if (resIds != null) {
            for (int id : resIds) {
                list.add(getString(id));
            }
        }
        String[] strs = new String[list.size()];
        list.toArray(strs);
        return getStringMessage(prefixResId, strs);
    }

    /**
     * 根据Mode的type和单个模式值，获取资源Id
     *
     * @param type
     * @param mode
     * @return
     */
    public int translateModeToStringId(String type, String mode) {
        int stringResId = 0;
        // Several codes share a label (3, 7, 8, 9 and 6, 10, 11); mode must be non-null, because a
        // switch on a null String throws NullPointerException.
        switch (mode) {
            case "1":
                // staticTemperature
                stringResId = R.string.temporary_mode;
                break;
            case "0":
                // program
                stringResId = R.string.schedule_mode;
                break;
            case "2":
                // program
                stringResId = R.string.allDay_mode;
                break;
            case "3":
            case "7":
            case "8":
            case "9":
                // boost
                stringResId = R.string.boost_mode;
                break;
            case "4":
                // off
                stringResId = R.string.off_mode;
                break;
            case "5":
                // manual
                stringResId = R.string.manual_mode;
                break;
            case "6":
            case "10":
            case "11":
                // holiday
                stringResId = R.string.holiday_mode;
                break;
            default:
                // Unknown codes map to R.string.empty, so translateModeToString always has a valid
                // id to resolve.
                stringResId = R.string.empty;
                break;
        }
        return stringResId;
    }

    public String translateModeToString(String source, String key) {
        return getString(translateModeToStringId(source, key));
    }

    /**
     * An overload rather than the framework callback; the menu must contain menu_select_pro_mode,
     * or findItem returns null.
     */
    public void onPrepareOptionsMenu(Menu menu, ViewPager viewPager) {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                // 当前系统模式
                menu.findItem(R.id.menu_select_pro_mode).setIcon(R.drawable.selector_menu_setting);
            } else {
                // 复制温度
                menu.findItem(R.id.menu_select_pro_mode).setIcon(R.drawable.selector_copy);
            }
        }
    }

    /**
     * 打开设备设置
     *
     * @param thermostatBean
     */
    public void openSetting(ThermostatBean thermostatBean) {
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        intent.putExtras(bundle);
        // The result comes back to onActivityResult with request code 101.
        startActivityForResult(intent, 101);
    }


    /**
     * 碎片事务监听器
     *
     */
    public interface OnFragmentTransactionListener {
        void onFragmentResume(BaseFragment newFragment);

        void onFragmentPause(BaseFragment oldFragment);
    }
}
