package cn.com.zenderix.homes.hot;

import android.widget.RadioButton;

import org.junit.Test;

import java.util.Arrays;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import cn.com.zenderix.homes.bean.ThermostatBean;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the hot-water controller (HotWaterFragmentActivity with HotControlFragment and HotScheduleFragment). */
public class HotWaterTest extends HotTest {
    @Test
    public void modeSwitchAdvanceAndBack() {
        Device d = devices.get(5);
        HotWaterFragmentActivity a = open("Hot water", HotWaterFragmentActivity.class);
        // This screen shows the inside temperature with one decimal, as 45.0°.
        assertEquals("45.0°", text(a, R.id.inside_temp_tv));
        assertTrue(((RadioButton) a.findViewById(R.id.auto_rb)).isChecked());

        click(a, R.id.once_rb);
        waitForToast(string(R.string.switch_off_successfully));
        // Once stores work mode "3", and the screen confirms it with the switch-off toast.
        assertEquals("3", d.getWorkMode());
        // The app keeps type 04's set temperature in 5-35 C, and the switch keeps it.
        assertEquals(210, d.getSetTemperature());
        click(a, R.id.control_adv_rl);
        waitUntil("advance on", () -> string(R.string.control_boost_on).equals(text(a, R.id.control_adv_tv)));
        // Advance runs as work mode "F"; turning it off returns the device to "3" and leaves Once
        // checked.
        assertEquals("F", d.getWorkMode());
        click(a, R.id.control_adv_rl);
        waitUntil("advance off", () -> string(R.string.control_boost_off).equals(text(a, R.id.control_adv_tv)));
        assertEquals("3", d.getWorkMode());
        assertTrue(((RadioButton) a.findViewById(R.id.once_rb)).isChecked());

        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(33, shadowOf(a).getResultCode());
        // The result intent carries a ThermostatBean whose device id is this device's.
        assertEquals(d.id, ((ThermostatBean) shadowOf(a).getResultIntent().getParcelableExtra("ThermostatBean")).getDevice_id());
    }

    @Test
    public void temperatureAndBoost() {
        Device d = devices.get(5);
        HotWaterFragmentActivity a = open("Hot water", HotWaterFragmentActivity.class);
        click(a, R.id.control_temperature_10_rl);
        waitForToast(string(R.string.update_temperature_successfully));
        assertEquals(180, d.getSetTemperature());

        startBoost(a, d, R.id.control_boost_rl, R.id.control_boost_tv, R.string.control_boost_on, 120);
        cancelBoost(a, d, R.id.control_boost_rl, R.id.control_boost_tv, R.string.control_boost_off);
    }

    @Test
    public void aChangeTheDeviceDoesNotConfirmFailsAfter8s() {
        Device d = devices.get(5);
        HotWaterFragmentActivity a = open("Hot water", HotWaterFragmentActivity.class);
        d.setOnline(false);
        click(a, R.id.off_rb);
        // With the device offline nothing confirms the switch. After 8 s of clock time the screen
        // shows the failure toast, and the device still holds its starting "0".
        advance(8000);
        waitForToast(string(R.string.switch_schedule_fail));
        assertEquals("0", d.getWorkMode());
    }

    @Test
    public void sterilisingProtectionAndSensorFaultShow() {
        // Type 36 is a hot-water controller whose temperatures run 25-65 C: the screen shows its states.
        Device d = Device.create("36", "Cylinder");
        // The new device is bound to the demo account before open loads the list, so it is listed.
        Standins.cloud.addDevice(d, Standins.DEMO_EMAIL);
        HotWaterFragmentActivity a = open("Cylinder", HotWaterFragmentActivity.class);
        d.setHotWaterState(true, false, false);
        // The sterilising tip only has to end with "Sterilise", while the other two states must
        // match the whole text.
        waitUntil("sterilising", () -> text(a, R.id.heat_schedule_tv).endsWith("Sterilise"));
        d.setHotWaterState(false, true, false);
        waitUntil("protection", () -> "HighTmepProte".equals(text(a, R.id.heat_schedule_tv)));
        d.setHotWaterState(false, false, true);
        // Here each state sets a single flag, so each tip is checked on its own.
        waitUntil("sensor fault", () -> "SensorFault".equals(text(a, R.id.heat_schedule_tv)));
    }

    @Test
    public void readAddEditAndDeleteSlots() {
        Device d = devices.get(5);
        d.setDay(OTHER_DAY, new int[][]{{420, 200}, {540, 200}});
        HotWaterFragmentActivity a = open("Hot water", HotWaterFragmentActivity.class);
        click(a, R.id.mainFragment_schedule_rb);
        assertEquals(Arrays.asList("06:00 - 08:00", "12:00 - 14:00", "17:00 - 22:00"), rows(a));
        // Three slots a day at most, and a day keeps its last slot.
        click(a, R.id.fab);
        // The default day already holds three rows, starting at 06:00, 12:00 and 17:00.
        assertEquals("You can swipe left to delete and then add.", toast());
        click(a, TABS[OTHER_DAY - 1]);
        waitUntil("the next day's slots", () -> rows(a).equals(Arrays.asList("07:00 - 09:00")));

        click(a, R.id.fab);
        EditAddScheduleActivity add = follow(EditAddScheduleActivity.class);
        setTime(add, R.id.start_schedule_btn, 12, 0);
        setTime(add, R.id.end_schedule_btn, 13, 0);
        click(add, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // The add editor finishes once the save is confirmed.
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList(420, 540, 720, 780), starts(d, OTHER_DAY));
        waitUntil("the added slot", () -> rows(a).equals(Arrays.asList("07:00 - 09:00", "12:00 - 13:00")));

        click(row(a, 1, R.id.listview_item));
        EditAddScheduleActivity edit = follow(EditAddScheduleActivity.class);
        // Hour 12 with minute wheel 3 gives 12:30, that is 750.
        setTime(edit, R.id.start_schedule_btn, 12, 3);
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        waitUntil("the edited slot", () -> rows(a).equals(Arrays.asList("07:00 - 09:00", "12:30 - 13:00")));

        deleteRow(a, 0);
        waitUntil("the slot gone", () -> rows(a).equals(Arrays.asList("12:30 - 13:00")));
        // Deleting 07:00 to 09:00 leaves only the edited row's points, 750 and 780.
        assertEquals(Arrays.asList(750, 780), starts(d, OTHER_DAY));
        click(row(a, 0, R.id.btn_delete));
        // The Delete tap alone brings the refusal toast; the confirmation step of deleteRow is not
        // used.
        assertEquals("The last item cannot be deleted!", toast());
    }
}
