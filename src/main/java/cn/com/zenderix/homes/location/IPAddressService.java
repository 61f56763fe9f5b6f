/*
 * Resolves the current user's remote IP address to latitude and longitude and caches them, with
 * the address, in preferences. Each handled intent first compares the cached values with the
 * user's current address and does nothing when they match. Otherwise it queries up to three
 * geolocation services in turn with blocking GETs, stopping at the first that yields coordinates.
 * Each success writes all three preference keys. From API 26 the service runs in the foreground
 * under a low-importance notification channel.
 */
package cn.com.zenderix.homes.location;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;

public class IPAddressService extends IntentService {

    private String notificationId = "cn.com.zenderix.homes.ip";
    private String notificationName = "ESI";

    public IPAddressService() {
        super("IPAddress");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels and the foreground promotion apply only from API 26; older
        // versions run this as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    notificationId, notificationName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a notification manager the service creates no channel and never calls
            // startForeground.
            if (manager == null) {
                return;
            }
            manager.createNotificationChannel(mChannel);
            Notification notification = new NotificationCompat.Builder(this, notificationName)
                    .setChannelId(notificationId)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setAutoCancel(true)
                    .setCategory("service")
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();
            startForeground(117, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String KEY_RemoteAddr = (String) PreferencesUtil.getPreferences(IPAddressService.this, "KEY_RemoteAddr", "");
        String nowRemoteAddr = MyApplication.getUserBean().getRemoteAddr();
        String KEY_latitude = (String) PreferencesUtil.getPreferences(IPAddressService.this, "KEY_latitude", "");
        String KEY_longitude = (String) PreferencesUtil.getPreferences(IPAddressService.this, "KEY_longitude", "");
        // The lookup is skipped only when the cached address equals the current one and both
        // cached coordinates are non-empty. A changed address or any missing coordinate triggers a
        // new lookup.
        if (KEY_RemoteAddr.equals(nowRemoteAddr) && KEY_latitude.length() != 0 && KEY_longitude.length() != 0) {
            //一致
        } else {
            //不一致
            boolean isSucc = false;

            boolean suc = true;
                // First source: the reply is parsed as an IPStackAddressBean and accepted only if
                // it carries a latitude.
                String url = String.format("http://api.ipstack.com/%s?access_key=YOUR_IPSTACK_ACCESS_KEY", nowRemoteAddr);
                HttpInfo info = HttpInfo.Builder().setUrl(url).setResponseEncoding("UTF-8").build();
                // A blocking call works here because IntentService runs onHandleIntent on a worker
                // thread; the reply lands in info's return detail.
                OkHttpUtil.getDefault(IPAddressService.this)
                        .doGetSync(info);
                String result = info.getRetDetail();
                Gson gson = new Gson();
                try {
                    if (result != null) {
                        IPStackAddressBean bean = gson.fromJson(result, IPStackAddressBean.class);
                        if (bean != null && bean.getLatitude() != null) {
                            PreferencesUtil.setPreferences(IPAddressService.this, "KEY_RemoteAddr", nowRemoteAddr);
                            PreferencesUtil.setPreferences(IPAddressService.this, "KEY_latitude", bean.getLatitude());
                            PreferencesUtil.setPreferences(IPAddressService.this, "KEY_longitude", bean.getLongitude());
                            isSucc = suc;
                        } else {
                            // A null reply or one without a latitude falls back to the second
                            // source. If that throws, the catch below leaves isSucc false.
                            isSucc = getAddress(nowRemoteAddr);
                        }
                    } else {
                        isSucc = getAddress(nowRemoteAddr);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The third source runs whenever neither earlier source stored coordinates,
                // including after an exception. Its own failures are swallowed, and no keys are
                // written.
                if (!isSucc) {
                    try {
                        getAddressByIPAPI(nowRemoteAddr);
                    } catch (Exception e) {

                    }
                }


        }
    }

    /**
     * Second source: fetches JSON for the address, maps it to IpApiAddressBean and stores address,
     * lat and lon when lat is present. It returns whether it stored them, and network or parse
     * exceptions propagate to the caller.
     */
    public boolean getAddress(String nowRemoteAddr) throws Exception {
        boolean suc = false;
        String url = "http://ip-api.com/json/" + nowRemoteAddr;
        HttpInfo info = HttpInfo.Builder().setUrl(url).setResponseEncoding("UTF-8").build();
        OkHttpUtil.getDefault(this).doGetSync(info);
        String result = info.getRetDetail();
        Gson gson = new Gson();
        if (result != null) {
            IpApiAddressBean bean = gson.fromJson(result, IpApiAddressBean.class);
            if (bean != null && bean.getLat() != null) {
                PreferencesUtil.setPreferences(IPAddressService.this, "KEY_RemoteAddr", nowRemoteAddr);
                PreferencesUtil.setPreferences(IPAddressService.this, "KEY_latitude", bean.getLat());
                PreferencesUtil.setPreferences(IPAddressService.this, "KEY_longitude", bean.getLon());
                suc = true;
            }
        }
        return suc;
    }

    // The response body is "latitude,longitude"
    public boolean getAddressByIPAPI(String KEY_RemoteAddr) throws Exception {
        boolean suc = false;
        String url = "https://ipapi.co/" + KEY_RemoteAddr + "/latlong/";
        HttpInfo info = HttpInfo.Builder().setUrl(url).setResponseEncoding("UTF-8").build();
        OkHttpUtil.getDefault(this).doGetSync(info);
        String result = info.getRetDetail();
        if (result != null) {
            // Example: a body of 31.2,121.4 splits into two parts, stored as latitude 31.2 and
            // longitude 121.4. A body that does not split into exactly two parts stores nothing
            // and returns false.
            String[] resultList = result.split(",");
            if (resultList != null && resultList.length == 2) {
                PreferencesUtil.setPreferences(IPAddressService.this, "KEY_RemoteAddr", KEY_RemoteAddr);
                PreferencesUtil.setPreferences(IPAddressService.this, "KEY_latitude", resultList[0] + "");
                PreferencesUtil.setPreferences(IPAddressService.this, "KEY_longitude", resultList[1] + "");
                suc = true;
            }
        }
        return suc;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
