/*
 * Signs in a new account with six seeded devices and drives Home's heating and hot-water lists.
 * The tests cover which devices each list shows and with what temperature, paging, pull-down
 * refresh, delete by long press, updates delivered by the push service, and which screen a tap
 * opens for each device type. slot finds a device by scrolling the RecyclerView through every
 * position, since only rows on screen have views; temperature and tap both build on it. The push
 * service is started by hand in the one test that needs it and destroyed after the test.
 */
package cn.com.zenderix.homes.list;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.heat.Heat23FragmentActivity;
import cn.com.zenderix.homes.activity.heat.HeatFragmentActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6FragmentActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6HotFragmentActivity;
import cn.com.zenderix.homes.activity.hot_water.HeatRFFragmentActivity;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.PushService;
import standin.Device;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 35: the heating and hot-water lists, deleting a device, changes pushed by a device. */
public class DeviceListTest extends AppTest {
    private static final String EMAIL = "ann@mail.example";
    /** RTP6 Living room (20), Heating Hall (02), RF Bedroom (23), RTP6WHW Tank (28), Hot water RF (03), Hot water (04). */
    private List<Device> devices;
    /**
     * The Home screen from sign-in; openList and the paging test tap its rows.
     */
    private HomeActivity home;
    /**
     * Set only by startPushService, and destroyed by stopPush when it was set.
     */
    private ServiceController<PushService> push;

    @Before
    public void signInWithDevices() {
        // The account exists before the devices are seeded and bound to it, and sign-in comes
        // last, so the first list load already finds them.
        Standins.cloud.addUser(EMAIL, "Ann", "secret1");
        devices = Standins.seedDevices(EMAIL);
        home = signIn(EMAIL, "secret1");
        advance(1000);
    }

    @After
    public void stopPush() {
        if (push != null) push.destroy();
    }

    /** Taps Home's row (0 heating, 1 hot water) and waits for the list to show the device. */
    private HeatDevicesListActivity openList(int row, String shown) {
        click(((RecyclerView) home.findViewById(R.id.swipe_target)).getChildAt(row));
        HeatDevicesListActivity list = follow(HeatDevicesListActivity.class);
        waitUntil(shown + " listed", () -> slot(list, shown) != null);
        return list;
    }

    /** The device's half of a row (temperature button and name), scrolled into view; null if not listed. */
    private static ViewGroup slot(Activity a, String name) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Each adapter position is scrolled to in turn, and 10 ms are run so the RecyclerView lays
        // that row out before the search.
        for (int row = 0; row < rv.getAdapter().getItemCount(); row++) {
            rv.scrollToPosition(row);
            advance(10);
            View v = find(rv, name);
            // The name's parent is the device's half of the row, whose first child is the
            // temperature button.
            if (v != null) return (ViewGroup) v.getParent();
        }
        // Null comes only after every position has been tried.
        return null;
    }

    private static String temperature(Activity a, String name) {
        // Meant only for listed devices: for a device that is not listed, slot returns null and
        // this call fails.
        return ((TextView) slot(a, name).getChildAt(0)).getText().toString();
    }

    @Test
    public void listsShowTheBoundDevicesAndRefresh() {
        // Heating Hall (type 02) goes offline before the list loads, so it shows "N/A" in place of
        // a temperature.
        devices.get(1).setOnline(false);
        // A device added with no owner belongs to no account and must stay out of the list.
        Standins.cloud.addDevice(Device.create("20", "Neighbour"), null);
        HeatDevicesListActivity heating = openList(0, "RTP6 Living room");
        assertEquals("19.5°", temperature(heating, "RTP6 Living room"));
        assertEquals("19.5°", temperature(heating, "RF Bedroom"));
        assertEquals("N/A", temperature(heating, "Heating Hall"));
        // The hot-water device is bound to the same account, yet it stays out of the heating list.
        assertNull(slot(heating, "Hot water"));
        assertNull(slot(heating, "Neighbour"));

        Standins.cloud.addDevice(Device.create("02", "Study"), EMAIL);
        // A device bound after the list loaded is awaited only after a pull-down refresh.
        pullDown(heating);
        advance(1000);
        waitUntil("Study after pulling down", () -> slot(heating, "Study") != null);

        // Finishing the heating list returns to Home, whose hot-water row is tapped next.
        heating.finish();
        HeatDevicesListActivity hot = openList(1, "Hot water RF");
        assertEquals("45°", temperature(hot, "RTP6WHW Tank"));
        assertNotNull(slot(hot, "Hot water"));
        assertNull(slot(hot, "RTP6 Living room"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // 12 new devices plus the three seeded heating devices make 15 in the heating list.
        for (int i = 0; i < 12; i++) Standins.cloud.addDevice(Device.create("02", "Room " + i), EMAIL);
        click(((RecyclerView) home.findViewById(R.id.swipe_target)).getChildAt(0));
        HeatDevicesListActivity list = follow(HeatDevicesListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Device ids are random, so which 12 of the 15 come first is not known: count the rows.
        waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 12 / 2 + 1);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // All 15 devices give 7 full rows and one half row, plus the extra one, 9.
        waitUntil("the second page", () -> rv.getAdapter().getItemCount() == 15 / 2 + 1 + 1);
    }

    @Test
    public void deleteRemovesTheDevice() {
        HeatDevicesListActivity list = openList(0, "RF Bedroom");
        // The long press goes to the name view inside the device's slot.
        find(slot(list, "RF Bedroom"), "RF Bedroom").performLongClick();
        clickDialogButton(string(R.string.heanting_control_delete));
        clickDialogButton(string(R.string.zj_confirm));
        // The success toast names the device as "[RF Bedroom] ".
        waitForToast(string(R.string.unbind_successful_device, "[RF Bedroom] "));
        assertNull(slot(list, "RF Bedroom"));
        assertNotNull(slot(list, "RTP6 Living room"));
        // After the unbind the cloud holds no owner for the device, while the other device stays
        // listed.
        assertNull(devices.get(2).getOwner());
    }

    @Test
    public void changesPushedByADeviceShowWithoutARefresh() {
        // Five devices, so that once offline "RF Bedroom" sorts below the rows on screen and only
        // the list-change push (type 7) can take it out.
        for (String name : new String[]{"Study", "Kitchen"}) Standins.cloud.addDevice(Device.create("02", name), EMAIL);
        HeatDevicesListActivity list = openList(0, "RTP6 Living room");
        // As Android would: the service the list starts in onResume, whose PushManager signs in to the push server.
        startPushService();
        // The push server knows the account by the TCP user id derived from the user's id; device
        // changes are made only once that sign-in is seen.
        String tcpId = MyApplication.getTcpUserId(MyApplication.getUserBean().getId());
        waitUntil("the push sign-in", () -> Standins.push.isOnline(tcpId));
        devices.get(0).setInsideTemperature(225);
        // 225 reaches the list as "22.5°" by push alone; the test never pulls down here.
        waitUntil("the pushed temperature", () -> "22.5°".equals(temperature(list, "RTP6 Living room")));
        devices.get(2).setOnline(false);
        waitUntil("the pushed offline state", () -> "N/A".equals(temperature(list, "RF Bedroom")));
        // The cloud unbinds the device, and the list-change message sent next, built with the
        // device's gateway id, is what the awaited removal follows.
        Standins.cloud.addDevice(devices.get(2), null);
        Standins.push.send(MyApplication.getUserBean().getId(), "##0f7" + devices.get(2).gatewayId());
        waitUntil("the device removed elsewhere", () -> slot(list, "RF Bedroom") == null);
    }

    private void startPushService() {
        Intent[] next = new Intent[1];
        // The list starts PushService itself, and Robolectric only records started services, so
        // the recorded intent is checked and the service is built and started from it by hand.
        waitUntil("PushService to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PushService.class.getName(), next[0].getComponent().getClassName());
        push = Robolectric.buildService(PushService.class, next[0]).create().startCommand(0, 1);
    }

    @Test
    public void tapOpensTheScreenItsTypeRoutesTo() {
        Device d24 = Device.create("24", "RF Cylinder");
        Device d31 = Device.create("31", "RTP4 Cylinder");
        Standins.cloud.addDevice(d24, EMAIL);
        Standins.cloud.addDevice(d31, EMAIL);
        // Heating Hall is offline at first, so tapping it gives the not-online toast.
        devices.get(1).setOnline(false);
        HeatDevicesListActivity heating = openList(0, "RTP6 Living room");
        tap(heating, "RTP6 Living room", HeatRtp6FragmentActivity.class, devices.get(0));
        tap(heating, "RF Bedroom", Heat23FragmentActivity.class, devices.get(2));
        click(find(slot(heating, "Heating Hall"), "Heating Hall"));
        waitForToast(string(R.string.device_not_online));
        devices.get(1).setOnline(true);
        pullDown(heating);
        // Once the device is back online, a pull-down refresh brings the new state into the list
        // before the tap.
        advance(1000);
        tap(heating, "Heating Hall", HeatFragmentActivity.class, devices.get(1));

        heating.finish();
        HeatDevicesListActivity hot = openList(1, "Hot water RF");
        tap(hot, "RTP6WHW Tank", HeatRtp6HotFragmentActivity.class, devices.get(3));
        // Types 28 and 31 both route to the RTP6 hot-water screen, while type 24 routes to
        // Heat23FragmentActivity even from the hot-water list.
        tap(hot, "RTP4 Cylinder", HeatRtp6HotFragmentActivity.class, d31);
        tap(hot, "RF Cylinder", Heat23FragmentActivity.class, d24);
        tap(hot, "Hot water RF", HeatRFFragmentActivity.class, devices.get(4));
        tap(hot, "Hot water", HotWaterFragmentActivity.class, devices.get(5));
    }

    private void tap(Activity list, String name, Class<? extends Activity> screen, Device d) {
        // The tap goes to the slot's first child, the temperature button, not to the name.
        click(((ViewGroup) slot(list, name)).getChildAt(0));
        // The ThermostatBean in the started intent must carry this device's id, which ties the
        // opened screen to the tapped device.
        ThermostatBean bean = nextStarted(screen).getParcelableExtra("ThermostatBean");
        assertEquals(d.id, bean.getDevice_id());
    }
}
