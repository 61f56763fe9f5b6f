/*
 * Shows a hot-water device's temperature picker, work-mode radio buttons, boost state and the
 * timed periods of the selected day tab, and sends the user's changes to the cloud and the device.
 * Schedules arrive asynchronously: sendSchedule pushes a request through PushManager, and the host
 * HeatRFFragmentActivity later calls freshenScheduleCurrentPage, which caches the list in
 * scheduleBeanMap and shows it only if it belongs to the checked tab. Temperature, work-mode and
 * boost commands each store a message id in modifyDeviceMsgIdMap and post an 8 second timeout to
 * the handler; whichever of the device reply or the timeout finds the id first removes it and
 * reports the outcome. Tab layout and the day index sent to the device depend on current_pro_mode,
 * which resetFragments sets before resetCurrrentFragments picks today's tab.
 */
package cn.com.zenderix.homes.fragment.hot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.hot_water.HeatRFFragmentActivity;
import cn.com.zenderix.homes.adapter.HotWaterAndCommonAdapter;
import cn.com.zenderix.homes.adapter.ViewHolder;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.BoostListener;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.Utils;
import cn.com.zenderix.homes.view.HotTempPicker;
import cn.com.zenderix.homes.view.MyDialogFragment;
import cn.com.zenderix.homes.widget.CheckableImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as the HTTP callback for its own requests, as the BoostListener of the boost dialog it
 * opens, and as the OnItemClickListener of the delete confirmation alert.
 */
public class HotRFScheduleFragment extends BaseFragment implements
        NetworkReturnDataListener, BoostListener, OnItemClickListener {
    /**
     * Holds the periods currently shown; the add button, row clicks and deleteItem all read their
     * data from it.
     */
    HotWaterAndCommonAdapter adapter;
    @BindView(R.id.listview)
    ListView mRulesListView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Set only through setThermostatBean. refreshMode returns early while it is null, but
     * isMountHotwater, checkBoostTime, checkDeviceStat and the mode buttons in onClick read it
     * directly, so it must be set before they run.
     */
    ThermostatBean thermostatBean;
    @BindView(R.id.top_temp_picker)
    HotTempPicker mTempPicker;
    @BindView(R.id.top_boost_tv)
    TextView mBoostTv;
    @BindView(R.id.round_tempe_tv)
    TextView mInsideTempTv;
    @BindView(R.id.round_tempe_title_tv)
    TextView mInsideTempTitleTv;
    @BindView(R.id.mode_schedule_rb)
    RadioButton mScheduleRb;
    @BindView(R.id.mode_on_rb)
    RadioButton mOnRb;
    @BindView(R.id.mode_once_rb)
    RadioButton mOnceRb;
    @BindView(R.id.mode_off_rb)
    RadioButton mOffRb;
    @BindView(R.id.week_ll)
    LinearLayout weekRl;
    /**
     * Loaded in onViewCreated and again in initAdapter; parsValue clamps its results into this
     * array's index range.
     */
    String[] mTempColorArray;
    /**
     * True from onResume until onPause; the handler drops or only cleans up messages while it is
     * false.
     */
    private boolean isResume;
    @BindView(R.id.line_tv_1)
    View lineView;
    @BindView(R.id.schedule_line_v)
    View scheduleLineView;
    @BindView(R.id.schedule_mode_rl)
    RelativeLayout mBoostRl;
    @BindView(R.id.inside_temp_rl)
    RelativeLayout mInsideTempRl;
    @BindView(R.id.control_boost_iv)
    ImageView boostAnim;
    /**
     * True while the last received list for the checked tab began with a start time of -100 and a
     * new request was sent; cleared when real data is shown.
     */
    public boolean isResetDate;
    /**
     * Maps each pending command's message id to its request code. An entry exists only until the
     * device reply or the 8 second timeout consumes it, so each command is reported at most once.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * Handler what for the debounced temperature send; only the latest pending message of this
     * kind survives.
     */
    private final int what_wheel_plus_minus = 2223;
    /**
     * Handler what for the per-command timeout, whose obj is the message id.
     */
    private final int what_requestCode = 8888;



    @BindView(R.id.tab_rb_1)
    RadioButton tabRb1;
    @BindView(R.id.tab_rb_2)
    RadioButton tabRb2;
    @BindView(R.id.tab_rb_3)
    RadioButton tabRb3;
    @BindView(R.id.tab_rb_4)
    RadioButton tabRb4;
    @BindView(R.id.tab_rb_5)
    RadioButton tabRb5;
    @BindView(R.id.tab_rb_6)
    RadioButton tabRb6;
    @BindView(R.id.tab_rb_7)
    RadioButton tabRb7;

    /**
     * Filled in onViewCreated in tab order, so index i is tab i+1; loops over it throw on null
     * entries if they run before then, except getDay and refurbishCurPageDate, which check.
     */
    RadioButton[] rbs = new RadioButton[7];

    @BindView(R.id.tab_rl_1)
    RelativeLayout tabRl1;
    @BindView(R.id.tab_rl_2)
    RelativeLayout tabRl2;
    @BindView(R.id.tab_rl_3)
    RelativeLayout tabRl3;
    @BindView(R.id.tab_rl_4)
    RelativeLayout tabRl4;
    @BindView(R.id.tab_rl_5)
    RelativeLayout tabRl5;
    @BindView(R.id.tab_rl_6)
    RelativeLayout tabRl6;
    @BindView(R.id.tab_rl_7)
    RelativeLayout tabRl7;

    @BindView(R.id.check_ziv)
    CheckableImageView checkableImageView;
    @BindView(R.id.bottom_tip_tv)
    TextView bottom_tip_tv;
    /**
     * Kept so the alert object outlives showDeleteDeviceAlert; the row chosen is stored in
     * deleteIndex.
     */
    private AlertView deleteAlert;
    /**
     * Adapter position picked in showDeleteDeviceAlert and consumed when the alert's confirm
     * button calls onItemClick.
     */
    int deleteIndex;
    /**
     * Programme mode: 0 one tab per weekday, 1 weekdays/weekends, 2 one 24 hour schedule
     */
    public int current_pro_mode = -1;


    /**
     * Only swaps the bean; nothing is redrawn until refreshMode or freshenScheduleCurrentPage
     * runs.
     */
    public void setThermostatBean(ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;

    }

    public ThermostatBean getThermostatBean() {
        return thermostatBean;
    }

    /**
     * The bean goes into the arguments under "ThermostatBean"; onViewCreated reads only its
     * program mode from there, and the thermostatBean field stays null until setThermostatBean is
     * called.
     */
    public static HotRFScheduleFragment newInstance(ThermostatBean thermostatBean) {
        HotRFScheduleFragment hotScheduleFragment = new HotRFScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        hotScheduleFragment.setArguments(bundle);
        return hotScheduleFragment;
    }

    public void available(boolean isVisibleToUser) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills every @BindView field here, so all view fields are null before this
        // call and the guards in resetFragments and resetCurrrentFragments return early.
        View view = inflater.inflate(R.layout.fragment_rf_schedule, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout temp = (RelativeLayout) view.findViewById(R.id.top_temp);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) temp.getLayoutParams();

        // Gives the top temperature area 35% of the window height, e.g. a 2000 px window gives 700
        // px.
        layoutParams.height = (int) (MyApplication.getWinHeight(getContext()) * 0.35);
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        // Defaults to mode 0 when there is no argument bean, and stays 0 if getArguments is null
        // or the program mode text is not an integer, since the exception is caught.
        int mode = 0;
        try {
            ThermostatBean thermostatBean1 = getArguments().getParcelable("ThermostatBean");

            if (thermostatBean1 != null) {
                mode = Integer.parseInt(thermostatBean1.getProgram_mode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // resetFragments already ends with resetCurrrentFragments, so this call repeats the tab
        // check and today's schedule request.
        resetFragments(mode);
        resetCurrrentFragments();
        // Runs after rbs and the mode are set, because the adapter's click handlers rely on
        // getCurrentIndex and current_pro_mode.
        initAdapter();
        mTempPicker.OnSelectCurrentListener(new HotTempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String currentValue) {

            }

            @Override
            public void wheelPlusOrMinus(String currentValue, int type) {
                // Debounces the picker: each change cancels the pending send and posts a new one,
                // so only the last value inside the delay is sent. Example: "45.5" becomes arg1
                // 455 in tenths; type 0 waits 2000 ms and any other type 1300 ms. obj carries the
                // bean's work mode, or "0" without a bean.
                Message message = Message.obtain();
                message.what = what_wheel_plus_minus;
                String s = "0";
                if (thermostatBean != null) {
                    s = thermostatBean.getWork_mode();
                }
                message.arg1 = (int) (Double.parseDouble(currentValue) * 10);
                message.obj = s;
                handler.removeMessages(what_wheel_plus_minus);
                long delayMillis;
                if (type == 0) {
                    delayMillis = 2000;
                } else {
                    delayMillis = 1300;
                }
                handler.sendMessageDelayed(message, delayMillis);
            }
        });
        if (thermostatBean != null) {
            // The bean stores tenths of a degree, so 455 shows as "45.5"; the picker runs from 25
            // to 65 in 0.5 steps.
            mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0), 25, 65, 0.5f);
        } else {
            mTempPicker.setData(String.valueOf(20), 25, 65, 0.5f);
        }
        mTempPicker.setShowPic(false);
        ((FloatingActionButton) view.findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSwipe();
                // Adding needs loaded data and fewer than three periods. The list is cloned and
                // sorted by start time before the editor opens, so edits there never touch the
                // adapter's objects; position 0 with isAdd true marks an addition.
                if (adapter == null || adapter.getAllData() == null) {
                    Toast.makeText(getContext(), "Failed to get data, please swipe down to refresh data", 0).show();
                    return;
                }
                List<ScheduleBean> list = adapter.getAllData();

                if (adapter.getCount() >= 3) {
                    Toast.makeText(getContext(), "You can swipe left to delete and then add.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<ScheduleBean> arrayList = new ArrayList<>();
                for (ScheduleBean scheduleBean : list) {
                    arrayList.add((ScheduleBean) scheduleBean.clone());
                }
                Collections.sort(arrayList, new ScheduleBean.ComparatorScheduleBeanStartTime());
                modifyTimePeriod(arrayList, 0, true, false);

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a HeatRFFragmentActivity; any other host throws
        // ClassCastException here.
        heatFragmentActivity = (HeatRFFragmentActivity) getActivity();
    }

    HeatRFFragmentActivity heatFragmentActivity;


    /**
     * Forwards a tab button change to checkTabRb.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);

    }

    /**
     * Sends a temperature in tenths (e.g. 455 for 45.5) with the given work mode. A duration is
     * added only when the bean reports boost time left above zero. The id is stored with
     * request_code so hanldRequestResult can word the result toast; 401 comes from the picker
     * debounce.
     */
    public void modifyTemperature(final int temperatrue, int request_code, String work_mode) {
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("work_mode", "" + work_mode);
        params.put("device_id", heatFragmentActivity.device_id);
        params.put("current_temprature", "" + temperatrue);
        long hotBoostRemaTime = thermostatBean != null ? thermostatBean.getBoostRemainingTime() : 0;
        if (hotBoostRemaTime > 0) {
            params.put("duration", "" + hotBoostRemaTime);
        }
        String messgaeId = ConstantsAPI.createMessageId();
        params.put("messageId", messgaeId);
        Message message = Message.obtain();
        message.obj = messgaeId;
        message.what = what_requestCode;
        // The timeout is posted and the id stored before the request is made, so a reply that
        // comes back at once still finds its entry.
        handler.sendMessageDelayed(message, 8000);
        modifyDeviceMsgIdMap.put(messgaeId, request_code);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        networkHelp.requestNet("https://cloud.example/centro/setThermostatWorkModeNew", params,
                this, BaseMessage.class, request_code, true, messgaeId);
    }

    /**
     * The tab buttons sit in separate layouts, so exclusivity is kept by hand: every other button
     * is unchecked. The checked tab's day index follows current_pro_mode, e.g. mode 1 and the
     * second tab (i = 1) gives 9. The spinner starts and a 2 second message stops it if no data
     * arrives first.
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("page", "checkTabRb:" + isChecked + ",tag:" + buttonView.getTag());
        if (isChecked) {
            for (int i = 0; i < rbs.length; i++) {
                if (rbs[i].getId() != buttonView.getId()) {
                    rbs[i].setChecked(false);
                } else {
                    closeSwipe();
                    int dayIndex = 1 + i;
                    if (current_pro_mode == 1) {
                        dayIndex = 7 + dayIndex;
                    } else if (current_pro_mode == 2) {
                        dayIndex = 9 + dayIndex;
                    }
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                    sendSchedule(dayIndex);

                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Enables picker touch according to the bean's check of today's cached periods; the list may
     * be null if today's schedule has not arrived yet.
     */
    public void isMountHotwater() {
        List<ScheduleBean> currentDayData = scheduleBeanMap.get(thermostatBean.getCurrentDaySchedulesIndex());
        boolean checkDeviceIsAllowTemp = thermostatBean.checkDeviceIsAllowTemp(currentDayData);
        mTempPicker.setTouchEnable(checkDeviceIsAllowTemp);
    }

    /**
     * In boost the row turns red and animates, and the tip shows the time left in hours and
     * minutes. A value below zero or above the boost duration is shown as 0, e.g. 95 minutes shows
     * "01:35". Out of boost the row is gray when On is checked and dark orange otherwise.
     */
    public void checkBoostTime() {
        if (DeviceType.DeviceHot.isBoost(thermostatBean.getWork_mode())) {
            mBoostTv.setTextColor(getResources().getColor(R.color.red));
            mBoostTv.setText(R.string.hot_control_on);
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
            boostAnim.setVisibility(View.VISIBLE);
            boostAnim.startAnimation(mAnination);
            List<ScheduleBean> currentDayData = scheduleBeanMap.get(thermostatBean.getCurrentDaySchedulesIndex());
            if (currentDayData != null) {
                long hotBoostRemaTime = thermostatBean.getHotBoostRemaTime(currentDayData);

                if (hotBoostRemaTime > thermostatBean.getBoost_duration() || hotBoostRemaTime < 0) {
                    hotBoostRemaTime = 0;
                }

                int hour = (int) (hotBoostRemaTime / 60);
                int min = (int) (hotBoostRemaTime % 60);
                String h = String.format("%02d", hour);
                String m = String.format("%02d", min);
                String format = String.format(getString(R.string.control_remain),
                        h + ":" + m);
                bottom_tip_tv.setText(format);
            }

        } else {
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostTv.setText(R.string.hot_control_off);
            if (mOnRb.isChecked()) {
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_gray));
            } else {
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
            }
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
        }
    }

    public void checkDeviceStat() {
        // The status text is read as hexadecimal, so a non-hex value throws NumberFormatException
        // out of refreshMode.
        int val = Integer.parseInt(thermostatBean.getDisOnOff(), 16);
        byte[] bytes = ThermostatBean.getBooleanArray(val);
        byte b = bytes[0];
        // Entries 6, 2 and 3 are checked in that order, so when several are set the last match
        // decides the tip text; this also overwrites any text written by dispatchWordMode or
        // checkBoostTime.
        if (bytes[6] == 1) {
            bottom_tip_tv.setText("Sterilize");
        }
        if (bytes[2] == 1) {
            bottom_tip_tv.setText("SensorFault");
        }
        if (bytes[3] == 1) {
            bottom_tip_tv.setText("HighTmepProte");
        }
    }

    /**
     * 刷新工作模式界面
     */
    public void refreshMode() {
        // Order matters: dispatchWordMode clears and sets the tip text, checkBoostTime may replace
        // it with the boost time left, and checkDeviceStat runs last so its texts win.
        if (thermostatBean == null) return;
        checkableImageView.setChecked(thermostatBean.isRelay());
        isMountHotwater();
        dispatchWordMode();
        checkBoostTime();
        checkDeviceStat();
    }

    public void dispatchWordMode() {
        bottom_tip_tv.setText("");
        // Resets the picker to the device's set temperature on every refresh, discarding an unsent
        // picker value.
        mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0), 25, 65, 0.5f);
        mInsideTempTv.setText((Utils.subZeroAndDot(thermostatBean.getInside_temparature() / 10.0)) + "°");
        // Maps device work modes to buttons: "0", "4", "8", "C", "E" check Schedule; "1", "5", "9"
        // check Off; "2", "A" check On; "3", "7", "B", "F" check Once. "8" to "B" also show
        // "Holiday", "C" and "F" show "Adv"; any other code leaves the buttons as they were.
        switch (thermostatBean.getWork_mode()) {
            case "0": {
                setWordModeRadioButtonsState(true, false, false, false);
                break;
            }
            case "1": {
                setWordModeRadioButtonsState(false, false, true, false);
                break;
            }
            case "2": {
                setWordModeRadioButtonsState(false, true, false, false);
                break;
            }
            case "3": {
                setWordModeRadioButtonsState(false, false, false, true);
                break;
            }
            case "4": {
                setWordModeRadioButtonsState(true, false, false, false);
                break;
            }
            case "5": {
                setWordModeRadioButtonsState(false, false, true, false);
                break;
            }
            case "7": {
                setWordModeRadioButtonsState(false, false, false, true);
                break;
            }
            case "8": {
                setWordModeRadioButtonsState(true, false, false, false);
                bottom_tip_tv.setText("Holiday");
                break;
            }
            case "9": {
                setWordModeRadioButtonsState(false, false, true, false);
                bottom_tip_tv.setText("Holiday");

                break;
            }
            case "A": {
                setWordModeRadioButtonsState(false, true, false, false);
                bottom_tip_tv.setText("Holiday");
                break;
            }
            case "B": {
                setWordModeRadioButtonsState(false, false, false, true);
                bottom_tip_tv.setText("Holiday");
                break;
            }

            case "E": {
                setWordModeRadioButtonsState(true, false, false, false);
                break;
            }

            case "C": {
                setWordModeRadioButtonsState(true, false, false, false);
                bottom_tip_tv.setText("Adv");
                break;

            }
            case "F": {
                setWordModeRadioButtonsState(false, false, false, true);
                bottom_tip_tv.setText("Adv");
                break;
            }
        }
        // Boost cannot be tapped while On is checked, and its row is grayed.
        if (mOnRb.isChecked()) {
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setClickable(false);
        } else {
            mBoostRl.setClickable(true);
        }
    }

    /**
     * @param schedule schedule radio button
     * @param on       on radio button
     * @param off      off radio button
     * @param once     once radio button
     */
    public void setWordModeRadioButtonsState(boolean schedule, boolean on, boolean off, boolean once) {
        mScheduleRb.setChecked(schedule);
        mOnRb.setChecked(on);
        mOffRb.setChecked(off);
        mOnceRb.setChecked(once);
    }

    /**
     * Maps a temperature to a colour index in half-degree steps from 5 degrees, truncated, e.g.
     * 5.7 gives 1 and 25.0 gives 40, then clamps to 0 and to the array's last index.
     */
    public int parsValue(double value) {
        int temp = (int) ((value - 5.0) * 2.0);
        if (temp < 0) {
            temp = 0;
        } else if (temp >= mTempColorArray.length) {
            temp = mTempColorArray.length - 1;
        }
        return temp;
    }

    /**
     * Picks today's tab from the device clock when the activity has a bean, otherwise from the
     * phone's date, and requests that day's schedule. Does nothing before the views are bound.
     */
    public synchronized void resetCurrrentFragments() {
        if (tabRb1 == null) return;
        int week;
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            week = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime()));
        } else {
            week = DateUtil.getWeek(new Date());
        }

        // Shifts the week value to a tab index: 1 becomes 6, and 2 to 7 become 0 to 5.
        if (week == 1) {
            week = 6;
        } else {
            week = week - 2;
        }
        // Mode 0 checks the matching day tab and requests week + 1; mode 1 uses the first tab with
        // day 8 for indexes 0 to 4, else the second tab with day 9; any other mode uses the first
        // tab with day 10.
        if (current_pro_mode == 0) {
            rbs[week].setChecked(true);
            sendSchedule(week + 1);
        } else if (current_pro_mode == 1) {
            if (week < 5) {
                rbs[0].setChecked(true);
                sendSchedule(8);
            } else {
                rbs[1].setChecked(true);
                sendSchedule(9);
            }
        } else {
            sendSchedule(10);
            rbs[0].setChecked(true);
        }

    }

    public void resetFragments(int mode) {
        // Returns before storing the mode when the views are not bound, so current_pro_mode stays
        // unchanged then.
        if (tabRl2 == null || tabRl1 == null) return;
        this.current_pro_mode = mode;
        // Mode 0 shows all seven day tabs, mode 1 two tabs for the two groups with a divider line,
        // mode 2 one tab; other values store the mode but leave the layout as it is.
        if (current_pro_mode == 0) {
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb1.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb2.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
        } else if (current_pro_mode == 1) {
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.schedule_weekEnds);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            lineView.setVisibility(View.VISIBLE);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb2.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (current_pro_mode == 2) {
            tabRb1.setChecked(true);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            lineView.setVisibility(View.GONE);
            tabRb1.setText(R.string.hr_24);
            tabRl2.setVisibility(View.GONE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
        }
        resetCurrrentFragments();

    }

    /**
     * tab is the 1-based day index from the device. The list is always cached under tab - 1, but
     * shown only when mode matches current_pro_mode and the index, taken back to a tab offset,
     * equals the checked tab. Example: mode 1, tab 9 gives key 8, offset 1, the second tab.
     */
    public synchronized void freshenScheduleCurrentPage(int tab, int mode, List<ScheduleBean> arrayList) {
        int index = tab - 1;
        scheduleBeanMap.put(index, arrayList);
        if (thermostatBean == null) return;
        refreshMode();
        if (mode != current_pro_mode) return;
        int currentIndex = getCurrentIndex();
        if (currentIndex == -1) return;
        if (mode == 1) {
            index = index - 7;
        } else if (mode == 2) {
            index = index - 9;
        }
        if (index != currentIndex) return;
        // A first start time of -100 means the list is not usable yet, so the same day is
        // requested again and the spinner keeps running.
        if (arrayList != null && arrayList.size() > 0 && arrayList.get(0).getStartTime() == -100) {
            isResetDate = true;
            int dayIndex = tab;
            sendSchedule(dayIndex);
            return;
        }
        // Cancels the 2 second fallback so it cannot stop a later refresh early.
        if (mSwipeRefreshLayout.isRefreshing()) {
            handler.removeMessages(what_pull_to_refresh);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        isResetDate = false;
        adapter.setData(arrayList, thermostatBean);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message is dropped while the fragment is paused, including debounced
            // temperature sends; a pending timeout only clears its request and the loading
            // indicator.
            if (!isResume) {
                if (msg.what == what_requestCode && modifyDeviceMsgIdMap.remove(msg.obj.toString()) != null && heatFragmentActivity != null) {
                    heatFragmentActivity.dismissAVLoading();
                }
                return;
            }
            switch (msg.what) {
                // Fallback that stops the spinner when no schedule came back in time.
                case what_pull_to_refresh: {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                }
                // Posted by onResume one second after resuming: requests the checked tab's
                // schedule again.
                case 0: {
                    int dayIndex = getDay();
                    sendSchedule(dayIndex);
                    break;
                }
                // Sends the debounced picker value with request code 401.
                case what_wheel_plus_minus: {

                    if (!isResumed()) return;
                    if (msg.obj == null) return;
                    String workmode = msg.obj.toString();
                    modifyTemperature(msg.arg1, 401, workmode);
                    break;
                }

                case what_requestCode: {
                    // request timed out without a device reply
                    if (!isResumed()) return;
                    // The id is still present only if no device reply consumed it, so failure is
                    // reported and the activity reloads the work mode to resync the screen.
                    String messgaeId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messgaeId)) {
                        int request_code = modifyDeviceMsgIdMap.get(messgaeId);
                        modifyDeviceMsgIdMap.remove(messgaeId);
                        hanldRequestResult(false, request_code);
                        if (heatFragmentActivity != null) {
                            heatFragmentActivity.getWorkMode();
                        }
                    }
                    break;
                }

            }
        }
    };

    int currentDay = 1;

    @Override
    public void onPositiveButton(int hour, int temperature) {
        setBoostModeNew(temperature, 406, "4", hour * 60);

    }

    @Override
    public void onNeutralButton(int hour, int temperature) {
        setBoostModeNew(temperature, 407, "4", 0);
    }

    /**
     * Same pending-id pattern as modifyTemperature: loading shown, 8 second timeout posted and id
     * stored with request_code before the request.
     */
    public void setBoostModeNew(int temperature, int request_code, String work_mode, int duration) {
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        params.put("device_id", heatFragmentActivity.device_id);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        params.put("current_temprature", "" + temperature);
        params.put("duration", "" + duration);
        String messgaeId = ConstantsAPI.createMessageId();
        params.put("messageId", messgaeId);
        Message message = Message.obtain();
        message.obj = messgaeId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, 8000);
        modifyDeviceMsgIdMap.put(messgaeId, request_code);
        networkHelp.requestNet("https://cloud.example/centro/setThermostatBoostModeNew", params,
                this, BaseMessage.class, request_code, true, messgaeId);
    }

    @Override
    public void onSuccessful(Object bean, int type, boolean isToast, Object tag) {
        // Returns at once when the tag's text has exactly four characters; otherwise, for isToast
        // calls, the loading indicator is dismissed. Device confirmation of commands is handled
        // separately through hanldDeviceReply.
        if (tag.toString().length() == 4) return;
        if (heatFragmentActivity != null) {
            if (isToast) {
                heatFragmentActivity.dismissAVLoading();
            }
            if (type == 8888) {
                if (((BaseMessage) bean).isStatus()) {
                    heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                } else {
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                }
            }
        }
    }

    /**
     * Whichever of this reply or the timeout finds the id first removes it and reports; a second
     * reply for the same id does nothing.
     */
    public void hanldDeviceReply(String messgaeId) {

        if (modifyDeviceMsgIdMap.containsKey(messgaeId)) {
            int request_code = modifyDeviceMsgIdMap.get(messgaeId);
            modifyDeviceMsgIdMap.remove(messgaeId);
            hanldRequestResult(true, request_code);
        }
    }

    /**
     * Always dismisses the loading indicator, then chooses a toast by request code; 401 and 402
     * use boost or temperature wording from the bean's current work mode. Unknown codes only
     * dismiss.
     */
    public void hanldRequestResult(boolean result, int request_code) {
        if (heatFragmentActivity != null) {
            heatFragmentActivity.dismissAVLoading();
            switch (request_code) {
                case 200: {
                    if (result) {
                        heatFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                }
                case 401:
                case 402: {

                    if (DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
                        if (result) {
                            heatFragmentActivity.showToast(R.string.update_boost_successfully);
                        } else {
                            heatFragmentActivity.showToast(R.string.update_boost_fail);
                        }
                    } else {
                        if (result) {
                            heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                        } else {
                            heatFragmentActivity.showToast(R.string.update_temperature_fail);
                        }
                    }

                    break;

                }
                case 406: {
                    if (result) {
                        heatFragmentActivity.showToast(R.string.open_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                }
                case 205:
                case 407: {
                    if (result) {
                        heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;
                }


            }
        }
    }

    @Override
    public void onNotData(int type, boolean isToast, Object tag) {

        if (heatFragmentActivity != null) {
            if (isToast) {
                heatFragmentActivity.dismissAVLoading();
            }
            if (type == 8888) {
                heatFragmentActivity.showToast(R.string.update_temperature_fail);
            }
        }

    }

    @Override
    public void onError(int code, String msg, int type, boolean isToast, Object tag) {
        if (heatFragmentActivity != null) {
            if (isToast) {
                heatFragmentActivity.dismissAVLoading();
            }
            if (type == 8888) {
                heatFragmentActivity.showToast(R.string.update_temperature_fail);
            }
        }

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 0, the single confirm entry of the alert built in showDeleteDeviceAlert,
        // deletes; other positions only close the alert.
        if (position == 0) {
            closeSwipe();
            deleteItem(deleteIndex);
        }
    }


    /**
     * Builds the push text from a prefix, the device id from the activity's bean and the day index
     * in lowercase hex, e.g. 10 becomes "a" and 9 stays "9". Returns false without an activity,
     * otherwise PushManager's result.
     */
    public boolean sendSchedule(int index) {
        if (heatFragmentActivity == null) return false;

        String s = Integer.toHexString(index);
        String msg = "&&122" + heatFragmentActivity.thermostatBean.getDevice_id() + s;
        return PushManager.getInstance().sendMessage(msg);
    }

    /**
     * Re-requests the checked tab's day, using the same mode offsets as checkTabRb, e.g. mode 2
     * with the first tab gives 10. Only indexes 1 to 10 are sent, and nothing happens before rbs
     * is filled.
     */
    public void refurbishCurPageDate() {
        if (rbs[6] == null) return;
        for (int i = 0; i < 7; i++) {
            if (rbs[i].isChecked()) {
                int dayIndex = i + 1;
                if (current_pro_mode == 1) {
                    dayIndex = 7 + dayIndex;
                } else if (current_pro_mode == 2) {
                    dayIndex = 9 + dayIndex;
                }
                if (dayIndex > 0 && dayIndex < 11) {
                    sendSchedule(dayIndex);
                }
                break;
            }
        }
    }

    /**
     * A null entry counts as the choice, so before binding the first tab is used. With no tab
     * checked it returns 0, 7 or 9 depending on the mode; mode 1 and the second tab give 9.
     */
    public int getDay() {
        if (rbs == null) return 1;
        int currentItem = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i] == null || rbs[i].isChecked()) {
                currentItem = i + 1;
                break;
            }
        }
        if (current_pro_mode == 1) {
            currentItem = 7 + currentItem;

        } else if (current_pro_mode == 2) {
            currentItem = 9 + currentItem;

        }
        return currentItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before posting so the one second message 0 is not dropped by the handler's paused
        // check.
        isResume = true;
        if (heatFragmentActivity != null) {
            heatFragmentActivity.framentOnResume();
        }
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Each mode button sends its work mode with the picker's value in tenths, e.g. "45.5" gives
     * 455; Schedule always sends 250.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manual_rb: {
                // The tap has already checked the button, so the device's mode tells whether it
                // was on before.
                if (mOnRb.isChecked() && "2".equals(thermostatBean.getWork_mode())) return;
                String curWorkMode = "2";
                int temp = (int) (Float.parseFloat(mTempPicker.getSelectedText()) * 10);
                switchWorkMode_new(curWorkMode, temp);
                break;
            }
            case R.id.off_rb: {
                if (mOffRb.isChecked() && "1".equals(thermostatBean.getWork_mode())) return;
                String curWorkMode = "1";
                int temp = (int) (Float.parseFloat(mTempPicker.getSelectedText()) * 10);
                switchWorkMode_new(curWorkMode, temp);


                break;
            }
            case R.id.once_rb: {
                if (mOnceRb.isChecked() && "3".equals(thermostatBean.getWork_mode())) return;
                String curWorkMode = "3";
                int temp = (int) (Float.parseFloat(mTempPicker.getSelectedText()) * 10);
                switchWorkMode_new(curWorkMode, temp);


                break;
            }
            case R.id.schedule_rb: {
                String curWorkMode = "0";

                if (mScheduleRb.isChecked() && "0".equals(thermostatBean.getWork_mode())) return;
                switchWorkMode_new(curWorkMode, 250);


                break;
            }
            case R.id.control_hot_boost_rl: {
                // Time left is the boost start plus the boost duration in minutes, compared with
                // the device clock by DateUtil.getDifferWeenMinute; it stays 0 when the activity
                // or bean is missing. The dialog reports back through onPositiveButton and
                // onNeutralButton.
                long hotBoostRemaTime = 0;


                if (heatFragmentActivity != null && thermostatBean != null) {
                    int duration = (int) thermostatBean.getBoost_duration();
                    Date boost_s = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
                    Date deviceTime = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime());

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(boost_s);
                    calendar.add(Calendar.MINUTE, duration);
                    boost_s = new Date(calendar.getTimeInMillis());


                    hotBoostRemaTime = DateUtil.getDifferWeenMinute(boost_s, deviceTime);

                }


                if (thermostatBean != null) {
                    String deviceType = thermostatBean.getDevice_type();
                }


                editNameDialog = MyDialogFragment.newInstance(hotBoostRemaTime, mTempPicker.getSelectedText(), thermostatBean);
                editNameDialog.setBoostListener(this);
                FragmentManager fragmentManager = getFragmentManager();
                editNameDialog.show(fragmentManager, "EditNameDialog");
                break;
            }

        }
    }


    public MyDialogFragment editNameDialog;


    /**
     * Bundle keys read by EditAddScheduleActivity, filled in modifyTimePeriod.
     */
    public static final String DAY_INDEX = "Day_index";
    public static final String CURRENT_TAG = "tag";
    public static final String SCHEDULE = "schedule";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String DEVICE_ID = "device_id";
    public static final String LAST_TIME = "LastTime";
    public static final String IS_ADD = "isAdd";
    public static final String POSITION = "position";
    public static final String DEVICE_TYPE = "device_type";
    public static final String HOT_TYPE = "HOT_TYPE";

    /**
     * Handler what for the spinner fallback; it differs from 0, what_wheel_plus_minus and
     * what_requestCode, so each can be removed on its own.
     */
    public final int what_pull_to_refresh = 1;


    /**
     * Passed to the editor under CURRENT_TAG; nothing here changes it.
     */
    int tag = 0;
    NetworkHelp networkHelp;
    private Animation mAnination;
    /**
     * Keyed by day index minus one as received, so keys 0 to 6, 7 and 8, and 9 hold the three
     * modes' days.
     */
    private Map<Integer, List<ScheduleBean>> scheduleBeanMap = new HashMap<>();
    ArrayList<ScheduleBean> scheduleBeens;

    /**
     * Keeps the current period list unless it is the -100 placeholder, then builds an adapter that
     * overrides getView directly, leaving convert empty.
     */
    private void initAdapter() {
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        if (this.scheduleBeens == null) {
            scheduleBeens = new ArrayList<>();
        } else if (this.scheduleBeens.size() > 0 && this.scheduleBeens.get(0).getStartTime() == -100) {
            this.scheduleBeens = new ArrayList<>();
        }

        adapter = new HotWaterAndCommonAdapter(getActivity(), this.scheduleBeens, R.layout.item_schedule_device24, thermostatBean) {
            @Override
            public void convert(ViewHolder vh, ScheduleBean item) {

            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                        layoutId, position);
                ScheduleBean item = getItem(position);
                double temp = item.getTargetTemperature();
                // startTime holds the period's end time and is printed as the end of the range.
                int startTime = item.getEndTime();
                holder.setOnClickListener(R.id.listview_item, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the editor with clones of all rows; isLast is true for the last
                        // row.
                        ScheduleBean item = adapter
                                .getItem(position);
                        int itemIndex = item.getItemIndex();
                        ArrayList<ScheduleBean> arrayList = new ArrayList<>();
                        for (ScheduleBean scheduleBean : adapter.getAllData()) {
                            arrayList.add((ScheduleBean) scheduleBean.clone());
                        }
                        modifyTimePeriod(arrayList, position, false, position == (getCount() - 1));

                    }
                });
                holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A day always keeps at least one period: deleting the only row is
                        // refused.
                        int size = getCount();
                        if (size == 1) {
                            Toast.makeText(HotRFScheduleFragment.this.getContext(), "The last item cannot be deleted!", Toast.LENGTH_SHORT).show();
                            closeSwipe();

                            return;
                        }
                        showDeleteDeviceAlert(position);
                    }
                });
                int length = mTempColorArray.length;
                String endTime = DateUtil.intToTime(startTime);
                // Every row shows its range with a red "ON" label and a red temperature area,
                // whatever the item's target temperature.
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime()) + " - " + endTime + " ")
                        .setText(R.id.schedule_icon_tv, "ON")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.RED);
                holder.setTextColorRes(R.id.schedule_icon_tv, R.color.red);
                return holder.getConvertView();
            }
        };
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setFooterDividersEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);

        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Posts the 2 second spinner fallback, then asks the host activity to
                        // reload the schedule.
                        handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof HeatRFFragmentActivity) {
                            HeatRFFragmentActivity activity1 = (HeatRFFragmentActivity) activity;
                            activity1.onRefreshScheduleHotFragment();
                        }

                    }
                });
    }

    /**
     * Opens the editor with the list, position, add flag, mode and checked tab offset. Request
     * code 1 is used, but onActivityResult here only calls super.
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> arrayList, int p, boolean isAdd, boolean isLast) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt(CURRENT_TAG, tag);
        mBundle.putBoolean(IS_ADD, isAdd);
        mBundle.putParcelable("ThermostatBean", thermostatBean);
        mBundle.putBoolean(HOT_TYPE, true);
        mBundle.putInt(POSITION, p);
        mBundle.putInt(DAY_INDEX, getCurrentIndex());
        mBundle.putInt(PROGRAMME_MODE, current_pro_mode);
        if (thermostatBean != null) {
            mBundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        mBundle.putSerializable("ScheduleBean_list", arrayList);
        intent.putExtras(mBundle);
        intent.setClass(getActivity(), EditAddScheduleActivity.class);
        startActivityForResult(intent, 1);

    }

    /**
     * Folds a minute count into 0 to 1440: the absolute value, minus 2880 once if above it, then
     * minus 1440 while above 1440. Examples: -3000 gives 120, 1500 gives 60, 1440 stays 1440.
     */
    public int getLegalTime(int min) {
        int abs = Math.abs(min);
        if (abs > 2880) {
            abs = abs - 2880;
            abs = Math.abs(abs);
        }
        while (abs > 1440) {
            abs = abs - 1440;
            abs = Math.abs(abs);
        }
        return abs;
    }

    /**
     * Remembers the row, closes the open swipe menu, then shows the confirm alert, whose click
     * comes back to onItemClick.
     */
    public void showDeleteDeviceAlert(int index) {
        deleteAlert = new AlertView(null, getString(cn.com.zenderix.homes.R.string.shedule_delete),
                getString(R.string.zj_cancel),
                null,
                new String[]{getString(cn.com.zenderix.homes.R.string.forget_yes)},
                getContext(),
                AlertView.Style.Alert, this, 20, 20, 20, 18);
        deleteIndex = index;
        closeSwipe();
        deleteAlert.show();
    }

    /**
     * Returns the index of the first checked tab, or -1 if none; rbs must already be filled.
     */
    public int getCurrentIndex() {
        if (rbs == null) return -1;
        int currentIndex = -1;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }

    /**
     * Works on the list in place. Each item's itemIndex is reset to its position; items starting
     * below 2880 go into the overlap pass, and items above 4320 are moved back by 1440.
     */
    public void checkProgres(List<ScheduleBean> scheduleBeans) {
        List<ScheduleBean> tempList = new ArrayList<>();
        for (int i = 0; i < scheduleBeans.size(); i++) {
            ScheduleBean scheduleBean = scheduleBeans.get(i);
            scheduleBean.setItemIndex(i);
            if (scheduleBean.getStartTime() < 2880) {
                tempList.add(scheduleBean);
            } else {
                if (scheduleBean.getStartTime() > 4320) {
                    scheduleBean.setStartTime(scheduleBean.getStartTime() - 1440);
                }
            }

        }
        // Walking backwards, when a period does not start after the one before it, the earlier one
        // is moved to 10 minutes before it, e.g. starts 300 and 300 become 290 and 300.
        for (int i = tempList.size() - 1; i > 0; i--) {
            int startTime = tempList.get(i).getStartTime();
            if (startTime <= tempList.get(i - 1).getStartTime()) {
                tempList.get(i - 1).setStartTime(startTime - 10);
            }
        }
    }


    public void deleteItem(int position) {
        try {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<String, String>();
            String user_id = MyApplication.getUserBean().getId();
            String device_id = ((HeatRFFragmentActivity) getActivity()).thermostatBean.getDevice_id();
            map.put("user_id", user_id);
            map.put("token", heatFragmentActivity.token);
            // Day sent to the server: checked tab index plus one, plus 7 in mode 1 and fixed at 10
            // in mode 2, e.g. the second tab in mode 1 gives 9.
            int pr_mode = getCurrentIndex();
            if (current_pro_mode == 1) {
                pr_mode = pr_mode + 7;
            } else if (current_pro_mode == 2) {
                pr_mode = 9;
            }
            int day = pr_mode + 1;
            map.put("day", "" + day);
            map.put("device_id", device_id);
            // push the removed period and its successor past the day end so they sort last
            int itemIndex = adapter.getItem(position).getItemIndex();
            List<ScheduleBean> allData = adapter.getAllData();
            allData.get(itemIndex).setStartTime(allData.get(itemIndex).getStartTime() + 2880);
            // The successor at itemIndex + 1 must exist; any exception here, including an index
            // out of range, is caught and the delete is silently dropped.
            allData.get(itemIndex + 1).setStartTime(allData.get(itemIndex + 1).getStartTime() + 2880);
            // Shifted entries land at 2880 or above, so checkProgres leaves them out of its
            // overlap pass and pulls back only those above 4320.
            Collections.sort(allData, new ScheduleBean.ComparatorScheduleBeanStartTime());
            checkProgres(allData);

            // The full, changed list is serialised as the new programme and handed with the day to
            // the activity, which sends it.
            map.put("programme", gson.toJson(ProgrammeBean.toProgramme(allData)));
            Intent intent = new Intent();
            Bundle bundle = intent.getExtras();
            intent.putExtra("ScheduleBean_list", (ArrayList<ScheduleBean>) allData);

            intent.putExtra("day", day);
            ((HeatRFFragmentActivity) getActivity()).setProgrammeByMode(map, intent);

        } catch (Exception e) {
        }


    }


    /**
     * Static so the adapter's handlers can call it; closes the one swipe row the library has
     * cached as open.
     */
    public static void closeSwipe() {
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        if (viewCache != null) {
            viewCache.smoothClose();
        }
    }


    /**
     * Work-mode switch with request code 200; same pending-id and timeout pattern as
     * modifyTemperature.
     */
    public void switchWorkMode_new(String work_mode, int temperature) {
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("work_mode", "" + work_mode);
        params.put("device_id", heatFragmentActivity.device_id);
        params.put("user_id", heatFragmentActivity.user_id);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }

        String messgaeId = ConstantsAPI.createMessageId();
        params.put("messageId", messgaeId);
        Message message = Message.obtain();
        message.obj = messgaeId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, 8000);
        modifyDeviceMsgIdMap.put(messgaeId, 200);
        params.put("current_temprature", "" + temperature);

        networkHelp.requestNet("https://cloud.example/centro/setThermostatWorkModeNew", params,
                this, BaseMessage.class, 200, true, messgaeId);
    }


    public void onResult(Intent data) {

    }


    /**
     * Pager adapter over a Vector of fragments; addFragment ignores the title.
     */
    protected static class Adapter extends FragmentPagerAdapter {
        public Fragment currentFragment;
        private Vector<Fragment> fragments = new Vector<>();
        /**
         * getItemId adds this creation time, so fragments created by an older adapter, which
         * FragmentPagerAdapter tags by item id, are not reused by a new instance.
         */
        public long fragmentItemId = System.currentTimeMillis();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position) + fragmentItemId;
        }

        public Vector<Fragment> getFragments() {
            return fragments;
        }

        public void addFragment(Fragment fragment, CharSequence title) {
            fragments.add(fragment);
        }

        public void clreaFragment() {
            fragments.clear();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager reports as primary, so getCurrentFragment returns it.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
