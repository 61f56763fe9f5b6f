package cn.com.zenderix.homes.activity.heat;

import android.os.Bundle;
import android.widget.RadioButton;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.hot23.ControlFragment;
import cn.com.zenderix.homes.fragment.hot23.ScheduleFragment;

/**
 * Host of an RF "23/24" device: a control page and a schedule page in a ViewPager, switched by
 * radio buttons, kept up to date from push messages. It also sends a day's schedule after a slot
 * is deleted.
 */
public class Heat23FragmentActivity extends DeviceFragmentActivity {

    RadioButton mScheduleTopRb;
    ControlFragment controlFragment;
    ScheduleFragment scheduleFragment;
    /**
     * Set by the control page from the work mode, read by the schedule page for its title.
     */
    public boolean isSchedule = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_heat23_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScheduleDays();
        controlFragment = ControlFragment.newInstance(thermostatBean);
        scheduleFragment = ScheduleFragment.newInstance(thermostatBean);
        setTabPages(controlFragment, scheduleFragment);
    }

    @Override
    protected void onTabSelected(int position) {
        mScheduleTopRb.setChecked(position == 1);
        ScheduleFragment.closeSwipe();
        if (position == 0) {
            refreshControlPage();
        } else {
            scheduleFragment.refurbishCurPageDate();
        }
    }

    @Override
    public void onRefreshScheduleMiddleFragment() {
        scheduleFragment.sendSchedule(scheduleFragment.getDay());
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
        scheduleFragment.freshenScheduleCurrentPage(mode, scheduleDayBeens, thermostatBean);
        refreshControlPage();
    }

    @Override
    protected void beforeListEntry(ThermostatBean item) {
        if ("0".equals(thermostatBean.getWork_mode())) {
            thermostatBean.setAutoTemp(item.getAutoTemp());
        }
    }

    @Override
    protected void onOnline(ThermostatBean device) {
        // Going offline ends the boost countdown on the control page.
        if (isThisDevice(device)) {
            thermostatBean.setOnline(device.isOnline());
            if (!device.isOnline()) {
                controlFragment.notOnline();
            }
        }
    }

    @Override
    protected void onStatus(ThermostatBean device, String messageId) {
        thermostatBean.setDisOnOff(device.getDisOnOff());
        controlFragment.isModifyTemp = false;
    }
}
