/*
 * Lets the user edit the start and end time of one entry in a day's heating schedule and saves the
 * whole schedule to the server. onCreate reads the entry list, the entry's index and the day from
 * the intent, then shows the entry's times. It also ties the time picker to whichever of the start
 * or end toggles is checked. The right title button reads both times back from the text views,
 * shifts neighbouring entries so they stay in order and posts the list as a programme. On a
 * successful reply the list goes back to the caller and the screen closes; times are kept as
 * minutes since midnight and shown as HH:mm.
 */
package cn.com.zenderix.homes.activity.heat20;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑自定时间的详情
 */
public class EditRtp6ScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    TimePickerView mTimePickerView;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TextView currentWeekDayTv;
    ImageView mSchedule_temp_iv;
    Button mTitleLeft;
    Button mTitleright;

    int tag = 0;
    /**
     * The day's entries in order; onClick changes them in place and onSuccessful hands the list
     * back to the caller.
     */
    ArrayList<ScheduleBean> scheduleBeans;
    String device_id;
    /**
     * Index into scheduleBeans of the entry being edited; the last index is handled differently
     * both on open and on save.
     */
    int position;//第几行
    int mPosition = 0;
    boolean isAdd = false;
    boolean isDelete = false;
    NetworkHelp networkHelp;
    int dayIndex = 0;
    List<Integer> mTempList;//存储温度列表
    /**
     * 0 labels the screen by a single weekday, 1 by the weekday or weekend group, and any other
     * value with the 24-hour label; the same value picks the day number sent on save.
     */
    int progra_mode;
    int showPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        // Reading the extras and the first display share one try block, so an exception at any
        // step stops setup at that step and the activity keeps running.
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null)
                    finish();

                isAdd = bundle.getBoolean("isAdd");//是否是添加时间
                tag = bundle.getInt("tag", 0);//标记什么时间
                scheduleBeans = (ArrayList<ScheduleBean>) bundle.getSerializable("ScheduleBean_list");
                position = bundle.getInt("position", 0);
                progra_mode = bundle.getInt("PROGRAMME_MODE", 0);
                dayIndex = bundle.getInt("Day_index", 0);
                device_id = bundle.getString("device_id");
                showPosition = bundle.getInt("show_position", 0);

                String weekDayStr = DateUtil.getWeekDayStr(6);
                if (progra_mode == 0) {
                    weekDayStr = DateUtil.getWeekDayStr(dayIndex);
                } else if (progra_mode == 1) {
                    // Under the weekday/weekend split, dayIndex 0 is the weekday group and any
                    // other value is the weekend group.
                    if (dayIndex == 0) {
                        weekDayStr = getString(R.string.schedule_weeddays);
                    } else {
                        weekDayStr = getString(R.string.schedule_weekEnds);
                    }
                } else {
                    weekDayStr = getString(R.string.hr_24);
                }
                currentWeekDayTv.setText(weekDayStr);
                ScheduleBean scheduleBean = scheduleBeans.get(position);
                // Shows both times of the chosen entry and moves the picker wheels to its start
                // time.
                setStartTime(scheduleBean.getStartTime(), scheduleBean.getEndTime());
                // The last entry's end time cannot be chosen, so its end toggle is disabled and
                // made unclickable.
                if (position == scheduleBeans.size() - 1) {
                    endScheduleBtn.setEnabled(false);
                    endScheduleBtn.setClickable(false);
                }

            } catch (Exception ex) {
            }
        }
        // Each wheel change rewrites the time text picked by the start toggle, joining the new
        // part with the other wheel's current value; when the start toggle is unchecked, the end
        // time is written.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hour) {//小时时间
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(hour + ":" + mTimePickerView.getSelectedMinuteStr());
                } else {
                    mEndTimeTv.setText(hour + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String minutes) {//分钟时间
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minutes);
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + minutes);
                }
            }
        });
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_hot_schedule;
    }

    @Override
    protected void onResume() {
        // Hides the base toolbar while this screen is shown; onDestroy makes it visible again.
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        zjToolbar.setVisibility(View.VISIBLE);
        super.onDestroy();
    }

    @Override
    protected void clickNavigation(View v) {
        this.finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Handles the four bound views by id. The left title button closes the screen, the two toggles
     * switch which time the picker edits, and the right title button checks, adjusts and saves the
     * schedule.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zj_title_left:
                finish();
                break;
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                // Moves the wheels to the end time already shown, so later wheel changes continue
                // from it.
                setEndTime(analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":")));
                break;
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                setStartTime(analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":")));
                break;
            case R.id.zj_title_right:
                Gson gson1 = new Gson();
                Map params1 = new HashMap<String, String>();
                params1.put("token", token);
                params1.put("user_id", user_id);
                // The day sent is dayIndex + 1 in per-day mode, dayIndex + 8 under the
                // weekday/weekend split and 10 otherwise; for example dayIndex 1 in mode 1 sends
                // "9".
                int day = dayIndex;
                if (progra_mode == 1) {
                    day = dayIndex + 7;
                } else if (progra_mode == 2) {
                    day = 9;
                }
                params1.put("day", day + 1 + "");
                params1.put("device_id", device_id);
                scheduleBeans.get(position).setTargetTemperature((int) 2000);
                int startTime = getMinuteByTextView(mStartTimeTv);
                int endTime = getMinuteByTextView(mEndTimeTv);
                // Except for the last entry, the end must come after the start; otherwise a toast
                // appears and nothing is changed or sent.
                if (position != scheduleBeans.size() - 1 && startTime >= endTime) {
                    showToast(R.string.endtime_must_greater_starttime);
                    break;
                }
                ///所有数据
                int timSize = scheduleBeans.size();
                //修改开始前的时间段
                int minstartTime = position * 10;
                //检查修改后开始时间是否至少大于前一个区间10分钟计算长度
                if (startTime < minstartTime) {
                    // The entry at index n cannot start before n × 10 minutes, which leaves ten
                    // minutes for each earlier entry; for example, index 2 starts no earlier than
                    // 00:20.
                    startTime = minstartTime;
                }
                scheduleBeans.get(position).setStartTime(startTime);
                // Walks backwards from the edited entry. When an entry no longer starts after the
                // one before it, that earlier entry is moved to start ten minutes sooner, and the
                // entry before that is made to end there. Example: starts 0, 360, 480, with index
                // 2 moved to 300, give index 1 a start of 290 and index 0 an end of 290. Next, 290
                // is still after 0, so nothing more changes.
                for (int i = position; i > 0; i--) {
                    int tmpStartTime = scheduleBeans.get(i).getStartTime();
                    //返回下一个如果比当前小则更改
                    if (tmpStartTime <= scheduleBeans.get(i - 1).getStartTime()) {
                        tmpStartTime = tmpStartTime - 10;
                        scheduleBeans.get(i - 1).setStartTime(tmpStartTime);
                        if (i - 2 > -1) {
                            scheduleBeans.get(i - 2).setEndTime(tmpStartTime);
                        }
                    }
                }
                //修改结束后面的时间段
                int edstartTime = position;
                //定义后面有几个区间时间段
                int distTime = timSize - edstartTime - 1;
                //修改当前时间段的数据
                scheduleBeans.get(position).setEndTime(endTime);
                // Only an entry followed by others is clamped and pushes later entries; for the
                // last entry the end time is kept as entered.
                if (distTime != 0) {
                    //最大只能到1430
                    int maxendTime = 24 * 60 - 10 - (10 * (distTime - 1));
                    //检查修改时间是否大于后续区间的长度
                    if (endTime >= maxendTime) {
                        // The cap leaves ten minutes for each later entry before midnight: with
                        // one later entry it is 1430 (23:50), with two it is 1420.
                        endTime = maxendTime;
                    }
                    scheduleBeans.get(position).setEndTime(endTime);
                    // Walks forward: each next entry starts where the current one ends. If that
                    // leaves it no length, it is stretched to end ten minutes later and the entry
                    // after it starts there. The loop stops two before the end so that i + 2 stays
                    // in range.
                    for (int i = position; i < timSize - 2; i++) {
                        int tmpEndTime = scheduleBeans.get(i).getEndTime();
                        int nextEndtime = scheduleBeans.get(i + 1).getEndTime();
                        scheduleBeans.get(i + 1).setStartTime(tmpEndTime);
                        if (tmpEndTime >= nextEndtime) {
                            tmpEndTime = tmpEndTime + 10;
                            scheduleBeans.get(i + 1).setEndTime(tmpEndTime);
                            scheduleBeans.get(i + 2).setStartTime(tmpEndTime);

                        }
                    }
                }
                //修改上一个和下一个数据
                //修改下一个
                if (position < scheduleBeans.size() - 1) {
                    // Joins the next entry's start to the clamped end and the previous entry's end
                    // to the clamped start; editing the last entry skips both.
                    scheduleBeans.get(position + 1).setStartTime(endTime);
                    //修改前一个数据
                    if (position > 0) {
                        scheduleBeans.get(position - 1).setEndTime(startTime);
                    }
                }


                // The whole list, not only the edited entry, is converted and sent as JSON; the
                // loading indicator shown next is dismissed in the callbacks below.
                params1.put("programme", gson1.toJson(ProgrammeBean.toProgramme(scheduleBeans)));

                params1.put("type", "2");
                showAVLoading();

                networkHelp.requestNet("https://api.thermostat.example/centro/setProgrammeByMode",
                        params1, this, BaseMessage.class, 1, true, "");
                break;
        }
    }

    /**
     * Turns an [hour, minute] pair into minutes since midnight, e.g. ["07", "20"] gives 440; a
     * missing or non-numeric part gives 0.
     */
    public int analyzeArrToMinutes(String[] arr) {
        int minutes = 0;
        try {
            minutes = Integer.parseInt(arr[0]) * 60 + Integer.parseInt(arr[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    public int getMinuteByTextView(TextView tx) {
        String time = tx.getText().toString();
        String[] strArr = time.split(":");
        int Time = analyzeArrToMinutes(strArr);
        return Time;
    }

    public void setTimeDefaultCurrent(String StartTime, String EndTime) {

    }

    /**
     * Shows startTime as HH:mm and moves the wheels to it; the minute wheel steps by ten minutes,
     * so 390 gives 06:30 with hour item 6 and minute item 3. An end time is shown only when
     * exactly one is passed, and the wheels are not moved to it.
     */
    public void setStartTime(int startTime, int... EndTime) {
        try {
            String hour = String.format("%02d", startTime / 60);
            String minutes = String.format("%02d", startTime % 60);
            mStartTimeTv.setText(hour + ":" + minutes);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minutes) / 10);
            if (EndTime != null && EndTime.length == 1) {
                String endtime = String.format("%02d", EndTime[0] / 60)
                        + ":" + String.format("%02d", EndTime[0] % 60);
                mEndTimeTv.setText(endtime);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Does for the end text what setStartTime does for the start text; any extra arguments are
     * ignored.
     */
    public void setEndTime(int endTime, int... Starttime) {
        try {
            String hour = String.format("%02d", endTime / 60);
            String minutes = String.format("%02d", endTime % 60);
            mEndTimeTv.setText(hour + ":" + minutes);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(hour));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(minutes) / 10);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccessful(Object result, int requestNumber, boolean isShowPrv, Object object) {
        if (isShowPrv) {
            super.dismissAVLoading();
        }
        BaseMessage baseMessage = (BaseMessage) result;
        if (baseMessage != null && baseMessage.isStatus()) {
            Toast.makeText(this, R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            intent.putExtra("ScheduleBean_list", scheduleBeans);
            intent.putExtra("day", dayIndex);
            setResult(1, intent);
            finish();
        } else {
            Toast.makeText(this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNotData(int requestNumber, boolean isShowPrv, Object object) {
        if (isShowPrv) {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int requestNumber, String msg, int status, boolean isShowPrv, Object object) {
        if (isShowPrv) {
            super.dismissAVLoading();
        }
        // Unlike the other callbacks, this toast shows whatever isShowPrv is, and adds retDetail's
        // text for the request number.
        Toast.makeText(this, getString(R.string.network_anomalies) + "---" + retDetail(requestNumber), Toast.LENGTH_SHORT).show();
    }
}
