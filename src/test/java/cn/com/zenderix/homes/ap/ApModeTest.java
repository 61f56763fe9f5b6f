/*
 * Drives the hotspot-mode add-device flow under Robolectric. addByHotspot signs in, puts the phone
 * on a home Wi-Fi network, types the password and clicks through the step screens. It then acts
 * out the user joining the device's own network from system settings, so the flow reaches the
 * search screen. The two tests differ only in the access point and password they pass in. They
 * check the final screen, the Standins.cloud record and the networks left saved on the phone.
 */
package cn.com.zenderix.homes.ap;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.ConnectFailureActivity;
import cn.com.zenderix.homes.activity.add_devices.ConnectSuccessActivity;
import cn.com.zenderix.homes.activity.add_devices.WlanConnectInputActivity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.ap.ApSearchDeviceNewActivity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.ap.DeviceConfiStepApActivity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.ap.Rtp6DeviceConfiStep04Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.ap.Rtp6DeviceConfiStep05Activity;
import standin.Device;
import standin.DeviceAp;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device through its access point (job 19), from the Wi-Fi screen in hotspot mode. */
public class ApModeTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = app.getSystemService(WifiManager.class);

    /** The phone is on this Wi-Fi network (Robolectric's Wi-Fi state and the sticky broadcast). */
    private void joinWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(net);
        // The sticky broadcast is kept by the system, so a receiver registered after this call
        // still gets the connected state when it registers.
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
    }

    /** Signs in, sends the home Wi-Fi details in hotspot mode and goes through the steps onto the device's network. */
    private void addByHotspot(DeviceAp ap, String password) {
        signInDemoUser();
        // Both are static on MyApplication, so they are reset here or values left by an earlier
        // test would carry over.
        MyApplication.device_index = 0;
        MyApplication.failedCount = 0;
        joinWifi("HomeNet");
        WlanConnectInputActivity wlan = launch(WlanConnectInputActivity.class, new Intent());
        click(wlan, R.id.hotspot_config);
        type(wlan, R.id.wifi_pwd_et, password);
        click(wlan, R.id.content_next_btn);
        click(follow(DeviceConfiStepApActivity.class), R.id.btn_yes);
        click(follow(Rtp6DeviceConfiStep04Activity.class), R.id.btn_yes);
        Rtp6DeviceConfiStep05Activity step5 = follow(Rtp6DeviceConfiStep05Activity.class);
        click(step5, R.id.btn_yes);
        // Step 5's dialog sends the user to the system Wi-Fi settings; the test checks that
        // intent's action instead of any real settings screen.
        clickDialogButton(string(R.string.go));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // The user saving and joining the device's access point is acted out here: the SSID is
        // wrapped in double quotes as WifiConfiguration expects, and the phone then switches to
        // it.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + ap.ssid() + "\"";
        wifi.addNetwork(saved);
        joinWifi(ap.ssid());
        // With the phone now on the access point, the same step 5 button moves on to the device
        // search.
        click(step5, R.id.btn_yes);
        follow(ApSearchDeviceNewActivity.class);
    }

    @Test
    public void hotspotModeAddsTheDevice() throws Exception {
        Device d = Device.create("20", "RTP6 Hall");
        addByHotspot(Standins.accessPoint(d, true), "home-secret");
        follow(ConnectSuccessActivity.class);
        // Success also means the access point network saved during addByHotspot has been removed
        // from the phone again.
        assertEquals(MyApplication.getUserBean().getId(), d.getOwner());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void deviceRefusingTheDetailsEndsOnFailure() throws Exception {
        Device d = Device.create("20", "RTP6 Hall");
        // An access point built with false and a short password end on the failure screen, whose
        // intent carries error code 2 and the device MAC as gatewayId, with nothing registered in
        // the cloud.
        addByHotspot(Standins.accessPoint(d, false), "short");
        Intent failed = follow(ConnectFailureActivity.class).getIntent();
        assertEquals(2, failed.getIntExtra("error_code", -1));
        assertEquals(d.mac, failed.getStringExtra("gatewayId"));
        assertNull(Standins.cloud.device(d.id));
    }
}
