/*
 * Starts the two hot-water slot editors directly, with the extras a schedule page would pass. The
 * hot-water list is opened first so it can be the intent's source. Each test edits one Tuesday
 * switch point of the "Hot water RF" device, saves it, and reads the device's stored starts back
 * to check that only that point moved.
 */
package cn.com.zenderix.homes.hot;

import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditHotAddScheduleActivity;
import cn.com.zenderix.homes.activity.hot_water.HotEditScheduleActivity;
import cn.com.zenderix.homes.bean.ScheduleBean;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two hot-water slot editors no screen starts, started as the schedule pages start EditAddScheduleActivity. */
public class HotEditorsTest extends HotTest {
    /** The extras a schedule page hands its editor for slot `position` of Tuesday (tab 1) in 7-day mode. */
    private Intent edit(Class<?> editor, Device d, int position) {
        ArrayList<ScheduleBean> slots = new ArrayList<>();
        int[][] day = d.getDay(2);
        for (int i = 0; i < day.length; i++) {
            // Each switch point becomes one slot ending where the next point starts, and the last
            // ends at 1440, midnight; with points 360, 480, 720, 840, 1020 and 1320 the second
            // slot runs from 480 to 720.
            slots.add(new ScheduleBean(day[i][0], i + 1 < day.length ? day[i + 1][0] : 1440, day[i][1]));
        }
        return new Intent(list, editor).putExtra("isAdd", false).putExtra("HOT_TYPE", true)
                .putExtra("position", position).putExtra("show_position", position).putExtra("Day_index", 1)
                .putExtra("PROGRAMME_MODE", 0).putExtra("device_id", d.id).putExtra("ScheduleBean_list", slots);
    }

    @Test
    public void editHotAddScheduleSavesTheSlotTheDeviceConfirms() {
        Device d = devices.get(4);
        openList();
        EditHotAddScheduleActivity e = launch(EditHotAddScheduleActivity.class, edit(EditHotAddScheduleActivity.class, d, 0));
        assertEquals("06:00", text(e, R.id.start_time_tv));
        setTime(e, R.id.start_schedule_btn, 5, 0);
        click(e, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        assertTrue(e.isFinishing());
        assertEquals(1, shadowOf(e).getResultCode());
        // Only the first point moved, from 360 to 300; the other five starts are unchanged.
        assertEquals(Arrays.asList(300, 480, 720, 840, 1020, 1320), starts(d, 2));
    }

    @Test
    public void hotEditScheduleSavesTheSlotAndRefusesAnEndBeforeTheStart() {
        Device d = devices.get(4);
        openList();
        HotEditScheduleActivity e = launch(HotEditScheduleActivity.class, edit(HotEditScheduleActivity.class, d, 1));
        assertEquals("08:00", text(e, R.id.start_time_tv));
        setTime(e, R.id.start_schedule_btn, 13, 0);
        click(e, R.id.zj_title_right);
        // Slot 1 ends at 720 (12:00), so a start of 13:00 (780) is refused, and the same editor
        // then takes a second try.
        waitForToast(string(R.string.endtime_must_greater_starttime));
        setTime(e, R.id.start_schedule_btn, 9, 0);
        click(e, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        assertEquals(1, shadowOf(e).getResultCode());
        // The 09:00 start lies inside 08:00 to 12:00 and replaces 480 with 540.
        assertEquals(Arrays.asList(360, 540, 720, 840, 1020, 1320), starts(d, 2));
    }
}
