package cn.com.zenderix.homes.hot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.push.PushService;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hot-water screens, opened from the demo account's hot-water list with the push service signed in. */
public abstract class HotTest extends AppTest {
    /** Today's day (1 Monday .. 7 Sunday), whose tab a schedule page opens on, and the next day. */
    protected static final int TODAY = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    protected static final int OTHER_DAY = TODAY % 7 + 1;
    protected static final int[] TABS = {R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4,
            R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7};

    /** RTP6 Living room (20), Heating Hall (02), RF Bedroom (23), RTP6WHW Tank (28), Hot water RF (03), Hot water (04). */
    protected List<Device> devices;
    protected HeatDevicesListActivity list;
    private ServiceController<PushService> push;

    @Before
    public void seedDevices() {
        devices = Standins.seedDevices(Standins.DEMO_EMAIL);
    }

    @After
    public void stopPush() {
        if (push != null) push.destroy();
    }

    /** Signs in, opens Home's hot-water list and starts the push service the list asks for. */
    protected void openList() {
        HomeActivity home = signInDemoUser();
        advance(1000);
        click(((RecyclerView) home.findViewById(R.id.swipe_target)).getChildAt(1));
        list = follow(HeatDevicesListActivity.class);
        Intent[] next = new Intent[1];
        waitUntil("PushService to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        push = Robolectric.buildService(PushService.class, next[0]).create().startCommand(0, 1);
        String tcpId = MyApplication.getTcpUserId(MyApplication.getUserBean().getId());
        waitUntil("the push sign-in", () -> Standins.push.isOnline(tcpId));
    }

    /** Taps the device in the hot-water list; returns the screen the tap opens, once it shows the device's slots. */
    protected <T extends Activity> T open(String name, Class<T> screen) {
        if (list == null) openList();
        waitUntil(name + " listed", () -> find(list.findViewById(R.id.recyclerView), name) != null);
        click(find(list.findViewById(R.id.recyclerView), name));
        T a = follow(screen);
        waitUntil(name + "'s slots", () -> rows(a).size() > 0);
        return a;
    }

    /** The schedule rows the screen shows, as "start - end". */
    protected static List<String> rows(Activity a) {
        ListView lv = a.findViewById(R.id.rules_listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            rows.add(((TextView) lv.getChildAt(i).findViewById(R.id.schedule_time_tv)).getText().toString().trim());
        }
        return rows;
    }

    protected static View row(Activity a, int row, int id) {
        return ((ListView) a.findViewById(R.id.rules_listView)).getChildAt(row).findViewById(id);
    }

    /** The row's swipe-out Delete button, then the confirmation. */
    protected static void deleteRow(Activity a, int row) {
        click(row(a, row, R.id.btn_delete));
        clickDialogButton(string(R.string.forget_yes));
    }

    /** In a schedule editor: taps Start or End, then turns the hour and minute (tens) wheels. */
    protected static void setTime(Activity editor, int button, int hour, int tenMinutes) {
        click(editor, button);
        ((WheelView) editor.findViewById(R.id.edit_time_hour)).setSelectedItem(hour);
        ((WheelView) editor.findViewById(R.id.edit_time_second)).setSelectedItem(tenMinutes);
    }

    /** The starts of the device's used slots of a day. */
    protected static List<Integer> starts(Device d, int day) {
        List<Integer> starts = new ArrayList<>();
        for (int[] slot : d.getDay(day)) {
            if (slot[0] < 2880) starts.add(slot[0]);
        }
        return starts;
    }

    /** Starts a boost from the screen's boost row: the device runs boost "4" for the minutes and the row says onText. */
    protected static void startBoost(Activity a, Device d, int row, int label, int onText, int minutes) {
        click(a, row);
        boostDialog(DialogInterface.BUTTON_POSITIVE);
        waitForToast(string(R.string.open_boost_successfully));
        assertEquals("4", d.getWorkMode());
        assertEquals(minutes, d.getBoostDuration());
        waitUntil("boost shown", () -> string(onText).equals(text(a, label)));
    }

    /** Cancels the boost from the row: the device is back in "0" and, when offText isn't 0, the row says it. */
    protected static void cancelBoost(Activity a, Device d, int row, int label, int offText) {
        click(a, row);
        boostDialog(DialogInterface.BUTTON_NEUTRAL);
        waitForToast(string(R.string.cancel_boost_successfully));
        assertEquals("0", d.getWorkMode());
        if (offText != 0) waitUntil("boost off", () -> string(offText).equals(text(a, label)));
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the boost dialog on screen. */
    protected static void boostDialog(int which) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }
}
