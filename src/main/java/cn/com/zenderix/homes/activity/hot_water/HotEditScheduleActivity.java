/*
 * Lets the user retime one slot of a hot-water heating programme and sends the whole programme to
 * the server. onCreate reads the full slot list and two indices from the launching intent,
 * getShowList builds a visible list from the same bean objects, and the two radio buttons choose
 * whether the time picker edits the start text or the end text. The save button reads both texts
 * back as minutes, shifts neighbouring slots so their starts stay ordered in 10-minute steps,
 * serializes the full list and posts it. onSuccessful then returns the updated list to the caller,
 * and because the visible list shares beans with the full list, every edit made through it is part
 * of what is sent.
 */
package cn.com.zenderix.homes.activity.hot_water;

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

public class HotEditScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    TimePickerView mTimePickerView;
    ImageView mSchedule_temp_iv;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TextView currentWeekDayTv;


    Button mTitleLeft;
    Button mTitleright;

    String device_id;
    /**
     * Index of the edited slot in allScheduleBeans; showPosition holds the same slot's index in
     * the visible scheduleBeans list.
     */
    int position;
    ArrayList<ScheduleBean> allScheduleBeans;
    int tag = 0;
    List<Integer> mTempList;
    /**
     * Visible subset built by getShowList; it holds the same bean objects as allScheduleBeans, so
     * setting times here also changes the full list.
     */
    ArrayList<ScheduleBean> scheduleBeans;

    NetworkHelp networkHelp;
    int mPosition = 0;
    boolean isAdd = false;
    boolean isDelete = false;
    /**
     * Day chosen by the caller, read according to progra_mode; onClick maps it to the server's day
     * number, but onSuccessful returns it unchanged.
     */
    int dayIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        networkHelp = new NetworkHelp();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            isAdd = extras.getBoolean("isAdd");
            tag = extras.getInt("tag", 0);
            allScheduleBeans = (ArrayList<ScheduleBean>) extras.getSerializable("ScheduleBean_list");
            if (allScheduleBeans == null) {
                allScheduleBeans = new ArrayList<>();
            }
            getShowList(allScheduleBeans);
            position = extras.getInt("position", 0);
            showPosition = extras.getInt("show_position", 0);
            progra_mode = extras.getInt("PROGRAMME_MODE", 0);//0--按天;   1--工作日/周末 ;  2--24小时

            dayIndex = extras.getInt("Day_index", 0);
            device_id = extras.getString("device_id");
            // Mode 0 labels the single day, mode 1 shows weekdays for index 0 and weekends for any
            // other index, and any other mode shows the 24-hour label, so the value from index 6
            // is always replaced.
            String weekDayStr = DateUtil.getWeekDayStr(6);
            if (progra_mode == 0) {
                weekDayStr = DateUtil.getWeekDayStr(dayIndex);
            } else if (progra_mode == 1) {
                if (dayIndex == 0) {
                    weekDayStr = getString(R.string.schedule_weeddays);
                } else {
                    weekDayStr = getString(R.string.schedule_weekEnds);
                }
            } else {
                weekDayStr = getString(R.string.hr_24);
            }
            currentWeekDayTv.setText(weekDayStr);
            //默认进来时开始时间
            ScheduleBean scheduleBean = allScheduleBeans.get(position);

            int startTime = scheduleBean.getStartTime();
            int endTime = scheduleBean.getEndTime();
            // Fills both texts from the edited bean and moves the picker to its start time.
            setStartTime(startTime, endTime);
            if (showPosition == scheduleBeans.size() - 1) {
                //如果展示的是最后一条，则结束时间不能更改
                endScheduleBtn.setEnabled(false);
                endScheduleBtn.setClickable(false);
            }
        }

        //时间选择器回调
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String selectHour) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(selectHour + ":" + mTimePickerView.getSelectedMinuteStr());
                } else {
                    mEndTimeTv.setText(selectHour + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String selectMinute) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + selectMinute);
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + selectMinute);
                }
            }

        });
    }

    /**
     * Records each bean's full-list index with setItemIndex and keeps only beans that start before
     * 2880 minutes, then chains their ends: each visible slot ends where the next visible one
     * starts, and the last visible one takes the end of the last bean in the full list. Example:
     * starts 0, 360 and 3000 give visible slots 0–360 and 360–(end of the 3000 bean).
     */
    public void getShowList(List<ScheduleBean> allScheduleBeans) {
        scheduleBeans = new ArrayList<ScheduleBean>();
        if (allScheduleBeans == null) return;
        for (int index = 0; index < allScheduleBeans.size(); index++) {
            ScheduleBean scheduleBean = allScheduleBeans.get(index);
            scheduleBean.setItemIndex(index);
            int startTime = scheduleBean.getStartTime();
            if (startTime < 24 * 60 * 2) {//如果开始时间大于48小时，则不显示在列表里面
                scheduleBeans.add(scheduleBean);
            }
        }
        //重新设置节目结束时间
        for (int index = 0; index < scheduleBeans.size(); index++) {
            ScheduleBean scheduleBean = scheduleBeans.get(index);
            if (index < scheduleBeans.size() - 1) {
                int endTime = scheduleBeans.get(index + 1).getStartTime();
                scheduleBean.setEndTime(endTime);
            }
        }
        int size = scheduleBeans.size();
        ScheduleBean scheduleBean = scheduleBeans.get(size - 1);
        scheduleBean.setEndTime(allScheduleBeans.get(allScheduleBeans.size() - 1).getEndTime());
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
    }

    @Override
    protected void onResume() {
        // Hides the shared toolbar while this screen shows; onDestroy makes it visible again.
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
        finish();
    }

    /**
     * One handler for the four bound views, told apart by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.end_schedule_btn:
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                // Switching to end editing parses the shown end text and moves the picker there,
                // so later wheel changes start from that value; the start case below works the
                // same way.
                String pressedText = mEndTimeTv.getText().toString();
                int mEndTime = analyzeArrToMinutes(pressedText.split(":"));
                setEndTime(mEndTime);
                break;
            case R.id.start_schedule_btn:
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                String pressedText2 = mStartTimeTv.getText().toString();
                int mStartTime = analyzeArrToMinutes(pressedText2.split(":"));
                setStartTime(mStartTime);
                break;
            case R.id.zj_title_left:
                finish();
                break;
            case R.id.zj_title_right:

                Gson gson = new Gson();
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", token);
                map.put("user_id", user_id);
                // Local copy so the field keeps the caller's value: mode 0 sends dayIndex+1, mode
                // 1 sends 8 for index 0 and 9 for index 1, and mode 2 always sends 10.
                int dayIndex = this.dayIndex;
                if (progra_mode == 1) {
                    dayIndex = dayIndex + 7;
                }
                if (progra_mode == 2) {
                    dayIndex = 9;
                }
                map.put("day", (dayIndex + 1) + "");
                map.put("device_id", device_id);
                allScheduleBeans.get(position).setTargetTemperature(200);
                // The texts, kept current by the picker callback, are read back as minutes since
                // midnight.
                mEndTime = getMinuteByTextView(mEndTimeTv);
                mStartTime = getMinuteByTextView(mStartTimeTv);
                if (showPosition != scheduleBeans.size() - 1) {
                    // Caps the end so each later visible slot keeps 10 minutes before 1430
                    // (23:50); with 4 visible slots and showPosition 1 the cap is 1420. The last
                    // slot skips this check because its end button is disabled.
                    mEndTime = Math.min(mEndTime, 1430 - 10 * (scheduleBeans.size() - showPosition - 2));
                    if (mStartTime >= mEndTime) {
                        showToast(R.string.endtime_must_greater_starttime);//结束时间应该大于开始时间
                        return;
                    }
                }

                int size = this.scheduleBeans.size();
                // Start is raised to at least 10 minutes per bean before it in the full list;
                // position 2 gives a floor of 20.
                if (mStartTime < position * 10) {
                    mStartTime = position * 10;
                }
                scheduleBeans.get(showPosition).setStartTime(mStartTime);
                // Walks backward so each earlier start stays below the later one. A start that is
                // not below its successor's start moves to 10 minutes before it, and the slot
                // before that then ends at the new start. For example, slot 2 set to 50 while slot
                // 1 starts at 60 moves slot 1 to 40 and ends slot 0 at 40.
                for (int index = showPosition; index > 0; index--) {
                    int startTime = scheduleBeans.get(index).getStartTime();
                    if (startTime <= scheduleBeans.get(index - 1).getStartTime()) {
                        scheduleBeans.get(index - 1).setStartTime(startTime - 10);
                        if (index - 2 > -1) {
                            int star = scheduleBeans.get(index - 1).getStartTime();
                            scheduleBeans.get(index - 2).setEndTime(star);
                        }

                    }
                }

                int pos = showPosition;
                // Number of visible slots after the edited one.
                int remain = size - pos - 1;
                scheduleBeans.get(pos).setEndTime(mEndTime);
                if (remain != 0) {
                    // Same 10-minute reserve as the earlier cap: with 2 slots after the edited
                    // one, the end may be at most 1420.
                    int endTime = 1430 - 10 * (remain - 1);
                    if (mEndTime >= endTime) {
                        mEndTime = endTime;
                    }
                    scheduleBeans.get(showPosition).setEndTime(mEndTime);

                    // Walks forward from the edited slot. Each following slot starts at the
                    // previous end, and when that end reaches or passes the following slot's end,
                    // that slot's end and the next slot's start both move 10 minutes past it. The
                    // loop stops two before the end so index+2 stays in range.
                    for (int index = showPosition; index < size - 2; index++) {
                        int endTime2 = scheduleBeans.get(index).getEndTime();
                        int endTime3 = scheduleBeans.get(index + 1).getEndTime();
                        scheduleBeans.get(index + 1).setStartTime(endTime2);
                        if (endTime2 >= endTime3) {
                            scheduleBeans.get(index + 1).setEndTime(endTime2 + 10);
                            scheduleBeans.get(index + 2).setStartTime(endTime2 + 10);
                        }
                    }
                }

                if (showPosition < size - 1) {//如果不是最后一条则后一条的开始时间等于该条的结束时间
                    // The slot before the edited one is made to end at the final start, so no gap
                    // or overlap is left on that side.
                    scheduleBeans.get(showPosition + 1).setStartTime(mEndTime);
                    if (showPosition > 0) {
                        scheduleBeans.get(showPosition - 1).setEndTime(mStartTime);
                    }
                }

                // The full list is serialized, not the visible one; it carries the shared beans
                // edited above and leaves hidden slots untouched.
                String programme = gson.toJson(ProgrammeBean.toProgramme(allScheduleBeans));
                map.put("programme", programme);
                showAVLoading();
                // Flag 1 and showLoading true come back in the callbacks below, which use
                // showLoading to decide whether to dismiss the loading view.
                networkHelp.requestNet("https://heating-api.example/centro/setProgrammeByMode", map, this, BaseMessage.class, 1, true, "");

                break;
        }
    }


    /**
     * 解析时间数组
     */
    public int analyzeArrToMinutes(String[] timeArr) {
        try {
            // Turns the HH and mm pieces into minutes; for example, ["07","30"] gives 450. A
            // non-numeric or missing piece is caught and gives 0.
            int hour = Integer.parseInt(timeArr[0]) * 60; //取时
            int minute = Integer.parseInt(timeArr[1]);//取分
            int hourToMinute = hour + minute;
            return hourToMinute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getMinuteByTextView(TextView timeTextView) {
        String hourAndMinute = timeTextView.getText().toString();
        String[] ss = hourAndMinute.split(":");
        return analyzeArrToMinutes(ss);
    }


    /**
     * 设置开始时间
     */
    public void setStartTime(int currentStartTime, int... currentEndTimes) {
        try {
            String startHour = String.format("%02d", (currentStartTime / 60));
            String startMinute = String.format("%02d", (currentStartTime % 60));
            mStartTimeTv.setText(startHour + ":" + startMinute);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(startHour));
            mTimePickerView.setMinutesCurrentItem((Integer.parseInt(startMinute) / 10));
            if (currentEndTimes != null && currentEndTimes.length == 1) {
                String endHour = String.format("%02d", (currentEndTimes[0] / 60));
                String endMinute = String.format("%02d", (currentEndTimes[0] % 60));
                mEndTimeTv.setText(endHour + ":" + endMinute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    int showPosition;

    /**
     * Same formatting and picker positioning as setStartTime, applied to the end text only.
     */
    public void setEndTime(int currentEndTime, int... nextStartTime) {
        try {
            String endHour = String.format("%02d", (currentEndTime / 60));
            String endMinute = String.format("%02d", (currentEndTime % 60));
            mEndTimeTv.setText(endHour + ":" + endMinute);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(endHour));
            mTimePickerView.setMinutesCurrentItem((Integer.parseInt(endMinute) / 10));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    int progra_mode;

    public void setTimeDefaultCurrent(String startHour, String endHour) {
    }

    @Override
    public void onSuccessful(Object o, int flag, boolean showLoading, Object tag) {
        if (showLoading)
            super.dismissAVLoading();
        BaseMessage message = (BaseMessage) o;
        // A null reply or a false status counts as failure, and the screen stays open for another
        // try.
        if (null == message || !message.isStatus()) {
            Toast.makeText(this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
            // On success, the edited full list and the caller's day index are put on the launching
            // intent and returned with result code 1.
            Intent intentData = getIntent();
            intentData.getExtras();
            intentData.putExtra("ScheduleBean_list", allScheduleBeans);
            intentData.putExtra("day", dayIndex);
            setResult(1, intentData);
            finish();
        }
    }

    @Override
    public void onNotData(int flag, boolean showLoading, Object tag) {
        // The failure toast shows only when loading was requested, which the save request does.
        if (showLoading) {
            super.dismissAVLoading();
            Toast.makeText(this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onError(int flag, String errorMsg, int netErr, boolean showLoading, Object tag) {
        if (showLoading)
            super.dismissAVLoading();
        // Shows the text that retDetail gives for the request flag.
        Toast.makeText(this, getString(R.string.retCode_) + "---" + retDetail(flag), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_hot_schedule;
    }
}
