/*
 * Lets the user edit the start time, end time and target temperature of one segment of a day's
 * heating programme, then sends the whole programme to the server and waits for the device to
 * confirm it. onCreate reads the segment list, day, mode and selected index from the launching
 * intent, and getShowList turns these into the visible list scheduleBeans. Saving in onClick
 * adjusts the edited segment and its neighbours, serialises allScheduleBeans, records the message
 * id in modifyDeviceMsgIdMap and posts an 8-second timeout on handler. The outcome comes from
 * whichever arrives first: a matching "P" push through LocalBroadcastReceiver (success) or the
 * timeout message (failure). Both go through hanldRequestResult, which ends the screen.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.view.TimePickerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 每日24调度
 */

public class Edit23ScheduleActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    @BindView(R.id.time_picerview)
    TimePickerView mTimePickerView;
    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.start_schedule_btn)
    RadioButton startScheduleBtn;
    @BindView(R.id.end_schedule_btn)
    RadioButton endScheduleBtn;
    @BindView(R.id.current_weekDay_tv)
    TextView currentWeekDayTv;
    @BindView(R.id.editSchedule_Temp_View)
    TempPicker mTempPicker;
    @BindView(R.id.editSchedule_hot_Temp_View)
    ImageView mTimeHotView;

    @BindView(R.id.zj_title_left)
    Button mTitleLeft;
    @BindView(R.id.zj_title_right)
    Button mTitleright;

    /**
     * Holds the same ScheduleBean objects as allScheduleBeans, so an edit made here is also seen
     * when allScheduleBeans is serialised on save.
     */
    ArrayList<ScheduleBean> scheduleBeans;//显示列表
    ArrayList<ScheduleBean> allScheduleBeans;//所有列表

    NetworkHelp networkHelp;
    /**
     * Maps each pending message id to its request type (saves use 1). Whichever of device reply,
     * timeout or error callback removes an id first is the one that acts on it, so each id is
     * handled at most once.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();
    /**
     * The what value of the delayed timeout message posted on save.
     */
    private final int what_requestCode = 1113;

    String device_id;

    public Edit23ScheduleActivity() {
        // Created in the constructor so the handler exists before any save can post a timeout to
        // it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs 8 seconds after a save. If the id is still pending, no device reply came in
                // time and the save is reported as failed. If the reply came first, the id is gone
                // and nothing happens.
                if (what_requestCode == msg.what) {
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int requestType = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, requestType);
                    }
                }
            }
        };
    }

    /**
     * Read from the intent as an itemIndex of the full list. getShowList then rewrites it to an
     * index inside scheduleBeans, or to 0 if no kept segment matches.
     */
    int position;//选择调度项
    int tag = 0;
    int mPosition = 0;
    List<Integer> mTempList;

    Handler handler;
    /**
     * 0 shows a single weekday, 1 shows weekdays/weekends by dayIndex, and any other value shows
     * the 24-hour label. It also decides the day number sent on save.
     */
    int progra_mode;
    boolean isAdd = false;
    boolean hot_type = false;
    boolean isDelete = false;
    int dayIndex = 0;

    /**
     * Called by the receiver when the device pushes a programme update. Only ids still waiting in
     * the map count as a successful save.
     */
    @Override
    public void hanldDeviceReply(String messageId) {
        if (modifyDeviceMsgIdMap.containsKey(messageId)) {
            int requestType = modifyDeviceMsgIdMap.get(messageId);
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true, requestType);
        }
    }

    @Override
    public void hanldRequestResult(boolean result, int requestType) {
        if (result) {
            super.dismissAVLoading();
            Toast.makeText(getApplicationContext(), R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            intent.putExtra("ScheduleBean_list", scheduleBeans);
            intent.putExtra("day", dayIndex);
            setResult(1, intent);
            finish();
        } else {
            super.dismissAVLoading();
            Toast.makeText(Edit23ScheduleActivity.this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        networkHelp = new NetworkHelp();
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    finish();
                }
                // isAdd also changes how the end time is clamped on save.
                isAdd = bundle.getBoolean("isAdd");
                if (isAdd) {
                    mTitleright.setText("Save");
                } else {
                    mTitleright.setText("Save");
                }
                tag = bundle.getInt("tag", 0);
                allScheduleBeans = (ArrayList<ScheduleBean>) bundle.getSerializable("ScheduleBean_list");
                hot_type = getIntent().getExtras().getBoolean("HOT_TYPE");
                ThermostatBean thermostatBean = bundle.getParcelable("ThermostatBean");
                // Hot-water devices hide the temperature wheel and show a fixed image instead.
                if (DeviceType.isHotDeviceModelType(thermostatBean) || hot_type) {
                    mTempPicker.setVisibility(View.INVISIBLE);
                    mTimeHotView.setVisibility(View.VISIBLE);
                } else {
                    mTempPicker.setVisibility(View.VISIBLE);
                    mTimeHotView.setVisibility(View.GONE);
                }
                // position must be read before getShowList, which remaps it from an itemIndex to a
                // visible-list index.
                position = bundle.getInt("position", 0);
                progra_mode = bundle.getInt("PROGRAMME_MODE", 0);
                dayIndex = bundle.getInt("Day_index", 0);
                device_id = bundle.getString("device_id");
                getShowList(allScheduleBeans);
                String weekDay = DateUtil.getWeekDayStr(6);
                // Every branch replaces the default label. Mode 1 uses dayIndex 0 for weekdays and
                // anything else for weekends.
                if (progra_mode == 0) {
                    weekDay = DateUtil.getWeekDayStr(dayIndex);
                } else if (progra_mode == 1) {//5+2模式
                    if (dayIndex == 0) {
                        weekDay = getString(R.string.schedule_weeddays);
                    } else {
                        weekDay = getString(R.string.schedule_weekEnds);
                    }
                } else {
                    weekDay = getString(R.string.hr_24);
                }
                currentWeekDayTv.setText(weekDay);

                ScheduleBean scheduleBean = scheduleBeans.get(position);
                setStartTime(scheduleBean.getStartTime(), scheduleBean.getEndTime());
                // Temperatures are stored in tenths of a degree, for example 215 becomes "21.5".
                mTempPicker.setData(scheduleBean.getTargetTemperature() / 10d + "");
                // The last segment's end time cannot be picked. It keeps the end copied from the
                // full list in getShowList.
                if (position == scheduleBeans.size() - 1) {
                    endScheduleBtn.setEnabled(false);
                    endScheduleBtn.setClickable(false);

                }
            } catch (Exception e) {

            }
        }

        // Wheel changes are written into whichever time field the radio selection points at,
        // always in "HH:MM" form.
        mTimePickerView.onSelectTime(new TimePickerView.OnSelectTimeListener() {

            @Override
            public void setHourTime(String s) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(s + ":" + mTimePickerView.getSelectedMinuteStr());
                } else {
                    mEndTimeTv.setText(s + ":" + mTimePickerView.getSelectedMinuteStr());
                }
            }

            @Override
            public void setMinutesTime(String s) {
                if (startScheduleBtn.isChecked()) {
                    mStartTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + s);
                } else {
                    mEndTimeTv.setText(mTimePickerView.getSelectedHourStr() + ":" + s);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The receiver ignores pushes unless isRuning is set.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String time) {

            }

            @Override
            public void wheelPlusOrMinus(String time, int itemIndex) {

            }
        });
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.edit_schedule);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule;
    }

    @Override
    protected void onResume() {
        // The toolbar stays hidden while this screen is in front and is shown again in onDestroy.
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        zjToolbar.setVisibility(View.VISIBLE);
        // Clearing pending ids and removing queued messages stops the 8-second timeout from firing
        // after the screen is gone.
        modifyDeviceMsgIdMap.clear();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @OnClick({R.id.start_schedule_btn, R.id.end_schedule_btn, R.id.zj_title_left, R.id.zj_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_schedule_btn:
                //选择开始时间
                startScheduleBtn.setChecked(true);
                endScheduleBtn.setChecked(false);
                setStartTime(analyzeArrToMinutes(mStartTimeTv.getText().toString().split(":")));
                break;
            case R.id.end_schedule_btn:
                //选择结束时间
                startScheduleBtn.setChecked(false);
                endScheduleBtn.setChecked(true);
                setEndTime(analyzeArrToMinutes(mEndTimeTv.getText().toString().split(":")));
                break;
            case R.id.zj_title_right:
                Gson gson = new Gson();
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("user_id", user_id);

                // Day number sent is dayIndex+1 in mode 0, dayIndex+8 in mode 1 (for example
                // weekends, dayIndex 1, sends 9), and 10 in mode 2.
                int day = dayIndex;
                if (progra_mode == 1) {
                    day = day + 7;
                } else if (progra_mode == 2) {
                    day = 9;
                }
                params.put("day", (day + 1) + "");
                params.put("device_id", device_id);

                // Converts the wheel text to tenths, for example "21.5" becomes 215.
                double selectTemp = Double.parseDouble(mTempPicker.getSelectedText());
                scheduleBeans.get(position).setTargetTemperature((int) (selectTemp * 10));
                int startTime = getMinuteByTextView(mStartTimeTv);
                int endTime = getMinuteByTextView(mEndTimeTv);
                //检测合理性

                if (position != scheduleBeans.size() - 1 && startTime >= endTime) {
                    showToast(R.string.endtime_must_greater_starttime);
                    return;
                }

                int len = scheduleBeans.size();//ui显示item数量
                //检测当前位置项startTime是否太早
                if (startTime < 10 * position) {
                    startTime = 10 * position;
                }
                // Unless adding, the end must leave 10 minutes for each later segment. For
                // example, 6 segments at index 2 gives 1440 − 3·10 = 1410.
                int lastEnd = isAdd ? endTime : 1440 - (len - position - 1) * 10;
                if (position != len - 1 && startTime >= Math.min(endTime, lastEnd)) {
                    showToast(R.string.endtime_must_greater_starttime);
                    return;
                }
                scheduleBeans.get(position).setStartTime(startTime);

                //向前检测,并修改合理值
                for (int i = position; i > 0; i--) {
                    int currentStartTime = scheduleBeans.get(i).getStartTime();
                    if (currentStartTime <= scheduleBeans.get(i - 1).getStartTime()) {
                        scheduleBeans.get(i - 1).setStartTime(currentStartTime - 10);
                        if (i - 2 > -1) {
                            scheduleBeans.get(i - 2).setEndTime(currentStartTime - 10);
                        }
                    }
                }
                int lastCount = len - position - 1;//末尾剩余项数
                scheduleBeans.get(position).setEndTime(endTime);
                if (lastCount != 0 && !isAdd) {
                    // The expression reduces to 1440 − lastCount·10. With 2 later segments, the
                    // end is capped at 1420.
                    if (endTime >= (1440 - 10 + 10 - lastCount * 10)) {
                        endTime = (1440 - 10 + 10 - lastCount * 10);
                    }
                    scheduleBeans.get(position).setEndTime(endTime);
                    //向后检测,并修改合理值
                    for (int i = position; i < len - 2; i++) {
                        int currentEndTime = scheduleBeans.get(i).getEndTime();
                        int getNextEndTime = scheduleBeans.get(i + 1).getEndTime();
                        scheduleBeans.get(i + 1).setStartTime(currentEndTime);
                        if (currentEndTime >= getNextEndTime) {
                            scheduleBeans.get(i + 1).setEndTime(currentEndTime + 10);
                            scheduleBeans.get(i + 2).setStartTime(currentEndTime + 10);
                        }
                    }
                }

                // Re-joins the neighbours to the final values, so the next segment starts at
                // endTime and the previous one ends at startTime.
                if (position < scheduleBeans.size() - 1) {//非最后一个设置结束时间为下一个的开始时间
                    scheduleBeans.get(position + 1).setStartTime(endTime);
                    if (position > 0) {
                        scheduleBeans.get(position - 1).setEndTime(startTime);
                    }
                }

                // The full list is sent, including the filtered-out entries, and it carries the
                // edits through the shared objects.
                params.put("programme", gson.toJson(ProgrammeBean.toProgramme(allScheduleBeans)));
                String messageId = ConstantsAPI.createMessageId();
                params.put("messageId", messageId);
                Message message = Message.obtain();
                message.obj = messageId;
                message.what = what_requestCode;
                // The timeout is posted and the id recorded before the request goes out, so a fast
                // reply always finds its id.
                handler.sendMessageDelayed(message, 8000);
                modifyDeviceMsgIdMap.put(messageId, 1);
                showAVLoading();
                // Uses request code 1 and the message id. onNotData later matches pending entries
                // against this request code.
                networkHelp.requestNet("https://api.example/centro/setProgrammeByDay", params, Edit23ScheduleActivity.this, BaseMessage.class, 1, true, messageId);

                break;

            case R.id.zj_title_left:
                finish();
                break;
        }
    }


    public void setTimeDefaultCurrent(String time, String target) {

    }


    /**
     * 辅助函数，传入  08 ：  00 形式的字符串数组  转化为  0 - 1439 的数字
     *
     * @param strings
     * @return
     */
    public int analyzeArrToMinutes(String[] strings) {
        int minutes;
        // For example "08","30" gives 510. A missing element or a non-number gives 0, meaning
        // 00:00.
        try {
            int hour = Integer.parseInt(strings[0]);
            minutes = hour * 60 + Integer.parseInt(strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
            minutes = 0;
        }
        return minutes;
    }

    /**
     * 辅助函数，传入 开始/结束 时间View typeTV,返回整型表示的时间数字
     *
     * @param typeTV
     * @return
     */
    public int getMinuteByTextView(TextView typeTV) {
        String startTime = typeTV.getText().toString();
        String[] times = startTime.split(":");
        return analyzeArrToMinutes(times);
    }

    /**
     * 辅助函数，将代表时间的整型数据转化为开始输入框内的时间字符串
     *
     * @param minutes
     * @param endMin
     */
    public void setStartTime(int minutes, int... endMin) {
        try {
            // The minute wheel moves in 10-minute steps: 510 gives "08:30", hour item 8 and minute
            // item 3. The end field is filled only when exactly one extra value is passed.
            String startH = String.format("%02d", minutes / 60);
            String startD = String.format("%02d", minutes % 60);
            mStartTimeTv.setText(startH + ":" + startD);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(startH));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(startD) / 10);
            if (endMin != null && endMin.length == 1) {
                String endStartH = String.format("%02d", endMin[0] / 60);
                String endStartD = String.format("%02d", endMin[0] % 60);
                mEndTimeTv.setText(endStartH + ":" + endStartD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 辅助函数，将代表时间的整型数据转化为结束输入框内的时间字符串
     *
     * @param minutes
     * @param startMin
     */
    public void setEndTime(int minutes, int... startMin) {
        try {
            // Same conversion as setStartTime, but writes the end field and moves the wheels to
            // the end time.
            String startH = String.format("%02d", minutes / 60);
            String startD = String.format("%02d", minutes % 60);
            mEndTimeTv.setText(startH + ":" + startD);
            mTimePickerView.setHourCurrentItem(Integer.parseInt(startH));
            mTimePickerView.setMinutesCurrentItem(Integer.parseInt(startD) / 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessful(Object o, int i, boolean dialog, Object msgId) {
        // A message id of exactly four characters stops here, without closing the loading dialog
        // or showing a toast.
        if (msgId.toString().length() == 4) {
            return;
        }

        if (dialog) {
            super.dismissAVLoading();
        }
        BaseMessage baseMessage = (BaseMessage) o;
        // A true status returns the list and day with result code 1 and closes the screen.
        // Anything else only shows a failure toast.
        if (baseMessage != null && baseMessage.isStatus()) {
            Toast.makeText(this, R.string.modify_schedule_success, Toast.LENGTH_SHORT).show();
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            intent.putExtra("ScheduleBean_list", scheduleBeans);
            intent.putExtra("day", dayIndex);
            setResult(1, intent);
            finish();
        } else {
            Toast.makeText(Edit23ScheduleActivity.this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNotData(int i, boolean dialog, Object msgId) {
        // Drops every pending entry whose request type equals request code i. For a save (code 1,
        // type 1), the later timeout then finds nothing and stays silent.
        Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            int mapValue = entry.getValue();
            if (mapValue == i) {
                iterator.remove();
            }
        }

        if (dialog) {
            super.dismissAVLoading();
            Toast.makeText(Edit23ScheduleActivity.this, R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int i, String info, int err, boolean dialog, Object msgId) {

        // Drops pending entries whose request type equals the error code err, then shows the
        // code's detail text whether or not the dialog flag is set.
        Iterator<Map.Entry<String, Integer>> iterator = modifyDeviceMsgIdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            int mapValue = entry.getValue();
            if (mapValue == err) {
                iterator.remove();
            }
        }
        if (dialog) {
            super.dismissAVLoading();
        }
        Toast.makeText(this, getString(R.string.retCode_) + "---" + retDetail(i), Toast.LENGTH_SHORT).show();

    }

    /**
     * 从programme中筛选出有效段
     */

    public void getShowList(List<ScheduleBean> all) {

        // Always replaced with a new list, so a null input leaves an empty list.
        this.scheduleBeans = new ArrayList<>();

        if (all == null) {
            return;
        }

        boolean isClick = false;

        for (int i = 0; i < all.size(); i++) {
            ScheduleBean scheduleBean = all.get(i);
            // Keeps only segments starting below 24·4·30 = 2880. The first kept one whose
            // itemIndex equals position becomes the selection, and position is rewritten to its
            // index in the kept list.
            if (scheduleBean.getStartTime() < 24 * 4 * 30) {
                scheduleBeans.add(scheduleBean);
                if (scheduleBean.getItemIndex() == position) {
                    position = (scheduleBeans.size() - 1);
                    isClick = true;
                }
            }
        }

        if (!isClick) {
            position = 0;
        }

        // Chains the kept segments, so each one ends where the next begins. For example, starts 0,
        // 360, 720 give ends 360 and 720 for the first two.
        for (int i = 0; i < this.scheduleBeans.size(); i++) {
            ScheduleBean scheduleBean = scheduleBeans.get(i);
            if (i < this.scheduleBeans.size() - 1) {
                scheduleBean.setEndTime(this.scheduleBeans.get(i + 1).getStartTime());
            }


        }

        // The last kept segment takes the end time of the last entry in the full list.
        this.scheduleBeans.get(this.scheduleBeans.size() - 1).setEndTime(all.get(all.size() - 1).getEndTime());
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            // Only acts on this action's "P" updates for the same device_id. The carried message
            // id is passed to hanldDeviceReply.
            if ("cn.com.zenderix.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                if (bundle == null) {
                    return;
                }
                String message_type = bundle.getString("message_type");
                if (message_type == null) {
                    return;
                }
                switch (message_type) {
                    case "P": {
                        ScheduleDayBean scheduleDayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                        if (scheduleDayBean == null) {
                            return;
                        }
                        String deviceId = scheduleDayBean.getDevice_id();
                        if (!deviceId.equals(device_id)) {
                            return;
                        }
                        String messageId = bundle.getString("tcp_message_id");
                        if (messageId != null) {
                            hanldDeviceReply(messageId);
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
