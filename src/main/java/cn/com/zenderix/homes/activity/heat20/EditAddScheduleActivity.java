/*
 * Lets the user add or edit one period of a thermostat's day programme, then sends the whole
 * revised day to the server. onCreate reads the period list, the selected index, the programme
 * mode and the hot-water flag from the launching intent, and fills the start and end text views.
 * The shared time picker writes into whichever view's radio button is checked. On save, a cloned
 * list is reshaped by addSchedule, editSchedule, addHotSchedule or editHotSchedule and handed to
 * submit. submit registers a message id with an 8-second timeout. A matching push broadcast or a
 * follow-up programme fetch settles the id as success, the timeout or a failed request settles it
 * as failure, and a success or timeout result closes the screen.
 */
package cn.com.zenderix.homes.activity.heat20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements the network callback interface so submit and getSchedule can pass this activity as
 * their listener; onSuccessful, onNotData and onError all work on the pending message id map.
 */
public class EditAddScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener{

    /**
     * Both time views hold text in HH:MM form, and every save path reads that text back through
     * getMinuteByTextView; the time picker itself is not read on save.
     */
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    /**
     * One picker serves both views: the checked radio button decides which view its hour and
     * minute callbacks rewrite, and setStartTime or setEndTime reposition it when the user
     * switches.
     */
    TimePickerView mTimePickerView;

    /**
     * Shows degrees as text while the beans store tenths, so a stored 205 is shown as 20.5 and a
     * picked 21.5 is saved as 215.
     */
    TempPicker mTempPicker;
    // 右边按钮
    Button mTitleright;

    // 左边按钮
    Button mTitleLeft;
    // 一周7天

    TextView currentWeekDayTv;
    // right schedule
    RadioButton endScheduleBtn;
    // left schedule
    RadioButton startScheduleBtn;
    /**
     * Sent with every request and compared with the device id of incoming push messages, so
     * replies for other devices are ignored.
     */
    String device_id;
    NetworkHelp networkHelp;
    /**
     * Message ids of submitted programmes still awaiting confirmation, mapped to the request
     * action id (submit stores 1). Confirmation and timeout both check for the id before acting
     * and remove it, so each id produces at most one result.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * Message code of the delayed timeout message queued by submit.
     */
    private final int what_requestCode = 1113;
    /**
     * Shown instead of the temperature picker in hot-water mode.
     */
    ImageView mTimeHotView;

    /**
     * Handles the timeout posted by submit: if the id is still pending after 8 seconds, no reply
     * arrived in time, so it is dropped and reported as a failure.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case what_requestCode:
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int request_code = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, request_code);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 提交设备回复
     * @param messageId
     */
    public void hanldDeviceReply(String messageId) {
        // Called with an id taken from a push broadcast or from a fetched programme; ids that are
        // no longer pending, because they already timed out or were already answered, are ignored.
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int request_code = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, request_code);
        }
    }
    
    /**
     * Closes the screen in both outcomes after hiding the loading indicator; only on success does
     * it set result code 1.
     */
    public void hanldRequestResult(boolean isSuccess, int request_code) {
        if (isSuccess) {
            super.dismissAVLoading();
            Toast.makeText(getApplicationContext(), R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
            // Returning the launching intent keeps its extras, with the edited day index added
            // under "day".
            Intent data = getIntent();
            Bundle b = data.getExtras();
            data.putExtra("day", dayIndex);
            setResult(1, data);
            finish();

        } else {
            super.dismissAVLoading();
            Toast.makeText(EditAddScheduleActivity.this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The day's entries as passed in; no save path changes this list, each works on clones of its
     * entries.
     */
    ArrayList<ScheduleBean> allScheduleBeans;

    /**
     * Index of the period being edited; in hot-water mode entries come in start/end pairs, so the
     * period's start bean is at position*2 and its end bean at position*2+1.
     */
    int position;

    /**
     * 0 labels the day by weekday name, 1 by weekdays or weekend, any other value as the 24-hour
     * programme; submit also derives the day number it sends from this mode.
     */
    int progra_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        if (intent != null) {
            try {
                Bundle b = intent.getExtras();
                if (b == null) {
                    finish();
                }
                isAdd = b.getBoolean("isAdd");
                if (isAdd) {
                    zjTitle.setText(R.string.add_schedule);
                } else {
                    zjTitle.setText(R.string.edit_schedule);
                }
                isLast = b.getBoolean("isLast");
                mTitleright.setText("Save");
                tag = b.getInt("tag", 0);
                allScheduleBeans = (ArrayList<ScheduleBean>) b.getSerializable("ScheduleBean_list");

                hot_type = getIntent().getExtras().getBoolean("HOT_TYPE");

                ThermostatBean mBean = b.getParcelable("ThermostatBean");
                // Hot-water periods have no temperature to pick, so the temperature picker is
                // hidden (its space kept) and an icon shown in its place.
                if (hot_type) {
                    mTempPicker.setVisibility(View.INVISIBLE);
                    mTimeHotView.setVisibility(View.VISIBLE);
                    if(DeviceType.isDevice04(mBean)){
                        mTimeHotView.setImageResource(R.drawable.hotwater_heating);
                    }
                } else {
                    mTempPicker.setVisibility(View.VISIBLE);
                    mTimeHotView.setVisibility(View.GONE);
                }
                position = b.getInt("position", 0);

                progra_mode = b.getInt("PROGRAMME_MODE", 0);
                dayIndex = b.getInt("Day_index", 0);

                device_id = b.getString("device_id");
                DateUtil.getWeekDayStr(6);

                String weekName = "";
                if (progra_mode == 0) {
                    // 24/7
                    weekName = DateUtil.getWeekDayStr(dayIndex);
                } else if(progra_mode == 1) {
                    // 5/2
                    if(dayIndex == 0){// 5
                        weekName = getString(R.string.schedule_weeddays);
                    }else {// 2
                        weekName = getString(R.string.schedule_weekEnds);
                    }

                }else{
                    weekName = getString(R.string.hr_24);
                }

                currentWeekDayTv.setText(weekName);
                // In hot-water mode position counts pairs, so position 1 reads entry 2.
                ScheduleBean scheduleBean = allScheduleBeans.get(position);
                if(hot_type){
                    scheduleBean = allScheduleBeans.get(position*2);
                }
                // A new period starts at 00:00; for a heating list the end defaults to the first
                // entry's start, e.g. 06:00 when the day begins at 360, while a new hot-water
                // period gets 00:00 for both.
                if (isAdd) {
                    int startTime = allScheduleBeans.get(0).getStartTime();
                    setStartTime(0, hot_type ? 0 : startTime);
                } else {
                    // Hot-water periods take the end from the start bean's getEndTime, heating
                    // periods from getRealEndTime.
                    if(hot_type){
                        setStartTime(scheduleBean.getStartTime(), scheduleBean.getEndTime());
                    }else {
                        setStartTime(scheduleBean.getStartTime(), scheduleBean.getRealEndTime());
                    }
                }
                // Stored tenths become degree text, e.g. 205 gives "20.5"; for a new heating
                // period this is replaced by 19 just below.
                mTempPicker.setData((scheduleBean.getTargetTemperature() / 10.0) + "");

                if(!hot_type){
                    // The end of a new heating period or of the day's last period cannot be
                    // picked: for a new period the end follows the start via updateEndTime, and
                    // for the last one editSchedule leaves the end untouched.
                    if (isAdd) {
                        endScheduleBtn.setEnabled(false);
                        endScheduleBtn.setClickable(false);
                        mTempPicker.setData("19");
                    } else {
                        if (isLast) {
                            endScheduleBtn.setEnabled(false);
                            endScheduleBtn.setClickable(false);

                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        // Each wheel move rewrites only the changed part of the checked view, combined with the
        // picker's other current value.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String value) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(value + ":" + mTimePickerView.getSelectedMinuteStr());
                    // When adding a heating period, every start change recomputes the end from the
                    // existing entries, e.g. 07:30 becomes 450 minutes and updateEndTime looks for
                    // the next start after it.
                    if (isAdd && !hot_type) {

                            try {
                                int minute = Integer.parseInt(value) * 60
                                        + Integer.parseInt(mTimePickerView.getSelectedMinuteStr());
                                updateEndTime(minute);
                            } catch (Exception e) {
                            }
                    }
                } else {
                    mEndTimeTv.setText(value + ":" + mTimePickerView.getSelectedMinuteStr());
                }

            }

            @Override
            public void setMinutesTime(String value) {

                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + value);
                    if (isAdd && !hot_type) {

                            try {
                                int minute = Integer.parseInt(
                                        mTimePickerView.getSelectedHourStr()) * 60
                                        + Integer.parseInt(value);
                                updateEndTime(minute);
                            } catch (Exception e) {
                            }
                    }
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + value);
                }

            }
        });
    }
    public void setTimeDefaultCurrent (String startTime,String endTime) {
    }
    
    /**
     * Sets the end view to the first active start after the given minute, so a new period runs up
     * to the next existing one. With starts 360, 480, 1020 and then an unused 2880: minute 500
     * yields 17:00, minute 480 matches exactly and yields 08:10, and a minute after 1020 reaches
     * the unused slot and takes the previous entry's real end time.
     */
    public void updateEndTime(int minute){
        for (int i = 0; i < allScheduleBeans.size(); i++) {
            ScheduleBean bean = allScheduleBeans.get(i);
            // Starts below 2880 are active entries; 2880 and above are unused slots.
            if (bean.getStartTime() < 2880) {
                if (minute < bean.getStartTime()) {
                    int d = bean.getStartTime();
                    String h = String.format("%02d",
                            d / 60);
                    String m = String.format("%02d",
                            d % 60);
                    mEndTimeTv.setText(h + ":" + m);
                    break;
                } else if (minute == bean.getStartTime()) {
                    // An exact match gets a 10-minute period, but only for starts before 1430, so
                    // the end stays within the day; otherwise the loop moves on.
                    if (bean.getStartTime() < 1430) {

                        int d = bean.getStartTime() + 10;
                        String h = String.format("%02d",
                                d / 60);
                        String m = String.format("%02d",
                                d % 60);
                        mEndTimeTv.setText(h + ":" + m);

                        break;
                    }
                }
            } else{
                // First unused slot: the end becomes the previous entry's real end time. At index
                // 0 there is no previous entry, so the loop moves on and the end view keeps its
                // text.
                if (i > 0) {
                    int d = allScheduleBeans.get(i - 1)
                            .getRealEndTime();
                    String h = String.format("%02d",
                            d / 60);
                    String m = String.format("%02d",
                            d % 60);
                    mEndTimeTv.setText(h + ":" + m);
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Only creates the push receiver here; the temperature picker callbacks are empty because
        // save reads the picked value directly.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String value) {

            }

            @Override
            public void wheelPlusOrMinus(String s, int newValue) {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected void onResume() {
        // The toolbar is hidden while this screen is shown and made visible again in onDestroy.
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        zjToolbar.setVisibility(View.VISIBLE);
        // Clearing pending ids and queued messages keeps the timeout and the delayed fetch from
        // acting after the screen is gone.
        modifyDeviceMsgIdMap.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    int tag = 0;
    int mPosition = 0;
    boolean isAdd = false, isLast = false, hot_type = false, isDelete = false;
    int dayIndex = 0;
    List<Integer> mTempList;
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        // Switching radio buttons moves the shared picker to the newly selected view's time, so
        // later wheel moves edit that view.
        switch (v.getId()) {
        case R.id.start_schedule_btn:
            startScheduleBtn.setChecked(true);
            endScheduleBtn.setChecked(false);
            setStartTime(analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":")));
            break;
        case R.id.end_schedule_btn:
            startScheduleBtn.setChecked(false);
            endScheduleBtn.setChecked(true);
            setEndTime(analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":")));
            break;
        case R.id.zj_title_left:
            finish();
            break;
        case R.id.zj_title_right:
            if (hot_type) {
                // Hot-water periods must end after they start; e.g. 22:00 to 06:00 (1320 against
                // 360) is rejected rather than wrapped past midnight.
                if (getMinuteByTextView(mStartTimeTv) >= getMinuteByTextView(mEndTimeTv)) {
                    showToast(R.string.endtime_must_greater_starttime);
                    return;
                }
                if (isAdd) {
                    addHotSchedule();
                } else {
                    // Edits work on clones so a rejected or failed save leaves the passed-in list
                    // as it was.
                    ArrayList<ScheduleBean> cloneList = new ArrayList<ScheduleBean>();
                    for (ScheduleBean scheduleBean : allScheduleBeans) {
                        cloneList.add((ScheduleBean) scheduleBean.clone());
                    }
                    editHotSchedule(true, position, cloneList);

                }
            } else {
                if (isAdd) {
                    addSchedule();
                } else {
                    // The last heating period's end cannot be picked, so its start is not checked
                    // against the end.
                    if (!isLast) {
                        if (getMinuteByTextView(mStartTimeTv) >= getMinuteByTextView(mEndTimeTv)) {
                            showToast(R.string.endtime_must_greater_starttime);
                            return;
                        }
                    }
                    editSchedule();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 5:10分---》310
     * @param strs
     * @return
     */
    public int analyzeArrToMinutes(String[] strs) {
        // Missing or non-numeric parts yield 0 (midnight) rather than an error; an empty view
        // splits into one empty part, fails to parse and reads as 00:00.
        try {
            return Integer.parseInt(strs[0]) * 60 + Integer.parseInt(strs[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getMinuteByTextView(TextView mTextView) {
        return analyzeArrToMinutes(mTextView.getText().toString().split(":"));
    }

    /**
     * Shows a minute count as HH:MM, e.g. 390 gives 06:30, and moves the picker to hour 6 and
     * minute index 30/10 = 3. The end view is written only when exactly one end value is passed.
     */
    public void setStartTime(int startMinute, int... endMinute) {
        try {
            String h = String.format("%02d", startMinute / 60);
            String m = String.format("%02d", startMinute % 60);
            mStartTimeTv.setText(h + ":" + m);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(h));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(m) / 10);

            if (endMinute == null || endMinute.length != 1) {
                return;
            }
            String h2 = String.format("%02d", endMinute[0] / 60);
            String m2 = String.format("%02d", endMinute[0] % 60);
            mEndTimeTv.setText(h2 + ":" + m2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same formatting and picker move as setStartTime, for the end view; extra arguments are
     * ignored.
     */
    public void setEndTime(int endMinute, int... startMinute) {
        try {
            String h1 = String.format("%02d", endMinute / 60);
            String m1 = String.format("%02d", endMinute % 60);
            mEndTimeTv.setText(h1 + ":" + m1);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(h1));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(m1) / 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the device's programme as action 666 with flag false; onSuccessful treats the
     * message id carried in the result as the device's reply to a pending submit.
     */
    public void getSchedule() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        params.put("device_id", device_id);
        new NetworkHelp().requestNet("https://api.example/service/getSchedule", params, this, ProgrammeBean.class,
                666, false, null);
    }

    @Override
    public void onSuccessful(Object object, int actionId, boolean flag, Object obj) {
        switch (actionId) {
        case 666:
            if (object instanceof ProgrammeBean) {
                ProgrammeBean programmeBean = (ProgrammeBean) object;
                if (programmeBean != null) {
                    // A fetched programme whose message id is still pending counts as
                    // confirmation.
                    hanldDeviceReply(programmeBean.getMessageId());
                }
            }
            break;
        default:
            // The submit request itself succeeded (obj is its message id); while the id is still
            // pending, the programme is fetched 2.5 seconds later to see whether the device has
            // applied it.
            if (modifyDeviceMsgIdMap.containsKey(obj)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(obj)) {
                            getSchedule();
                        }
                    }
                }, 2500);
            }
            break;
        }
    }

    @Override
    public void onNotData(int actionId, boolean flag, Object obj) {
        // Drops every pending id registered under this action id, so neither the timeout nor a
        // later reply reports it afterwards.
        Iterator<Entry<String, Integer>> it = modifyDeviceMsgIdMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Integer> entry = it.next();
            int keyValue = entry.getValue();
            if (keyValue == actionId) {
                it.remove();
            }
        }
        // Only requests made with flag true (submit) hide the loading indicator and show the
        // failure message; a fetch that finds nothing stays silent.
        if (flag) {
            super.dismissAVLoading();
            Toast.makeText(EditAddScheduleActivity.this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int code, String msg, int actionId, boolean flag, Object obj) {
        // Same cleanup as onNotData, but the error code is shown whatever the flag is.
        Iterator<Entry<String, Integer>> it = modifyDeviceMsgIdMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Integer> entry = it.next();
            int keyValue = entry.getValue();
            if (keyValue == actionId) {
                it.remove();
            }
        }
        if (flag) {
            super.dismissAVLoading();
        }
        Toast.makeText(EditAddScheduleActivity.this, getString(R.string.retCode_) + "---" + retDetail(code), Toast.LENGTH_SHORT).show();
    }

    /***********************************************************************************************
     * 创建日程安排
     ************************************************************************************************/
    // schedule add schedule function
    public void addSchedule() {
        // Inserts a heating period by reviving one unused slot, which takes the chosen start and
        // temperature; after sorting, the entry following the new start is moved to the chosen
        // end, so the new period ends there. Example: 360, 480, 1020, 2880, 2880, 2880 with 10:00
        // to 11:40 (600 to 700) becomes 360, 480, 600, 700, 2880, 2880.
        int startMinute = getMinuteByTextView(mStartTimeTv);
        int endMinute = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            list.add((ScheduleBean) scheduleBean.clone());
        }

        // index remains -1 when no entry is unused; otherwise it names the first unused entry
        // unless a better match is found below.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            int startTime = list.get(i).getStartTime();
            if (startTime >= 2880) {
                if (index == -1) {
                    index = i;
                }
                // An unused slot whose start equals 2880 plus the chosen start is preferred over
                // the first unused one.
                if ((2880 + startMinute) == startTime) {
                    index = i;
                }

            } else {
                // An active entry already at the chosen start is given the new temperature.
                if (startTime == startMinute) {
                    list.get(i).setTargetTemperature((int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10));
                }
            }
        }
        // Only an unused slot among the first six is revived.
        if (index >= 0 && index < 6) {
            list.get(index).setStartTime(startMinute);
            list.get(index).setTargetTemperature((int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10));
        }
        Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
        boolean addEnd = true;
        // Each entry at the new start that is followed by an active entry has that follower moved
        // to the chosen end; when the new period comes last, addEnd stays true and the end is not
        // validated.
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).getStartTime() == startMinute && list.get(i + 1).getStartTime() < 2880) {
                list.get(i + 1).setStartTime(endMinute);
                addEnd = false;
            }
        }
        System.out.println("" + allScheduleBeans);
        if (!addEnd) {
            if (startMinute >= endMinute) {
                showToast(R.string.endtime_must_greater_starttime);
                return;
            }
        }

        submit(list);
    }

    /************************************************************************************************
     * add hot schedule
     ************************************************************************************************/
    public void addHotSchedule() {
        // Adds a hot-water period to a list of start/end pairs holding up to three periods, after
        // checkSchedule has possibly swapped in the defaults. If the new times fit inside an
        // existing period the list is submitted without change; otherwise the new pair is placed
        // by start time in slots 0-1, 2-3 or 4-5, and editHotSchedule writes the times and trims
        // or unsets neighbouring periods.
        int startMinute = getMinuteByTextView(mStartTimeTv);
        int endMinute = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            list.add((ScheduleBean) scheduleBean.clone());
        }
        // check schedule
        checkSchedule(list);
        int positon = 0;
        for (int i = 0; i < list.size(); i++) {

            // Even indexes are period starts and the next index is that period's end; e.g. an
            // existing 06:00 to 09:00 (360, 540) already covers 07:00 to 08:00.
            if (i % 2 == 0 && list.get(i).getStartTime() < 2880
                    && startMinute >= list.get(i).getStartTime() && endMinute <= list.get(i + 1).getStartTime()) {
                submit(list);
                return;
            }
        }
        // Counts active entries from the front, stopping at the first unused slot; 2 means one
        // period, 4 two, 6 three.
        int size = 0;
        for (int i = 0; i < 6; i++) {
            if (list.get(i).getStartTime() < 2880) {
                size++;
            }else{
                break;
            }
        }
        if (size == 2) {
            if (endMinute <= list.get(1).getStartTime() && startMinute >= list.get(0).getStartTime()) {
                submit(list);
                return;
            }
            boolean noFind = false;
            // New period ends before the first period ends: the pair goes in front and the two
            // trailing unused entries are dropped, keeping the list length.
            if (endMinute <= list.get(1).getStartTime()) {
                // 在第一个时间之前
                ScheduleBean s0 = new ScheduleBean(startMinute, endMinute, 200);
                ScheduleBean s1 = new ScheduleBean(endMinute, endMinute, 200);
                list.add(0, s1);
                list.add(0, s0);

                list.remove(list.size() - 1);
                list.remove(list.size() - 1);
                noFind = true;
            }
            // Otherwise the first unused pair (slots 2 and 3) takes the new times and becomes the
            // edited period.
            if (!noFind && startMinute >= list.get(0).getStartTime()) {
                list.get(2).setStartTime(startMinute);
                list.get(3).setStartTime(endMinute);
                positon = 1;
            }
        } else if (size == 4) {
            boolean noFind = false;
            if (endMinute <= list.get(1).getStartTime()) {
                // 在第一个时间之前
                ScheduleBean s0 = new ScheduleBean(startMinute, endMinute, 200);
                ScheduleBean s1 = new ScheduleBean(endMinute, endMinute, 200);
                list.add(0, s1);
                list.add(0, s0);

                list.remove(list.size() - 1);
                list.remove(list.size() - 1);
                noFind = true;
            }
            // A start at or after the second period's start puts the new period in the free third
            // pair.
            if (!noFind && startMinute >= list.get(2).getStartTime()) {
                list.get(4).setStartTime(startMinute);
                list.get(5).setStartTime(endMinute);
                positon = 2;
                noFind = true;
            }
            // A start between the two periods inserts the new pair in the middle, pushing the
            // second period to slots 4 and 5.
            if (!noFind && startMinute >= list.get(0).getStartTime()) {

                ScheduleBean s0 = new ScheduleBean(startMinute, endMinute, 200);
                ScheduleBean s1 = new ScheduleBean(endMinute, endMinute, 200);
                list.add(2, s1);
                list.add(2, s0);

                list.remove(list.size() - 1);
                list.remove(list.size() - 1);
                positon = 1;
            }
        }

        // Runs with isAdd still true, so editHotSchedule skips its reordering and only writes the
        // times at positon and adjusts neighbours.
        editHotSchedule(true, positon, list);

    }

    /**
     * Swaps only the start times of two beans, so two periods change places while each bean keeps
     * its other fields.
     */
    public void interactionSchecule(ScheduleBean s0, ScheduleBean s1) {
        int temp = s0.getStartTime();
        s0.setStartTime(s1.getStartTime());
        s1.setStartTime(temp);
    }

    public void editHotSchedule(boolean isHot, int position, ArrayList<ScheduleBean> list) {
        // Writes the chosen times into the pair at position, first moving pairs on edits so the
        // list stays in time order, then resolving overlaps: a neighbour fully covered is unset by
        // adding 2880 to both its times, one partly covered is cut at the new boundary. Example:
        // 360, 480, 1020, 1200 with period 0 edited to 06:00 to 18:00 (360, 1080) gives 360, 1080,
        // 1080, 1200.
        int startMinute = getMinuteByTextView(mStartTimeTv);
        int endMinute = getMinuteByTextView(mEndTimeTv);

        if (isHot) {
            int size = 0;
            for (int i = 0; i < 6; i++) {
                if (list.get(i).getStartTime() < 2880) {
                    size++;
                }else{
                    break;
                }
            }
            // Edits only: if the new times fall inside another period, the edited period is unset
            // (both times plus 2880) and the list is submitted at once.
            if (!isAdd) {
                // check
                for (int i = 0; i < list.size(); i++) {

                    if (i % 2 == 0 && i != position * 2 && list.get(i).getStartTime() < 2880
                            && startMinute >= list.get(i).getStartTime() && endMinute <= list.get(i + 1).getStartTime()) {
                        int currentS = list.get(position * 2).getStartTime() + 2880;
                        list.get(position * 2).setStartTime(currentS);

                        int currentE = list.get(position * 2 + 1).getStartTime() + 2880;
                        list.get(position * 2 + 1).setStartTime(currentE);
                        submit(list);
                        return;
                    }
                }

                if (size == 2) {

                }
                // 对指定元素的时间进行修改
                else if (size == 4) {
                    // Two periods: moving the first to or past the second's start, or the second
                    // to or before the first's start, swaps them, and position follows the moved
                    // period.
                    if (position == 0) {
                        if (startMinute >= list.get(2).getStartTime()) {
                            interactionSchecule(list.get(0), list.get(2));
                            interactionSchecule(list.get(1), list.get(3));
                            position = 1;
                        }
                    } else if (position == 1) {
                        if (startMinute <= list.get(0).getStartTime()) {
                            interactionSchecule(list.get(0), list.get(2));
                            interactionSchecule(list.get(1), list.get(3));
                            position = 0;
                        }
                    }
                } else if (size == 6) {
                    // Three periods: the edited pair is swapped with a neighbour, or for a jump
                    // across the others rotated to the other end, so position ends up naming the
                    // slot where the new start belongs.
                    if (position == 0) {
                        if (startMinute < list.get(4).getStartTime()) {
                            if (startMinute >= list.get(2).getStartTime()) {
                                interactionSchecule(list.get(0), list.get(2));
                                interactionSchecule(list.get(1), list.get(3));
                                position = 1;
                            }
                        } else {
                            // First period moved to or past the third's start: a new pair is
                            // appended and the old first pair removed, so the others shift down
                            // one slot.
                            ScheduleBean s0 = new ScheduleBean(startMinute, endMinute, 200);
                            ScheduleBean s1 = new ScheduleBean(endMinute, endMinute, 200);
                            list.add(s0);
                            list.add(s1);
                            list.remove(0);
                            list.remove(0);
                            position = 2;
                        }
                    } else if (position == 1) {
                        if (startMinute < list.get(0).getStartTime()) {
                            interactionSchecule(list.get(0), list.get(2));
                            interactionSchecule(list.get(1), list.get(3));
                            position = 0;
                        } else if (startMinute >= list.get(4).getStartTime()) {
                            interactionSchecule(list.get(2), list.get(4));
                            interactionSchecule(list.get(3), list.get(5));
                            position = 2;
                        }
                    } else if (position == 2) {
                        // Last period moved before the first: a new pair goes in front and the old
                        // last pair, now at 6 and 7, is removed.
                        if (startMinute < list.get(0).getStartTime()) {
                            ScheduleBean s0 = new ScheduleBean(startMinute, endMinute, 200);
                            ScheduleBean s1 = new ScheduleBean(endMinute, endMinute, 200);
                            list.add(0, s1);
                            list.add(0, s0);

                            list.remove(6);
                            list.remove(6);

                            position = 0;
                        } else if (startMinute < list.get(2).getStartTime()) {
                            interactionSchecule(list.get(2), list.get(4));
                            interactionSchecule(list.get(3), list.get(5));
                            position = 1;
                        }
                    }
                }
            }
            // One period: its times are simply replaced.
            if (size == 2) {
                list.get(0).setStartTime(startMinute);
                list.get(1).setStartTime(endMinute);
            } else if (size == 4) {
                if (position == 0) {
                    list.get(0).setStartTime(startMinute);
                    list.get(1).setStartTime(endMinute);
                    // The new end reaches the second period's end, so that period is unset;
                    // reaching only its start makes the second period begin at the new end.
                    if (endMinute >= list.get(3).getStartTime()) {

                        int currentT = list.get(2).getStartTime() + 2880;
                        list.get(2).setStartTime(currentT);

                        currentT = list.get(3).getStartTime() + 2880;
                        list.get(3).setStartTime(currentT);
                    } else if (endMinute >= list.get(2).getStartTime()) {
                        list.get(2).setStartTime(endMinute);
                    }
                } else if (position == 1) {

                    list.get(2).setStartTime(startMinute);
                    list.get(3).setStartTime(endMinute);

                    // Mirror case for the second period: a start at or before the first period's
                    // start unsets it, a start inside it moves its end back to the new start.
                    if (startMinute <= list.get(0).getStartTime()) {
                        int currentT = list.get(0).getStartTime() + 2880;
                        list.get(0).setStartTime(currentT);

                        currentT = list.get(1).getStartTime() + 2880;
                        list.get(1).setStartTime(currentT);
                    } else if (startMinute <= list.get(1).getStartTime()) {
                        list.get(1).setStartTime(startMinute);
                    }
                }

            } else {
                // Three periods are handled like two, with overlaps checked outward from the
                // edited pair; when a neighbour is unset, the next one is tested the same way.
                if (position == 0) {

                    list.get(0).setStartTime(startMinute);
                    list.get(1).setStartTime(endMinute);
                    if (endMinute >= list.get(3).getStartTime()) {

                        int currentT = list.get(2).getStartTime() + 2880;
                        list.get(2).setStartTime(currentT);

                        currentT = list.get(3).getStartTime() + 2880;
                        list.get(3).setStartTime(currentT);

                        if (endMinute >= list.get(5).getStartTime()) {
                            currentT = list.get(4).getStartTime() + 2880;
                            list.get(4).setStartTime(currentT);
                            currentT = list.get(5).getStartTime() + 2880;
                            list.get(5).setStartTime(currentT);
                        } else if (endMinute > list.get(4).getStartTime()) {
                            list.get(4).setStartTime(endMinute);
                        }
                    } else if (endMinute > list.get(2).getStartTime()) {
                        list.get(2).setStartTime(endMinute);
                    }
                } else if (position == 1) {
                    list.get(2).setStartTime(startMinute);
                    list.get(3).setStartTime(endMinute);

                    // Middle period: a start at or before the first period's end moves that end
                    // back to the new start, while the end is tested against the third period as
                    // for the first.
                    if (startMinute <= list.get(1).getStartTime()) {
                        list.get(1).setStartTime(startMinute);
                    }

                    if (endMinute >= list.get(5).getStartTime()) {
                        int currentT = list.get(4).getStartTime() + 2880;
                        list.get(4).setStartTime(currentT);

                        currentT = list.get(5).getStartTime() + 2880;
                        list.get(5).setStartTime(currentT);
                    } else if (endMinute > list.get(4).getStartTime()) {
                        list.get(4).setStartTime(endMinute);
                    }
                } else {
                    // Last period: tested backwards, unsetting the middle period when the start
                    // reaches its start and then testing the first period the same way.
                    list.get(4).setStartTime(startMinute);
                    list.get(5).setStartTime(endMinute);
                    if (startMinute <= list.get(2).getStartTime()) {
                        int currentT = list.get(2).getStartTime() + 2880;
                        list.get(2).setStartTime(currentT);

                        currentT = list.get(3).getStartTime() + 2880;
                        list.get(3).setStartTime(currentT);

                        if (startMinute <= list.get(0).getStartTime()) {
                            currentT = list.get(0).getStartTime() + 2880;
                            list.get(0).setStartTime(currentT);

                            currentT = list.get(1).getStartTime() + 2880;
                            list.get(1).setStartTime(currentT);
                        } else if (startMinute <= list.get(1).getStartTime()) {
                            list.get(1).setStartTime(startMinute);

                        }
                    } else if (startMinute <= list.get(3).getStartTime()) {
                        list.get(3).setStartTime(startMinute);
                    }
                }
            }
        }
        submit(list);
    }

    // schedule check schedule的合理性，如果不合理，返回默认值
    public void checkSchedule(ArrayList<ScheduleBean> list) {
        // Sorts the list and replaces it with the defaults when the entries within the day (start
        // up to 1440) do not form whole start/end pairs: fewer than two of them, or an odd count,
        // e.g. 360, 540, 1020 followed by 2880. A list with every entry within the day is kept.
        Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
        boolean isDefault = false;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStartTime() <= 1440) {
                    continue;
                }
                // fewer than two times within the day
                if (i <= 1) {
                    isDefault = true;
                    break;
                }
                // an odd number of times within the day leaves a period without its end
                if (i % 2 != 0) {
                    isDefault = true;
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            isDefault = true;
        }
        if (isDefault) {
            list.clear();
            list.addAll(ConstantsAPI.getScheduleDefaulData());
        }
    }

    /************************************************************************************************
     * 修改已存在的日程安排 editSchedule
     ************************************************************************************************/
    public void editSchedule() {
        // Moves heating period position to the chosen start and temperature and makes the next
        // remaining entry begin at the chosen end; entries covered by the new range are unset by
        // adding 2880. Example: 360, 480, 1020, 1320, 2880, 2880 with position 1 edited to 08:00
        // to 18:00 (480, 1080) gives 360, 480, 3900, 1080, 2880, 2880, which submit sorts into
        // 360, 480, 1080, 2880, 2880, 3900.
        int startMinute = getMinuteByTextView(mStartTimeTv);
        int endMinute = getMinuteByTextView(mEndTimeTv);
        ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
        for (ScheduleBean scheduleBean : allScheduleBeans) {
            list.add((ScheduleBean) scheduleBean.clone());
        }
        // Set once the end has been written into an entry, so only the first entry at or after the
        // end is moved.
        boolean OnlyAdaptEnd = false;
        for (int i = 0; i < list.size(); i++) {
            int j = list.get(i).getStartTime();
            // 不越界情况下
            if (j < 2880) {
                // Earlier entries starting at or after the new start are covered by it and unset.
                if (position > i) {
                    // 选中时间前
                    if (j >= startMinute) {
                        j += 2880;
                        list.get(i).setStartTime(j);
                    }

                } else if (position == i) {
                    // The edited entry takes the new start and the picked temperature in tenths.
                    list.get(i).setStartTime(startMinute);
                    list.get(i).setTargetTemperature((int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10));
                } else {
                    // 选中时间后
                    if (j >= endMinute) {
                        // Later entries before the new end are covered and unset; the first one at
                        // or after it becomes the boundary, and later ones keep their times.
                        if (!OnlyAdaptEnd) {
                            list.get(i).setStartTime(endMinute);
                            OnlyAdaptEnd = true;

                        }
                    } else {
                        j += 2880;
                        list.get(i).setStartTime(j);
                    }
                }
            } else {

                // Reached the unused slots without a boundary: the entry just before, unset above,
                // is brought back at the chosen end, provided it is not the edited entry itself.
                if (!OnlyAdaptEnd && i > position + 1) {
                    list.get(i - 1).setStartTime(endMinute);
                    OnlyAdaptEnd = true;
                }
                break;
            }
        }
        // Still no boundary: unless this is the day's last period, the list's final entry is set
        // to the end.
        if (!OnlyAdaptEnd) {
            if (!isLast) {

                list.get(list.size() - 1).setStartTime(endMinute);
            }
        }
        System.out.println("" + allScheduleBeans);
        submit(list);
    }

    /**
     * Normalises the list, builds the request for the edited day and registers its message id
     * before sending, so the timeout and the replies can find it.
     */
    public void submit(ArrayList<ScheduleBean> list) {
        for (int i = 0; i < list.size(); i++) {
            LogUtil.i("submit", i + "===" + list.get(i).getStartTime());
        }
        // For hot-water lists checkSchedule may swap in the defaults, so the list is sorted again
        // afterwards.
        Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
        if (hot_type) {
            checkSchedule(list);
            Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
        } else {
            // Heating lists: a repeated active start is unset, e.g. 360, 360, 480 becomes 360,
            // 480, 3240 after the re-sort.
            int temp = -1;
            for (int i = 0; i < list.size(); i++) {
                int j = list.get(i).getStartTime();
                if (j == temp && j < 2880) {
                    list.get(i).setStartTime(j + 2880);
                } else {
                    temp = j;
                }
            }
            Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
        }

        Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("user_id", user_id);
        // Day numbers sent: a per-weekday programme sends dayIndex + 1 (1 to 7), weekdays or
        // weekend send 8 or 9, and the 24-hour programme sends 10.
        int day = dayIndex;
        if (progra_mode == 1) {
            day += 7;
        } else if(progra_mode == 2) {
            day = 9;
        }
        params.put("day", (day + 1) + "");
        params.put("device_id", device_id);
        params.put("programme", gson.toJson(ProgrammeBean.toProgramme(list)));
        // The id travels in the request and is the key matched against the push reply, the fetched
        // programme and the timeout.
        String messageId = ConstantsAPI.createMessageId();
        params.put("messageId", messageId);

        Message msg = Message.obtain();

        msg.obj = messageId;
        msg.what = what_requestCode;
        // Queued before the request, so a device that never answers is reported as failed after 8
        // seconds.
        handler.sendMessageDelayed(msg, 8000L);
        modifyDeviceMsgIdMap.put(messageId, 1);
        super.showAVLoading();
        // Sent as action 1 with flag true and the id as extra object, which the callbacks use to
        // find the pending entry.
        networkHelp.requestNet("https://api.example/service/setProgrammeByDay", params, this, BaseMessage.class,
                1, true, messageId);

    }

    /**
     * Receives push updates; a type "P" message for this device carries a message id that is
     * passed to hanldDeviceReply.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pushes arriving while isRuning is false are dropped, leaving their ids to be settled
            // by the follow-up fetch or the timeout.
            if(!isRuning){
            return;
            }
            String action = intent.getAction();
            if ("cn.com.zenderix.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {
                    String mstype = bundle.getString("message_type");
                    if (mstype == null)
                        return;
                    switch (mstype) {
                        case "P":
                        ScheduleDayBean mBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                        if (mBean != null) {

                            // Only replies for this screen's device are considered.
                            if(!mBean.getDevice_id().equals(device_id)){
                            return;
                            }
                            String id = bundle.getString("tcp_message_id");
                            if (id != null) {
                                hanldDeviceReply(id);
                            }
                        }
                        break;

                    default:
                        break;
                    }
                }
            }
        }
    }
}
