/*
 * Drives the app through Robolectric from sign-in to a device's settings screen, and checks both
 * what the screen shows and what each change does to the Device objects registered with
 * Standins.cloud. openList and openSettings take every settings test along one path: sign in or
 * try the demo, open the heating list from home's first row, start the PushService the list asked
 * for and wait for its session, then long-press a row and pick Settings. Activities are built and
 * moved through their lifecycle by hand, so the screen in front is paused before the next one is
 * built. The list controller, the settings controller and the intent that started settings are
 * held in fields for backToList. Results are read from the screen and straight from the Device,
 * whose status frame, day schedule, owner and version show what reached it.
 */
package cn.com.zenderix.homes.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.DeviceSettingActivity;
import cn.com.zenderix.homes.activity.FirmwareActivity;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.app_setting.DeviceUpgradeActivity;
import cn.com.zenderix.homes.activity.user.LoginActivity;
import cn.com.zenderix.homes.push.PushService;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24, 25, 33: a device's settings (from the list's more menu), its firmware, and the upgrade of all devices. */
public class DeviceSettingsTest extends AppTest {
    private static final String EMAIL = "anna@mail.example";
    private static final String PASSWORD = "secret1";

    /**
     * Set by openList; it stays null in a test that never opens the list, such as
     * upgradeAllDevices, which is why stopPush checks it.
     */
    private ServiceController<PushService> push;
    private ActivityController<HeatDevicesListActivity> list;
    private ActivityController<DeviceSettingActivity> settings;
    /**
     * The parcelled copy the settings screen was built with; backToList hands the screen's result
     * back against this same intent.
     */
    private Intent settingsIntent;

    @After
    public void stopPush() {
        if (push != null) push.destroy();
    }

    private Device addDevice(String email, String type, String name) {
        Device d = Device.create(type, name);
        Standins.cloud.addDevice(d, email);
        return d;
    }

    /**
     * Registers the test user with Standins.cloud and gives it one device; tests that need more
     * devices add them afterwards with addDevice.
     */
    private Device account(String type, String name) {
        Standins.cloud.addUser(EMAIL, "Anna", PASSWORD);
        return addDevice(EMAIL, type, name);
    }

    /** Signs in (null email: "try the demo"), opens the heating list from home, with the push service its resume starts. */
    private HeatDevicesListActivity openList(String email, String password) {
        HomeActivity home;
        if (email == null) {
            click(launch(LoginActivity.class, new Intent()), R.id.app_demo_tv);
            home = follow(HomeActivity.class);
        } else {
            home = signIn(email, password);
        }
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        advance(1000);
        click(rows.getChildAt(0));
        list = Robolectric.buildActivity(HeatDevicesListActivity.class, nextStarted(HeatDevicesListActivity.class)).setup();
        // A one-element array, because the lambda may only capture effectively final locals; it
        // carries the started service's intent out of the wait.
        Intent[] next = new Intent[1];
        waitUntil("PushService to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // Robolectric only records a started service, so the service is built here from the intent
        // the app asked for and given its first start command (flags 0, startId 1).
        push = Robolectric.buildService(PushService.class, next[0]).create().startCommand(0, 1);
        // The push session is looked up by the id MyApplication derives from the signed-in user's
        // id, so the wait below holds until that user's session is online.
        String tcpId = MyApplication.getTcpUserId(MyApplication.getUserBean().getId());
        waitUntil("push session", () -> Standins.push.isOnline(tcpId));
        return list.get();
    }

    /** Long-presses the device's row, chooses Settings in the more menu and waits for its details. */
    private DeviceSettingActivity openSettings(String email, String password, Device d) {
        View root = openList(email, password).getWindow().getDecorView();
        View[] row = new View[1];
        // The list fills in after it opens, so the row is polled for by its visible name and kept
        // in an array for use after the lambda.
        waitUntil("row " + d.getName(), () -> (row[0] = find(root, d.getName())) != null);
        // The long press opens the list's more menu as a dialog, and the Settings entry is then
        // clicked by its label.
        row[0].performLongClick();
        advance(10);
        clickDialogButton(string(R.string.heanting_control_settings));
        // Parcelled, as Android hands an intent to the activity it starts.
        Parcel parcel = Parcel.obtain();
        nextStarted(DeviceSettingActivity.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        settingsIntent = Intent.CREATOR.createFromParcel(parcel);
        // Android keeps one activity resumed at a time, so the list is paused before the settings
        // screen is built and resumed by setup.
        list.pause();
        settings = Robolectric.buildActivity(DeviceSettingActivity.class, settingsIntent).setup();
        DeviceSettingActivity s = settings.get();
        // The MAC field starts empty and is filled once the device details arrive, so its text
        // marks the screen as loaded.
        waitUntil("details", () -> !text(s, R.id.device_setting_mac_tv).isEmpty());
        return s;
    }

    /** Back from the settings to the list, which gets the result and resumes. */
    private HeatDevicesListActivity backToList() {
        // onBackPressed sets the result and finishes, but Robolectric does not pass it on.
        // receiveResult therefore hands the code and intent to the list, as onActivityResult would
        // run, and this comes before the resume at the end, matching Android's order.
        settings.get().onBackPressed();
        shadowOf(list.get()).receiveResult(settingsIntent, shadowOf(settings.get()).getResultCode(),
                shadowOf(settings.get()).getResultIntent());
        settings.pause().stop().destroy();
        return list.resume().get();
    }

    private static EditText field(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * Opens the presets dialog only when the latest dialog is closed: a refused entry leaves it
     * open, as presetsAreCheckedAndSaved asserts, so the fields are refilled in place.
     */
    private static void presets(DeviceSettingActivity s, String home, String sleep, String away) {
        if (!ShadowDialog.getLatestDialog().isShowing()) click(s, R.id.setting_presets_temp_rl);
        field(R.id.ethome).setText(home);
        field(R.id.etSleep).setText(sleep);
        field(R.id.etAway).setText(away);
        clickDialogButton(string(R.string.zj_confirm));
    }

    @Test
    public void detailsAreShown() {
        Device d = account("02", "Heating Hall");
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        // The expected MAC has a dash after every pair of characters except the last, because the
        // lookahead (?!$) skips the final pair: aabbcc becomes aa-bb-cc.
        assertEquals(d.mac.replaceAll("(..)(?!$)", "$1-"), text(s, R.id.device_setting_mac_tv));
        assertEquals("127.0.0.1", text(s, R.id.device_setting_ip_tv));
        assertEquals(d.id, text(s, R.id.device_setting_sn_tv));
        // Versions are shown padded to six digits; firmwareUpgrade likewise sees 125 and 130 as
        // 000125 and 000130.
        assertEquals("000120", text(s, R.id.device_setting_version_tv));
        assertEquals("Heating Hall", text(s, R.id.device_setting_name));
        // A type 02 device is offered 121 without any setFirmware call; upgradeAllDevices relies
        // on the same value.
        assertEquals(string(R.string.firmware_find_new_version) + ":121", text(s, R.id.device_setting_new_version));
    }

    @Test
    public void renameShowsInTheList() {
        Device d = account("02", "Heating Hall");
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        click(s, R.id.device_setting_name_rl);
        assertEquals("Heating Hall", field(R.id.etName).getText().toString());
        field(R.id.etName).setText("Hall upstairs");
        clickDialogButton(string(R.string.zj_confirm));
        waitForToast(string(R.string.modify_devicename_success));
        assertEquals("Hall upstairs", text(s, R.id.device_setting_name));
        assertEquals("Hall upstairs", d.getName());
        assertEquals("Hall upstairs", text(settings.recreate().get(), R.id.device_setting_name));
        View root = backToList().getWindow().getDecorView();
        waitUntil("new name in the list", () -> find(root, "Hall upstairs") != null);
        assertNull(find(root, "Heating Hall"));
    }

    @Test
    public void presetsAreCheckedAndSaved() {
        Device d = account("02", "Heating Hall");
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        click(s, R.id.setting_presets_temp_rl);
        // The dialog opens with the device's home preset, 21.0 degrees, which is the 42 half
        // degrees checked in the status frame below.
        assertEquals("21.0", field(R.id.ethome).getText().toString());
        // Each refusal breaks one rule while the other fields stay valid: an empty home, an empty
        // away, sleep at 35.5 above the range, home at 4.5 below it, and home at 21.3, whose
        // decimal part is neither .0 nor .5.
        presets(s, "", "17", "12");
        waitForToast(string(R.string.home_temp_not_empty));
        presets(s, "21", "17", "");
        waitForToast(string(R.string.away_temp_not_empty));
        presets(s, "21", "35.5", "12");
        waitForToast(string(R.string.temp_5_35));
        presets(s, "4.5", "17", "12");
        waitForToast(string(R.string.temp_5_35));
        presets(s, "21.3", "17", "12");
        waitForToast(string(R.string.temp_decimal_part));
        // The dialog stays open after each refusal, and the device keeps its presets (in half degrees: 42, 36, 30).
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(d.statusFrame().contains("2a241e000000"));
        // Both ends of the 5 to 35 range are accepted, and so is a half degree: in half degrees 5,
        // 35 and 12.5 become 10, 70 and 25, which are the bytes 0a, 46 and 19 checked below.
        presets(s, "5", "35", "12.5");
        waitForToast(string(R.string.modify_presets_success));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The frame is also the assertion message, so a failure prints the whole frame.
        assertTrue(d.statusFrame(), d.statusFrame().contains("0a4619000000"));
    }

    @Test
    public void resetIsConfirmedByTheDevice() {
        Device d = account("02", "Heating Hall");
        // Day 1 starts with 300 as its first value, and after the reset the device holds 360
        // there.
        d.setDay(1, new int[][]{{300, 250}});
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        click(s, R.id.device_setting_reset);
        clickDialogButton(string(R.string.zj_ok));
        waitForToast("Reset successful");
        assertEquals(360, d.getDay(1)[0][0]);
        // Advancing 9000 more shows that no failure message replaces the success toast once the
        // device has answered.
        advance(9000);
        assertEquals("Reset successful", toast());
    }

    @Test
    public void resetUnansweredFails() {
        Device d = account("02", "Heating Hall");
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        d.setDay(1, new int[][]{{300, 250}});
        // Offline, the device never answers the reset, so only the app's wait running out can end
        // it.
        d.setOnline(false);
        click(s, R.id.device_setting_reset);
        clickDialogButton(string(R.string.zj_ok));
        // The failure toast must not appear by 7000 and must appear by 8500 in all, which pins
        // when the app gives up.
        advance(7000);
        assertFalse("Reset failed".equals(toast()));
        advance(1500);
        waitForToast("Reset failed");
        // The schedule keeps its 300, since the reset never reached the device.
        assertEquals(300, d.getDay(1)[0][0]);
    }

    @Test
    public void deleteUnbindsTheDevice() {
        Device d = account("02", "Heating Hall");
        // A second device shows that only the chosen one is unbound, and it gives the reloaded
        // list a row to wait for.
        Device other = addDevice(EMAIL, "02", "Heating Kitchen");
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        click(s, R.id.device_setting_delete);
        clickDialogButton(string(R.string.zj_confirm));
        // The toast puts the device's name in brackets followed by a space.
        waitForToast(string(R.string.unbind_successful_device, "[Heating Hall] "));
        assertNull(d.getOwner());
        assertNotNull(other.getOwner());
        // After unbinding, the app goes back to home; the heating list is opened again as openList
        // does, but followed as a plain activity start.
        HomeActivity home = follow(HomeActivity.class);
        RecyclerView rows = home.findViewById(R.id.swipe_target);
        advance(1000);
        click(rows.getChildAt(0));
        HeatDevicesListActivity l = follow(HeatDevicesListActivity.class);
        View root = l.getWindow().getDecorView();
        waitUntil("list", () -> find(root, "Heating Kitchen") != null);
        assertNull(find(root, "Heating Hall"));
    }

    @Test
    public void demoAccountCannotDelete() {
        // The second device seeded for the demo account; openSettings with a null email takes the
        // "try the demo" sign-in path.
        Device d = Standins.seedDevices(Standins.DEMO_EMAIL).get(1);
        DeviceSettingActivity s = openSettings(null, null, d);
        click(s, R.id.device_setting_delete);
        clickDialogButton(string(R.string.zj_confirm));
        waitForToast("Demo account cannot be deleted.");
        // The delete is refused in the app, so the device keeps its owner.
        assertNotNull(d.getOwner());
    }

    @Test
    public void firmwareUpgrade() {
        Device d = account("61", "Remote");
        // The device is type 61 and gets 130; setting type 11 to 125 is what the gateway row shows
        // below, while both rows start from 120.
        Standins.cloud.setFirmware("61", 130);
        Standins.cloud.setFirmware("11", 125);
        DeviceSettingActivity s = openSettings(EMAIL, PASSWORD, d);
        click(s, R.id.firmware_version_rl);
        Intent firmwareIntent = nextStarted(FirmwareActivity.class);
        // The settings screen is paused before the firmware screen is built, as in openSettings.
        settings.pause();
        ActivityController<FirmwareActivity> fc = Robolectric.buildActivity(FirmwareActivity.class, firmwareIntent).setup();
        FirmwareActivity f = fc.get();
        waitUntil("gateway check", () -> text(f, R.id.gateway_update_version).endsWith("000125"));
        waitUntil("device check", () -> text(f, R.id.firmware_update_version).endsWith("000130"));
        assertEquals(string(R.string.firmware_current_firmware_version, "000120"), text(f, R.id.firmware_current_version));
        assertEquals(string(R.string.gateway_current_firmware_version, "000120"), text(f, R.id.gateway_version));
        assertTrue(f.findViewById(R.id.firmware_update_firmware).isEnabled());

        click(f, R.id.firmware_update_firmware);
        // The update button opens a menu listing Gateway and Device; the test picks Device.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(find(menu.getWindow().getDecorView(), "Gateway"));
        clickDialogButton("Device");
        waitForToast(string(R.string.send_upgrade_success));
        f.onBackPressed();
        // Leaving the firmware screen after sending the upgrade sets result code 33.
        assertEquals(33, shadowOf(f).getResultCode());
        fc.pause().stop().destroy();
        settings.resume();
        // After resuming, the settings screen shows the upgrade in progress. The Device then
        // downloads 130, and after a further 5000 the screen reports it is up to date, with 130
        // shown padded.
        waitUntil("progress", () -> text(s, R.id.device_setting_new_version).startsWith(string(R.string.device_being_updated)));
        waitUntil("download done", () -> d.getVersion() == 130);
        advance(5000);
        waitUntil("up to date", () -> text(s, R.id.device_setting_new_version).equals(string(R.string.firmware_new_version)));
        assertEquals("000130", text(s, R.id.device_setting_version_tv));
    }

    @Test
    public void upgradeAllDevices() {
        Standins.cloud.addUser(EMAIL, "Anna", PASSWORD);
        // Both devices start at 120: a is type 02, offered 121 as in detailsAreShown, and b is
        // type 20, set to 124.
        Device a = addDevice(EMAIL, "02", "Heating Hall");
        Device b = addDevice(EMAIL, "20", "RTP6 Living room");
        Standins.cloud.setFirmware("20", 124);
        signIn(EMAIL, PASSWORD);
        DeviceUpgradeActivity u = launch(DeviceUpgradeActivity.class, new Intent());
        waitUntil("check", () -> text(u, R.id.about_download_tv).equals(string(R.string.click_new_upgrade)));
        // Least version matches the lower of the devices' current versions and New Version the
        // higher of the offers: 120 here, and 124 over a's 121.
        assertEquals("Least version:120", text(u, R.id.about_app_version));
        assertEquals("New Version:124", text(u, R.id.about_app_name));
        click(u, R.id.about_update_rl);
        // The confirmation counts the devices with something newer to install, and here that is
        // both.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Found 2 devices available for upgrades"));
        clickDialogButton(string(R.string.zj_confirm));
        waitForToast("Send upgrade successfully");
        waitUntil("downloads done", () -> a.getVersion() == 121 && b.getVersion() == 124);
        click(u, R.id.about_update_rl);
        // Clicking again repeats the check; with a at 121 and b at 124, the lowest is now 121.
        waitUntil("re-check", () -> text(u, R.id.about_app_version).equals("Least version:121"));
    }
}
