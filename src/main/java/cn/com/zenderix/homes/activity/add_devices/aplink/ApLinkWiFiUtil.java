/*
 * Forgets saved Wi-Fi networks by SSID through one WifiManager held by a lazily created singleton.
 * removeWiFi removes each matching saved network, then saves the configuration.
 */
package cn.com.zenderix.homes.activity.add_devices.aplink;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi helper of the access-point link: forgets the device's access point once it is configured.
 */
public class ApLinkWiFiUtil {
    private static ApLinkWiFiUtil instance;
    private final WifiManager wifiManager;

    private ApLinkWiFiUtil(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized ApLinkWiFiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ApLinkWiFiUtil(context);
        }
        return instance;
    }

    /**
     * Removes every saved network whose SSID is the given one.
     */
    public void removeWiFi(String ssid) {
        if (wifiManager == null || ssid == null) {
            return;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            // A saved SSID is normally stored in double quotes, so both the quoted and the bare
            // form are compared.
            if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
        wifiManager.saveConfiguration();
    }
}
