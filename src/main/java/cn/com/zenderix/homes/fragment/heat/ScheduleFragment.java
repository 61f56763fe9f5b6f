/*
 * Shows a thermostat's heating schedule as tabs plus a list of time slots, and asks the device for
 * the slots of the selected day over PushManager. The program mode from the fragment's arguments
 * sets which tabs show: seven days in mode 0, weekdays and weekends in mode 1, one 24‑hour tab in
 * mode 2. Checking a tab turns it into a day code (1–7, 8–9 or 10) that sendSchedule sends. The
 * host HeatFragmentActivity later passes the device's reply to freshenScheduleCurrentPage, which
 * fills the adapter. While the fragment is resumed, a Handler asks again for the current day every
 * 70 seconds and stops the refresh spinner after a timeout.
 */
package cn.com.zenderix.homes.fragment.heat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat.EditScheduleActivity;
import cn.com.zenderix.homes.activity.heat.HeatFragmentActivity;
import cn.com.zenderix.homes.adapter.CommonAdapter;
import cn.com.zenderix.homes.adapter.ViewHolder;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class ScheduleFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the ThermostatBean and onViewCreated reads it back.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    public static final String CURRENT_TAG = "tag";
    public static final String SCHEDULE = "schedule";
    public static final String DEVICE_ID = "device_id";
    /**
     * DAY_INDEX, PROGRAMME_MODE, IS_ADD, POSITION and DEVICE_ID are the extra keys the item click
     * puts in the bundle for EditScheduleActivity.
     */
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String IS_ADD = "isAdd";
    public static final String POSITION = "position";
    /**
     * Message code that stops the refresh spinner; onRefresh posts the literal 1, which must stay
     * equal to this value.
     */
    public int what_pull_to_refresh = 1;
    /**
     * Set while the device has answered with its placeholder data and a new request has gone out;
     * cleared once real slots are shown.
     */
    public boolean isResetDate;
    @Bind(R.id.tab_rb1)
    RadioButton tabRb1;
    @Bind(R.id.tab_rl1)
    RelativeLayout tabRl1;
    @Bind(R.id.week_rl)
    LinearLayout weekRl;
    @Bind(R.id.schedule_line_view)
    View scheduleLineView;
    @Bind(R.id.schedule_name_tv)
    TextView scheduleNameTv;
    @Bind(R.id.tab_rb2)
    RadioButton tabRb2;
    @Bind(R.id.line_view)
    View lineView;
    @Bind(R.id.tab_rl2)
    RelativeLayout tabRl2;
    @Bind(R.id.tab_rb3)
    RadioButton tabRb3;
    @Bind(R.id.tab_rl3)
    RelativeLayout tabRl3;
    @Bind(R.id.tab_rb4)
    RadioButton tabRb4;
    @Bind(R.id.tab_rl4)
    RelativeLayout tabRl4;
    @Bind(R.id.tab_rb5)
    RadioButton tabRb5;
    @Bind(R.id.tab_rl5)
    RelativeLayout tabRl5;
    @Bind(R.id.tab_rb6)
    RadioButton tabRb6;
    @Bind(R.id.tab_rl6)
    RelativeLayout tabRl6;
    @Bind(R.id.tab_rb7)
    RadioButton tabRb7;
    @Bind(R.id.tab_rl7)
    RelativeLayout tabRl7;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.rules_list_view)
    ListView mRulesListView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    HeatFragmentActivity heatFragmentActivity;
    ThermostatBean thermostatBean;
    CommonAdapter<ScheduleBean> adapter;
    /**
     * The seven tab buttons in display order; the array index plus a mode offset gives the day
     * code sent to the device.
     */
    RadioButton[] rbs = new RadioButton[7];
    String[] mTempColorArray;
    /**
     * Set by resetFragments; stays -1 until views are bound and a mode has been applied, and the
     * day-code offsets below read it.
     */
    public int current_mode = -1;//当前选中的模式 0 7 1 5 2 1
    /**
     * Message 0 polls the device for the selected day and re-posts itself, so exactly one poll
     * stays pending. The other message only ends the spinner. Every message is dropped while the
     * fragment is not resumed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isResume) return;
            if (msg.what == 0) {
                int day = getDay();
                sendSchedule(day);
                // Removing pending copies before re-posting keeps a single 70-second cycle, even
                // when onResume has queued another start.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 70000);
            } else if (msg.what == what_pull_to_refresh) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

        }
    };
    private boolean isResume;

    /**
     * Only route that supplies the ThermostatBean argument; without it onViewCreated falls back to
     * mode 0.
     */
    public static ScheduleFragment newInstance(ThermostatBean thermostatBean) {
        ScheduleFragment fragment = new ScheduleFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule4, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters: rbs must be filled before resetCurrrentFragments checks a tab, and the tab
     * layout must match the mode before the tab for today is picked.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        int mode = 0;
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean != null) {
                // The mode arrives as a string; if it fails to parse, or the argument is missing,
                // mode stays 0, which is the seven-day layout.
                mode = Integer.parseInt(thermostatBean.getProgram_mode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resetFragments(mode);
        resetCurrrentFragments();
        initAdapter(view);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HeatFragmentActivity, or this cast throws; sendSchedule and the title
        // read its thermostatBean, isSchedule and recordRequestSussSchs.
        heatFragmentActivity = (HeatFragmentActivity) getActivity();
    }

    @OnCheckedChanged({R.id.tab_rb1, R.id.tab_rb2, R.id.tab_rb3, R.id.tab_rb4, R.id.tab_rb5, R.id.tab_rb6, R.id.tab_rb7})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }

    /**
     * The buttons are kept exclusive here by hand: when one becomes checked, all the others are
     * unchecked. Unchecking fires this method again with isChecked false, which does nothing.
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < rbs.length; i++) {
                if (rbs[i].getId() != buttonView.getId()) {
                    rbs[i].setChecked(false);
                    continue;
                }
                // Day code = tab index + 1, plus 7 in mode 1 or 9 in mode 2. For example, the
                // weekends tab (index 1) in mode 1 gives 9, and the single tab in mode 2 gives 10.
                int indx = i + 1;
                if (current_mode == 1) {
                    indx += 7;
                } else if (current_mode == 2) {
                    indx += 9;
                }
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                // The spinner is forced off after 2 seconds if no reply arrives first;
                // freshenScheduleCurrentPage removes this message when data does come.
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                sendSchedule(indx);
            }
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Picks the tab for today, using the device's clock when the activity has a thermostat and the
     * phone clock otherwise. Checking a tab also fires checkTabRb, which sends its own request.
     */
    public synchronized void resetCurrrentFragments() {
        if (tabRb1 == null) {
            return;
        }
        int date = 0;
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            Date deviceTime = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime());
            date = DateUtil.getWeek(deviceTime);
        } else {
            Date curDate = new Date();
            date = DateUtil.getWeek(curDate);
        }
        //校正java 星期
        if (date == 1) {
            date = 6;
        } else {
            date = date - 2;
        }


        if (current_mode == 0) {//每天
            rbs[date].setChecked(true);
            sendSchedule(date + 1);
        } else if (current_mode == 1) {//工作日
            // Indices 0–4 are weekdays and request code 8; indices 5 and 6 select the weekends tab
            // and code 9.
            if (date < 5) {
                rbs[0].setChecked(true);
                sendSchedule(1 + 7);
            } else {
                rbs[1].setChecked(true);
                sendSchedule(2 + 7);
            }
        } else {
            // Reached in mode 2, and also when current_mode is still -1; both request code 10.
            sendSchedule(10);
            rbs[0].setChecked(true);
        }
    }

    /**
     * Returns before storing the mode if views are not bound. A mode outside 0–2 only updates
     * current_mode and leaves the tab layout as it was.
     */
    public void resetFragments(int mode) {
        if (tabRl2 == null || tabRl1 == null) {
            return;
        }
        current_mode = mode;
        if (current_mode == 0) {//每天
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb1.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb2.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
            // Accessibility descriptions use the full day names while the visible text uses the
            // short ones.
            tabRb1.setContentDescription(context.getString(R.string.monday));
            tabRb2.setContentDescription(context.getString(R.string.tuesday));
        } else if (current_mode == 1) {//工作日
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.schedule_weekEnds);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            lineView.setVisibility(View.VISIBLE);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb2.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb1.setContentDescription(context.getString(R.string.schedule_weeddays));
            tabRb2.setContentDescription(context.getString(R.string.schedule_weekEnds));
        } else if (current_mode == 2) {
            tabRb1.setChecked(true);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb1.setTextColor(getResources().getColorStateList(R.color.grey_green_selector));
            lineView.setVisibility(View.GONE);
            tabRb1.setText(R.string.hr_24);
            tabRl2.setVisibility(View.GONE);
            tabRl3.setVisibility(View.GONE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            tabRb1.setContentDescription(context.getString(R.string.hr_24));
        }

    }

    public void freshenscheduleTitle() {
        if (heatFragmentActivity == null || scheduleNameTv == null) return;
        if (heatFragmentActivity.isSchedule) {
            scheduleNameTv.setText(R.string.heanting_schedule_active);
        } else {
            scheduleNameTv.setText(R.string.heanting_schedule_inactive);
        }
    }

    /**
     * Ignores replies for a mode other than the one on screen, and replies with no entry at the
     * selected tab's index.
     */
    public synchronized void freshenScheduleCurrentPage(int mode, ArrayList<ScheduleDayBean> list) {
        freshenscheduleTitle();
        if (mode != current_mode) return;
        int index = getCurrentIndex();
        if (index == -1) return;
        if (list.size() > index) {
            // A first slot whose start time is -100 means the device has no stored schedule. The
            // fragment asks again, and the device then answers with defaults.
            if (list.get(index).getScheduleBeens() != null && list.get(index).getScheduleBeens().size() > 0
                    && ((ScheduleBean) list.get(index).getScheduleBeens().get(0)).getStartTime() == -100) {//如果终端没有数据，发一次数据_ 然后会返回默认数据
                isResetDate = true;
                sendSchedule(getDay());
            } else {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    handler.removeMessages(what_pull_to_refresh);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                isResetDate = false;
                adapter.setData(list.get(index).getScheduleBeens());
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onResult(Intent intent) {

    }

    /**
     * Returns false with no host activity. It returns true without sending when the code is larger
     * than recordRequestSussSchs. Otherwise it clears that code's entry at index day-1 before
     * sending.
     */
    public boolean sendSchedule(int day) {
        if (heatFragmentActivity == null) return false;
        if (heatFragmentActivity.recordRequestSussSchs.length < day) {
            return true;
        }
        heatFragmentActivity.recordRequestSussSchs[day - 1] = false;
        // Day codes go out in hex, so 9 stays "9" and 10 becomes "a".
        String dayStr = Integer.toHexString(day);
        boolean isSedSuss = PushManager.getInstance().sendMessage("&&122" + heatFragmentActivity.thermostatBean.getDevice_id() + dayStr);
        return isSedSuss;
    }


    /**
     * Re-requests the checked tab, but only for codes 1–10; it does nothing if no tab is checked.
     */
    public void refurbishCurPageDate() {//刷新当前页面数据
        if (rbs[6] == null) {
            return;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                int indx = i + 1;
                if (current_mode == 1) {
                    indx += 7;
                } else if (current_mode == 2) {
                    indx += 9;
                }
                if (indx > 0 && indx < 11) {
                    sendSchedule(indx);
                }
                return;
            }
        }
    }

    /**
     * Same mapping as checkTabRb, read from the checked state. If no tab is checked, the base
     * stays 0, so mode 0 gives 0 and mode 1 gives 7. A null slot is treated as the selected one.
     */
    public int getDay() {
        if (rbs == null) {
            return 1;
        }
        int day = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i] == null || rbs[i].isChecked()) {
                day = i + 1;
                break;
            }
        }
        if (current_mode == 1) {
            day += 7;
        } else if (current_mode == 2) {
            day += 9;
        }

        return day;
    }

    /**
     * Zero-based checked tab, or -1 when none is checked. This index also picks the day's entry
     * from the list handed to freshenScheduleCurrentPage.
     */
    public int getCurrentIndex() {
        if (rbs == null) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // The first poll runs 3 seconds after resuming; the handler then repeats it every 70
        // seconds.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        // Only the poll is cancelled; a pending spinner timeout will be dropped by the isResume
        // check.
        handler.removeMessages(0);
    }

    public String SAVEKEY = "savekey";

    private void initAdapter(View view) {
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);//temp
        adapter = new CommonAdapter<ScheduleBean>(getActivity(), null, R.layout.item_schedule) {
            @Override
            public void convert(ViewHolder holder, ScheduleBean scheduleBean) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                        layoutId, position);
                ScheduleBean scheduleBean = getItem(position);
                double temp = scheduleBean.getTargetTemperature();
                // Target temperatures are held in tenths of a degree, so 215 is shown as 21.5°.
                temp = temp / 10;
                HeatFragmentActivity heatFragmentActivity = (HeatFragmentActivity) getActivity();
                int date = 0;
                if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
                    Date deviceTime = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime());
                    date = DateUtil.getWeek(deviceTime);
                } else {
                    Date curDate = new Date();
                    date = DateUtil.getWeek(curDate);
                }

                int endTime = scheduleBean.getEndTime();
                String nextSchedulaStr = "";
                // Only the last slot of a day gets a following-day label. In some cases its end
                // time is replaced by the first slot's start time, to show the span running into
                // the next day.
                if (getCount() - 1 == position) {//如果是最后一个
                    if (current_mode == 1) {//工作日和周末
                        if (getCurrentIndex() == 0) {//工作日
                            // On the weekdays tab, device weekday values 2–5 label the next day
                            // with date-1 and end at the first slot's start. Any other value gets
                            // label 5 and keeps the slot's own end time.
                            if (date > 1 && date < 6) {
                                nextSchedulaStr = DateUtil.getNextWeekStr(date - 1);
                                endTime = getItem(0).getStartTime();
                            } else {
                                nextSchedulaStr = DateUtil.getNextWeekStr(5);
                                endTime = scheduleBean.getEndTime();
                            }
                        } else {//周末
                            // On the weekends tab, value 7 gets label 6 and wraps to the first
                            // slot's start. Otherwise it gets label 0 with the slot's own end.
                            if (date == 7) {
                                nextSchedulaStr = DateUtil.getNextWeekStr(6);
                                endTime = getItem(0).getStartTime();
                            } else {
                                nextSchedulaStr = DateUtil.getNextWeekStr(0);
                                endTime = scheduleBean.getEndTime();
                            }
                        }
                    } else if (current_mode == 0) {//每天
                        // In mode 0 the label is the next tab's index, wrapping from 6 back to 0.
                        nextSchedulaStr = DateUtil.getNextWeekStr(getCurrentIndex() + 1);
                        if (getCurrentIndex() == 6) {
                            nextSchedulaStr = DateUtil.getNextWeekStr(0);
                        }
                        endTime = scheduleBean.getEndTime();
                    } else if (current_mode == 2) {//24
                        if (date == 1) {
                            nextSchedulaStr = DateUtil.getNextWeekStr(0);
                            endTime = scheduleBean.getEndTime();
                        } else {
                            nextSchedulaStr = DateUtil.getNextWeekStr(date - 1);
                            endTime = scheduleBean.getEndTime();
                        }
                    }
                }
                viewHolder.setText(R.id.schedule_time_tv, DateUtil.intToTime(scheduleBean.getStartTime())
                        + " - " + DateUtil.intToTime(endTime) + " " + nextSchedulaStr)
                        .setText(R.id.schedule_icon_tv, temp + "°")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(temp)]));
                return viewHolder.getConvertView();
            }
        };
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setOnItemClickListener(onItemClickListener);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same code as what_pull_to_refresh, so the spinner stops after 2 seconds
                // even if the activity's refresh sends no reply.
                handler.sendEmptyMessageDelayed(1, 2000);
                FragmentActivity activity = getActivity();
                if (activity != null && (activity instanceof HeatFragmentActivity)) {
                    ((HeatFragmentActivity) activity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    /**
     * Maps degrees to a colour-array index, one entry per half degree from 5°. For example, 5.0
     * gives 0 and 21.5 gives 33.
     */
    public int parsValue(double temp) {
        return (int) ((temp - 5) * 2);
    }

    /**
     * Opens EditScheduleActivity for the tapped slot with request code 1. It passes the slot
     * position, the tab index, the mode, and the adapter's current list of slots for that day.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_ADD, false);
            bundle.putInt(POSITION, position);
            bundle.putInt(DAY_INDEX, getCurrentIndex());
            bundle.putInt(PROGRAMME_MODE, current_mode);
            Intent activityIntent = getActivity().getIntent();
            Bundle activityIntentBundle = activityIntent.getExtras();
            // The device id comes from the host activity's own intent extras, not from this
            // fragment's arguments.
            ThermostatBean deviceInfo = (ThermostatBean) activityIntentBundle.getParcelable("ThermostatBean");
            if (deviceInfo != null) {
                bundle.putString(DEVICE_ID, deviceInfo.getDevice_id());
            }
            bundle.putSerializable("ScheduleBean_list", (ArrayList<ScheduleBean>) adapter.getData());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), EditScheduleActivity.class);
            startActivityForResult(intent, 1);

        }
    };

}
