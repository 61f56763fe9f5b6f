/*
 * Drives a thermostat's control page: three preset temperature tiles, a temperature wheel, three
 * mode radio buttons, a boost panel and a heading that shows the current or next schedule slot.
 * Each user action becomes a network command whose message id is stored with a request code in
 * modifyDeviceMsgIdMap, and an 8-second timeout message is queued on handler under the same id.
 * Whichever comes first, a device reply through hanldDeviceReply or that timeout, removes the
 * entry and shows one toast through hanldRequestResult. Fresh device state comes in through
 * resetPageData, which redraws the page, works out the schedule slot from the device's own clock
 * and rebuilds the accessibility descriptions. The fragment must be attached to
 * HeatRtp6FragmentActivity, which supplies the token, user and device ids, the loading overlay and
 * toasts.
 */
package cn.com.zenderix.homes.fragment.rtp6;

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

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6FragmentActivity;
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
import cn.com.zenderix.homes.utils.PreferencesUtil;
import cn.com.zenderix.homes.utils.Utils;
import cn.com.zenderix.homes.view.MyDialogFragment;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.widget.CheckableImageView;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlRtp6Fragment extends BaseFragment implements NetworkReturnDataListener, BoostListener {
    /**
     * Commands still waiting for an answer, keyed by message id, with the request code that picks
     * the toast. Each send method adds an entry; a reply or the timeout removes it, and whichever
     * comes second finds no key and does nothing, so each command produces at most one toast.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    private final String TAG = getClass().getName();
    @BindView(R.id.temperature_7_rl)
    RelativeLayout mTemperature7rl;
    @BindView(R.id.temperature_7_tv)
    TextView mTemperature7tv;

    @BindView(R.id.temperature_10_rl)
    RelativeLayout mTemperature10rl;

    @BindView(R.id.temperature_10_tv)
    TextView mTemperature10tv;

    @BindView(R.id.temperature_20_rl)
    RelativeLayout mTemperature20rl;

    @BindView(R.id.temperature_20_tv)
    TextView mTemperature20Tv;

    @BindView(R.id.inside_temperature_tv)
    TextView mInsideTempTv;

    @BindView(R.id.inside_temperature_rl)
    RelativeLayout mInsideTempRl;
    @BindView(R.id.schedule_rb)
    RadioButton mScheduleRb;

    @BindView(R.id.manual_rb)
    RadioButton mManualRb;

    @BindView(R.id.off_rb)
    RadioButton mOffRb;

    /**
     * ButterKnife fills this, but onViewCreated reads the same array again from resources before
     * init uses it. parsValue clamps its result so it can always index this array.
     */
    @BindArray(R.array.temperature_color)
    String[] mTempColorArray;

    @BindView(R.id.control_boost_rl)
    RelativeLayout mBoostRl;

    @BindView(R.id.control_boost_tv)
    TextView mBoostTv;

    @BindView(R.id.control_boost_title_tv)
    TextView mBoostTitleTv;

    @BindView(R.id.checkable_iv)
    CheckableImageView checkableImageView;

    @BindView(R.id.control_temp_wheel)
    TempPicker mTempPicker;

    @BindView(R.id.control_boost_anim)
    ImageView boostAnim;


    @BindView(R.id.control_next_temperature)
    TextView nextScheduleTempTv;


    @BindView(R.id.thermostat_state_schedule)
    TextView nextScheduleTv;

    @BindView(R.id.next_rl)
    RelativeLayout nextTempRl;

    @BindView(R.id.auto_schedule_text)
    TextView heatScheduleTv;

    private OptionsPickerView pvOptions;
    private OptionsPickerView pvCustomOptions;

    @BindView(R.id.presets_tv)
    TextView presets_tv;


    /**
     * Set by casting the attaching Activity in onAttach, so attaching to any other activity type
     * throws ClassCastException. Many methods below dereference it without checking.
     */
    HeatRtp6FragmentActivity heatFragmentActivity;

    /**
     * Read in init from the activity's intent and replaced on every resetPageData. Temperatures
     * are whole numbers divided by 10.0 for display, e.g. 215 is shown as 21.5.
     */
    ThermostatBean thermostatBean;
    private Unbinder unbinder;
    private Animation mAnination;
    /**
     * newInstance stores the bean in the fragment's arguments under this key, while init reads the
     * activity's intent extras under the same key.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";

    private static final String TEMPERATURE = "TEMPERATURE";

    private static final String HOUR = "HOUR";

    private static final String MINUTE = "MINUTE";
    NetworkHelp networkHelp;

    /**
     * True while a temperature or boost change is waiting, which stops resetPageData from pushing
     * the device's value back onto the wheel. Cleared by switchWorkMode_new, by the result cases
     * 401, 402, 405-407 and 205 in hanldRequestResult, and when a queued wheel send arrives while
     * the fragment is not resumed.
     */
    public boolean isModifyTemp = false;

    /**
     * Makes the first accessibility pass report the navigation title even when nothing has changed
     * yet.
     */
    private boolean isFirstLoad = true;
    /**
     * Together with previousWorkMode, holds the values from the last refresh. Both start null, so
     * the first comparison never counts as a change.
     */
    private String previousTemperature = null;
    private String previousWorkMode = null;

    /**
     * Creates the fragment with the bean in its arguments. The host activity must also carry the
     * bean in its intent under ARG_PARAM1, because init reads it from there.
     */
    public static ControlRtp6Fragment newInstance(ThermostatBean thermostatBean) {
        ControlRtp6Fragment fragment = new ControlRtp6Fragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The cast runs before super.onAttach, so a wrong host fails right away.
     */
    @Override
    public void onAttach(Activity activity) {
        heatFragmentActivity = (HeatRtp6FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The unbinder created here is released in onDestroyView; bound views are null after that.
        View view = inflater.inflate(R.layout.fragment_heat_control, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Handles taps on the preset tiles, the boost panel and the mode buttons. Preset taps send
     * request code 401, and mode taps go through switchWorkMode_new.
     */
    @OnClick({R.id.control_temperature_7_rl, R.id.control_temperature_10_rl, R.id.control_temperature_20_rl, R.id.schedule_rb, R.id.manual_rb, R.id.off_rb, R.id.control_boost_rl})
    public void onClick(View v) {
        String modifyWorkMode;
        // Fallback target, 200 in the thermostat's whole-number units (20.0 once divided by 10),
        // used when no value is saved for a mode.
        Integer defaultTemp = 200;
        int currentTemp;
        switch (v.getId()) {
            // Sends the home temperature with the device's current mode, with "0" sent as "1". On
            // device 61 the modes "c" and "d" are also sent as "1"; for example, a device 61 in
            // mode "c" sends its home temperature with mode "1".
            case R.id.control_temperature_7_rl:
                modifyWorkMode = thermostatBean.getWork_mode();

                if ("0".equals(modifyWorkMode)) {
                    modifyWorkMode = "1";
                }

                if (DeviceType.isDevice61(thermostatBean)) {
                    if (thermostatBean.getWork_mode().equalsIgnoreCase("c") || thermostatBean.getWork_mode().equalsIgnoreCase("d")) {
                        modifyWorkMode = "1";
                    }
                }

                modifyTemperature_new(thermostatBean.getHomeTemp(), 401, modifyWorkMode);
                break;
            // Sends the sleep temperature. Device 61 always sends mode "c" here, whatever mode it
            // is in.
            case R.id.control_temperature_10_rl:
                modifyWorkMode = thermostatBean.getWork_mode();

                if ("0".equals(modifyWorkMode)) {
                    modifyWorkMode = "1";
                }

                if (DeviceType.isDevice61(thermostatBean)) {
                    modifyWorkMode = "c";
                }
                modifyTemperature_new(thermostatBean.getSleepTemp(), 401, modifyWorkMode);
                break;
            // Sends the away temperature. Device 61 always sends mode "d" here.
            case R.id.control_temperature_20_rl:
                modifyWorkMode = thermostatBean.getWork_mode();

                if ("0".equals(modifyWorkMode)) {
                    modifyWorkMode = "1";
                }
                if (DeviceType.isDevice61(thermostatBean)) {
                    modifyWorkMode = "d";
                }
                modifyTemperature_new(thermostatBean.getAwayTemp(), 401, modifyWorkMode);
                break;
            case R.id.control_boost_rl:
                // Passes the remaining boost time, the wheel's selected text and the bean to the
                // boost dialog. Its buttons come back through onPositiveButton and
                // onNeutralButton, because this fragment is set as its BoostListener.
                editNameDialog = MyDialogFragment.newInstance(thermostatBean.getBoostRemainingTime(), mTempPicker.getSelectedText(), thermostatBean);
                editNameDialog.setBoostListener(this);
                editNameDialog.show(getFragmentManager(), "EditNameDialog");
                break;
            case R.id.schedule_rb:
                // A tap checks the button before onClick runs, so each guard also asks the device's
                // mode: only a mode the device is already in is not sent again.
                if (mScheduleRb.isChecked() && "0".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                if (thermostatBean != null) {
                    // The preference key is the mode digit followed by the device id, so each
                    // device stores one temperature per mode; for device id "42", schedule reads
                    // "042". When nothing is saved, the default of 200 is returned.
                    currentTemp = (int) PreferencesUtil.getPreferences(getActivity(), "0" + thermostatBean.getDevice_id(), defaultTemp);
                } else {
                    currentTemp = 200;
                }
                // Mode 0 maps to request code 200 in switchWorkMode_new.
                switchWorkMode_new(0, currentTemp);
                break;
            case R.id.manual_rb:
                if (mManualRb.isChecked() && "5".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                if (thermostatBean != null) {
                    // Same lookup with prefix "5"; switchWorkMode_new sends mode 5 with request
                    // code 202.
                    currentTemp = (int) PreferencesUtil.getPreferences(getActivity(), "5" + thermostatBean.getDevice_id(), defaultTemp);
                } else {
                    currentTemp = 200;
                }
                switchWorkMode_new(5, currentTemp);
                break;
            case R.id.off_rb:
                if (mOffRb.isChecked() && "4".equals(thermostatBean.getWork_mode())) {
                    return;
                }
                if (thermostatBean != null) {
                    // Same lookup with prefix "4"; switchWorkMode_new sends mode 4 with request
                    // code 204.
                    currentTemp = (int) PreferencesUtil.getPreferences(getActivity(), "4" + thermostatBean.getDevice_id(), defaultTemp);
                } else {
                    currentTemp = 200;
                }
                switchWorkMode_new(4, currentTemp);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The boost animation is loaded once here and started by resetPageData whenever the device
        // is boosting.
        mAnination = AnimationUtils.loadAnimation(getActivity(), R.anim.boost_on);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        // Must run after the views are bound and the colour array is loaded, because init writes
        // to the views and indexes the array.
        init();
        if (DeviceType.isDevice61(thermostatBean)) {
            presets_tv.setText("Custom");
        }

        // Device type "10" gets greyed, non-clickable mode buttons and a hidden boost panel. This
        // only changes clickability and looks, so resetPageData can still check the buttons from
        // code.
        if (thermostatBean != null)
            if (thermostatBean.getDevice_type().equals("10")) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued wheel sends, pending timeouts and delayed status polls before unbinding, so
        // none of them runs against released views.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    private void init() {
        // Requires the activity intent to have extras; a missing bean leaves the tiles empty, but
        // the listener and wheel setup below still read thermostatBean.
        thermostatBean = getActivity().getIntent().getExtras().getParcelable(ARG_PARAM1);
        if (thermostatBean != null) {
            // Each tile shows its temperature divided by 10 with a degree sign, e.g. 215 gives
            // text for 21.5.
            mTemperature7tv.setText(Utils.subZeroAndDot(thermostatBean.getHomeTemp() / 10.0) + "°");
            mTemperature10tv.setText(Utils.subZeroAndDot(thermostatBean.getSleepTemp() / 10.0) + "°");
            mTemperature20Tv.setText(Utils.subZeroAndDot(thermostatBean.getAwayTemp() / 10.0) + "°");

            // The tile colour comes from the colour array at the half-degree index from parsValue.
            int home_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getHomeTemp() / 10.0)]);
            setBackground(mTemperature7rl, mTemperature7tv, home_temp_color);

            int sleep_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getSleepTemp() / 10.0)]);
            setBackground(mTemperature10rl, mTemperature10tv, sleep_temp_color);

            int away_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getAwayTemp() / 10.0)]);
            setBackground(mTemperature20rl, mTemperature20Tv, away_temp_color);
            mInsideTempTv.setText(Utils.subZeroAndDot(thermostatBean.getInside_temparature() / 10.0) + "°");
        }
        if (thermostatBean != null) {
            // Picks the starting radio button: "4" selects off, "5" or "9" selects manual, and
            // every other mode selects schedule.
            if ("4".equals(thermostatBean.getWork_mode())) {
                mOffRb.setChecked(true);
            } else if ("5".equals(thermostatBean.getWork_mode()) || "9".equals(thermostatBean.getWork_mode())) {
                mManualRb.setChecked(true);
            } else {
                mScheduleRb.setChecked(true);
            }
        }
        // Wheel changes are debounced: each change removes the queued send and queues a new one,
        // so only the final value is sent, through modifyTemperature_new with request code 401.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void wheelPlusOrMinus(String currentTemp, int flag) {
                isModifyTemp = true;
                Message txtMsg = Message.obtain();
                txtMsg.what = what_wheel_plus_minus;
                String workModel = thermostatBean.getWork_mode();
                if ("0".equals(workModel)) {
                    workModel = "1";
                }
                // Turns the wheel's text back into whole units, e.g. "21.5" gives 215.
                txtMsg.arg1 = (int) (Double.parseDouble(currentTemp) * 10);
                txtMsg.obj = workModel;
                handler.removeMessages(what_wheel_plus_minus);
                // only the last wheel change within the delay is sent
                long delayT = flag == 0 ? 2000L : 1300L;
                // The delay is 2000 ms when flag is 0 and 1300 ms otherwise.
                handler.sendMessageDelayed(txtMsg, delayT);

            }

            @Override
            public void selectValue(String dateStr) {
            }
        });
        // The wheel starts at the device's current temperature in degrees, e.g. 215 becomes
        // "21.5".
        mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0));
    }

    /**
     * Maps degrees to a colour index in half-degree steps from 5.0, with the fraction cut off and
     * the result clamped to the array. For example, 21.5 gives (16.5*2)=33, and 4.0 gives -2,
     * which clamps to 0.
     */
    public int parsValue(double value) {
        int parseValue = (int) ((value - 5.0) * 2);

        if (parseValue < 0) {
            parseValue = 0;
        } else if (parseValue >= mTempColorArray.length) {
            parseValue = mTempColorArray.length - 1;
        }
        return parseValue;
    }

    @Override
    public void onResume() {
        // Tells the activity each time this page resumes; the null check covers a resume without
        // an attached host.
        super.onResume();
        if (heatFragmentActivity != null) {
            heatFragmentActivity.framentOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any loading overlay left by a command still waiting when the page pauses.
        heatFragmentActivity.dismissAVLoading();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The boost dialog from the last tap on the boost panel.
     */
    public MyDialogFragment editNameDialog;

    /**
     * Acts only when a button becomes checked. Schedule and manual re-enable the tiles, wheel and
     * boost panel, with red boost colours while boosting. Off keeps them enabled and red in mode
     * "7", disables them in mode "4", and leaves them as they are in any other mode.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.schedule_rb:
                case R.id.manual_rb:
                    setViewEnabled(mTemperature7rl, true);
                    setViewEnabled(mTemperature10rl, true);
                    setViewEnabled(mTemperature20rl, true);
                    if (DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                    } else {
                        mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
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
                    if ("7".equals(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.red));
                        mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                        mTempPicker.setTouchEnable(true);
                        setViewEnabled(mTemperature7rl, true);
                        setViewEnabled(mTemperature10rl, true);
                        setViewEnabled(mTemperature20rl, true);
                    } else if ("4".equals(thermostatBean.getWork_mode())) {
                        mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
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

    /**
     * Only changes clickability; the view's enabled state and its look stay the same.
     */
    public void setViewEnabled(View v, boolean enabled) {
        v.setClickable(enabled);
    }

    /**
     * Used for modes "c" and "d": the wheel is locked but the preset tiles stay clickable and are
     * recoloured from the current temperatures.
     */
    public void setTempViewSleepAway() {
        mTempPicker.setTouchEnable(false);
        setViewEnabled(mTemperature7rl, true);
        setViewEnabled(mTemperature10rl, true);
        setViewEnabled(mTemperature20rl, true);

        int sleep_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getSleepTemp() / 10.0)]);
        setBackground(mTemperature10rl, mTemperature10tv, sleep_temp_color);

        int away_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getAwayTemp() / 10.0)]);
        setBackground(mTemperature20rl, mTemperature20Tv, away_temp_color);

        int home_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getHomeTemp() / 10.0)]);
        setBackground(mTemperature7rl, mTemperature7tv, home_temp_color);

    }

    /**
     * When enabled, each tile is coloured by its temperature. When disabled, every tile gets grey
     * text and the grey background drawable, and both tiles and wheel stop taking input.
     */
    public void setTempView(boolean enabled) {
        mTempPicker.setTouchEnable(enabled);
        setViewEnabled(mTemperature7rl, enabled);
        setViewEnabled(mTemperature10rl, enabled);
        setViewEnabled(mTemperature20rl, enabled);
        if (enabled) {
            int home_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getHomeTemp() / 10.0)]);
            setBackground(mTemperature7rl, mTemperature7tv, home_temp_color);


            int sleep_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getSleepTemp() / 10.0)]);
            setBackground(mTemperature10rl, mTemperature10tv, sleep_temp_color);

            int away_temp_color = Color.parseColor(mTempColorArray[parsValue(thermostatBean.getAwayTemp() / 10.0)]);
            setBackground(mTemperature20rl, mTemperature20Tv, away_temp_color);
        } else {
            mTemperature7tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature10tv.setTextColor(Color.parseColor("#FF9D9B9C"));
            mTemperature20Tv.setTextColor(Color.parseColor("#FF9D9B9C"));

            mTemperature7rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature10rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
            mTemperature20rl.setBackgroundResource(R.drawable.temp_pressets_huise_rl_select);
        }
    }

    /**
     * Changes the page only while the device reports a boost mode: it hides the schedule row,
     * shows the offline text and stops the boost animation.
     */
    public void notOnline() {
        if (thermostatBean != null) {
            if (DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
                nextTempRl.setVisibility(View.GONE);
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                nextScheduleTv.setText("device not online");
                mBoostTv.setText(R.string.control_boost_off);
                boostAnim.setVisibility(View.GONE);
                boostAnim.clearAnimation();
            }
        }
    }

    /**
     * Main refresh from new device state. It returns without changing anything if the bean is null
     * or the views are already unbound, since checkableImageView is null after unbind. It first
     * resets the shared views to their non-boost defaults, then one mode branch overrides what
     * applies.
     */
    public void resetPageData(ThermostatBean thermostatBean, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        if (thermostatBean == null) {
            return;
        }
        if (checkableImageView == null) {
            return;
        }
        this.thermostatBean = thermostatBean;
        // The switch image is unchecked only when th_work is exactly "0"; any other value, null
        // included, checks it.
        if ("0".equals(thermostatBean.getTh_work())) {
            checkableImageView.setChecked(false);
        } else {
            checkableImageView.setChecked(true);
        }
        mTemperature7tv.setText(Utils.subZeroAndDot(thermostatBean.getHomeTemp() / 10.0) + "°");
        mTemperature10tv.setText(Utils.subZeroAndDot(thermostatBean.getSleepTemp() / 10.0) + "°");
        mTemperature20Tv.setText(Utils.subZeroAndDot(thermostatBean.getAwayTemp() / 10.0) + "°");

        // Re-enables and recolours the tiles before the mode branches, so a page that was off does
        // not stay grey after the mode changes.
        setTempView(true);

        mInsideTempTv.setText(Utils.subZeroAndDot(thermostatBean.getInside_temparature() / 10.0) + "°");
        nextScheduleTempTv.setVisibility(View.GONE);
        nextTempRl.setVisibility(View.GONE);
        mBoostTv.setText(R.string.control_boost_off);
        boostAnim.setVisibility(View.GONE);
        boostAnim.clearAnimation();

        // Leaves the wheel alone while a wheel send is queued or a change is still waiting, so the
        // user's pick is not replaced by the device's older value.
        if (!handler.hasMessages(what_wheel_plus_minus) && !isModifyTemp) {
            mTempPicker.setData(String.valueOf(thermostatBean.getCurrent_temprature() / 10.0));
        }

        // Manual mode: manual is selected, the next-slot temperature is hidden and the activity is
        // told this is not schedule mode.
        if (DeviceType.isManual(thermostatBean, null)) {
            setWordModeRadioButtonsState(false, true, false);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            heatScheduleTv.setText(R.string.manual_mode_controfragment);
            nextScheduleTv.setText(R.string.inactive_controfragment);
            heatFragmentActivity.isSchedule = false;
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
        } else if (DeviceType.isOff(thermostatBean, null)) {
            setWordModeRadioButtonsState(false, false, true);
            nextScheduleTempTv.setVisibility(View.INVISIBLE);
            heatScheduleTv.setText(R.string.off_mode_controfragment);
            nextScheduleTv.setText(R.string.inactive_controfragment);
            mTempPicker.setData(String.valueOf(7.0));
            heatFragmentActivity.isSchedule = false;
            setTempView(false);
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
        } else {
            heatFragmentActivity.isSchedule = true;
            setWordModeRadioButtonsState(true, false, false);
            mBoostTv.setTextColor(getResources().getColor(R.color.ios_gray));
            mBoostRl.setBackgroundColor(getResources().getColor(R.color.ios_dark_orange));
            // A boost on any device type except "10" keeps the radio selection of its base mode:
            // "9" shows manual, "7" shows off with the tiles still enabled, and any other boost
            // mode stays on schedule.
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
                String format = getString(R.string.control_remain);
                long time = thermostatBean.getBoostRemainingTime();
                // Splits the remaining boost minutes into hours and minutes, e.g. 135 gives
                // "02:15" in the remaining-time text.
                int tHour = (int) (time / 60);
                int tMin = (int) (time % 60);

                String timeDurationStr = String.format(format, String.format("%02d", tHour) + ":" + String.format("%02d", tMin));
                nextScheduleTv.setText(timeDurationStr);

                {
                    mBoostTv.setText(R.string.control_boost_on);
                    mBoostTv.setTextColor(getResources().getColor(R.color.red));
                    mBoostRl.setBackgroundColor(getResources().getColor(R.color.red));
                }

                if (tHour == 0 && tMin == 0) {
                    try {
                        int bTemp = (int) PreferencesUtil.getPreferences(getActivity(), "1", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The early return skips the shared call at the end, so this call keeps
                // accessibility in step for boost too.
                onUpdateFromResetPageData(thermostatBean);
                return;
            } else if (DeviceType.DeviceThermostat.isHoliday(thermostatBean.getWork_mode()) || thermostatBean.getWork_mode().equals("A") || thermostatBean.getWork_mode().equals("B")) {
                heatScheduleTv.setText(R.string.control_holiday_mode);
                nextScheduleTv.setText(R.string.control_active);
                if (thermostatBean.getWork_mode().equals("A")) {
                    setWordModeRadioButtonsState(false, true, false);
                    heatFragmentActivity.isSchedule = false;
                } else if (thermostatBean.getWork_mode().equals("B")) {
                    setWordModeRadioButtonsState(false, false, true);
                    heatFragmentActivity.isSchedule = false;
                }
            } else if (DeviceType.isAllDay(thermostatBean, null)) {
                heatFragmentActivity.isSchedule = false;
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText(R.string.schedule_all_day);
                nextScheduleTv.setText(R.string.control_active);
            } else if (DeviceType.isTempManual(thermostatBean, null)) {
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText(R.string.control_temporary_mode);
                nextScheduleTv.setText("");
            } else if (thermostatBean.getWork_mode().equalsIgnoreCase("c")) {
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText("Sleep");
                nextScheduleTv.setText("");
                setTempViewSleepAway();
            } else if (thermostatBean.getWork_mode().equalsIgnoreCase("d")) {
                nextScheduleTempTv.setVisibility(View.INVISIBLE);
                heatScheduleTv.setText("Away");
                nextScheduleTv.setText("");
                setTempViewSleepAway();
            } else {
                // In auto mode the wheel shows the activity's auto temperature instead of the
                // current one.
                if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
                    if (DeviceType.isAuto(thermostatBean, null)) {
                        mTempPicker.setData(String.valueOf(heatFragmentActivity.thermostatBean.getAutoTemp() / 10.0));
                    }
                }
                // A schedule error is logged and the previous heading stays. Without schedule
                // data, the window shown runs from Calendar.HOUR_OF_DAY times 60 minutes to one
                // hour later.
                if (scheduleDayBeens != null) {
                    try {
                        getCurrentSchuduleIndex(scheduleDayBeens);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String previous = getString(R.string.schedule_next);
                    Calendar calendar = Calendar.getInstance();
                    heatScheduleTv.setText(R.string.control_heanting_schedlule);
                    // For example, at 14:xx the values passed are 840 and 900, the start and end
                    // of the current hour in minutes since midnight.
                    String subScheduleNext = String.format(previous, DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60) + " - " + DateUtil.intToTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + 60));
                    nextScheduleTv.setText(subScheduleNext);
                }
            }
        }
        // Runs for every branch that does not return early, keeping content descriptions and the
        // navigation title in step with the page.
        onUpdateFromResetPageData(thermostatBean);
    }

    /**
     * Passes the device's current work mode to getNextSchedulItem; a null list does nothing.
     */
    public void getCurrentSchuduleIndex(ArrayList<ScheduleDayBean> scheduleDayBeens) throws Exception {
        if (scheduleDayBeens == null)
            return;
        getNextSchedulItem(thermostatBean.getWork_mode(), scheduleDayBeens);
    }

    /**
     * Finds the next slot and shows it. Minutes since midnight come from the device's clock, not
     * the phone's. The day list used for today and tomorrow depends on the program mode: "0" has
     * seven lists, "1" a weekday list and a weekend list, "2" one list. A list of the wrong size
     * for its program mode returns without changing the heading.
     */
    public void getNextSchedulItem(String work_mode, ArrayList<ScheduleDayBean> scheduleDayBeens) {
        ScheduleDayBean currentScheduleDayBean = null;
        ScheduleDayBean nextScheduleDayBean = null;
        if (scheduleDayBeens == null) return;
        List<ScheduleBean> scheduleBeens = null;
        Calendar currentDate = Calendar.getInstance();
        // Only hour and minute are zeroed below; seconds and milliseconds are the same in both
        // values, so they cancel out in the difference.
        currentDate.setTimeInMillis(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()).getTime());
        long currentTime = currentDate.getTimeInMillis();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        long time = currentDate.getTimeInMillis();
        long currentTimeNotForTody = currentTime - time;
        // For example, a device time of 14:30 gives 870.
        int currentTimeByMinute = (int) currentTimeNotForTody / 60000;
        int week = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
        // Shifts the day value from DateUtil.getWeek: 1 becomes 6 and every other value goes down
        // by 2, e.g. 2 gives 0 and 7 gives 5. The lists below are indexed by this value.
        if (week == 1) {
            week = 6;
        } else {
            week = week - 2;
        }
        boolean hasNextDaySchedule = false;
        // 每天不同获取0
        if ("0".equals(thermostatBean.getProgram_mode())) {
            if (scheduleDayBeens.size() == 7) {
                currentScheduleDayBean = scheduleDayBeens.get(week);
                // In seven-day mode tomorrow wraps from index 6 back to 0.
                int nextWeek = week + 1;
                if (nextWeek > 6) {
                    nextWeek = 0;
                }
                nextScheduleDayBean = scheduleDayBeens.get(nextWeek);
                hasNextDaySchedule = false;

            } else {
                return;
            }
        }
        // 5 2
        else if ("1".equals(thermostatBean.getProgram_mode())) {
            if (scheduleDayBeens.size() == 2) {
                // Index below 5 uses list 0 for today and list 1 for tomorrow. hasNextDaySchedule
                // is true only when tomorrow reuses today's list: week below 4 for list 0, week 5
                // for list 1. For example, week 4 gives false because tomorrow switches to list 1.
                if (week < 5) {
                    currentScheduleDayBean = scheduleDayBeens.get(0);
                    nextScheduleDayBean = scheduleDayBeens.get(1);
                    if (week < 4) {
                        hasNextDaySchedule = true;
                    } else {
                        hasNextDaySchedule = false;
                    }
                } else {
                    currentScheduleDayBean = scheduleDayBeens.get(1);
                    nextScheduleDayBean = scheduleDayBeens.get(0);
                    if (week < 6) {
                        hasNextDaySchedule = true;
                    } else {
                        hasNextDaySchedule = false;
                    }
                }
            } else {
                return;
            }
        }
        // 全部一样的
        else if ("2".equals(thermostatBean.getProgram_mode())) {
            if (scheduleDayBeens.size() == 1) {
                currentScheduleDayBean = scheduleDayBeens.get(0);
                nextScheduleDayBean = scheduleDayBeens.get(0);
                hasNextDaySchedule = false;
            } else {
                return;
            }
        }
        // The setEndTime calls below change a copy, so the day's list keeps its own end times.
        scheduleBeens = ScheduleBean.depCopy(currentScheduleDayBean.getScheduleBeens());
        ArrayList<ScheduleBean> filterScheduleBeens = new ArrayList<ScheduleBean>();
        for (int i = 0; i < scheduleBeens.size(); i++) {
            ScheduleBean scheduleBean = scheduleBeens.get(i);
            // Keeps only entries that start below 24*60*2 = 2880; the search below uses only
            // these.
            if (scheduleBean.getStartTime() < (24 * 60 * 2)) {
                filterScheduleBeens.add(scheduleBean);
            }
        }
        ScheduleBean currentSchedule = null;
        String previous = getString(R.string.schedule_next);
        boolean needPreDay = true;
        int length = filterScheduleBeens.size();
        int index;
        // The first entry that starts later than now is the next slot. When it is the day's last
        // entry, its end is set from tomorrow's first start if tomorrow reuses this list.
        // Otherwise, an end of 2800 or more is replaced by the unfiltered last entry's end when
        // that end is below 2800.
        for (index = 0; index < length; index++) {
            currentSchedule = filterScheduleBeens.get(index);
            if (currentTimeByMinute < currentSchedule.getStartTime()) {
                if (index == (length - 1)) {
                    if (hasNextDaySchedule) {
                        currentSchedule.setEndTime(filterScheduleBeens.get(0).getStartTime());
                    } else {
                        if (currentSchedule.getEndTime() >= 2800 &&
                                scheduleBeens.get(scheduleBeens.size() - 1).getEndTime() < 2800) {
                            currentSchedule.setEndTime(scheduleBeens.get(scheduleBeens.size() - 1).getEndTime());
                        }

                    }
                    if ("2".equals(thermostatBean.getProgram_mode())) {
                        if (filterScheduleBeens.size() == 1) {
                            currentSchedule.setEndTime(filterScheduleBeens.get(0).getStartTime());
                        }
                    }
                }
                // needPreDay stays true when no entry starts later today, which sends the search
                // to the next day's list below.
                needPreDay = false;
                break;
            }
        }
        // The slot is shown only for work modes "0" and "C"; this check is case-sensitive, unlike
        // the "c" and "d" checks in resetPageData.
        if ("0".equals(work_mode) || "C".equals(work_mode)) {
            if (index < length && !needPreDay) {
                initAotoSchdule(currentSchedule, index, work_mode, previous, "");
            }

            // With no later slot today, the first entry of tomorrow's list is shown; today's list
            // is copied again when tomorrow reuses it.
            if (needPreDay) {
                if (hasNextDaySchedule) {
                    scheduleBeens = ScheduleBean.depCopy(currentScheduleDayBean.getScheduleBeens());
                } else {
                    scheduleBeens = ScheduleBean.depCopy(nextScheduleDayBean.getScheduleBeens());
                    // In weekday/weekend mode, on the days where the list switches (week 4 and 6),
                    // the last entry's end is set to that list's first start.
                    if ("1".equals(thermostatBean.getProgram_mode())) {
                        if (week == 4) {
                            scheduleBeens.get(scheduleBeens.size() - 1).setEndTime(scheduleBeens.get(0).getStartTime());
                        }
                        if (week == 6) {
                            scheduleBeens.get(scheduleBeens.size() - 1).setEndTime(scheduleBeens.get(0).getStartTime());
                        }
                    }
                }

                filterScheduleBeens.clear();
                // The end time is taken from the unfiltered list before filtering and then given
                // to the last filtered entry, so dropped entries still decide where the day ends.
                int endTime = scheduleBeens.get(scheduleBeens.size() - 1).getEndTime();
                for (int i1 = 0; i1 < scheduleBeens.size(); i1++) {
                    ScheduleBean scheduleBean = scheduleBeens.get(i1);
                    if (scheduleBean.getStartTime() < (24 * 60 * 2)) {
                        filterScheduleBeens.add(scheduleBean);
                    }
                }
                filterScheduleBeens.get(filterScheduleBeens.size() - 1).setEndTime(endTime);

                // zhou adds a day label from DateUtil.getNextWeekStr(week + 1) for seven-day mode,
                // and for weekday/weekend mode only from week 4 on. It stays empty for single-list
                // mode.
                String zhou = "";
                if ("1".equals(thermostatBean.getProgram_mode())) {
                    if (week >= 4) {
                        zhou = DateUtil.getNextWeekStr(week + 1);
                    }
                } else if ("2".equals(thermostatBean.getProgram_mode())) {
                    zhou = "";
                } else if ("0".equals(thermostatBean.getProgram_mode())) {
                    zhou = DateUtil.getNextWeekStr(week + 1);
                }

                if (filterScheduleBeens.size() > 0) {
                    currentSchedule = filterScheduleBeens.get(0);
                    // A single entry that repeats tomorrow runs from its own start to the same
                    // time the next day.
                    if (filterScheduleBeens.size() == 1) {
                        if (hasNextDaySchedule) {
                            currentSchedule.setEndTime(currentSchedule.getStartTime());
                        }
                    }
                    initAotoSchdule(currentSchedule, 0, work_mode, previous, zhou);
                }
            }
        }


        // 显示错误日志
        if (DeviceType.isDevice34_35(thermostatBean)) {
            // Devices 34 and 35 read fan_sys_switch as two hex digits, e.g. "0C" gives 12.
            // Positions 2 and 3 of ThermostatBean.getBooleanArray's result replace the heading
            // with an error line. Position 3 is checked last, so its text wins when both are set.
            if (thermostatBean.getFan_sys_switch() != null) {
                if (thermostatBean.getFan_sys_switch().length() == 2) {
                    int fanValue = Integer.parseInt(thermostatBean.getFan_sys_switch(), 16);
                    byte[] errors = ThermostatBean.getBooleanArray(fanValue);
                    if (errors[2] == 1) {
                        nextTempRl.setVisibility(View.GONE);
                        heatScheduleTv.setText("RF COMMS LOST");
                        nextScheduleTv.setText("");
                    }
                    if (errors[3] == 1) {
                        nextTempRl.setVisibility(View.GONE);
                        heatScheduleTv.setText("receiver off");
                        nextScheduleTv.setText("");
                    }

                }

            }
        }

    }

    /**
     * Shows the slot as start-end in minutes-to-time form, adds zhou and shows the slot's target
     * temperature divided by 10. A null slot leaves the heading as it was.
     */
    public void initAotoSchdule(ScheduleBean targetScheduleBean, int i, String work_mode, String previous, String zhou) {
        if (targetScheduleBean == null) {
            return;
        }

        nextScheduleTempTv.setVisibility(View.VISIBLE);
        nextTempRl.setVisibility(View.VISIBLE);
        String subScheduleNext = String.format(getString(R.string.schedule_next), DateUtil.intToTime(targetScheduleBean.getStartTime())
                + "-"
                + DateUtil.intToTime(targetScheduleBean.getEndTime()))
                + zhou;
        heatScheduleTv.setText(R.string.control_heanting_schedlule);
        nextScheduleTv.setText(subScheduleNext);
        nextScheduleTempTv
                .setText(String.valueOf(targetScheduleBean.getTargetTemperature() / 10.0) + "°");
    }


    //同一天的一排
    public ScheduleBean[] getScheduleDayBeanTimeByIndex(ScheduleDayBean targetedDayBean, int currentTimeByMinutes) throws Exception {

        List<ScheduleBean> scheduleBeens = targetedDayBean.getScheduleBeens();
        ScheduleBean[] findIndex = new ScheduleBean[2];

        if (scheduleBeens.size() == 1) {
            findIndex[0] = scheduleBeens.get(0);
            findIndex[1] = null;
            return findIndex;
        }

        if (null != scheduleBeens) {
            int len = scheduleBeens.size();
            int i = 0;
            for (i = 0; i < len; i++) {
                ScheduleBean itme = scheduleBeens.get(i);
                if (currentTimeByMinutes < itme.getEndTime()) {
                    findIndex[0] = itme;
                    if (i < scheduleBeens.size() - 1) {
                        findIndex[1] = scheduleBeens.get(i + 1);
                        if (i + 1 == scheduleBeens.size() - 1) {
                            findIndex[1].lastSchedule = true;
                        }
                        if (i == 0) {
                            // Before the first entry starts, that first entry is also reported as
                            // the next one.
                            if (itme.getStartTime() > currentTimeByMinutes) {
                                findIndex[1] = itme;
                            }
                        }
                    } else {
                        findIndex[1] = null;

                    }
                    break;
                }
            }
            // nothing found: treated like the first entry
            if (i == len) {
                i = 0;
            }
            if (len > 0 && findIndex[0] == null) {
                findIndex[0] = scheduleBeens.get(scheduleBeens.size() - 1);
            }
            // 如果是第一条安按照正常的处理
            if (i == 0) {
                if (findIndex[0] != null) {
                    if (findIndex[0].getStartTime() > currentTimeByMinutes) {
                        findIndex[0] = null;
                    }
                }
            }
        }
        return findIndex;
    }

    /**
     * Sets all three buttons so that only the requested ones are checked.
     */
    public void setWordModeRadioButtonsState(boolean isSchedule, boolean isManual, boolean isOff) {
        mScheduleRb.setChecked(isSchedule);
        mManualRb.setChecked(isManual);
        mOffRb.setChecked(isOff);
    }

    /**
     * Callbacks for message strings and navigation-title updates.
     */
    public interface EventListener extends java.util.EventListener {
        String getStringMessage(int resId, String... args);

        void onUpdateNavTitleLabel(boolean firstLoad, boolean hasUpdated, String status);
    }

    /**
     * Asks for device status with request code 666. The message id is sent only when given, and
     * the reply is handled in onSuccessful.
     */
    public void refreshDeviceStatus(String messageId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet("https://heating-cloud.example/centro/getDeviceStatus", map, this, null, 666, false, messageId);
    }

    @Override
    public void onSuccessful(Object result, int requestCode, boolean sucessful, final Object messageWhat) {
        switch (requestCode) {
            case 666:
                // Status replies longer than 18 characters are passed on to DispatchPushMessage;
                // shorter or null results are ignored.
                if (result != null) {
                    if (result.toString().length() > 18) {
                        DispatchPushMessage.dispatchMessage(getContext(), result.toString());
                    }
                }
                return;
        }


        // After any other request succeeds over HTTP, the command is usually still waiting for the
        // device. If it is still unanswered 2.5 seconds later, device status is requested once. An
        // entry already removed by a reply or the timeout skips this.
        if (modifyDeviceMsgIdMap.containsKey(messageWhat)) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (modifyDeviceMsgIdMap.containsKey(messageWhat)) {
                        refreshDeviceStatus(null);
                    }
                }
            }, 2500);
        }
    }

    @Override
    public void onError(int requestCode, String errorMessage, int httpCode, boolean sucessful, Object messageWhat) {

    }

    @Override
    public void onNotData(int requestCode, boolean isSucess, Object messageId) {


    }

    /**
     * Starts a boost with request code 406, sending the dialog's duration multiplied by 60, e.g. 2
     * becomes 120.
     */
    @Override
    public void onPositiveButton(int duration, int temp) {
        setBoostModeNew(temp, 406, duration * 60);
    }

    /**
     * Cancelling is sent only while the device is boosting; request code 407 is sent with a
     * duration of 0.
     */
    @Override
    public void onNeutralButton(int duration, int temp) {
        if (!DeviceType.isBoost(thermostatBean, thermostatBean.getWork_mode())) {
            return;
        }
        setBoostModeNew(temp, 407, 0);
    }

    public void setType10RbGr(int scheduleStatus, int manualStatus, int offStatus) {
    }

    public void updateButtonStatus() {
    }

    private final int what_wheel_plus_minus = 222;

    private final int what_requestCode = 8888;

    /**
     * Created without an explicit Looper, so it runs on the Looper of the thread that builds the
     * fragment. It serves both the debounced wheel sends and the 8-second command timeouts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case what_wheel_plus_minus:
                    // A wheel send that comes due after the page stopped being resumed is dropped,
                    // and the pending flag is cleared so later refreshes can update the wheel
                    // again.
                    if (!isResumed()) {
                        isModifyTemp = false;
                        return;
                    }
                    if (msg.obj == null) {
                        return;
                    }
                    modifyTemperature_new(msg.arg1, 401, msg.obj.toString());
                    break;
                // Timeout: if the command is still waiting, it is removed and reported as failed.
                // The activity then reloads the work mode, but only when this page is resumed.
                case what_requestCode:
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int myRequestCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, myRequestCode);
                        if (heatFragmentActivity != null && isResumed()) {
                            heatFragmentActivity.getWorkMode();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Maps the mode to a request code: 7 is sent as mode 4 with code 205, 4 uses 204, 5 uses 202,
     * and anything else uses 200. The timeout is queued and the map entry added before the request
     * goes out, so a fast reply still finds its entry.
     */
    public void switchWorkMode_new(int work_mode, int currentTemp) {
        isModifyTemp = false;
        Map<String, String> map = new HashMap<>();
        int requestCode;
        switch (work_mode) {
            case 7:
                work_mode = 4;
                requestCode = 205;
                break;
            case 4:
                requestCode = 204;
                break;
            case 5:
                requestCode = 202;
                break;
            default:
                requestCode = 200;
                break;

        }
        map.put("token", heatFragmentActivity.token);
        map.put("work_mode", "" + work_mode);
        map.put("device_id", heatFragmentActivity.device_id);
        map.put("user_id", heatFragmentActivity.user_id);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }

        // The same id goes into the request, the timeout message and the map, which lets whichever
        // answer comes first find the command.
        final String messageWhat = ConstantsAPI.createMessageId();
        map.put("messageId", messageWhat);
        android.os.Message objMsg = android.os.Message.obtain();
        objMsg.obj = messageWhat;
        objMsg.what = what_requestCode;
        handler.sendMessageDelayed(objMsg, 8000);
        modifyDeviceMsgIdMap.put(messageWhat, requestCode);
        map.put("current_temprature", "" + currentTemp);
        networkHelp.requestNet("https://heating-cloud.example/centro/setThermostatWorkModeNew", map, this, BaseMessage.class, requestCode, true, messageWhat);
    }

    /**
     * Sends a new target with the given mode string. If a boost is running, its remaining time is
     * added as duration, so it goes with the new temperature.
     */
    public void modifyTemperature_new(int currentTemp, int requestCode, String option) {
        isModifyTemp = true;
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("work_mode", "" + option);
        map.put("device_id", heatFragmentActivity.device_id);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        long duration = thermostatBean.getBoostRemainingTime();
        if (duration > 0) {
            map.put("duration", "" + duration);
        }
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }

        android.os.Message objMsg = android.os.Message.obtain();
        objMsg.obj = messageId;
        objMsg.what = what_requestCode;
        handler.sendMessageDelayed(objMsg, 8000);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        map.put("current_temprature", "" + currentTemp);
        networkHelp.requestNet("https://heating-cloud.example/centro/setThermostatWorkModeNew", map, this, BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * Starts or cancels a boost; request code 406 or 407 picks the toast, and both clear the
     * pending flag when handled.
     */
    public void setBoostModeNew(int currentTemp, int requestCode, int duration) {
        isModifyTemp = true;
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("device_id", heatFragmentActivity.device_id);
        if (heatFragmentActivity != null) {
            heatFragmentActivity.showAVLoading();
        }
        map.put("current_temprature", "" + currentTemp);
        map.put("duration", "" + duration);
        final String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        android.os.Message objMsg = android.os.Message.obtain();
        objMsg.obj = messageId;
        objMsg.what = what_requestCode;
        handler.sendMessageDelayed(objMsg, 8000);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        networkHelp.requestNet("https://heating-cloud.example/centro/setThermostatBoostModeNew", map, this, BaseMessage.class, requestCode, true, messageId);
    }

    /**
     * Success path: a reply for a known id removes the entry and shows the success toast. Unknown
     * ids, or ids already timed out, are ignored.
     */
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestCode = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestCode);
        }
    }

    /**
     * Always hides the loading overlay, then shows a success or failure toast for the request
     * code. 401 and 402 pick boost or temperature wording from the current mode, and 205 shares
     * 407's cancel wording. Other codes only hide the overlay.
     */
    public void hanldRequestResult(boolean isOnLine, int requestCode) {
        if (heatFragmentActivity != null) {
            heatFragmentActivity.dismissAVLoading();
        }
        if (heatFragmentActivity != null) {
            switch (requestCode) {
                case 200:
                    if (isOnLine) {
                        heatFragmentActivity.showToast(R.string.switch_schedule_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_schedule_fail);
                    }
                    break;
                case 202:
                    if (isOnLine) {
                        heatFragmentActivity.showToast(R.string.switch_manual_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_manual_fail);
                    }
                    break;
                case 204:
                    if (isOnLine) {
                        heatFragmentActivity.showToast(R.string.switch_off_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.switch_off_fail);
                    }
                    break;
                case 401:
                case 402:
                    isModifyTemp = false;
                    if (DeviceType.DeviceThermostat.isBoost(thermostatBean.getWork_mode())) {
                        if (isOnLine) {
                            heatFragmentActivity.showToast(R.string.update_boost_successfully);
                        } else {
                            heatFragmentActivity.showToast(R.string.update_boost_fail);
                        }
                    } else {
                        if (isOnLine) {
                            heatFragmentActivity.showToast(R.string.update_temperature_successfully);
                        } else {
                            heatFragmentActivity.showToast(R.string.update_temperature_fail);
                        }
                    }

                    break;
                case 406:
                    isModifyTemp = false;
                    if (isOnLine) {
                        heatFragmentActivity.showToast(R.string.open_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.open_boost_fail);
                    }
                    break;
                case 407:
                case 205:
                    isModifyTemp = false;
                    if (isOnLine) {
                        heatFragmentActivity.showToast(R.string.cancel_boost_successfully);
                    } else {
                        heatFragmentActivity.showToast(R.string.cancel_boost_fail);
                    }
                    break;
            }
        }
    }

    private void onUpdateFromResetPageData(ThermostatBean currentThermostatBean) {
        String thermostatName = currentThermostatBean.getDevice_name();
        String deviceType = currentThermostatBean.getDevice_type();
        String currentWorkMode = currentThermostatBean.getWork_mode();
        String currentTemperature;
        // Temperatures are compared as strings; off mode always counts as "7.0", so changes while
        // off are not reported.
        String currentModeString = heatFragmentActivity.translateModeToString(deviceType, currentWorkMode);
        if (getString(R.string.off_mode).equalsIgnoreCase(currentModeString)) {
            currentTemperature = String.valueOf(7.0);
        } else {
            currentTemperature = String.valueOf(currentThermostatBean.getCurrent_temprature() / 10.0) + "";
        }
        boolean workModeChanged = false;
        boolean temperatureChanged = false;
        // A change counts only when there was an earlier value and the new one differs, ignoring
        // case.
        if (!TextUtils.isEmpty(previousWorkMode) && !previousWorkMode.equalsIgnoreCase(currentWorkMode)) {
            workModeChanged = true;
        }
        if (!TextUtils.isEmpty(previousTemperature) && !previousTemperature.equalsIgnoreCase(currentTemperature)) {
            temperatureChanged = true;
        }
        onUpdateAccessibilityLabel(temperatureChanged || workModeChanged, deviceType, thermostatName, currentTemperature, currentWorkMode);
        previousWorkMode = currentWorkMode;
        previousTemperature = currentTemperature;
    }

    /**
     * Builds spoken descriptions from the text the page already shows. The heading's description
     * depends on the mode label: schedule parses the next-slot text, boost parses the remaining
     * time, and any other mode states mode and temperature. The navigation title is updated on
     * first load or when mode or temperature changed.
     */
    private void onUpdateAccessibilityLabel(boolean hasUpdated, String deviceType, String deviceName, String temperatureString, String workMode) {
        if (thermostatBean == null) {
            return;
        }
        mInsideTempTv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.room), mInsideTempTv.getText().toString()));

        mBoostTv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.boosting_is_now, mBoostTv.getText().toString()));

        checkableImageView.setContentDescription(heatFragmentActivity.getStringMessage(R.string.heater_is_mode_on, checkableImageView.isChecked() ? getString(R.string.empty) : getString(R.string.not)));

        mTemperature7tv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.home), mTemperature7tv.getText().toString()));
        mTemperature10tv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.sleep), mTemperature10tv.getText().toString()));
        mTemperature20Tv.setContentDescription(heatFragmentActivity.getStringMessage(R.string.temperature_is, getString(R.string.away), mTemperature20Tv.getText().toString()));

        if (heatFragmentActivity != null) {
            String result = "";
            String currentModeString = heatFragmentActivity.translateModeToString(deviceType, workMode);
            if (currentModeString.equalsIgnoreCase(getString(R.string.schedule_mode))) {
                if (nextScheduleTv != null) {
                    CharSequence nextScheduleText = nextScheduleTv.getText();
                    if (!TextUtils.isEmpty(nextScheduleText)) {
                        String myString = nextScheduleText.toString();
                        String previous = getString(R.string.schedule_next);
                        // Formatting the template with an empty argument gives its fixed text,
                        // which is removed here to leave just the time range.
                        String nextTime = myString.replace(String.format(previous, ""), "");
                        if (!TextUtils.isEmpty(nextTime)) {
                            String[] times = nextTime.split("-");
                            // For example, "09:00-20:00" splits into start "09:00" and end
                            // "20:00"; a day suffix after "(" is cut off the end.
                            if (times.length == 2) {
                                String endTime = times[1];
                                String[] theParts = times[1].split("\\(");
                                if (theParts.length == 2) {
                                    //starts at 09:00 until 20:00 (+1)
                                    endTime = theParts[0];
                                }
                                String schedule_temperature = "";
                                if (nextScheduleTempTv != null && !TextUtils.isEmpty(nextScheduleTempTv.getText())) {
                                    String myTemperature = nextScheduleTempTv.getText().toString();
                                    // Only the number before the degree sign is kept, e.g. "21.5°"
                                    // gives "21.5".
                                    schedule_temperature = myTemperature.split("°")[0];
                                }
                                result = heatFragmentActivity.getStringMessage(R.string.schedule_details_message, deviceName, times[0], endTime, schedule_temperature);
                            }
                        }
                    }
                }
            } else if (currentModeString.equalsIgnoreCase(getString(R.string.boost_mode))) {
                if (nextScheduleTv != null) {
                    CharSequence nextScheduleText = nextScheduleTv.getText();
                    if (!TextUtils.isEmpty(nextScheduleText)) {
                        String myString = nextScheduleText.toString();
                        String previous = getString(R.string.control_remain);
                        String nextTime = myString.replace(String.format(previous, ""), "");
                        if (!TextUtils.isEmpty(nextTime)) {
                            // For example, "02:15" gives hours 2 and minutes 15, spoken with the
                            // plural hour and minute words. A part that is zero is left out, so
                            // "00:00" produces an empty duration.
                            String[] times = nextTime.split(":");
                            if (times.length == 2) {
                                String hour = times[0];
                                String min = times[1];
                                StringBuilder stringBuilder = new StringBuilder();
                                try {
                                    int hours = Integer.parseInt(hour.trim());
                                    int minutes = Integer.parseInt(min.trim());
                                    if (hours > 0) {
                                        stringBuilder.append(String.format("%1$s %2$s", hours, hours != 1 ? getString(R.string.hours) : getString(R.string.hour)));
                                    }
                                    if (minutes > 0) {
                                        if (stringBuilder.length() > 0) {
                                            stringBuilder.append(" ");
                                        }
                                        stringBuilder.append(String.format("%1$s %2$s", minutes, minutes != 1 ? getString(R.string.minutes) : getString(R.string.minute)));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                result = heatFragmentActivity.getStringMessage(R.string.boost_details_message, deviceName, temperatureString, stringBuilder.toString());
                            }
                        }
                    }
                }
            } else {
                result = heatFragmentActivity.getStringMessage(R.string.current_details_message, deviceName, currentModeString, temperatureString);
            }
            heatScheduleTv.setContentDescription(result);
            String status = heatFragmentActivity.getStringMessage(R.string.device_sets_to_mode, deviceName, temperatureString, currentModeString);
            // isFirstLoad is cleared only here, so the first refresh always reports the title
            // once.
            if (isFirstLoad || hasUpdated) {
                heatFragmentActivity.onUpdateNavTitleLabel(isFirstLoad, hasUpdated, status);
                isFirstLoad = false;
            }
        }
    }
}
