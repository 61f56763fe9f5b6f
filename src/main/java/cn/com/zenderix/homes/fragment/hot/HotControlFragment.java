/*
 * Runs the control screen for one water-heating thermostat. It shows the device's work mode,
 * preset temperatures, boost state and schedule text, and sends mode, temperature and boost
 * changes to the server. HotWaterFragmentActivity supplies the token, user id and device id, along
 * with the loading and toast helpers. resetPageData takes fresh device state and schedules and
 * passes them through dispatchWordMode, which then calls getNextSchedulItem or startBoost. User
 * actions go through switchWorkMode or setBoostModeNew; each files a message id with its request
 * code in modifyDeviceMsgIdMap and posts an 8-second timeout. Whichever of hanldDeviceReply,
 * onNotData, onError or the timeout finds the id first removes it and reports the result, so each
 * request is reported once.
 */
package cn.com.zenderix.homes.fragment.hot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.BoostListener;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.DispatchPushMessage;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.view.MyDialogFragment;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.widget.CheckableImageView;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NetworkReturnDataListener so NetworkHelp reports request results here, and
 * BoostListener so the boost dialog's two buttons call back into onPositiveButton and
 * onNeutralButton.
 */
public class HotControlFragment extends BaseFragment implements NetworkReturnDataListener, BoostListener {
    private final String TAG = getClass().getName();
    /**
     * newInstance stores the bean in the fragment arguments under this key, while init reads the
     * bean from the host activity's intent extras under the same key.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    private Unbinder unbinder;
    /**
     * Message code for the debounced wheel change; only one such message is kept queued at a time.
     */
    private final int what_wheel_plus_minus = 222;
    /**
     * One animation instance is started on both boostAnim and advAnim.
     */
    private Animation mAnination;
    public double currentTemp;
    /**
     * Boost minutes left, computed by startBoost and passed to the boost dialog when the boost
     * tile is tapped; it stays 0 until a boost is seen.
     */
    public long differ = 0L;
    private int modifyTemperature = 200;
    private String modifyMode = "0";
    ThermostatBean thermostatBean;
    /**
     * Set true when the user turns the wheel or requests a boost, and cleared by switchWorkMode.
     * While it is true, resetPageData does not reset the picker over the user's value.
     */
    public boolean isModifyTemp = false;
    /**
     * The defaults, 1 and 1, only apply until parsValue runs with a non-null bean and overwrites
     * mLength, step, mStartTemp and mEndTemp.
     */
    int mLength = 1;
    float step = 1;
    @BindView(R.id.auto_rb)
    RadioButton mAutoRb;
    @BindView(R.id.on_rb)
    RadioButton mOnRb;
    @BindView(R.id.off_rb)
    RadioButton mOffRb;
    @BindView(R.id.once_rb)
    RadioButton mOnceRb;
    @BindView(R.id.temperature_picker)
    TempPicker mTempPicker;
    @BindView(R.id.control_boost_rl)
    RelativeLayout mBoostRl;
    @BindView(R.id.control_boost_tv)
    TextView mBoostTv;
    @BindView(R.id.control_boost_iv)
    ImageView boostAnim;
    @BindView(R.id.control_temperature_7_rl)
    RelativeLayout mTemperature7rl;
    @BindView(R.id.control_temperature_7_tv)
    TextView mTemperature7tv;
    @BindView(R.id.control_temperature_10_rl)
    RelativeLayout mTemperature10rl;
    @BindView(R.id.control_temperature_10_tv)
    TextView mTemperature10tv;
    @BindView(R.id.control_temperature_20_rl)
    RelativeLayout mTemperature20rl;
    @BindView(R.id.control_temperature_20_tv)
    TextView mTemperature20Tv;

    @BindView(R.id.control_adv_rl)
    RelativeLayout mAdvRl;
    @BindView(R.id.control_adv_tv)
    TextView mAdvTv;
    @BindView(R.id.control_adv_iv)
    ImageView advAnim;
    @BindView(R.id.control_next_schedule_temp_tv)
    TextView nextScheduleTempTv;
    @BindView(R.id.next_schedule_tv)
    TextView nextScheduleTv;
    @BindView(R.id.heat_schedule_tv)
    TextView heatScheduleTv;

    public MyDialogFragment editNameDialog;
    /**
     * Written only by parsValue; both start at 0 if parsValue never sees a bean.
     */
    int mStartTemp, mEndTemp;
    @BindView(R.id.control_temrature_inside_tv)
    TextView mInsideTempTv;

    HotWaterFragmentActivity mHotWaterFragmentActivity;
    @BindView(R.id.checkable_image_view)
    CheckableImageView checkableImageView;
    @BindView(R.id.next_temp_rl)
    RelativeLayout nextTempRl;
    @BindView(R.id.inside_rl)
    RelativeLayout mInsideTempRl;
    @BindView(R.id.rl_centr_right)
    RelativeLayout rl_centr_right;
    @BindView(R.id.rl_once)
    RelativeLayout rl_once;

    NetworkHelp networkHelp;
    String[] temperature;
    private OptionsPickerView pvOptions, pvCustomOptions;
    /**
     * Hex colour strings loaded in onViewCreated; parsValue divides by its length, so it must be
     * loaded before any colour lookup.
     */
    String[] mTempColorArray;

    /**
     * Puts the bean in the arguments Bundle as a Parcelable under ARG_PARAM1.
     */
    public static HotControlFragment newInstance(ThermostatBean thermostatBean) {
        HotControlFragment fragment = new HotControlFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    public HotControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast fails with ClassCastException if the fragment is attached to any other activity
        // type. Every server call later reads token, user_id and device_id through this reference.
        mHotWaterFragmentActivity = (HotWaterFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_control, container, false);
        // Binds every @BindView field and @OnClick handler to the inflated view; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields must not be touched, so calls such as
        // resetPageData after this point would act on released views.
        unbinder.unbind();
    }


    /**
     * Maps a temperature in degrees to an index into mTempColorArray. It counts half-degree steps
     * from the range start and scales that count onto the array length, clamping the result into
     * the array.
     */
    public int parsValue(double val) {
        if (thermostatBean != null) {
            if (DeviceType.isHotDeviceTemp(thermostatBean)) {
                step = 0.5F;
                mStartTemp = 25;
                mEndTemp = 65;
            } else {
                step = 0.5F;
                mStartTemp = 05;
                mEndTemp = 35;
            }
            // For a hot-water device the range is 25 to 65 in 0.5 steps: (65 - 25) * 2 + 1 = 81
            // positions. For other devices it is 5 to 35, giving 61 positions.
            mLength = (mEndTemp - mStartTemp) * ((int) (1 / step)) + 1;
        }

        double startValue = mStartTemp * 10;
        double stepValue = 10 * (step);
        // Worked with a ten-entry colour array on a hot-water device: val 45.0 gives (450 - 250) /
        // 5 = 40 steps, and 40 * 10 / 81 = 4 after integer division. Values below the start go
        // negative and clamp to 0.
        int parsValue = (((int) ((val * 10 - startValue) / stepValue)) * (mTempColorArray.length)) / mLength;
        if (parsValue >= mTempColorArray.length) {
            parsValue = mTempColorArray.length - 1;
        } else if (parsValue < 0) {
            parsValue = 0;
        }
        return parsValue;
    }


    /**
     * Rebuilds the picker's label list for the device's range and selects text. The labels mirror
     * the 0.5 steps that parsValue assumes.
     */
    public void reSetTempPicker(String text) {
        int startTemp, endTemp;
        if (DeviceType.isHotDeviceTemp(thermostatBean)) {
            startTemp = 25;
            endTemp = 65;
        } else {
            startTemp = 5;
            endTemp = 35;
        }
        // 25 to 65 gives 81 labels; 5 to 35 gives 61.
        int len = ((endTemp - startTemp) * 2 + 1);
        String[] arr = new String[len];
        for (int i = 0; i < len; i++) {
            // Even indices are whole degrees without a decimal, and odd ones are halves. With
            // start 25, i = 2 gives (int)(1 + 25) = "26" and i = 1 gives 25 + 0.5 = "25.5".
            if (i % 2 == 0) {
                arr[i] = String.valueOf((int) (i * 0.5F + startTemp));
            } else {
                arr[i] = String.valueOf(startTemp + i * 0.5F);
            }
        }

        // 0.5F is the step and len the number of labels; text is the value to show as selected.
        mTempPicker.setData_new(text, startTemp, arr, 0.5F, len);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTempColorArray must be loaded before init, because init calls parsValue, which indexes
        // into it.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        init();
    }

    private void init() {
        // Takes the bean from the activity's intent rather than from the fragment arguments. A
        // null bean leaves currentTemp at 0 and skips the preset and mode setup, but the wheel
        // listener and the picker reset below still read thermostatBean.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null) {
            currentTemp = thermostatBean.getCurrent_temprature() / 10.0;
            // For device types 31 and 32 the right-hand centre block and the once row are hidden.
            if (DeviceType.isDevice31(thermostatBean) || DeviceType.isDevice32(thermostatBean)) {
                rl_centr_right.setVisibility(View.GONE);
                rl_once.setVisibility(View.GONE);
            }
        }
        if (thermostatBean != null) {
            currentTemp = (thermostatBean.getCurrent_temprature()) / 10.0;
            // Temperatures arrive in tenths of a degree, so 200 shows as "20.0°".
            mTemperature7tv.setText((thermostatBean.getHomeTemp()) / 10.0 + "°");
            mTemperature10tv.setText((thermostatBean.getSleepTemp()) / 10.0 + "°");
            mTemperature20Tv.setText((thermostatBean.getAwayTemp()) / 10.0 + "°");

            // Each preset tile gets the colour bucket for its own temperature, the same way
            // setTempView colours them when it enables them.
            int home_color = Color.parseColor(mTempColorArray[parsValue((thermostatBean.getHomeTemp()) / 10.0)]);
            setBackground(mTemperature7rl, mTemperature7tv, home_color);
            int away_color = Color.parseColor(mTempColorArray[parsValue((thermostatBean.getSleepTemp()) / 10.0)]);
            setBackground(mTemperature10rl, mTemperature10tv, away_color);
            int sleep_color = Color.parseColor(mTempColorArray[parsValue((thermostatBean.getAwayTemp()) / 10.0)]);
            setBackground(mTemperature20rl, mTemperature20Tv, sleep_color);

            // isStart false sets only the radio buttons and the boost and adv tiles; no schedule
            // or boost text is built, since no schedule list is available here.
            dispatchWordMode(thermostatBean.getWork_mode(), false, null);
        }
        // Shows the inside temperature in degrees, or currentTemp when there is no bean.
        mInsideTempTv.setText((thermostatBean != null ? thermostatBean.getInside_temparature() / 10.0 : currentTemp) + "°");

        // Wheel changes are debounced through the handler: each step cancels the pending message
        // and posts a new one, so only the last value is sent as a 401 temperature change.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String s) {
            }

            @Override
            public void wheelPlusOrMinus(String str, int value) {
                isModifyTemp = true;
                Message message = Message.obtain();
                message.what = what_wheel_plus_minus;
                String work_mode = thermostatBean.getWork_mode();
                // Device type 32 in auto mode sends work mode "E" instead of the current mode.
                if (DeviceType.isDevice32(thermostatBean) && DeviceType.isAuto(thermostatBean, work_mode)) {
                    work_mode = "E";
                }
                // Converts the picker text to tenths: "21.5" becomes 215.
                message.arg1 = (int) (Double.parseDouble(str) * 10);
                message.obj = work_mode;
                // Removing the pending message before posting restarts the wait on every step. It
                // waits 1.3 s, or 2 s when value is 0.
                handler.removeMessages(what_wheel_plus_minus);
                long delayMillis = 1300;
                if (value == 0) {
                    delayMillis = 2000;
                }
                handler.sendMessageDelayed(message, delayMillis);
            }
        });

        // Starts the picker on the device's current set temperature.
        reSetTempPicker(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0));
    }


    /**
     * Fills the next-schedule line from one schedule entry and greys out the presets when the
     * entry's position means the heating is off for the current mode. A null entry leaves the view
     * unchanged.
     */
    public void initAotoSchdule(ScheduleBean scheduleBean, int pos, String worde_mode, String nextSchedule) {
        if (scheduleBean == null) {
            return;
        }
        int end = scheduleBean.getEndTime();
        int start = scheduleBean.getStartTime();
        // Entries alternate, so even positions are labelled "On" and odd ones "Off"; pos 0 is
        // therefore always "On".
        String on = pos % 2 == 0 ? "On" : "Off";
        heatScheduleTv.setText("");
        // nextSchedule is a format string from resources with one placeholder, filled with the
        // label and the start and end times converted by DateUtil.intToTime.
        nextSchedule = String.format(nextSchedule, on + " " + DateUtil.intToTime(start) + " - " + DateUtil.intToTime(end));
        nextScheduleTv.setText(nextSchedule);
        // In modes "0" and "E", even-position entries grey the presets. In every other mode that
        // reaches here, such as "C", odd positions do. setTempView may still re-enable them for
        // device types 31 and 32.
        if ("0".equals(worde_mode) || "E".equals(worde_mode)) {
            if (pos % 2 == 0) {
                setTempView(false);
            }
        } else {
            if (pos % 2 != 0) {
                setTempView(false);
            }
        }
    }

    /**
     * Shows the schedule entry that follows the current device time.
     */
    public void getNextSchedulItem(String worde_mode, ArrayList<ScheduleDayBean> arr) {
        if (arr == null) {
            return;
        }
        // Minutes since midnight on the device clock: a device time of 07:30 gives devicemin 450.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long current = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);//00:00:00
        cal.set(Calendar.MINUTE, 0);
        int devicemin = (int) (current - cal.getTimeInMillis()) / (60 * 1000);

        ScheduleDayBean scheduleDayBean = null;
        // Turns the getWeek value into an index: 1 becomes 6 and every other value drops by 2.
        // Values 2 to 7 become 0 to 5.
        int currentWeek = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        if (currentWeek == 1) {
            currentWeek = 6;
        } else {
            currentWeek -= 2;
        }
        ScheduleDayBean scheduleDayBean2 = null;
        int isTodaySchedule = 0;
        // Program mode picks today's entry and the next day's. "0" has seven days and wraps from
        // index 6 to 0, "1" has two groups, and "2" has one entry for every day. A list whose size
        // does not match its mode returns without changing any text.
        if ("0".equals(thermostatBean.getProgram_mode())) {
            if (arr.size() != 7) {
                return;
            }
            scheduleDayBean = arr.get(currentWeek);
            scheduleDayBean2 = arr.get(currentWeek + 1 > 6 ? 0 : currentWeek + 1);
        } else if ("1".equals(thermostatBean.getProgram_mode())) {
            if (arr.size() != 2) {
                return;
            }
            if (currentWeek < 5) {
                scheduleDayBean = arr.get(0);
                scheduleDayBean2 = arr.get(1);
                // isTodaySchedule is nonzero when tomorrow uses the same group as today. For the
                // first group that is every index except 4, and for the second group index 5 but
                // not 6.
                isTodaySchedule = currentWeek >= 4 ? 0 : 1;
            } else {
                scheduleDayBean = arr.get(1);
                scheduleDayBean2 = arr.get(0);
                isTodaySchedule = currentWeek >= 6 ? 0 : 1;
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            if (arr.size() != 1) {
                return;
            }
            // With a single schedule, today and the next day are the same entry.
            scheduleDayBean2 = scheduleDayBean = arr.get(0);
        }
        List<ScheduleBean> list1 = ScheduleBean.depCopy(scheduleDayBean.getScheduleBeens());
        List<ScheduleBean> list = new ArrayList<ScheduleBean>();
        for (int i = 0; i < list1.size(); i++) {
            ScheduleBean scheduleBean = list1.get(i);
            // Only entries starting before 48 * 60 = 2880 minutes are kept for display; list1
            // keeps them all for the end-time checks below.
            if (scheduleBean.getStartTime() < 48 * 60) {
                list.add(scheduleBean);
            }
        }
        String nextSchedule = getString(R.string.schedule_next);
        int pos = 0;
        ScheduleBean scheduleBean = null;
        // 默认最后一个已经过期
        boolean lastIsOver = true;
        int listsize = list.size();
        // Finds the first entry that starts after the device minute. With starts 360, 480 and 1020
        // and devicemin 450, it stops at pos 1. If none starts later, lastIsOver stays true.
        for (pos = 0; pos < listsize; pos++) {
            scheduleBean = list.get(pos);
            if (devicemin < scheduleBean.getStartTime()) {
                lastIsOver = false;
                // When the next entry is the last one and tomorrow repeats today's schedule, its
                // end is set to the first entry's start, so the span wraps into the next morning.
                if (pos == listsize - 1) {
                    if (isTodaySchedule != 0) {
                        scheduleBean.setEndTime(list.get(0).getStartTime());
                    } else {
                        // Otherwise, an end of 2800 or more is replaced by the end of the last
                        // unfiltered entry, provided that one ends below 2800.
                        if (scheduleBean.getEndTime() >= 2800
                                && list1.get(list1.size() - 1).getEndTime() < 2800) {
                            scheduleBean.setEndTime(list1.get(list1.size() - 1).getEndTime());
                        }
                    }
                }
                break;
            }
        }

        // Auto-type modes "0", "E" and "C" show the next entry, or the first entry of the
        // following day once today's entries are all past.
        if ("0".equals(worde_mode) || "E".equals(worde_mode) || "C".equals(worde_mode)) {
            if ((pos < listsize && !lastIsOver)) {
                initAotoSchdule(scheduleBean, pos, worde_mode, nextSchedule);
            }

            // Everything today has started, so the display moves to the next day: the same day
            // bean when isTodaySchedule is set, otherwise scheduleDayBean2.
            if (lastIsOver) {
                List<ScheduleBean> copyList;
                if (isTodaySchedule != 0) {
                    copyList = ScheduleBean.depCopy(scheduleDayBean.getScheduleBeens());
                } else {
                    copyList = ScheduleBean.depCopy(scheduleDayBean2.getScheduleBeens());
                }
                list.clear();
                // 设置最后一个endtime
                int lastEnd = copyList.get(copyList.size() - 1).getEndTime();
                for (int i = 0; i < copyList.size(); i++) {
                    ScheduleBean scheduleBean2 = copyList.get(i);
                    if (scheduleBean2.getStartTime() < 48 * 60) {
                        list.add(scheduleBean2);
                    }
                }
                // The last kept entry takes the end time of the last unfiltered entry.
                list.get(list.size() - 1).setEndTime(lastEnd);
                if ("1".equals(thermostatBean.getProgram_mode()) && currentWeek >= 4) {
                    DateUtil.getNextWeekStr(currentWeek + 1);
                } else if ("2".equals(thermostatBean.getProgram_mode())) {

                } else if ("0".equals(thermostatBean.getProgram_mode())) {
                    DateUtil.getNextWeekStr(currentWeek + 1);
                }
                // 跨天 直接用第一个就是明天日程
                if (list.size() > 0) {
                    scheduleBean = list.get(0);
                    // A lone entry on a repeating day gets an end equal to its start.
                    if (list.size() == 1) {
                        if (isTodaySchedule != 0) {
                            scheduleBean.setEndTime(scheduleBean.getStartTime());
                        }
                    }
                    // Position 0 is shown, which always renders as "On".
                    initAotoSchdule(scheduleBean, 0, worde_mode, nextSchedule);
                }
            }
        } else if ("3".equals(worde_mode) || "F".equals(worde_mode)) {
            // Once-type modes show one span from the first kept start to the last kept start; an
            // empty kept list throws here.
            int min = list.get(0).getStartTime();
            int max = list.get(list.size() - 1).getStartTime();

            String weektime = "On " + DateUtil.intToTime(min) + " - " + DateUtil.intToTime(max);
            heatScheduleTv.setText("");
            nextScheduleTv.setText(weektime);
            // Mode "3" greys the presets when the device minute is outside the open interval (min,
            // max), and "F" greys them when it is inside.
            if ("3".equals(worde_mode)) {
                if (devicemin > min && devicemin < max) {

                } else {
                    setTempView(false);
                }
            } else {
                if (devicemin > min && devicemin < max) {
                    setTempView(false);
                }
            }
        }
    }

    /**
     * Shows boost as active and computes the minutes left into differ. In once or auto mode it
     * then subtracts boost time that falls outside the schedule's heating spans, and writes the
     * result as a minutes:seconds countdown.
     */
    public void startBoost(ArrayList<ScheduleDayBean> arr) {
        boostAnim.setVisibility(View.VISIBLE);
        boostAnim.startAnimation(mAnination);
        heatScheduleTv.setText(R.string.control_boost_active);
        String activeFormat = getString(R.string.control_remain);
        // boost_duration is in minutes. The end time is the boost start moved forward by
        // boost_duration / 60 hours and boost_duration % 60 minutes, with the seconds copied from
        // the device time.
        long boost_duration = thermostatBean.getBoost_duration();
        Date boostTime = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
        Date deviceTime = DateUtil.getDeviceTime(thermostatBean.getDeviceTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(boostTime);
        int hour = calendar.get(Calendar.HOUR);
        calendar.set(Calendar.HOUR, hour + (int) (boost_duration / 60));
        int minu = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minu + (int) (boost_duration % 60));
        calendar.set(Calendar.SECOND, deviceTime.getSeconds());
        // The first estimate of minutes left is the difference between the boost end and the
        // device time; the check near the end zeroes it if it is negative or larger than
        // boost_duration.
        differ = DateUtil.getDifferWeenMinute(new Date(calendar.getTimeInMillis()), deviceTime);
        // Same day index as getNextSchedulItem.
        int currentWeek = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        if (currentWeek == 1) {
            currentWeek = 6;
        } else {
            currentWeek -= 2;
        }
        // Program mode "1" has only two entries, so indices 0 to 4 use entry 0 and 5 to 6 use
        // entry 1; mode "2" always uses entry 0.
        if ("1".equals(thermostatBean.getProgram_mode())) {
            if (currentWeek < 5) {
                currentWeek = 0;
            } else {
                currentWeek = 1;
            }
        }
        currentWeek = "2".equals(thermostatBean.getProgram_mode()) ? 0 : currentWeek;
        ScheduleDayBean scheduleDayBean = arr.get(currentWeek);
        List<ScheduleBean> list1 = scheduleDayBean.getScheduleBeens();
        List<ScheduleBean> list = new ArrayList<ScheduleBean>();
        int i = 0;
        for (i = 0; i < list1.size(); i++) {
            ScheduleBean scheduleBean = list1.get(i);
            // Same 2880-minute cut-off as getNextSchedulItem, but applied to the day's list itself
            // with no copy.
            if (scheduleBean.getStartTime() < 48 * 60) {
                list.add(scheduleBean);
            }
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long current = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);//00:00:00
        cal.set(Calendar.MINUTE, 0);
        cal.getTimeInMillis();


        Date currentDate = new Date(current);
        // In once mode, boost minutes before the first entry's start and after the last entry's
        // start are subtracted, each measured against either the device time or the boost start,
        // depending on the sign of the first difference.
        if (mOnceRb.isChecked()) {
            ScheduleBean scheduleBean = list.get(0);
            cal.set(Calendar.HOUR_OF_DAY, scheduleBean.getStartTime() / 60);
            cal.set(Calendar.MINUTE, scheduleBean.getStartTime() % 60);
            Date firstDateTime = new Date(cal.getTimeInMillis());
            long _differ = -1;
            _differ = DateUtil.getDifferWeenMinute(currentDate, firstDateTime);
            long differButton = 0;
            if (_differ < 0) {
                differButton = DateUtil.getDifferWeenMinute(currentDate, boostTime);
            } else {
                differButton = DateUtil.getDifferWeenMinute(firstDateTime, boostTime);
            }
            if (differButton > 0) {
                boost_duration -= differButton;
            }
            scheduleBean = list.get(list.size() - 1);
            cal.set(Calendar.HOUR_OF_DAY, scheduleBean.getStartTime() / 60);
            cal.set(Calendar.MINUTE, scheduleBean.getStartTime() % 60);
            firstDateTime = new Date(cal.getTimeInMillis());
            _differ = -1;
            differButton = 0;
            _differ = DateUtil.getDifferWeenMinute(firstDateTime, boostTime);
            if (_differ > 0) {
                differButton = DateUtil.getDifferWeenMinute(currentDate, firstDateTime);
            } else {
                differButton = DateUtil.getDifferWeenMinute(currentDate, boostTime);
            }
            if (differButton > 0) {
                boost_duration -= differButton;
            }
            // In once mode the trimmed duration replaces the first estimate outright.
            differ = boost_duration;
        } else if (mAutoRb.isChecked()) {
            for (i = 0; i < list.size(); i++) {
                ScheduleBean scheduleBean = list.get(i);
                cal.set(Calendar.HOUR_OF_DAY, scheduleBean.getEndTime() / 60);
                cal.set(Calendar.MINUTE, scheduleBean.getEndTime() % 60);
                Date end = new Date(cal.getTimeInMillis());

                scheduleBean = list.get(i);
                cal.set(Calendar.HOUR_OF_DAY, scheduleBean.getStartTime() / 60);
                cal.set(Calendar.MINUTE, scheduleBean.getStartTime() % 60);
                Date start = new Date(cal.getTimeInMillis());

                // Entries starting after the device time end the walk.
                long _differ = DateUtil.getDifferWeenMinute(start, currentDate);
                if (_differ > 0) {
                    break;
                }

                _differ = DateUtil.getDifferWeenMinute(end, boostTime);
                if (_differ > 0) {
                    if (i % 2 != 0) {
                        Date minStart = start;
                        _differ = DateUtil.getDifferWeenMinute(start, boostTime);
                        if (_differ <= 0) {
                            minStart = boostTime;
                        }
                        Date maxEnd = end;
                        _differ = DateUtil.getDifferWeenMinute(end, currentDate);
                        if (_differ > 0) {
                            maxEnd = currentDate;
                        }
                        boost_duration -= DateUtil.getDifferWeenMinute(maxEnd, minStart);
                    }
                    differ = boost_duration;
                }
            }
        }
        // Keeps differ between 0 and boost_duration, so the countdown never shows a negative or
        // over-long value.
        if (differ > boost_duration || differ < 0) {
            differ = 0;
        }
        // differ is split by 60 and padded to two digits: 95 gives "01:35".
        long minu1 = differ / 60;
        long second = differ % 60;
        activeFormat = String.format(activeFormat, String.format("%02d", minu1) + ":" + String.format("%02d", second));
        nextScheduleTv.setText(activeFormat);
        mBoostTv.setText(R.string.control_boost_on);
        mBoostTv.setTextColor(getResources().getColor(R.color.red));
        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
    }


    /**
     * Sets the adv tile: 0 means off but tappable in orange, 1 means on in red with the animation,
     * and 2 means off, dark and not tappable. Type 0 does not stop advAnim; resetPageData clears
     * it before calling dispatchWordMode.
     */
    public void setAdvStatu(int type) {
        if (type == 0) {
            mAdvTv.setText(R.string.control_boost_off);
            mAdvTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mAdvRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
            mAdvRl.setClickable(true);
        } else if (type == 1) {
            mAdvTv.setText(R.string.control_boost_on);
            mAdvTv.setTextColor(getResources().getColor(R.color.red));
            mAdvRl.setBackgroundColor(getResources().getColor(R.color.red));
            advAnim.setVisibility(View.VISIBLE);
            advAnim.startAnimation(mAnination);
            mAdvRl.setClickable(true);
        } else if (type == 2) {
            mAdvTv.setText(R.string.control_boost_off);
            mAdvTv.setTextColor(getResources().getColor(R.color.heise));
            mAdvRl.setBackgroundColor(getResources().getColor(R.color.heise));
            mAdvRl.setClickable(false);
        }
    }

    /**
     * Applies a work mode code to the screen. Codes fall into four groups: auto (0, C, 4, 8, E),
     * on (2, A), off (1, 5, 9) and once (3, F, B, 7). Within each group, the holiday codes 8, A, 9
     * and B disable the boost tile, and 4, 5 and 7 start the boost countdown.
     */
    public void dispatchWordMode(String workMode, boolean isStart, ArrayList<ScheduleDayBean> arr) {
        // Any exception is printed and swallowed, so a failure part-way leaves the earlier view
        // changes in place.
        try {
            // The boost tile is reset to enabled and orange first, so each branch only has to
            // disable it. A code outside all groups leaves just this reset.
            heatScheduleTv.setText("");
            mTempPicker.setTouchEnable(true);
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
            setViewEnabled(mBoostRl, true);
            if ("0".equals(workMode) || "C".equals(workMode) || "4".equals(workMode) || "8".equals(workMode)
                    || "E".equals(workMode)) {
                // Auto
                setWordModeRadioButtonsState(true, false, false, false);
                setAdvStatu(0);
                // Holiday in auto disables both boost and adv and paints the boost tile dark.
                if ("8".equals(workMode)) {
                    setViewEnabled(mBoostRl, false);
                    setAdvStatu(2);
                    mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                }
                // Schedule and boost text is only built when isStart is true, which is why init
                // passes no list.
                if (isStart) {
                    if ("4".equals(workMode)) {
                        // boost on
                        startBoost(arr);
                    } else if ("0".equals(workMode) || "E".equals(workMode)) {
                        getNextSchedulItem(workMode, arr);
                    } else if ("C".equals(workMode)) {
                        setAdvStatu(1);
                        heatScheduleTv.setText("Adv auto");
                        nextScheduleTv.setText(R.string.control_active);
                        getNextSchedulItem(workMode, arr);
                    } else if ("8".equals(workMode)) {
                        heatScheduleTv.setText(R.string.control_holiday_mode);
                        nextScheduleTv.setText(R.string.control_active);
                        setTempView(false);
                    }
                }

            } else if ("2".equals(workMode) || "A".equals(workMode)) {
                // ON
                setViewEnabled(mBoostRl, false);
                // On-type modes always disable boost and adv; "A" additionally greys the presets
                // as holiday.
                setWordModeRadioButtonsState(false, true, false, false);
                mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                setAdvStatu(2);
                if ("A".equals(workMode)) {
                    heatScheduleTv.setText(R.string.control_holiday_mode);
                    nextScheduleTv.setText(R.string.control_active);
                    nextScheduleTv.setText(R.string.control_active);
                    setTempView(false);
                } else {
                    nextScheduleTv.setText("");
                    nextScheduleTv.setText(" Always ON");
                }
            } else if ("1".equals(workMode) || "5".equals(workMode)
                    || "9".equals(workMode)) {
                // OFF
                setAdvStatu(2);
                // "9" is holiday while off; only it disables the boost tile, while adv is disabled
                // for every off code.
                if ("9".equals(workMode)) {
                    setViewEnabled(mBoostRl, false);
                    mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                }
                setWordModeRadioButtonsState(false, false, true, false);
                heatScheduleTv.setText("");
                nextScheduleTv.setText("");
                // Plain off greys the presets and shows " Always OFF"; "5" shows the boost
                // countdown instead.
                if (isStart) {
                    if ("5".equals(workMode)) {
                        startBoost(arr);
                    } else if ("9".equals(workMode)) {
                        heatScheduleTv.setText(R.string.control_holiday_mode);
                        nextScheduleTv.setText(R.string.control_active);
                        nextScheduleTv.setText(R.string.control_active);
                        setTempView(false);
                    } else {
                        nextScheduleTv.setText("");
                        nextScheduleTv.setText(" Always OFF");
                        setTempView(false);
                    }
                }
            } else if ("3".equals(workMode) || "F".equals(workMode) || "B".equals(workMode) || "7".equals(workMode)) {
                // once
                setAdvStatu(0);
                // Holiday in once mode disables boost and adv.
                if ("B".equals(workMode)) {
                    setViewEnabled(mBoostRl, false);
                    mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                    setAdvStatu(2);
                }
                setWordModeRadioButtonsState(false, false, false, true);
                heatScheduleTv.setText("");
                nextScheduleTv.setText("");
                // "7" shows boost, "F" marks adv active before listing the schedule span, "B"
                // greys the presets, and "3" just lists the span.
                if (isStart) {
                    if ("7".equals(workMode)) {
                        // boost on
                        startBoost(arr);
                    } else if ("F".equals(workMode)) {
                        setAdvStatu(1);
                        heatScheduleTv.setText("Adv once");
                        nextScheduleTv.setText(R.string.control_active);
                        getNextSchedulItem(workMode, arr);
                    } else if ("B".equals(workMode)) {
                        heatScheduleTv.setText(R.string.control_holiday_mode);
                        nextScheduleTv.setText(R.string.control_active);
                        setTempView(false);
                    } else {
                        getNextSchedulItem(workMode, arr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Enables or greys the three preset tiles and the picker. Enabling recolours each tile with
     * its parsValue bucket, and disabling applies a fixed grey text colour and grey background.
     */
    public void setTempView(boolean enabled) {
        // For device types 31 and 32 the caller's value is ignored and the bean's
        // isAllowTemperatureChange decides.
        if (DeviceType.isDevice31(thermostatBean) || DeviceType.isDevice32(thermostatBean)) {
            enabled = thermostatBean.isAllowTemperatureChange();
        }
        mTempPicker.setTouchEnable(enabled);
        setViewEnabled(mTemperature7rl, enabled);
        setViewEnabled(mTemperature10rl, enabled);
        setViewEnabled(mTemperature20rl, enabled);
        if (enabled) {
            int home_color = Color.parseColor(mTempColorArray[parsValue((thermostatBean.getHomeTemp()) / 10.0)]);
            setBackground(mTemperature7rl, mTemperature7tv, home_color);
            int away_color = Color.parseColor(mTempColorArray[parsValue((thermostatBean.getSleepTemp()) / 10.0)]);
            setBackground(mTemperature10rl, mTemperature10tv, away_color);
            int sleep_color = Color.parseColor(mTempColorArray[parsValue((thermostatBean.getAwayTemp()) / 10.0)]);
            setBackground(mTemperature20rl, mTemperature20Tv, sleep_color);
        } else {
            mTemperature7tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature10tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature20Tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature7rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature10rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature20rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHotWaterFragmentActivity != null) {
            mHotWaterFragmentActivity.framentOnResume();
        }
        // Hot-water devices hide the picker's picture; all others show it.
        if (DeviceType.isHotDeviceTemp(thermostatBean)) {
            mTempPicker.setShowPic(false);
        } else {
            mTempPicker.setShowPic(true);
        }
    }

    /**
     * Only clickability changes; the view's look is handled by the callers.
     */
    public void setViewEnabled(RelativeLayout rl, boolean isEnable) {
        rl.setClickable(isEnable);
    }

    /**
     * One handler for the adv tile, boost tile, three preset tiles and four mode radio buttons.
     * Mode changes send the current set temperature with request code 1501, and preset taps send
     * the current mode with the preset temperature and code 401.
     */
    @OnClick({R.id.control_adv_rl, R.id.control_boost_rl, R.id.control_temperature_7_rl,
            R.id.control_temperature_10_rl, R.id.control_temperature_20_rl, R.id.auto_rb, R.id.off_rb, R.id.on_rb,
            R.id.once_rb})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control_adv_rl: {
                String work_mode = thermostatBean.getWork_mode();
                // The adv tile toggles "0" and "C" under auto, and "3" and "F" under once. With on
                // or off checked, it resends the current mode.
                if (mAutoRb.isChecked()) {
                    if (thermostatBean != null && "C".equals(thermostatBean.getWork_mode())) {
                        work_mode = "0";
                    } else {
                        work_mode = "C";
                    }
                } else if (mOnceRb.isChecked()) {
                    if (thermostatBean != null && "F".equals(thermostatBean.getWork_mode())) {
                        work_mode = "3";
                    } else {
                        work_mode = "F";
                    }
                }
                switchWorkMode(work_mode, thermostatBean.getCurrent_temprature(), 1501);
                // The picker moves right away to the temperature just sent, without waiting for
                // the device reply.
                mTempPicker.parsValue(thermostatBean.getCurrent_temprature() / 10.0 + "");
                break;
            }
            case R.id.control_boost_rl:
                if (thermostatBean != null) {
                    thermostatBean.getDevice_type();
                }
                // The dialog gets the boost minutes left and the picker's selected text; its
                // buttons reach onPositiveButton or onNeutralButton through setBoostListener.
                editNameDialog = MyDialogFragment.newInstance(differ, mTempPicker.getSelectedText(), thermostatBean);
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;
            case R.id.control_temperature_7_rl:
                // A preset tap keeps the work mode and sends only the new temperature.
                switchWorkMode(thermostatBean.getWork_mode(), thermostatBean.getHomeTemp(), 401);
                mTempPicker.parsValue(thermostatBean.getHomeTemp() / 10.0 + "");
                break;
            case R.id.control_temperature_10_rl:
                switchWorkMode(thermostatBean.getWork_mode(), thermostatBean.getSleepTemp(), 401);
                mTempPicker.parsValue(thermostatBean.getSleepTemp() / 10.0 + "");
                break;
            case R.id.control_temperature_20_rl:
                switchWorkMode(thermostatBean.getWork_mode(), thermostatBean.getAwayTemp(), 401);
                mTempPicker.parsValue(thermostatBean.getAwayTemp() / 10.0 + "");
                break;
            case R.id.auto_rb:
                // Tapping auto while the device is already in "0" sends nothing.
                if (mAutoRb.isChecked()) {
                    if ("0".equals(thermostatBean.getWork_mode())) {
                        return;
                    }
                }
                switchWorkMode("0", thermostatBean.getCurrent_temprature(), 1501);
                break;
            case R.id.on_rb:
                // The tap has already checked the button, so the device's mode tells whether it
                // was on before.
                if (mOnRb.isChecked() && "2".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                switchWorkMode("2", thermostatBean.getCurrent_temprature(), 1501);
                break;
            case R.id.off_rb:
                // Like on_rb: no request when off is already the device's mode "1".
                if (mOffRb.isChecked() && "1".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                switchWorkMode("1", thermostatBean.getCurrent_temprature(), 1501);
                break;
            case R.id.once_rb:
                // No request when once is already the device's mode "3".
                if (mOnceRb.isChecked() && "3".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                switchWorkMode("3", thermostatBean.getCurrent_temprature(), 1501);
                break;

        }
    }

    /**
     * Changes the view only while the bean reports a boost; the boost tile is turned off and the
     * schedule line shows the offline text.
     */
    public void notOnline() {
        if (thermostatBean != null &&  DeviceType.isBoost(thermostatBean, null)) {
            nextTempRl.setVisibility(View.GONE);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setText("device not online");
            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
        }
    }

    /**
     * Refreshes the whole screen from new device state and the day schedules. It returns early
     * before the views are bound, since checkableImageView is then null.
     */
    public void resetPageData(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> mDayAllBeanList) {
        if (thermostatBean == null || checkableImageView == null) {
            return;
        }
        this.thermostatBean = thermostatBean;
        // th_work "0" unchecks the image view, and any other value checks it.
        if ("0".equals(thermostatBean.getTh_work())) {
            checkableImageView.setChecked(false);
        } else {
            checkableImageView.setChecked(true);
        }
        mInsideTempTv.setText(thermostatBean.getInside_temparature() / 10.0 + "°");
        // Boost and adv indicators are cleared first, so dispatchWordMode only has to turn on
        // those that apply.
        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);
        mBoostTv.setText(R.string.control_boost_off);
        boostAnim.setVisibility(View.GONE);
        boostAnim.clearAnimation();
        advAnim.setVisibility(View.GONE);
        advAnim.clearAnimation();
        // The picker is reset to the device value only when no wheel change is pending or unsent,
        // so a newer user edit is not overwritten by stale state.
        if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
            reSetTempPicker(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0));
        }
        // Presets are enabled before dispatching, because the mode handling can only grey them.
        setTempView(true);
        dispatchWordMode(thermostatBean.getWork_mode(), true, mDayAllBeanList);
        if (DeviceType.isHotDeviceTemp(thermostatBean)) {
            // While a hot-water device disinfects, "Sterilise" is appended to the status text, and
            // the picker is fixed at 60.0 and locked with the presets greyed.
            if (thermostatBean.isDisinfect()) {
                String heatText = heatScheduleTv.getText().toString().trim();
                // A space is added only when the existing text is longer than two characters. Any
                // "Sterilize" already in it is removed before the word is appended.
                if (heatText.length() > 2) {
                    heatText += " ";
                }
                heatText = heatText.replace("Sterilize", "");
                heatScheduleTv.setText(heatText + "Sterilise");
                reSetTempPicker("60.0");
                mTempPicker.setTouchEnable(false);
                setTempView(false);
                if (thermostatBean.getWork_mode().equals("0") || thermostatBean.getWork_mode().equals("0")) {
                    nextScheduleTv.setText("");
                }
            }
            // High-temperature protection replaces the status text. Holiday, then sensor fault,
            // each override the next-schedule line, so sensor fault wins when both apply.
            if (thermostatBean.isHighTemperatureProtection()) {
                heatScheduleTv.setText("HighTmepProte");
                // An "Active" next-schedule line is blanked, since the status now tells the story.
                if (nextScheduleTv.getText().toString().equals("Active")) {
                    nextScheduleTv.setText("");
                }
                if (thermostatBean.isHolidayMode()) {
                    nextScheduleTv.setText(R.string.control_holiday_mode);
                }
                // Sensor fault alone takes over the status line in the same way.
                if (thermostatBean.isSensorFault()) {
                    nextScheduleTv.setText("SensorFault");
                }
            } else if (thermostatBean.isSensorFault()) {
                heatScheduleTv.setText("SensorFault");
                if (nextScheduleTv.getText().toString().equals("Active")) {
                    nextScheduleTv.setText("");
                }
                if (thermostatBean.isHolidayMode()) {
                    nextScheduleTv.setText(R.string.control_holiday_mode);
                }
            }
        }
        // The activity's schedule title is refreshed from its own bean, not from the bean passed
        // in here.
        if (mHotWaterFragmentActivity != null) {
            mHotWaterFragmentActivity.freshenscheduleTitle(mHotWaterFragmentActivity.thermostatBean);
        }
    }

    /**
     *
     * @param work_mode
     * @param temperature  200=20℃
     * @param what_modifyMode
     */
    public void switchWorkMode(String work_mode, final int temperature, final int what_modifyMode) {
        // Sends a work mode and temperature in tenths (200 = 20.0°). what_modifyMode is the
        // request code that later picks the result toast: 401 for temperature and 1501 for mode.
        int local_temperature = temperature;
        // A disinfecting hot-water device always gets 600, which is 60.0°.
        if (thermostatBean.isDisinfect() && DeviceType.isHotDeviceTemp(thermostatBean)) {
            local_temperature = 600;
        }
        // Cleared so the next resetPageData may reset the picker to the device value.
        isModifyTemp = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mHotWaterFragmentActivity.token);
        map.put("work_mode", work_mode);
        map.put("device_id", mHotWaterFragmentActivity.device_id);
        map.put("user_id", mHotWaterFragmentActivity.user_id);
        map.put("current_temprature", local_temperature + "");
        // A running boost's remaining time is sent along so the mode change keeps it.
        long duration = thermostatBean.getBoostRemainingTime();
        if (duration > 0) {
            map.put("duration", duration + "");
        }
        if (mHotWaterFragmentActivity != null) {
            mHotWaterFragmentActivity.showAVLoading();
        }
        // The timeout posts after 80 * 100 = 8000 ms. If the id is still in modifyDeviceMsgIdMap
        // then, the request is reported as failed.
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;

        handler.sendMessageDelayed(message, 80 * 100);
        // The id is registered before the request starts, so any callback can find it.
        modifyDeviceMsgIdMap.put(messageId, what_modifyMode);

        networkHelp.requestNet("https://api.heating.example/centro/setThermostatWorkModeNew", map, this,
                BaseMessage.class, what_modifyMode, true, messageId);
    }


    /**
     * Sets all four radio buttons at once, so exactly the chosen ones stay checked.
     */
    public void setWordModeRadioButtonsState(boolean auto, boolean on, boolean off, boolean once) {
        mAutoRb.setChecked(auto);
        mOnRb.setChecked(on);
        mOffRb.setChecked(off);
        mOnceRb.setChecked(once);
    }

    /**
     * Asks the server for the device status under request code 666. The messageId is only included
     * when given, and onSuccessful passes null.
     */
    public void refreshDeviceStatus(String messageId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mHotWaterFragmentActivity.token);
        map.put("user_id", mHotWaterFragmentActivity.user_id);
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", mHotWaterFragmentActivity.device_id);
        networkHelp.requestNet("https://api.heating.example/centro/getDeviceStatus", map, this, null, 666, false,
                messageId);
    }


    @Override
    public void onSuccessful(final Object o, int requestCode, boolean isCanShowDialog, final Object messageId) {
        // For a tracked change request, the HTTP success is not the result. If the id is still
        // pending 2.5 s later, a status refresh is requested, and the id stays in the map until a
        // reply, failure or timeout removes it.
        if (requestCode != 666) {
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                            refreshDeviceStatus(null);
                        }
                    }
                }, 25 * 100);
            }
        } else {
            // Status responses longer than 18 characters are handed to DispatchPushMessage as a
            // string, along with the context.
            if (o != null && o.toString().length() > 18) {
                Context context = getContext();
                DispatchPushMessage.dispatchMessage(context, o.toString());
            }
        }
    }

    @Override
    public void onNotData(int code, boolean isCanShowDialog, Object messageId) {
        // Removing the id first means a later timeout or device reply for it does nothing.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(false, requestCode);
        }
    }

    @Override
    public void onError(int errorCode, String msg, int requestCode, boolean isCanShowDialog, Object messageId) {
        // Same handling as onNotData: the first failure reported wins.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int mode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(false, mode);
        }
    }

    @Override
    public void onPositiveButton(int minute, int mode) {
        // The dialog gives minutes; the request takes minute * 60 as duration with code 406.
        setBoostModeNew(mode, what_positiveButton, minute * 60);
    }

    @Override
    public void onNeutralButton(int minute, int mode2) {
        // Cancelling only sends a request while the device is boosting, with duration 0 and code
        // 407.
        if (DeviceType.isBoost(thermostatBean, thermostatBean.getWork_mode())) {
            setBoostModeNew(mode2, what_neutralModeButton, 0);
        }
    }

    /**
     * Sends a boost request and tracks it like switchWorkMode, with the same 8-second timeout. The
     * first argument is put into current_temprature.
     */
    public void setBoostModeNew(int minute, int modeBoost, int aduration) {
        // Set so that resetPageData does not reset the picker until a later switchWorkMode clears
        // it.
        isModifyTemp = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", mHotWaterFragmentActivity.token);
        map.put("user_id", mHotWaterFragmentActivity.user_id);
        map.put("device_id", mHotWaterFragmentActivity.device_id);
        if (mHotWaterFragmentActivity != null) {
            mHotWaterFragmentActivity.showAVLoading();
        }
        map.put("current_temprature", minute + "");
        map.put("duration", aduration + "");
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message message = Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, 80 * 100);
        modifyDeviceMsgIdMap.put(messageId, modeBoost);
        networkHelp.requestNet("https://api.heating.example/centro/setThermostatBoostModeNew", map, this,
                BaseMessage.class, modeBoost, true, messageId);
    }

    /**
     * Pending change requests: message id to request code. An id leaves the map exactly once,
     * through hanldDeviceReply, onNotData, onError or the timeout, and whichever comes first
     * reports the result.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<String, Integer>();

    /**
     * Reports success for a tracked id. Unknown or already settled ids are ignored, so a late
     * reply after a timeout shows nothing.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int mode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, mode);
        }
    }

    /**
     * Hides the loading indicator and shows the toast for the request code; codes other than 401,
     * 1501, 406 and 407 get no toast.
     */
    public void hanldRequestResult(boolean isSuccess, int mode) {
        mHotWaterFragmentActivity.dismissAVLoading();
        if (isSuccess) {
            switch (mode) {
                case 401:
                    mHotWaterFragmentActivity.showToast(R.string.update_temperature_successfully);
                    break;
                case 1501:
                    mHotWaterFragmentActivity.showToast(R.string.switch_off_successfully);
                    break;
                case what_positiveButton:
                    mHotWaterFragmentActivity.showToast(R.string.open_boost_successfully);
                    break;
                case what_neutralModeButton:
                    mHotWaterFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    break;
            }

        } else {
            // On failure the activity reloads the work mode, so the screen returns to the device's
            // actual state.
            if (mHotWaterFragmentActivity != null) {
                mHotWaterFragmentActivity.getWorkMode();
            }
            switch (mode) {
                case 401:
                    mHotWaterFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 1501:
                    mHotWaterFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case what_positiveButton:
                    mHotWaterFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case what_neutralModeButton:
                    mHotWaterFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
            }

        }
    }

    /**
     * 406 and 407 are the request codes for starting and cancelling a boost; 8888 marks the
     * timeout message.
     */
    private final int what_positiveButton = 406;
    private final int what_neutralModeButton = 407;
    private final int what_requestCode = 8888;
    /**
     * Runs on the thread that created the fragment and handles two messages: the debounced wheel
     * send and the per-request timeout.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_wheel_plus_minus:
                    if (msg == null) {
                        break;
                    }
                    // Sends the mode from obj with the tenths value from arg1 as a temperature
                    // change (code 401).
                    switchWorkMode(msg.obj.toString(), msg.arg1, 401);
                    break;
                // A timeout that fires while the fragment is not resumed removes the id and hides
                // the loading indicator, without a result toast.
                case what_requestCode:
                    if (!isResumed()) {
                        if (modifyDeviceMsgIdMap.remove(msg.obj.toString()) != null && mHotWaterFragmentActivity != null) {
                            mHotWaterFragmentActivity.dismissAVLoading();
                        }
                        return;
                    }
                    String messageId = msg.obj.toString();

                    // An id still pending at the timeout is treated as failed and removed, so a
                    // late reply is ignored.
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int requcode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requcode);

                    }
                    break;
            }
        }
    };
}
