/*
 * Runs holiday mode for all devices through Settings. openHoliday builds HolidayActivity with a
 * controller from the intent Settings started. pick can then pause it while EditTimeActivity runs,
 * feed back that screen's result and resume it. Tests set dates, tap the temperature plus and
 * Start, then check each Device's mode and temperature with assertHoliday and the dates the screen
 * prints. One test also covers list paging and one covers cancelling.
 */
package cn.com.zenderix.homes.holiday;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.app_setting.EditTimeActivity;
import cn.com.zenderix.homes.activity.app_setting.HolidayActivity;
import cn.com.zenderix.homes.activity.app_setting.SettingActivity;
import cn.com.zenderix.homes.view.TimePickerHolidayView;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 30 (and 34): holiday mode for all devices, from Settings -> Holiday, with EditTimeActivity's pickers. */
public class HolidayTest extends AppTest {
    /**
     * A long, so multiples such as 100 * DAY (8,640,000,000 ms) do not overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Kept so pick can pause and resume the same activity around the time picker.
     */
    private ActivityController<HolidayActivity> holiday;

    /** Signs in, opens Settings -> Holiday and waits for the device list and the holiday read. */
    private HolidayActivity openHoliday() {
        HomeActivity home = signInDemoUser();
        click(home, R.id.systemSetting_iv);
        SettingActivity settings = follow(SettingActivity.class);
        click(settings, R.id.setting_holiday_rl);
        holiday = Robolectric.buildActivity(HolidayActivity.class, nextStarted(HolidayActivity.class)).setup();
        HolidayActivity h = holiday.get();
        // Either page can appear, depending on whether a holiday is already running.
        waitUntil("a holiday page", () -> shown(h, R.id.holiday_start_holiday_btn) || shown(h, R.id.cancel_holiday));
        // The device list is a request of its own: Start with no device listed refuses.
        waitUntil("the devices listed", () -> rows(h) > 0);
        return h;
    }

    private static boolean shown(HolidayActivity h, int id) {
        return h.findViewById(id).isShown();
    }

    private static int rows(HolidayActivity h) {
        return ((RecyclerView) h.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    /** Taps the departure or return row, picks the day and time in EditTimeActivity and brings the result back. */
    private void pick(int row, long time) {
        HolidayActivity h = holiday.get();
        click(h, row);
        Intent request = nextStarted(EditTimeActivity.class);
        holiday.pause();
        EditTimeActivity edit = launch(EditTimeActivity.class, request);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        ((MaterialCalendarView) edit.findViewById(R.id.edit_time_calendarView)).setSelectedDate(c.getTime());
        TimePickerHolidayView clock = edit.findViewById(R.id.time_picerview);
        clock.setHourCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        clock.setMinutesCurrentItem(c.get(Calendar.MINUTE));
        click(edit, R.id.zj_title_right);
        assertTrue(edit.isFinishing());
        // The edit screen's result code and intent are delivered to HolidayActivity as the reply
        // to the request before it resumes.
        shadowOf(h).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        holiday.resume();
    }

    /** The holiday mode each device runs (the hot-water types seeded, 28, 03 and 04: auto holiday "8"; the others "6"). */
    private static void assertHoliday(Device d, int temp) {
        // The device name is the assertion message. The type is matched as a substring of "28 03
        // 04", so type 02 is not found and must read mode 6.
        assertEquals(d.getName(), "28 03 04".contains(d.type) ? "8" : "6", d.getWorkMode());
        assertEquals(d.getName(), temp, d.getSetTemperature());
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(time);
    }

    @Test
    public void holidaySetAndShown() {
        List<Device> devices = Standins.seedDevices(Standins.DEMO_EMAIL);
        for (int i = 0; i < 8; i++) {
            Device d = Device.create("02", "Room " + i);
            Standins.cloud.addDevice(d, Standins.DEMO_EMAIL);
            devices.add(d);
        }
        HolidayActivity h = openHoliday();
        assertTrue(shown(h, R.id.holiday_start_holiday_btn));
        // Six seeded devices plus eight added make 14, and the first page shows 12 of them.
        assertEquals(12, rows(h));
        // A load-more straight after a pull to refresh reads page 1 again; the next one brings page 2.
        SwipeToLoadLayout swipe = h.findViewById(R.id.swipeToLoadLayout);
        pullDown(h);
        swipe.setLoadingMore(true);
        // Waits one second of wall-clock time, as nothing on screen marks both replies; pageNum
        // still at 1 shows the load-more read page 1.
        long read = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > read);
        assertEquals(1, h.pageNum);
        swipe.setLoadingMore(true);
        waitUntil("the second page", () -> rows(h) == 14);

        long now = System.currentTimeMillis();
        long back = now + 3 * DAY;
        pick(R.id.holiday_set_depart_time_ll, now);
        pick(R.id.holiday_set_retun_time_ll, back);
        assertEquals(format("dd MMMM yyyy", back), text(h, R.id.holiday_return_date_tv));
        // Each plus adds 5 to the holiday temperature, which starts at 70: two taps give 80, shown
        // as 8.0°, and one more after Edit gives 85.
        click(h, R.id.holiday_plus_iv);
        click(h, R.id.holiday_plus_iv);
        click(h, R.id.holiday_start_holiday_btn);

        waitUntil("the holiday shown", () -> shown(h, R.id.cancel_holiday));
        for (Device d : devices) assertHoliday(d, 80);
        assertEquals(format("MMMM yyyy", now), text(h, R.id.show_departure_mon_year));
        assertEquals(format("dd", back), text(h, R.id.show_return_day));
        assertEquals(format("HH:mm", back), text(h, R.id.show_return_time));
        RecyclerView list = h.findViewById(R.id.swipe_target);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Holiday", ((TextView) first.findViewById(R.id.tv_mode)).getText().toString());
        assertEquals("8.0°", ((TextView) first.findViewById(R.id.current_temperature_tv)).getText().toString());

        click(h, R.id.edit_holiday);
        assertTrue(shown(h, R.id.holiday_edit_save_btn));
        click(h, R.id.holiday_plus_iv);
        click(h, R.id.holiday_edit_save_btn);
        waitUntil("the saved holiday shown", () -> shown(h, R.id.cancel_holiday) && devices.get(0).getSetTemperature() == 85);
        assertHoliday(devices.get(13), 85);
    }

    @Test
    public void holidayCancelled() {
        List<Device> devices = Standins.seedDevices(Standins.DEMO_EMAIL);
        // A device in mode 1 is not put into holiday mode: it reads 9 while the first five are in
        // holiday, and it returns to 1 after cancel.
        devices.get(5).setWorkMode("1");
        HolidayActivity h = openHoliday();
        click(h, R.id.holiday_start_holiday_btn);
        waitUntil("the holiday shown", () -> shown(h, R.id.cancel_holiday));
        for (Device d : devices.subList(0, 5)) assertHoliday(d, 70);
        assertEquals("9", devices.get(5).getWorkMode());

        click(h, R.id.cancel_holiday);
        waitUntil("the start page again", () -> shown(h, R.id.holiday_start_holiday_btn));
        // Cancel puts device 1 back to mode 0 at 210 and device 4 to mode 0 at 600.
        assertEquals("0", devices.get(1).getWorkMode());
        assertEquals(210, devices.get(1).getSetTemperature());
        assertEquals("0", devices.get(4).getWorkMode());
        assertEquals(600, devices.get(4).getSetTemperature());
        assertEquals("1", devices.get(5).getWorkMode());
    }

    /** Return after the device time, return after departure, at most 99 days (99 passes). */
    @Test
    public void datesAreChecked() {
        List<Device> devices = Standins.seedDevices(Standins.DEMO_EMAIL);
        HolidayActivity h = openHoliday();
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // Today's midnight is already past, so the return falls before the device time; the toast
        // ends with that time, so only its start is compared.
        pick(R.id.holiday_set_retun_time_ll, midnight.getTimeInMillis());
        click(h, R.id.holiday_start_holiday_btn);
        waitUntil("the device time check", () -> toast() != null && toast().startsWith("Return time must be greater than the device time "));

        pick(R.id.holiday_set_depart_time_ll, now + 2 * DAY);
        // A return one day out, with departure two days out, is refused as earlier than the
        // departure.
        pick(R.id.holiday_set_retun_time_ll, now + DAY);
        click(h, R.id.holiday_start_holiday_btn);
        waitForToast(string(R.string.return_time__return_time));

        pick(R.id.holiday_set_depart_time_ll, now);
        // A 100-day holiday is refused and device 1 keeps mode 0; with the same departure, 99 days
        // is then accepted.
        pick(R.id.holiday_set_retun_time_ll, now + 100 * DAY);
        click(h, R.id.holiday_start_holiday_btn);
        waitForToast(string(R.string.holiday_not_larger_99));
        assertEquals("0", devices.get(1).getWorkMode());

        pick(R.id.holiday_set_retun_time_ll, now + 99 * DAY);
        click(h, R.id.holiday_start_holiday_btn);
        waitUntil("the holiday shown", () -> shown(h, R.id.cancel_holiday));
        assertHoliday(devices.get(1), 70);
    }
}
