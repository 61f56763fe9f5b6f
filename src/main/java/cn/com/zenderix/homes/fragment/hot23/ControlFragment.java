/*
 * Runs the thermostat control page inside Heat23FragmentActivity. It reads a ThermostatBean, whose
 * temperatures are in tenths of a degree, and uses it to fill the temperature picker, the three
 * preset circles, the mode radio buttons, the boost and adv panels and the status lines. User
 * actions (mode taps, preset taps, picker wheel turns, the boost dialog's buttons) go through
 * switchWorkMode or modifyTemperature. Both first store the pending mode and temperature in
 * fields, then send a request tagged with a numeric req code; onSuccessful, onNotData and onError
 * switch on that code to show toasts, update the bean and preferences, and redraw. The host pushes
 * fresh device state through resetPageData, which hands device type "24" to resetPageData24 and
 * dispatchWordMode. The isModifyTemp flag and the delayed handler message together stop a refresh
 * from moving a temperature the user is still choosing.
 */
package cn.com.zenderix.homes.fragment.hot23;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat.Heat23FragmentActivity;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.BoostListener;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;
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
 * Implements NetworkReturnDataListener so each request below reports back here, keyed by its
 * numeric req code, and BoostListener so the boost dialog's buttons land in onPositiveButton and
 * onNeutralButton.
 */
public class ControlFragment extends BaseFragment implements NetworkReturnDataListener, BoostListener {
    private final String TAG = getClass().getName();//当前类名
    /**
     * Preset area, hidden by resetPageData for type "24" and shown for other types.
     */
    RelativeLayout preset_temperature;
    /**
     * Adv panel, made visible only on the type "24" path; its colour, text and clickability come
     * from setAdvStatu.
     */
    RelativeLayout mAdvRl;
    TextView mAdvTitleTv;
    TextView mAdvTv;
    RelativeLayout nextTempRl;
    private Unbinder unbinder;
    Heat23FragmentActivity heatFragmentActivity;
    /**
     * Temperature in tenths of a degree from the latest modifyTemperature call (200 is 20.0°). The
     * 401 and 402 success branches copy it into the bean, and 401 also stores it in preferences
     * under modifyMode.
     */
    private int modifyTemperature = 200;
    /**
     * Work mode code from the latest modifyTemperature call. The reply handlers use it as the
     * preferences key and to choose between boost and plain temperature toasts.
     */
    private String modifyMode = "0";
    /**
     * The checked state of the three mode buttons follows the device through
     * setWordModeRadioButtonsState, and it decides which mode codes the boost and adv handlers
     * send.
     */
    RadioButton mScheduleRb;
    RadioButton mManualRb;
    RadioButton mOffRb;
    /**
     * True while a wheel change waits in the handler or a temperature request is in flight. While
     * it is set, resetPageData and resetPageData24 leave the picker where the user put it; the
     * 401, 402, 406 and 407 replies and every mode switch clear it.
     */
    public boolean isModifyTemp = false;
    /**
     * Number of half-degree positions across the device range, recomputed by parsValue; for
     * example, 5 to 35 at step 0.5 gives (35 − 5) × 2 + 1 = 61.
     */
    int mLength = 1;//控制器温度范围内应该有的温度长度
    int mStartTemp;//控制器最低温度
    int mEndTemp;//控制器最高温度
    /**
     * Degrees per picker position. parsValue sets it to 0.5 for every device type, so each degree
     * spans two positions.
     */
    float step = 1f;//控制器单次滑动最小变化温度
    ImageView advAnim;//开启adv
    private Animation mAnination;//开启boost动画
    TextView mBoostTv;//开启boost的文字内容
    TextView mBoostTitleTv;//boost标题
    RelativeLayout mBoostRl;//开启boost
    ImageView boostAnim;//开关boost动画
    TextView mInsideTv;//Inside/HotWater标题
    RelativeLayout mInsideTempRl;
    TextView mInsideTempTv;//inside右侧的温度
    TextView mTemperature7tv;//temperature 7 圆圈里面的内容
    RelativeLayout mTemperature7rl;//temperature 7左侧的布局
    TextView mTemperature10tv;//temperature x圆圈里面的内容
    RelativeLayout mTemperature10rl;//temperature x左侧的布局
    TextView mTemperature20Tv;//temperature yy圆圈里面的内容
    RelativeLayout mTemperature20rl;//temperature yy左侧的布局
    TextView nextScheduleTempTv;//下一个时间段的温度
    TextView nextScheduleTv;//哪一个开始 哪一个结束
    TextView heatScheduleTv;//按钮显示哪一种定时器
    /**
     * Shows Th_work. A non-null value is also what resetPageData and resetPageData24 wait for
     * before touching any view.
     */
    CheckableImageView checkableImageView;
    /**
     * Device current temperature in degrees, set by init from the bean's tenths.
     */
    public double currentTemp;
    NetworkHelp networkHelp;//网络请求对象
    /**
     * Picker temperature in tenths, captured just before a mode switch; for example, the text
     * "21.5" becomes 215. On a successful switch it is saved in preferences under the previous
     * mode's code, the kind of key the mode buttons read back.
     */
    private int lastTemp;//最后调节的温度
    /**
     * Work mode the device had when the last switchWorkMode ran. The reply handlers use it only as
     * the preferences key for lastTemp.
     */
    private String lastWorkMode;//上次的work_mode
    TempPicker mTempPicker;//温度控制界面
    public MyDialogFragment editNameDialog;//boost 那抽屉
    /**
     * Colour strings loaded in onViewCreated. parsValue turns a temperature into an index in this
     * array, so it must be loaded before init or any refresh runs.
     */
    String[] mTempColorArray;//温度色谱
    /**
     * Remaining boost time, computed by resetPageData or startBoost and handed to the boost
     * dialog. It is split into differ / 60 and differ % 60 for the two-field countdown text.
     */
    public long differ = 0;//倒计时还有多久


    // 拨动滚轮
    private final int what_wheel_plus_minus = 222;
    //是设置当前温度还是设置当前模式的温度
    private int currentSetTemp;

    private OptionsPickerView pvOptions;//没使用
    private OptionsPickerView pvCustomOptions;//没使用


    /**
     * 获取ControlFragment实例
     *
     * @param thermostatBean 温控对象
     * @return ControlFragment实例
     */
    public static ControlFragment newInstance(ThermostatBean thermostatBean) {
        // The bean goes in under the key "ThermostatBean", the same key init reads. init, however,
        // takes the bean from the host activity's intent extras, not from these arguments.
        ControlFragment frgmt = new ControlFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        frgmt.setArguments(bundle);
        return frgmt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Current device state. Each refresh through resetPageData or resetPageData24 replaces it, and
     * many handlers below dereference it directly, so it must be set before the user can interact.
     */
    ThermostatBean thermostatBean;//温控对象

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super.onAttach, so attaching to any other activity type throws
        // ClassCastException. The fragment relies on this host for token, user_id, loading
        // indicators, toasts and the host's own copy of the bean.
        heatFragmentActivity = (Heat23FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heat23_control, container, false);
        // The Unbinder is kept so onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued wheel messages are dropped first so a debounced temperature request cannot fire
        // after the views are gone; removeCallbacksAndMessages(null) clears every message this
        // handler holds.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }


    /**
     * 根据设备返回温度，计算出他相对在温度图标中的位置
     *
     * @param current_temprature 设备返回的温度（）
     * @return 设备返回温度在温度图片的位置
     */
    public int parsValue(double current_temprature) {
        // Returns index 0 for temperatures at or below the range start and the last index for
        // those beyond it. Worked example for type "23" (range 5–35, mLength 61) with a 30-entry
        // colour array: 20.3° gives (203 − 50) / 5 = 30.6, truncated to 30; then 30 × 30 / 61 =
        // 14, with the product taken before the division.
        int current = 0;
        // With a null bean the range fields keep whatever values they last held.
        if (thermostatBean != null) {
            if (thermostatBean != null && "23".equals(thermostatBean.getDevice_type())) {
                step = 0.5f;
                mStartTemp = 5;
                mEndTemp = 35;
            } else {
                step = 0.5f;
                mStartTemp = 25;
                mEndTemp = 65;
            }
            // For type "23" this gives (35 − 5) × 2 + 1 = 61 positions; for any other type, (65 −
            // 25) × 2 + 1 = 81.
            mLength = ((mEndTemp - mStartTemp) * ((int) (1 / step))) + 1;
        }
        //温度距控制器最低温度的步数，再换算到色谱的位置
        int demarcationValue = (int) ((((10 * current_temprature) - (mStartTemp * 10))) / (step * 10));//划定值
        // Rescales the position count onto the colour array. Multiplying before dividing keeps
        // integer precision; for example, 40 × 30 / 81 = 14 with a 30-entry array.
        demarcationValue = demarcationValue * mTempColorArray.length / mLength;
        // Clamping keeps Color.parseColor on a valid index for out-of-range readings, such as the
        // negative result 3.0° gives on the 5–35 range.
        if (demarcationValue >= mTempColorArray.length) {
            current = mTempColorArray.length - 1;
        } else if (demarcationValue < 0) {
            current = 0;
        } else {
            current = demarcationValue;
        }
        return current;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化Boost模式的动画
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        // The single NetworkHelp used for every request this fragment sends.
        networkHelp = new NetworkHelp();
        // Must come before init, because init colours the preset circles through parsValue, which
        // indexes this array.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        init();
        // Device type "10" gets mode buttons that cannot be clicked, with greyed drawables and
        // text, and no boost panel. This runs after init has already checked one of the buttons.
        if (thermostatBean != null && thermostatBean.getDevice_type().equals("10")) {//type 10 设备禁用模式切换和boost
            mScheduleRb.setClickable(false);
            mManualRb.setClickable(false);
            mOffRb.setClickable(false);
            mScheduleRb.setBackgroundResource(R.drawable.mode_selector_noclick);
            mManualRb.setBackgroundResource(R.drawable.mode_selector_noclick);
            mOffRb.setBackgroundResource(R.drawable.mode_selector_noclick);
            mScheduleRb.setTextColor(getResources().getColorStateList(R.color.green_write_color_noclick_selector));
            mManualRb.setTextColor(getResources().getColorStateList(R.color.green_write_color_noclick_selector));
            mOffRb.setTextColor(getResources().getColorStateList(R.color.green_write_color_noclick_selector));
            mBoostRl.setVisibility(View.INVISIBLE);
            mBoostTitleTv.setVisibility(View.INVISIBLE);
            boostAnim.setVisibility(View.INVISIBLE);
        }
    }


    public void setType10RbGr(int scheduleBackground, int manualBackground, int offBackground) {
    }

    private void init() {

        // Requires the host activity's intent to carry extras. The bean read here is later
        // replaced by resetPageData.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable("ThermostatBean");
        if (thermostatBean != null) {
            // Bean temperatures are tenths of a degree, so 215 becomes 21.5.
            currentTemp = ((double) thermostatBean.getCurrent_temprature()) / 10;
            // Home, sleep and away presets are shown in degrees; for example, 180 becomes "18.0°".
            mTemperature7tv.setText(thermostatBean.getHomeTemp() / 10d + "°");
            mTemperature10tv.setText(thermostatBean.getSleepTemp() / 10d + "°");
            mTemperature20Tv.setText(thermostatBean.getAwayTemp() / 10d + "°");
            // Each preset circle is coloured by its temperature: parsValue picks the palette index
            // and Color.parseColor turns that entry into an int colour.
            int parsValue = parsValue(thermostatBean.getHomeTemp() / 10d);
            int color = Color.parseColor(mTempColorArray[parsValue]);
            setBackground(mTemperature7rl, mTemperature7tv, color);
            parsValue = parsValue(thermostatBean.getSleepTemp() / 10d);
            color = Color.parseColor(mTempColorArray[parsValue]);
            setBackground(mTemperature10rl, mTemperature10tv, color);
            parsValue = parsValue(thermostatBean.getAwayTemp() / 10d);
            color = Color.parseColor(mTempColorArray[parsValue]);
            setBackground(mTemperature20rl, mTemperature20Tv, color);
        }
        // With no bean, currentTemp has never been assigned, so 0.0° is shown.
        mInsideTempTv.setText((thermostatBean != null ? thermostatBean.getInside_temparature() / 10d : currentTemp) + "°");
        if (thermostatBean != null) {
            // Mode "4" checks Off, "5" and "9" check Manual, and every other code falls back to
            // Schedule.
            if ("4".equals(thermostatBean.getWork_mode())) {
                mOffRb.setChecked(true);
            } else if ("5".equals(thermostatBean.getWork_mode()) || "9".equals(thermostatBean.getWork_mode())) {
                mManualRb.setChecked(true);
            } else {
                mScheduleRb.setChecked(true);
            }
        }


        // Each wheel change is debounced: a delayed message carries the value, and only the last
        // one sent within the delay reaches handleMessage.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void wheelPlusOrMinus(String current_temp, int flag) {
                LogUtil.i("current_temp", "wheelPlusOrMinus==" + current_temp);
                // Set at once so a refresh arriving during the delay does not jump the picker back
                // to the device value.
                isModifyTemp = true;
                Message msg = Message.obtain();
                msg.what = what_wheel_plus_minus;
                String work_mode = thermostatBean.getWork_mode();
                // For type "23", mode "0" is sent as "1", matching the preset-circle handlers in
                // onClick.
                if ("23".equals(thermostatBean.getDevice_type())) {
                    if ("0".equals(work_mode)) {
                        work_mode = "1";
                    }
                }

                // Picker text in degrees becomes tenths; for example, "21.5" gives 215. A
                // non-numeric string would throw NumberFormatException here.
                int modifyTemperature = (int) (Double.parseDouble(current_temp) * 10);
                msg.arg1 = modifyTemperature;
                msg.obj = work_mode;

                // Cancelling any earlier pending message is what makes the delay a debounce: each
                // quick turn restarts the wait.
                handler.removeMessages(what_wheel_plus_minus);
                long delayTimes = 1300;
                // Flag 0 waits 2000 ms; any other flag waits 1300 ms.
                switch (flag) {
                    case 0:
                        delayTimes = 2000;
                        break;
                    default:
                        delayTimes = 1300;
                        break;
                }

                handler.sendMessageDelayed(msg, delayTimes);//滚动滚轮后延时再发送请求
            }

            @Override
            public void selectValue(String current_temp) {
            }
        });

        // The picker starts at the device's current temperature; for example, 215 gives "21.5".
        double current_temprature = thermostatBean.getCurrent_temprature();
        reSetTempPicker(String.valueOf(current_temprature / 10));


    }

    /**
     * Handles only the debounced wheel message, sending its arg1 temperature and obj mode as a 401
     * request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what_wheel_plus_minus) {
                //  不可见直接返回
                if (!isResumed()) {
                    // If the fragment is no longer resumed, the change is dropped and isModifyTemp
                    // cleared, so later refreshes may move the picker again.
                    isModifyTemp = false;
                    return;
                }
                //  如果当前工作模式为空，直接返回
                if (msg.obj == null) {
                    // A message without a mode is ignored.
                    return;
                }
                // showAVLoading is false and advantime 0, so for boost modes modifyTemperature
                // works out the remaining duration from the bean.
                modifyTemperature(msg.arg1, 401, msg.obj.toString(), false, 0);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Lets the host activity react to this page resuming.
        if (null != heatFragmentActivity)
            heatFragmentActivity.framentOnResume();
        LogUtil.i("testdev", "ControlFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading indicator still shown for a pending request so it does not outlive the
        // page.
        heatFragmentActivity.dismissAVLoading();
        LogUtil.i("testdev", "ControlFragment onPause");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * 点击其他工作模式
     *
     * @param buttonView 被点击模式View
     * @param isChecked  是否选中给模式
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button is handled; the callback for the button being unchecked
        // does nothing.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.schedule_rb://点击了schedule 模式
                case R.id.manual_rb:
                    setViewEnabled(mTemperature7rl, true);
                    setViewEnabled(mTemperature10rl, true);
                    setViewEnabled(mTemperature20rl, true);
                    // Schedule and Manual share this path: presets, boost and picker become
                    // clickable, and the boost panel is red while the device is in a boost mode
                    // and orange otherwise.
                    if (DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    } else {
                        mBoostTv.setTextColor(getResources().getColor(R.color.ios_dark_orange));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
                    }
                    setViewEnabled(mBoostRl, true);
                    mTempPicker.setTouchEnable(true);

                    if (buttonView.getId() == R.id.schedule_rb) {
                        setType10RbGr(R.drawable.mode_selector, R.drawable.mode_selector_noclick, R.drawable.mode_selector_noclick);
                    } else {
                        setType10RbGr(R.drawable.mode_selector_noclick, R.drawable.mode_selector, R.drawable.mode_selector_noclick);
                    }
                    break;
                case R.id.off_rb:
                    // With Off checked, mode "7" keeps the controls usable with a red boost panel,
                    // mode "4" locks the picker and presets, and any other mode leaves them as
                    // they were.
                    if ("7".equals(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                        mTempPicker.setTouchEnable(true);
                        setViewEnabled(mTemperature7rl, true);
                        setViewEnabled(mTemperature10rl, true);
                        setViewEnabled(mTemperature20rl, true);
                    } else if ("4".equals(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.ios_dark_orange));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
                        mTempPicker.setTouchEnable(false);
                        setViewEnabled(mTemperature7rl, false);
                        setViewEnabled(mTemperature10rl, false);
                        setViewEnabled(mTemperature20rl, false);
                    }
                    setType10RbGr(R.drawable.mode_selector_noclick, R.drawable.mode_selector_noclick, R.drawable.mode_selector);

                    break;
            }
        }
    }

    public void setViewEnabled(View v, boolean enabled) {
        // Only clickability changes; appearance and enabled state stay as they are, so setTempView
        // repaints the presets separately.
        v.setClickable(enabled);
    }


    /**
     * 设置控制器和预设温度是否可用，不可用时显示灰色背景
     *
     * @param selectedText 是否可用
     */
    public void setTempView(boolean selectedText) {
        // For type "24" the caller's flag is ignored and the bean's isAllowTemperatureChange
        // decides.
        if ("24".equals(thermostatBean.getDevice_type())) {
            selectedText = thermostatBean.isAllowTemperatureChange();
        }


        mTempPicker.setTouchEnable(selectedText);
        setViewEnabled(mTemperature7rl, selectedText);
        setViewEnabled(mTemperature10rl, selectedText);
        setViewEnabled(mTemperature20rl, selectedText);
        // Enabled presets get their palette colour back; disabled ones turn grey with a grey
        // background drawable.
        if (selectedText) {
            int parsValue = parsValue(thermostatBean.getHomeTemp() / 10d);
            int color = Color.parseColor(mTempColorArray[parsValue]);
            setBackground(mTemperature7rl, mTemperature7tv, color);
            parsValue = parsValue(thermostatBean.getSleepTemp() / 10d);
            color = Color.parseColor(mTempColorArray[parsValue]);
            setBackground(mTemperature10rl, mTemperature10tv, color);
            parsValue = parsValue(thermostatBean.getAwayTemp() / 10d);
            color = Color.parseColor(mTempColorArray[parsValue]);
            setBackground(mTemperature20rl, mTemperature20Tv, color);
        } else {
            mTemperature7tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature10tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature20Tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature7rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature10rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature20rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_rb:
                // A tap has already checked the button before onClick runs, so this returns only
                // when the device is already in mode "0".
                if (mScheduleRb.isChecked() && "0".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                int scheduleTemp = 200;
                if (thermostatBean != null) {
                    // Reads the stored schedule temperature, keyed "0" and defaulting to 200
                    // (20.0°), which the reply handlers wrote earlier.
                    scheduleTemp = (Integer) PreferencesUtil.getPreferences(getActivity(), "0", 200);
                }
                // Type "23" goes through the int overload, whose mode 0 keeps req 200. Other types
                // send code "0" with the current temperature through the string overload.
                if (thermostatBean.getDevice_type().equals("23")) {
                    this.switchWorkMode(0, scheduleTemp);
                } else {
                    this.switchWorkMode("0", thermostatBean.getCurrent_temprature());
                }
                break;
            case R.id.manual_rb:
                // shownModeRb follows the device state rather than the freshly tapped button, so
                // tapping the current mode again sends nothing.
                if (shownModeRb == mManualRb) {
                    return;
                }
                int manualTemp = 200;
                if (thermostatBean != null) {
                    // Manual temperature stored under key "5", or 200 (20.0°) if none is stored.
                    manualTemp = (Integer) PreferencesUtil.getPreferences(getActivity(), "5", 200);
                }
                if (thermostatBean.getDevice_type().equals("23")) {
                    // Mode 5 is sent with req 202; other device types use code "2" instead.
                    this.switchWorkMode(5, manualTemp);
                } else {
                    this.switchWorkMode("2", thermostatBean.getCurrent_temprature());
                }
                break;
            case R.id.off_rb:
                if (shownModeRb == mOffRb) {
                    return;
                }
                if (thermostatBean.getDevice_type().equals("23")) {
                    // Type "23" sends mode 4 with req 204; other types use code "1".
                    this.switchWorkMode(4, thermostatBean.getCurrent_temprature());
                } else {
                    this.switchWorkMode("1", thermostatBean.getCurrent_temprature());
                }
                break;
            case R.id.control_boost_rl:
                // The picker's current text becomes the dialog's starting boost temperature.
                String boostTemperature = mTempPicker.getSelectedText();
                //24设备不处于4、7、5模式时，默认选中60
                if ("24".equals(thermostatBean.getDevice_type())
                        && !"4".equals(thermostatBean.getWork_mode())
                        && !"7".equals(thermostatBean.getWork_mode())
                        && !"5".equals(thermostatBean.getWork_mode())) {
                    boostTemperature = "60";
                }
                // differ lets the dialog show the time left on a running boost. Its buttons call
                // back through setBoostListener into onPositiveButton and onNeutralButton.
                editNameDialog = MyDialogFragment.newInstance(differ, boostTemperature, thermostatBean);
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;
            case R.id.control_adv_rl:
                // Adv toggles according to the checked button: under Schedule it switches between
                // "C" and "0", under Manual between "F" and "3". With Off checked nothing is sent.
                if (mScheduleRb.isChecked()) {
                    if (!(thermostatBean != null && "C".equals(thermostatBean.getWork_mode()))) {
                        switchWorkMode("C", thermostatBean.getCurrent_temprature());
                    } else {
                        switchWorkMode("0", thermostatBean.getCurrent_temprature());
                    }
                } else if (mManualRb.isChecked()) {
                    if (!(thermostatBean != null && "F".equals(thermostatBean.getWork_mode()))) {
                        switchWorkMode("F", thermostatBean.getCurrent_temprature());
                    } else {
                        switchWorkMode("3", thermostatBean.getCurrent_temprature());
                    }
                }
                break;
            // A preset tap sends that preset temperature at once as a 401 request, without the
            // wheel debounce, and moves the picker to match; mode "0" is again sent as "1".
            case R.id.control_temperature_7_rl:
                String work_mode7 = thermostatBean.getWork_mode();
                if ("0".equals(work_mode7)) {
                    work_mode7 = "1";
                }
                modifyTemperature(thermostatBean.getHomeTemp(), 401, work_mode7, false, 0);
                mTempPicker.parsValue("" + thermostatBean.getHomeTemp() / 10d);
                break;
            case R.id.control_temperature_10_rl:
                String work_mode10 = thermostatBean.getWork_mode();
                if ("0".equals(work_mode10)) {
                    work_mode10 = "1";
                }
                modifyTemperature(thermostatBean.getSleepTemp(), 401, work_mode10, false, 0);
                mTempPicker.parsValue("" + thermostatBean.getSleepTemp() / 10d);
                break;
            case R.id.control_temperature_20_rl:
                String work_mode20 = thermostatBean.getWork_mode();
                if ("0".equals(work_mode20)) {
                    work_mode20 = "1";
                }
                modifyTemperature(thermostatBean.getAwayTemp(), 401, work_mode20, false, 0);
                mTempPicker.parsValue("" + thermostatBean.getAwayTemp() / 10d);
                break;
        }
    }

    public void notOnline() {
        // Acts only while the bean reports a boost mode: it hides the countdown and stops the
        // boost animation.
        if (thermostatBean != null && DeviceType.isBoost(thermostatBean, thermostatBean.getWork_mode())) {//设备不在线时关闭boost显示
            nextTempRl.setVisibility(View.GONE);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setText("device ont online");
            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
        }
    }


    /**
     * 更新fragment界面;
     */
    public void resetPageData(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> scheduleDayBeens) {

        // Nothing changes for a null bean, and no view is touched until checkableImageView has
        // been set.
        if (thermostatBean == null) {
            return;
        }
        if (checkableImageView != null) {

            // Type "24" relabels the shared layout and hands off to resetPageData24, which also
            // stores the bean; none of the code below runs for it.
            if (thermostatBean.getDevice_type().equals("24")) {
                mTempPicker.setShowPic(false);
                mScheduleRb.setText("Auto");
                mManualRb.setText("On");
                preset_temperature.setVisibility(View.GONE);
                mAdvTitleTv.setVisibility(View.VISIBLE);
                mAdvRl.setVisibility(View.VISIBLE);
                mInsideTv.setText("HotWater");
                resetPageData24(thermostatBean, scheduleDayBeens);
                return;
            }
            // Until the field is assigned below, these texts use the argument while helper methods
            // still read the previous bean.
            mTemperature7tv.setText(thermostatBean.getHomeTemp() / 10d + "°");
            mTemperature10tv.setText(thermostatBean.getSleepTemp() / 10d + "°");
            mTemperature20Tv.setText(thermostatBean.getAwayTemp() / 10d + "°");
            mTempPicker.setShowPic(true);
            mInsideTv.setText("Inside");
            mScheduleRb.setText("Schedule");
            mManualRb.setText("Manual");
            preset_temperature.setVisibility(View.VISIBLE);
            mAdvTitleTv.setVisibility(View.GONE);
            mAdvRl.setVisibility(View.GONE);
            //此处设置数据，

            this.thermostatBean = thermostatBean;
            // Th_work "0" unchecks the image; any other value checks it.
            if ("0".equals(thermostatBean.getTh_work())) {
                checkableImageView.setChecked(false);
            } else {
                checkableImageView.setChecked(true);
            }
            // Presets and picker start clickable and recoloured; the Off branch below locks them
            // again.
            setTempView(true);
            mInsideTempTv.setText(thermostatBean.getInside_temparature() / 10d + "°");
            nextScheduleTempTv.setVisibility(View.GONE);
            nextTempRl.setVisibility(View.GONE);
            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
            // The picker follows the device only when no debounced wheel message is queued and no
            // request is in flight, so a refresh cannot pull the wheel away from a value being
            // chosen.
            if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
                reSetTempPicker(String.valueOf(thermostatBean.getCurrent_temprature() / 10d));
            }

            // Manual mode shows no next slot, marks the status inactive and tells the host the
            // schedule is not running.
            if (DeviceType.isManual(thermostatBean, null)) {
                setWordModeRadioButtonsState(false, true, false);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText(R.string.manual_mode_controfragment);
                nextScheduleTv.setText(R.string.inactive_controfragment);
                heatFragmentActivity.isSchedule = false;
                mBoostTv.setTextColor(getResources().getColor(R.color.ios_dark_orange));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));

            } else if (DeviceType.isOff(thermostatBean, null)) {
                // Off mode parks the picker on 7 and locks picker and presets through
                // setTempView(false).
                setWordModeRadioButtonsState(false, false, true);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText(R.string.off_mode_controfragment);
                nextScheduleTv.setText(R.string.inactive_controfragment);
                mTempPicker.setData(String.valueOf(7d));
                heatFragmentActivity.isSchedule = false;
                setTempView(false);
                mBoostTv.setTextColor(getResources().getColor(R.color.ios_dark_orange));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
            } else {
                setWordModeRadioButtonsState(true, false, false);
                heatFragmentActivity.isSchedule = true;
                mBoostTv.setTextColor(getResources().getColor(R.color.ios_dark_orange));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
                String mode = thermostatBean.getWork_mode();
                // The boost display is skipped for type "10". Mode "9" moves the radio state to
                // Manual and "7" to Off, while other boost codes keep Schedule.
                if ((!thermostatBean.getDevice_type().equals("10")) && DeviceType.isBoost(thermostatBean, mode)) {//开启boost模式
                    if ("9".equals(mode)) {
                        setWordModeRadioButtonsState(false, true, false);
                        heatFragmentActivity.isSchedule = false;
                    } else if ("7".equals(mode)) {
                        setWordModeRadioButtonsState(false, false, true);
                        heatFragmentActivity.isSchedule = false;
                        setTempView(true);
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    }
                    //开启boost动画
                    boostAnim.setVisibility(View.VISIBLE);
                    boostAnim.startAnimation(mAnination);
                    heatScheduleTv.setText(R.string.control_boost_active);
                    String minute;
                    String second;
                    String timeStr = getString(R.string.control_remain);
                    // Countdown: the boost end is the boost start plus boost_duration split into
                    // hours and minutes, with seconds taken from the device clock. differ is the
                    // gap from device now to that end.
                    long boostDuration = thermostatBean.getBoost_duration();
                    Date deviceDate = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
                    Date currentDeviceTime = DateUtil.getDeviceTime(thermostatBean.getDeviceTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(deviceDate);
                    calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + (int) (boostDuration / 60));
                    // Calendar is lenient by default, so an overflowing field rolls over: a start
                    // of 10:50 with a duration of 40 sets MINUTE to 90, which becomes 11:30.
                    calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + (int) (boostDuration % 60));
                    // Copying the device's current seconds gives both dates the same seconds
                    // value, so only hours and minutes make up the gap.
                    calendar.set(Calendar.SECOND, currentDeviceTime.getSeconds());
                    differ = DateUtil.getDifferWeenMinute(new Date(calendar.getTimeInMillis()), currentDeviceTime);
                    // A negative gap (the boost end has passed) or one longer than the whole boost
                    // is treated as zero.
                    if (differ > boostDuration || differ < 0) {
                        differ = 0;
                    }
                    // Two-digit fields; for example, differ 75 gives "01:15".
                    int differMinute = (int) (differ / 60);
                    int differSecond = (int) (differ % 60);
                    minute = String.format("%02d", differMinute);
                    second = String.format("%02d", differSecond);
                    String value = minute + ":" + second;
                    // control_remain holds a format placeholder that receives the "mm:ss" text.
                    timeStr = String.format(timeStr, value);
                    nextScheduleTv.setText(timeStr);
                    mBoostTv.setText(R.string.control_boost_on);//文字
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));

                    if (differMinute == 0 && differSecond == 0) {
                        try {
                            int preferences = (int) PreferencesUtil.getPreferences(getActivity(), "1", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (DeviceType.DeviceThermostat.isHoliday(thermostatBean.getWork_mode())) {//holiday模式
                    // Holiday and all-day modes show a fixed status with the active label instead
                    // of a next slot.
                    heatScheduleTv.setText(R.string.control_holiday_mode);
                    nextScheduleTv.setText(R.string.control_active);

                } else if (DeviceType.isAllDay(thermostatBean, null)) {
                    // All-day mode also tells the host the schedule is not running.
                    heatFragmentActivity.isSchedule = false;
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.schedule_all_day);
                    nextScheduleTv.setText(R.string.control_active);
                } else if (DeviceType.isTempManual(thermostatBean, null)) {// 临时模式
                    // Temporary mode hides the next temperature and clears the second line.
                    nextScheduleTempTv.setVisibility(View.INVISIBLE);
                    heatScheduleTv.setText(R.string.control_temporary_mode);
                    nextScheduleTv.setText("");
                } else {
                    // In auto mode the picker shows the host activity's autoTemp; for example, 215
                    // is shown as 21.5.
                    if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {

                        //获取auto temp 设置给控制器进行展示
                        if (DeviceType.isAuto(thermostatBean, null)) {
                            mTempPicker.setData(String.valueOf(heatFragmentActivity.thermostatBean.getAutoTemp() / 10d));
                        }
                    }
                    // With schedule data, getNextSchedulItem works out the next slot. A failure
                    // there is only logged, and the texts stay as already set.
                    if (scheduleDayBeens != null) {
                        try {
                            getCurrentSchuduleIndex(scheduleDayBeens);//定时器
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String nextTxt = getString(R.string.schedule_next);
                        String time1;
                        String time2;
                        String timeStamp;

                        Calendar calendar = Calendar.getInstance();
                        heatScheduleTv.setText(R.string.control_heanting_schedlule);
                        // Without schedule data the text shows the current hour as the slot.
                        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so at 14:10 the start is
                        // 14 * 60 = 840.
                        time1 = DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60);
                        time2 = DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + 60);
                        timeStamp = time1 + " - " + time2;
                        // The two times are joined as "start - end" and passed to the
                        // schedule_next format.
                        nextScheduleTv.setText(String.format(nextTxt, timeStamp));
                    }
                }
            }
        }
    }


    /**
     * Passes the bean's current work mode and the schedule groups to getNextSchedulItem; a null
     * list returns without changes.
     */
    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> scheduleDayBeens) throws Exception {
        if (scheduleDayBeens == null) {
            return;
        }
        getNextSchedulItem(thermostatBean.getWork_mode(), scheduleDayBeens);
    }


    /**
     * Returns a two-element array: the slot in effect at currentTimeSecond and the slot after it,
     * both measured in the same units as the slots' start and end times. Either element may be
     * null.
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean scheduleDayBean, int currentTimeSecond) throws
            Exception {
        // 拿到当前一天scheduleBeens的集合
        List<ScheduleBean> scheduleBeanList = scheduleDayBean.getScheduleBeens();
        ScheduleBean[] scheduleBeans = new ScheduleBean[]{null, null};
        // 如果一天只有一条计划，直接返回
        if (scheduleBeanList.size() == 1) {
            // A single slot is returned as the current one whatever the time.
            scheduleBeans[0] = scheduleBeanList.get(0);
            scheduleBeans[1] = null;
            return scheduleBeans;
        }
        if (scheduleBeanList != null) {
            // 正序遍历当前一天的计划
            int j = 0;
            int timeLen = scheduleBeanList.size();
            // The first slot whose end lies after the current time is treated as current. Worked
            // example with slots 360–480, 480–1020 and 1020–1320: time 500 picks index 1 as
            // current and index 2 as next, flagged lastSchedule. Time 1400 matches none, so the
            // last slot becomes current with no next.
            for (int i = 0; i < timeLen; i++) {
                ScheduleBean scheduleBean = scheduleBeanList.get(i);
                // 如果现在的时间小于当前的天的计划的结束时间的
                if (currentTimeSecond < scheduleBean.getEndTime()) {
                    // 记录最后是从哪一段时间开始的计划
                    j = i;
                    // 那一个计划当前计划
                    scheduleBeans[0] = scheduleBean;
                    //如果还有下一个计划
                    if (i < scheduleBeanList.size() - 1) {
                        scheduleBeans[1] = scheduleBeanList.get(i + 1);
                        // The following slot is flagged lastSchedule when it is the day's final
                        // entry.
                        if (i + 1 == scheduleBeanList.size() - 1) {
                            // 获取当前时段的最后时段
                            scheduleBeans[1].lastSchedule = true;
                        }
                        // Before the first slot starts (for example, time 300 with a first slot of
                        // 360–480), the first slot is reported as next. The check after the loop
                        // then clears the current entry, giving {null, first}.
                        if (i == 0 && scheduleBean.getStartTime() > currentTimeSecond) {
                            //找到下一个计划
                            scheduleBeans[1] = scheduleBean;
                        }

                    } else {
                        // A matched final slot has no successor.
                        scheduleBeans[1] = null;
                    }
                    break;
                }
            }
            // Once the time is past every slot's end, the day's last slot stays current.
            if (timeLen > 0 && scheduleBeans[0] == null) {
                // current schedule is last
                scheduleBeans[0] = scheduleBeanList.get(scheduleBeanList.size() - 1);
            }
            // j is still 0 when the match was at index 0 or nothing matched; a current slot that
            // has not started yet is cleared here.
            if (j == 0 && scheduleBeans[0] != null && scheduleBeans[0].getStartTime() > currentTimeSecond) {
                scheduleBeans[0] = null;
            }
        }
        return scheduleBeans;
    }


    /**
     * 切换工作模式
     *
     * @param mode                 模式
     * @param last_work_mode_value 上一次模式的温度
     */
    public void switchWorkMode(int mode, int last_work_mode_value) {

        // The req code tells onSuccessful which mode the reply confirms. Mode 7 is sent as mode 4
        // with req 205, 4 with req 204 and 5 with req 202; any other mode keeps req 200.
        int req = 200;
        // A mode switch replaces any pending temperature change, so refreshes may move the picker
        // again.
        isModifyTemp = false;
        switch (mode) {
            case 7:
                mode = 4;
                req = 205;
                break;
            case 4:
                req = 204;
                break;
            case 5:
                req = 202;
                break;

        }
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("work_mode", mode + "");
        // The device id comes from the host activity's bean, not from this fragment's field.
        map.put("device_id", heatFragmentActivity.thermostatBean.getDevice_id());
        if (null != heatFragmentActivity)
            heatFragmentActivity.showAVLoading();
        if (thermostatBean != null) {
            try {
                // The old mode and the picker's value are captured before the request so a
                // successful reply can store them as that mode's temperature. If the picker text
                // does not parse, the exception is logged and lastTemp keeps its previous value.
                lastWorkMode = thermostatBean.getWork_mode();//最后work mode
                currentSetTemp = last_work_mode_value;
                lastTemp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // current_temprature carries the new mode's temperature in tenths (for example, 200 for
        // 20.0°), and duration is 0 because no boost is requested.
        map.put("current_temprature", last_work_mode_value + "");
        map.put("duration", "0");
        LogUtil.i("getPreferences", "current_temprature  :" + last_work_mode_value);
        networkHelp.requestNet("https://thermo.example/centro/setThermostatWorkMode", map, this, BaseMessage.class, req, true, "");
    }

    //网络请求切换工作模式，切换温度
    public void switchWorkMode(String mode, int last_work_mode_value) {

        if (thermostatBean.isDisinfect() && "24".equals(thermostatBean.getDevice_type())) {//杀菌模式温度60
            last_work_mode_value = 600;
        }
        // Sends the mode code as given, with req 1501. No case in onSuccessful, onNotData or
        // onError matches that code, so the reply only runs their shared steps: dismissing the
        // loading indicator when flagged and, on error, setting the host bean's error code to 100.
        isModifyTemp = false;
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("work_mode", mode);
        map.put("device_id", heatFragmentActivity.thermostatBean.getDevice_id());
        if (null != heatFragmentActivity)
            heatFragmentActivity.showAVLoading();
        LogUtil.i("getPreferences", "switchWorkMode  :" + last_work_mode_value);
        if (thermostatBean != null) {
            try {
                lastWorkMode = thermostatBean.getWork_mode();//最后work mode
                currentSetTemp = last_work_mode_value;
                lastTemp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        map.put("current_temprature", last_work_mode_value + "");
        map.put("duration", "0");
        LogUtil.i("getPreferences", "current_temprature  :" + last_work_mode_value);
        Map<String, String> tag = new HashMap<>();
        tag.put("workmode", mode);
        tag.put("modiry_temp", last_work_mode_value + "");
        tag.put("modiry_temp", lastTemp + "");
        networkHelp.requestNet("https://thermo.example/centro/setThermostatWorkMode", map, this, BaseMessage.class, 1501, true, tag);
    }

    /**
     * Sends a temperature for a mode and keeps both in fields so the reply handlers can store and
     * report them. The caller picks req: 401 from the wheel and preset taps, 406 when the boost
     * dialog starts a boost, 407 when it ends one.
     */
    public void modifyTemperature(int modifyTemperature, int req, String modifyMode, boolean showAVLoading, int advantime) {//修改温度
        // Marks a change in flight so refreshes leave the picker alone until a reply clears the
        // flag.
        isModifyTemp = true;
        this.modifyTemperature = modifyTemperature;
        this.modifyMode = modifyMode;
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("work_mode", modifyMode + "");
        map.put("device_id", heatFragmentActivity.thermostatBean.getDevice_id());
        if (null != heatFragmentActivity)
            heatFragmentActivity.showAVLoading();
        map.put("current_temprature", modifyTemperature + "");
        // Boost modes need a duration. It is the dialog's hours × 60 when given (2 hours gives
        // 120); otherwise it is the time left on the running boost, computed the same way as the
        // countdown in resetPageData.
        if (DeviceType.isBoost(thermostatBean, modifyMode)) {
            if (advantime > 0) {
                map.put("duration", advantime + "");
            } else {
                long boostDuration = thermostatBean.getBoost_duration();
                Date currentDeviceDate = DateUtil.getDeviceTime(thermostatBean.getDeviceTime());
                Date boostDeviceDate = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(boostDeviceDate);
                calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + (int) (boostDuration / 60));
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + (int) (boostDuration % 60));
                calendar.set(Calendar.SECOND, currentDeviceDate.getSeconds());
                long boostDiffer = DateUtil.getDifferWeenMinute(new Date(calendar.getTimeInMillis()), currentDeviceDate);
                map.put("duration", boostDiffer + "");
            }

        } else {
            // Non-boost modes send duration 0.
            map.put("duration", "0");
        }
        networkHelp.requestNet("https://thermo.example/centro/setThermostatWorkMode", map, this, BaseMessage.class, req, true, "");
    }


    /**
     * The mode button the device state last checked. A tap checks its button before onClick runs,
     * so onClick compares with this, not with the button's own state.
     */
    RadioButton shownModeRb;

    /**
     * 设置radiobutton为选中状态
     *
     * @param schedule
     * @param manual
     * @param off
     */
    public void setWordModeRadioButtonsState(boolean schedule, boolean manual, boolean off) {
        // The first true flag wins, in the order Schedule, Manual, Off. All false leaves
        // shownModeRb null, so no Manual or Off tap is then treated as a repeat.
        shownModeRb = schedule ? mScheduleRb : manual ? mManualRb : off ? mOffRb : null;
        mScheduleRb.setChecked(schedule);
        mManualRb.setChecked(manual);
        mOffRb.setChecked(off);
    }

    @Override
    public void onSuccessful(Object baseDto, int req, boolean showAVLoading, Object tag) {
        // Replies are ignored when no host is set; otherwise the loading indicator is dismissed
        // when the request asked for one.
        if (null != heatFragmentActivity) {
            if (showAVLoading)
                heatFragmentActivity.dismissAVLoading();
            BaseMessage message = ((BaseMessage) baseDto);
            switch (req) {
                // 200 is the schedule switch. On success the bean's mode becomes "1", the page is
                // redrawn from the host activity's bean and schedule, and the old mode's
                // temperature is stored.
                case 200:
                    if (message.isStatus()) {
                        heatFragmentActivity.showToast(R.string.switch_schedule_successfully);
                        setWordModeRadioButtonsState(true, false, false);
                        thermostatBean.setWork_mode("1");
                        if (null != heatFragmentActivity)
                            resetPageData(heatFragmentActivity.thermostatBean, heatFragmentActivity.scheduleDayBeens);
                        // Stores lastTemp under lastWorkMode, both captured by switchWorkMode
                        // before the request.
                        PreferencesUtil.setPreferences(getActivity(), lastWorkMode, lastTemp);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                // 202 is the manual switch. The bean takes mode "5" and the requested temperature,
                // and the picker moves to it; for example, 215 shows 21.5.
                case 202:
                    if (message.isStatus()) {
                        thermostatBean.setWork_mode("5");
                        setWordModeRadioButtonsState(false, true, false);
                        thermostatBean.setCurrent_temprature(currentSetTemp);
                        reSetTempPicker(String.valueOf(currentSetTemp / 10d));
                        thermostatBean.setCurrent_temprature(currentSetTemp);
                        heatFragmentActivity.showToast(R.string.switch_manual_successfully);
                        PreferencesUtil.setPreferences(getActivity(), lastWorkMode, lastTemp);
                        if (null != heatFragmentActivity)
                            resetPageData(heatFragmentActivity.thermostatBean, heatFragmentActivity.scheduleDayBeens);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    }
                    break;

                // 204 (switch to Off) and 205 (boost cancelled into Off) share the same handling;
                // only the toast differs.
                case 204:
                case 205:
                    if (message.isStatus()) {
                        thermostatBean.setWork_mode("4");
                        setWordModeRadioButtonsState(false, false, true);
                        if (req == 204)
                            heatFragmentActivity.showToast(R.string.switch_off_successfully);
                        else
                            heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                        PreferencesUtil.setPreferences(getActivity(), lastWorkMode, lastTemp);
                        if (null != heatFragmentActivity)
                            resetPageData(heatFragmentActivity.thermostatBean, heatFragmentActivity.scheduleDayBeens);
                    } else {
                        if (req == 204)
                            heatFragmentActivity.showToast(R.string.switch_off_fail);
                        else
                            heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;
                // 401 is a plain temperature change. On success the value is stored under its mode
                // code, the same kind of key the mode buttons read stored temperatures from, and
                // copied into the bean.
                case 401:
                    isModifyTemp = false;
                    if (message.isStatus()) {
                        PreferencesUtil.setPreferences(getActivity(), modifyMode, modifyTemperature);
                        if (DeviceType.isBoost(thermostatBean, modifyMode))
                            heatFragmentActivity.showToast(R.string.update_boost_successfully);
                        else
                            heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                        thermostatBean.setCurrent_temprature(modifyTemperature);
                    } else {
                        if (DeviceType.isBoost(thermostatBean, modifyMode))
                            heatFragmentActivity.showToast(R.string.update_boost_fail);
                        else
                            heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                // 402 updates the bean's temperature on success without touching preferences.
                case 402:
                    isModifyTemp = false;
                    if (message.isStatus()) {
                        thermostatBean.setCurrent_temprature(modifyTemperature);
                        heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                // 406 confirms a started boost. The preferences write reuses lastWorkMode and
                // lastTemp, which only switchWorkMode sets.
                case 406:
                    isModifyTemp = false;
                    if (message.isStatus()) {
                        heatFragmentActivity.showToast(R.string.open_boost_successfully);
                        PreferencesUtil.setPreferences(getActivity(), lastWorkMode, lastTemp);
                    } else {
                        heatFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                // 407 only shows whether ending the boost worked.
                case 407:
                    isModifyTemp = false;
                    if (message.isStatus())
                        heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    else
                        heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;

            }
        }
    }

    @Override
    public void onNotData(int req, boolean showAVLoading, Object returnData) {
        if (null != heatFragmentActivity) {
            if (showAVLoading)
                heatFragmentActivity.dismissAVLoading();
            switch (req) {
                case 200:
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 202:
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 204:
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case 401:
                case 402:
                    isModifyTemp = false;
                    if (DeviceType.isBoost(thermostatBean, modifyMode))
                        heatFragmentActivity.showToast(R.string.update_boost_fail);
                    else
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 406:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 205:
                case 407:
                    isModifyTemp = false;
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
            }
        }
    }

    @Override
    public void onError(int what, String message, int req, boolean showAVLoading, Object tag) {
        if (null != heatFragmentActivity) {
            // Network errors first set the host bean's error code to 100, then show the failure
            // toast for the req.
            heatFragmentActivity.thermostatBean.setError_code(100);
            if (showAVLoading)
                heatFragmentActivity.dismissAVLoading();
            switch (req) {
                case 200:
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 202:
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 204:
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case 401:
                case 402:
                    // A failed temperature change rolls the picker back to the device value:
                    // autoTemp in mode "0", otherwise the current temperature (for example, 200
                    // shows 20.0).
                    if (thermostatBean.getWork_mode().equals("0")) {
                        reSetTempPicker(String.valueOf(thermostatBean.getAutoTemp() / 10d));
                    } else {
                        reSetTempPicker(String.valueOf(thermostatBean.getCurrent_temprature() / 10d));
                    }
                    if (DeviceType.isBoost(thermostatBean, modifyMode))
                        heatFragmentActivity.showToast(R.string.update_boost_fail);
                    else {
                        heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    }
                    break;
                case 406:
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 205:
                case 407:
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
            }
        }
    }


    @Override
    public void onPositiveButton(int hour, int temp) {
        // For type "24": Schedule checked gives "4", Off gives "5", Manual keeps "7", and no
        // button checked gives "4".
        if (thermostatBean.getDevice_type().equals("24")) {
            String mode = "7";
            if (!mScheduleRb.isChecked()) {
                if (mOffRb.isChecked()) {
                    mode = "5";
                } else if (!mManualRb.isChecked()) {
                    mode = "4";
                }
            } else {
                mode = "4";
            }
            modifyTemperature(temp, 406, mode, true, hour * 60);
            return;
        }

        // For other types: Manual gives "9", Off keeps "7", and Schedule or no button gives "8"
        // when the device is in holiday mode, otherwise "3".
        String mode = "7";
        if (mManualRb.isChecked()) {
            mode = "9";
        } else if (!mOffRb.isChecked()) {
            if (DeviceType.DeviceThermostat.isHoliday(thermostatBean.getWork_mode())) {
                mode = "8";
            } else {
                mode = "3";
            }
        }
        modifyTemperature(temp, 406, mode, true, hour * 60);
    }

    @Override
    public void onNeutralButton(int hour, int temp) {
        if (this.thermostatBean.getDevice_type().equals("24")) {
            neutralBoost(hour, temp);
            return;
        }
        if (DeviceType.isBoost(thermostatBean, thermostatBean.getWork_mode())) {
            String mode = "1";
            try {
                // Manual resumes mode "5" with the temperature stored under "5", falling back to
                // the dialog's value.
                if (mManualRb.isChecked()) {//boost中点boost-----manual模式
                    mode = "5";
                    temp = (int) PreferencesUtil.getPreferences(getActivity(), "5", temp);
                } else if (mOffRb.isChecked()) {//boost中点boost-----off模式
                    // Off is restored through switchWorkMode(7, …), which sends mode 4 with req
                    // 205, using the temperature stored under "4" or else 200.
                    switchWorkMode(7, thermostatBean != null
                            ? (Integer) PreferencesUtil.getPreferences(getActivity(), "4", 200) : 200);
                    return;
                } else {//boost中点boost 带着老温度---schedule
                    // Schedule resumes as mode "-1" with the temperature stored under "0". A
                    // failing read is logged and the dialog's temp is kept.
                    mode = "-1";
                    temp = (int) PreferencesUtil.getPreferences(getActivity(), "0", temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply arrives as req 407.
            modifyTemperature(temp, 407, mode, false, hour * 60);
        }

    }


    public void neutralBoost(int hour, int temp) {
        // Only modes "4", "5" and "7" count as a running boost here. Schedule (or no button
        // checked) returns to "0", Off to "1" and Manual to "3".
        if (thermostatBean != null && (thermostatBean.getWork_mode().equals("4") || thermostatBean.getWork_mode().equals("5") || thermostatBean.getWork_mode().equals("7"))) {
            String mode = "0";
            if (!mScheduleRb.isChecked()) {
                if (mOffRb.isChecked()) {
                    mode = "1";
                } else if (mManualRb.isChecked()) {
                    mode = "3";
                }
            }
            modifyTemperature(temp, 407, mode, false, hour * 60);
        }
    }

    /**
     * Redraws the page for device type "24". It stores the bean, shows and colours the inside
     * temperature, and resets both animated panels. dispatchWordMode then sets the mode buttons
     * and status, after which special states (sterilise, high-temperature protection, sensor
     * fault) overwrite the status lines.
     */
    public void resetPageData24(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> scheduleDayBeens) {

        if (thermostatBean == null) {
            return;
        }
        if (checkableImageView != null) {

            this.thermostatBean = thermostatBean;
            if ("0".equals(thermostatBean.getTh_work())) {
                checkableImageView.setChecked(false);
            } else {
                checkableImageView.setChecked(true);
            }
            mInsideTempTv.setText(thermostatBean.getInside_temparature() / 10d + "°");
            // Type "24" uses the 25–65 range, so 45.0° lands at position (450 − 250) / 5 = 40 of
            // 81 before scaling onto the palette.
            mInsideTempTv.setTextColor(Color.parseColor(mTempColorArray[parsValue(thermostatBean.getInside_temparature() / 10d)]));
            nextScheduleTempTv.setVisibility(View.GONE);
            nextTempRl.setVisibility(View.GONE);

            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
            advAnim.setVisibility(View.GONE);
            advAnim.clearAnimation();

            // Same guard as in resetPageData, split so the log shows which condition kept the
            // picker in place.
            if (handler.hasMessages(what_wheel_plus_minus)) {
                LogUtil.i("isModifyTemp", "what_wheel_plus_minus" + isModifyTemp);
            } else if (isModifyTemp) {
                //不设置背景
                LogUtil.i("isModifyTemp", isModifyTemp + "");
            } else {
                reSetTempPicker(String.valueOf(thermostatBean.getCurrent_temprature() / 10d));
            }
            // Everything is enabled first so dispatchWordMode and the overlays below can lock it
            // again.
            setTempView(true);
            dispatchWordMode(thermostatBean.getWork_mode(), true, scheduleDayBeens);
            if (thermostatBean.isDisinfect() && "24".equals(thermostatBean.getDevice_type())) {//杀菌模式
                // Status texts longer than two characters get a separating space. Removing any
                // earlier "Sterilize" before appending keeps repeated refreshes from stacking it:
                // "Adv auto" becomes "Adv auto Sterilize", and an empty status becomes
                // "Sterilize".
                String str = heatScheduleTv.getText().toString().trim();
                if (str.length() > 2) {
                    str = str + " ";
                }
                nextTempRl.setVisibility(View.GONE);
                str = str.replace("Sterilize", "") + "Sterilize";
                heatScheduleTv.setText(str);
                // While sterilising, the picker is pinned at 60.0 and locked, and the presets are
                // disabled.
                reSetTempPicker("60.0");
                mTempPicker.setTouchEnable(false);
                setTempView(false);
                // Compares against the literal "Active", so the line is cleared only when it shows
                // exactly that text.
                if (nextScheduleTv.getText().toString().equals("Active")) {
                    nextScheduleTv.setText("");
                }
            }

            // High-temperature protection replaces the status. Holiday and then sensor fault may
            // overwrite the second line, with sensor fault last so it wins.
            if (thermostatBean.isHighTemperatureProtection()) {//高温防护
                heatScheduleTv.setText("HighTmepProte");
                if (nextScheduleTv.getText().toString().equals("Active")) {
                    nextScheduleTv.setText("");
                }

                if (thermostatBean.isHolidayMode()) {
                    nextScheduleTv.setText(R.string.control_holiday_mode);
                }
                if (thermostatBean.isSensorFault()) {

                    nextScheduleTv.setText("SensorFault");
                }
            } else if (thermostatBean.isSensorFault()) {
                // Without protection, a sensor fault takes over the status line itself.
                heatScheduleTv.setText("SensorFault");
                if (nextScheduleTv.getText().toString().equals("Active")) {
                    nextScheduleTv.setText("");
                }

                if (thermostatBean.isHolidayMode()) {
                    nextScheduleTv.setText(R.string.control_holiday_mode);
                }
            }
        }


    }


    /**
     * Rebuilds the picker's labels in half-degree steps and selects s. Type "23" (5–35) gets (35 −
     * 5) × 2 + 1 = 61 labels; other types (25–65) get 81.
     */
    public void reSetTempPicker(String s) {

        int startTemp;
        int endTemp;
        if (thermostatBean != null && "23".equals(thermostatBean.getDevice_type())) {
            startTemp = 5;
            endTemp = 35;
        } else {
            startTemp = 25;
            endTemp = 65;
        }
        String data[];
        int length = (endTemp - startTemp) * 2 + 1;
        data = new String[length];

        for (int i = 0; i < length; i++) {
            // Even positions hold whole degrees as integer text and odd ones halves as float text:
            // for start 5, i = 0 gives "5", i = 1 gives "5.5", i = 2 gives "6" and i = 60 gives
            // "35".
            if (i % 2 == 0) {
                data[i] = String.valueOf((int) (i * 0.5f) + startTemp);
            } else {
                data[i] = String.valueOf(startTemp + i * 0.5f);
            }
        }
        // The picker receives the start, the labels, step 0.5 and the count so it can map between
        // positions and values.
        mTempPicker.setData_new(s, startTemp, data, 0.5f, length);
    }


    /**
     * Maps a type "24" work mode code onto the mode buttons, the boost and adv panels and the
     * status lines. Codes "0", "C", "4" and "8" check Schedule; "2" and "A" check Manual; "1", "5"
     * and "9" check Off; other codes get only the reset at the top. showBg controls whether the
     * status text and countdown are written, and any exception is logged, leaving the page as far
     * as it got.
     */
    public void dispatchWordMode(String work_mode, boolean showBg, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        try {
            // Each call starts from a neutral state: blank status, usable picker, and an orange,
            // clickable boost panel.
            heatScheduleTv.setText("");
            mTempPicker.setTouchEnable(true);
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_dark_orange));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
            setViewEnabled(mBoostRl, true);

            if ("0".equals(work_mode) || "C".equals(work_mode) || "4".equals(work_mode) || "8".equals(work_mode)) {
                setWordModeRadioButtonsState(true, false, false);
                // Adv states: 0 is available (blue, clickable), 1 is running (red with animation),
                // 2 is unavailable (black, not clickable).
                setAdvStatu(0);
                // Mode "8" makes both boost and adv unavailable and paints the boost panel black.
                if ("8".equals(work_mode)) {
                    setViewEnabled(mBoostRl, false);
                    setAdvStatu(2);
                    mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                }
                if (showBg) {
                    // Modes "4" and "5" show the boost countdown, "0" and "C" show the next
                    // schedule slot, and the holiday-labelled codes "8", "A" and "9" lock the
                    // picker.
                    if ("4".equals(work_mode)) {
                        startBoost(scheduleDayBeens);
                    } else if ("0".equals(work_mode)) {
                        getNextSchedulItem(work_mode, scheduleDayBeens);
                    } else if ("C".equals(work_mode)) {
                        setAdvStatu(1);
                        heatScheduleTv.setText("Adv auto");
                        nextScheduleTv.setText(R.string.control_active);
                        getNextSchedulItem(work_mode, scheduleDayBeens);
                    } else if ("8".equals(work_mode)) {
                        heatScheduleTv.setText(R.string.control_holiday_mode);
                        nextScheduleTv.setText(R.string.control_active);
                        setTempView(false);
                    }
                }
            } else if ("2".equals(work_mode) || "A".equals(work_mode)) {
                // The Manual-side codes leave neither boost nor adv available.
                setAdvStatu(2);
                setViewEnabled(mBoostRl, false);
                setWordModeRadioButtonsState(false, true, false);
                mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                if ("A".equals(work_mode)) {
                    heatScheduleTv.setText(R.string.control_holiday_mode);
                    nextScheduleTv.setText(R.string.control_active);
                    nextScheduleTv.setText(R.string.control_active);
                    setTempView(false);
                } else {
                    nextScheduleTv.setText("");
                    nextScheduleTv.setText(" Always ON");
                }
            } else if ("1".equals(work_mode) || "5".equals(work_mode) || "9".equals(work_mode)) {
                setAdvStatu(2);
                if ("9".equals(work_mode)) {
                    setViewEnabled(mBoostRl, false);
                    mBoostTv.setTextColor(getResources().getColor(R.color.heise));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.heise));
                }
                // The Off-side codes check Off; mode "1" shows "Always OFF" and locks the picker.
                setWordModeRadioButtonsState(false, false, true);
                heatScheduleTv.setText("");
                nextScheduleTv.setText("");
                if (showBg) {
                    if ("5".equals(work_mode)) {
                        startBoost(scheduleDayBeens);
                    } else if ("9".equals(work_mode)) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setAdvStatu(int status) {
        // Values other than 0, 1 and 2 change nothing. States 0 and 2 do not stop the adv
        // animation; resetPageData24 hides it before dispatching.
        if (status == 0) {
            mAdvTv.setText(R.string.control_boost_off);
            mAdvTv.setTextColor(getResources().getColor(R.color.blue));
            mAdvRl.setBackgroundColor(getResources().getColor(R.color.blue));
            mAdvRl.setClickable(true);
        } else if (status == 1) {
            mAdvTv.setText(R.string.control_boost_on);
            mAdvTv.setTextColor(getResources().getColor(R.color.red));
            mAdvRl.setBackgroundColor(getResources().getColor(R.color.red));
            advAnim.setVisibility(View.VISIBLE);
            advAnim.startAnimation(mAnination);
            mAdvRl.setClickable(true);
        } else if (status == 2) {
            mAdvTv.setText(R.string.control_boost_off);
            mAdvTv.setTextColor(getResources().getColor(R.color.heise));
            mAdvRl.setBackgroundColor(getResources().getColor(R.color.heise));
            mAdvRl.setClickable(false);
        }
    }

    /**
     * Shows the running boost for type "24". It starts the animation and writes the remaining
     * time: first as boost end minus device now, then, when Schedule is checked, as boost_duration
     * reduced by the time the boost overlapped odd-indexed slots of today's schedule.
     */
    public void startBoost(ArrayList<ScheduleDayBean> scheduleDayBeens) {
        boostAnim.setVisibility(View.VISIBLE);
        boostAnim.startAnimation(mAnination);
        String minute;
        String second;
        heatScheduleTv.setText(R.string.control_boost_active);
        String timeStr = getString(R.string.control_remain);
        long boostDuration = thermostatBean.getBoost_duration();
        Date boostDate = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
        Date currentDeviceTime = DateUtil.getDeviceTime(thermostatBean.getDeviceTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(boostDate);
        // Same lenient Calendar arithmetic as in resetPageData: duration / 60 hours and duration %
        // 60 minutes are added to the boost start.
        calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + (int) (boostDuration / 60));
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + (int) (boostDuration % 60));
        calendar.set(Calendar.SECOND, currentDeviceTime.getSeconds());
        differ = DateUtil.getDifferWeenMinute(new Date(calendar.getTimeInMillis()), currentDeviceTime);

        List<ScheduleBean> scheduleBeens;
        // A getWeek value of 1 maps to index 6, and values 2–7 map to 0–5 (for example, 2 gives
        // 0).
        int currentIndex = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        if (currentIndex == 1) {
            currentIndex = 6;
        } else {
            currentIndex = currentIndex - 2;
        }


        // Program mode "1" uses two groups, with indices below 5 using group 0 and the rest group
        // 1. Mode "2" uses a single group. Any other mode uses one group per day.
        if ("1".equals(thermostatBean.getProgram_mode())) {
            if (currentIndex < 5) {//周日10
                currentIndex = 0;
            } else {
                currentIndex = 1;
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            //周一周日 1
            currentIndex = 0;
        }
        // Requires the schedule list and the chosen group to exist; an exception here is caught in
        // dispatchWordMode.
        scheduleBeens = scheduleDayBeens.get(currentIndex).getScheduleBeens();
        List<ScheduleBean> scheduleBeans = new ArrayList<>();
        for (int i = 0; i < scheduleBeens.size(); i++) {
            ScheduleBean temp = scheduleBeens.get(i);
            // Entries starting at 2880 or later are left out of the walk.
            if (temp.getStartTime() < 2880) {
                scheduleBeans.add(temp);
            }
        }
        scheduleBeens = scheduleBeans;


        // c starts at device now with hour and minute zeroed and seconds kept, so each slot below
        // is placed on the device's current day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long currentDeviceTimeMillis = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        Date cDate = null;
        Date nCDate = null;
        Date cDeviceTimeDate = new Date(currentDeviceTimeMillis);
        if (mScheduleRb.isChecked()) {
            for (int i = 0; i < scheduleBeens.size(); i++) {
                ScheduleBean scheduleBean = scheduleBeens.get(i);
                c.set(Calendar.HOUR_OF_DAY, scheduleBean.getEndTime() / 60);
                c.set(Calendar.MINUTE, scheduleBean.getEndTime() % 60);
                cDate = new Date(c.getTimeInMillis());
                c.set(Calendar.HOUR_OF_DAY, scheduleBean.getStartTime() / 60);
                c.set(Calendar.MINUTE, scheduleBean.getStartTime() % 60);
                nCDate = new Date(c.getTimeInMillis());

                // Slots are visited in order until one starts after device now.
                if (DateUtil.getDifferWeenMinute(nCDate, cDeviceTimeDate) > 0) {
                    // 该时段还未开始，结束遍历
                    break;
                }
                // For a slot ending after the boost started, odd-indexed slots have their overlap
                // with the boost deducted, from the later of slot start and boost start to the
                // earlier of slot end and now. For example, a boost started at 07:00 with slot 1
                // at 08:00–12:00 and now at 09:00 deducts the 08:00–09:00 span.
                if (DateUtil.getDifferWeenMinute(cDate, boostDate) > 0) {
                    if ((i % 2 == 0 ? false : true)) {
                        Date begin = nCDate;
                        if (DateUtil.getDifferWeenMinute(begin, boostDate) <= 0) {
                            begin = boostDate;
                        }
                        Date end = cDate;
                        if (DateUtil.getDifferWeenMinute(end, cDeviceTimeDate) > 0) {
                            end = cDeviceTimeDate;
                        }
                        // 扣除该时段内已经过的boost时间
                        boostDuration -= DateUtil.getDifferWeenMinute(end, begin);
                    }
                    // differ becomes the adjusted duration for every slot ending after the boost
                    // start, even-indexed slots included.
                    differ = boostDuration;
                }
            }
        }

        // Negative or over-long results become zero, as in resetPageData.
        if (differ > boostDuration || differ < 0) {
            differ = 0;
        }

        int differMinute = (int) (differ / 60);
        int differSecond = (int) (differ % 60);
        minute = String.format("%02d", differMinute);
        second = String.format("%02d", differSecond);
        String value = minute + ":" + second;
        timeStr = String.format(timeStr, value);
        nextScheduleTv.setText(timeStr);
        mBoostTv.setText(R.string.control_boost_on);
        mBoostTv.setTextColor(getResources().getColor(R.color.red));
        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
    }


    /**
     * Writes the schedule status for the next slot. It converts device time to minutes since
     * midnight, picks today's and the next schedule group from the program mode, finds the first
     * slot starting after now and hands it to initAotoSchdule. Modes "3" and "F" instead show a
     * fixed on-range. Group counts that do not match the program mode leave the texts unchanged.
     */
    public void getNextSchedulItem(String work_mode, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        if (scheduleDayBeens == null) {
            return;
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long currentDeviceTime = calendar.getTimeInMillis();
        // Only hour and minute are zeroed, so seconds and milliseconds cancel in the subtraction:
        // device time 14:10:30 gives 14 × 60 + 10 = 850.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long currentDayStartTime = calendar.getTimeInMillis();
        // The cast applies to the millisecond difference, which stays under a day and so fits an
        // int, before the division by 60000.
        int currentCurrentTimeMinute = (int) (currentDeviceTime - currentDayStartTime) / (60 * 1000);

        List<ScheduleBean> scheduleBeens;
        int currentIndex = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        if (currentIndex == 1) {
            currentIndex = 6;
        } else {
            currentIndex = currentIndex - 2;
        }
        int dayIndex;
        int nextIndex;
        boolean isNextDay = false;
        // Program mode "0" needs 7 groups, with the next day wrapping from index 6 to 0.
        if ("0".equals(thermostatBean.getProgram_mode())) {
            //一天一组
            if (scheduleDayBeens.size() != 7) {
                return;
            }
            dayIndex = currentIndex;
            nextIndex = currentIndex + 1;
            if (nextIndex > 6) {
                nextIndex = 0;
            }
        } else if ("1".equals(thermostatBean.getProgram_mode())) {
            //工作日、周末两组
            if (scheduleDayBeens.size() != 2) {
                return;
            }
            // Program mode "1" needs a weekday group 0 and a weekend group 1. isNextDay is set
            // when tomorrow uses the same group, which is for indices 0–3 and 5.
            if (currentIndex < 5) {
                dayIndex = 0;
                nextIndex = 1;
                if (currentIndex < 4) {
                    isNextDay = true;
                }
            } else {
                dayIndex = 1;
                nextIndex = 0;
                if (currentIndex < 6) {
                    isNextDay = true;
                }
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            //周一周日
            if (scheduleDayBeens.size() != 1) {
                return;
            }
            // Program mode "2" needs exactly one group, used for every day.
            dayIndex = 0;
            nextIndex = 0;
        } else {
            return;
        }
        scheduleBeens = ScheduleBean.depCopy(scheduleDayBeens.get(dayIndex).getScheduleBeens());
        List<ScheduleBean> scheduleBeans = new ArrayList<>();
        for (int i = 0; i < scheduleBeens.size(); i++) {
            ScheduleBean temp = scheduleBeens.get(i);
            // As in startBoost, entries starting at 2880 or later are skipped; scheduleBeens keeps
            // the unfiltered list for the end-time check below.
            if (temp.getStartTime() < 2880) {
                scheduleBeans.add(temp);
            }
        }
        String nextTxt = getString(R.string.schedule_next);

        // on and off are placeholders until mode "3" or "F" fills them.
        int on = 1;
        int off = 2;

        //找当前的开始 开启 关闭
        String value = "";

        boolean isFind = false;
        int i = 0;
        int len = scheduleBeans.size();
        ScheduleBean temp = null;
        // Finds the first slot starting after now; with starts of 360, 480 and 1020 and now at
        // 850, the loop stops at i = 2. With no match, isFind stays false and i equals len.
        for (; i < len; i++) {
            temp = scheduleBeans.get(i);
            if (currentCurrentTimeMinute < temp.getStartTime()) {
                // When that slot is the day's last, its end is adjusted. With isNextDay it ends at
                // the first slot's start (for example, 360). Otherwise an end of 2800 or more is
                // replaced by the unfiltered list's last end, if that is below 2800.
                if (i == len - 1) {//修正当天最后一个时段的终止时间
                    if (isNextDay) {
                        temp.setEndTime(scheduleBeans.get(0).getStartTime());
                    } else if (temp.getEndTime() >= 2800
                            && scheduleBeens.get(scheduleBeens.size() - 1).getEndTime() < 2800) {
                        temp.setEndTime(scheduleBeens.get(scheduleBeens.size() - 1).getEndTime());
                    }
                }
                isFind = true;
                break;
            }
        }


        // Modes "3" and "F" show a fixed range from the first slot's start to the last slot's
        // start. Any mode other than these and "0" or "C" returns with the texts untouched.
        if (!("0".equals(work_mode) || "C".equals(work_mode))) {
            if ("3".equals(work_mode) || "F".equals(work_mode)) {
                on = scheduleBeans.get(0).getStartTime();
                off = scheduleBeans.get(scheduleBeans.size() - 1).getStartTime();
                value = "On " + DateUtil.intToTime(on) + " - " + DateUtil.intToTime(off);
            } else {
                return;
            }
            heatScheduleTv.setText("");
            nextScheduleTv.setText(value);
            // Mode "3" locks the picker outside that range and "F" inside it; with a range of
            // 360–1320 and now at 850, "3" stays usable while "F" is locked.
            if ("3".equals(work_mode)) {
                if (!(currentCurrentTimeMinute > on && currentCurrentTimeMinute < off)) {
                    setTempView(false);
                }
            } else {
                if (currentCurrentTimeMinute > on && currentCurrentTimeMinute < off) {
                    setTempView(false);
                }
            }
        } else {
            List<ScheduleBean> list;
            // A next slot later today is shown with its own index, which drives the On/Off label.
            if (i < len && isFind) {
                initAotoSchdule(temp, i, work_mode, nextTxt, "");
            }
            if (!isFind) {
                //当天最后一次计划结束,拿下一天的第一个计划
                String nextDayValue = "";
                // With isNextDay, today's group is reused because tomorrow shares it; otherwise
                // the next group is read.
                if (isNextDay) {
                    list = ScheduleBean.depCopy(scheduleDayBeens.get(dayIndex).getScheduleBeens());
                } else {
                    list = ScheduleBean.depCopy(scheduleDayBeens.get(nextIndex).getScheduleBeens());
                }
                // A day label is added for per-day programs and, in program mode "1", from index 4
                // onward; program mode "2" never adds one.
                if ("1".equals(thermostatBean.getProgram_mode())) {
                    if (currentIndex >= 4) {
                        nextDayValue = DateUtil.getNextWeekStr(currentIndex + 1);
                    }
                } else if ("2".equals(thermostatBean.getProgram_mode())) {
                    //周一周日
                    nextDayValue = "";
                } else if ("0".equals(thermostatBean.getProgram_mode())) {
                    nextDayValue = DateUtil.getNextWeekStr(currentIndex + 1);
                }

                for (int j = 0; j < list.size(); j++) {
                    temp = list.get(j);
                    if (temp.getStartTime() < 2880) {
                        // When tomorrow uses a different group, a first slot ending at 2800 or
                        // later is cut off at the start of the next entry that starts below 2888.
                        if (!isNextDay && temp.getEndTime() >= 2800) {
                            for (int k = j + 1; k < list.size(); k++) {
                                ScheduleBean tempTemp = list.get(k);
                                if (tempTemp.getStartTime() < 2888) {
                                    temp.setEndTime(list.get(k).getStartTime());
                                    break;
                                }
                            }

                        }
                        // Index 0 is passed, so for non-"23" devices the label reads On.
                        initAotoSchdule(temp, 0, work_mode, nextTxt, nextDayValue);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Writes the next-slot text for one slot. For type "23" it shows start, end, target
     * temperature and a palette colour. For other types it shows an On/Off label from the index's
     * parity and may lock the picker.
     */
    public void initAotoSchdule(ScheduleBean temp, int i, String work_mode, String nextTxt, String nextDayValue) {

        if (temp == null) {
            return;
        }
        int on = 1;
        int off = 2;
        String value = "";
        if ("23".equals(thermostatBean.getDevice_type())) {

            on = temp.getStartTime();
            off = temp.getEndTime();
            // The times come from DateUtil.intToTime, and the day label is appended after the
            // formatted text.
            value = String.format(getString(R.string.schedule_next), DateUtil.intToTime(on) + "-" + DateUtil.intToTime
                    (off)) + nextDayValue; //Next:00：00-00:00
            nextTempRl.setVisibility(View.VISIBLE);
            nextScheduleTempTv.setVisibility(View.VISIBLE);
            heatScheduleTv.setText(R.string.control_heanting_schedlule);
            nextScheduleTv.setText(value);
            // The target temperature is in tenths (for example, 190 shows "19.0°") and is coloured
            // through parsValue.
            nextScheduleTempTv.setText(String.valueOf(temp.getTargetTemperature() / 10d) + "°");
            nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(temp.getTargetTemperature() / 10d)
            ]));

        } else {
            on = temp.getStartTime();
            off = temp.getEndTime();

            // Even indices read On and odd ones Off; for example, index 2 gives "On".
            String status = i % 2 == 0 ? "On" : "Off";

            value = String.format(nextTxt, status + " " + DateUtil.intToTime(on) + " - " + DateUtil.intToTime(off));

            heatScheduleTv.setText("");
            nextScheduleTv.setText(value);
            // Mode "0" locks the picker when the next slot's index is even; other modes, such as
            // "C", lock it when the index is odd.
            if ("0".equals(work_mode)) {
                if (i % 2 == 0) {
                    setTempView(false);
                }
            } else {
                if (i % 2 != 0) {
                    setTempView(false);
                }
            }
        }
    }

}
