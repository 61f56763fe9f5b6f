/*
 * Hot-water control screen that shows the thermostat's work mode as four radio buttons and
 * summarises the next heating schedule entry. The host activity supplies the thermostat bean, the
 * schedule list, login fields and the loading indicator. onAttach keeps that activity,
 * onViewCreated loads the colour table, and init then checks the button that matches the bean's
 * work-mode code. A radio click sends a work-mode request only when a checked-change event came
 * just before it, and the network callbacks here only hide the loading indicator or record an
 * error code. getCurrentSchuduleIndex picks day beans by program mode, asks
 * getScheduleDayBeanTimeByIndex for the active and next entries, and writes the time range,
 * temperature and colour into the views.
 */
package cn.com.zenderix.homes.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.BoostListener;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.view.MyDialogFragment;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use the {@link HotControlFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HotControlFragment extends Fragment implements NetworkReturnDataListener, BoostListener {

    private final String TAG = this.getClass().getName();

    @BindView(R.id.on_rb)
    RadioButton mOnRb;

    @BindView(R.id.auto_rb)
    RadioButton mAutoRb;

    @BindView(R.id.off_rb)
    RadioButton mOffRb;

    @BindView(R.id.once_rb)
    RadioButton mOnceRb;

    /**
     * Colour strings from the temperature_color resource, filled in onViewCreated; parsValue turns
     * a temperature into an index here, and Color.parseColor reads the entry.
     */
    String[] mTempColorArray;

    @BindView(R.id.control_temperature10_rl)
    RelativeLayout mTemperature10rl;

    @BindView(R.id.control_temperature10_tv)
    TextView mTemperature10tv;

    @BindView(R.id.control_boost_tv)
    TextView mBoostTv;

    @BindView(R.id.control_boost_rl)
    RelativeLayout mBoostRl;

    @BindView(R.id.boost_anim_Tv)
    ImageView boostAnim;

    @BindView(R.id.next_temperature_rl)
    RelativeLayout nextTempRl;


    /**
     * Bundle key for the thermostat bean, used both by newInstance for the arguments and by init
     * when it reads the host activity's intent extras.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";


    private Unbinder unbinder;
    private Animation mAnination;

    /**
     * Host activity captured in onAttach; it provides token, user_id, device_id, the schedule list
     * and the loading indicator.
     */
    HotWaterFragmentActivity mHotWaterFragmentActivity;

    /**
     * Boost dialog, assigned from outside this class; it must be set before the boost area is
     * clicked, because onClick uses it directly.
     */
    public MyDialogFragment editNameDialog;

    ThermostatBean thermostatBean;


    NetworkHelp networkHelp;

    private OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvOptions;


    private int currentSetTemp;
    private String lastWorkMode;
    /**
     * Set by onCheckedChanged when a mode button becomes checked and cleared once onClick consumes
     * it, so clicking an already-checked button sends no request.
     */
    private boolean modeJustChecked;

    private int lastTemp;
    /**
     * Degrees derived in init from the bean's value in tenths, e.g. 215 becomes 21.5.
     */
    public double currentTemp;


    private int modifyTemperature = 200;
    private String modifyMode = "0";

    @BindView(R.id.hot_heat_schedlule)
    TextView heatScheduleTv;

    @BindView(R.id.hot_next_schedlule)
    TextView nextScheduleTv;

    @BindView(R.id.hot_next_schedlule_temp)
    TextView nextScheduleTempTv;

    // 滚轮加减温度距离上次操作时间间隔
    public long differ = 0;


    // Necessary constructor for the fragment manager to instantiate the
    // fragment (e.g. upon screen orientation changes).
    public HotControlFragment() {

    }

    private final int what_wheel_plus_minus = 222;


    /**
     * Stores the bean under ARG_PARAM1 in the fragment arguments; init reads the same key from the
     * activity intent, not from these arguments.
     */
    public static HotControlFragment newInstance(ThermostatBean thermostatBean) {
        HotControlFragment fragment = new HotControlFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        // Casts the host, so this fragment can only be attached to a HotWaterFragmentActivity; any
        // other activity throws ClassCastException here.
        mHotWaterFragmentActivity = (HotWaterFragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hot_control, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which clears the view fields, so the view-updating
        // methods must not run between this and the next onCreateView.
        unbinder.unbind();
    }

    /**
     * 以/10为区分
     *
     * @param temperature
     * @return
     */
    public int parsValue(double temperature) {
        // Maps degrees to a colour index in half-degree steps from 5: 21.5 gives (16.5*2)=33, 4.0
        // gives -2 and is clamped to 0, and anything past the table gives its last index. The cast
        // truncates, so 21.7 also gives 33. mTempColorArray must already be loaded.
        int value = (int) ((temperature - 5) * 2);
        if (value < 0) {
            value = 0;
        } else if (value >= mTempColorArray.length) {
            value = mTempColorArray.length - 1;
        }
        return value;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colour table is loaded before init and before any schedule rendering, because
        // parsValue and the colour lookups index into it.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);

        init();
    }

    private void init() {

        // Reads the bean from the hosting activity's intent extras under ARG_PARAM1.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null) {
            currentTemp = (double) thermostatBean.getCurrent_temprature() / 10.0;
        }
        if (thermostatBean != null) {
            // Several work-mode codes map onto each of the four buttons; a code not listed here
            // leaves every button unchecked. Each setChecked fires onCheckedChanged and so sets
            // modeJustChecked.
            if ("0".equals(thermostatBean.getWork_mode()) || "C".equals(thermostatBean.getWork_mode()) || "4".equals(thermostatBean.getWork_mode()) || "8".equals(thermostatBean.getWork_mode())) {
                mAutoRb.setChecked(true);
            } else if ("2".equals(thermostatBean.getWork_mode()) || "A".equals(thermostatBean.getWork_mode())) {
                mOnRb.setChecked(true);
            } else if ("1".equals(thermostatBean.getWork_mode()) || "5".equals(thermostatBean.getWork_mode()) || "9".equals(thermostatBean.getWork_mode())) {
                mOffRb.setChecked(true);
            } else if ("3".equals(thermostatBean.getWork_mode()) || "F".equals(thermostatBean.getWork_mode()) || "B".equals(thermostatBean.getWork_mode())) {
                mOnceRb.setChecked(true);
            }
        }
        // Clears the flag set by the programmatic setChecked above, so the first user click on the
        // already-checked mode does not send a request.
        modeJustChecked = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the page each time the fragment resumes, using the bean kept by this fragment,
        // but only once the activity has a schedule list.
        if (mHotWaterFragmentActivity != null && mHotWaterFragmentActivity.scheduleDayBeens != null) {
            resetPageData(thermostatBean, mHotWaterFragmentActivity.scheduleDayBeens);
        }
    }

    @OnCheckedChanged({R.id.auto_rb, R.id.off_rb, R.id.on_rb, R.id.once_rb})
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking events are ignored; only the button that becomes checked arms the flag.
        if (!b) {
            return;
        }
        // Android fires the checked-change listener while handling the click and before the click
        // listener runs, so onClick sees this flag for the same tap.
        modeJustChecked = true;
        switch (compoundButton.getId()) {
            case R.id.auto_rb:
                break;
            case R.id.off_rb:
                break;
            case R.id.on_rb:
                break;
            case R.id.once_rb:
                break;
        }
    }

    /**
     * Changes only clickability; the view's enabled state and look are not touched.
     */
    public void setViewEnabled(View view, boolean visible) {
        view.setClickable(visible);
    }

    @OnClick({R.id.auto_rb, R.id.off_rb, R.id.on_rb, R.id.once_rb, R.id.control_boost_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_rb:
                // Each mode button follows the same pattern: act only if a check change preceded
                // this click, clear the flag, then request the matching mode code with a duration
                // of 0.
                if (!modeJustChecked) {
                    return;
                }
                modeJustChecked = false;
                switchWorkMode("0", 0);
                break;
            case R.id.off_rb:
                if (!modeJustChecked) {
                    return;
                }
                modeJustChecked = false;
                switchWorkMode("1", 0);
                break;
            case R.id.on_rb:
                if (!modeJustChecked) {
                    return;
                }
                modeJustChecked = false;
                switchWorkMode("2", 0);
                break;
            case R.id.once_rb:
                if (!modeJustChecked) {
                    return;
                }
                modeJustChecked = false;
                switchWorkMode("3", 0);
                break;
            case R.id.control_boost_rl:

                // Registers this fragment as the dialog's boost listener before showing it, so the
                // dialog's button callbacks arrive at onNeutralButton and onPositiveButton below.
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;

        }
    }


    public void notOnline() {
        // Runs only for work-mode codes 3, 8 and 9; for other modes the views stay as they are. It
        // hides the next-temperature block, shows the offline text and stops the boost animation.
        if (thermostatBean != null && ("3".equals(thermostatBean.getWork_mode()) || "8".equals(thermostatBean.getWork_mode()) || "9".equals(thermostatBean.getWork_mode()))) {
            nextTempRl.setVisibility(View.GONE);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setText("device not online");
            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
        }
    }

    /**
     * 更新页面数据
     *
     * @param thermostatBean
     */
    public void resetPageData(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        if (thermostatBean == null) {
            return;
        }
        // Keeps the new bean for later schedule and mode lookups, then resets the next-schedule
        // views and the boost indicator to their off state.
        this.thermostatBean = thermostatBean;

        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);
        mBoostTv.setText(R.string.control_boost_off);
        boostAnim.setVisibility(View.GONE);
        boostAnim.clearAnimation();
    }

    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> scheduleDayBeens) throws Exception {

        // A null list leaves every view untouched; the body also calls DateUtil before the try, so
        // failures there reach the caller through the declared exception.
        if (scheduleDayBeens == null) {
            return;
        }
        ScheduleDayBean currentScheduleDayBean = null;
        ScheduleDayBean nextDayScheduleDayBean = null;
        ScheduleDayBean lastDayScheduleDayBean = null;


        // 根据设备时间来判断当前应该显示哪个schedule
        Calendar cal = Calendar.getInstance();
        // The clock is set from the device's reported time, not the phone's time, so the schedule
        // shown follows the thermostat's clock.
        cal.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long times = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);

        // 现在时间相对于这一天的0点的距离
        int currentTimeInOneDay = (int) (times - cal.getTimeInMillis()) / 60000;
        // 根据当前星期几获取所属的scheduleDayBean

        int currentWeek = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        // Remaps the DateUtil week value so 1 becomes 6 and others shift down by 2, e.g. 2 becomes
        // 0 and 7 becomes 5, giving an index from 0 to 6 into the day list.
        if (currentWeek == 1) {
            currentWeek = 6;
        } else {
            currentWeek = currentWeek - 2;
        }


        // Program mode 0 uses one day bean per weekday: the current index, the next with wrap to
        // 0, and the previous with wrap to the last entry. A list shorter than currentWeek+1
        // leaves all three null.
        if ("0".equals(thermostatBean.getProgram_mode())) {
            if (scheduleDayBeens.size() > currentWeek) {
                currentScheduleDayBean = scheduleDayBeens.get(currentWeek);
                if (currentWeek < scheduleDayBeens.size() - 1) {
                    nextDayScheduleDayBean = scheduleDayBeens.get(currentWeek + 1);
                } else {
                    nextDayScheduleDayBean = scheduleDayBeens.get(0);
                }
                if (currentWeek - 1 >= 0) {
                    lastDayScheduleDayBean = scheduleDayBeens.get(currentWeek - 1);
                } else {
                    lastDayScheduleDayBean = scheduleDayBeens.get(scheduleDayBeens.size() - 1);
                }
            }

        } else if ("1".equals(thermostatBean.getProgram_mode())) {


            // Program mode 1 holds two day beans: index 0 serves indices 0 to 4 and index 1 serves
            // 5 and 6, with the other bean used as both neighbouring days. A one-entry list falls
            // back to that entry for the later days.
            if (currentWeek < 5) {
                if (scheduleDayBeens.size() > 1) {
                    nextDayScheduleDayBean = scheduleDayBeens.get(1);
                    lastDayScheduleDayBean = scheduleDayBeens.get(1);
                }
                if (scheduleDayBeens.size() > 0) {
                    currentScheduleDayBean = scheduleDayBeens.get(0);
                }
            } else {

                if (scheduleDayBeens.size() > 1) {
                    currentScheduleDayBean = scheduleDayBeens.get(1);
                    nextDayScheduleDayBean = scheduleDayBeens.get(0);
                    lastDayScheduleDayBean = scheduleDayBeens.get(0);
                } else {
                    if (scheduleDayBeens.size() > 0) {
                        currentScheduleDayBean = scheduleDayBeens.get(0);
                        nextDayScheduleDayBean = scheduleDayBeens.get(0);
                        lastDayScheduleDayBean = scheduleDayBeens.get(0);
                    }
                }
            }

        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            // Program mode 2 uses the first day bean as today, tomorrow and yesterday.
            if (scheduleDayBeens.size() > 0) {
                currentScheduleDayBean = scheduleDayBeens.get(0);
                nextDayScheduleDayBean = scheduleDayBeens.get(0);
                lastDayScheduleDayBean = scheduleDayBeens.get(0);
            }
        }
        // Cleared first so that an early return or a caught exception below leaves the heading
        // empty.
        heatScheduleTv.setText("");

        // Any exception in this block, such as a null current day bean, is printed and the views
        // keep whatever was already written.
        try {
            //  返回分别代表currentScheduleTemp nextScheduleTemp
            ScheduleBean[] temp = getScheduleDayBeanTimeByIndex(currentScheduleDayBean, currentTimeInOneDay);
            String work_mode = thermostatBean.getProgram_mode();
            String nextSchedulePreStr = getString(R.string.schedule_next);

            // schedule时间是循环的，没有第一次不能判断现在是否超时
            if (temp[1] != null) {
                // When the next entry is the day's last one, its shown end time is replaced by
                // today's first start time in some mode and day combinations, e.g. program mode 1
                // on index 0 to 3 or 5, and program mode 2 on index 5.
                int nextTempEndTime = temp[1].getEndTime();
                // 如果schedule的最后一个schedule是本时间段，则他的结束时间未来沿scheduleBean [0][0] 开始时间
                if (temp[1].lastSchedule) {

                    if ("1".equals(thermostatBean.getProgram_mode())) {
                        if (currentWeek < 4) {
                            nextTempEndTime = currentScheduleDayBean.getScheduleBeens().get(0).getStartTime();
                        } else if (currentWeek == 5) {
                            nextTempEndTime = currentScheduleDayBean.getScheduleBeens().get(0).getStartTime();
                        }

                    } else if ("2".equals(thermostatBean.getProgram_mode()) && currentWeek == 5) {
                        nextTempEndTime = currentScheduleDayBean.getScheduleBeens().get(0).getStartTime();
                    }
                }
                // Builds the "start - end" text through the schedule_next format string, using
                // DateUtil to render both times.
                String nextSchedule = String.format(nextSchedulePreStr, new StringBuffer()
                        .append(DateUtil.intToTime(temp[1].getStartTime()))
                        .append(" - ").append(DateUtil.intToTime(nextTempEndTime)).toString());
                // For a last entry a next-day label is appended; in all three branches index 6
                // wraps to getNextWeekStr(0) and any other index n gives getNextWeekStr(n+1).
                if (temp[1].lastSchedule) {
                    if ("0".equals(work_mode)) {
                        int currentWeekInner = -1;
                        if (currentWeek + 0 != 6) {
                            currentWeekInner = currentWeek + 0;
                        }
                        nextSchedule += DateUtil.getNextWeekStr(currentWeekInner + 1);
                    } else if ("1".equals(work_mode)) {
                        int currentWeekInner = -1;
                        if (currentWeek < 5 || currentWeek == 5) {
                            currentWeekInner = currentWeek + 0;
                        }
                        nextSchedule += DateUtil.getNextWeekStr(currentWeekInner + 1);
                    } else {
                        int currentWeekInner = -1;
                        if (currentWeek + 0 != 6) {
                            currentWeekInner = currentWeek + 0;
                        }
                        nextSchedule += DateUtil.getNextWeekStr(currentWeekInner + 1);
                    }

                }
                // Target temperatures are stored in tenths, so 215 shows as 21.5.
                nextScheduleTempTv.setText(new StringBuffer().append(String.valueOf((double) temp[1].getTargetTemperature() / 10.0)).append((char) 176).toString());

                // The same parsValue index chooses both the block background and the text colour,
                // e.g. a target of 215 uses entry 33.
                nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue((double) temp[1].getTargetTemperature() / 10.0)]));
                nextScheduleTempTv.setTextColor(Color.parseColor(mTempColorArray[parsValue((double) temp[1].getTargetTemperature() / 10.0)]));
                heatScheduleTv.setText(R.string.control_heanting_schedlule);
                nextScheduleTv.setText(nextSchedule);
            } else {
                // No next entry today, so by default the first entry of the next day bean is
                // shown.
                List<ScheduleBean> scheduleBeens = nextDayScheduleDayBean.getScheduleBeens();
                String nextWeekInfo = "";
                // 只有周一到周五的Schedule会循环
                if ("1".equals(work_mode)) {
                    // In program mode 1, indices 0 to 3 share their day bean with the following
                    // day, so today's list is used; later days keep the next bean and add a day
                    // label.
                    if (currentWeek < 4) {
                        scheduleBeens = currentScheduleDayBean.getScheduleBeens();
                    } else {
                        nextWeekInfo = DateUtil.getNextWeekStr(currentWeek + 1);
                    }
                } else if ("2".equals(work_mode)) {
                    // In program mode 2, index 5 reuses today's list; program mode 0 always labels
                    // the next day.
                    if (currentWeek == 5) {
                        scheduleBeens = currentScheduleDayBean.getScheduleBeens();
                    }
                } else if ("0".equals(work_mode)) {
                    nextWeekInfo = DateUtil.getNextWeekStr(currentWeek + 1);
                }


                // An empty list returns with the heading still cleared and the other views
                // unchanged.
                if (scheduleBeens.size() == 0) {
                    return;
                }
                // Only the first entry of the chosen list is shown, with its start, end and
                // optional day label.
                String orNotScheduleTemp = String.format(getString(R.string.schedule_next), new StringBuffer().append(DateUtil.intToTime(scheduleBeens.get(0).getStartTime())).append("-").append(DateUtil.intToTime(scheduleBeens.get(0).getEndTime())).toString()) + nextWeekInfo;
                heatScheduleTv.setText(R.string.control_heanting_schedlule);
                nextScheduleTv.setText(orNotScheduleTemp);
                nextScheduleTempTv.setText(new StringBuffer().append(String.valueOf((double) scheduleBeens.get(0).getTargetTemperature() / 10.0)).append((char) 176).toString());
                nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue((double) scheduleBeens.get(0).getTargetTemperature() / 10.0)]));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据时间点获得当前ScheduleBean 正在执行的temp以及下一个循环的temp 如果缺少前一个循环或下一个循环则返回空
     *
     * @param scheduleDayBean
     * @param currentTime
     * @return
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean scheduleDayBean, int currentTime) throws Exception {

        // Returns a two-slot array: slot 0 is the entry covering currentTime, slot 1 the following
        // entry, either of which may be null.
        List<ScheduleBean> scheduleBeens = scheduleDayBean.getScheduleBeens();
        ScheduleBean[] result = new ScheduleBean[2];

        // 如果本天只有一个温度则返回其本身没有下一个温度
        if (scheduleBeens.size() == 1) {
            // A single-entry day returns that entry as current with no next, without comparing
            // times.
            result[0] = scheduleBeens.get(0);
            result[1] = null;
            return result;
        }

        int index = 0;
        if (scheduleBeens != null) {
            int size = scheduleBeens.size();
            for (; index < size; ++index) {
                ScheduleBean bean = scheduleBeens.get(index);
                // Scans for the first entry whose end time is after currentTime. With entries
                // 360-480, 480-1020 and 1020-1320 and currentTime 570, the first is skipped and
                // the second becomes current.
                if (currentTime >= bean.getEndTime()) {
                    continue;
                } else {
                    result[0] = bean;
                    // 如果不是本天中的最后一个ScheduleBean，则下一个时间段是其后一个
                    if (index < scheduleBeens.size() - 1) {
                        // The following entry becomes next; in the example above that is
                        // 1020-1320.
                        result[1] = scheduleBeens.get(index + 1);

                        // 循环中的最后一个，之后需要定位到一个新的String，为当天的星期+schedule时间
                        if (index + 1 == scheduleBeens.size() - 1) {
                            // The flag is written on the bean held in the list itself, so later
                            // readers of that bean see it as the day's last entry.
                            result[1].lastSchedule = true;
                        }
                        //如果是第一个ScheduleBean,且现在时间没有这个temp的开始时间则下一时间段temp与这个相等
                        if (index == 0 && bean.getStartTime() > currentTime) {
                            // Before the first entry starts (currentTime 300 in the example) the
                            // first entry is returned as next, and the check below then clears the
                            // current slot, giving null and the 360-480 entry.
                            result[1] = bean;
                        }
                    } else {
                        result[1] = null;
                    }
                    break;
                }
            }
            // 没有找到时下标按0处理
            if (index >= size) {
                // No match means currentTime is past every end time, so the search index is reset
                // to 0.
                index = 0;
            }
            // 没有找到时，假设本时间段temp是前一天最后一个temp,此时nextSchedule为空
            if (size > 0 && result[0] == null) {
                // Past the last end (e.g. 1400) the day's last entry is treated as still running
                // and next stays null; an empty list leaves both slots null.
                result[0] = scheduleBeens.get(scheduleBeens.size() - 1);
            }

            // Clears the current slot when the chosen entry has not started yet and sits at index
            // 0.
            if (index == 0 && result[0] != null && result[0].getStartTime() > currentTime) {
                result[0] = null;
            }

            return result;


        }
        return result;


    }

    /**
     * 切换工作模式
     *
     * @param work_mode
     * @param time
     */
    public void switchWorkMode(String work_mode, int time) {
        // Request parameters come from the host activity's session fields plus the mode code and
        // the duration.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", mHotWaterFragmentActivity.token);
        params.put("user_id", mHotWaterFragmentActivity.user_id);
        params.put("work_mode", work_mode);
        params.put("device_id", mHotWaterFragmentActivity.device_id);
        // The duration is sent as text, so 0 becomes "0".
        params.put("duration", "" + time);

        if (mHotWaterFragmentActivity != null) {
            mHotWaterFragmentActivity.showAVLoading();
        }

        // Posts the form with request code 200, the BaseMessage response type and the show-loading
        // flag set to true, so each callback below also dismisses the indicator.
        networkHelp.requestNet("https://thermo-cloud.example/centro/setThermostatWorkMode", params, this, BaseMessage.class, 200, true, "");
    }

    public void setWordModeRadioButtonsState(boolean auto, boolean on, boolean off, boolean once) {
        // Each setChecked fires onCheckedChanged, so the flag is cleared afterwards; otherwise a
        // click on the current mode would send a request.
        mAutoRb.setChecked(auto);
        mOnRb.setChecked(on);
        mOffRb.setChecked(off);
        mOnceRb.setChecked(once);
        modeJustChecked = false;
    }


    @Override
    public void onSuccessful(Object object, int requestCode, boolean isShowBCLoadingMessage, Object object1) {
        // The loading indicator is hidden only when the request asked for it.
        if (mHotWaterFragmentActivity != null) {
            if (isShowBCLoadingMessage) {
                mHotWaterFragmentActivity.dismissAVLoading();
            }
            BaseMessage baseMessage = (BaseMessage) object;
        }
    }

    @Override
    public void onNotData(int requestCode, boolean isShowBCLoadingMessage, Object object) {
        if (mHotWaterFragmentActivity != null) {
            if (isShowBCLoadingMessage) {
                mHotWaterFragmentActivity.dismissAVLoading();
            }
        }
    }

    @Override
    public void onError(int requestCode, String reason, int response, boolean isShowBCLoadingMessage, Object object) {
        if (mHotWaterFragmentActivity != null) {
            // Any failure stores error code 100 on the activity's bean before the indicator is
            // hidden.
            mHotWaterFragmentActivity.thermostatBean.setError_code(100);
            if (isShowBCLoadingMessage) {
                mHotWaterFragmentActivity.dismissAVLoading();
            }
        }

    }

    @Override
    public void onNeutralButton(int requestCode, int which) {
    }

    @Override
    public void onPositiveButton(int requestCode, int which) {
    }
}
