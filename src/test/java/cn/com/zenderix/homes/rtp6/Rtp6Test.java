package cn.com.zenderix.homes.rtp6;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.heat20.EditRtp6ScheduleActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6FragmentActivity;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.DispatchPushMessage;
import cn.com.zenderix.homes.push.PushService;
import cn.com.zenderix.homes.view.TempPicker;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (RTP6 thermostat), 22 (edit a schedule slot) and 23 (programme mode) through the app's screens, against the stand-ins. */
public class Rtp6Test extends AppTest {
    /**
     * Built in open(); null if a test never opens the screen, hence the check in stopPush.
     */
    private ServiceController<PushService> push;
    private Device device;

    @After
    public void stopPush() {
        if (push != null) push.destroy();
    }

    /** Signs in, opens the heating list, runs the push service the list starts and taps the RTP6 row. */
    private HeatRtp6FragmentActivity open() {
        HomeActivity home = signInDemoUser();
        clickText(home, string(R.string.heanting_control));
        HeatDevicesListActivity list = follow(HeatDevicesListActivity.class);
        // Robolectric only records the start request the list makes, so the service is checked by
        // class name and then built and created by hand.
        assertEquals(PushService.class.getName(), shadowOf(list).getNextStartedService().getComponent().getClassName());
        push = Robolectric.buildService(PushService.class).create();
        String tcpId = MyApplication.getTcpUserId(MyApplication.getUserBean().getId());
        waitUntil("push login", () -> Standins.push.isOnline(tcpId));
        waitUntil("device row", () -> find(list.getWindow().getDecorView(), device.getName()) != null);
        clickText(list, device.getName());
        HeatRtp6FragmentActivity a = follow(HeatRtp6FragmentActivity.class);
        // The screen counts as loaded only once this flag is set; after that the room reading must
        // show 19.5°.
        waitUntil("the device's status over push", () -> a.recordRequestSussSchs[10]);
        assertEquals("19.5°", text(a, R.id.inside_temp_tv));
        return a;
    }

    private HeatRtp6FragmentActivity openWithDevice() {
        device = Standins.seedDevices(Standins.DEMO_EMAIL).get(0);
        return open();
    }

    /** Clicks the view showing the text, or the nearest clickable view holding it (a list row). */
    private static void clickText(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    private static String wheel(Activity a) {
        return ((TempPicker) a.findViewById(R.id.temp_picker)).getSelectedText();
    }

    /** The schedule page's rows as "HH:MM temp°" (start and temperature). */
    private static List<String> rows(Activity a) {
        // Only the rows currently laid out as children are read, which is the visible part of the
        // list.
        ListView lv = a.findViewById(R.id.rules_listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // The time cell holds "start - end"; only the start is kept to match slots().
            rows.add(((TextView) row.findViewById(R.id.schedule_time_tv)).getText().toString().split(" - ")[0]
                    + " " + ((TextView) row.findViewById(R.id.schedule_icon_tv)).getText());
        }
        return rows;
    }

    /** The device's used slots of a day, sorted, as the rows show them. */
    private List<String> slots(int day) {
        List<String> rows = new ArrayList<>();
        for (int[] slot : device.getDay(day)) {
            // A start of 2880 minutes (48:00) or more marks an unused slot, which the list does
            // not show.
            if (slot[0] < 2880) {
                // Temperatures are in tenths: 210 becomes "21.0" and then "21", while 185 stays
                // "18.5".
                String t = String.valueOf(slot[1] / 10.0).replace(".0", "");
                // Example: start 370 with 185 gives "06:10 18.5°".
                rows.add(String.format("%02d:%02d %s°", slot[0] / 60, slot[0] % 60, t));
            }
        }
        // Zero-padded "HH:MM" strings sort by time, which gives the order the list shows.
        Collections.sort(rows);
        return rows;
    }

    /** Goes to the schedule page and waits until it shows today's slots and has settled. */
    private HeatRtp6FragmentActivity schedulePage(HeatRtp6FragmentActivity a) {
        click(a, R.id.mainFragment_schedule_rb);
        // 3 s after it opens the screen selects today's day again and asks for it: let that pass.
        advance(3000);
        int today = shownDay(a);
        waitUntil("today's slots", () -> rows(a).equals(slots(today)));
        settle(1000);
        return a;
    }

    private HeatRtp6FragmentActivity openSchedule() {
        return schedulePage(openWithDevice());
    }

    /** The checked day tab: 1..7 in the seven-day mode. */
    private static int shownDay(Activity a) {
        int[] tabs = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};
        for (int i = 0; i < tabs.length; i++) {
            if (((RadioButton) a.findViewById(tabs[i])).isChecked()) return i + 1;
        }
        // Returns -1 when no tab is checked.
        return -1;
    }

    /** Lets real time pass while the main looper runs, so answers from the stand-ins land. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Waits on wall-clock time rather than the looper clock.
        waitUntil("time to pass", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void modeSwitchesAreConfirmedAndBackReturnsTheDevice() {
        HeatRtp6FragmentActivity a = openWithDevice();
        assertTrue(((RadioButton) a.findViewById(R.id.schedule_rb)).isChecked());
        click(a, R.id.manual_rb);
        waitForToast(string(R.string.switch_manual_successfully));
        // Manual mode is code "5" and takes 200 (20.0 °C), which the wheel then shows.
        assertEquals("5", device.getWorkMode());
        assertEquals(200, device.getSetTemperature());
        assertEquals("20.0", wheel(a));
        assertTrue(((RadioButton) a.findViewById(R.id.manual_rb)).isChecked());
        click(a, R.id.schedule_rb);
        waitForToast(string(R.string.switch_schedule_successfully));
        assertEquals("0", device.getWorkMode());
        click(a, R.id.off_rb);
        waitForToast(string(R.string.switch_off_successfully));
        // Off is code "4", and the wheel shows 7.0.
        assertEquals("4", device.getWorkMode());
        assertEquals("7.0", wheel(a));
        a.onBackPressed();
        // Leaving the screen returns result 33 with the updated bean, whose mode is now off.
        assertEquals(33, shadowOf(a).getResultCode());
        ThermostatBean bean = shadowOf(a).getResultIntent().getParcelableExtra("ThermostatBean");
        assertEquals("4", bean.getWork_mode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void presetSetsItsTemperature() {
        HeatRtp6FragmentActivity a = openWithDevice();
        click(a, R.id.control_temperature_10_rl);
        waitForToast(string(R.string.update_temperature_successfully));
        // A preset switches the device to mode "1" and sets 180, shown on the wheel as 18.0.
        assertEquals("1", device.getWorkMode());
        assertEquals(180, device.getSetTemperature());
        waitUntil("wheel", () -> "18.0".equals(wheel(a)));
    }

    @Test
    public void wheelSetsTheTemperature() {
        HeatRtp6FragmentActivity a = openWithDevice();
        double shown = Double.parseDouble(wheel(a));
        click(a, R.id.holiday_plus_iv);
        click(a, R.id.holiday_plus_iv);
        // Lets the delayed send after the plus taps fire.
        advance(1300);
        waitForToast(string(R.string.update_temperature_successfully));
        // Two taps add 10 tenths in total: a shown 20.0 becomes 210 on the device and "21.0" on
        // the wheel.
        assertEquals((int) (shown * 10) + 10, device.getSetTemperature());
        assertEquals(String.valueOf(shown + 1), wheel(a));
        assertEquals("1", device.getWorkMode());
    }

    @Test
    public void boostStartsAndIsCancelled() {
        HeatRtp6FragmentActivity a = openWithDevice();
        click(a, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_comfirm));
        waitForToast(string(R.string.open_boost_successfully));
        // Boost is mode "3"; cancelling it returns the device to schedule mode "0".
        assertEquals("3", device.getWorkMode());
        waitUntil("boost shown", () -> text(a, R.id.control_boost_tv).equals(string(R.string.control_boost_on)));
        assertTrue(text(a, R.id.next_schedule_tv).startsWith(string(R.string.control_remain, "")));
        click(a, R.id.control_boost_rl);
        clickDialogButton(string(R.string.boost_cancel));
        waitForToast(string(R.string.cancel_boost_successfully));
        assertEquals("0", device.getWorkMode());
        waitUntil("boost off", () -> text(a, R.id.control_boost_tv).equals(string(R.string.control_boost_off)));
    }

    @Test
    public void schedulePageShowsEachDaysSlots() {
        device = Standins.seedDevices(Standins.DEMO_EMAIL).get(0);
        // Gives every day a distinct first start and midday temperature, so a day that shows stale
        // rows fails its wait.
        for (int d = 1; d <= 7; d++) device.setDay(d, new int[][]{{300 + d * 10, 200}, {720, 150 + d * 5}, {1200, 180}});
        HeatRtp6FragmentActivity a = schedulePage(open());
        int[] tabs = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};
        for (int d = 1; d <= 7; d++) {
            click(a, tabs[d - 1]);
            int day = d;
            waitUntil("day " + d, () -> rows(a).equals(slots(day)));
        }
        // The last tab clicked is day 7: 370 minutes with 200, 720 with 185, and 1200 with 180.
        assertEquals(Arrays.asList("06:10 20°", "12:00 18.5°", "20:00 18°"), rows(a));
    }

    @Test
    public void programmeModeChangesFromTheToolbarMenu() {
        HeatRtp6FragmentActivity a = openSchedule();
        click(a, R.id.menu_select_pro_mode);
        // Choosing "5 + 2 days" sets programme mode "1"; the tabs become weekdays and weekends,
        // and tab 3 is hidden.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5 + 2 days"));
        waitForToast(string(R.string.switch_program_mode_success));
        assertEquals("1", device.getProgrammeMode());
        waitUntil("weekdays tab", () -> text(a, R.id.tab_rb_1).equals(string(R.string.schedule_weeddays)));
        assertEquals(string(R.string.schedule_weekEnds), text(a, R.id.tab_rb_2));
        assertEquals(View.GONE, a.findViewById(R.id.tab_rl_3).getVisibility());
        click(a, R.id.tab_rb_2);
        // The weekend tab shows the device's day 9.
        waitUntil("weekend slots", () -> rows(a).equals(slots(9)));
        ShadowToast.reset();
        click(a, R.id.menu_select_pro_mode);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "All days"));
        waitForToast(string(R.string.switch_program_mode_success));
        // "All days" is programme mode "2", shown as a single 24 h tab that holds day 10.
        assertEquals("2", device.getProgrammeMode());
        waitUntil("24 h tab", () -> text(a, R.id.tab_rb_1).equals(string(R.string.hr_24)));
        waitUntil("24 h slots", () -> rows(a).equals(slots(10)));
    }

    @Test
    public void addSlot() {
        device = Standins.seedDevices(Standins.DEMO_EMAIL).get(0);
        // Four slots: 06:00 21°, 08:00 16°, 12:00 21° and 22:00 16°.
        device.setDay(10, new int[][]{{360, 210}, {480, 160}, {720, 210}, {1320, 160}});
        HeatRtp6FragmentActivity a = schedulePage(open());
        int day = shownDay(a);
        assertEquals(4, rows(a).size());
        click(a, R.id.fab);
        // The started activity is not run by Robolectric, so it is launched from the captured
        // intent, and its result is fed back by hand below.
        Intent started = nextStarted(EditAddScheduleActivity.class);
        EditAddScheduleActivity edit = launch(EditAddScheduleActivity.class, started);
        click(edit, R.id.start_schedule_btn);
        ((WheelView) edit.findViewById(R.id.edit_time_hour)).setSelectedItem(9);
        assertEquals("09:00", text(edit, R.id.start_time_tv));
        // With the start set to 09:00, the end is taken from the next slot's start, 12:00.
        assertEquals("12:00", text(edit, R.id.end_time_tv));
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // The new 09:00 slot is inserted between the 08:00 and 12:00 slots, giving five.
        assertEquals(Arrays.asList("06:00 21°", "08:00 16°", "09:00 19°", "12:00 21°", "22:00 16°"), slots(day));
        assertEquals(1, shadowOf(edit).getResultCode());
        shadowOf(a).receiveResult(started, 1, shadowOf(edit).getResultIntent());
        // Lets the screen's delayed refresh after the result run.
        advance(1500);
        waitUntil("five rows", () -> rows(a).equals(slots(day)));
    }

    @Test
    public void editSlot() {
        HeatRtp6FragmentActivity a = openSchedule();
        int day = shownDay(a);
        ListView lv = a.findViewById(R.id.rules_listView);
        // The third row is the 12:00 to 14:00 slot.
        click(lv.getChildAt(2).findViewById(R.id.listview_item));
        EditAddScheduleActivity edit = follow(EditAddScheduleActivity.class);
        assertEquals("12:00", text(edit, R.id.start_time_tv));
        assertEquals("14:00", text(edit, R.id.end_time_tv));
        click(edit, R.id.holiday_plus_iv);
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        // One plus tap raises the slot's temperature by 5 tenths to 215, and its start stays at
        // 720.
        assertEquals(215, device.getDay(day)[2][1]);
        assertEquals(720, device.getDay(day)[2][0]);
    }

    @Test
    public void deleteSlot() {
        HeatRtp6FragmentActivity a = openSchedule();
        int day = shownDay(a);
        ListView lv = a.findViewById(R.id.rules_listView);
        click(lv.getChildAt(1).findViewById(R.id.btn_delete));
        clickDialogButton(string(R.string.forget_yes));
        waitForToast(string(R.string.modify_schedule_success));
        // What remains of the day after the second row's slot is removed.
        assertEquals(Arrays.asList("06:00 21°", "12:00 21°", "14:00 16°", "17:00 21°", "22:00 16°"), slots(day));
        waitUntil("five rows", () -> rows(a).equals(slots(day)));
    }

    @Test
    public void editRtp6ScheduleRunsWhenStarted() {
        device = Standins.seedDevices(Standins.DEMO_EMAIL).get(0);
        signInDemoUser();
        ArrayList<ScheduleBean> day = new ArrayList<>();
        int[][] slots = device.getDay(1);
        // Each bean ends where the next slot starts, and the last one wraps to the first start.
        for (int i = 0; i < slots.length; i++) day.add(new ScheduleBean(slots[i][0], slots[(i + 1) % slots.length][0], slots[i][1]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRtp6ScheduleActivity.class)
                .putExtra("ScheduleBean_list", day).putExtra("position", 1).putExtra("PROGRAMME_MODE", 0)
                .putExtra("Day_index", 0).putExtra("device_id", device.id);
        EditRtp6ScheduleActivity edit = launch(EditRtp6ScheduleActivity.class, intent);
        assertEquals("08:00", text(edit, R.id.start_time_tv));
        assertEquals("12:00", text(edit, R.id.end_time_tv));
        click(edit, R.id.start_schedule_btn);
        ((WheelView) edit.findViewById(R.id.edit_time_hour)).setSelectedItem(9);
        click(edit, R.id.zj_title_right);
        waitForToast(string(R.string.modify_schedule_success));
        assertEquals(1, shadowOf(edit).getResultCode());
        // Moving the start hour to 9 gives 540 minutes, and the next slot still starts at 720.
        assertEquals(540, device.getDay(1)[1][0]);
        assertEquals(720, device.getDay(1)[2][0]);
    }

    /** The schedule rules the jobs rest on: slot lists and programmes, the unused-slot value, frames and day codes. */
    @Test
    public void scheduleRules() {
        // A slot ends where the next starts; the last slot of the last day wraps to the first start.
        ProgrammeBean programme = new ProgrammeBean();
        // Two days: day 0 has slots at 360 and 1320, and day 1 has one slot at 420 with
        // temperature 400.
        programme.setProgrmme(Arrays.asList(Arrays.asList(Arrays.asList(360, 200), Arrays.asList(1320, 150)),
                Arrays.asList(Arrays.asList(420, 400))));
        ArrayList<ScheduleDayBean> days = programme.fromProgrammeBean();
        assertEquals(1320, days.get(0).getScheduleBeens().get(0).getEndTime());
        // The last slot of day 0 ends at day 1's first start, 420; day 1's only slot wraps to day
        // 0's first start, 360.
        assertEquals(420, days.get(0).getScheduleBeens().get(1).getEndTime());
        assertEquals(360, days.get(1).getScheduleBeens().get(0).getEndTime());
        // Back to [start, temperature], temperatures held to 5-35 °C.
        assertEquals("[[420,350]]", new Gson().toJson(ProgrammeBean.toProgramme(days.get(1).getScheduleBeens())));
        // Unused slots (start 2880 and on) sort after the used ones.
        List<ScheduleBean> list = new ArrayList<>(Arrays.asList(new ScheduleBean(3360, 0, 200), new ScheduleBean(600, 0, 200)));
        // The slot starting at 3360 is past 2880, so it sorts after the one at 600.
        Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
        assertEquals(600, list.get(0).getStartTime());

        // A "P" frame: day "a" (10, every day) and next day 1, six slots each, the second one unused (48:00).
        List<Bundle> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getBundleExtra("pushKey"));
            }
        }, new IntentFilter("cn.com.zenderix.home.tcp.updata"));
        // Each time is hours then minutes in hex, so "0c00" is 12:00 and "3000" is 48:00, or 2880
        // minutes, the unused value.
        String times = "0600" + "3000" + "0c00" + "0e00" + "1100" + "1600";
        // Two days of six slots give the twelve beans asserted below; the trailing "1A2B" comes
        // back as the lowercase message id "1a2b".
        DispatchPushMessage.dispatchMessage(RuntimeEnvironment.getApplication(),
                "##62PABCDEF012301a162" + "2a1e2a1e2a1e2a1e2a1e2a1e" + times + times + "0" + "1A2B");
        // A "d" frame carries the id of the device it announces.
        DispatchPushMessage.dispatchMessage(RuntimeEnvironment.getApplication(), "##11dABCDEF012301");
        // Delivers the queued local broadcasts to the receiver before they are read.
        advance(100);
        ScheduleDayBean p = (ScheduleDayBean) got.get(0).getSerializable("ScheduleDayBean");
        assertEquals(10, p.getDay());
        assertEquals(1, p.getNextDay());
        assertEquals(2, p.getProMode());
        assertEquals("1a2b", got.get(0).getString("tcp_message_id"));
        assertEquals(12, p.getScheduleBeens().size());
        assertEquals(2880, p.getScheduleBeens().get(1).getStartTime());
        assertEquals(150, p.getScheduleBeens().get(1).getTargetTemperature());
        assertEquals("ABCDEF012301", got.get(1).getString("d"));
    }

    @Test
    public void reportsRoomAndOnlineStateAndUnconfirmedCommandFails() {
        HeatRtp6FragmentActivity a = openWithDevice();
        device.setInsideTemperature(205);
        // A room value of 205 in tenths is shown as "20.5°".
        waitUntil("room temperature", () -> text(a, R.id.inside_temp_tv).equals("20.5°"));
        device.setOnline(false);
        waitUntil("offline alert", () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "device not online") != null);
        click(a, R.id.manual_rb);
        settle(500);
        // No failure toast may appear after 7 s of looper time; it is expected only after one more
        // second, and the device keeps mode "0".
        advance(7000);
        settle(300);
        assertTrue(toast() == null || !toast().contains("manual"));
        advance(1000);
        waitForToast(string(R.string.switch_manual_fail));
        assertEquals("0", device.getWorkMode());
    }
}
