/*
 * Edits one period of a day's heating schedule (its start time, end time and target temperature),
 * shifts the other periods so that they stay ordered, and sends the whole programme to the server.
 * `onClick` checks and adjusts the list and then sends the request. Success or failure is then
 * decided by whichever comes first: an 8-second timeout in `handler`, a device broadcast to
 * `LocalBroadcastReceiver`, or a later `getSchedule` poll whose reply carries the same message id.
 * These paths share `modifyDeviceMsgIdMap`, and each one removes the pending id before reporting.
 * Because of that, only the first path to arrive closes the screen; later ones find no entry and
 * do nothing.
 */
package cn.com.zenderix.homes.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    String device_id;
    TimePickerView mTimePickerView;
    TextView mStartTimeTv, currentWeekDayTv;
    TextView mEndTimeTv;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TempPicker mTempPicker;
    Button mTitleLeft, mTitleright;
    List<Integer> mTempList;

    /**
     * Index in `scheduleBeans` of the period being edited; the last index has special rules in
     * `onCreate` and `onClick`.
     */
    int position;
    /**
     * Chooses the day label and the server day number: 0 uses `dayIndex` as a weekday, 1 treats
     * `dayIndex` 0 as weekdays and anything else as weekends, and other values mean a single
     * 24-hour programme.
     */
    int progra_mode;
    ArrayList<ScheduleBean> scheduleBeans;

    NetworkHelp networkHelp;
    /**
     * Message ids of set requests still waiting for device confirmation, each mapped to its
     * request code. Entries are added in `onClick` and removed by the timeout, by a device reply,
     * or in `onDestroy`.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    /**
     * Value of `what` for the delayed timeout message posted when a programme is sent.
     */
    private final int what_requestCode = 1113;
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_requestCode:
                    String msgId = msg.obj.toString();
                    // A device reply may already have removed this id; in that case the timeout
                    // arrives too late and is ignored.
                    if (!modifyDeviceMsgIdMap.containsKey(msgId)) return;
                    int requestCode = modifyDeviceMsgIdMap.get(msgId);
                    modifyDeviceMsgIdMap.remove(msgId);
                    hanldRequestResult(false, requestCode);
                    break;
            }
        }
    };

    /**
     * Called both from the `getSchedule` poll and from the device broadcast. Removing the id first
     * means that duplicate replies for the same request report success only once.
     */
    public void hanldDeviceReply(String messageId) {
        if (!modifyDeviceMsgIdMap.containsKey(messageId)) return;
        int requestCode = modifyDeviceMsgIdMap.get(messageId);
        modifyDeviceMsgIdMap.remove(messageId);
        hanldRequestResult(true, requestCode);
    }

    /**
     * Both outcomes hide the loading view and close the screen. Only success returns a result
     * (code 1): the launching intent, carrying the list as modified in `onClick` and the current
     * day index.
     */
    public void hanldRequestResult(boolean isSuccess, int requestCode) {
        if (isSuccess) {
            super.dismissAVLoading();
            Toast.makeText(getApplicationContext(), R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            intent.putExtra("ScheduleBean_list", scheduleBeans);
            intent.putExtra("day", dayIndex);
            setResult(1, intent);
            finish();
        } else {
            super.dismissAVLoading();
            Toast.makeText(EditScheduleActivity.this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        if (intent != null) {
            try {
                Bundle b = intent.getExtras();
                if (b == null) finish();
                isAdd = b.getBoolean("isAdd");
                tag = b.getInt("tag", 0);
                scheduleBeans = (ArrayList<ScheduleBean>) b.getSerializable("ScheduleBean_list");
                position = b.getInt("position", 0);
                progra_mode = b.getInt("PROGRAMME_MODE", 0);
                dayIndex = b.getInt("Day_index", 0);
                device_id = b.getString("device_id");
                String weekday = DateUtil.getWeekDayStr(6);
                // For example, mode 1 with `dayIndex` 0 shows the weekdays label; with any other
                // index it shows weekends.
                if (progra_mode == 0) {
                    weekday = DateUtil.getWeekDayStr(dayIndex);
                } else if (progra_mode == 1) {
                    weekday = dayIndex == 0 ? getString(R.string.schedule_weeddays) : getString(R.string.schedule_weekEnds);
                } else {
                    weekday = getString(R.string.hr_24);
                }

                currentWeekDayTv.setText(weekday);
                // Times are stored as minutes since midnight and temperatures in tenths of a
                // degree, so a stored 215 is given to the picker as "21.5".
                ScheduleBean bean = scheduleBeans.get(position);
                setStartTime(bean.getStartTime(), bean.getEndTime());
                mTempPicker.setData(bean.getTargetTemperature() / 10.0 + "");
                // 最后一个不能编辑
                if (position == scheduleBeans.size() - 1) {
                    // With the end button disabled, the time picker can only change the start of
                    // the last period.
                    endScheduleBtn.setEnabled(false);
                    endScheduleBtn.setClickable(false);
                }
            } catch (Exception e) {
            }
        }

        // Each wheel callback rebuilds "HH:MM" from the wheel that changed plus the other wheel's
        // current selection. The result goes into the start or the end label, depending on which
        // radio button is checked.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hour) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(  hour + ":" + mTimePickerView.getSelectedMinuteStr());
                } else {
                    mEndTimeTv.setText( hour + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String minutes) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" +  minutes );
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" +  minutes );
                }
            }

        });
    }

    /**
     * The temperature listener does nothing, because the chosen temperature is read only when
     * saving, from `getSelectedText`.
     */
    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String value) {

            }

            @Override
            public void wheelPlusOrMinus(String str, int currentPosition) {
            }
        });
    }

    int tag = 0, mPosition = 0;
    boolean isAdd = false, isDelete = false;
    /**
     * Day index from the extras; it builds the server `day` value and is returned in the result.
     */
    int dayIndex = 0;

    public void setTimeDefaultCurrent(String starttime, String endtime) {
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
    }


    @Override
    protected void onResume() {
        // The toolbar is hidden while this screen is resumed and shown again in `onDestroy`.
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        zjToolbar.setVisibility(View.VISIBLE);
        // Clearing the pending ids and removing every queued message and runnable stops a late
        // timeout or a 2.5-second poll from running after the activity is gone.
        modifyDeviceMsgIdMap.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                // Moves the time picker to the start label's current time, so that the wheels
                // begin from what is shown.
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
                Gson gson = new Gson();
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("token", token);
                paramsMap.put("user_id", user_id);
                // Server day number: mode 0 sends `dayIndex`+1, mode 1 sends `dayIndex`+8
                // (weekends with index 1 becomes 9), and other modes always send 10.
                int day = dayIndex;
                if (progra_mode == 1) {
                    day = day + 7;
                } else if (progra_mode == 2) {
                    day = 9;
                }
                paramsMap.put("day", (day + 1) + "");
                paramsMap.put("device_id", device_id);

                // The picker text is converted to tenths of a degree, e.g. "21.5" becomes 215.
                double tem = Double.parseDouble(mTempPicker.getSelectedText());
                int targetTemperature = (int) (tem * 10);

                scheduleBeans.get(position).setTargetTemperature(targetTemperature);

                int startTime = getMinuteByTextView(mStartTimeTv);
                int endTime = getMinuteByTextView(mEndTimeTv);

                // Every period except the last must start before it ends.
                if (position != scheduleBeans.size() - 1 && startTime >= endTime) {
                    showToast(R.string.endtime_must_greater_starttime);
                    return;
                }
                int totalSize = scheduleBeans.size();
                // Start is raised to at least `position`*10, so each earlier period can keep at
                // least 10 minutes; e.g. position 3 with start 00:20 becomes 30 minutes.
                startTime = startTime > position * 10 ? startTime : position * 10;
                // Latest start that still leaves 10 minutes for this period and for each later one
                // before 24:00. For example, with 6 periods at position 2: 1440-10-2*10 = 1410, so
                // the start must be below both the end and 1410.
                int lastEnd = 1440 - 10 - (totalSize - position - 2) * 10;
                if (position != totalSize - 1 && startTime >= Math.min(endTime, lastEnd)) {
                    showToast(R.string.endtime_must_greater_starttime);
                    return;
                }
                scheduleBeans.get(position).setStartTime(startTime);
                // 设置上一个
                for (int i = position; i > 0; i--) {
                    int startTimeTem = scheduleBeans.get(i).getStartTime();
                    if (startTimeTem <= scheduleBeans.get(i - 1).getStartTime()) {
                        scheduleBeans.get(i - 1).setStartTime(startTimeTem - 10);
                        if ((i - 2) > -1) {
                            scheduleBeans.get(i - 2).setEndTime(startTimeTem - 10);
                        }
                    }
                }

                // 设置下一个

                int forwardNumber = totalSize - position - 1;
                // `forwardNumber` counts the periods after this one. The end is capped so each of
                // them keeps 10 minutes: with 3 after it the cap is 1410, so an end of 1435
                // becomes 1410.
                scheduleBeans.get(position).setEndTime(endTime);
                if (forwardNumber != 0) {
                    int maxEndTime = 1440 - 10 - (forwardNumber - 1) * 10;
                    endTime = endTime < maxEndTime ? endTime : maxEndTime;
                    scheduleBeans.get(position).setEndTime(endTime);

                    // Each following period, up to the third-from-last, is made to start where the
                    // previous one ends. If that reaches or passes its own end, its end becomes 10
                    // minutes later and the next period starts there. Example: an end of 700
                    // meeting a next end of 620 gives next 700–710, and the one after starts at
                    // 710.
                    for (int i = position; i < totalSize - 2; i++) {
                        int currentEndTime = scheduleBeans.get(i).getEndTime();
                        int nextEndTime = scheduleBeans.get(i + 1).getEndTime();
                        scheduleBeans.get(i + 1).setStartTime(currentEndTime);
                        if (currentEndTime >= nextEndTime) {
                            scheduleBeans.get(i + 1).setEndTime(currentEndTime + 10);
                            scheduleBeans.get(i + 2).setStartTime(currentEndTime + 10);
                        }
                    }
                }
                // Direct neighbours are set last, so that they join exactly at the edited bounds
                // whatever the loops did.
                if (position < scheduleBeans.size() - 1) {
                    scheduleBeans.get(position + 1).setStartTime(endTime);
                    if (position > 0)
                    scheduleBeans.get(position - 1).setEndTime(startTime);
                }
                paramsMap.put("programme", gson.toJson(ProgrammeBean.toProgramme(scheduleBeans)));
                // The id is registered and the 8-second timeout is queued before the request is
                // sent, so a fast reply can still be matched. `onSuccessful` checks its `object`
                // argument against this map.
                String messageId = ConstantsAPI.createMessageId();
                paramsMap.put("messageId", messageId);

                Message message = Message.obtain();
                message.obj = messageId;
                message.what = what_requestCode;
                handler.sendMessageDelayed(message, 8000);
                modifyDeviceMsgIdMap.put(messageId, 1);
                showAVLoading();
                networkHelp.requestNet("https://thermostat-api.example/service/setProgrammeByDay", paramsMap, this, BaseMessage.class, 1, true, messageId);

                break;
        }
    }

    /**
     * Converts "HH:MM" parts to minutes, e.g. "07:30" gives 450. A missing part or non-numeric
     * text returns 0.
     */
    public int analyzeArrToMinutes(String[] strs) {
        int hour, minutes;
        try {
            hour = Integer.parseInt(strs[0]);
            minutes = Integer.parseInt(strs[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return hour * 60 + minutes;
    }

    public int getMinuteByTextView(TextView textView) {
        return analyzeArrToMinutes(textView.getText().toString().split(":"));
    }


    /**
     * Shows the start as "HH:MM" and moves the wheels to it; the minute wheel index is minutes/10,
     * so 450 selects hour 7, item 3. The end label changes only when exactly one end value is
     * passed.
     */
    public void setStartTime(int startTime, int... endTime) {
        try {
            String hourstr = String.format("%02d", startTime / 60);
            String minutesStr = String.format("%02d", startTime % 60);
            mStartTimeTv.setText(hourstr + ":" + minutesStr);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hourstr));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minutesStr) / 10);
            if (endTime != null && endTime.length == 1) {
                hourstr = String.format("%02d", endTime[0] / 60);
                minutesStr = String.format("%02d", endTime[0] % 60);
                mEndTimeTv.setText(hourstr + ":" + minutesStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the end time and moves the wheels to it. The end time only updates the label and the
     * picker; it does not change `scheduleBeans`.
     */
    public void setEndTime(int endTime, int... startTime) {
        try {
            String hourstr = String.format("%02d", endTime / 60);
            String minutesStr = String.format("%02d", endTime % 60);
            mEndTimeTv.setText(hourstr + ":" + minutesStr);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hourstr));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minutesStr) / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Polls the server with request code 666. The returned programme's message id is then matched
     * against the pending requests.
     */
    public void getSchedule() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("user_id", user_id);
        paramsMap.put("device_id", device_id);
        NetworkHelp networkHelp = new NetworkHelp();
        networkHelp.requestNet("https://thermostat-api.example/service/getSchedule", paramsMap, this, ProgrammeBean.class, 666, false, null);
    }

    @Override
    public void onSuccessful(Object info, int requestCode, boolean isReturnData, Object object) {
        // A poll reply confirms the request whose id it carries. Any other reply for a pending id
        // starts a poll after 2.5 s, unless the id has been resolved by then.
        if (requestCode == 666) {
            if (info instanceof ProgrammeBean) {
                ProgrammeBean programmeBean = (ProgrammeBean) info;
                if (programmeBean == null) return;
                hanldDeviceReply(programmeBean.getMessageId());
            }

        } else if (modifyDeviceMsgIdMap.containsKey(object)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (modifyDeviceMsgIdMap.containsKey(object))
                        getSchedule();
                }
            }, 2500);
        }

    }

    /**
     * Nothing happens on error, so the 8-second timeout is what reports failure.
     */
    @Override
    public void onError(int error_code, String desc, int requestCode, boolean isReturnData, Object object) {

    }

    @Override
    public void onNotData(int requestCode, boolean isReturnData, Object object) {

    }

    /**
     * Confirms a pending request from a pushed "P" message, but only when the activity is running
     * and the message is for this `device_id`.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) return;
            String action = intent.getAction();
            if ("cn.com.zenderix.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle != null) {
                    String messagetype = bundle.getString("message_type");
                    if (messagetype != null) {
                        switch (messagetype) {
                            case "P":
                                ScheduleDayBean schedulteBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                                if (schedulteBean == null) return;
                                if (!schedulteBean.getDevice_id().equals(device_id)) return;
                                String tcp_message_id = bundle.getString("tcp_message_id");
                                if (tcp_message_id != null) {
                                    hanldDeviceReply(tcp_message_id);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
}
