/*
 * Holds process-wide state: the single Application instance, a cached screen size, default preset
 * temperatures, demo data and a signed-in user that is read lazily from preferences. onCreate
 * stores the instance, measures the display, sets up the shared OkHttpUtil client and registers a
 * foreground/background listener. Several static helpers pass getInstance() to PreferencesUtil,
 * and that instance is null until onCreate has run. The push-login and TCP user id builders join a
 * zero-padded serial number with a 13-character phone id kept under "phoneid". The push service is
 * stopped both when the app moves to the background and when its UI is hidden.
 */
package cn.com.zenderix.homes;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.UserBean;
import cn.com.zenderix.homes.net.HttpInterceptor;
import cn.com.zenderix.homes.push.PushService;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import com.okhttplib.OkHttpUtil;
import com.okhttplib.cookie.PersistentCookieJar;
import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.UUID;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null before that.
     */
    private static MyApplication sContext;
    /**
     * For the three temperatures, zero means not yet set; each matching getter replaces zero with
     * its default.
     */
    public static int sleepTemp;
    public static int homeTemp;
    public static int awayTemp;
    public static int failedCount = 0;
    /**
     * Within this class these are assigned only in onCreate, so they keep the launch-time size,
     * unlike getWinWidth and getWinHeight.
     */
    public static int mWinWidth, mWinHeight;
    public static DeviceBeans demoDevice;
    public static ProgrammeBean demoProgramme_1; //早设置
    public static ProgrammeBean demoProgramme_2; //晚设置
    public static ProgrammeBean demoProgramme_3; //节日设置
    public static String currentControDeId = "";
    public static boolean isDemo = false;  //是否进入假设
    public static String downloadFileDir;


    public static boolean reminderOpenGPS = false;
    public static boolean reminderOpenLocation = false;
    public static int device_index = 0;
    public static int into_search_page = 0;


    public static UserBean guserBean;

    /**
     * Built once from the preference keys getId, getToken, getUsername and getEmail, with a
     * missing key giving "". After that the cached bean is returned as is, so later preference
     * writes are not picked up unless guserBean is set back to null.
     */
    public static UserBean getUserBean() {

        if (guserBean == null) {
            guserBean = new UserBean();
            String id = (String) PreferencesUtil.getPreferences(sContext, "getId", "");
            String token = (String) PreferencesUtil.getPreferences(sContext, "getToken", "");
            String userName = (String) PreferencesUtil.getPreferences(sContext, "getUsername", "");
            String email = (String) PreferencesUtil.getPreferences(sContext, "getEmail", "");
            guserBean.setId(id);
            guserBean.setUsername(userName);
            guserBean.setEmail(email);
            guserBean.setToken(token);
        }
        return guserBean;
    }

    //判断进入App不存在数据情况，设置默认值
    public static int getHomeTemp() {
        // A stored 0 counts as unset, so 0 itself cannot be kept: with homeTemp 0 this stores and
        // returns 70. The sleep and away getters do the same with 150 and 300.
        if (homeTemp == 0) {
            homeTemp = 70;
        }
        return homeTemp;
    }

    public static int getSleepTemp() {
        if (sleepTemp == 0) {
            sleepTemp = 150;
        }
        return sleepTemp;
    }

    public static int getAwayTemp() {
        if (awayTemp == 0) {
            awayTemp = 300;
        }
        return awayTemp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setStrictMode();
        // Set before configOkhttp3 and before the listener is registered, because onBack reaches
        // the app through getInstance.
        sContext = this;
        DisplayMetrics ds = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(ds);
        mWinWidth = ds.widthPixels;
        mWinHeight = ds.heightPixels;
        configOkhttp3();
        //注册前后台监听
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                LogUtil.v("liangming", "前台");
            }

            @Override
            public void onBack() {
                //APP切到后台，直接关掉服务
                LogUtil.v("liangming", "onbakc后台");
                // The intent names PushService and carries a pushClose flag. onTrimMemory builds
                // the same request when the UI is hidden.
                Intent serverIntent = new Intent(MyApplication.getInstance(), PushService.class);
                serverIntent.putExtra("pushClose", true);
                MyApplication.this.stopService(serverIntent);
            }
        });
    }

    public static MyApplication getInstance() {
        return sContext;
    }

    public void openPush() {
    }

    public void configOkhttp3() {

        // The directory is private to the app, and the trailing '/' lets a file name be appended
        // directly.
        downloadFileDir = getDir("okHttp_download", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        String path = Environment.getExternalStorageDirectory().getPath();
        // If the external cache dir is unavailable (null), the cache falls back to the root of
        // external storage.
        String cachePath = getExternalCacheDir() != null ? getExternalCacheDir().getPath() : path;

        OkHttpUtil.init(this)
                .setConnectTimeout(15)
                .setWriteTimeout(15)
                .setReadTimeout(15)
                .setMaxCacheSize(10 * 1024 * 1024)
                .setCacheType(1)
                .setHttpLogTAG("HttpLog")
                .setIsGzip(false)
                .setShowHttpLog(true)
                .setShowLifecycleLog(false)
                .setRetryOnConnectionFailure(false)
                .setCachedDir(new File(cachePath, "okHttp_cache"))
                .setDownloadFileDir(downloadFileDir)
                .setResponseEncoding("UTF-8")
                .addResultInterceptor(HttpInterceptor.ResultInterceptor)
                .addExceptionInterceptor(HttpInterceptor.ExceptionInterceptor)
                .setCookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this)))
                .build();
        System.out.println("OK");
    }


    /**
     * Measured fresh on each call, so the result follows the current display rather than the
     * values stored in onCreate.
     */
    public static int getWinHeight(Context mContext) {
        DisplayMetrics ds = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(ds);
        return ds.heightPixels;
    }

    public static int getWinWidth(Context mContext) {
        DisplayMetrics ds = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(ds);
        return ds.widthPixels;
    }

    private void setStrictMode() {
    }

    /**
     * 判断系统语言
     */
    private boolean getLanguage() {
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            return true;
        } else {
            return false;
        }

    }


    public static  String getPushLogin(String sn) {
        // The result is the fixed prefix, then a 7-digit serial, the 13-character phone id, "02"
        // and the token. For sn "42" it begins "##3b10000042". If sn is not numeric, the serial
        // part is empty.
        String prefix = "##3b1" + autoGenericCode_x(sn, 7);
        String uuid = (String) PreferencesUtil.getPreferences(MyApplication.getInstance(), "phoneid", "1");
        // The default "1" is never 13 characters long, so the first call always derives a new id.
        if (uuid.length() != 13) {
            String str = getUniquePsuedoID();
            if (str.length() < 13) {
                uuid = String.valueOf(System.currentTimeMillis());
            } else {
                // For a UUID string the last 13 characters are the final '-' plus its 12 hex
                // digits.
                uuid = str.substring(str.length() - 13);
            }
            // Saved so that later calls reuse the same id.
            PreferencesUtil.setPreferences(MyApplication.getInstance(), "phoneid", uuid);
        }
        return prefix + uuid + "02" + getUserBean().getToken();
    }


    public static String getTcpUserId(String sn) {
        String code = autoGenericCode_x(sn, 7);
        String uuid = (String) PreferencesUtil.getPreferences(MyApplication.getInstance(), "phoneid", "1");
        // The id is derived the same way, but it is not written back here. The result is only the
        // 7-digit code plus 13 characters, for example 20 characters for sn "42".
        if (uuid.length() != 13) {
            String str = getUniquePsuedoID();
            if (str.length() < 13) {
                uuid = String.valueOf(System.currentTimeMillis());
            } else {
                uuid = str.substring(str.length() - 13);
            }
        }
        return code + uuid;
    }

    public static String getUniquePsuedoID() {
        // "35" followed by 13 digits, each a Build string's length mod 10. A 6-letter brand
        // contributes 6, and a 12-letter model contributes 2.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        String serial = null;
        try {

            // Read through reflection. Any exception, including a null value reaching toString,
            // falls into the catch.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();

            return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception e) {

            serial = "serial";
            // The constant "serial" keeps the result stable for a device even when the serial
            // cannot be read.
            return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();

        }
    }

    public static String autoGenericCode_x(String code, int num) {
        String result = "";
        try {
            // With num 7, "42" becomes "0000042". A longer number is not cut: "12345678" stays as
            // is. Null or non-numeric input leaves "".
            result = String.format("%0" + num + "d", Integer.parseInt(code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before onCreate, so that classes in secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.d("liangming", "onTrimMemory" + level);

        // 界面不可见时关掉推送服务
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Intent serverIntent = new Intent(this, PushService.class);
            serverIntent.putExtra("pushClose", true);
            stopService(serverIntent);
        }
    }
}
