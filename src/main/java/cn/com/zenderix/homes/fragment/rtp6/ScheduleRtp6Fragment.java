/*
 * Shows and edits a thermostat's heating schedule, one list of time periods per selected tab, for
 * three program modes: seven weekday tabs (day codes 1–7), weekdays/weekends (codes 8 and 9) or a
 * single 24-hour tab (code 10). Selecting a tab, resuming, unhiding or pulling to refresh calls
 * sendSchedule, which asks for that day's schedule through PushManager. The host
 * HeatRtp6FragmentActivity later passes the received lists back through
 * freshenScheduleCurrentPage, which fills the adapter. Adding or editing a period opens
 * EditAddScheduleActivity with a cloned list. Deleting shifts start times, normalises them in
 * checkProgres and hands the result to the activity's setProgrammeByMode.
 */
package cn.com.zenderix.homes.fragment.rtp6;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6FragmentActivity;
import cn.com.zenderix.homes.adapter.HotWaterAndCommonAdapter;
import cn.com.zenderix.homes.adapter.ViewHolder;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.Utils;
import cn.com.zenderix.homes.view.MySwipMenuLv;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleRtp6Fragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.tab_rb1)
    RadioButton tabRb1;
    @BindView(R.id.tab_rb2)
    RadioButton tabRb2;
    @BindView(R.id.tab_rb3)
    RadioButton tabRb3;
    @BindView(R.id.tab_rb4)
    RadioButton tabRb4;
    @BindView(R.id.tab_rb5)
    RadioButton tabRb5;
    @BindView(R.id.tab_rb6)
    RadioButton tabRb6;
    @BindView(R.id.tab_rb7)
    RadioButton tabRb7;
    /**
     * The seven tab buttons in display order, filled in onViewCreated; a button's position here
     * plus a mode offset gives the day code sent to the device.
     */
    RadioButton[] rbs = new RadioButton[7];
    /**
     * Program mode that drives tab layout and day-code mapping: 0 seven days, 1 weekdays/weekends,
     * 2 twenty-four hours; stays -1 until resetFragments runs with bound views.
     */
    public int current_mode = -1;
    @BindView(R.id.tab_rl1)
    RelativeLayout tabRl1;
    @BindView(R.id.tab_rl2)
    RelativeLayout tabRl2;
    @BindView(R.id.tab_rl3)
    RelativeLayout tabRl3;
    @BindView(R.id.tab_rl4)
    RelativeLayout tabRl4;
    @BindView(R.id.tab_rl5)
    RelativeLayout tabRl5;
    @BindView(R.id.tab_rl6)
    RelativeLayout tabRl6;
    @BindView(R.id.tab_rl7)
    RelativeLayout tabRl7;
    @BindView(R.id.schedule_names_tv)
    TextView scheduleNameTv;
    /**
     * Delayed work, all ignored while the fragment is paused: what 0 re-requests the selected tab,
     * what_pull_to_refresh stops the refresh spinner, and what_get_next_day requests the day code
     * carried in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isResume) {
                if (msg.what == 0) {
                    int day = getDay();
                    sendSchedule(day);
                } else if (msg.what == what_pull_to_refresh) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else if (msg.what == what_get_next_day) {
                    int day = msg.arg1;
                    sendSchedule(day);
                }
            }
        }
    };
    /**
     * Passed to the editor under CURRENT_TAG in modifyTimePeriod.
     */
    int tag = 0;
    HotWaterAndCommonAdapter adapter;
    @BindView(R.id.schedule_day_ll)
    LinearLayout weekRl;
    @BindView(R.id.item_line)
    View lineView;
    HeatRtp6FragmentActivity heatFragmentActivity;
    ThermostatBean thermostatBean;

    @BindView(R.id.mrulesListView)
    MySwipMenuLv mRulesListView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ViewGroup parent;
    /**
     * Adapter position chosen for deletion, kept between showing the confirm dialog and its button
     * callback.
     */
    int deleteIndex;
    @BindView(R.id.schedule_line_bottom)
    View scheduleLineView;
    public static final String IS_LAST = "isLast";
    public static final String IS_ADD = "isAdd";
    public static final String POSITION = "position";
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String SCHEDULE = "schedule";
    public static final String CURRENT_TAG = "tag";
    public static final String DEVICE_TYPE = "device_type";
    public static final String LAST_TIME = "LastTime";
    /**
     * Set to true when received data for the current tab had the -100 start-time marker and a new
     * request was sent, false once real data was shown.
     */
    public boolean isResetDate;
    public static final String DEVICE_ID = "device_id";
    public int what_pull_to_refresh = 1;
    //切换当前页2s后请求下一天的数据
    public int what_get_next_day = 111;
    private AlertView deleteAlert;
    /**
     * Set in onResume and cleared in onPause; handler messages and onResult do nothing while it is
     * false.
     */
    private boolean isResume;
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Initial backing list for the adapter, replaced by an empty list when its first entry carries
     * the -100 start-time marker.
     */
    ArrayList<ScheduleBean> scheduleBeens;
    public String SAVEKEY = "savekey";
    String[] mTempColorArray;//温度颜色值数组

    public ScheduleRtp6Fragment() {
        // Required empty public constructor
    }


    /**
     * Stores the thermostat as a Parcelable argument so onViewCreated can read it back, including
     * after the system recreates the fragment.
     */
    public static ScheduleRtp6Fragment newInstance(ThermostatBean thermostatBean) {
        ScheduleRtp6Fragment fragment = new ScheduleRtp6Fragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_rtp6, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 页面加载完毕回调
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The array must be filled before resetCurrrentFragments and checkTabRb run, since both
        // index it by position.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        int programMode;

        // A missing bean gives mode 0, and a non-numeric program mode string makes parseInt throw,
        // which the catch also turns into mode 0.
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);


            String mode;
            if (thermostatBean != null) {
                mode = thermostatBean.getProgram_mode();
                programMode = Integer.parseInt(mode);
            } else {
                programMode = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
            programMode = 0;
        }


        // Layout for the mode is set first so resetCurrrentFragments sees the new current_mode;
        // passing one argument there also schedules a request for the following day.
        resetFragments(programMode);
        resetCurrrentFragments(true);
        initAdapter();
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSwipe();
                // Adding needs loaded data; with no adapter or data the user is asked to pull down
                // to refresh instead.
                if (adapter == null || adapter.getAllData() == null) {
                    Toast.makeText(getContext(), "Failed to get data, please swipe down to refresh data", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<ScheduleBean> scheduleBeens = adapter.getAllData();
                // A day holds at most six periods, so adding is refused at six rows.
                if (adapter.getCount() >= 6) {
                    Toast.makeText(getContext(), "You can swipe left to delete and then add.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The editor gets clones sorted by start time, so edits made there do not touch
                // the adapter's own beans.
                ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
                for (ScheduleBean bean : scheduleBeens) {
                    list.add((ScheduleBean) bean.clone());
                }
                Collections.sort(list, new ScheduleBean.ComparatorScheduleBeanStartTime());
                // An add is opened at position 0 and always flagged as last.
                modifyTimePeriod(list, 0, thermostatBean, true, true);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means the host must be a HeatRtp6FragmentActivity, otherwise attaching throws
        // ClassCastException.
        heatFragmentActivity = (HeatRtp6FragmentActivity) getActivity();
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }

    /**
     * Acts as a manual radio group across separate layouts: the matching button triggers a
     * request, every other button is unchecked. Example in mode 1: the second button gives index 2
     * + 7 = 9, the weekends code.
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        LogUtil.i("page", "checkTabRb:" + isChecked + ",tag:" + buttonView.getTag());
        if (isChecked) {
            for (int i = 0; i < rbs.length; i++) {
                if (rbs[i].getId() == buttonView.getId()) {
                    closeSwipe();
                    int index = i + 1;
                    if (current_mode == 1) {
                        index = index + 7;
                    } else if (current_mode == 2) {
                        index = index + 9;
                    }

                    // The spinner is shown at once and a fresh 2-second stop is queued, replacing
                    // any pending stop so the delay restarts from this tap.
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                    sendSchedule(index);
                } else {
                    rbs[i].setChecked(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 重新设置当前选中页
     */
    public synchronized void resetCurrrentFragments(boolean... goods) {
        // Returns before the views are bound, since the buttons would still be null.
        if (tabRb1 == null) {
            return;
        }
        int currentIndex;
        if (this.heatFragmentActivity != null && this.heatFragmentActivity.thermostatBean != null) {
            Date date = DateUtil.getDeviceTime(this.heatFragmentActivity.thermostatBean.getDeviceTime());
            currentIndex = DateUtil.getWeek(date);
        } else {
            currentIndex = DateUtil.getWeek(new Date());
        }

        // The device weekday from DateUtil.getWeek is turned into a tab position: 1 becomes 6, the
        // last tab, and other values drop by two, so 3 becomes 1.
        if (currentIndex == 1) {
            currentIndex = 6;
        } else {
            currentIndex -= 2;
        }
        // Mode 0 selects today's tab and requests it; day code is position + 1, so position 6
        // gives 7.
        if (current_mode == 0) {
            rbs[currentIndex].setChecked(true);
            int curday = currentIndex + 1;
            sendSchedule(curday);
            //2s后再次请求下一天的数据
            if (goods.length == 1) {
                handler.removeMessages(what_get_next_day);
                Message message = Message.obtain();
                message.what = what_get_next_day;
                if (curday == 7) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = curday + 1;
                }
                handler.sendMessageDelayed(message, 2 * 1000);
            }
        } else if (current_mode == 1) {
            // Positions 0–4 select the weekdays tab (code 8), the others the weekends tab (code
            // 9).
            if (currentIndex < 5) {
                rbs[0].setChecked(true);
                sendSchedule(8);
            } else {
                rbs[1].setChecked(true);
                sendSchedule(9);
            }
        } else {
            // Any other mode, including -1, requests the 24-hour code 10 and selects the first
            // tab.
            sendSchedule(10);
            rbs[0].setChecked(true);
        }
    }

    /**
     * Returns without storing the mode when the views are not yet bound, so current_mode keeps its
     * old value then.
     */
    public void resetFragments(int programMode) {
        if (tabRl2 == null || tabRl1 == null) {
            return;
        }
        current_mode = programMode;
        //按周一至周日
        if (current_mode == 0) {
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            // Modes 1 and 2 relabel and restyle the first two tabs, so mode 0 has to restore the
            // day labels, colours and backgrounds.
            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb1.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb2.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
            tabRb1.setContentDescription(context.getString(R.string.monday));
            tabRb2.setContentDescription(context.getString(R.string.tuesday));
            //工作日和周末
        } else if (current_mode == 1) {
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
            // The single 24-hour tab is checked here so getCurrentIndex returns 0 in this mode.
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

    /**
     * Headline shows whether the activity's isSchedule flag is set.
     */
    public void freshenscheduleTitle() {
        if (heatFragmentActivity == null) {
            return;
        }
        if (scheduleNameTv == null) return;
        if (heatFragmentActivity.isSchedule) {
            scheduleNameTv.setText(R.string.heanting_schedule_active);
        } else {
            scheduleNameTv.setText(R.string.heanting_schedule_inactive);
        }
    }

    /**
     * Entry point for schedule data pushed from the host activity; the bean is stored even when
     * the data is then ignored because the mode no longer matches.
     */
    public synchronized void freshenScheduleCurrentPage(int programmeMode, ArrayList<ScheduleDayBean> scheduleDayBeanList, ThermostatBean thermostatBean) {
        freshenscheduleTitle();
        if (thermostatBean == null) {
            return;
        }

        this.thermostatBean = thermostatBean;
        if (programmeMode != current_mode) {
            return;
        }
        // The list is indexed by tab position, so -1 (nothing checked) or a list too short for the
        // position shows nothing.
        int currentIndex = getCurrentIndex();
        if (currentIndex == -1) {
            return;
        }

        if (scheduleDayBeanList.size() > currentIndex) {
            // A first period whose start time is -100 is not displayed; the current day is
            // requested again and isResetDate is set.
            if (scheduleDayBeanList.get(currentIndex).getScheduleBeens() != null &&
                    scheduleDayBeanList.get(currentIndex).getScheduleBeens().size() > 0
                    && scheduleDayBeanList.get(currentIndex).getScheduleBeens().get(0).getStartTime() == -100) {
                isResetDate = true;
                sendSchedule(getDay());

            } else {
                // Real data stops the spinner and cancels the queued stop before the adapter is
                // refilled.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    handler.removeMessages(what_pull_to_refresh);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                isResetDate = false;
                adapter.setData(scheduleDayBeanList.get(currentIndex).getScheduleBeens(), thermostatBean);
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

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // One second after every resume the selected tab is requested again through handler
        // message 0.
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * 消息传递
     *
     * @param intent
     */
    public void onResult(Intent intent) {
        // The "day" extra is a tab position, checked against the tabs visible in the current mode
        // (0–6, 0–1 or only 0) before being selected.
        if (intent != null) {
            int day = intent.getIntExtra("day", -1);
            if (isResume == false) {
                return;
            }
            if (current_mode == 0) {
                if (day >= 0 && day <= 6) {
                    checkTabRb(rbs[day], true);
                }
            } else if (current_mode == 1) {
                if (day >= 0 && day <= 1) {
                    checkTabRb(rbs[day], true);
                }
            } else if (current_mode == 2) {//24小时模式
                if (day == 0) {
                    checkTabRb(rbs[day], true);
                }
            }

        }
    }

    /**
     * @param day 1~7：周一至周日 8：WeekDays 9：WeekEnds 10：24小时
     */
    public boolean sendSchedule(int day) {
        // The request string is "&&122", the device id and the day code in hex, so code 10 ends in
        // "a". Returns false with no activity, true without sending when the code lies beyond
        // recordRequestSussSchs, and otherwise the result of PushManager.sendMessage.
        if (heatFragmentActivity == null) {
            return false;
        }
        if (heatFragmentActivity.recordRequestSussSchs.length < day) {
            return true;
        }
        // Clears the activity's received flag for this code before asking; a code below 1 would
        // index -1 and throw.
        heatFragmentActivity.recordRequestSussSchs[day - 1] = false;
        String str = Integer.toHexString(day);
        return PushManager.getInstance().sendMessage("&&122" +
                heatFragmentActivity.thermostatBean.getDevice_id() + str);
    }


    /**
     * Finds the first checked tab and requests it again; the 1–10 range check keeps out-of-range
     * codes from reaching sendSchedule.
     */
    public void refurbishCurPageDate() {
        if (rbs[6] == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            if (rbs[i].isChecked()) {
                int index = i + 1;
                if (current_mode == 1) {
                    index = index + 7;
                } else if (current_mode == 2) {
                    index = index + 9;
                }

                if (index > 0 && index < 11) {
                    sendSchedule(index);
                }
                break;
            }
        }
    }

    /**
     * 获取当前选中的页面的index
     */
    public int getCurrentIndex() {
        // Tab position 0–6 of the first checked button, or -1 if none is checked.
        int index = -1;
        if (rbs == null) {
            return index;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取当前选中的页面对应的day
     */
    public int getDay() {
        // Maps the selected tab to a day code with the same offsets as checkTabRb. An unbound
        // (null) button counts as selected and gives code 1 plus the offset. If nothing is checked
        // the position stays 0, giving 0, 7 or 9 by mode.
        if (rbs == null) {
            return 1;
        }
        int index = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i] == null || rbs[i].isChecked()) {
                index = i + 1;
                break;
            }
        }
        if (current_mode == 1) {
            index = index + 7;
        } else if (current_mode == 2) {
            index = index + 9;
        }
        return index;


    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    private void initAdapter() {

        // Colour table indexed through parsValue; its size limits the temperatures that can be
        // drawn.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        if (scheduleBeens == null) {
            scheduleBeens = new ArrayList<ScheduleBean>();
        } else {
            if (scheduleBeens.size() > 0 && scheduleBeens.get(0).getStartTime() == -100) {
                scheduleBeens = new ArrayList<ScheduleBean>();
            }
        }

        adapter = new HotWaterAndCommonAdapter(getActivity(), scheduleBeens, R.layout.item_schedule_device24, thermostatBean) {
            @Override
            public void convert(ViewHolder holder, ScheduleBean scheduleBean) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row draws itself here, so the convert override above is left empty.
                final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                ScheduleBean bean = getItem(position);
                // Target temperature is stored in tenths, so 215 becomes 21.5.
                double temperture = bean.getTargetTemperature() / 10.0;

                int endtime = bean.getEndTime();
                holder.setOnClickListener(R.id.listview_item, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The editor is opened at the bean's own item index rather than its row
                        // position, with a cloned copy of all rows.
                        int curPostion = ScheduleRtp6Fragment.this.adapter.getItem(position).getItemIndex();
                        ArrayList<ScheduleBean> list = new ArrayList<ScheduleBean>();
                        for (ScheduleBean bean : ScheduleRtp6Fragment.this.adapter.getAllData()) {
                            list.add((ScheduleBean) bean.clone());
                        }
                        modifyTimePeriod(list, curPostion, ScheduleRtp6Fragment.this.thermostatBean, false, position == getCount() - 1);
                    }
                });
                holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A day must keep at least one period, so the last remaining row cannot be
                        // deleted.
                        if (getCount() == 1) {
                            Toast.makeText(ScheduleRtp6Fragment.this.getContext(), "The last item cannot be deleted.", Toast.LENGTH_SHORT).show();
                            closeSwipe();
                        } else {
                            showDeleteDeviceAlert(position);
                        }
                    }
                });
                // This currentIndex is the device weekday from DateUtil.getWeek, not the tab
                // position returned by getCurrentIndex.
                int currentIndex;
                HeatRtp6FragmentActivity heatFragmentActivity = (HeatRtp6FragmentActivity) ScheduleRtp6Fragment.this.getActivity();
                if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
                    Date date = DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDeviceTime());
                    currentIndex = DateUtil.getWeek(date);
                } else {
                    currentIndex = DateUtil.getWeek(new Date());
                }


                String add = "";
                // A row ends where the next row starts; only the last row gets special handling,
                // which also adds a following-day label.
                if (position < getCount() - 1) {
                    endtime = getItem(position + 1).getStartTime();
                } else {
                    if (getAllData() != null) {
                        int count = getAllData().size();
                        ScheduleBean beanlast = getAllData().get(count - 1);
                        endtime = beanlast.getEndTime();
                    }
                    // Weekdays tab: for weekday values 2–5 the last period runs into the next day
                    // and ends at the first row's start; otherwise it is labelled with
                    // getNextWeekStr(5). Weekends tab: value 1 gives getNextWeekStr(0) with the
                    // stored end, others getNextWeekStr(6) and wrap to the first start.
                    if (current_mode == 1) {
                        if (getCurrentIndex() == 0) {
                            if (currentIndex > 1 && currentIndex < 6) {
                                add = DateUtil.getNextWeekStr(currentIndex - 1);
                                endtime = getItem(0).getStartTime();
                            } else {
                                add = DateUtil.getNextWeekStr(5);
                            }
                        } else {
                            if (currentIndex == 1) {
                                add = DateUtil.getNextWeekStr(0);
                            } else {
                                add = DateUtil.getNextWeekStr(6);
                                endtime = getItem(0).getStartTime();
                            }
                        }

                    } else if (current_mode == 0) {
                        // Seven-day mode labels the last period with the next tab's day, wrapping
                        // from tab 6 to 0.
                        add = DateUtil.getNextWeekStr(getCurrentIndex() + 1);
                        if (getCurrentIndex() == 6) {
                            add = DateUtil.getNextWeekStr(0);
                        }
                    } else if (current_mode == 2) {

                        // The single 24-hour list always wraps: the last period ends at the first
                        // period's start.
                        if (position == getCount() - 1) {
                            endtime = getItem(0).getStartTime();

                        }
                        if (currentIndex == 1) {
                            add = DateUtil.getNextWeekStr(0);
                        } else {
                            add = DateUtil.getNextWeekStr(currentIndex - 1);
                        }
                    }
                }
                // Stores the end time shown on screen on the bean for later use.
                bean.setRealEndTime(endtime);
                // Colour index is parsValue of the temperature, e.g. 21.5 gives (21.5 − 5) × 2 =
                // 33.
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(bean.getStartTime()) + " - " + DateUtil.intToTime(endtime) + " " + add)
                        .setText(R.id.schedule_icon_tv, Utils.subZeroAndDot(temperture) + "°")
                        .setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[parsValue(temperture)]));

                return holder.getConvertView();
            }
        };
        // The parent from setNestedpParent is passed to the list before the adapter is attached.
        mRulesListView.setNestedpParent(parent);
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);

        // 设置刷新时动画的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Queues the spinner stop 2 seconds ahead and asks the activity to reload; the
                // list itself is filled later by freshenScheduleCurrentPage.
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof HeatRtp6FragmentActivity) {
                    ((HeatRtp6FragmentActivity) activity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }


    /**
     * Packs the cloned list and context into extras and starts the editor with request code 1.
     * DAY_INDEX carries the tab position, while PROGRAMME_MODE lets the editor tell which scheme
     * that position belongs to.
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> scheduleBeens, int postion, ThermostatBean thermostatBean, boolean isAdd, boolean isLast) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_TAG, tag);
        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putBoolean(IS_LAST, isLast);
        bundle.putParcelable(ARG_PARAM1, thermostatBean);
        bundle.putInt(POSITION, postion);
        int day = getCurrentIndex();
        bundle.putInt(DAY_INDEX, day);
        bundle.putInt(PROGRAMME_MODE, current_mode);
        if (thermostatBean != null) {
            bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        bundle.putSerializable("ScheduleBean_list", scheduleBeens);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), EditAddScheduleActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Builds the request for removing one period: user and device ids, day code, programme JSON
     * and token, plus an Intent carrying the list and day, handed to setProgrammeByMode.
     */
    public void deleteItem(int deleteIndex, ThermostatBean thermostatBean) {
        try {
            Gson gson = new Gson();
            Map<String, String> parma = new HashMap<String, String>();
            String user_id = MyApplication.getUserBean().getId();
            HeatRtp6FragmentActivity heatFragmentActivity = (HeatRtp6FragmentActivity) getActivity();
            String device_id = heatFragmentActivity.thermostatBean.getDevice_id();
            parma.put("user_id", user_id);
            // Tab position to day code: mode 1 adds 7 and mode 2 forces 9, then +1, so the
            // weekends tab gives 9 and the 24-hour tab 10.
            int index = getCurrentIndex();
            if (current_mode == 1) {
                index = index + 7;
            } else if (current_mode == 2) {
                index = 9;
            }
            int day = index + 1;
            parma.put("day", day + "");
            parma.put("device_id", device_id);

            // The deleted bean is located by its item index, which checkProgres keeps equal to
            // list position.
            int currentPostion = adapter.getItem(deleteIndex).getItemIndex();

            List<ScheduleBean> scheduleBeens = adapter.getAllData();
            // Adding 2880 pushes the chosen start at or past 2880, so checkProgres leaves it out
            // of the ordering pass; hot-water models mark the following period as well. The
            // adapter's beans are changed in place.
            if (DeviceType.isHotDeviceModelType(thermostatBean)) {
                int time = scheduleBeens.get(currentPostion).getStartTime() + 2880;
                scheduleBeens.get(currentPostion).setStartTime(time);
                int time2 = scheduleBeens.get(currentPostion + 1).getStartTime() + 2880;
                scheduleBeens.get(currentPostion + 1).setStartTime(time2);

            } else {
                int time = scheduleBeens.get(currentPostion).getStartTime() + 2880;
                scheduleBeens.get(currentPostion).setStartTime(time);
            }

            // Must run before toProgramme so item indexes and ordering are settled in the list
            // that gets serialised.
            checkProgres(scheduleBeens);
            ArrayList<ArrayList<Integer>> programmeBean = ProgrammeBean.toProgramme(scheduleBeens);
            String programme = gson.toJson(programmeBean);
            parma.put("programme", programme);
            Intent data = new Intent();
            Bundle bundle = data.getExtras();
            data.putExtra("ScheduleBean_list", (ArrayList<ScheduleBean>) scheduleBeens);
            data.putExtra("day", day);
            // Any exception in these steps ends the method before the activity is called, and
            // nothing is shown to the user.
            parma.put("token", MyApplication.getUserBean().getToken());
            ((HeatRtp6FragmentActivity) getActivity()).setProgrammeByMode(parma, data);


        } catch (Exception e) {


        }
    }

    /**
     * Renumbers item indexes, moves starts above 4320 down by 1440, and makes the starts below
     * 2880 strictly increasing with a minimum of 10 × their position.
     */
    public void checkProgres(List<ScheduleBean> scheduleBeens) {
        List<ScheduleBean> values = new ArrayList<ScheduleBean>();
        for (int i = 0; i < scheduleBeens.size(); i++) {
            ScheduleBean scheduleBean = scheduleBeens.get(i);
            scheduleBean.setItemIndex(i);
            // Only starts below 2880 take part in ordering; marked entries between 2880 and 4320
            // keep their value.
            if (scheduleBean.getStartTime() < 2880) {
                values.add(scheduleBean);
            } else {
                if (scheduleBean.getStartTime() > 4320) {
                    scheduleBean.setStartTime(scheduleBean.getStartTime() - 1440);
                }
            }
        }
        // Walks from the end so a lowered start can push its predecessor down in the next step.
        // Example [0, 5, 5]: position 2 rises to 20, position 1 to 10, giving [0, 10, 20]. Example
        // [100, 90]: 90 ≤ 100, so the first becomes 80.
        for (int i = values.size() - 1; i > 0; i--) {
            int time = values.get(i).getStartTime();
            int next = values.get(i - 1).getStartTime();
            if (time < (i * 10)) {
                time = i * 10;
                values.get(i).setStartTime(time);
            }
            if (time <= next) {
                values.get(i - 1).setStartTime(time - 10);
            }
        }
    }


    /**
     * Closes whichever swipe menu the library has cached as open; calling it with none open does
     * nothing.
     */
    public static void closeSwipe() {
        SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
        if (null != swipeMenuLayout) {
            swipeMenuLayout.smoothClose();
        }
    }

    /**
     * 删除对话框
     *
     * @param position
     */
    public void showDeleteDeviceAlert(int position) {
        // The dialog has one confirm button and reports back to onItemClick on this fragment.
        deleteAlert = new AlertView(null, getString(R.string.shedule_delete),
                getString(R.string.zj_cancel), null,
                new String[]{getString(R.string.forget_yes)},
                getContext(), AlertView.Style.Alert, this, 20, 20, 20, 18);
        // Position is saved before showing so the confirm callback knows which row to remove.
        deleteIndex = position;
        closeSwipe();
        deleteAlert.show();


    }


    @Override
    public void onItemClick(Object o, int position) {
        // Only button position 0, the single confirm button, deletes.
        if (position == 0) {
            deleteItem(deleteIndex, thermostatBean);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again the selected tab is requested again and any open swipe
        // menu is closed.
        if (!hidden) {
            sendSchedule(getDay());
            closeSwipe();

        }
    }

    /**
     * Reduces any time into 0–1439: take the absolute value, subtract 2880 once if above it, then
     * subtract 1440 until below. Examples: 3000 gives 120, -1500 gives 60.
     */
    public int getLegalTime(int time) {
        int legalTime = Math.abs(time);
        if (legalTime > 2880) {
            legalTime = legalTime - 2880;
            legalTime = Math.abs(legalTime);
        }
        while (legalTime >= 1440) {
            legalTime = legalTime - 1440;
            legalTime = Math.abs(legalTime);
        }
        return legalTime;
    }

    public View getListView() {
        return mRulesListView;
    }

    /**
     * Colour index for a temperature, truncated toward zero: 5 gives 0 and 21.5 gives 33.
     */
    public int parsValue(double value) {
        return (int) ((value - 5) * 2);
    }
}
