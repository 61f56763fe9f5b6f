/*
 * Reads the current network state from the system. The Wi-Fi name and access point address come
 * from WifiManager's connection info, and connectivity comes from ConnectivityManager's active
 * network. Each query first checks for a missing service or info and then answers with an empty
 * string, null or false instead of throwing.
 */
package cn.com.zenderix.homes.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * SSID of the current Wi-Fi without the quotes Android puts round it; "" when unknown.
     */
    public static String getCurentWifiSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        // Only a name wrapped in a pair of quotes is unwrapped: "\"Home\"" gives "Home". A lone
        // '"' (length 1), or a name quoted on only one side, is left as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * BSSID of the current Wi-Fi, null when unknown.
     */
    public static String getCurentWifiBSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? null : info.getBSSID();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connection over another network type, such as mobile data, gives false here but true
        // from isNetworkConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
