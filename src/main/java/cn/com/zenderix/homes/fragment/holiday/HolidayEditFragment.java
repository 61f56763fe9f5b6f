/*
 * Shows and edits a holiday schedule for thermostats inside HolidayActivity: departure and return
 * date and time text views, plus a TempPicker for the holiday temperature. Tapping a time row
 * sends the current time and temperature to EditTimeActivity. The picked value comes back in
 * onActivityResult, which only records it; onResume then writes it into the text views. Save and
 * Start parse the text views back into timestamps, check them against the device time, against
 * each other and against a 99-day limit, then call the activity's updateDevicesHoliday with 603 or
 * 604. The activity drives the fragment through refreshView, switchView, getType and
 * setVisibility, and the fragment reaches back through the static holidayActivity.
 */
package cn.com.zenderix.homes.fragment.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.app_setting.EditTimeActivity;
import cn.com.zenderix.homes.activity.app_setting.HolidayActivity;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.view.TempPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首页-》离家模式-》编辑离家模式
 */
public class HolidayEditFragment extends BaseFragment {

    public static String HOLIDAY_TAG = "Holiday_tag";
    @BindView(R.id.holiday_edit_cancel_btn)
    public Button cancelBtn;
    @BindView(R.id.holiday_depart_date_tv)
    TextView holidayDepartDateTv;
    @BindView(R.id.depart_hour_tv)
    TextView departHourTv;
    @BindView(R.id.holiday_return_date_tv)
    TextView holidayReturnDateTv;
    @BindView(R.id.holiday_display)
    RelativeLayout holidayDisplay;
    @BindView(R.id.return_hour_tv)
    TextView returnHourTV;
    @BindView(R.id.holiday_start_holiday_btn)
    Button holidayStartHolidayBtn;
    @BindView(R.id.holiday_edit_save_btn)
    Button saveBtn;
    @BindView(R.id.holiday_edit_can_save_ll)
    LinearLayout holidayEditCanSaveLl;
    @BindView(R.id.temp_picker)
    TempPicker mTempPicker;
    /**
     * requestCodeture is sent when editing departure and requestCodeDeparturn when editing return;
     * onActivityResult ignores the request code and relies on the returned "type" extra instead.
     */
    private int requestCodeDeparturn = 1;
    private int requestCodeture = 2;
    private int resultCodeDeparturn = 1;
    /**
     * Set by refreshView even when the fragment is not yet added, so the last bean passed in is
     * always kept.
     */
    ThermostatBean holidayBean;

    /**
     * Set in onAttach and cleared in onDetach; onClick dereferences it without a null check, so
     * clicks must only arrive while attached.
     */
    static HolidayActivity holidayActivity;
    /**
     * Filled from the result extras; onResume treats 1 as departure and every other value as
     * return.
     */
    private int type = 0;//1编辑出发时间 2编辑回家时间
    /**
     * In the same unit as ThermostatBean.getServiceTime, to which initDefaultDate adds
     * 24*60*60*1000 for one day, i.e. milliseconds.
     */
    private long selectedTimeStamp;
    @BindView(R.id.holiday_set_depart_time_ll)
    LinearLayout holidaySetDepartTimeLl;
    @BindView(R.id.holiday_set_retun_time_ll)
    LinearLayout holidaySetRetunTimeLl;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Unbinder unbinder;

    public HolidayEditFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HolidayEditFragment.
     */
    public static HolidayEditFragment newInstance(String param1, String param2) {
        // Values go into the arguments bundle rather than fields so onCreate can read them back
        // after the system recreates the fragment.
        HolidayEditFragment fragment = new HolidayEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday_edit, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both callbacks do nothing; the chosen value is instead read on demand through
        // getSelectedText when saving, starting or opening the time editor.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String value) {

            }

            @Override
            public void wheelPlusOrMinus(String value, int i) {

            }
        });
        // Initial value only; refreshView or initDefaultDate overwrite it once the activity
        // supplies data.
        mTempPicker.setData("20.0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why getType and switchView check for null
        // before touching views.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a HolidayActivity and throws ClassCastException
        // otherwise.
        holidayActivity = (HolidayActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        holidayActivity = null;
    }

    @OnClick({R.id.holiday_edit_cancel_btn, R.id.holiday_set_depart_time_ll, R.id.holiday_set_retun_time_ll, R.id.holiday_start_holiday_btn, R.id.holiday_edit_save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel saves nothing; it only asks the activity to switch content away from this
            // fragment.
            case R.id.holiday_edit_cancel_btn:
                //返回首页
                holidayActivity.switchContent(this, 0, -1);
                break;
            case R.id.holiday_edit_save_btn:
                // With no devices nothing is parsed or sent; the user only gets a toast.
                if (holidayActivity.thermostatBeens.size() == 0) {
                    holidayActivity.showToast(R.string.no_device_to_holiday);
                    return;
                }
                // Date and time text are joined with one space; the result must match the format
                // DateUtil.getTimeStampByFormatString parses, or the catch below runs.
                String departDateTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                String returnDateTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long startTimeStamp = DateUtil.getTimeStampByFormatString(departDateTime);
                    long endTimeStamp = DateUtil.getTimeStampByFormatString(returnDateTime);
                    long serviceTime = ThermostatBean.getServiceTime();
                    // Checks run in a fixed order: return against device time, then return against
                    // departure, then the day span. The first failure shows its toast and stops.
                    if (endTimeStamp < serviceTime) {
                        String timeString = "Return time must be greater than the device time ";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
                        String initDateTime = simpleDateFormat.format(new Date(serviceTime));
                        timeString += initDateTime;
                        holidayActivity.showToast(timeString);
                        return;
                    }
                    if (endTimeStamp < startTimeStamp) {
                        holidayActivity.showToast(R.string.return_time__return_time);
                        return;
                    }
                    // A span of 100 days is rejected; exactly 99 days is accepted.
                    long sub = DateUtil.getBetweenDays(new Date(startTimeStamp), new Date(endTimeStamp));
                    if (sub > 99) {
                        holidayActivity.showToast(R.string.holiday_not_larger_99);
                        return;
                    }
                    // The picker text is scaled by ten and truncated, e.g. "7.5" becomes 75. This
                    // matches refreshView, which divides by 10.0 to display it.
                    long selectedTemp = (long) (Double.parseDouble(mTempPicker.getSelectedText()) * 10);
                    holidayActivity.updateDevicesHoliday(603, true, true, startTimeStamp, endTimeStamp, selectedTemp);
                } catch (ParseException e) {
                    // When parsing fails, the overload without times or temperature is called,
                    // still with 603.
                    holidayActivity.updateDevicesHoliday(603, true, true);
                    e.printStackTrace();
                }
                break;
            case R.id.holiday_set_depart_time_ll:
                //设置离家开始时间
                Bundle departBundle = new Bundle();
                String departTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                try {
                    long time = DateUtil.getTimeStampByFormatString(departTime);
                    // The temperature is counted in 0.5-degree steps: "20.0" gives 200 / 5 = 40,
                    // and the int cast drops any remainder.
                    int temp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10 / 5);
                    departBundle.putLong("time", time);
                    departBundle.putInt("temp", temp);
                    // Type 1 marks departure; onResume expects the returned type to be 1 to update
                    // the departure views.
                    departBundle.putInt("type", 1);
                    Intent intent = new Intent(getContext(), EditTimeActivity.class);
                    intent.putExtras(departBundle);
                    // Departure edits use requestCodeture; only the returned type decides which
                    // row is updated.
                    startActivityForResult(intent, requestCodeture);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.holiday_set_retun_time_ll:
                //设置离家返回时间
                Bundle returnBundle = new Bundle();
                String returnTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long time = DateUtil.getTimeStampByFormatString(returnTime);
                    int temp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10 / 5);
                    returnBundle.putLong("time", time);
                    returnBundle.putInt("temp", temp);
                    returnBundle.putInt("type", 2);
                    Intent intent = new Intent(getContext(), EditTimeActivity.class);
                    intent.putExtras(returnBundle);
                    startActivityForResult(intent, requestCodeDeparturn);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.holiday_start_holiday_btn:
                //启动离家功能
                if (holidayActivity.thermostatBeens.size() == 0) {
                    holidayActivity.pageNum = 1;
                    holidayActivity.totalPage = 0;
                    holidayActivity.requestAllDeviceData(1112, false, holidayActivity.pageNum);
                    holidayActivity.showToast("Holiday mode activation failed : no device is online.");
                    return;
                }
                String temp = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                String tt = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long departTime1 = DateUtil.getTimeStampByFormatString(temp);
                    long returnTime1 = DateUtil.getTimeStampByFormatString(tt);
                    // Uses the same times-ten scaling as save; it is computed before validation
                    // but only sent if every check passes.
                    long selectedTemperature = (long) (Double.parseDouble(mTempPicker.getSelectedText()) * 10);
                    long serviceTime = ThermostatBean.getServiceTime();
                    if (returnTime1 < serviceTime) {
                        String timeString = "Return time must be greater than the device time ";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH);
                        String initDateTime = simpleDateFormat.format(new Date(serviceTime));
                        timeString += initDateTime;
                        holidayActivity.showToast(timeString);
                        return;
                    }
                    if (returnTime1 < departTime1) {
                        holidayActivity.showToast(R.string.return_time__return_time);
                        return;
                    }
                    long sub = DateUtil.getBetweenDays(new Date(departTime1), new Date(returnTime1));
                    if (sub > 99) {
                        holidayActivity.showToast(R.string.holiday_not_larger_99);
                        return;
                    }
                    // Start runs the same validation as save but sends 604 instead of 603.
                    holidayActivity.updateDevicesHoliday(604, true, true, departTime1, returnTime1, selectedTemperature);
                } catch (ParseException e) {
                    holidayActivity.updateDevicesHoliday(604, true, true);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult only sets the flag; the views are updated here, once the fragment
        // resumes, and clearing the flag first ensures each result is applied a single time.
        if (resultCodeFlag) {
            resultCodeFlag = false;
            if (type == 1) {
                holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(String.valueOf(selectedTimeStamp)));
                departHourTv.setText(DateUtil.getTimeByTimeStamp(String.valueOf(selectedTimeStamp)));
            } else {
                holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp(String.valueOf(selectedTimeStamp)));
                returnHourTV.setText(DateUtil.getTimeByTimeStamp(String.valueOf(selectedTimeStamp)));
            }
        }
    }

    /**
     * 在此方法中处理编辑时间返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with non-null data is used; any other result leaves the flag unset,
        // so onResume changes nothing.
        if (resultCode == 1) {
            if (data != null) {
                resultCodeFlag = true;
                type = data.getExtras().getInt("type");
                selectedTimeStamp = data.getExtras().getLong("selectedTimeStamp");
                LogUtil.i("", "type:" + type + "selectedTimeStamp:" + selectedTimeStamp);
            }
        }
    }

    /**
     * Returns 1 while the save/cancel row is visible, and 0 when it is hidden or the views are not
     * bound.
     */
    public int getType() {
        if (holidayEditCanSaveLl == null) {
            return 0;
        }
        if (holidayEditCanSaveLl.getVisibility() == View.VISIBLE) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * switchView(1) shows Start and hides the save/cancel row, so getType then returns 0; any
     * other value does the reverse, and getType then returns 1. It does nothing while the views
     * are unbound.
     */
    public void switchView(int type) {
        if (holidayStartHolidayBtn == null || holidayEditCanSaveLl == null) {
            return;
        }
        if (1 == type) {
            holidayStartHolidayBtn.setVisibility(View.VISIBLE);
            holidayEditCanSaveLl.setVisibility(View.GONE);
        } else {
            holidayStartHolidayBtn.setVisibility(View.GONE);
            holidayEditCanSaveLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("jdoe", "onHiddenChanged" + hidden);
    }

    public void setVisibility() {
        if (holidayActivity != null && holidayDisplay != null) {
            holidayDisplay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bean is stored before the isAdded check, so a call made before attachment still records
     * it while skipping all view updates.
     */
    public void refreshView(ThermostatBean thermostatBean) {
        this.holidayBean = thermostatBean;
        if (!isAdded()) {
            return;
        }
        if (thermostatBean != null) {
            holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(thermostatBean.getDepartureTime() + ""));
            departHourTv.setText(DateUtil.getTimeByTimeStamp(thermostatBean.getDepartureTime() + ""));
            holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp(thermostatBean.getReturnTime() + ""));
            returnHourTV.setText(DateUtil.getTimeByTimeStamp(thermostatBean.getReturnTime() + ""));
            try {
                // Stored temperatures are tenths: 75 displays as "7.5". Work mode "6" replaces
                // this with the current temperature, and any exception here leaves the value shown
                // before the failing call.
                mTempPicker.setData(thermostatBean.getHolidayTemparature() / 10.0 + "");
                if ("6".equals(thermostatBean.getWork_mode())) {
                    mTempPicker.setData(thermostatBean.getCurrent_temprature() / 10.0 + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no bean, the views fall back to defaults based on the device time.
            initDefaultDate();
        }

    }

    /**
     * Departure is set to the device time and return to the same clock time one day later: day D
     * at 14:30 gives a return on day D+1 at 14:30. The return hour can reuse initTime because
     * adding a whole day keeps the time of day.
     */
    public void initDefaultDate() {
        long initTime = ThermostatBean.getServiceTime();
        holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(initTime + ""));
        departHourTv.setText(DateUtil.getTimeByTimeStamp(initTime + ""));
        // 24*60*60*1000 is 86,400,000, which fits in an int; it is then added to the long
        // initTime.
        holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp((initTime + 24 * 60 * 60 * 1000) + ""));
        returnHourTV.setText(DateUtil.getTimeByTimeStamp(initTime + ""));
        mTempPicker.setData("7.0");
    }
}
