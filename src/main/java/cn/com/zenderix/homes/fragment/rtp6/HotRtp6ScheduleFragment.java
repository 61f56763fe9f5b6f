/*
 * Shows one day of a hot-water device's schedule as a list, with a target-temperature wheel,
 * schedule/manual/off mode buttons and a boost control, and sends the user's changes. Schedules
 * are requested through PushManager with a day number built from the checked tab and the programme
 * mode. They arrive back in freshenScheduleCurrentPage, which caches them in scheduleBeanMap and
 * fills the list adapter. Temperature, mode and boost commands go through NetworkHelp. Each one
 * first records its messageId with a request code in modifyDeviceMsgIdMap and queues an 8-second
 * timeout on handler, and whichever of hanldDeviceReply or the timeout comes first takes the entry
 * out and shows the result. While resumed, a handler loop re-requests the shown day's schedule.
 */
package cn.com.zenderix.homes.fragment.rtp6;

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
import butterknife.Unbinder;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6HotFragmentActivity;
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
import cn.com.zenderix.homes.push.DispatchPushMessage;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.Utils;
import cn.com.zenderix.homes.view.HotDialogFragment;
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
 * Acts as the callback target for NetworkHelp results (onSuccessful, onNotData, onError), for the
 * boost dialogs' buttons (onPositiveButton, onNeutralButton) and for the delete confirmation
 * AlertView (onItemClick).
 */
public class HotRtp6ScheduleFragment extends BaseFragment implements NetworkReturnDataListener,
        BoostListener, OnItemClickListener {
    // tab button
    @BindView(R.id.rb_1)
    RadioButton tabRb1;
    @BindView(R.id.rb_2)
    RadioButton tabRb2;
    @BindView(R.id.rb_3)
    RadioButton tabRb3;
    @BindView(R.id.rb_4)
    RadioButton tabRb4;
    @BindView(R.id.rb_5)
    RadioButton tabRb5;
    @BindView(R.id.rb_6)
    RadioButton tabRb6;
    @BindView(R.id.rb_7)
    RadioButton tabRb7;
    @BindView(R.id.rl_1)
    RelativeLayout tabRl1;
    @BindView(R.id.rl_2)
    RelativeLayout tabRl2;
    @BindView(R.id.rl_3)
    RelativeLayout tabRl3;

    @BindView(R.id.rl_4)
    RelativeLayout tabRl4;
    @BindView(R.id.rl_5)
    RelativeLayout tabRl5;
    @BindView(R.id.rl_6)
    RelativeLayout tabRl6;
    @BindView(R.id.rl_7)
    RelativeLayout tabRl7;
    /**
     * Filled in onViewCreated in tab order, so index i is the i-th tab. getDay, getCurrentIndex,
     * checkTabRb and refurbishCurPageDate turn that index into a day number by adding 1, then 7 in
     * programme mode 1 or 9 in mode 2. This gives days 1 to 7, 8 to 9, or 10.
     */
    RadioButton[] rbs = new RadioButton[7];

    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.schedule_line)
    View scheduleLineView;
    @BindView(R.id.schedule_week_rl)
    LinearLayout weekRl;
    /**
     * Loaded from R.anim.boost_on and started on boostAnim while the device is in boost;
     * checkBoostTime clears it otherwise.
     */
    private Animation mAnination;

    /**
     * Message code for a pending temperature change from the wheel. It must differ from 0 (poll),
     * what_pull_to_refresh (1) and what_requestCode (8888), since all four share handler.
     */
    private final int what_wheel_plus_minus = 2223;

    /**
     * Stays -1 until resetFragments stores the mode read from the arguments. Mode 0 shows seven
     * day tabs, 1 shows two tabs and 2 shows one. Any other value, -1 included, takes the last
     * branch in resetCurrrentFragments and requests day 10.
     */
    public int current_pro_mode = -1;
    HeatRtp6HotFragmentActivity heatFragmentActivity;
    NetworkHelp networkHelp;
    @BindView(R.id.manual_rb)
    RadioButton mOnRb;
    @BindView(R.id.off_rb)
    RadioButton mOffRb;
    @BindView(R.id.schedule_rb)
    RadioButton mScheduleRb;
    /**
     * Read from R.array.temperature_color; parsValue clamps its computed index to this array's
     * bounds.
     */
    String[] mTempColorArray;
    @BindView(R.id.hot_control_tv)
    TextView mBoostTv;
    @BindView(R.id.inside_temp_tv)
    TextView mInsideTempTv;
    @BindView(R.id.inside_temp_title_tv)
    TextView mInsideTempTitleTv;
    @BindView(R.id.control_hot_boost_rl)
    RelativeLayout mBoostRl;
    @BindView(R.id.hot_remote_rl)
    RelativeLayout mInsideTempRl;
    @BindView(R.id.set_temp_picker)
    HotTempPicker mTempPicker;
    /**
     * All four message kinds run one at a time on the looper of the thread that created the
     * fragment, so timeouts, debounced wheel changes and the schedule poll are handled in
     * sequence.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message, timeouts included, is dropped while isResume is false, between onPause
            // and onResume. A dropped timeout is not queued again, so its messageId stays in
            // modifyDeviceMsgIdMap until a device reply removes it.
            if (!isResume) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The poll asks for the checked tab's schedule. If PushManager could not send,
                    // it retries after 1 second; otherwise it waits 60 seconds. Pending 0 messages
                    // are removed first so that only one loop stays alive, even when onResume
                    // queues another.
                    int day = getDay();
                    if (!sendSchedule(day)) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 60 * 1000);
                    }
                    break;
                // Ends the spinner that checkTabRb or onRefresh started 2 seconds earlier, in case
                // freshenScheduleCurrentPage has not already stopped it.
                case what_pull_to_refresh: {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                break;
                // Sends the last wheel value that survived the debounce. arg1 is the temperature
                // in tenths, obj is the work mode read when the wheel moved, and 401 is the
                // request code that the result toast switches on.
                case what_wheel_plus_minus: {
                    if (!isResumed()) {
                        return;
                    }
                    if (msg.obj == null) {
                        return;
                    }
                    modifyTemperature(msg.arg1,
                            401, msg.obj.toString());
                }
                break;
                case what_requestCode: { // 多少秒没有获取到结果，主动刷新
                    if (!isResumed()) {
                        // Reached only when isResume is still true but the fragment is no longer
                        // in the resumed state. The request is forgotten and the loading indicator
                        // hidden, with no toast.
                        if (modifyDeviceMsgIdMap.remove(msg.obj.toString()) != null && heatFragmentActivity != null) {
                            heatFragmentActivity.dismissAVLoading();
                        }
                        return;
                    }
                    String key = msg.obj.toString();
                    // The entry is still present only if no device reply arrived within the 8
                    // seconds. The request then counts as failed, and the activity re-reads the
                    // work mode so the device's real state is shown.
                    if (modifyDeviceMsgIdMap.containsKey(key)) {
                        int requestCode = modifyDeviceMsgIdMap.get(key);
                        modifyDeviceMsgIdMap.remove(key);
                        hanldRequestResult(false, requestCode);
                        if (heatFragmentActivity != null)
                            heatFragmentActivity.getWorkMode();
                    }
                }
                break;
            }

        }
    };
    /**
     * Holds pending commands as messageId to request code (200 mode switch, 401 temperature, 406
     * and 407 boost). An entry is added before the request is sent and removed by whichever of
     * hanldDeviceReply or the timeout runs first, so only the first of the two reports a result.
     * onSuccessful also checks it to decide whether a status refresh is needed.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    private final int what_requestCode = 8888;
    @BindView(R.id.schedule_listview)
    ListView mRulesListView;
    /**
     * Its spinner is started by checkTabRb and onRefresh, and stopped by what_pull_to_refresh or
     * by freshenScheduleCurrentPage when the shown day's data arrives.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_empty_view)
    TextView tvEmpty;

    private Unbinder unbinder;
    int currentDay = 1;
    HotWaterAndCommonAdapter adapter;

    /**
     * Holds every schedule received, keyed by day number minus 1 (0 to 9 across all programme
     * modes), whether or not its tab is shown. checkBoostTime reads the entry for the device's
     * current day.
     */
    private Map<Integer, List<ScheduleBean>> scheduleBeanMap = new HashMap<>();
    /**
     * Set in onResume and cleared in onPause; handler ignores all messages while it is false.
     */
    private boolean isResume;
    ThermostatBean thermostatBean;
    /**
     * Passed to the editor as CURRENT_TAG; nothing in this class changes it from 0.
     */
    int tag = 0;

    public ThermostatBean getThermostatBean() {
        return thermostatBean;
    }

    public void setThermostatBean(ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;
    }

    /**
     * The bean goes only into the arguments, under "ThermostatBean", and onViewCreated reads the
     * program mode from there. The thermostatBean field stays null until setThermostatBean is
     * called.
     */
    public static HotRtp6ScheduleFragment newInstance(ThermostatBean thermostatBean) {
        HotRtp6ScheduleFragment fragment = new HotRtp6ScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable("ThermostatBean", thermostatBean);
        fragment.setArguments(args);
        return fragment;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills every @BindView field from this view; the Unbinder is kept so
        // onDestroyView can release them.
        View view = inflater.inflate(R.layout.fragment_hot_rtp6_schedule, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The top temperature area takes 35% of the window height, e.g. 700 px on a 2000 px
        // window.
        RelativeLayout topTemp = view.findViewById(R.id.top_temp);
        RelativeLayout.LayoutParams topTempParams = (RelativeLayout.LayoutParams) topTemp.getLayoutParams();
        topTempParams.height = (int) (MyApplication.getWinHeight(getContext()) * 0.35);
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
        int pro_mode;
        // A missing argument, or a program_mode that is not an integer, falls back to 0, the
        // seven-day layout; "1" gives the two-tab layout.
        try {
            ThermostatBean bean = getArguments().getParcelable("ThermostatBean");
            if (bean != null) {
                pro_mode = Integer.parseInt(bean.getProgram_mode());
            } else {
                pro_mode = 0;
            }
        } catch (Exception e) {
            pro_mode = 0;
            e.printStackTrace();
        }
        // resetFragments ends by calling resetCurrrentFragments itself, so this next call checks
        // the same tab and sends the same schedule request a second time.
        resetFragments(pro_mode);
        resetCurrrentFragments();
        initAdapter();

        // Wheel changes are not sent at once. Each one replaces the pending what_wheel_plus_minus
        // message, so only the value held when the delay runs out is sent.
        mTempPicker.OnSelectCurrentListener(new HotTempPicker.OnSelectCurrentListener() {
            @Override
            public void wheelPlusOrMinus(String s, int longpress) {
                Message message = Message.obtain();
                message.what = what_wheel_plus_minus;
                String mode;
                if (thermostatBean != null) {
                    mode = thermostatBean.getWork_mode();
                } else {
                    mode = "0";
                }
                // The wheel's text is in degrees and the device takes tenths, e.g. "37.5" becomes
                // 375.
                int currentTemp = (int) (Double.parseDouble(s) * 10);
                message.arg1 = currentTemp;
                message.obj = mode;
                handler.removeMessages(what_wheel_plus_minus);
                long waittime = 0;
                // A plain change waits 2000 ms and a long-press change waits 1300 ms, counted from
                // the last change.
                if (longpress == 0) {
                    waittime = 2000;
                } else {
                    waittime = 1300;
                }
                handler.sendMessageDelayed(message, waittime);
            }

            @Override
            public void selectValue(String s) {

            }
        });
        if (thermostatBean != null) {
            // current_temprature is stored in tenths, so 550 shows as 55.0. The wheel runs from 25
            // to 65 in steps of 0.5.
            mTempPicker.setData(String.valueOf( thermostatBean.getCurrent_temprature() / 10.0), 25, 65, (float) 0.5);
        } else {
            mTempPicker.setData(String.valueOf(20), 25, 65, (float) 0.5);
        }
        mTempPicker.setShowPic(false);
        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
        floatingActionButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeSwipe();
                        // Adding is refused while the list is not loaded or already holds 3
                        // periods. The editor gets clones sorted by start time, so its changes
                        // don't touch the adapter's beans, and it is opened at position 0 with
                        // isAdd true.
                        if (adapter == null || adapter.getAllData() == null) {
                            Toast.makeText(getContext(), "Failed to get data, please swipe down to refresh data", 0).show();
                        } else {
                            List<ScheduleBean> scheduleBeans = adapter.getAllData();
                            if (adapter.getCount() >= 3) {
                                Toast.makeText(getContext(), "You can swipe left to delete and then add.", 0).show();
                                return;
                            }
                            ArrayList<ScheduleBean> itemList = new ArrayList<>();
                            for (ScheduleBean scheduleBean : scheduleBeans) {
                                itemList.add((ScheduleBean) scheduleBean.clone());
                            }
                            Collections.sort(itemList, new ScheduleBean.ComparatorScheduleBeanStartTime());

                            modifyTimePeriod(itemList, 0, true, false);
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be HeatRtp6HotFragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        this.heatFragmentActivity = (HeatRtp6HotFragmentActivity) getActivity();
    }

    /**
     * Tab radio buttons report here; checkTabRb makes them exclusive by hand.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        checkTabRb(compoundButton, b);
    }

    /**
     * Sends a new target temperature, in tenths, with the given request code and work mode. It
     * registers the messageId in modifyDeviceMsgIdMap and queues the 8-second timeout before
     * sending, so a result can always find its entry. heatFragmentActivity must be non-null,
     * because token, user id and device id come from it.
     */
    public void modifyTemperature(int temperature, int what, String workMode) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", heatFragmentActivity.token);
        paramsMap.put("user_id", heatFragmentActivity.user_id);
        paramsMap.put("work_mode", workMode + "");
        paramsMap.put("device_id", heatFragmentActivity.device_id);
        paramsMap.put("current_temprature", temperature + "");
        // Without a thermostatBean no boost time is known. A duration is sent only while some
        // boost time remains.
        long diff = thermostatBean != null ? thermostatBean.getBoostRemainingTime() : 0;
        if (diff > 0) {
            paramsMap.put("duration", diff + "");
        }
        // The same id travels in the request, the timeout message and the map key, which is how a
        // device reply or timeout finds its command.
        final String messageId = ConstantsAPI.createMessageId();
        paramsMap.put("messageId", messageId);

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, 8 * 1000);
        modifyDeviceMsgIdMap.put(messageId, what);
        if (heatFragmentActivity != null)
            heatFragmentActivity.showAVLoading();
        networkHelp.requestNet("https://service.example/centro/setThermostatWorkModeNew", paramsMap, this, BaseMessage.class, what, true, messageId);
    }

    /**
     * When a tab is checked, every other tab is unchecked, and the checked tab's index is turned
     * into a day number that is then requested. Example: in mode 1 the second tab (i = 1) gives 1
     * + 1 + 7 = 9. The spinner is shown, and a 2-second stop is queued in case no data comes back.
     * Unchecking does nothing.
     */
    public void checkTabRb(CompoundButton compoundButton, boolean b) {
        LogUtil.i("page", "checkTabRb:" + b + ",tag:" + compoundButton.getTag());
        if (b) {
            for (int i = 0; i < rbs.length; i++) {
                if (rbs[i].getId() != compoundButton.getId()) {
                    rbs[i].setChecked(false);
                } else {
                    int dayIndex = i + 1;
                    if (current_pro_mode == 1) {
                        dayIndex += 7;
                    } else if (current_pro_mode == 2) {
                        dayIndex += 9;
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
        // Removes every pending message, so outstanding timeouts never fire and their entries stay
        // in modifyDeviceMsgIdMap.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();

    }

    /**
     * Enables or locks the wheel and resets it to the device's set temperature; thermostatBean
     * must not be null.
     */
    public void available(boolean available) {
        mTempPicker.setTouchEnable(available);
        mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0), 25, 65, (float) 0.5);
    }

    /**
     * Shows the inside temperature (tenths divided by 10, e.g. 452 gives 45.2) and decides whether
     * the wheel can be used. For device type 28, the inside-temperature block is hidden when the
     * device is unavailable, and the wheel needs both availability and permission to change
     * temperature. Other types need only the permission.
     */
    public void isMountHotwater() {
        mInsideTempTv.setText(Utils.subZeroAndDot(thermostatBean.getInside_temparature() / 10.0) + "°");
        if (DeviceType.isDevice28(thermostatBean)) {
            if (thermostatBean.isAvailable()) {
                mTempPicker.setTempBackgroundShow(true);
                mInsideTempRl.setVisibility(View.VISIBLE);
                mInsideTempTitleTv.setVisibility(View.VISIBLE);
            } else {
                mTempPicker.setTempBackgroundShow(false);
                mInsideTempRl.setVisibility(View.INVISIBLE);
                mInsideTempTitleTv.setVisibility(View.INVISIBLE);
            }
            available(thermostatBean.isAvailable() && thermostatBean.isAllowTemperatureChange());
        } else {
            available(thermostatBean.isAllowTemperatureChange());
        }
    }

    /**
     * In boost, turns the control red, runs the animation and shows the time left, taken from the
     * cached schedule of the device's current day. A value above the boost duration or below 0 is
     * shown as 0. Example: 75 becomes hour 1, minute 15 and shows "01:15" in the control_remain
     * format. When that day's schedule has not arrived yet, the tip text is left unchanged.
     */
    public void checkBoostTime() {

        if (DeviceType.DeviceHot.isBoost(thermostatBean.getWork_mode())) {
            mBoostTv.setTextColor(getResources().getColor(R.color.red));
            mBoostTv.setText(R.string.hot_control_on);
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
            boostAnim.setVisibility(View.VISIBLE);
            boostAnim.startAnimation(mAnination);

            List<ScheduleBean> scheduleBeans =
                    scheduleBeanMap.get(thermostatBean.getCurrentDaySchedulesIndex());
            if (scheduleBeans != null) {
                long remainTime = thermostatBean.getHotBoostRemaTime(scheduleBeans);
                if (remainTime > thermostatBean.getBoost_duration() || remainTime < 0) {
                    remainTime = 0;
                }
                int hour = (int) (remainTime / 60);
                int min = (int) (remainTime % 60);
                String time_hour = String.format("%02d", hour);
                String time_min = String.format("%02d", min);
                time_hour += ":" + time_min;
                String str_boost_remain_time = getString(R.string.control_remain);
                str_boost_remain_time = String.format(str_boost_remain_time, time_hour);
                bottom_tip_tv.setText(str_boost_remain_time);
            }

        } else {

            // Outside boost, the row is grey while manual is checked and dark orange otherwise,
            // which matches the clickability set in dispatchWordMode.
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

    /**
     * Reads status flags from hex strings through ThermostatBean.getBooleanArray. The checks run
     * in a fixed order and each match overwrites the tip text, so when several flags are set the
     * last match wins: with bits 6 and 3 both set, the bit 3 text shows. A non-hex disOnOff throws
     * NumberFormatException.
     */
    public void checkDeviceStat() {
        String str_dis_on_off = thermostatBean.getDisOnOff();
        int dis_on_off = Integer.parseInt(str_dis_on_off, 16);
        byte[] disOnOff = ThermostatBean.getBooleanArray(dis_on_off);
        if (disOnOff[6] == 1) { // 防菌状态
            bottom_tip_tv.setText("Sterilize");
        }
        if (disOnOff[2] == 1) { // 传感器故障
            bottom_tip_tv.setText("SensorFault");
        }
        if (disOnOff[3] == 1) { // 过热保护
            bottom_tip_tv.setText("HighTmepProte");
        }
        if (DeviceType.isDevice34_35(thermostatBean) && thermostatBean.getFan_sys_switch() != null
                && thermostatBean.getFan_sys_switch().length() == 2) {
            String str_fan_sys_switch = thermostatBean.getFan_sys_switch();
            int fan_sys_switch = Integer.parseInt(str_fan_sys_switch, 16);
            byte[] fanSysSwitch = ThermostatBean.getBooleanArray(fan_sys_switch);
            if (fanSysSwitch[2] == 1) {
                bottom_tip_tv.setText("RF COMMS LOST");
            }
            if (fanSysSwitch[3] == 1) {
                bottom_tip_tv.setText("receiver off");
            }
        }
    }

    /**
     * Order matters here. dispatchWordMode clears the tip text and sets the mode buttons.
     * checkBoostTime then reads mOnRb and may write the remaining boost time. checkDeviceStat runs
     * last, so its status text overrides both.
     */
    public void refreshMode() {
        if (thermostatBean == null) {
            return;
        }
        checkableImageView.setChecked(thermostatBean.isRelay());
        isMountHotwater();
        dispatchWordMode();
        checkBoostTime();
        checkDeviceStat();
    }

    /**
     * Maps the work-mode character to the three mode buttons and an optional tip text. A value not
     * listed leaves the buttons as they were, and a null mode throws NullPointerException in the
     * string switch.
     */
    public void dispatchWordMode() {
        String currentMode = thermostatBean.getWork_mode();
        bottom_tip_tv.setText("");
        switch (currentMode) {
            case "0": // Schedule
                setWordModeRadioButtonsState(true, false, false);
                break;
            case "5": // 关闭
            case "1": // 关闭
                setWordModeRadioButtonsState(false, false, true);
                break;
            case "2": // 手动
                setWordModeRadioButtonsState(false, true, false);
                break;
            case "E":
            case "3":
            case "4":
            case "7": // Schedule
                setWordModeRadioButtonsState(true, false, false);
                break;
            case "8": // 假期模式
                setWordModeRadioButtonsState(true, false, false);
                bottom_tip_tv.setText("Holiday");
                break;
            case "C":
                setWordModeRadioButtonsState(true, false, false);
                bottom_tip_tv.setText("Adv");
                break;
            case "F":
                setWordModeRadioButtonsState(true, false, false);
                bottom_tip_tv.setText("Adv");
                break;
            case "9": // 关闭-假期模式
                setWordModeRadioButtonsState(false, false, true);
                bottom_tip_tv.setText("Holiday");
                break;
            case "B": // 假期模式
                setWordModeRadioButtonsState(false, false, false);
                bottom_tip_tv.setText("Holiday");
                break;
            case "A": // 手动-假期模式
                setWordModeRadioButtonsState(false, true, false);
                bottom_tip_tv.setText("Holiday");
                break;
        }
        // In manual mode the boost row is greyed and made unclickable; any other mode makes it
        // clickable again.
        if (mOnRb.isChecked()) {
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setClickable(false);
        } else {
            mBoostRl.setClickable(true);
        }
    }

    public void setWordModeRadioButtonsState(boolean isChecked, boolean isCheckedManual, boolean isCheckedOff) {
        mScheduleRb.setChecked(isChecked);
        mOnRb.setChecked(isCheckedManual);
        mOffRb.setChecked(isCheckedOff);
    }

    /**
     * Maps a temperature to a color index at two steps per degree, counted from 5, and clamps it
     * to the array. 20 gives 30, 3 gives 0, and anything past the end gives the last index.
     */
    public int parsValue(double value) {
        int index = (int) ((value - 5) * 2);
        if (index < 0) {
            index = 0;
        } else if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        }
        return index;
    }

    /**
     * Picks the tab for today and requests its schedule. The day comes from the device time when
     * the activity has a bean, otherwise from the phone. A getWeek value of 1 becomes index 6, and
     * any other value v becomes v - 2, so 2 becomes 0. Returns early while the views are not
     * bound.
     */
    public synchronized void resetCurrrentFragments() {
        if (tabRb1 == null) {
            return;
        }
        int currentDate = 0;
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            Date deiceDate = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime());
            currentDate = DateUtil.getWeek(deiceDate);
        } else {
            currentDate = DateUtil.getWeek(new Date());
        }
        if (currentDate == 1) {
            currentDate = 6;
        } else {
            currentDate = currentDate - 2;
        }
        if (current_pro_mode == 0) {
            rbs[currentDate].setChecked(true);
            sendSchedule(currentDate + 1);
        } else if (current_pro_mode == 1) {
            if (currentDate < 5) {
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

    /**
     * Stores the programme mode and reshapes the tab row: seven day tabs for 0, two labelled tabs
     * with the line for 1, and one tab for 2. Nothing is stored, not even the mode, while the
     * views are not bound. Otherwise it ends by selecting today's tab through
     * resetCurrrentFragments.
     */
    public void resetFragments(int pro_mode) {
        if (tabRl2 == null || tabRl1 == null) {
            return;
        }
        this.current_pro_mode = pro_mode;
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
            tabRb1.setContentDescription(context.getString(R.string.monday));
            tabRb2.setContentDescription(context.getString(R.string.tuesday));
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
            tabRb1.setContentDescription(context.getString(R.string.schedule_weeddays));
            tabRb2.setContentDescription(context.getString(R.string.schedule_weekEnds));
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
            tabRb1.setContentDescription(context.getString(R.string.hr_24));
        }
        resetCurrrentFragments();
    }

    /**
     * Receives a schedule for a day from 1 to 10. The data is cached first, then shown only if a
     * bean is set, the mode matches current_pro_mode, a tab is checked, and the day maps to that
     * tab. Example: mode 1, day 9 gives key 8, then 8 - 7 = 1, the second tab.
     */
    public synchronized void freshenScheduleCurrentPage(int day, int pro_mode, List<ScheduleBean> scheduleBeans) {
        day = day - 1;
        scheduleBeanMap.put(day, scheduleBeans);
        if (thermostatBean == null) {
            return;
        }
        if (pro_mode != current_pro_mode) {
            return;
        }
        int currentIndx = getCurrentIndex();
        if (currentIndx == -1) {
            return;
        }
        if (pro_mode == 1) {
            day = day - 7;
        } else if (pro_mode == 2) {
            day = day - 9;
        }
        if (day != currentIndx) {
            return;
        }
        // A first entry with start time -100 counts as data not yet ready. isResetDate is set and
        // the checked day is requested again instead of shown.
        if (scheduleBeans != null && scheduleBeans.size() > 0 && scheduleBeans.get(0).getStartTime() == -100) {
            isResetDate = true;
            sendSchedule(getDay());
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                handler.removeMessages(what_pull_to_refresh);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isResetDate = false;
            adapter.setData(scheduleBeans, thermostatBean);
        }

    }

    /**
     * Extra keys for EditAddScheduleActivity, filled in modifyTimePeriod.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String SCHEDULE = "schedule";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String DAY_INDEX = "Day_index";
    public static final String POSITION = "position";
    public final static String DEVICE_TYPE = "device_type";
    public static final String IS_ADD = "isAdd";
    public static final String HOT_TYPE = "HOT_TYPE";
    public static final String CURRENT_TAG = "tag";
    public static final String LAST_TIME = "LastTime";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onResult(Intent data) {
    }

    /**
     * Only forwards to super, so nothing in this class reads the editor's result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a boost with work mode "4" and request code 406. For device type 31 the dialog's time
     * is first multiplied by 60, e.g. 2 becomes 120.
     */
    @Override
    public void onPositiveButton(int time, int temp) {
       boolean isDevice31=DeviceType.isDevice31(thermostatBean);
       if(isDevice31){
              time=time*60;
       }
        setBoostModeNew(temp, 406, "4",time);
    }

    /**
     * Cancels a boost with request code 407 and duration 0, but only when the device is currently
     * in boost.
     */
    @Override
    public void onNeutralButton(int time, int temp) {
        if (!DeviceType.isBoost(thermostatBean, thermostatBean.getWork_mode())) {
            return;
        }
        String work_mod = "4";
        setBoostModeNew(temp, 407, work_mod,0);
    }



    /**
     * Handler code for stopping the pull-to-refresh spinner after its 2-second wait.
     */
    public final int what_pull_to_refresh = 1;

    /**
     * A FragmentPagerAdapter over a Vector of fragments that also remembers which page was last
     * made primary.
     */
    protected static class Adapter extends FragmentPagerAdapter {

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public Fragment currentFragment;

        /**
         * getItemId adds this creation time to the position. A new Adapter instance therefore
         * gives new ids, and FragmentPagerAdapter, which tags its fragments by id, does not reuse
         * fragments kept by an older instance.
         */
        public long fragmentItemId = System.currentTimeMillis();

        @Override
        public long getItemId(int position) {
            return super.getItemId(position) + fragmentItemId;
        }

        private Vector<Fragment> fragments = new Vector<>();

        public Vector<Fragment> getFragments() {
            return fragments;
        }

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The title is ignored; only the fragment is stored.
         */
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
            // Recorded before calling super, so getCurrentFragment returns the page the pager last
            // made primary.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Asks the server for the device status with what 666. No result class is given, so
     * onSuccessful receives the raw data. The messageId is sent only when it is not null.
     */
    public void refreshDeviceStatus(final String messageId) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", heatFragmentActivity.token);
        paramsMap.put("user_id", heatFragmentActivity.user_id);
        if (messageId != null) {
            paramsMap.put("messageId", messageId);
        }
        paramsMap.put("device_id", heatFragmentActivity.device_id);
        int what = 666;
        networkHelp.requestNet("https://service.example/centro/getDeviceStatus", paramsMap, this, null, what, false, messageId);
    }

    /**
     * For a command (what not 666) whose messageId is still pending, a status refresh is scheduled
     * after 2.5 seconds and runs only if the entry is still pending then. A status reply (what
     * 666, or a null tag) longer than 18 characters is handed to DispatchPushMessage.
     */
    @Override
    public void onSuccessful(Object data, int what, boolean isShowDialog, final Object requestTag) {
        if (what != 666 && requestTag != null) {
            if (modifyDeviceMsgIdMap.containsKey(requestTag)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(requestTag)) {
                            refreshDeviceStatus(null);
                        }
                    }
                }, 2500);
            }
        } else if (data != null && data.toString().length() > 18) {
            DispatchPushMessage.dispatchMessage(getContext(), data.toString());
        }

        // A tag exactly 4 characters long ends here, before the loading indicator is hidden.
        if (requestTag != null && requestTag.toString().length() == 4) {
            return;
        }
        if (heatFragmentActivity != null) {
            if (isShowDialog) {
                heatFragmentActivity.dismissAVLoading();
            }

            // Only what_requestCode gets a toast here; hanldRequestResult reports the command
            // results.
            switch (what) {
                case what_requestCode:
                    BaseMessage baseMessage = (BaseMessage) data;
                    if (baseMessage.isStatus()) {
                        heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
            }
        }
    }

    @Override
    public void onNotData(int what, boolean isShowDialog, Object requestTag) {
        // Hides the loading indicator if this request showed it; the toast case matches only a
        // what equal to what_requestCode.
        if (heatFragmentActivity != null) {
            if (isShowDialog) {
                heatFragmentActivity.dismissAVLoading();
            }
            switch (what) {
                case what_requestCode:
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
            }
        }
    }

    @Override
    public void onError(int what, String e, int code, boolean isShowDialog, Object requestTag) {
        if (heatFragmentActivity != null) {
            if (isShowDialog) {
                heatFragmentActivity.dismissAVLoading();
            }
            // Unlike onNotData, this switch compares code, the error code, with what_requestCode.
            switch (code) {
                case what_requestCode:
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
            }
        }
    }


    /**
     * Called by the delete confirmation. Position 0 is the single button in its others array, and
     * deleteIndex was set by showDeleteDeviceAlert.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            closeSwipe();
            deleteItem(deleteIndex);
        }
    }

    @BindView(R.id.set_boost_time_et)
    TextView bottom_tip_tv;

    /**
     * Builds a push order from a fixed prefix, the device id of the activity's bean and the day
     * number in lower-case hex (10 becomes "a"). Returns whether PushManager sent it, or false
     * when no activity is attached, which makes the poll retry after 1 second.
     */
    public boolean sendSchedule(int day) {
        if (heatFragmentActivity == null) {
            return false;
        }
        String dayhex = Integer.toHexString(day);
        String order = "&&122" + heatFragmentActivity.thermostatBean.getDevice_id() + dayhex;
        return PushManager.getInstance().sendMessage(order);
    }

    /**
     * Set when a received schedule for the shown day starts with the -100 marker, and cleared when
     * real data is shown.
     */
    public boolean isResetDate;

    /**
     * Re-requests the checked tab's day; rbs[6] is null until onViewCreated fills the array. Only
     * days 1 to 10 are sent.
     */
    public void refurbishCurPageDate() {
        if (rbs[6] == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            if (rbs[i].isChecked()) {
                int dayIndex = i + 1;
                if (current_pro_mode == 1) {
                    dayIndex += 7;
                } else if (current_pro_mode == 2) {
                    dayIndex += 9;
                }
                if (dayIndex > 0 && dayIndex < 11) {
                    sendSchedule(dayIndex);
                }
                break;
            }
        }
    }

    /**
     * Returns the day number for the first tab that is checked or not yet bound. When none is
     * checked the base is 0, so mode 0 gives 0, mode 1 gives 7 and mode 2 gives 9.
     */
    public int getDay() {
        if (rbs == null) {
            return 1;
        }
        int day = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i] == null || rbs[i].isChecked()) {
                day = i + 1;
                break;
            }
        }
        if (current_pro_mode == 1) {
            day += 7;
        } else if (current_pro_mode == 2) {
            day += 9;
        }
        return day;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        if (heatFragmentActivity != null) {
            heatFragmentActivity.framentOnResume();
        }
        // The first poll runs after 1 second (100 * 10 ms); after that the handler keeps queuing
        // itself.
        handler.sendEmptyMessageDelayed(0, 100 * 10);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        // Only the poll is stopped. Queued timeouts still arrive and, while paused, only clear
        // their request and the loading indicator.
        handler.removeMessages(0);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_hot_boost_rl: {
                // Minutes of boost left, from the boost start plus boost_duration minutes compared
                // with the device time by DateUtil.getDifferWeenMinute. Stays 0 when the activity
                // or the bean is missing.
                long time_delay = 0;
                if (heatFragmentActivity != null && thermostatBean != null) {
                    int boost_duration = (int) thermostatBean.getBoost_duration();
                    Date deviceBoostDate = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
                    Date currentDate = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(deviceBoostDate);
                    calendar.add(Calendar.MINUTE, boost_duration);
                    time_delay = DateUtil.getDifferWeenMinute(new Date(calendar.getTimeInMillis()), currentDate);
                }
                // Device type 31 gets MyDialogFragment and other types get HotDialogFragment; both
                // call back into onPositiveButton and onNeutralButton.
                if (DeviceType.isDevice31(thermostatBean)) {
                    String device_type = "";
                    if (thermostatBean != null) {
                        device_type = thermostatBean.getDevice_type();
                    }
                    timeAndTempDialog = MyDialogFragment.newInstance(
                            time_delay,
                            mTempPicker.getSelectedText(),
                            thermostatBean);
                    timeAndTempDialog.setBoostListener(this);
                    timeAndTempDialog.show(getFragmentManager(), "EditNameDialog");
                } else {
                    editNameDialog = HotDialogFragment.newInstance(
                            time_delay,
                            mTempPicker.getSelectedText(),
                            thermostatBean);
                    editNameDialog.setBoostListener(this);
                    editNameDialog.show(getFragmentManager(), "EditNameDialog");
                }
            }
            break;
            case R.id.manual_rb:
                // A tap on the mode that is already active sends nothing. The tap has already
                // checked the button, so the device's mode tells whether it was on before.
                if (mOnRb.isChecked() && "2".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                String current = mTempPicker.getSelectedText();
                // The wheel text is sent in tenths, e.g. "55.5" becomes 555.
                switchWorkMode_new("2", (int) (Float.parseFloat(current) * 10));
                break;
            case R.id.off_rb:
                if (mOffRb.isChecked() && "1".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                String tmp = mTempPicker.getSelectedText();
                switchWorkMode_new("1", (int) (Float.parseFloat(tmp) * 10));
                break;
            case R.id.schedule_rb:
                if (mScheduleRb.isChecked() && "0".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                String temp = mTempPicker.getSelectedText();
                switchWorkMode_new("0", (int) (Float.parseFloat(temp) * 10));
                break;
            default:
                break;
        }
    }


    public HotDialogFragment editNameDialog;
    public MyDialogFragment timeAndTempDialog;

    /**
     * Builds the list adapter. A list whose first item has start time -100 is replaced by an empty
     * one, so that marker row is never shown.
     */
    private void initAdapter() {
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        if (scheduleBeens == null) {
            scheduleBeens = new ArrayList<>();
        } else if (scheduleBeens.size() > 0 && scheduleBeens.get(0).getStartTime() == -100) {
            scheduleBeens = new ArrayList<>();
        }
        adapter = new HotWaterAndCommonAdapter(getActivity(), scheduleBeens, R.layout.item_schedule_device24, thermostatBean) {
            @Override
            public void convert(ViewHolder holder, ScheduleBean item) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Captured as final so the click listeners below refer to the row they were
                // created for.
                final int itemPosition = position;
                ViewHolder hold = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean bean = getItem(position);
                int temp = bean.getTargetTemperature();
                int endTime = bean.getEndTime();
                hold.setOnClickListener(R.id.listview_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int itemIndex = HotRtp6ScheduleFragment.this.adapter.getItem(itemPosition).getItemIndex();
                        ArrayList<ScheduleBean> itemList = new ArrayList<>();
                        for (ScheduleBean scheduleBean : HotRtp6ScheduleFragment.this.adapter.getAllData()) {
                            itemList.add((ScheduleBean) scheduleBean.clone());
                        }
                        // The editor gets clones of the whole list, the tapped position, and
                        // whether that is the last row.
                        modifyTimePeriod(itemList, itemPosition, false, itemPosition == getCount() - 1);
                    }
                });
                hold.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last remaining period can't be deleted; any other deletion asks for
                        // confirmation first.
                        if (getCount() == 1) {
                          Toast.makeText(HotRtp6ScheduleFragment.this.getContext(), "The last item cannot be deleted.", 0).show();
                            closeSwipe();
                        } else {
                            showDeleteDeviceAlert(itemPosition);
                        }
                    }
                });


                int colorId = -65536;
                String iconTxt = "ON";
                // Every row shows the start-to-end time and a fixed red "ON".
                hold.setText(R.id.schedule_time_tv, DateUtil.intToTime(bean.getStartTime()) + " - " + DateUtil.intToTime(endTime) + " ")
                        .setText(R.id.schedule_icon_tv, iconTxt)
                        .setBackgroundColor(R.id.schedule_temp_rl, colorId);

                hold.setTextColorRes(R.id.schedule_icon_tv, R.color.red);

                return hold.getConvertView();
            }
        };

        // tvEmpty is shown in place of the list while the adapter holds no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setFooterDividersEnabled(true);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after 2 seconds whatever happens, while the activity reloads
                // the schedule.
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity heatFragmentActivity = getActivity();
                if (heatFragmentActivity != null && heatFragmentActivity instanceof HeatRtp6HotFragmentActivity) {
                    ((HeatRtp6HotFragmentActivity) heatFragmentActivity).onRefreshScheduleHotFragment();
                }

            }
        });
    }

    /**
     * Opens EditAddScheduleActivity with request code 1. DAY_INDEX is the 0-based tab index, not
     * the day number, and the programme mode is passed separately.
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> filterList, int position, boolean isAdd, boolean isLast) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_TAG, tag);
        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putParcelable("ThermostatBean", thermostatBean);
        bundle.putBoolean(HOT_TYPE, true);
        bundle.putInt(POSITION, position);
        bundle.putInt(DAY_INDEX, getCurrentIndex());
        bundle.putInt(PROGRAMME_MODE, current_pro_mode);
        if (thermostatBean != null)
            bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        bundle.putSerializable("ScheduleBean_list", filterList);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditAddScheduleActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Folds a time into 0 to 1440. It takes the absolute value, subtracts 2880 once if the value
     * is above 2880, then subtracts 1440 while it is above 1440. Examples: 3000 gives 120, -1500
     * gives 60, and 1440 stays 1440.
     */
    public int getLegalTime(int time) {
        int i = time;
        i = Math.abs(i);
        if (i > 2880) {
            i -= 2880;
            i = Math.abs(i);
        }
        while (i > 1440) {
            i -= 1440;
            i = Math.abs(i);
        }
        return i;
    }

    ImageView boostAnim;
    CheckableImageView checkableImageView;
    private AlertView deleteAlert;
    ArrayList<ScheduleBean> scheduleBeens;
    int deleteIndex;

    /**
     * Remembers the row in deleteIndex for onItemClick and closes any open swipe menu before the
     * dialog shows.
     */
    public void showDeleteDeviceAlert(int position) {
        deleteAlert = new AlertView(null, getString(R.string.shedule_delete),
                getString(R.string.zj_cancel),
                null,
                new String[]{getString(R.string.forget_yes)},
                getContext(),
                AlertView.Style.Alert, this, 20, 20, 20, 18);
        deleteIndex = position;
        closeSwipe();
        deleteAlert.show();
    }

    /**
     * Returns the 0-based index of the checked tab, or -1 when none is checked.
     */
    public int getCurrentIndex() {
        if (rbs == null) {
            return -1;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Works in place on the given beans. It renumbers itemIndex to list order, collects entries
     * starting below 2880, and moves entries above 4320 back by 1440; entries from 2880 to 4320
     * are left alone and not collected. Walking the collected entries from the end, any that does
     * not start after its successor is set 10 before it, e.g. 500, 500 becomes 490, 500.
     */
    public void checkProgres(List<ScheduleBean> scheduleBeens) {
        List<ScheduleBean> filterBeenList = new ArrayList<>();
        for (int i = 0; i < scheduleBeens.size(); i++) {
            ScheduleBean scheduleBean = scheduleBeens.get(i);
            scheduleBean.setItemIndex(i);
            if (scheduleBean.getStartTime() < 2880) {
                filterBeenList.add(scheduleBean);
            } else if (scheduleBean.getStartTime() > 60 * 72) {
                scheduleBean.setStartTime(scheduleBean.getStartTime() - 60 * 24);
            }
        }
        for (int i = filterBeenList.size() - 1; i > 0; i--) {
            int start_time_second = filterBeenList.get(i).getStartTime();
            int start_time_first = filterBeenList.get(i - 1).getStartTime();
            if (start_time_second <= start_time_first) {
                filterBeenList.get(i - 1).setStartTime(start_time_second - 10);
            }
        }
    }

    /**
     * Deletes a period by adding 2880 to its start and to the next period's start, then re-sorting
     * so both move to the end. checkProgres normalises the list before the programme goes out
     * through the activity. Example: starts 360, 720, 1080 with row 0 deleted give 1080, 3240,
     * 3600. Because the catch is empty, any exception ends the delete with no request and no
     * message.
     */
    public void deleteItem(int position) {
        try {
            Gson gson = new Gson();
            Map<String, String> paramsMap = new HashMap<>();
            String user_id = MyApplication.getUserBean().getId();
            String device_id = ((HeatRtp6HotFragmentActivity) getActivity()).thermostatBean.getDevice_id();
            paramsMap.put("user_id", user_id);
            paramsMap.put("token", heatFragmentActivity.token);
            int dayIndex = getCurrentIndex();
            if (current_pro_mode == 1) {
                dayIndex += 7;
            } else if (current_pro_mode == 2) {
                dayIndex = 9;
            }
            // The day number is the tab index plus 1, with 7 more in mode 1; mode 2 always gives
            // 10.
            int day = dayIndex + 1;
            paramsMap.put("day",  day + "");
            paramsMap.put("device_id", device_id);
            int itemIndex = adapter.getItem(position).getItemIndex();

            List<ScheduleBean> list = adapter.getAllData();
            // The adapter's own list is changed here, before any request is made.
            list.get(itemIndex).setStartTime(list.get(itemIndex).getStartTime() + 2880);
            list.get(itemIndex + 1).setStartTime(list.get(itemIndex + 1).getStartTime() + 2880);
            Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
            checkProgres(list);
            // ProgrammeBean.toProgramme converts the adjusted list, and Gson serialises it into
            // the programme parameter.
            String jsonArray = gson.toJson(ProgrammeBean.toProgramme(list));
            paramsMap.put("programme", jsonArray);

            Intent intent = new Intent();
            intent.getExtras();
            intent.putExtra("ScheduleBean_list", (ArrayList<ScheduleBean>) list);
            intent.putExtra("day", day);
            ((HeatRtp6HotFragmentActivity) getActivity()).setProgrammeByMode(paramsMap, intent);
        } catch (Exception e) {
        }
    }


    /**
     * Closes whichever SwipeMenuLayout the library has cached as open. It is called before
     * dialogs, the editor and deletes so that no row stays swiped open.
     */
    public static void closeSwipe() {
        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
        //判断当前是否有侧滑菜单打开
        if (null != viewCache) {
            //关闭显示的菜单
            viewCache.smoothClose();
        }
    }

    /**
     * Sends a boost start or cancel with the temperature in tenths and the duration. It uses the
     * same messageId registration and 8-second timeout as modifyTemperature.
     */
    public void setBoostModeNew(int curr_temp, int what, String work_mode, int common_duration) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", heatFragmentActivity.token);
        paramsMap.put("user_id", heatFragmentActivity.user_id);
        paramsMap.put("device_id", heatFragmentActivity.device_id);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        paramsMap.put("current_temprature", curr_temp + "");
        paramsMap.put("duration", common_duration + "");
        final String messageId = ConstantsAPI.createMessageId();
        paramsMap.put("messageId", messageId);

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, 8 * 1000);
        modifyDeviceMsgIdMap.put(messageId, what);

        String url = "https://service.example/centro/setThermostatBoostModeNew";
        networkHelp.requestNet(url, paramsMap, this, BaseMessage.class, what, true, messageId);
    }

    /**
     * Called with the messageId of a device reply. Only the first of the reply and the timeout
     * finds the entry, so a reply that comes after its timeout shows nothing.
     */
    public void hanldDeviceReply(String key) {
        if (modifyDeviceMsgIdMap.containsKey(key)) {
            int requestCode = modifyDeviceMsgIdMap.get(key);
            modifyDeviceMsgIdMap.remove(key);
            hanldRequestResult(true, requestCode);
        }

    }

    /**
     * Always hides the loading indicator, then picks a toast by request code; 401 and 402 use the
     * boost wording while the device is in boost. Codes not listed only hide the indicator.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        if (heatFragmentActivity != null) {
            heatFragmentActivity.dismissAVLoading();
            switch (requestCode) {
                case 200: // 切换工作模式
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                case 401: // 热:修改温度
                case 402: {
                    if (DeviceType.DeviceThermostat.isBoost(
                            thermostatBean.getWork_mode())) {
                        if (isSuccess) {
                            heatFragmentActivity.showToast(R.string.update_boost_successfully);
                        } else {
                            heatFragmentActivity.showToast(R.string.update_boost_fail);
                        }
                    } else {
                        if (isSuccess) {
                            heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                        } else {
                            heatFragmentActivity.showToast(R.string.update_temperature_fail);
                        }
                    }
                    break;
                }
                case 406: {
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.open_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                }
                case 205:
                case 407: {
                    if (isSuccess) {
                        heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Switches the work mode ("0" schedule, "1" off, "2" manual, as the callers use them) and
     * sends the current wheel temperature with it, registered under request code 200.
     */
    public void switchWorkMode_new(String work_mode, int curr_temp) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", heatFragmentActivity.token);
        paramsMap.put("work_mode", work_mode + "");
        paramsMap.put("device_id", heatFragmentActivity.device_id);
        paramsMap.put("user_id", heatFragmentActivity.user_id);

        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        String url = "";
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        final String messageId = ConstantsAPI.createMessageId();
        paramsMap.put("messageId", messageId);

        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = what_requestCode;
        handler.sendMessageDelayed(msg, 8 * 1000);
        modifyDeviceMsgIdMap.put(messageId, 200);
        url = "https://service.example/centro/setThermostatWorkModeNew";

        paramsMap.put("current_temprature", curr_temp + "");
        networkHelp.requestNet(url, paramsMap, this, BaseMessage.class, 200, true, messageId);
    }

    public View getListView() {
        return mRulesListView;
    }
}
