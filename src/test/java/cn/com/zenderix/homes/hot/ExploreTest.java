package cn.com.zenderix.homes.hot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import cn.com.zenderix.homes.AppTest;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HeatDevicesListActivity;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6HotFragmentActivity;
import cn.com.zenderix.homes.activity.hot_water.HeatRFFragmentActivity;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import standin.Standins;

public class ExploreTest extends AppTest {
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": " + ((TextView) v).getText());
        else if (!id.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + " " + id);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    @Test
    public void explore() {
        Standins.seedDevices(Standins.DEMO_EMAIL);
        HomeActivity home = signInDemoUser();
        advance(1000);
        tap(find(home.getWindow().getDecorView(), home.getString(R.string.hot_water_control)));
        HeatDevicesListActivity list = follow(HeatDevicesListActivity.class);
        waitUntil("list", () -> find(list.getWindow().getDecorView(), "Hot water RF") != null);
        android.content.Intent[] next = new android.content.Intent[1];
        waitUntil("PushService to start", () -> (next[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        org.robolectric.Robolectric.buildService(cn.com.zenderix.homes.push.PushService.class, next[0]).create().startCommand(0, 1);
        String tcpId = cn.com.zenderix.homes.MyApplication.getTcpUserId(cn.com.zenderix.homes.MyApplication.getUserBean().getId());
        waitUntil("the push sign-in", () -> Standins.push.isOnline(tcpId));
        print(list.getWindow().getDecorView(), "");
        for (Object[] o : new Object[][]{{"Hot water RF", HeatRFFragmentActivity.class}, {"Hot water", HotWaterFragmentActivity.class}, {"RTP6WHW Tank", HeatRtp6HotFragmentActivity.class}}) {
            try {
                tap(find(list.getWindow().getDecorView(), (String) o[0]));
                Activity a = follow((Class<Activity>) o[1]);
                advance(3000);
                waitUntil("x", () -> { advance(100); return true; });
                for (int i = 0; i < 20; i++) { try { Thread.sleep(100); } catch (Exception e) {} advance(100); }
                System.out.println("=== " + a.getClass().getSimpleName());
                print(a.getWindow().getDecorView(), "");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
