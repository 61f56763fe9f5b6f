package cn.com.zenderix.homes.activity.hot_water;

import android.os.Bundle;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat.DeviceFragmentActivity;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.hot.HotControlFragment;
import cn.com.zenderix.homes.fragment.hot.HotScheduleFragment;

/**
 * Host of a hot-water controller: a control page and a schedule page in a ViewPager, switched by
 * radio buttons, kept up to date from push messages. It also sends a day's schedule after a slot
 * is deleted.
 */
public class HotWaterFragmentActivity extends DeviceFragmentActivity {

    HotControlFragment controlFragment;
    HotScheduleFragment scheduleFragment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_hot_water_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScheduleDays();
        controlFragment = HotControlFragment.newInstance(thermostatBean);
        scheduleFragment = HotScheduleFragment.newInstance(thermostatBean);
        // The schedule list lets the pager take horizontal swipes that it does not use.
        scheduleFragment.setNestedpParent(mViewPager);
        setTabPages(controlFragment, scheduleFragment);
    }

    @Override
    protected void onTabSelected(int position) {
        HotScheduleFragment.closeSwipe();
        if (position == 0) {
            refreshControlPage();
        } else {
            onRefreshScheduleMiddleFragment();
        }
    }

    @Override
    public void onRefreshScheduleMiddleFragment() {
        scheduleFragment.sendSchedule(scheduleFragment.getDay());
    }

    public void freshenscheduleTitle(ThermostatBean thermostatBean) {
        scheduleFragment.freshenscheduleTitle(thermostatBean);
    }

    @Override
    protected void refreshControlPage() {
        controlFragment.resetPageData(thermostatBean, scheduleDayBeens);
    }

    /**
     * Rebuilds the shown days and both pages; the schedule tabs are rebuilt when the mode changed.
     */
    @Override
    protected void refreshPages() {
        int mode = initShownDays();
        if (scheduleFragment.current_mode != mode) {
            scheduleFragment.resetFragments(mode);
            scheduleFragment.resetCurrrentFragments();
        }
        scheduleFragment.freshenScheduleCurrentPage(mode, scheduleDayBeens);
        refreshControlPage();
    }

    @Override
    protected void onStatus(ThermostatBean device, String messageId) {
        thermostatBean.setDisOnOff(device.getDisOnOff());
        // Each mode keeps its last temperature per device under "<mode><device id>".
        saveModeAndTemp(device.getWork_mode() + device_id, device.getCurrent_temprature());
        controlFragment.isModifyTemp = false;
        if (messageId != null) {
            controlFragment.hanldDeviceReply(messageId);
        }
    }
}
