package cn.com.zenderix.homes.activity.heat20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.rtp6.HotRtp6ScheduleFragment;
import cn.com.zenderix.homes.listener.FragmentOnresume;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Host of an RTP6 hot-water, RTP4 or carrier device (types 28, 31, 32): one page holding control
 * and schedule, kept up to date from push messages. It also sends a day's schedule after a slot is
 * deleted.
 */
public class HeatRtp6HotFragmentActivity extends BaseToolBarActivity implements FragmentOnresume,
        NetworkReturnDataListener {

    private ViewPager mViewPager;
    public List<Fragment> mFragments = new ArrayList<Fragment>();
    HotRtp6ScheduleFragment scheduleFragment;
    NetworkHelp networkHelp = new NetworkHelp();
    public String device_id = "-1";
    public ThermostatBean thermostatBean;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // No device reply within 8 s: the change failed, and the shown day is read again.
            if (isRuning && msg.what == what_requestCode) {
                Integer requestCode = modifyDeviceMsgIdMap.remove(msg.obj.toString());
                if (requestCode != null) {
                    hanldRequestResult(false, requestCode);
                    onRefreshScheduleHotFragment();
                }
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_rtp6_hot_fragment;
    }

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
        scheduleFragment = HotRtp6ScheduleFragment.newInstance(thermostatBean);
        mFragments.add(scheduleFragment);
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Offset by the creation time, so a page left in the FragmentManager by an earlier
            // adapter is not reattached in place of this screen's fragment.
            long fragmentItemId = System.currentTimeMillis();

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
        });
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
     * Called by the page when it shows; the page polls its schedule itself.
     */
    @Override
    public void framentOnResume() {
        getWorkMode();
    }

    /**
     * Asks the device for its full status, answered by push "8".
     */
    public void getWorkMode() {
        PushManager.getInstance().sendMessage("&&111" + device_id);
    }

    /**
     * Asks again for the day the page shows.
     */
    public void onRefreshScheduleHotFragment() {
        scheduleFragment.sendSchedule(scheduleFragment.getDay());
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

    /**
     * Hands the bean to the page and rebuilds its tabs when the programme mode changed.
     */
    private void refreshPage() {
        scheduleFragment.setThermostatBean(thermostatBean);
        int mode = Integer.parseInt(thermostatBean.getProgram_mode());
        if (scheduleFragment.current_pro_mode != mode) {
            scheduleFragment.current_pro_mode = mode;
            scheduleFragment.resetFragments(mode);
        }
        scheduleFragment.refreshMode();
    }

    private boolean isThisDevice(ThermostatBean device) {
        return device != null && device_id.equals(device.getDevice_id());
    }

    /**
     * Applies the push frames of this device (see DispatchPushMessage) to the bean and the page.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("pushKey");
            if (!isRuning || bundle == null || bundle.getString("message_type") == null) {
                return;
            }
            ThermostatBean device = bundle.getParcelable("device");
            try {
                switch (bundle.getString("message_type")) {
                    case "1":
                    case "M":
                        List<ThermostatBean> devices = bundle.getParcelableArrayList("ListDevice");
                        for (ThermostatBean item : devices) {
                            if (isThisDevice(item)) {
                                thermostatBean.setTh_work(item.getTh_work());
                                thermostatBean.setInside_temparature(item.getInside_temparature());
                                thermostatBean.setOnline(item.isOnline());
                                refreshPage();
                            }
                        }
                        break;
                    case "2":
                        if (isThisDevice(device)) {
                            thermostatBean.setWork_mode(device.getWork_mode());
                            // The frame has no device type, and the temperature getter clamps to
                            // the range of the bean's type.
                            device.setDevice_type(thermostatBean.getDevice_type());
                            thermostatBean.setCurrent_temprature(device.getCurrent_temprature());
                            thermostatBean.setBoost_start(device.getBoost_start());
                            thermostatBean.setBoost_duration(device.getBoost_duration());
                            refreshPage();
                        }
                        break;
                    case "3":
                        if (isThisDevice(device)) {
                            thermostatBean.setProgram_mode(device.getProgram_mode());
                            thermostatBean.setEvent_count(device.getEvent_count());
                            refreshPage();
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
                            thermostatBean.setDisOnOff(device.getDisOnOff());
                            if (device.getPresetsTemp() != null) {
                                thermostatBean.setPresetsTemp(device.getPresetsTemp());
                            }
                            // Each mode keeps its last temperature per device under
                            // "<mode><device id>".
                            PreferencesUtil.setPreferences(HeatRtp6HotFragmentActivity.this, device.getWork_mode() + device_id,
                                    device.getCurrent_temprature());
                            String messageId = bundle.getString("tcp_message_id");
                            if (messageId != null) {
                                scheduleFragment.hanldDeviceReply(messageId);
                            }
                            refreshPage();
                        }
                        break;
                    case "P":
                        ScheduleDayBean days = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                        if (days != null && device_id.equals(days.getDevice_id())) {
                            thermostatBean.setProgram_mode("" + days.getProMode());
                            thermostatBean.setEvent_count((byte) days.getCount());
                            refreshPage();
                            // Slots 0-5 belong to day and 6-11 to nextDay; other sizes are not
                            // applied.
                            List<ScheduleBean> slots = days.getScheduleBeens();
                            if (slots.size() == 12) {
                                scheduleFragment.freshenScheduleCurrentPage(days.getNextDay(), days.getProMode(),
                                        new ArrayList<ScheduleBean>(slots.subList(6, 12)));
                                scheduleFragment.freshenScheduleCurrentPage(days.getDay(), days.getProMode(),
                                        new ArrayList<ScheduleBean>(slots.subList(0, 6)));
                            }
                            String messageId = bundle.getString("tcp_message_id");
                            if (messageId != null) {
                                hanldDeviceReply(messageId);
                            }
                        }
                        break;
                }
            } catch (NumberFormatException e) {
                // A programme mode that is not a number leaves the page as it was.
                e.printStackTrace();
            }
        }
    }
}
