package cn.com.zenderix.homes.activity.heat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.heat.ControlFragment;
import cn.com.zenderix.homes.fragment.heat.ScheduleFragment;

/**
 * Host of a heating thermostat (type 02): a control page and a schedule page in a ViewPager,
 * switched by two radio buttons and kept up to date from the push messages of this device.
 */
public class HeatFragmentActivity extends DeviceFragmentActivity implements ControlFragment.EventListener {

    ControlFragment controlFragment;
    ScheduleFragment scheduleFragment;
    /**
     * Set by the control page from the work mode, read by the schedule page for its title.
     */
    public boolean isSchedule = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_heat_fragment;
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
    public void onUpdateNavTitleLabel(boolean isFistLoad, boolean updated, String navTitleLabel) {
        zjTitle.setContentDescription(navTitleLabel);
        if (isFistLoad) {
            zjTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zjTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 1000);
        } else if (updated) {
            zjTitle.announceForAccessibility(navTitleLabel);
        }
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
    protected void beforeListEntry(ThermostatBean item) {
        if ("0".equals(thermostatBean.getWork_mode())) {
            thermostatBean.setAutoTemp(item.getAutoTemp());
        }
    }

    @Override
    protected void beforeWorkMode(ThermostatBean device) {
        if ("0".equals(device.getWork_mode())) {
            thermostatBean.setAutoTemp(device.getCurrent_temprature());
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
        // The control page sends the last temperature of a mode when switching to it, read from
        // "<mode><device id>".
        saveModeAndTemp(device.getWork_mode() + device_id, device.getCurrent_temprature());
        controlFragment.isModifyTemp = false;
        if (messageId != null) {
            controlFragment.hanldDeviceReply(messageId);
        }
    }

    /**
     * This screen sends no schedule with a messageId, so a reply id is not looked up.
     */
    @Override
    protected void onScheduleDays(ScheduleDayBean days, String messageId) {
        super.onScheduleDays(days, null);
    }
}
