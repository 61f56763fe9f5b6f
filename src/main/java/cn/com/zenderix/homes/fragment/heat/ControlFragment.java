/*
 * Drives a thermostat's heating control screen and sends the user's changes to a cloud service.
 * The screen has mode buttons, a temperature wheel, three preset temperatures, a boost panel and a
 * summary of the next schedule slot. resetPageData redraws everything from a fresh ThermostatBean
 * and optional schedule data, and the hosting HeatFragmentActivity supplies the credentials,
 * loading indicator, toasts and accessibility strings. Each change request stores its message id
 * and request code in modifyDeviceMsgIdMap. That entry is settled either by hanldDeviceReply as a
 * success or by the handler's 8-second timeout as a failure, and whichever comes first removes it.
 * Temperatures travel in tenths of a degree and are divided by 10 for display.
 */
package cn.com.zenderix.homes.fragment.heat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat.HeatFragmentActivity;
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
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;
import cn.com.zenderix.homes.utils.Utils;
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
 * 控制fragment
 */
public class ControlFragment extends BaseFragment implements NetworkReturnDataListener,
        BoostListener
{
    /**
     * Host activity, stored in onAttach. The token, user id, device id, loading indicator, toasts
     * and accessibility strings all come from here.
     */
    HeatFragmentActivity heatFragmentActivity;
    /**
     * TAG
     */
    private final String TAG = getClass().getName();

    /**
     * Set true when the wheel is moved or a boost is sent, and cleared only when a delayed wheel
     * send fires after the fragment has left the resumed state. While it is true, resetPageData's
     * general wheel reset is skipped so a device refresh does not overwrite the user's value.
     */
    public boolean isModifyTemp = false;
    /**
     * 温度颜色数组
     */
    String[] mTempColorArray;

    /**
     * Headline for the active mode, such as manual, off, boost, holiday or heating schedule;
     * onUpdateAccessibilityLabel attaches its spoken summary here.
     */
    @BindView(R.id.heat_life_tv)
    TextView heatScheduleTv;

    /**
     * Shows the next slot's time range or the remaining boost time. onUpdateAccessibilityLabel
     * parses this text back, so changing its format changes the spoken description too.
     */
    @BindView(R.id.heat_schedule_desc_tv)
    TextView nextScheduleTv;

    /**
     * Target temperature of the next schedule slot; onUpdateAccessibilityLabel reads the text
     * before the "°" sign as the next temperature.
     */
    @BindView(R.id.heat_schedule_temp_tv)
    TextView nextScheduleTempTv;

    /**
     * Boost indicator animation, loaded in onViewCreated, started while a boost is active and
     * cleared in every other state by resetPageData and notOnline.
     */
    private Animation mAnination;

    /**
     * 参数ARG
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * 时间ARG
     */
    private static final String HOUR = "HOUR";
    /**
     * 分钟ARG
     */
    private static final String MINUTE = "MINUTE";
    /**
     * 温度ARG
     */
    private static final String TEMPERATURE = "TEMPERATURE";
    /** the mTempPicker. */
    @BindView(R.id.mTempPicker)
    TempPicker mTempPicker;


    /** the mInsideTempTv. */
    @BindView(R.id.heat_inside_temp_tv)
    TextView mInsideTempTv;
    /** the mBoostTv. */
    @BindView(R.id.heat_boost_tv)
    TextView mBoostTv;

    /**
     * Title over the boost panel; hidden together with the panel for device type "10".
     */
    @BindView(R.id.heat_boost_title_tv)
    TextView mBoostTitleTv;

    /**
     * Background block tinted with the next slot's temperature colour; resetPageData hides it and
     * getCurrentSchuduleIndex shows it again only when a schedule slot is found.
     */
    @BindView(R.id.next_temperature_rl)
    RelativeLayout nextTempRl;


    /** the mTemperature7tv. */
    @BindView(R.id.control_temperature_7_tv)
    TextView mTemperature7tv;
    /** the mTemperature10tv. */
    @BindView(R.id.control_temperature_10_tv)
    TextView mTemperature10tv;

    /**
     * Away preset text. In this class the home preset is shown in mTemperature7tv, sleep in
     * mTemperature10tv and away in mTemperature20Tv, whatever the digits in the names suggest.
     */
    @BindView(R.id.control_temperature_20)
    TextView mTemperature20Tv;

    /** the mBoostRl. */
    @BindView(R.id.control_boost_rl)
    RelativeLayout mBoostRl;

    RelativeLayout mInsideTempRl;

    /**
     * Tapping this preset sends the bean's home temperature as the new target (request code 401);
     * the next two layouts do the same for sleep and away.
     */
    @BindView(R.id.control_temperature_7_rl)
    RelativeLayout mTemperature7rl;

    @BindView(R.id.control_temperature_10_rl)
    RelativeLayout mTemperature10rl;

    @BindView(R.id.control_temperature_20_rl)
    RelativeLayout mTemperature20rl;

    /**
     * The three mode buttons. resetPageData checks them through setWordModeRadioButtonsState,
     * which also records shownModeRb for onClick to compare against.
     */
    @BindView(R.id.schedule_rb)
    RadioButton mScheduleRb;

    @BindView(R.id.manual_rb)
    RadioButton mManualRb;

    @BindView(R.id.off_rb)
    RadioButton mOffRb;


    /**
     * Boost animation view; made visible and animated only in resetPageData's boost branch.
     */
    @BindView(R.id.boost_anim)
    ImageView boostAnim;

    /**
     * Heating-running indicator, checked whenever the bean's th_work is anything other than "0";
     * its checked state picks the wording of its content description.
     */
    @BindView(R.id.heating_run)
    CheckableImageView checkableImageView;

    private OptionsPickerView pvCustomOptions;
    private OptionsPickerView pvOptions;

    /**
     * edit
     **/
    public MyDialogFragment editNameDialog;


    /**
     * 控制对象
     */
    ThermostatBean thermostatBean;

    /**
     * Target temperature in degrees, from the bean's tenths in init. It is used as the
     * inside-temperature text only when no bean was found, and in that case it is still 0.
     */
    public double currentTemp;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super, so attaching to any host that is not a HeatFragmentActivity
        // throws ClassCastException at once.
        heatFragmentActivity = (HeatFragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * 实例化.
     *
     * @return
     */
    public static ControlFragment newInstance(ThermostatBean thermostatBean) {
        // Stores the bean under ARG_PARAM1 in the fragment arguments. init, however, reads the
        // bean from the host activity's intent extras under the same key.
        ControlFragment fragment = new ControlFragment();
        Bundle args = new Bundle();
        // The bean must be Parcelable to go into the Bundle; the key matches the one init looks
        // up.
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_heat_control,
                container, false);

        // All @BindView fields are null until this bind runs; resetPageData checks
        // checkableImageView for null so it does nothing before binding or after unbinding.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife unbinding clears the bound fields, which is why later callbacks such as
        // resetPageData must tolerate null views.
        unbinder.unbind();
    }


    /**
     * Maps a temperature in degrees to an index in mTempColorArray in half-degree steps starting
     * at 5°. For example, 21.0 gives (21.0-5)*2 = 32, and 21.3 gives 32.6, which is truncated to
     * 32. A value of 4.5 gives -1, which is clamped to 0, and indexes past the end are clamped to
     * the last colour. It needs mTempColorArray, so it can only be used after onViewCreated.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before init and resetPageData can run so the boost branch has an animation to
        // start.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();


        // The colour table must be loaded before init, because init colours the presets through
        // parsValue.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);

        // init fills the views from the intent's bean and wires the wheel listener; the
        // device-type check below relies on the thermostatBean field that init assigns.
        init();
        // For device type "10" the mode buttons lose clickability and take the no-click styling,
        // and the boost panel, its title and its animation are hidden. resetPageData's boost
        // branch also skips this type.
        if (thermostatBean != null && thermostatBean.getDevice_type().equals("10")){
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


    private void init() {
        // The bean comes from the host activity's intent under the ARG_PARAM1 key; the fragment
        // arguments set by newInstance are not read here.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null)
        {
            // The bean holds tenths of a degree, so 215 becomes 21.5.
            currentTemp = (thermostatBean.getCurrent_temprature() / 10.00);
            mTemperature7tv.setText( Utils.subZeroAndDot((thermostatBean.getHomeTemp() / 10.00)) + "°");
            mTemperature10tv.setText( Utils.subZeroAndDot((thermostatBean.getSleepTemp() / 10.00))  + "°");
            mTemperature20Tv.setText( Utils.subZeroAndDot((thermostatBean.getAwayTemp() / 10.00)) + "°");

            // Each preset layout is tinted with the colour for its own temperature, looked up
            // through parsValue in half-degree steps.
            int parseColorHome = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getHomeTemp() / 10.00)]);
            setBackground(mTemperature7rl,mTemperature7tv,parseColorHome);
            int parseColorSleep = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getSleepTemp() / 10.00)]);
            setBackground(mTemperature10rl,mTemperature10tv,parseColorSleep);
            int parseColorAway = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getAwayTemp() / 10.00)]);
            setBackground(mTemperature20rl,mTemperature20Tv,parseColorAway);
        }

        // Inside temperature in tenths is converted to degrees; without a bean the still-zero
        // currentTemp is shown.
        mInsideTempTv.setText(Utils.subZeroAndDot(thermostatBean != null ? thermostatBean.getInside_temparature() / 10.00 : currentTemp) + "°");
        if(thermostatBean != null)
        {
            // Initial mode button: "4" checks Off, "5" or "9" checks Manual, and every other mode
            // checks Schedule. Checking directly here does not update shownModeRb, which only
            // setWordModeRadioButtonsState sets.
            if("4".equals(thermostatBean.getWork_mode())){
                mOffRb.setChecked(true);
            }else if("5".equals(thermostatBean.getWork_mode())||"9".equals(thermostatBean.getWork_mode())){
                mManualRb.setChecked(true);
            }else {
                mScheduleRb.setChecked(true);
            }
        }


        // Each wheel step restarts a debounce. Earlier pending sends are removed and one delayed
        // message carries the latest value, so only the last value within the delay reaches
        // switchWorkMode. The wait is 2000 ms when v is 0 and 1300 ms otherwise.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void wheelPlusOrMinus(String str, int v) {
                isModifyTemp = true;
                Message message = Message.obtain();
                message.what = what_wheel_plus_minus;
                // The mode is read from the current bean at the moment of the wheel step. Schedule
                // mode "0" is sent as "1", so a wheel change in schedule mode is sent with mode
                // "1" rather than "0".
                String workMode = thermostatBean.getWork_mode();

                if ("0".equals(workMode)) {
                    workMode = "1";
                }
                // The wheel text in degrees becomes tenths for the request, so "21.5" is sent as
                // 215.
                message.arg1 = (int) (Double.parseDouble(str) * 10);
                message.obj = workMode;
                handler.removeMessages(what_wheel_plus_minus);
                long delayMillis = 1300;
                if (v == 0) {
                    delayMillis = 2000;
                }
                handler.sendMessageDelayed(message, delayMillis);
            }
            @Override
            public void selectValue(String value) {
            }
        });

        // The wheel starts at the device's target temperature in degrees.
        mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.00));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (heatFragmentActivity != null) {
            // Lets the host react to this fragment becoming visible again.
            heatFragmentActivity.framentOnResume();
        }
        LogUtil.i("testliangming", "ControlFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading indicator when leaving the screen. Pending request entries stay in the
        // map, and the handler's timeout branch removes them while the fragment is not resumed.
        heatFragmentActivity.dismissAVLoading();
        LogUtil.i("testliangming", "ControlFragment onPause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Restyles the presets, boost panel and wheel when a mode button becomes checked; unchecking
     * events return at once. Only the clickability and colours change here, and no request is
     * sent.
     */
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked)
    {
        if (!isChecked) {
            return;
        }
        switch(buttonView.getId())
        {
            case R.id.schedule_rb:
                setViewEnabled(mTemperature7rl,true);
                setViewEnabled(mTemperature10rl,true);
                setViewEnabled(mTemperature20rl,true);
                // The boost panel is drawn red while the bean's mode counts as boost and grey on
                // orange otherwise.
                if(DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode()))
                {
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                }else{
                    mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
                }
                setViewEnabled(mBoostRl,true);
                mTempPicker.setTouchEnable(true);
                if(buttonView.getId()==R.id.schedule_rb){
                    setType10RbGr(R.drawable.mode_selector, R.drawable.mode_selector_noclick, R.drawable.mode_selector_noclick);
                }else{
                    setType10RbGr(R.drawable.mode_selector_noclick, R.drawable.mode_selector, R.drawable.mode_selector_noclick);
                }
                break;
            case R.id.off_rb:
                // For Off, mode "1" keeps the wheel and presets enabled with a red boost panel,
                // and mode "4" disables them with a grey panel. Any other mode leaves the wheel
                // and presets as they were.
                if("1".equals(thermostatBean.getWork_mode())){
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    mTempPicker.setTouchEnable(true);

                    setViewEnabled(mTemperature7rl,true);
                    setViewEnabled(mTemperature10rl,true);
                    setViewEnabled(mTemperature20rl,true);
                }else if("4".equals(thermostatBean.getWork_mode())){
                    mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
                    mTempPicker.setTouchEnable(false);
                    setViewEnabled(mTemperature7rl,false);
                    setViewEnabled(mTemperature10rl,false);
                    setViewEnabled(mTemperature20rl,false);
                }
                setType10RbGr(R.drawable.mode_selector_noclick, R.drawable.mode_selector_noclick, R.drawable.mode_selector);
                break;
            case R.id.manual_rb:
                setViewEnabled(mTemperature7rl,true);
                setViewEnabled(mTemperature10rl,true);
                setViewEnabled(mTemperature20rl,true);
                if(DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode()))
                {
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                }else{
                    mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
                }
                setViewEnabled(mBoostRl,true);
                mTempPicker.setTouchEnable(true);
                if(buttonView.getId()==R.id.schedule_rb){
                    setType10RbGr(R.drawable.mode_selector, R.drawable.mode_selector_noclick, R.drawable.mode_selector_noclick);
                }else{
                    setType10RbGr(R.drawable.mode_selector_noclick, R.drawable.mode_selector, R.drawable.mode_selector_noclick);
                }
                break;
        }
    }


    /**
     * Only clickability changes, so a disabled view keeps its look; setTempView handles the
     * matching colours.
     */
    public void setViewEnabled(View info,boolean isenabled){
        info.setClickable(isenabled);
    }

    /**
     * Turns the wheel and all three presets on or off together. Enabling restores each preset's
     * temperature colour from the bean, and disabling paints them with one fixed text colour and a
     * grey background drawable.
     */
    public void setTempView(boolean isenable){
        mTempPicker.setTouchEnable(isenable);
        setViewEnabled(mTemperature7rl,isenable);
        setViewEnabled(mTemperature10rl,isenable);
        setViewEnabled(mTemperature20rl,isenable);
        if(isenable){
            int parseColorHome = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getHomeTemp() / 10.00)]);
            setBackground(mTemperature7rl,mTemperature7tv,parseColorHome);
            int parseColorSleep = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getSleepTemp() / 10.00)]);
            setBackground(mTemperature10rl,mTemperature10tv,parseColorSleep);
            int parseColorAway = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getAwayTemp() / 10.00)]);
            setBackground(mTemperature20rl,mTemperature20Tv,parseColorAway);
        } else {
            mTemperature7tv.setTextColor(Color.parseColor("#ff9d9b9c"));
            mTemperature10tv.setTextColor(Color.parseColor("#ff9d9b9c"));
            mTemperature20Tv.setTextColor(Color.parseColor("#ff9d9b9c"));
            mTemperature7rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature10rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature20rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
        }

    }



    /**
     * 点击事件.
     *
     * @param v
     *            the v .
     */
    public void onClick(View v) {
        // The request code travels with the request and later chooses the toast in
        // hanldRequestResult: 200 for Schedule, 202 for Manual, 204 for Off and 401 for a
        // temperature change.
        int requestCode = 200;
        switch (v.getId()) {
            case R.id.schedule_rb:
                // A tap on Schedule is ignored only when the button is checked and the device is
                // already in mode "0"; otherwise schedule mode is sent again.
                if (mScheduleRb.isChecked()) {
                    if("0".equals(thermostatBean.getWork_mode()))
                        return;
                }
                requestCode = 200;
                int schedule_hot_temp = 200;
                if (thermostatBean != null) {
                    // The stored temperature for a mode is kept under the mode code followed by
                    // the device id, with 200 tenths (20.0°) as the default.
                    schedule_hot_temp = (int) PreferencesUtil.getPreferences(getActivity(), "0" + thermostatBean.getDevice_id(), 200);

                }
                switchWorkMode("0", schedule_hot_temp, requestCode);
                break;
            case R.id.manual_rb:
                // shownModeRb holds the button that the last device state checked, so a tap on the
                // mode that is already active sends nothing, even though the tap itself has just
                // checked the button.
                if (shownModeRb == mManualRb) {
                    return;
                }
                requestCode = 202;
                int manual_hot_temp = 200;
                if (thermostatBean != null) {
                    manual_hot_temp  = (int) PreferencesUtil.getPreferences(getActivity(), "5" + thermostatBean.getDevice_id(), 200);
                }
                switchWorkMode("5", manual_hot_temp , requestCode);
                break;
            case R.id.off_rb:
                if (shownModeRb == mOffRb) {
                    return;
                }
                requestCode = 204;
                int off_hot_temp = 200;
                if (thermostatBean != null) {
                    off_hot_temp  = (int) PreferencesUtil.getPreferences(getActivity(), "4" + thermostatBean.getDevice_id(), 200);
                }
                switchWorkMode("4", off_hot_temp, requestCode);
                break;
            case R.id.control_boost_rl:
                // The boost dialog receives the remaining boost minutes computed in resetPageData,
                // the wheel's current text and the bean; its buttons come back through
                // onPositiveButton and onNeutralButton.
                editNameDialog = MyDialogFragment.newInstance(differ, mTempPicker.getSelectedText(), thermostatBean);
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;
            case R.id.control_temperature_7_rl:
                // A preset tap keeps the device's mode, mapping schedule "0" to "1" as the wheel
                // does. It sends the preset's tenths with code 401 and then moves the wheel to the
                // same value in degrees.
                String workMode = thermostatBean.getWork_mode();
                if ("0".equals(workMode)) {
                    workMode = "1";
                }
                switchWorkMode(workMode, thermostatBean.getHomeTemp(), 401);
                mTempPicker.parsValue(thermostatBean.getHomeTemp()/ 10.00 +"");
                break;
            case R.id.control_temperature_10_rl:
                String workMode10 = thermostatBean.getWork_mode();
                if ("0".equals(workMode10)) {
                    workMode10 = "1";
                }
                switchWorkMode(workMode10, thermostatBean.getSleepTemp(), 401);
                mTempPicker.parsValue(thermostatBean.getSleepTemp()/ 10.00 +"");
                break;
            case R.id.control_temperature_20_rl:
                String workMode20 = thermostatBean.getWork_mode();
                if ("0".equals(workMode20)) {
                    workMode20 = "1";
                }
                switchWorkMode(workMode20, thermostatBean.getAwayTemp(), 401);
                mTempPicker.parsValue(thermostatBean.getAwayTemp()/ 10.00 +"");
                break;
            default:
                break;
        }

    }

    public void notOnline() {
        // Only while the bean is in boost does this switch the panel to a not-online state, hiding
        // the next temperature, turning the boost label off and stopping the animation. In any
        // other mode nothing changes.
        if (thermostatBean != null && DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
            nextTempRl.setVisibility(View.GONE);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            nextScheduleTv.setText("device not online");
            mBoostTv.setText(R.string.control_boost_off);
            boostAnim.setVisibility(View.GONE);
            boostAnim.clearAnimation();
        }
    }
    /** The handler. */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case what_wheel_plus_minus:
                    // A wheel send that fires after the fragment has left the resumed state is
                    // dropped, and the picker follows the device again.
                    if (!isResumed()) {
                        // Clearing the flag here lets the next resetPageData move the wheel back
                        // to the device's value.
                        isModifyTemp = false;
                        return;
                    }
                    if (msg.obj == null)
                        return;
                    // The debounced wheel value, in tenths, is sent with the mode captured at the
                    // time of the wheel step and code 401.
                    switchWorkMode(msg.obj.toString(), msg.arg1, 401);
                    break;
                case what_requestCode:
                    if (!isResumed()) {
                        // When the fragment is not resumed, a timeout only drops its pending
                        // entry, and it hides the loading indicator only if the entry was still
                        // waiting, so no toast or reload happens.
                        if (modifyDeviceMsgIdMap.remove(msg.obj.toString()) != null && heatFragmentActivity != null) {
                            heatFragmentActivity.dismissAVLoading();
                        }
                        return;
                    }
                    String requestId =msg.obj.toString();
                    // A device reply through hanldDeviceReply removes the entry first, so a
                    // timeout for an answered request finds nothing and does nothing. An entry
                    // still present after 8 seconds is reported as a failure.
                    if (modifyDeviceMsgIdMap.containsKey(requestId)) {
                        int requestCodeList = modifyDeviceMsgIdMap.get(requestId);
                        modifyDeviceMsgIdMap.remove(requestId);
                        hanldRequestResult(false, requestCodeList);
                    }
                    break;
                default:
                    break;
            }
        };
    };


    private void onUpdateFromResetPageData(ThermostatBean finalThermostatBean) {
        // Works out the text the accessibility layer should announce. It also works out whether
        // the mode or the temperature has changed since the previous refresh, so the navigation
        // title is only re-announced when something differs.
        String deviceName = finalThermostatBean.getDevice_name();
        String deviceType = finalThermostatBean.getDevice_type();
        String mode = finalThermostatBean.getWork_mode();
        String temperature = "";
        // In off mode the announced temperature is fixed at "7.0", which matches the 7.0 that
        // resetPageData puts on the wheel for off.
        if (getString(R.string.off_mode).equalsIgnoreCase(heatFragmentActivity.translateModeToString(deviceType, mode))) {
            temperature = String.valueOf(7.0);
        } else {
            temperature = String.valueOf(finalThermostatBean.getCurrent_temprature() / 10.00);
        }
        // On the first call both previous values are null, so neither flag is set. Later, a move
        // from "0" to "5" sets isModeChanged, and "21.5" against "22.0" sets isTemperatureChanged;
        // the comparison is on strings.
        boolean isModeChanged = !TextUtils.isEmpty(previousWorkMode) && !previousWorkMode.equalsIgnoreCase(mode);
        boolean isTemperatureChanged = !TextUtils.isEmpty(previousTemperature) && !previousTemperature.equalsIgnoreCase(temperature);
        boolean isUpdateNavBar = isModeChanged || isTemperatureChanged;
        onUpdateAccessibilityLabel(isUpdateNavBar, deviceType, deviceName, temperature, mode);
        previousWorkMode = mode;
        previousTemperature = temperature;
    }

    /**
     * {@link #onUpdateFromResetPageData(ThermostatBean)}
     * {@link #mInsideTempTv}
     * {@link #mBoostTv}
     * {@link #checkableImageView}
     */
    private void onUpdateAccessibilityLabel(boolean isUpdateNavBar, String deviceType, String deviceName, String temperature, String mode) {
        // Builds content descriptions from the text already on screen, so it must run after
        // resetPageData has set those texts. It is reached only through onUpdateFromResetPageData
        // at the end of a refresh.
        if (thermostatBean != null) {
            mInsideTempTv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.room), mInsideTempTv.getText().toString()));
            mBoostTv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.boosting_is_now, mBoostTv.getText().toString()));
            checkableImageView.setContentDescription(heatFragmentActivity.getStringMessage(R.string.heater_is_mode_on,
                    getString(checkableImageView.isChecked() ? R.string.empty : R.string.not)));
            mTemperature7tv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.home), mTemperature7tv.getText().toString()));
            mTemperature10tv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.sleep), mTemperature10tv.getText().toString()));
            mTemperature20Tv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.away), mTemperature20Tv.getText().toString()));
            if (heatFragmentActivity != null) {
                String modeStr = heatFragmentActivity.translateModeToString(deviceType, mode);
                String heatStr = "";// Active Mode
                // In schedule mode the slot text is parsed back. The literal part of schedule_next
                // is removed, and the rest must split on "-" into exactly two parts. Anything from
                // a "(" onward is cut from the end time. For example, "06:00 - 08:00(Tue)" gives
                // start "06:00 " and end " 08:00".
                if (modeStr.equalsIgnoreCase(getString(R.string.schedule_mode))) {
                    String endTime = "";
                    String startTime = "";
                    if (nextScheduleTv != null) {
                        CharSequence text = nextScheduleTv.getText();
                        if (!TextUtils.isEmpty(text)) {
                            String format = text.toString().replace(String.format(getString(R.string.schedule_next), ""), "");
                            if (!TextUtils.isEmpty(format)) {
                                String[] split = format.split("-");
                                if (split.length == 2) {
                                    startTime = split[0];
                                    endTime = split[1];
                                    String[] split1 = split[1].split("\\(");
                                    if (split1.length == 2) {
                                        endTime = split1[0];
                                    }
                                    String nextSchudule = "";
                                    if (nextScheduleTempTv != null && !TextUtils.isEmpty(nextScheduleTempTv.getText())) {
                                        // The next slot's temperature is the text before the
                                        // degree sign, so "19.5°" gives "19.5".
                                        nextSchudule = nextScheduleTempTv.getText().toString().split("°")[0];
                                    }
                                    heatStr = heatFragmentActivity.getStringMessage(R.string.schedule_details_message, deviceName, startTime, endTime, nextSchudule);
                                }
                            }
                        }
                    }
                } else  if (modeStr.equalsIgnoreCase(getString(R.string.boost_mode))) {
                    String remain = "";
                    if (nextScheduleTv != null) {
                        CharSequence text = nextScheduleTv.getText();
                        if (!TextUtils.isEmpty(text)) {
                            // In boost mode the remaining time "hh:mm" after the control_remain
                            // literal is turned into words. For example, "01:05" gives 1 with the
                            // singular hour string and 5 with the plural minute string. "00:30"
                            // gives only the minutes, and "00:00" gives an empty remainder. A
                            // parse error keeps whatever was built before it.
                            String format = text.toString().replace(String.format(getString(R.string.control_remain), ""), "");
                            if (!TextUtils.isEmpty(format)) {
                                String[] split = format.split(":");
                                if (split.length == 2) {
                                    String h = split[0];
                                    String mm = split[1];
                                    StringBuilder stringBuilder = new StringBuilder();
                                    try {
                                        int hourValue = Integer.parseInt(h.trim());
                                        int mmValue = Integer.parseInt(mm.trim());

                                        if (hourValue > 0) {
                                            String hourStr = hourValue != 1 ? getString(R.string.hours) : getString(R.string.hour);
                                            stringBuilder.append(String.format("%1$s %2$s", hourValue, hourStr));
                                        }
                                        if (mmValue > 0) {
                                            String minStr = mmValue != 1 ? getString(R.string.minutes) : getString(R.string.minute);
                                            if (stringBuilder.length() > 0) {
                                                stringBuilder.append(" ");
                                            }
                                            stringBuilder.append(String.format("%1$s %2$s", mmValue, minStr));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    remain = stringBuilder.toString();
                                    heatStr = heatFragmentActivity.getStringMessage(R.string.boost_details_message, deviceName, temperature, remain);
                                }
                            }
                        }
                    }
                } else {
                    // Any mode other than schedule or boost gets a general message with the mode
                    // name and temperature.
                    heatStr = heatFragmentActivity.getStringMessage(R.string.current_details_message, deviceName,  modeStr, temperature);
                }
                heatScheduleTv.setContentDescription(heatStr);
                String setModeTemperatureContentDescription = heatFragmentActivity.getStringMessage(R.string.device_sets_to_mode, deviceName, temperature, modeStr);
                // The navigation title is announced on the first refresh and afterwards only when
                // the mode or temperature changed. After the first call, isFirstLoad stays false.
                if (isFirstLoad || isUpdateNavBar) {
                    heatFragmentActivity.onUpdateNavTitleLabel(isFirstLoad, isUpdateNavBar, setModeTemperatureContentDescription);
                    isFirstLoad = false;
                }
            }
        }
    }

    /**
     * True until the first accessibility update has told the host to announce the navigation
     * title.
     */
    private boolean isFirstLoad = true;

    /**
     * Temperature string announced at the previous refresh; null until the first refresh.
     */
    private String previousTemperature = null;
    private String previousWorkMode = null; // "0" schedule mode, "4" off mode, "5" manual mode


    public void resetPageData(ThermostatBean finalThermostatBean, ArrayList<ScheduleDayBean> finalLiveData) {
        // Entry point for each device state refresh. It does nothing without a bean or once the
        // views are unbound. Otherwise it replaces the stored bean before anything reads it.
        if (finalThermostatBean == null || checkableImageView == null)
            return;
        this.thermostatBean = finalThermostatBean;
        // A th_work of "0" shows the heater as not running; any other value, including null, shows
        // it running.
        if ("0".equals(finalThermostatBean.getTh_work())) {
            checkableImageView.setChecked(false);
        } else {
            checkableImageView.setChecked(true);
        }

        // Presets start enabled and coloured; only the off branch below disables them again.
        setTempView(true);

        mTemperature7tv.setText( Utils.subZeroAndDot((finalThermostatBean.getHomeTemp() / 10.00 )) + "°");
        mTemperature10tv.setText( Utils.subZeroAndDot((finalThermostatBean.getSleepTemp() / 10.00 )) + "°");
        mTemperature20Tv.setText( Utils.subZeroAndDot((finalThermostatBean.getAwayTemp() / 10.00 )) + "°");


        mInsideTempTv.setText( Utils.subZeroAndDot((finalThermostatBean.getInside_temparature() / 10.00 )) + "°");

        // Next-slot views, the boost label and the animation are reset to their idle state first.
        // The branches below show again only what applies.
        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);
        mBoostTv.setText(R.string.control_boost_off);

        boostAnim.setVisibility(View.GONE);
        boostAnim.clearAnimation();
        // The wheel is left alone while a debounced wheel send is pending or after the user has
        // edited it, so a refresh does not jump the wheel under the user.
        if (!handler.hasMessages(what_wheel_plus_minus)&&!isModifyTemp) {
            mTempPicker.setData(String.valueOf(finalThermostatBean.getCurrent_temprature() / 10.00));
        }
        // Manual: Manual is checked, no schedule is shown, the host is told this is not schedule
        // mode, and the boost panel is grey.
        if(DeviceType.isManual((finalThermostatBean),null)){
            setWordModeRadioButtonsState(false,true,false);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            heatScheduleTv.setText(R.string.manual_mode_controfragment);
            nextScheduleTv.setText(R.string.inactive_controfragment);
            heatFragmentActivity.isSchedule = false;
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));

        }
        else if(DeviceType.isOff((finalThermostatBean),null)){
            setWordModeRadioButtonsState(false,false,true);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            heatScheduleTv.setText(R.string.off_mode_controfragment);
            nextScheduleTv.setText(R.string.inactive_controfragment);
            // Off forces the wheel to 7.0 even when the user has edited it, then greys out and
            // disables the presets and the wheel.
            mTempPicker.setData(String.valueOf(7.0));
            heatFragmentActivity.isSchedule = false;
            setTempView(false);

            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));

        }
        else{
            // Every remaining mode starts as schedule with a grey boost panel. The checks below
            // then narrow it to boost, holiday, all-day, temporary or a normal schedule.
            heatFragmentActivity.isSchedule = true;
            setWordModeRadioButtonsState(true,false,false);

            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));


            // Boost is handled only for device types other than "10". Mode "9" shows Manual, and
            // mode "7" shows Off while keeping the presets and wheel usable. Any other boost mode
            // keeps Schedule checked.
            if (!thermostatBean.getDevice_type().equals("10") && DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
                if ("9".equals(thermostatBean.getWork_mode())) {
                    setWordModeRadioButtonsState(false, true, false);
                    heatFragmentActivity.isSchedule = false;
                } else if ("7".equals(thermostatBean.getWork_mode())) {
                    setWordModeRadioButtonsState(false, false, true);
                    heatFragmentActivity.isSchedule = false;
                    setTempView(true);

                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                }

                boostAnim.setVisibility(View.VISIBLE);
                boostAnim.startAnimation(mAnination);

                heatScheduleTv.setText(R.string.control_boost_active);
                String str_upate_format = getString(R.string.control_remain);
                // Boost end time is the boost start plus the duration in minutes, with seconds
                // copied from the device clock. Calendar is lenient by default, so a start at
                // minute 50 plus 30 minutes is set as minute 80 and rolls into the next hour at
                // minute 20.
                long leftover = thermostatBean.getBoost_duration();
                Date boostStart = DateUtil.getDeviceTime(thermostatBean.getBoost_start());
                Date boostEnd = DateUtil.getDeviceTime(thermostatBean.getDeviceTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(boostStart);
                calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + (int) (leftover / 60));
                calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + (int) (leftover % 60));
                calendar.set(Calendar.SECOND, boostEnd.getSeconds());
                // The minute gap between the computed end and the device time is kept only within
                // 0 to the boost duration; anything negative or larger becomes 0. The result is
                // stored in differ for the boost dialog.
                differ = DateUtil.getDifferWeenMinute(new Date(calendar.getTimeInMillis()), boostEnd);
                if (differ > leftover || differ < 0) {
                    differ = 0;
                }

                long boostSurplus = differ;
                // Remaining minutes are shown as "hh:mm", so 75 minutes gives "01:15" inside the
                // control_remain text.
                int remain_hour = (int) (boostSurplus / 60);
                int remain_min = (int) (boostSurplus % 60);
                String hour = String.format("%02d", remain_hour);
                String min = String.format("%02d", remain_min);
                String timeremain = hour + ":" + min;
                String str_upate = String.format(str_upate_format, timeremain);
                nextScheduleTv.setText(str_upate);
                mBoostTv.setText(R.string.control_boost_on);
                mBoostTv.setTextColor(getResources().getColor(R.color.red));
                mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                if (remain_hour == 0 && remain_min == 0) {
                    try {
                        int temperature = (int) PreferencesUtil.getPreferences(getActivity(), "1", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Boost returns early, skipping the holiday and schedule branches, but still
                // refreshes the accessibility text.
                onUpdateFromResetPageData(finalThermostatBean);
                return;
            }
            if (DeviceType.DeviceThermostat.isHoliday((finalThermostatBean.getWork_mode()))) {
                heatScheduleTv.setText(R.string.control_holiday_mode);
                nextScheduleTv.setText(R.string.control_active);
                // In holiday mode, sign "80" checks Off and "40" checks Manual; any other sign
                // leaves Schedule checked.
                if ("80".equals(thermostatBean.getSign())) {
                    setWordModeRadioButtonsState(false,false,true);
                } else if ("40".equals(thermostatBean.getSign())) {
                    setWordModeRadioButtonsState(false,true,false);
                }

            }else if(DeviceType.isAllDay(finalThermostatBean,null)){
                // All-day schedule shows an active label with no next slot and tells the host it
                // is not in schedule mode.
                heatFragmentActivity.isSchedule = false;
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText(R.string.schedule_all_day);
                nextScheduleTv.setText(R.string.control_active);
            }
            else if(DeviceType.isTempManual(finalThermostatBean,null)){
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText(R.string.control_temporary_mode);
                nextScheduleTv.setText("");
            }
            else {
                // In auto mode the wheel takes the host bean's auto temperature in degrees. This
                // happens even when the earlier wheel reset was skipped.
                if(heatFragmentActivity!=null && heatFragmentActivity.thermostatBean!=null && DeviceType.isAuto(finalThermostatBean,null)){
                    //判断就空用提供的温度值
                    mTempPicker.setData(String.valueOf(heatFragmentActivity.thermostatBean.getAutoTemp()/10.0));
                }
                if (finalLiveData != null) {
                    try {
                        // Exceptions from the slot lookup are caught here, so bad schedule data
                        // leaves the idle next-slot views in place.
                        getCurrentSchuduleIndex(finalLiveData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without schedule data, a one-hour slot is shown. It is built from
                    // Calendar.HOUR_OF_DAY in minutes of the day.
                    String format = getString(R.string.schedule_next);
                    Calendar calendar = Calendar.getInstance();
                    heatScheduleTv.setText(R.string.control_heanting_schedlule);
                    // At 14:xx the slot runs from 840 to 900 minutes of the day.
                    format = String.format(format, DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY)*60) + " - " + DateUtil.
                            intToTime((calendar.get(Calendar.HOUR_OF_DAY)*60 + 60)));
                    nextScheduleTv.setText(format);
                }
            }
        }
        onUpdateFromResetPageData(finalThermostatBean);
    }

    /**
     * Picks today's and the next day's schedule from the program mode, finds the current and next
     * slot for the device clock, and fills the next-slot views. Nothing is shown when the data is
     * missing or marked as unused.
     */
    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> finalLiveData) throws Exception {
        ScheduleDayBean scheduleDayBean = null;
        ScheduleDayBean nextSchcedule = null;
        if (finalLiveData == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The clock is the device's own time from the bean, not the phone's, so the slot matches
        // the thermostat.
        calendar.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long timeInMillis = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // 当天已过去的分钟数
        int currentTime = (int) ((timeInMillis - calendar.getTimeInMillis()) / (1000 * 60));
        int week = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        // The day value from DateUtil.getWeek is remapped so 1 becomes 6 and 2 to 7 become 0 to 5.
        // This index then selects the day's schedule entry.
        switch (week) {
            case 1:
                week = 6;
                break;
            default:
                week -= 2;
                break;

        }


        // Program mode "0" has one entry per day; the next day wraps from the last entry back to
        // index 0, and a list shorter than the day index selects nothing.
        if ("0".equals(thermostatBean.getProgram_mode())) {
            if (finalLiveData.size() > week) {
                scheduleDayBean = finalLiveData.get(week);
                nextSchcedule = (week < finalLiveData.size() - 1) ? finalLiveData.get(week + 1) : finalLiveData.get(0);
            }
        } else if ("1".equals(thermostatBean.getProgram_mode())) {
            // Program mode "1" uses entry 0 for days 0 to 4 and entry 1 for days 5 and 6. The
            // next-day entry switches to 1 after day 4 and back to 0 after day 6.
            switch (week) {
                case 0:
                case 1:
                case 2:
                case 3:
                    scheduleDayBean = finalLiveData.get(0);
                    nextSchcedule = finalLiveData.get(0);
                    break;
                case 4:
                    scheduleDayBean = finalLiveData.get(0);
                    nextSchcedule = finalLiveData.get(1);
                    break;
                case 5:
                    scheduleDayBean = finalLiveData.get(1);
                    nextSchcedule = finalLiveData.get(1);
                    break;
                case 6:
                    scheduleDayBean = finalLiveData.get(1);
                    nextSchcedule = finalLiveData.get(0);
                    break;
            }
        } else if ("2".equals(thermostatBean.getProgram_mode())) {
            // Program mode "2" uses a single entry for every day.
            if (finalLiveData.size() > 0) {
                scheduleDayBean = finalLiveData.get(0);
                nextSchcedule = finalLiveData.get(0);
            }
        }
        // 定时的开始时间为-100时不应该计算出回退排程
        if (scheduleDayBean.getScheduleBeens().get(0).getStartTime() == -100) {
            return;
        }
        // Past the marker check, the next-slot views are shown and the headline is cleared until a
        // slot is written.
        nextScheduleTempTv.setVisibility(View.VISIBLE);
        nextTempRl.setVisibility(View.VISIBLE);
        heatScheduleTv.setText("");

        try {
            // Index 0 of the result is the current slot and index 1 the next slot today, or null
            // when nothing follows today.
            ScheduleBean[] scheduleBeen = getScheduleDayBeanTimeByIndex(scheduleDayBean, currentTime);
            // 显示在设置当前设备时间点温度以及下一时间点温度
            String str_upate_format = getString(R.string.schedule_next);
            if (scheduleBeen[1] != null) {
                int endTime = scheduleBeen[1].getEndTime();
                //如果为最后一个时段 则以第一个时段开始点为显示时间
                if (scheduleBeen[1].lastSchedule) {
                    if ("1".equals(thermostatBean.getProgram_mode())) {
                        if (week < 4) {
                            endTime = nextSchcedule.getScheduleBeens().get(0).getStartTime();
                        } else if (week == 5) {
                            endTime = nextSchcedule.getScheduleBeens().get(0).getStartTime();
                        }
                    } else if ("2".equals(thermostatBean.getProgram_mode())) {
                        if (week == 5) {
                            endTime = nextSchcedule.getScheduleBeens().get(0).getStartTime();
                        }
                    }
                }
                String nextTempType = String.format(str_upate_format, DateUtil.intToTime(scheduleBeen[1].getStartTime()) + " - "
                        + DateUtil.intToTime(endTime));
                if (scheduleBeen[1].lastSchedule) {
                    // A day suffix from DateUtil.getNextWeekStr(lastWeek + 1) is appended.
                    // lastWeek is the day index, or -1 on day 6 in modes "0" and "2" and in mode
                    // "1", so the argument wraps to 0 after the last day.
                    int lastWeek = -1;
                    if ("0".equals(thermostatBean.getProgram_mode())) {
                        lastWeek = week != 6 ? week : -1;
                    } else if ("1".equals(thermostatBean.getProgram_mode())) {
                        lastWeek = week < 5 || week == 5 ? week : -1;
                    } else  {
                        lastWeek = week != 6 ? week : -1;
                    }
                    nextTempType += DateUtil.getNextWeekStr(lastWeek + 1);
                }
                nextScheduleTempTv.setText((Utils.subZeroAndDot(String.valueOf(scheduleBeen[1].getTargetTemperature() / 10.00))) + "°");
                // Background and text take the colour for the next slot's temperature, looked up
                // through parsValue.
                nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(scheduleBeen[1].getTargetTemperature() / 10.00)]));
                nextScheduleTempTv.setTextColor(Color.parseColor(mTempColorArray[parsValue(scheduleBeen[1].getTargetTemperature() / 10.00)]));
                heatScheduleTv.setText(R.string.control_heanting_schedlule);
                nextScheduleTv.setText(nextTempType);
            } else {
                // When nothing follows today, the first slot of the next day's entry is shown.
                // Program mode "1" before day 4 and mode "2" on day 5 use today's entry instead. A
                // day suffix is added in mode "0", and in mode "1" from day 4 on.
                List<ScheduleBean> scheduleBeens = nextSchcedule.getScheduleBeens();
                String nextWeekStr = "";
                if ("1".equals(thermostatBean.getProgram_mode())) {
                    if (week < 4) {
                        scheduleBeens = scheduleDayBean.getScheduleBeens();
                    } else {
                        nextWeekStr = DateUtil.getNextWeekStr(week + 1);
                    }
                } else if ("2".equals(thermostatBean.getProgram_mode())) {
                    if (week == 5) {
                        scheduleBeens = scheduleDayBean.getScheduleBeens();
                    }
                } else if ("0".equals(thermostatBean.getProgram_mode())) {
                    nextWeekStr = DateUtil.getNextWeekStr(week + 1);
                }
                // An empty slot list leaves the views as the earlier steps left them.
                if (scheduleBeens.size() == 0) {
                    return;
                }
                String nextTempType = String.format(getString(R.string.schedule_next), DateUtil.intToTime(scheduleBeens.get(0).getStartTime()) + "-"+ DateUtil.intToTime(scheduleBeens.get(0).getEndTime()));
                nextTempType += nextWeekStr;

                heatScheduleTv.setText(R.string.control_heanting_schedlule);
                nextScheduleTv.setText(nextTempType);
                nextScheduleTempTv.setText((Utils.subZeroAndDot(String.valueOf(scheduleBeens.get(0).getTargetTemperature() / 10.00))) + "°");
                nextTempRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(scheduleBeens.get(0).getTargetTemperature() / 10.00)]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the slot covering currentTime, in minutes of the day, and the slot that follows it. A
     * single-slot day returns that slot as current with no next slot, whatever the time. Otherwise
     * the first slot whose end is after currentTime is current. For example, with slots 360–480
     * and 480–1320 at 300, the first slot is found. It has not started yet, so the result is no
     * current slot and that first slot as the next.
     */
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean scheduleDayBean, int currentTime) throws Exception {
        List<ScheduleBean> scheduleBeens = scheduleDayBean.getScheduleBeens();
        int size = 0;
        ScheduleBean[] result = new ScheduleBean[2];
        if (scheduleBeens.size() == 1) {
            result[0] = scheduleBeens.get(0);
            result[1] = null;
            return result;
        }
        if (scheduleBeens != null) {
            size = scheduleBeens.size();
            int i = 0;
            for (i = 0; i < size; i++) {
                ScheduleBean scheduleBean = scheduleBeens.get(i);
                // Slots are scanned in list order and the first end time after currentTime wins,
                // so the loop relies on the list being ordered by time.
                if (currentTime < scheduleBean.getEndTime()) {
                    result[0] = scheduleBean;
                    if (i < scheduleBeens.size() - 1) {
                        result[1] = scheduleBeens.get(i + 1);
                        if (i+1 == scheduleBeens.size() - 1) {
                            // The flag is written on the shared bean and not cleared here, so it
                            // stays set on that object for later calls.
                            result[1].lastSchedule = true;
                        }
                        // If the time falls before the first slot starts, that first slot becomes
                        // the upcoming one instead of the second.
                        if (i == 0 && scheduleBean.getStartTime() > currentTime) {
                            result[1] = scheduleBean;
                        }
                    } else {
                        result[1] = null;
                    }
                    break;
                }
            }
            // 没有找到对应时段时按第一个时段处理
            if (i >= size) {
                i = 0;
            }

            // After the last slot has ended, for example at 1400 with the slots above, the last
            // slot is treated as current with no next slot.
            if (size > 0 && result[0] == null) {
                result[0] = scheduleBeens.get(scheduleBeens.size() - 1);
            }
            // Combined with the reset above, a current slot that has not started yet at the first
            // position is dropped.
            if (i == 0 && result[0] != null && result[0].getStartTime() > currentTime) {
                result[0] = null;
            }

        }
        return result;
    }


    /* 请求网络相关 代码 */

    /** 云端联网接口. */
    NetworkHelp networkHelp;
    /** 控制ID . */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<String, Integer>();
    /**
     * Message codes for the handler: this one marks a request timeout and the next one a debounced
     * wheel send. The two values only need to differ.
     */
    private final int what_requestCode = 8888;
    private final int what_wheel_plus_minus = 222;

    /**
     * 切换模式.
     * @param work_mode
     *            模式id
     * @param tempTemp1
     *            当前选中的温度
     * @param requestCode
     *            模式参数
     */
    public void switchWorkMode(String work_mode,
                               int tempTemp1, int requestCode)
    {
        // Sends a mode change with a target temperature in tenths. tempTemp1 is the temperature
        // and requestCode chooses the toast when the request is settled.
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("token", heatFragmentActivity.token);
        mapParam.put("user_id", heatFragmentActivity.user_id);
        mapParam.put("work_mode", "" + work_mode);
        mapParam.put("device_id", heatFragmentActivity.device_id);

        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        // While the bean is in boost, a positive remaining boost time is added as the duration, so
        // the request carries the time that is left.
        if (DeviceType.isBoost(thermostatBean, thermostatBean.getWork_mode())) {
            long boostRemainingTime = thermostatBean.getBoostRemainingTime();
            if (boostRemainingTime > 0) {
                mapParam.put("duration",  boostRemainingTime + "");
            }
        }
        // The timeout message and the map entry share the new message id. Whichever of the device
        // reply or the 8-second timeout arrives first removes the entry, and the other then finds
        // nothing.
        String messageId = ConstantsAPI.createMessageId();
        mapParam.put("messageId", messageId);
        android.os.Message message = android.os.Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, 8000);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        mapParam.put("current_temprature", tempTemp1 + "");
        LogUtil.i("getPreferences", "current_temprature  :" + tempTemp1);
        // The request code is also passed as the type, so onSuccessful can tell change requests
        // from status polls (666).
        networkHelp.requestNet("https://heating-cloud.example/centro/setThermostatWorkModeNew", mapParam, this, BaseMessage.class, requestCode, true, messageId);
    }


    /**
     * The mode button the device state last checked. A tap checks its button before onClick runs,
     * so onClick compares with this, not with the button's own state.
     */
    RadioButton shownModeRb;

    /**
     * The first true flag picks shownModeRb; with all three false it becomes null and no button is
     * checked.
     */
    public void setWordModeRadioButtonsState(boolean isSchedule,boolean isManual,boolean isOFF){
        shownModeRb = isSchedule ? mScheduleRb : isManual ? mManualRb : isOFF ? mOffRb : null;
        mScheduleRb.setChecked(isSchedule);
        mManualRb.setChecked(isManual);
        mOffRb.setChecked(isOFF);
    }


    public void setType10RbGr(int mScheduleRbBG,int mManualRbBG,int mOffRbBG){
    }

    /**
     * Remaining boost minutes from the last boost refresh, passed to the boost dialog. Refreshes
     * without a boost do not reset it.
     */
    public long differ = 0;


    /**
     * 刷新设备状态.
     * @param messageId
     *            the message id
     */
    public void refreshDeviceStatus(String messageId) {
        // Polls the device state as type 666 with no response class. onSuccessful hands the raw
        // result to the push dispatcher. A null message id is simply left out of the parameters.
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("token", heatFragmentActivity.token);
        mapParam.put("user_id", heatFragmentActivity.user_id);
        if (messageId != null) {
            mapParam.put("messageId", messageId);
        }
        mapParam.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet("https://heating-cloud.example/centro/getDeviceStatus", mapParam,
                this, null, 666, false, messageId);
    }


    /**
     * Errors do not touch the pending entry, so the 8-second timeout reports a failed change.
     */
    @Override
    public void onError(int ErrorCode, String Message, int type, boolean isShowLoading, Object messageId)
    {
    }

    @Override
    public void onSuccessful(Object obj, int type, boolean isShowLoading, Object messageId)
    {
        // For a change request, a successful HTTP call only means the request was accepted. If no
        // device reply has removed the entry 2.5 seconds later, one status poll is made.
        if (type != 666) {
            if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                // 应答
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                            refreshDeviceStatus(null);
                        }
                    }
                }, 2500);
            }
        } else {
            if(obj!=null){
                // Only status results longer than 18 characters are dispatched as push messages;
                // shorter ones are ignored.
                if(obj.toString().length() > 18){
                    DispatchPushMessage.dispatchMessage(getContext(),obj.toString());
                }
            }
        }
    }

    @Override
    public void onNotData(int type, boolean isShowLoading, Object messageId)
    {
    }

    @Override
    public void onPositiveButton(int days, int temp) {
        // days * 60 is sent as the boost duration in minutes, so 2 gives 120, with code 406.
        setBoostModeNew(temp, 406, days * 60);
    }

    @Override
    public void onNeutralButton(int days, int temp) {
        // 取消boost
        if (DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
            // Cancelling is sent only while the bean is in boost, as duration 0 with code 407.
            setBoostModeNew(temp, 407, 0);
        }
    }

    /**
     * Same pending-entry and 8-second timeout scheme as switchWorkMode, but against the boost
     * endpoint. It also sets isModifyTemp, so later refreshes stop resetting the wheel.
     */
    public void setBoostModeNew(int temperature, int REQUEST_CODE_SETBOOSTMODE, int minutes)
    {
        isModifyTemp = true;
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", heatFragmentActivity.token);
        mapParams.put("user_id", heatFragmentActivity.user_id);
        mapParams.put("device_id", heatFragmentActivity.device_id);
        heatFragmentActivity.showAVLoading();
        mapParams.put("current_temprature", temperature + "");
        mapParams.put("duration", minutes + "");
        String messageId = ConstantsAPI.createMessageId();
        mapParams.put("messageId", messageId);
        android.os.Message message = android.os.Message.obtain();
        message.obj = messageId;
        message.what = what_requestCode;
        handler.sendMessageDelayed(message, 8000);
        modifyDeviceMsgIdMap.put(messageId, REQUEST_CODE_SETBOOSTMODE);
        networkHelp.requestNet("https://heating-cloud.example/centro/setThermostatBoostModeNew", mapParams, this, BaseMessage.class, REQUEST_CODE_SETBOOSTMODE, true, messageId);
    }

    /**
     * 硬件设备有回应改变成功
     * @param msgId
     */
    public void hanldDeviceReply(String msgId) {
        // Called when the device confirms a change. It removes the entry first so the pending
        // timeout does nothing. Ids that are unknown or already timed out are ignored.
        if (modifyDeviceMsgIdMap.containsKey(msgId))
        {
            int requestCode = modifyDeviceMsgIdMap.get(msgId);
            modifyDeviceMsgIdMap.remove(msgId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Settles a change: it hides the loading indicator and shows the toast for the request code.
     * On failure it first asks the host for the current work mode so the screen returns to the
     * device's real state. Codes outside 200, 202, 204, 401, 406 and 407 show no toast.
     */
    public void hanldRequestResult(boolean isSuccess, int type) {
        HeatFragmentActivity heatFragmentActivity = this.heatFragmentActivity;

        // 提示文字
        if (heatFragmentActivity == null) {
            return;
        }
        heatFragmentActivity.dismissAVLoading();
        // 失败则重载当前model
        if (isSuccess) {
            switch (type) {
                case 200:
                    heatFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    break;
                case 204:
                    heatFragmentActivity.showToast(R.string.switch_off_successfully);
                    break;
                case 202:
                    heatFragmentActivity.showToast(R.string.switch_manual_successfully);
                    break;
                case 401:
                    heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                    break;
                case 406:
                    heatFragmentActivity.showToast(R.string.open_boost_successfully);
                    break;
                case 407:
                    heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    break;
                default:
                    break;
            }
        } else {
            // 获取最新模式
            if (heatFragmentActivity != null) {
                heatFragmentActivity.getWorkMode();
            }
            switch (type) {
                case 200:
                    heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    break;
                case 204:
                    heatFragmentActivity.showToast(R.string.switch_off_fail);
                    break;
                case 202:
                    heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    break;
                case 401:
                    heatFragmentActivity.showToast(R.string.update_temperature_fail);
                    break;
                case 406:
                    heatFragmentActivity.showToast(R.string.open_boost_fail);
                    break;
                case 407:
                    heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Declares the two host calls this fragment makes for accessibility text: announcing the
     * navigation title and formatting string resources with arguments.
     */
    public interface EventListener extends java.util.EventListener {


        /**
         * isFistLoad and updated mirror isFirstLoad and isUpdateNavBar from
         * onUpdateAccessibilityLabel; role_description is the mode-and-temperature sentence to
         * announce.
         */
        public void onUpdateNavTitleLabel(boolean isFistLoad, boolean updated, String role_description);

        /**
         * Formats a string resource with the given arguments, as used for every content
         * description in this fragment.
         */
        public String getStringMessage(int resId, String... s);
    }



}
