package cn.com.zenderix.homes.hot;

import android.widget.RadioButton;

import org.junit.Test;

import java.util.Arrays;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6HotFragmentActivity;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the RTP6 hot-water devices, types 28, 31 and 32 (HeatRtp6HotFragmentActivity with HotRtp6ScheduleFragment). */
public class HotRtp6Test extends HotTest {
    /**
     * The type 32 device made by openCarrier; it is set only in tests that call that method.
     */
    private Device carrier;

    @Test
    public void modeSwitchHotDialogBoostAndBack() {
        Device d = devices.get(3);
        HeatRtp6HotFragmentActivity a = open("RTP6WHW Tank", HeatRtp6HotFragmentActivity.class);
        assertEquals("45°", text(a, R.id.hot_temp_tv));
        assertTrue(((RadioButton) a.findViewById(R.id.schedule_rb)).isChecked());
        assertEquals(Arrays.asList("06:00 - 08:00", "12:00 - 14:00", "17:00 - 22:00"), rows(a));
        click(a, R.id.off_rb);
        waitForToast(string(R.string.switch_schedule_successfully));
        // Off stores work mode "1".
        assertEquals("1", d.getWorkMode());
        // Type 28 runs on the hot-water range: neither the status frame nor the switch clamp 60 C to 35 C.
        assertEquals(600, d.getSetTemperature());
        click(a, R.id.schedule_rb);
        // The boost below starts from schedule mode, work mode "0".
        waitUntil("back on schedule", () -> "0".equals(d.getWorkMode()));

        // Type 28 picks the 30-minute wheel: the first option, 30, goes out as minutes.
        startBoost(a, d, R.id.control_hot_boost_rl, R.id.control_hot_boost_tv, R.string.hot_control_on, 30);
        // An offText of 0 skips the label check, so only the toast and the device's return to "0"
        // are checked.
        cancelBoost(a, d, R.id.control_hot_boost_rl, R.id.control_hot_boost_tv, 0);

        a.onBackPressed();
        assertTrue(a.isFinishing());
        // A back press finishes the screen with result code 33.
        assertEquals(33, shadowOf(a).getResultCode());
    }

    /** Opens a carrier device (32) bound to the demo account from the list. */
    private HeatRtp6HotFragmentActivity openCarrier() {
        // Each call creates and binds a new device, so every test that uses it starts from a fresh
        // one that is already bound when the list first loads.
        carrier = Device.create("32", "Carrier");
        Standins.cloud.addDevice(carrier, Standins.DEMO_EMAIL);
        return open("Carrier", HeatRtp6HotFragmentActivity.class);
    }

    @Test
    public void temperatureSixHourBoostAndCancel() {
        HeatRtp6HotFragmentActivity a = openCarrier();
        click(a, R.id.holiday_minus_iv);
        advance(1300);
        waitForToast(string(R.string.update_temperature_successfully));
        // One tap of minus lowers the set temperature one step, from 600 to 595.
        assertEquals(595, carrier.getSetTemperature());

        // Types 31 and 32 pick the hour wheel (1-6 h), sent as minutes.
        startBoost(a, carrier, R.id.control_hot_boost_rl, R.id.control_hot_boost_tv, R.string.hot_control_on, 120);
        cancelBoost(a, carrier, R.id.control_hot_boost_rl, R.id.control_hot_boost_tv, 0);
    }

    @Test
    public void sterilisingProtectionAndSensorFaultShow() {
        HeatRtp6HotFragmentActivity a = openCarrier();
        // The flags map to tips here as they do on the RF screen.
        carrier.setHotWaterState(true, false, false);
        waitUntil("sterilising", () -> "Sterilize".equals(text(a, R.id.bottom_tip_tv)));
        carrier.setHotWaterState(true, false, true);
        waitUntil("sensor fault", () -> "SensorFault".equals(text(a, R.id.bottom_tip_tv)));
        carrier.setHotWaterState(false, true, true);
        waitUntil("protection", () -> "HighTmepProte".equals(text(a, R.id.bottom_tip_tv)));
    }

    @Test
    public void readAddEditAndDeleteSlots() {
        HeatRtp6HotFragmentActivity a = openCarrier();
        assertEquals(Arrays.asList("06:00 - 08:00", "12:00 - 14:00", "17:00 - 22:00"), rows(a));
        // The day is changed after the screen has opened; the tab tap reads it again, and so the
        // new points show.
        carrier.setDay(OTHER_DAY, new int[][]{{420, 200}, {540, 200}});
        click(a, TABS[OTHER_DAY - 1]);
        waitUntil("the next day's slots", () -> rows(a).equals(Arrays.asList("07:00 - 09:00")));

        click(a, R.id.fab);
        EditAddScheduleActivity add = follow(EditAddScheduleActivity.class);
        setTime(add, R.id.start_schedule_btn, 5, 0);
        // The minute wheel counts tens, so 6 and 3 give 06:30, that is 390.
        setTime(add, R.id.end_schedule_btn, 6, 3);
        click(add, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // The new pair, 300 and 390, is stored before the existing 420 and 540.
        assertEquals(Arrays.asList(300, 390, 420, 540), starts(carrier, OTHER_DAY));
        waitUntil("the added slot", () -> rows(a).equals(Arrays.asList("05:00 - 06:30", "07:00 - 09:00")));

        // An end past the next slot's start moves that start to the new end.
        click(row(a, 0, R.id.listview_item));
        EditAddScheduleActivity edit = follow(EditAddScheduleActivity.class);
        setTime(edit, R.id.end_schedule_btn, 8, 0);
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // Row 0 now ends at 480, and the next row's start moves from 420 to 480; that row's end
        // stays at 540.
        waitUntil("the edited slot", () -> rows(a).equals(Arrays.asList("05:00 - 08:00", "08:00 - 09:00")));

        deleteRow(a, 1);
        waitUntil("the slot gone", () -> rows(a).equals(Arrays.asList("05:00 - 08:00")));
        // Deleting row 1 removes 480 and 540 from that row, leaving row 0's start 300 and its end
        // 480.
        assertEquals(Arrays.asList(300, 480), starts(carrier, OTHER_DAY));
    }
}
