package cn.com.zenderix.homes.activity.heat20;

import android.os.Bundle;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat.DeviceFragmentActivity;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.rtp6.HotRtp6ScheduleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of an RTP6 hot-water, RTP4 or carrier device (types 28, 31, 32): one page holding control
 * and schedule, kept up to date from push messages. It also sends a day's schedule after a slot is
 * deleted.
 */
public class HeatRtp6HotFragmentActivity extends DeviceFragmentActivity {

    HotRtp6ScheduleFragment scheduleFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_rtp6_hot_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleFragment = HotRtp6ScheduleFragment.newInstance(thermostatBean);
        setPages(scheduleFragment);
    }

    /**
     * Called by the page when it shows; the page polls its schedule itself.
     */
    @Override
    public void framentOnResume() {
        getWorkMode();
    }

    /**
     * Asks again for the day the page shows.
     */
    public void onRefreshScheduleHotFragment() {
        scheduleFragment.sendSchedule(scheduleFragment.getDay());
    }

    @Override
    public void onRefreshScheduleMiddleFragment() {
        onRefreshScheduleHotFragment();
    }

    /**
     * The one page shows control and schedule.
     */
    @Override
    protected void refreshControlPage() {
        refreshPages();
    }

    /**
     * Hands the bean to the page and rebuilds its tabs when the programme mode changed.
     */
    @Override
    protected void refreshPages() {
        scheduleFragment.setThermostatBean(thermostatBean);
        int mode = Integer.parseInt(thermostatBean.getProgram_mode());
        if (scheduleFragment.current_pro_mode != mode) {
            scheduleFragment.current_pro_mode = mode;
            scheduleFragment.resetFragments(mode);
        }
        scheduleFragment.refreshMode();
    }

    @Override
    protected void onPush(String type, Bundle bundle) {
        try {
            super.onPush(type, bundle);
        } catch (NumberFormatException e) {
            // A programme mode that is not a number leaves the page as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStatus(ThermostatBean device, String messageId) {
        thermostatBean.setDisOnOff(device.getDisOnOff());
        // Each mode keeps its last temperature per device under "<mode><device id>".
        saveModeAndTemp(device.getWork_mode() + device_id, device.getCurrent_temprature());
        if (messageId != null) {
            scheduleFragment.hanldDeviceReply(messageId);
        }
    }

    /**
     * The page keeps the days itself: it is refreshed first, then given both days.
     */
    @Override
    protected void onScheduleDays(ScheduleDayBean days, String messageId) {
        thermostatBean.setProgram_mode("" + days.getProMode());
        thermostatBean.setEvent_count((byte) days.getCount());
        refreshPages();
        // Slots 0-5 belong to day and 6-11 to nextDay; other sizes are not applied.
        List<ScheduleBean> slots = days.getScheduleBeens();
        if (slots.size() == 12) {
            scheduleFragment.freshenScheduleCurrentPage(days.getNextDay(), days.getProMode(),
                    new ArrayList<ScheduleBean>(slots.subList(6, 12)));
            scheduleFragment.freshenScheduleCurrentPage(days.getDay(), days.getProMode(),
                    new ArrayList<ScheduleBean>(slots.subList(0, 6)));
        }
        if (messageId != null) {
            hanldDeviceReply(messageId);
        }
    }
}
