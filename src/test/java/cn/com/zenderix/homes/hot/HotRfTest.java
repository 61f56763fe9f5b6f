package cn.com.zenderix.homes.hot;

import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.hot_water.HeatRFFragmentActivity;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 23: the RF hot-water device, type 03 (HeatRFFragmentActivity with HotRFScheduleFragment). */
public class HotRfTest extends HotTest {
    @Test
    public void modeSwitchAndTemperature() {
        Device d = devices.get(4);
        HeatRFFragmentActivity a = open("Hot water RF", HeatRFFragmentActivity.class);
        assertEquals("45°", text(a, R.id.hot_temp_tv));
        assertTrue(((RadioButton) a.findViewById(R.id.schedule_rb)).isChecked());

        click(a, R.id.manual_rb);
        waitForToast(string(R.string.switch_schedule_successfully));
        assertEquals("2", d.getWorkMode());
        // Switching to manual leaves the set temperature, held in tenths of a degree, at 600.
        assertEquals(600, d.getSetTemperature());

        click(a, R.id.holiday_plus_iv);
        advance(1300);
        waitForToast(string(R.string.update_temperature_successfully));
        // One tap of plus raises the set temperature one step, from 600 to 605, that is 60.0 to
        // 60.5 degrees.
        assertEquals(605, d.getSetTemperature());
    }

    @Test
    public void boostAndCancel() {
        Device d = devices.get(4);
        HeatRFFragmentActivity a = open("Hot water RF", HeatRFFragmentActivity.class);
        startBoost(a, d, R.id.control_hot_boost_rl, R.id.control_hot_boost_tv, R.string.hot_control_on, 120);
        cancelBoost(a, d, R.id.control_hot_boost_rl, R.id.control_hot_boost_tv, R.string.hot_control_off);
    }

    @Test
    public void statesOfflineAndBack() {
        Device d = devices.get(4);
        HeatRFFragmentActivity a = open("Hot water RF", HeatRFFragmentActivity.class);
        d.setHotWaterState(true, false, false);
        // The three flags of setHotWaterState pick the tip. (true, false, false) shows
        // sterilising, setting the third flag as well shows the sensor fault instead, and (false,
        // true, true) shows protection.
        waitUntil("sterilising", () -> "Sterilize".equals(text(a, R.id.bottom_tip_tv)));
        d.setHotWaterState(true, false, true);
        waitUntil("sensor fault", () -> "SensorFault".equals(text(a, R.id.bottom_tip_tv)));
        d.setHotWaterState(false, true, true);
        waitUntil("protection", () -> "HighTmepProte".equals(text(a, R.id.bottom_tip_tv)));

        d.setOnline(false);
        waitUntil("the offline alert", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "device not online") != null);
        clickDialogButton("YES");
        assertTrue(a.isFinishing());
        // Answering yes to the offline alert closes the screen with result code 33.
        assertEquals(33, shadowOf(a).getResultCode());
    }

    @Test
    public void programmeModeFromTheMenu() {
        Device d = devices.get(4);
        HeatRFFragmentActivity a = open("Hot water RF", HeatRFFragmentActivity.class);
        click(a, R.id.menu_select_pro_mode);
        clickDialogButton("5 + 2 days");
        waitForToast(string(R.string.switch_program_mode_success));
        // Choosing "5 + 2 days" stores programme mode "1", and the first two tabs become weekdays
        // and weekends.
        assertEquals("1", d.getProgrammeMode());
        waitUntil("weekday tabs", () -> string(R.string.schedule_weeddays).equals(text(a, R.id.tab_rb_1)));
        assertEquals(string(R.string.schedule_weekEnds), text(a, R.id.tab_rb_2));
    }

    @Test
    public void readAddEditAndDeleteSlots() {
        Device d = devices.get(4);
        // The next day gets two switch points, 07:00 and 09:00, both at 200, which the list shows
        // as the single row "07:00 - 09:00".
        d.setDay(OTHER_DAY, new int[][]{{420, 200}, {540, 200}});
        HeatRFFragmentActivity a = open("Hot water RF", HeatRFFragmentActivity.class);
        assertEquals(Arrays.asList("06:00 - 08:00", "12:00 - 14:00", "17:00 - 22:00"), rows(a));
        click(a, TABS[OTHER_DAY - 1]);
        // TABS is indexed from 0 while days run from 1 to 7, hence OTHER_DAY - 1.
        waitUntil("the next day's slots", () -> rows(a).equals(Arrays.asList("07:00 - 09:00")));

        click(a, R.id.fab);
        EditAddScheduleActivity add = follow(EditAddScheduleActivity.class);
        setTime(add, R.id.start_schedule_btn, 12, 0);
        setTime(add, R.id.end_schedule_btn, 13, 0);
        click(add, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // Adding 12:00 to 13:00 appends its two points, 720 and 780, after the existing pair.
        assertEquals(Arrays.asList(420, 540, 720, 780), starts(d, OTHER_DAY));
        waitUntil("the added slot", () -> rows(a).equals(Arrays.asList("07:00 - 09:00", "12:00 - 13:00")));

        click(row(a, 1, R.id.listview_item));
        EditAddScheduleActivity edit = follow(EditAddScheduleActivity.class);
        setTime(edit, R.id.end_schedule_btn, 15, 0);
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // Only row 1's end changes, from 780 to 900; its start stays at 720.
        waitUntil("the edited slot", () -> rows(a).equals(Arrays.asList("07:00 - 09:00", "12:00 - 15:00")));

        deleteRow(a, 0);
        waitUntil("the slot gone", () -> rows(a).equals(Arrays.asList("12:00 - 15:00")));
        // Deleting row 0 removes both of its points, 420 and 540, leaving the edited row's 720 and
        // 900.
        assertEquals(Arrays.asList(720, 900), starts(d, OTHER_DAY));
    }
}
