package cn.com.zenderix.homes.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.FragmentOnresume;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.ConstantsAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * What the host screens of one device (HeatFragmentActivity, Heat23FragmentActivity,
 * HotWaterFragmentActivity, HeatRtp6HotFragmentActivity) share: the bean handed over by the
 * device list and back with result 33, the pages in a ViewPager, the ten-day schedule store, the
 * schedule sent with a messageId and the push frames of this device. A host creates its pages
 * and says how they show a change.
 */
public abstract class DeviceFragmentActivity extends BaseToolBarActivity implements FragmentOnresume,
        NetworkReturnDataListener {

    /**
     * The tab buttons, bound by the ViewBinding of a host with a control and a schedule page.
     */
    public RadioButton mControlRb;
    public RadioButton mScheduleRb;
    protected ViewPager mViewPager;
    public List<Fragment> mFragments = new ArrayList<Fragment>();
    NetworkHelp networkHelp = new NetworkHelp();
    public String device_id = "-1";
    public ThermostatBean thermostatBean;
    /**
     * Index d - 1 is false while the schedule of day d (1..10) was asked for and has not arrived.
     */
    public boolean[] recordRequestSussSchs = new boolean[10];
    /**
     * Days 1-7, 8 (weekdays), 9 (weekend) and 10 (24 h) as last received from the device.
     */
    public ArrayList<ScheduleDayBean> tenDayScheduleDayBeens = new ArrayList<ScheduleDayBean>();
    /**
     * The days the current programme mode shows, copied from the ten-day list.
     */
    public ArrayList<ScheduleDayBean> scheduleDayBeens = new ArrayList<ScheduleDayBean>();

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isRuning) {
                return;
            }
            if (msg.what == 1) {
                // Asks again for the first day still unanswered, one request every 5 s.
                for (int i = 0; i < recordRequestSussSchs.length; i++) {
                    if (!recordRequestSussSchs[i]) {
                        PushManager.getInstance().sendMessage("&&122" + device_id + Integer.toHexString(i + 1));
                        break;
                    }
                }
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
            } else if (msg.what == what_requestCode) {
                // No device reply within 8 s: the change failed, and the shown day is read again.
                Integer requestCode = modifyDeviceMsgIdMap.remove(msg.obj.toString());
                if (requestCode != null) {
                    hanldRequestResult(false, requestCode);
                    onRefreshScheduleMiddleFragment();
                }
            }
        }
    };

    /**
     * Asks again for the day the schedule page shows.
     */
    public abstract void onRefreshScheduleMiddleFragment();

    /**
     * Shows the bean on the control page.
     */
    protected abstract void refreshControlPage();

    /**
     * Rebuilds the pages after the programme mode, the schedule or the status changed.
     */
    protected abstract void refreshPages();

    /**
     * Applies to the pages the parts of a status frame ("8") that differ by device, after the bean
     * took the common ones; messageId is the frame's, or null.
     */
    protected abstract void onStatus(ThermostatBean device, String messageId);

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    @Override
    protected void setTitleText() {
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Result code 33 hands the bean, with the changes made here, back to the device list.
        Intent intent = new Intent();
        intent.putExtra("ThermostatBean", thermostatBean);
        setResult(33, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        thermostatBean = bundle != null ? (ThermostatBean) bundle.getParcelable("ThermostatBean") : null;
        if (thermostatBean == null) {
            thermostatBean = new ThermostatBean();
        }
        device_id = thermostatBean.getDevice_id();
        zjTitle.setText(thermostatBean.getDevice_name());
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
    }

    /**
     * Fills the ten-day list with the default day and shows the days of the bean's mode.
     */
    protected void initScheduleDays() {
        for (int i = 0; i < 10; i++) {
            ScheduleDayBean day = new ScheduleDayBean();
            day.setScheduleBeens(ConstantsAPI.getScheduleData());
            tenDayScheduleDayBeens.add(day);
        }
        Arrays.fill(recordRequestSussSchs, true);
        initScheduleDayBeens(getProgramMode(), thermostatBean.getEvent_count());
    }

    /**
     * Shows the pages in the pager, in this order.
     */
    protected void setPages(Fragment... pages) {
        mFragments.addAll(Arrays.asList(pages));
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * A control page and a schedule page, switched by the two radio buttons.
     */
    protected void setTabPages(Fragment control, Fragment schedule) {
        // Both pages stay alive, so push updates always reach views.
        mViewPager.setOffscreenPageLimit(2);
        setPages(control, schedule);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mControlRb.setChecked(position == 0);
                mScheduleRb.setChecked(position == 1);
                onTabSelected(position);
            }
        });
    }

    /**
     * Called when the pager shows the page at position (0 control, 1 schedule).
     */
    protected void onTabSelected(int position) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainFragment_control_rb:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.mainFragment_schedule_rb:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The push dispatcher drops device-list frames of other gateways while this id is set.
        MyApplication.currentControDeId = device_id;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.currentControDeId = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by the control page when it shows: asks for the status and starts the retry poll.
     */
    @Override
    public void framentOnResume() {
        refreshControlPage();
        getWorkMode();
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 4000);
    }

    /**
     * Asks the device for its full status, answered by push "8".
     */
    public void getWorkMode() {
        PushManager.getInstance().sendMessage("&&111" + device_id);
    }

    /**
     * Sends a day's programme (params user_id, token, day, device_id, programme) with a messageId.
     * The push "P" carrying that id confirms it; without it the change fails after 8 s.
     */
    public void setProgrammeByMode(Map<String, String> params, Intent intent) {
        showAVLoading();
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);
        handler.sendMessageDelayed(handler.obtainMessage(what_requestCode, messageId), 8000);
        modifyDeviceMsgIdMap.put(messageId, ConstantsAPI.RequestCode.SETPROGRAMMEBYMODE);
        networkHelp.requestNet(ConstantsAPI.SETPROGRAMMEBYDAY, params, this, BaseMessage.class,
                ConstantsAPI.RequestCode.SETPROGRAMMEBYMODE, true, messageId);
    }

    @Override
    public void onSuccessful(Object bean, int reqCode, boolean aviFlag, Object messageId) {
        // An accepted request waits for the device reply; a refused one fails now.
        if (!((BaseMessage) bean).isStatus()) {
            requestFailed(messageId);
        }
    }

    @Override
    public void onError(int code, String errorDetail, int reqCode, boolean aviFlag, Object messageId) {
        requestFailed(messageId);
    }

    @Override
    public void onNotData(int reqCode, boolean aviFlag, Object messageId) {
        requestFailed(messageId);
    }

    private void requestFailed(Object messageId) {
        Integer requestCode = modifyDeviceMsgIdMap.remove(messageId);
        if (requestCode != null) {
            hanldRequestResult(false, requestCode);
        }
    }

    private int getProgramMode() {
        try {
            return Integer.parseInt(thermostatBean.getProgram_mode());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mode 1 shows days 8 and 9, mode 2 day 10, any other mode days 1 to 7. The shown days are
     * copies, so edits on them never change the ten-day list.
     */
    public void initScheduleDayBeens(int mode, int count) {
        int from = mode == 1 ? 7 : mode == 2 ? 9 : 0;
        int size = mode == 1 ? 2 : mode == 2 ? 1 : 7;
        scheduleDayBeens.clear();
        for (int i = from; i < from + size; i++) {
            ArrayList<ScheduleBean> beans = new ArrayList<ScheduleBean>();
            for (ScheduleBean master : tenDayScheduleDayBeens.get(i).getScheduleBeens()) {
                beans.add(new ScheduleBean(master.getStartTime(), master.getEndTime(), master.getTargetTemperature()));
            }
            ScheduleDayBean day = new ScheduleDayBean();
            day.setCount(count);
            day.setScheduleBeens(beans);
            scheduleDayBeens.add(day);
        }
    }

    /**
     * Rebuilds the shown days for the bean's mode and returns that mode.
     */
    protected int initShownDays() {
        int mode = getProgramMode();
        initScheduleDayBeens(mode, thermostatBean.getEvent_count());
        return mode;
    }

    protected boolean isThisDevice(ThermostatBean device) {
        return device != null && device_id.equals(device.getDevice_id());
    }

    /**
     * Called for this device's entry of a device list frame ("1", "M") before the bean takes its
     * work state, temperature and online state.
     */
    protected void beforeListEntry(ThermostatBean item) {
    }

    /**
     * Called for this device's work mode frame ("2") before the bean takes its mode, temperature
     * and boost.
     */
    protected void beforeWorkMode(ThermostatBean device) {
    }

    /**
     * An online frame ("6"); not applied unless a host does.
     */
    protected void onOnline(ThermostatBean device) {
    }

    /**
     * A schedule frame ("P") of this device: stores both days, takes the mode and event count,
     * and confirms the change sent with messageId (may be null).
     */
    protected void onScheduleDays(ScheduleDayBean days, String messageId) {
        recordRequestSussSchs[days.getDay() - 1] = true;
        recordRequestSussSchs[days.getNextDay() - 1] = true;
        // Slots 0-5 belong to day and 6-11 to nextDay; other sizes are not applied.
        List<ScheduleBean> slots = days.getScheduleBeens();
        if (slots.size() == 12) {
            tenDayScheduleDayBeens.get(days.getDay() - 1).setScheduleBeens(new ArrayList<ScheduleBean>(slots.subList(0, 6)));
            tenDayScheduleDayBeens.get(days.getNextDay() - 1).setScheduleBeens(new ArrayList<ScheduleBean>(slots.subList(6, 12)));
        }
        thermostatBean.setProgram_mode("" + days.getProMode());
        thermostatBean.setEvent_count((byte) days.getCount());
        refreshPages();
        if (messageId != null) {
            hanldDeviceReply(messageId);
        }
    }

    /**
     * Applies the push frames of this device (see DispatchPushMessage) to the bean and the pages.
     */
    protected void onPush(String type, Bundle bundle) {
        ThermostatBean device = bundle.getParcelable("device");
        if (isThisDevice(device)) {
            // The frame has no super type, and the temperature getter clamps to the range of the
            // bean's types.
            device.setDevice_type(thermostatBean.getDevice_type());
            device.setSuperDeviceType(thermostatBean.getSuperDeviceType());
        }
        switch (type) {
            case "1":
            case "M":
                List<ThermostatBean> devices = bundle.getParcelableArrayList("ListDevice");
                for (ThermostatBean item : devices) {
                    if (isThisDevice(item)) {
                        beforeListEntry(item);
                        thermostatBean.setTh_work(item.getTh_work());
                        thermostatBean.setInside_temparature(item.getInside_temparature());
                        thermostatBean.setOnline(item.isOnline());
                        refreshControlPage();
                    }
                }
                break;
            case "2":
                if (isThisDevice(device)) {
                    beforeWorkMode(device);
                    thermostatBean.setWork_mode(device.getWork_mode());
                    thermostatBean.setCurrent_temprature(device.getCurrent_temprature());
                    thermostatBean.setBoost_start(device.getBoost_start());
                    thermostatBean.setBoost_duration(device.getBoost_duration());
                    refreshControlPage();
                }
                break;
            case "6":
                onOnline(device);
                break;
            case "3":
                if (isThisDevice(device)) {
                    thermostatBean.setProgram_mode(device.getProgram_mode());
                    thermostatBean.setEvent_count(device.getEvent_count());
                    refreshPages();
                }
                break;
            case "8":
                if (isThisDevice(device)) {
                    thermostatBean.setWork_mode(device.getWork_mode());
                    thermostatBean.setTh_work(device.getTh_work());
                    thermostatBean.setBoost_start(device.getBoost_start());
                    thermostatBean.setBoost_duration(device.getBoost_duration());
                    thermostatBean.setProgram_mode(device.getProgram_mode());
                    thermostatBean.setEvent_count(device.getEvent_count());
                    thermostatBean.setCurrent_temprature(device.getCurrent_temprature());
                    thermostatBean.setAutoTemp(device.getAutoTemp());
                    if (device.getPresetsTemp() != null) {
                        thermostatBean.setPresetsTemp(device.getPresetsTemp());
                    }
                    onStatus(device, bundle.getString("tcp_message_id"));
                    refreshPages();
                }
                break;
            case "P":
                ScheduleDayBean days = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                if (days != null && device_id.equals(days.getDevice_id())) {
                    onScheduleDays(days, bundle.getString("tcp_message_id"));
                }
                break;
        }
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Added to every item id, so pages left in the FragmentManager by an earlier adapter are
         * not reattached in place of this screen's fragments.
         */
        long fragmentItemId = System.currentTimeMillis();

        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            return position + fragmentItemId;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("pushKey");
            if (!isRuning || bundle == null || bundle.getString("message_type") == null) {
                return;
            }
            onPush(bundle.getString("message_type"), bundle);
        }
    }
}
