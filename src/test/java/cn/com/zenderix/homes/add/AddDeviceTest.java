/*
 * Exercises adding a device, from the type list through setup steps, code entry, Wi-Fi entry and
 * the search screens, to success or failure. wifi and ssid set the phone's network through the
 * connectivity and Wi-Fi shadows. grant answers a permission request as the system would, and row
 * clicks a list entry by its visible text. Devices passed to Standins.listen answer the search,
 * and Standins.cloud records which user owns a device. MyApplication.failedCount is zeroed before
 * every test.
 */
package cn.com.zenderix.homes.add;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.zenderix.homes.activity.add_devices.ConnectFailureActivity;
import cn.com.zenderix.homes.activity.add_devices.ConnectSuccessActivity;
import cn.com.zenderix.homes.activity.add_devices.SearchDeviceActivity;
import cn.com.zenderix.homes.activity.add_devices.SearchDeviceNewActivity;
import cn.com.zenderix.homes.activity.add_devices.StripeCodeInputActivity;
import cn.com.zenderix.homes.activity.add_devices.StripeCodeScanActivity;
import cn.com.zenderix.homes.activity.add_devices.WlanConnectInputActivity;
import cn.com.zenderix.homes.activity.add_devices.hot.HotDeviceConfiStep01Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp5.Rtp5DeviceConfiStep01Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.Rtp6DeviceConfiStep01Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.Rtp6DeviceConfiStep02Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.Rtp6DeviceConfiStep03Activity;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device: type, setup steps, Wi-Fi, device code, SmartLink search, binding, success or failure. */
public class AddDeviceTest extends AppTest {
    @Before
    public void noFailures() {
        // failedCount is static, so it is zeroed before every test.
        MyApplication.failedCount = 0;
    }

    @Test
    public void chooseTypeAndWalkStepsToWifi() {
        wifi("HomeNet");
        HomeActivity home = signInDemoUser();
        click(home, R.id.heat_add_device_rl);
        ChoiceDeviceTypeActivity choice = follow(ChoiceDeviceTypeActivity.class);
        // Each row starts an activity; nextStarted only drains it from the queue so the next row's
        // check sees its own intent.
        row(choice, "RTP5");
        nextStarted(Rtp5DeviceConfiStep01Activity.class);
        row(choice, "Wi-Fi Hub");
        nextStarted(HotDeviceConfiStep01Activity.class);
        row(choice, "RTP6");
        // The RTP6 branch has three confirmation steps before Wi-Fi entry.
        click(follow(Rtp6DeviceConfiStep01Activity.class), R.id.btn_yes);
        click(follow(Rtp6DeviceConfiStep02Activity.class), R.id.btn_yes);
        click(follow(Rtp6DeviceConfiStep03Activity.class), R.id.btn_yes);
        // The SSID given to wifi at the start must appear on the Wi-Fi screen.
        assertText("HomeNet", follow(WlanConnectInputActivity.class), R.id.wifi_name_tv);
    }

    @Test
    public void smartLinkWithTypedCodeAddsDeviceToList() throws Exception {
        Device d = Device.create("02", "Study");
        Standins.listen(d);
        wifi("HomeNet");
        signInDemoUser();
        // The list is launched with device_type "02", the same type code the created device uses.
        HeatDevicesListActivity list = launch(HeatDevicesListActivity.class, new Intent().putExtra("device_type", "02"));
        click(list, R.id.heat_add_device_rl);
        row(follow(ChoiceDeviceTypeActivity.class), "RTP5");
        click(follow(Rtp5DeviceConfiStep01Activity.class), R.id.btn_yes);
        StripeCodeInputActivity code = follow(StripeCodeInputActivity.class);
        type(code, R.id.scan_code_et, d.gatewayId());
        click(code, R.id.scan_wifi_next_btn);
        WlanConnectInputActivity wlan = follow(WlanConnectInputActivity.class);
        type(wlan, R.id.wifi_pwd_et, "secret");
        // The final assertion depends on this option: a fresh Wi-Fi screen must show the password
        // again.
        click(wlan, R.id.next_record_pwd_rb);
        click(wlan, R.id.content_next_btn);
        // The search screen is only passed through; the success screen follows once binding
        // completes.
        follow(SearchDeviceNewActivity.class);
        ConnectSuccessActivity ok = follow(ConnectSuccessActivity.class);
        click(ok, R.id.bottom_pic_bt);
        HeatDevicesListActivity after = follow(HeatDevicesListActivity.class);
        // Polled rather than checked once, because the name appears only after the list has
        // loaded.
        waitUntil("Study listed", () -> find(after.getWindow().getDecorView(), "Study") != null);
        assertText("secret", launch(WlanConnectInputActivity.class, new Intent()), R.id.wifi_pwd_et);
    }

    @Test
    public void scannedCodeReachesCodeScreen() {
        Activity choice = launch(ChoiceDeviceTypeActivity.class, new Intent().putExtra("in_SearchDeviceActivity", "02"));
        row(choice, "Wi-Fi Hub");
        click(follow(HotDeviceConfiStep01Activity.class), R.id.btn_yes);
        StripeCodeInputActivity code = follow(StripeCodeInputActivity.class);
        click(code, R.id.scan_code_iv);
        // Tapping the scan icon first asks for CAMERA; the scanner starts only after grant hands
        // back the result.
        ShadowActivity.PermissionsRequest asked = shadowOf(code).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        grant(code, asked.requestCode, asked.requestedPermissions);
        Intent scanIntent = nextStarted(StripeCodeScanActivity.class);
        // The scan screen is built from the captured intent plus a scan_code extra, which ends up
        // in the code field.
        StripeCodeScanActivity scan = launch(StripeCodeScanActivity.class, new Intent(scanIntent).putExtra("scan_code", "5A3C17E9B2"));
        // 100 ms of looper time lets the scan screen post its result and finish.
        advance(100);
        // The scan result is handed to the code screen by hand, as the system would on return.
        shadowOf(code).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertText("5A3C17E9B2", code, R.id.scan_code_et);
    }

    @Test
    public void deviceOfAnotherUserEndsOnFailure() throws Exception {
        Standins.cloud.addUser("neighbour@service.example", "Neighbour", "pw");
        Device d = Device.create("20", "Kitchen");
        // The device belongs to another user before it starts listening, so binding it for the
        // demo user brings up the bound-elsewhere dialog.
        Standins.cloud.addDevice(d, "neighbour@service.example");
        Standins.listen(d);
        wifi("HomeNet");
        signInDemoUser();
        MyApplication.into_search_page = 0;
        WlanConnectInputActivity wlan = launch(WlanConnectInputActivity.class, new Intent());
        click(wlan, R.id.content_next_btn);
        follow(SearchDeviceNewActivity.class);
        // Waits until the latest dialog contains that message; an earlier dialog without it does
        // not end the wait.
        waitUntil("bound-elsewhere dialog", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "Other users have been bound to the device") != null);
        clickDialogButton("OK");
        ConnectFailureActivity failure = follow(ConnectFailureActivity.class);
        // failure_no starts the home screen and failure_yes the Wi-Fi screen; the same failure
        // screen takes both clicks.
        click(failure, R.id.failure_no);
        nextStarted(HomeActivity.class);
        click(failure, R.id.failure_yes);
        nextStarted(WlanConnectInputActivity.class);
    }

    @Test
    public void noDeviceAnsweringEndsOnFailureAfterTimeout() {
        wifi("HomeNet");
        signInDemoUser();
        // No device listens in this test, so the search can only time out.
        WlanConnectInputActivity wlan = launch(WlanConnectInputActivity.class, new Intent().putExtra("QR_Code", "0000000000"));
        click(wlan, R.id.content_next_btn);
        follow(SearchDeviceNewActivity.class);
        // Nothing has started at 179 s; one more second reaches 180 s and the failure screen
        // starts.
        advance(179000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        advance(1000);
        nextStarted(ConnectFailureActivity.class);
    }

    @Test
    public void olderSearchScreenBindsTypedCode() throws Exception {
        Device d = Device.create("03", "Tank");
        Standins.listen(d);
        signInDemoUser();
        // The extras give SSID, password and code directly, skipping the earlier screens.
        launch(SearchDeviceActivity.class, new Intent().putExtra("SSId", "HomeNet").putExtra("wifi_pwd", "secret")
                .putExtra("QR_Code", d.gatewayId()));
        // The success screen receives the device's type, "03" here, as device_type.
        assertEquals("03", follow(ConnectSuccessActivity.class).getIntent().getStringExtra("device_type"));
    }

    @Test
    public void codeLengthAndWifiChecks() {
        StripeCodeInputActivity code = launch(StripeCodeInputActivity.class, new Intent());
        // Empty, 9 and 11 characters are each refused with the same toast, and no activity is
        // started.
        for (String typed : new String[]{"", "123456789", "12345678901"}) {
            type(code, R.id.scan_code_et, typed);
            // Reset so each pass waits for a fresh toast; otherwise the first pass's toast would
            // end the later waits at once.
            ShadowToast.reset();
            click(code, R.id.scan_wifi_next_btn);
            waitForToast(string(R.string.scan_wifi_input_enter_code));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }

        // No network has been set up yet in this test, so next reports that Wi-Fi is not
        // connected.
        WlanConnectInputActivity wlan = launch(WlanConnectInputActivity.class, new Intent());
        click(wlan, R.id.content_next_btn);
        waitForToast("Wireless network not connected");

        // Connected, but the name reads as <unknown ssid>, so the screen asks for fine location
        // before it can read the real SSID.
        wifi("<unknown ssid>");
        wlan = launch(WlanConnectInputActivity.class, new Intent());
        click(wlan, R.id.content_next_btn);
        waitForToast("SSID is not");
        ShadowActivity.PermissionsRequest asked = shadowOf(wlan).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The name becomes readable before the grant, so the screen reads HomeNet when it handles
        // the result.
        ssid("HomeNet");
        grant(wlan, asked.requestCode, asked.requestedPermissions);
        assertText("HomeNet", wlan, R.id.wifi_name_tv);
    }

    /** The phone is on the Wi-Fi network ssid ("<unknown ssid>" when its name cannot be read). */
    static void wifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // SSID first, then an active connected Wi-Fi network, then a sticky broadcast so receivers
        // registered later still get the network state.
        ssid(ssid);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(net);
        app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
    }

    /** The network's name as the phone reads it now (no broadcast tells of it). */
    static void ssid(String ssid) {
        // Only the WifiManager's connection info changes; the active network stays as it was.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The user allows the permissions the activity asked for, and Android hands it the result. */
    static void grant(Activity activity, int requestCode, String[] permissions) {
        // Granting to the app first makes permission checks agree with the result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, permissions, granted);
        // Idling for 0 ms runs work the result handler posted, without moving time forward.
        advance(0);
    }

    /** Clicks the list row that shows the text. */
    static void row(Activity activity, String label) {
        View v = find(activity.getWindow().getDecorView(), label);
        // After this check the loop climbs from the text view to its nearest ancestor with a click
        // listener, since the row takes the click rather than its label.
        assertNotNull("no row " + label, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }
}
