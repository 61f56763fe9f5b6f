/*
 * Exercises the heating control and schedule screens for device types 02, 23 and 24 through the
 * app's own navigation. open signs in once per test and taps the home row. It runs the PushService
 * that the device list started and waits for PushManager to report a connection before tapping the
 * device. stopPush destroys that service after each test. Each test taps controls and checks both
 * the Device's fields and the toasts and labels on screen, polling with waitUntil because replies
 * arrive asynchronously. showDay picks the schedule day that the checks index, and row reads list
 * rows.
 */
package cn.com.zenderix.homes.heat;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.heat.Edit23ScheduleActivity;
import cn.com.zenderix.homes.activity.heat.EditScheduleActivity;
import cn.com.zenderix.homes.activity.heat.Heat23FragmentActivity;
import cn.com.zenderix.homes.activity.heat.HeatFragmentActivity;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.push.PushService;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 17, 22: the type 02 and 23/24 control and schedule screens against the stand-ins. */
public class HeatThermostatTest extends AppTest {
    /**
     * Day tabs in order from Monday, indexed by the 0-based day number showDay computes.
     */
    private static final int[] TABS = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4,
            R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};
    /**
     * Created on the first open of a test and reused by later opens, so the started service is
     * built only once.
     */
    private ServiceController<PushService> push;
    /**
     * Kept so a second open in the same test does not sign in again.
     */
    private HomeActivity home;

    @After
    public void stopPush() {
        // Null when a test stopped before open reached the device list.
        if (push != null) push.destroy();
    }

    @Test
    public void type02ModesPresetWheelAndBack() {
        Device d = Standins.seedDevices(Standins.DEMO_EMAIL).get(1);
        HeatFragmentActivity heat = open(R.string.heanting_control, "Heating Hall", HeatFragmentActivity.class);
        // The mode label shows schedule only once the device status has arrived, so the
        // temperatures are checked after this wait.
        waitUntil("status", () -> text(heat, R.id.heat_life_tv).equals(string(R.string.control_heanting_schedlule)));
        assertText("19.5°", heat, R.id.heat_inside_temp_tv);
        assertText("18°", heat, R.id.control_temperature_10_tv);
        assertTrue(((RadioButton) heat.findViewById(R.id.schedule_rb)).isChecked());

        click(heat, R.id.manual_rb);
        waitForToast(string(R.string.switch_manual_successfully));
        assertEquals("5", d.getWorkMode());
        assertEquals(200, d.getSetTemperature());
        waitUntil("manual shown", () -> text(heat, R.id.heat_life_tv).equals(string(R.string.manual_mode_controfragment)));
        click(heat, R.id.off_rb);
        waitForToast(string(R.string.switch_off_successfully));
        assertEquals("4", d.getWorkMode());
        // Off mode makes the preset tiles unclickable; the test waits for that before switching
        // back to schedule.
        waitUntil("presets locked", () -> !heat.findViewById(R.id.control_temperature_7_rl).isClickable());
        click(heat, R.id.schedule_rb);
        waitForToast(string(R.string.switch_schedule_successfully));
        assertEquals("0", d.getWorkMode());

        // A preset in schedule mode goes out as temporary mode "1"; the wheel follows it.
        waitUntil("presets free", () -> heat.findViewById(R.id.control_temperature_10_rl).isClickable());
        click(heat, R.id.control_temperature_10_rl);
        // Schedule plus the preset tile gives mode 1 at 180, shown as 18°; one tap on the wheel's
        // plus then raises it by 5 to 185.
        waitUntil("preset applied", () -> "1".equals(d.getWorkMode()) && d.getSetTemperature() == 180);
        waitForToast(string(R.string.update_temperature_successfully));
        click(heat.findViewById(R.id.mTempPicker).findViewById(R.id.holiday_plus_iv));
        waitUntil("wheel sent", () -> d.getSetTemperature() == 185);

        // Offline, the device never confirms: the 8 s timeout reports the failure.
        d.setOnline(false);
        click(heat, R.id.manual_rb);
        // 8100 ms moves the clock 100 ms past the 8 s timeout; the work mode keeps the 1 set by
        // the preset.
        advance(8100);
        waitForToast(string(R.string.switch_manual_fail));
        assertEquals("1", d.getWorkMode());

        heat.onBackPressed();
        assertTrue(heat.isFinishing());
        assertEquals(HeatDevicesListActivity.DEVICE_SETTING_RESULTCODE, shadowOf(heat).getResultCode());
        ThermostatBean back = shadowOf(heat).getResultIntent().getParcelableExtra("ThermostatBean");
        assertEquals(d.id, back.getDevice_id());
    }

    @Test
    public void type02BoostAndCancel() {
        Device d = Standins.seedDevices(Standins.DEMO_EMAIL).get(1);
        HeatFragmentActivity heat = open(R.string.heanting_control, "Heating Hall", HeatFragmentActivity.class);
        waitUntil("status", () -> text(heat, R.id.heat_life_tv).equals(string(R.string.control_heanting_schedlule)));

        click(heat, R.id.control_boost_rl);
        // Confirming the boost dialog sets mode 3 with a boost duration of 120; tapping the tile
        // again offers cancel, which puts the device back to mode 0 and the label to schedule.
        clickDialogButton(string(R.string.boost_comfirm));
        waitForToast(string(R.string.open_boost_successfully));
        assertEquals("3", d.getWorkMode());
        assertEquals(120, d.getBoostDuration());
        waitUntil("boost shown", () -> text(heat, R.id.heat_life_tv).equals(string(R.string.control_boost_active)));
        assertText(string(R.string.control_boost_on), heat, R.id.heat_boost_tv);

        click(heat, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_cancel));
        waitForToast(string(R.string.cancel_boost_successfully));
        assertEquals("0", d.getWorkMode());
        waitUntil("schedule shown", () -> text(heat, R.id.heat_life_tv).equals(string(R.string.control_heanting_schedlule)));
    }

    @Test
    public void type02ScheduleReadAndEdit() {
        Device d = Standins.seedDevices(Standins.DEMO_EMAIL).get(1);
        HeatFragmentActivity heat = open(R.string.heanting_control, "Heating Hall", HeatFragmentActivity.class);
        // showDay moves off today's tab to tomorrow's, and day then indexes the Device's schedule
        // for that same day.
        click(heat, R.id.mainFragment_schedule_rb);
        int day = showDay(heat);
        ListView rows = heat.findViewById(R.id.rules_listView);
        // row returns null until the list has laid out the row, so waitUntil keeps polling; the
        // text ends with a space as the list prints it.
        waitUntil("rows", () -> "06:00 - 08:00 ".equals(row(rows, 0, R.id.schedule_time_tv)));
        assertEquals("21.0°", row(rows, 0, R.id.schedule_icon_tv));
        assertEquals(6, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        EditScheduleActivity edit = follow(EditScheduleActivity.class);
        assertText("06:00", edit, R.id.start_time_tv);
        // One plus tap moves the slot from 21.0° to 21.5°, stored as 215 in slot 0's second value;
        // result code 1 is what a successful save returns.
        click(edit.findViewById(R.id.editSchedule_Temp_View).findViewById(R.id.holiday_plus_iv));
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        assertTrue(edit.isFinishing());
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals(215, d.getDay(day)[0][1]);
        waitUntil("row redrawn", () -> "21.5°".equals(row(rows, 0, R.id.schedule_icon_tv)));

        // A slot with two after it must end by 23:40, so 23:40 - 23:50 is refused and not sent.
        rows.performItemClick(null, 3, 3);
        EditScheduleActivity late = follow(EditScheduleActivity.class);
        ((TextView) late.findViewById(R.id.start_time_tv)).setText("23:40");
        ((TextView) late.findViewById(R.id.end_time_tv)).setText("23:50");
        click(late, R.id.zj_title_right);
        waitForToast(string(R.string.endtime_must_greater_starttime));
        // Advancing past 8 s shows no late reply finishes the screen after the refusal.
        advance(8100);
        assertFalse(late.isFinishing());
    }

    @Test
    public void type23And24ModeAndBoostRules() {
        Device d = Standins.seedDevices(Standins.DEMO_EMAIL).get(2);
        Heat23FragmentActivity rf = open(R.string.heanting_control, "RF Bedroom", Heat23FragmentActivity.class);
        // The inside temperature appearing marks the status read; type 23 labels its first mode
        // Schedule.
        waitUntil("status", () -> text(rf, R.id.inside_temp_tv).equals("19.5°"));
        assertText("Schedule", rf, R.id.schedule_rb);

        // Type 23 on the old endpoint, whose answer is the result: boost under schedule is 3 and
        // its cancel "-1" returns to schedule; manual is 5.
        click(rf, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_comfirm));
        waitForToast(string(R.string.open_boost_successfully));
        assertEquals("3", d.getWorkMode());
        assertEquals(120, d.getBoostDuration());
        waitUntil("boost shown", () -> text(rf, R.id.heat_schedule_tv).equals(string(R.string.control_boost_active)));
        click(rf, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_cancel));
        waitForToast(string(R.string.cancel_boost_successfully));
        assertEquals("0", d.getWorkMode());
        click(rf, R.id.manual_rb);
        waitForToast(string(R.string.switch_manual_successfully));
        assertEquals("5", d.getWorkMode());
        waitUntil("manual shown", () -> text(rf, R.id.heat_schedule_tv).equals(string(R.string.manual_mode_controfragment)));
        d.setOnline(false);
        click(rf, R.id.off_rb);
        waitForToast(string(R.string.switch_off_fail));
        assertEquals("5", d.getWorkMode());
        // Leaves the control screen; the next open reuses the signed-in home and the running push
        // service.
        rf.onBackPressed();

        // Type 24 (hot water): Auto/On, boost from Auto is 4 and ends in 0, adv toggles C.
        Device tank = Device.create("24", "RF Tank");
        // Added to the cloud before open, so it is there when the device list loads.
        Standins.cloud.addDevice(tank, Standins.DEMO_EMAIL);
        Heat23FragmentActivity hw = open(R.string.hot_water_control, "RF Tank", Heat23FragmentActivity.class);
        waitUntil("status", () -> text(hw, R.id.inside_temp_tv).equals("45.0°"));
        assertText("Auto", hw, R.id.schedule_rb);
        assertText("On", hw, R.id.manual_rb);
        // Type 24 hides the preset row and relabels the modes Auto and On.
        assertEquals(View.GONE, hw.findViewById(R.id.preset_temperature).getVisibility());
        click(hw, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_comfirm));
        waitForToast(string(R.string.open_boost_successfully));
        assertEquals("4", tank.getWorkMode());
        assertEquals(120, tank.getBoostDuration());
        waitUntil("boost shown", () -> text(hw, R.id.heat_schedule_tv).equals(string(R.string.control_boost_active)));
        click(hw, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_cancel));
        waitForToast(string(R.string.cancel_boost_successfully));
        assertEquals("0", tank.getWorkMode());
        // After boost ends the adv tile becomes clickable again; tapping it sets mode C, and On
        // then sets mode 2 at 600.
        waitUntil("auto shown", () -> hw.findViewById(R.id.control_adv_rl).isClickable());
        click(hw, R.id.control_adv_rl);
        waitUntil("adv", () -> "C".equals(tank.getWorkMode()));
        waitUntil("adv shown", () -> text(hw, R.id.control_adv_tv).equals(string(R.string.control_boost_on)));
        click(hw, R.id.manual_rb);
        waitUntil("on", () -> "2".equals(tank.getWorkMode()));
        assertEquals(600, tank.getSetTemperature());
    }

    @Test
    public void type23ScheduleEditAndDelete() {
        Device d = Standins.seedDevices(Standins.DEMO_EMAIL).get(2);
        Heat23FragmentActivity rf = open(R.string.heanting_control, "RF Bedroom", Heat23FragmentActivity.class);
        click(rf, R.id.mainFragment_schedule_rb);
        int day = showDay(rf);
        ListView rows = rf.findViewById(R.id.rules_listView);
        // Row 2 is the third slot of tomorrow's schedule; one minus tap saves it as 205, shown as
        // 20.5°.
        waitUntil("rows", () -> "12:00 - 14:00 ".equals(row(rows, 2, R.id.schedule_time_tv)));
        assertEquals(6, rows.getAdapter().getCount());

        rows.performItemClick(null, 2, 2);
        Edit23ScheduleActivity edit = follow(Edit23ScheduleActivity.class);
        assertText("12:00", edit, R.id.start_time_tv);
        click(edit.findViewById(R.id.editSchedule_Temp_View).findViewById(R.id.holiday_minus_iv));
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals(205, d.getDay(day)[2][1]);

        waitUntil("row redrawn", () -> "20.5°".equals(row(rows, 2, R.id.schedule_icon_tv)));
        // The delete confirms with the same toast text the edit already showed, so the toast count
        // is compared instead of the text.
        int shown = ShadowToast.shownToastCount();
        click(rows.getChildAt(1).findViewById(R.id.btn_delete));
        clickDialogButton(string(R.string.forget_yes));
        waitUntil("delete confirmed", () -> ShadowToast.shownToastCount() > shown);
        assertEquals(string(R.string.modify_schedule_success), toast());
        // Deleting slot 1 leaves its start value at 2880 or more, and the list shifts the 12:00
        // slot up into row 1.
        assertTrue(d.getDay(day)[1][0] >= 2880);
        waitUntil("row gone", () -> "12:00 - 14:00 ".equals(row(rows, 1, R.id.schedule_time_tv)));
    }

    /** Signs in, opens the home row's device list, runs the push service it starts and taps the device. */
    private <T extends Activity> T open(int homeRow, String device, Class<T> host) {
        if (home == null) home = signInDemoUser();
        tap(home, string(homeRow));
        HeatDevicesListActivity list = follow(HeatDevicesListActivity.class);
        if (push == null) {
            // The device list starts PushService through the application; building it from that
            // recorded intent is what actually runs the service.
            push = Robolectric.buildService(PushService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        }
        waitUntil("push login", () -> PushManager.getInstance().isConnect());
        // Polls the list's view tree until a view shows the device name, because the list fills
        // after a reply.
        waitUntil(device + " listed", () -> find(list.getWindow().getDecorView(), device) != null);
        tap(list, device);
        return follow(host);
    }

    /** Taps the view that shows the label, or the nearest parent that takes clicks. */
    private static void tap(Activity activity, String label) {
        View v = find(activity.getWindow().getDecorView(), label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static String row(ListView rows, int i, int id) {
        // getChildAt counts only rows laid out on screen, so null here means the row is not drawn
        // yet.
        View row = rows.getChildAt(i);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks tomorrow's day tab and returns its day number (1 = Monday). */
    private static int showDay(Activity host) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and adding 5 mod 7 makes Monday 0 and
        // Sunday 6. On a Saturday this gives (7 + 5) % 7 = 5, then tab (5 + 1) % 7 = 6 for Sunday,
        // and the method returns 7.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int tab = (today + 1) % 7;
        // Waiting for today's tab shows the screen has chosen its day before the test taps
        // another.
        waitUntil("today's tab", () -> ((RadioButton) host.findViewById(TABS[today])).isChecked());
        click(host, TABS[tab]);
        return tab + 1;
    }
}
