/*
 * Displays and edits the hot-water schedule of one device inside a HotWaterFragmentActivity, one
 * day or day group at a time. Radio-button tabs pick the day, and each pick becomes a day code: 1
 * to 7 per weekday in mode 0, 8 or 9 for weekdays or weekends in mode 1, and 10 for the single
 * 24-hour tab in mode 2. sendSchedule then pushes a request for that code through PushManager.
 * Replies come back from the host activity through freshenScheduleCurrentPage, which fills the
 * swipe-menu list only when the reply's mode matches current_mode. Adding and editing open
 * EditAddScheduleActivity with cloned periods, while deleting rewrites the periods here and hands
 * them to the activity's setProgrammeByMode.
 */
package cn.com.zenderix.homes.fragment.hot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.heat20.EditAddScheduleActivity;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import cn.com.zenderix.homes.adapter.HotWaterAndCommonAdapter;
import cn.com.zenderix.homes.adapter.ViewHolder;
import cn.com.zenderix.homes.base.BaseFragment;
import cn.com.zenderix.homes.bean.ProgrammeBean;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.LogUtil;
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
import java.util.Vector;

public class HotScheduleFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Bundle keys; this class writes IS_ADD, HOT_TYPE, POSITION, DAY_INDEX, PROGRAMME_MODE,
     * DEVICE_ID and CURRENT_TAG into the extras for the editor screen.
     */
    public static final String SCHEDULE = "schedule";

    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_TYPE = "device_type";

    public static final String HOT_TYPE = "HOT_TYPE";
    public static final String IS_ADD = "isAdd";
    public static final String LAST_TIME = "LastTime";
    public static final String POSITION = "position";
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String SHOW_POSITION = "show_position";
    public static final String CURRENT_TAG = "tag";
    /**
     * Key for the ThermostatBean argument, reused as the key for the same bean in the editor's
     * extras.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    @Bind(R.id.rb_week_1)
    RadioButton tabRb1;
    @Bind(R.id.rb_week_2)
    RadioButton tabRb2;
    @Bind(R.id.rb_week_3)
    RadioButton tabRb3;
    @Bind(R.id.rb_week_4)
    RadioButton tabRb4;
    @Bind(R.id.rb_week_5)
    RadioButton tabRb5;
    @Bind(R.id.rb_week_6)
    RadioButton tabRb6;
    @Bind(R.id.rb_week_7)
    RadioButton tabRb7;
    @Bind(R.id.rl_week_1)
    RelativeLayout tabRl1;
    @Bind(R.id.rl_week_2)
    RelativeLayout tabRl2;
    @Bind(R.id.rl_week_3)
    RelativeLayout tabRl3;
    @Bind(R.id.rl_week_4)
    RelativeLayout tabRl4;
    @Bind(R.id.rl_week_5)
    RelativeLayout tabRl5;
    @Bind(R.id.rl_week_6)
    RelativeLayout tabRl6;
    @Bind(R.id.rl_week_7)
    RelativeLayout tabRl7;
    @Bind(R.id.schedule_name_tv)
    TextView scheduleNameTv;
    @Bind(R.id.odd_bg_view)
    View scheduleLineView;
    @Bind(R.id.line_view)
    View lineView;
    @Bind(R.id.week_rl)
    LinearLayout weekRl;
    @Bind(R.id.translucent_dialog_mRulesListView)
    MySwipMenuLv mRulesListView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    ThermostatBean thermostatBean;

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Tab buttons indexed 0 to 6, filled in onViewCreated after binding; the tab index plus the
     * mode offset gives the day code sent to the device.
     */
    RadioButton[] rbs = new RadioButton[7];

    /**
     * Host activity, set in onAttach; sendSchedule, deleteItem and resetFragments reach the device
     * bean, the request flags and the parsed day lists through it.
     */
    HotWaterFragmentActivity mHeatFragmentActivity;

    /**
     * Schedule mode 0, 1 or 2; stays -1 until resetFragments runs, and replies for any other mode
     * are ignored.
     */
    public int current_mode = -1;
    HotWaterAndCommonAdapter adapter;
    ArrayList<ScheduleBean> scheduleBeens;

    String[] mTempColorArray;

    private ViewGroup parent;

    /**
     * Drives three delayed actions: what 0 re-requests the checked day, what_pull_to_refresh stops
     * the refresh spinner, and what_get_next_day requests the day code in arg1. Every message that
     * arrives while the fragment is paused is dropped without acting.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!isResume) {
                return;
            }
            if (msg.what == 0) {
                int day = getDay();
                sendSchedule(day);
            } else if (msg.what == what_pull_to_refresh) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else if (msg.what == what_get_next_day) {
                int nextDay = msg.arg1;
                sendSchedule(nextDay);
            }
        }


    };
    /**
     * True only between onResume and onPause; the handler checks it before acting.
     */
    private boolean isResume;
    private AlertView deleteAlert;
    String deleteDeviceType;

    /**
     * Only ever 0 in this class; passed to the editor under CURRENT_TAG.
     */
    int tag = 0;
    /**
     * Message code for stopping the spinner; senders remove pending copies first so the 2-second
     * timer restarts.
     */
    public int what_pull_to_refresh = 1;
    public int what_get_next_day = 111;
    public String SAVEKEY = "savekey";


    /**
     * Stores the device bean as a Parcelable argument so onViewCreated can read it back after the
     * fragment is recreated.
     */
    public static HotScheduleFragment newInstance(ThermostatBean param1) {
        HotScheduleFragment fragment = new HotScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public HotScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_hot, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here: rbs must be filled before resetFragments and resetCurrrentFragments read
     * tab state, and resetFragments must set current_mode before resetCurrrentFragments picks a
     * day from it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        int mode = 0;
        // The program mode arrives as a string on the bean; a missing argument keeps mode 0, and a
        // non-numeric string is caught and also falls back to 0.
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean != null) {
                mode = Integer.parseInt(thermostatBean.getProgram_mode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            mode = 0;
        }
        resetFragments(mode);
        // Passing one argument makes resetCurrrentFragments also queue a request for the following
        // day in mode 0.
        resetCurrrentFragments(true);
        initAdapter();
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // Adds a period: refused while the list has no data or already holds 3 or more periods.
        // Otherwise the periods are cloned and sorted by start time, so the editor gets its own
        // copies, and the editor opens in add mode at position 0.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSwipe();
                if (adapter == null || adapter.getAllData() == null) {
                    Toast.makeText(getContext(), "Failed to get data, please swipe down to refresh data", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<ScheduleBean> scheduleBeens = adapter.getAllData();
                if (adapter.getCount() >= 3) {
                    Toast.makeText(getContext(), "You can swipe left to delete and then add.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<ScheduleBean> newList = new ArrayList<>();
                for (ScheduleBean scheduleBean : scheduleBeens) {
                    newList.add((ScheduleBean) scheduleBean.clone());
                }
                Collections.sort(newList, new ScheduleBean.ComparatorScheduleBeanStartTime());
                modifyTimePeriod(newList, 0, true, false);

            }
        });
    }


    /**
     * The cast requires the host to be a HotWaterFragmentActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHeatFragmentActivity = (HotWaterFragmentActivity) getActivity();
    }


    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        checkTabRb(compoundButton, isChecked);
    }

    /**
     * Acts only on the check, not the uncheck. Every other tab is unchecked by hand, so the
     * buttons behave as one group even though each sits in its own RelativeLayout. The spinner is
     * started and its stop is rescheduled 2 seconds out, whether or not a reply arrives.
     */
    public void checkTabRb(CompoundButton compoundButton, boolean isChecked) {
        LogUtil.i("page", "checkTabRb:" + isChecked + ",tag:" + compoundButton.getTag());
        if (!isChecked) {
            return;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].getId() != compoundButton.getId()) {
                rbs[i].setChecked(false);
                continue;
            }
            // Day code for the tapped tab; for example the second tab gives 2 in mode 0, 9 in mode
            // 1 and 11 in mode 2.
            int day = i + 1;
            if (current_mode == 1) {
                day = day + 7;
            } else {
                if (current_mode == 2) {
                    day = day + 9;
                }
            }

            // 视觉反馈
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            handler.removeMessages(what_pull_to_refresh);
            handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);

            sendSchedule(day);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Selects the tab for the device's current weekday and requests it. The varargs value is never
     * read; only whether exactly one argument was passed matters. Returns early while the views
     * are not bound.
     */
    public synchronized void resetCurrrentFragments(boolean... isAddRefresh) {
        if (tabRb1 == null) {
            return;
        }
        int week = 0;

        // Prefers the device clock carried on the activity's bean and falls back to the phone's
        // clock when there is no bean.
        if (mHeatFragmentActivity != null && mHeatFragmentActivity.thermostatBean != null) {
            week = DateUtil.getWeek(DateUtil.getDeviceTime(mHeatFragmentActivity.thermostatBean
                    .getDeviceTime()));
        } else {
            week = DateUtil.getWeek(new Date());
        }
        // Turns the week value into a tab index: 1 maps to the last tab (6), and any other value
        // shifts down by two, so 2 maps to the first tab (0).
        if (week == 1) {
            week = 6;
        } else {
            week = week - 2;
        }

        if (current_mode == 0) {
            rbs[week].setChecked(true);
            // Example: tab index 3 requests code 4 and then queues code 5; index 6 requests 7 and
            // wraps the queued code to 1. Any earlier queued next-day message is removed first.
            int sendSchedule = week + 1;
            sendSchedule(sendSchedule);
            if (isAddRefresh.length == 1) {
                handler.removeMessages(what_get_next_day);
                Message message = Message.obtain();
                message.what = what_get_next_day;

                if (sendSchedule == 7) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = week + 2;
                }
                handler.sendMessageDelayed(message, 2000);
            }
        } else if (current_mode == 1) {
            // In mode 1, indices 0 to 4 select the weekdays tab (code 8) and 5 or 6 select the
            // weekends tab (code 9).
            if (week < 5) {
                rbs[0].setChecked(true);
                sendSchedule(8);
            } else {
                rbs[1].setChecked(true);
                sendSchedule(9);
            }
        } else {
            // Any mode other than 0 or 1 falls back to the single 24-hour tab, code 10.
            sendSchedule(10);
            rbs[0].setChecked(true);
        }
    }

    /**
     * Sets current_mode and shapes the tab row for it: seven day tabs in mode 0, two tabs labelled
     * weekdays and weekends with the separator line shown in mode 1, and one checked 24-hour tab
     * in mode 2. It also asks the activity to rebuild its per-day lists for the mode and event
     * count, and does nothing before the views are bound.
     */
    public void resetFragments(int mode) {
        if (tabRl2 == null || tabRl1 == null) {
            return;
        }

        current_mode = mode;

        if (current_mode == 0) {
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            ArrayList<ScheduleDayBean> scheduleDayBeens = null;
            if (mHeatFragmentActivity != null) {
                mHeatFragmentActivity.initScheduleDayBeens(current_mode,
                        mHeatFragmentActivity.thermostatBean.getEvent_count());
                scheduleDayBeens = mHeatFragmentActivity.scheduleDayBeens;
            }
            for (int i = 0; i < 7; i++) {
                ScheduleDayBean scheduleDayBean = null;
                if (scheduleDayBeens != null) {
                    if (scheduleDayBeens.size() > i) {
                        scheduleDayBean = scheduleDayBeens.get(i);
                    }
                    if (scheduleDayBean != null) {
                        scheduleDayBean.getScheduleBeens();
                    }
                }

            }
            lineView.setVisibility(View.GONE);

            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);
            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb1.setBackgroundResource(R.drawable.selector_week_rb);
            tabRb2.setBackgroundResource(R.drawable.selector_week_rb);

            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);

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
            ArrayList<ScheduleDayBean> scheduleDayBeens = null;
            if (mHeatFragmentActivity != null) {
                mHeatFragmentActivity.initScheduleDayBeens(current_mode,
                        mHeatFragmentActivity.thermostatBean.getEvent_count());
                scheduleDayBeens = mHeatFragmentActivity.scheduleDayBeens;
            }
            for (int i = 0; i < 2; i++) {
                ScheduleDayBean scheduleDayBean = null;
                if (scheduleDayBeens != null) {
                    if (scheduleDayBeens.size() > i) {
                        scheduleDayBean = scheduleDayBeens.get(i);
                    }
                    if (scheduleDayBean != null) {
                        scheduleDayBean.getScheduleBeens();
                    }
                }
            }
            lineView.setVisibility(View.VISIBLE);
            tabRb1.setBackgroundColor(Color.parseColor("#ffffff"));
            tabRb2.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            if (current_mode == 2) {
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
                ArrayList<ScheduleDayBean> scheduleDayBeens = null;
                if (mHeatFragmentActivity != null) {
                    mHeatFragmentActivity.initScheduleDayBeens(current_mode,
                            mHeatFragmentActivity.thermostatBean.getEvent_count());
                    scheduleDayBeens = mHeatFragmentActivity.scheduleDayBeens;
                }
                ScheduleDayBean scheduleDayBean = null;
                if (scheduleDayBeens != null) {
                    if (scheduleDayBeens.size() > 0) {
                        scheduleDayBean = scheduleDayBeens.get(0);
                    }
                    if (scheduleDayBean != null) {
                        scheduleDayBean.getScheduleBeens();
                    }
                }
            }
        }
    }

    /**
     * Work mode "0" or "2" shows the active title; every other value, including null, shows the
     * inactive title.
     */
    public void freshenscheduleTitle(ThermostatBean thermostatBean) {
        if (thermostatBean == null || scheduleNameTv == null) {
            return;
        }
        this.thermostatBean = thermostatBean;
        if ("0".equals(thermostatBean.getWork_mode()) ||
                "2".equals(thermostatBean.getWork_mode())) {
            scheduleNameTv.setText(R.string.heanting_schedule_active);
        } else {
            scheduleNameTv.setText(R.string.heanting_schedule_inactive);
        }
    }

    public boolean isResetDate;


    /**
     * Called with freshly parsed day lists. The list at the checked tab's index is shown only if
     * mode matches current_mode and a tab is checked; a list size at or below that index leaves
     * the page unchanged.
     */
    public synchronized void freshenScheduleCurrentPage(int mode,
                                                        ArrayList<ScheduleDayBean> scheduleDayBeens) {
        freshenscheduleTitle(thermostatBean);
        if (thermostatBean == null
                || (thermostatBean = thermostatBean) == null) {
            return;
        }
        if (mode != current_mode) {
            return;
        }

        int currentIndex = getCurrentIndex();
        if (currentIndex == -1) {
            return;
        }
        if (scheduleDayBeens.size() > currentIndex) {
            // A first period starting at -100 marks a placeholder day, so the day is requested
            // again and the spinner is left running until real data arrives.
            if (scheduleDayBeens.get(currentIndex).getScheduleBeens() != null
                    && scheduleDayBeens.get(currentIndex).getScheduleBeens().size() > 0
                    && ((ScheduleBean) scheduleDayBeens.get(currentIndex).getScheduleBeens().get(0)).getStartTime() == -100) {
                isResetDate = true;
                sendSchedule(getDay());
                return;
            }

            if (mSwipeRefreshLayout.isRefreshing()) {
                handler.removeMessages(what_pull_to_refresh);
                mSwipeRefreshLayout.setRefreshing(false);
            }
            isResetDate = false;
            adapter.setData(scheduleDayBeens.get(currentIndex).getScheduleBeens(), thermostatBean);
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

    /**
     * Requests one day code from the device over the push channel and returns whether the send
     * succeeded. It first clears that code's entry in the activity's record array at index day -
     * 1, so codes 1 to 10 use entries 0 to 9. The code is appended in hex, so 10 is sent as "a".
     */
    public boolean sendSchedule(int day) {
        if (mHeatFragmentActivity == null) {
            return false;
        }

        mHeatFragmentActivity.recordRequestSussSchs[day - 1] = false;
        String dayStr = Integer.toHexString(day);
        boolean sendMessage = PushManager.getInstance().sendMessage("&&122"
                + mHeatFragmentActivity.thermostatBean.getDevice_id() + dayStr);
        return sendMessage;

    }

    /**
     * 重新刷新当前page date
     */
    public void refurbishCurPageDate() {
        // rbs[6] is null until onViewCreated has filled the array, so nothing is sent before then.
        if (rbs[6] == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            if (rbs[i].isChecked()) {
                int day = i + 1;
                if (current_mode == 1) {
                    day = day + 7;
                } else {
                    if (current_mode == 2) {
                        day = day + 9;
                    }
                }
                // Only codes 1 to 10 are sent; the mode-2 offset on any tab but the first would
                // give 11 or more.
                if (day > 0 && day < 11) {
                    sendSchedule(day);
                }
                break;
            }

        }

    }

    /**
     * Returns the index of the first checked tab, or -1 when none is checked.
     */
    public int getCurrentIndex() {
        if (rbs == null) {
            return -1;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Same day code as checkTabRb, taken from the checked tab; with no tab checked the base is 0,
     * giving 0, 7 or 9 depending on the mode.
     */
    public int getDay() {
        int day = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                day = i + 1;
                break;
            }

        }
        if (current_mode == 1) {
            day = day + 7;
        } else {
            if (current_mode == 2) {
                day = day + 9;
            }
        }
        return day;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Requests the checked day again 3 seconds after resuming; the handler drops it if the
        // fragment is paused by then.
        handler.sendEmptyMessageDelayed(0, 3000);
    }


    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }


    /**
     * init listView Adapter, init ListView
     */
    private void initAdapter() {

        // Only the last entry of this colour array is used, as the background of every row.
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);

        if (scheduleBeens == null) {
            scheduleBeens = new ArrayList<>();
        } else {
            // A list whose first entry is the -100 placeholder is replaced with an empty one so
            // the empty view shows instead.
            if (scheduleBeens.size() > 0 && scheduleBeens.get(0).getStartTime() == -100) {
                scheduleBeens = new ArrayList<>();
            }
        }

        // The default convert is left empty because getView is overridden to bind each row itself.
        adapter = new HotWaterAndCommonAdapter(getActivity(), scheduleBeens, R.layout.item_schedule_device24, thermostatBean) {
            @Override
            public void convert(ViewHolder holder, ScheduleBean item) {
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
                final ScheduleBean item = getItem(position);
                item.getTargetTemperature();
                int endTime = item.getEndTime();
                holder.setOnClickListener(R.id.listview_item, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Row tap edits that period: the editor gets clones of all periods so its
                        // changes do not touch the adapter's list until it replies, and the last
                        // row is flagged through lastOne.
                        int itemIndex = adapter.getItem(position).getItemIndex();
                        ArrayList<ScheduleBean> scheduleBeens = new ArrayList<>();
                        for (ScheduleBean scheduleBean : adapter.getAllData()) {
                            scheduleBeens.add((ScheduleBean) scheduleBean.clone());
                        }


                        modifyTimePeriod(scheduleBeens, position, false, position == getCount() - 1);
                    }
                });
                holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A schedule must keep at least one period, so deleting the only row just
                        // closes the open swipe menu.
                        if (getCount() == 1) {
                            Toast.makeText(HotScheduleFragment.this.getContext(), "The last item cannot be deleted!", Toast.LENGTH_SHORT).show();
                            closeSwipe();
                            return;
                        }
                        showDeleteDeviceAlert(position);
                    }
                });

                // The red background is overwritten at once by the last colour of the temperature
                // array, so that colour is what every row shows.
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime()) + " - " + DateUtil.intToTime(endTime) + " ").
                        setText(R.id.schedule_icon_tv, "ON").
                        setBackgroundColor(R.id.schedule_temp_rl, Color.RED).
                        setBackgroundColor(R.id.schedule_temp_rl, Color.parseColor(mTempColorArray[mTempColorArray.length - 1]));
                return holder.getConvertView();
            }

        };
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        // parent is read only here, so setNestedpParent must be called before onViewCreated for
        // the list to receive it.
        mRulesListView.setNestedpParent(parent);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        // Pull-to-refresh asks the host activity to reload and schedules the spinner stop 2
        // seconds out, so the spinner stops even if no reply comes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof HotWaterFragmentActivity) {
                    ((HotWaterFragmentActivity) activity).onRefreshScheduleMiddleFragment();
                }
            }
        });

    }

    /**
     * Maps a temperature to a step count of half degrees above 5, truncated toward zero; for
     * example 21.5 gives (21.5 - 5) * 2 = 33.
     */
    public int parsValue(double value) {
        return (int) ((value - 5) * 2);
    }

    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void onResult(Intent data) {

    }


    /**
     * Opens the editor with request code 1, passing the periods, the position to show, whether a
     * period is being added, the day index, the mode, the device bean and its id.
     */
    public void modifyTimePeriod(ArrayList<ScheduleBean> scheduleBeens, int showPosition, boolean isAdd, boolean lastOne) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_TAG, tag);
        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putParcelable(ARG_PARAM1, thermostatBean);
        bundle.putBoolean(HOT_TYPE, true);
        bundle.putInt(POSITION, showPosition);
        bundle.putInt(DAY_INDEX, getCurrentIndex());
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
     * Deletes a period locally and sends the result through the activity. The day sent is the tab
     * index plus 7 in mode 1, or 9 in mode 2, plus one: tab 2 in mode 0 gives 3, tab 1 in mode 1
     * gives 9, and mode 2 always gives 10. Any exception is swallowed, so a failed delete leaves
     * no message.
     */
    public void deleteItem(int showPosition) {
        try {
            Gson gson = new Gson();
            Map<String, String> maps = new HashMap<>();
            String userId = MyApplication.getUserBean().getId();
            String deviceId = ((HotWaterFragmentActivity) getActivity()).thermostatBean.getDevice_id();
            maps.put("user_id", userId);
            maps.put("token", MyApplication.getUserBean().getToken());
            int temp = getCurrentIndex();

            if (current_mode == 1) {
                temp = temp + 7;
            } else if (current_mode == 2) {
                temp = 9;
            }

            temp = temp + 1;
            maps.put("day", temp + "");

            maps.put("device_id", deviceId);


            int itemIndex = adapter.getItem(showPosition).getItemIndex();
            List<ScheduleBean> allData = adapter.getAllData();

            // The chosen period and the one after it get start time 2880; checkProgres leaves
            // entries at 2880 or above out of the ordering pass it applies to the rest.
            allData.get(itemIndex).setStartTime(2880);
            allData.get(itemIndex + 1).setStartTime(2880);
            Collections.sort(allData, new ScheduleBean.ComparatorScheduleBeanStartTime());
            checkProgres(allData);
            checkProgres(allData);
            // The request map carries the programme as JSON built from the sorted periods, and the
            // intent carries the same list and day code for the activity to use with it.
            maps.put("programme", gson.toJson(ProgrammeBean.toProgramme(allData)));
            Intent intent = new Intent();
            intent.getExtras();
            intent.putExtra("ScheduleBean_list", (ArrayList<ScheduleBean>) allData);
            intent.putExtra("day", temp);
            ((HotWaterFragmentActivity) getActivity()).setProgrammeByMode(maps, intent);
        } catch (Exception e) {

        }
    }


    /**
     * Renumbers itemIndex to match each entry's list position, and reduces starts above 4320 (2880
     * + 1440) by one day of 1440. It then walks the entries that start before 2880 from the end
     * backwards: when a start is not after the one before it, that earlier start becomes 10 less.
     * Example: 600, 500, 500 becomes 480, 490, 500.
     */
    public void checkProgres(List<ScheduleBean> scheduleBeens) {
        List<ScheduleBean> timeSub500Beans = new ArrayList<>();
        for (int i = 0; i < scheduleBeens.size(); i++) {
            ScheduleBean scheduleBean = scheduleBeens.get(i);
            scheduleBean.setItemIndex(i);
            if (scheduleBean.getStartTime() < 2880) {
                timeSub500Beans.add(scheduleBean);
            } else {
                if (scheduleBean.getStartTime() > 2880 + 1440) {
                    scheduleBean.setStartTime(scheduleBean.getStartTime() - 1440);
                }
            }
        }
        for (int i = timeSub500Beans.size() - 1; i > 0; i--) {
            int currentTime = timeSub500Beans.get(i).getStartTime();
            int preTime = timeSub500Beans.get(i - 1).getStartTime();
            if (currentTime <= preTime) {
                timeSub500Beans.get(i - 1).setStartTime(currentTime - 10);
            }
        }
    }


    /**
     * Static because the open menu is tracked by the swipe library's own static cache, not by this
     * fragment.
     */
    public static void closeSwipe() {
        SwipeMenuLayout cacheLayout = SwipeMenuLayout.getViewCache();
        if (cacheLayout != null) {
            cacheLayout.smoothClose();

        }
    }

    int deleteIndex;


    /**
     * Remembers the row in deleteIndex for onItemClick, closes the open swipe menu, and shows a
     * confirm dialog whose only extra button is the yes button.
     */
    public void showDeleteDeviceAlert(int position) {
        deleteAlert = new AlertView(null, getString(R.string.shedule_delete),
                getString(R.string.zj_cancel), null, new String[]{getString(R.string.forget_yes)}, getContext(),
                AlertView.Style.Alert, HotScheduleFragment.this, 20, 20, 20, 18);
        deleteIndex = position;
        closeSwipe();
        deleteAlert.show();
    }

    /**
     * Position 0 is the yes button, the only entry in the dialog's button array, so only it
     * deletes; any other position does nothing.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (position == 0) {
            closeSwipe();
            deleteItem(deleteIndex);
        }
    }

    /**
     * Pager adapter over a Vector of fragments that records the page last made primary in
     * currentFragment.
     */
    protected static class Adapter extends FragmentPagerAdapter {
        public Fragment currentFragment;
        private Vector<Fragment> fragments = new Vector<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Timestamp taken when the adapter is created; adding it to each item id gives a new
         * adapter different ids, so FragmentPagerAdapter, which finds its fragments by item id,
         * does not reuse fragments left by an earlier adapter.
         */
        public long fragmentItemId = System.currentTimeMillis();

        public Fragment getCurrentFragment() {
            return currentFragment;
        }


        @Override
        public long getItemId(int position) {
            return super.getItemId(position) + fragmentItemId;
        }

        public Vector<Fragment> getFragments() {

            return fragments;
        }

        /**
         * The title argument is ignored; only the fragment is stored.
         */
        public void addFragment(Fragment fragment, CharSequence s) {
            fragments.add(fragment);
        }

        public void clreaFragment() {
            fragments.clear();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * When the fragment becomes visible again it re-requests the checked day and closes any open
     * swipe menu.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            int day = getDay();
            sendSchedule(day);
            closeSwipe();
        }
    }

    /**
     * Folds a minute value into 0 to 1440: it takes the absolute value, removes one 2880 span,
     * then removes whole days. Example: -3000 becomes 3000, then 120; 2000 becomes 560. Exactly
     * 1440 is kept as 1440.
     */
    public int getLegalTime(int v) {
        int min = Math.abs(v);
        if (min > 2880) {
            min = min - 2880;
            min = Math.abs(min);
        }
        while (min > 1440) {
            min = min - 1440;
            min = Math.abs(min);
        }

        return min;

    }

    public View getListView() {
        return mRulesListView;
    }
}
