/*
 * Hosts a two-page pager, control at index 0 and schedule at index 1, for one device passed in as
 * a ThermostatBean extra. That bean and a ten-day schedule store are the shared state from which
 * both pages are redrawn. Device data arrives as PushManager requests answered through a local
 * broadcast receiver, which patches the bean and the store by message type. HTTP calls through
 * NetworkHelp set modes and act as a status fallback. A Handler drives all timing: a poll that
 * re-asks for missing replies, a delayed full schedule reload, a 70-second work-mode refresh, push
 * service restarts and 8-second timeouts for change requests. framentOnResume queues the poll and
 * reload, onPause stops the 70-second refresh, and onDestroy drops every pending message and
 * runnable.
 */
package cn.com.zenderix.homes.activity.heat20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.rtp6.ControlRtp6Fragment;
import cn.com.zenderix.homes.fragment.rtp6.ScheduleRtp6Fragment;
import cn.com.zenderix.homes.listener.FragmentOnresume;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.DispatchPushMessage;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.push.PushService;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.DateUtil;
import cn.com.zenderix.homes.utils.NetUtils;
import cn.com.zenderix.homes.widget.CommonDialog;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.listener.CustomListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Besides the pager UI, it is the NetworkReturnDataListener for every request it sends and the
 * item-click and dismiss listener for its own two AlertViews. It also implements the
 * FragmentOnresume callback, framentOnResume.
 */
public class HeatRtp6FragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnDismissListener, FragmentOnresume, ControlRtp6Fragment.EventListener {

    RadioButton mControlRb;
    RadioButton mScheduleRb;
    private ViewPager mViewPager;
    /**
     * Page list in adapter order: index 0 holds the ControlRtp6Fragment and index 1 the
     * ScheduleRtp6Fragment, both added by initViews. The adapter's getItem returns these same
     * objects, so casting getItem(0) or getItem(1) throughout this class reaches the live
     * fragments.
     */
    public List<Fragment> mFragments = new ArrayList<Fragment>();
    private AlertView unbindAlert;
    private AlertView notNolineAlert;
    private MyFragmentPagerAdapter mAdapter;
    private HashMap<Integer, List<ScheduleBean>> hotMap=new HashMap<>();
    public HashMap<Integer, List<ScheduleBean>> getHotMap() {
        return hotMap;
    }
    public boolean isSchedule = true;
    RadioButton mTopScheduleRb;
    /**
     * Holds "-1" until onCreate copies the bean's id in; it is sent as the device_id parameter of
     * the HTTP requests built here.
     */
    public String device_id = "-1";
    CommonDialog commonDialog;
    // 协议部分
    private final int what_getServiceData = 1;
    private final int what_getProgrammeByMode = what_getServiceData + 1;
    /**
     * Handler code that starts PushService. restartTcp and the online check in onSuccessful both
     * remove any queued copy before posting a new one, so only one start is pending at a time.
     */
    private final int WHAT_STRAT_TCP = 8889;
    private final int delayMillis_large = 6000;
    private final int delayMillis_small = 1500;
    /**
     * Eleven reply flags read by the handler's poll. Slots 0 to 9 match the ten entries of
     * tenDayScheduleDayBeens and are set when a "P" message covers that day or its next day. Slot
     * 10 tracks the work-mode reply: getWorkMode clears it and an "8" or "L" message sets it. Any
     * false slot makes the poll ask again and poll next after 5 s instead of 30 s.
     */
    public boolean[] recordRequestSussSchs = new boolean[11];
    public ThermostatBean thermostatBean;
    /**
     * Elapsed-realtime stamp taken in onCreate and again in onStop. Message 3 measures from it to
     * decide whether to also refresh the current schedule page and start the 70-second work-mode
     * loop.
     */
    long creatTime = 0;
    /**
     * Master store of ten schedule days. initTenDaySchedule fills it with defaults and "P"
     * messages patch it in place; a device day number N maps to index N minus one.
     */
    public ArrayList<ScheduleDayBean> tenDayScheduleDayBeens;
    /**
     * Working copy for the current program mode, built by initScheduleDayBeens from the store: 7
     * days for mode 0 or any unknown mode, 2 for mode 1, 1 for mode 2. Both pages are redrawn from
     * this list, and its beans are copies, so edits made to it never reach the store.
     */
    public ArrayList<ScheduleDayBean> scheduleDayBeens;
    /**
     * @Fields tcpRequestErrorCount : 用来记录手机和tcp连接出现问题的错误的次数 {@value}
     */
    public int tcpRequestErrorCount = 0;

    /**
     * @Fields tcpRequestErrorCountMax : 用来记录手机和tcp连接出现问题的错误的次数 的最大值{@value}
     */
    public int tcpRequestErrorCountMax = 4;

    /**
     * Runs on the thread that created the activity, the UI thread, so every branch may touch views
     * and the shared bean directly. Codes: 1 polls for missing replies, 2 reloads after a push
     * service restart, 3 does a full schedule reload, 4 refreshes the work mode every 70 s, 11
     * applies an activity result, 7777 is a request timeout, and WHAT_STRAT_TCP starts the push
     * service. Exceptions are printed and swallowed, so one bad message is logged instead of
     * ending the app.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every code is dropped while isRuning is false. A dropped message 1 or 4 is not
                // re-posted, so that loop stays stopped until framentOnResume, message 2 or
                // message 3 queues it again.
                if (!isRuning) {
                    return;
                }
                // Poll step: find the first slot in recordRequestSussSchs that is still waiting
                // for a reply and ask again for just that one.
                if (msg.what == what_getServiceData) {
                    boolean isRequesRemoveHandlerMessage = false;

                    for (int i = 0; i < recordRequestSussSchs.length; i++) {
                        boolean isRequestSuss = recordRequestSussSchs[i];
                        if (!isRequestSuss) {
                            String day = "";
                            // Slots 0 to 9 are schedule days. The day sent is the slot plus one in
                            // hexadecimal, appended after the device id, so slot 0 sends "1" and
                            // slot 9 sends "a".
                            if (i < 10) {
                                day = Integer.toHexString(i + 1);
                                PushManager.getInstance()
                                        .sendMessage("&&122" + thermostatBean.getDevice_id() + day);
                                recordRequestSussSchs[i] = false;
                                // A missing reply is only counted while the phone reports a
                                // network connection. With tcpRequestErrorCountMax at 4 the count
                                // must pass 4, so the fifth counted poll restarts the push service
                                // and the count starts again from zero.
                                if (NetUtils.isNetworkConnected(MyApplication.getInstance())) {
                                    tcpRequestErrorCount++;
                                    if (tcpRequestErrorCount > tcpRequestErrorCountMax) {
                                        restartTcp();
                                        tcpRequestErrorCount = 0;
                                    }
                                }
                                isRequesRemoveHandlerMessage = true;
                                break;
                            } else {
                                // Slot 10 is the work-mode reply. getWorkMode re-sends that
                                // request and clears the slot again.
                                getWorkMode();
                                isRequesRemoveHandlerMessage = true;
                                break;
                            }

                        }
                    }

                    // Only one poll is kept queued. While any slot is missing, the next poll comes
                    // in 5 s; once every slot is answered, it slows to 30 s.
                    handler.removeMessages(1);
                    if (isRequesRemoveHandlerMessage) {
                        handler.sendEmptyMessageDelayed(1, 5000);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 30000);
                    }
                }

                else if (msg.what == WHAT_STRAT_TCP) {
                    // Starts PushService and, 4 s later, queues message 2, which reloads the
                    // schedule and restarts polling over the new connection.
                    Intent intent_start_service = new Intent(HeatRtp6FragmentActivity.this, PushService.class);
                    startService(intent_start_service);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 4000);
                }

                else if (msg.what == 11) {
                    // Message 11 carries the result Intent from onActivityResult, posted 1.5 s
                    // after it arrived. The schedule page gets it first through onResult. The
                    // control page is then redrawn only when the Intent holds a
                    // "ScheduleBean_list" and a "day" value.
                    Intent intent = (Intent) msg.obj;
                    if (intent != null) {
                        ScheduleRtp6Fragment tempFragment = (ScheduleRtp6Fragment) ((MyFragmentPagerAdapter) mAdapter)
                                .getItem(1);
                        if (tempFragment != null) {
                            tempFragment.onResult(intent);
                        }
                        Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(0);
                        if (fragment != null && fragment instanceof ControlRtp6Fragment) {
                            ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment;
                            ArrayList<ScheduleBean> tempScheduleBeens = (ArrayList<ScheduleBean>) intent
                                    .getSerializableExtra("ScheduleBean_list");
                            if (tempScheduleBeens != null) {
                                // "day" is used as an index into scheduleDayBeens, so it counts
                                // within the current mode's list. When it is -1 (not sent), the
                                // control page is left as it was.
                                int scheCurrentIndex = intent.getIntExtra("day", -1);
                                if (scheCurrentIndex != -1 && scheduleDayBeens.size() >= scheCurrentIndex) {
                                    scheduleDayBeens.get(scheCurrentIndex).setScheduleBeens(tempScheduleBeens);
                                    controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                                }
                            }
                        }
                    }
                }

                else if (msg.what == 2) {

                    // Message 2 follows a push service start. It rebuilds the mode's day list from
                    // the store, pushes it to the schedule page, queues the poll 10 s out and asks
                    // for the work mode now. A non-numeric program mode throws here, and the catch
                    // ends this branch.
                    int mode = Integer.parseInt(thermostatBean.getProgram_mode());
                    initScheduleDayBeens(mode, thermostatBean.getEvent_count());
                    freshenScheduleFragment(mode, scheduleDayBeens);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 10000);
                    getWorkMode();

                }
                else if (msg.what == 3) {
                    // Whole seconds since onCreate or the last onStop. Because of integer
                    // division, at least 3000 ms must pass for the value to exceed 2.
                    long currentTime = (SystemClock.elapsedRealtime() - creatTime) / 1000;

                    // Message 3 rebuilds the day list and always makes the schedule page recreate
                    // its pages for the mode before showing it. freshenScheduleFragment, by
                    // contrast, only rebuilds the pages when the mode has changed.
                    int mode = Integer.parseInt(thermostatBean.getProgram_mode());
                    initScheduleDayBeens(mode, thermostatBean.getEvent_count());
                    freshenScheduleFragment(mode, scheduleDayBeens);
                    Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(1);
                    if (fragment != null && fragment instanceof ScheduleRtp6Fragment) {
                        ScheduleRtp6Fragment fragment2 = (ScheduleRtp6Fragment) fragment;
                        fragment2.resetFragments(mode);
                        fragment2.resetCurrrentFragments();
                        fragment2.freshenScheduleCurrentPage(mode, scheduleDayBeens, thermostatBean);
                        // Only past the 2-second mark does it also refresh the visible page and
                        // start the work-mode loop 2 s later. From then on, message 4 re-posts
                        // itself every 70 s until onPause removes it.
                        if (currentTime > 2) {
                            fragment2.refurbishCurPageDate();
                            handler.removeMessages(4);
                            handler.sendEmptyMessageDelayed(4, 2000);
                        }
                    }

                } else if (msg.what == 4) {
                    getWorkMode();
                    handler.removeMessages(4);
                    handler.sendEmptyMessageDelayed(4, 70 * 1000);

                } else if (7777 == msg.what) {
                    // Timeout for a change request, posted 8 s after sending with the message id
                    // as obj. If the id is still in modifyDeviceMsgIdMap, it is removed, its
                    // stored action code is reported as failed through hanldRequestResult, and the
                    // schedule page resends the schedule of its current day.
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int actionFlag = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, actionFlag);
                        onRefreshScheduleMiddleFragment();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Seeds the store with ten default days from ConstantsAPI.getScheduleData and marks all eleven
     * reply flags as answered, so polls find nothing missing until getWorkMode clears slot 10. It
     * appends rather than replaces, so it expects an empty or null list. It must run before
     * initScheduleDayBeens, as onCreate arranges.
     */
    public void initTenDaySchedule() {
        if (tenDayScheduleDayBeens == null) {
            tenDayScheduleDayBeens = new ArrayList<ScheduleDayBean>();
        }
        for (int i = 0; i < 10; i++) {
            ArrayList<ScheduleBean> tempScheduleBeens = ConstantsAPI.getScheduleData();
            ScheduleDayBean tempScheduleDayBean = new ScheduleDayBean();
            tempScheduleDayBean.setScheduleBeens(tempScheduleBeens);
            tenDayScheduleDayBeens.add(tempScheduleDayBean);
            recordRequestSussSchs[i] = true;
        }
        recordRequestSussSchs[10] = true;
    }

    /**
     * Rebuilds scheduleDayBeens for a program mode by copying a window of the store: mode 1 takes
     * slots 7 and 8, mode 2 takes slot 9, and any other value takes slots 0 to 6. Each
     * ScheduleBean is copied into a new object from its start time, end time and target
     * temperature. Each copied day gets count as its event count. The list is cleared first, so
     * each call replaces the previous contents.
     */
    public void initScheduleDayBeens(int mode, int count) {
        if (scheduleDayBeens == null) {
            scheduleDayBeens = new ArrayList<ScheduleDayBean>();
        }
        scheduleDayBeens.clear();
        int serviceStartNum = 0;// 定义当前服务从10天中的某一天开始
        int getDayCount = 0;
        // Example: mode 1 sets start 7 and a limit of 2. The loop copies slots 7 and 8 and stops
        // once addedCount reaches 2.
        switch (mode) {
        case 1:
            serviceStartNum = 7;
            getDayCount = 2;
            break;
        case 2:
            serviceStartNum = 9;
            getDayCount = 1;
            break;
        default:
            serviceStartNum = 0;
            getDayCount = 7;
            break;
        }

        ArrayList<ScheduleBean> tempScheduleBeens = null;
        ScheduleDayBean tempScheduleDayBean = null;
        int addedCount = 0;
        // The loop also ends at the store's size, so a store shorter than the window yields fewer
        // days than the mode asks for.
        for (int j = serviceStartNum; j < tenDayScheduleDayBeens.size(); j++) {
            tempScheduleDayBean = tenDayScheduleDayBeens.get(j);
            int size = tempScheduleDayBean.getScheduleBeens().size();
            ScheduleDayBean day = new ScheduleDayBean();
            tempScheduleBeens = new ArrayList<>();
            ScheduleBean scheduleBean;
            for (int i = 0; i < size; i++) {
                ScheduleBean master = tempScheduleDayBean.getScheduleBeens().get(i);
                scheduleBean = new ScheduleBean(master.getStartTime(), master.getEndTime(), master.getTargetTemperature());
                tempScheduleBeens.add(scheduleBean);
            }
            day.setCount(count);
            day.setScheduleBeens(tempScheduleBeens);
            scheduleDayBeens.add(day);
            addedCount++;
            if (addedCount >= getDayCount) {
                break;
            }
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shows the program-mode menu item only on page 1 or 2; with two pages, that means the
        // schedule page. onPageSelected calls invalidateOptionsMenu, so this runs again on every
        // page change.
        boolean isVisible = mViewPager.getCurrentItem() == 1 || mViewPager.getCurrentItem() == 2;
        menu.findItem(R.id.menu_select_pro_mode).setVisible(isVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Menu clicks are handled by this toolbar listener, not by onOptionsItemSelected. It
        // returns true for every item, so all toolbar menu clicks are consumed here, even though
        // only the program-mode item does anything.
        zjToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_select_pro_mode) {
                    showSelectProMode();
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_rtp6_fragment;
    }

    @Override
    protected void initData() {
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTimeTickReceiver = new TimeTickReciver();
    }
    @Override
    protected void setTitleText() {
        // reSetToolbarHeight runs after setNavigationIcon, because the support Toolbar creates its
        // navigation button only once an icon is set, and the reflective read below needs that
        // button to exist.
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
        zjToolbar.setBackgroundResource(R.color.white10);
        reSetToolbarHeight(zjToolbar);
    }
    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Returns the bean to the calling activity under result code 33 before finishing,
        // including every change this screen wrote into it. The navigation icon and the alerts'
        // YES button also end here.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        intent.putExtras(bundle);
        this.setResult(33, intent);
        this.finish();
    }

    /**
     * Creates both pages from the same bean. mViewPager must already be found, because the
     * schedule page receives it as its nested parent. The control page is put into its not-online
     * state from the start.
     */
    private void initViews() {
        ControlRtp6Fragment controlFragment = ControlRtp6Fragment.newInstance(thermostatBean);
        ScheduleRtp6Fragment scheduleFragment = ScheduleRtp6Fragment.newInstance(thermostatBean);
        scheduleFragment.setNestedpParent(mViewPager);
        mFragments.add(controlFragment);
        mFragments.add(scheduleFragment);
        controlFragment.notOnline();
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Maps the two radio button ids to pages 0 and 1 and ignores any other id. onPageSelected then
     * syncs the buttons' checked states.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mainFragment_control_rb:
            mViewPager.setCurrentItem(0);
            break;
        case R.id.mainFragment_schedule_rb:
            mViewPager.setCurrentItem(1);
            break;
        default:
            break;
        }

    }

    /**
     * Pager adapter backed by mFragments. It never creates fragments itself, and getItem returns
     * the same instances every time.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public Fragment currentFragment;
        public Fragment getCurrentFragment() {
            return currentFragment;
        }
        /**
         * Creation time of this adapter, added to every item id. FragmentPagerAdapter builds
         * fragment tags from getItemId, so each new adapter instance gets fresh tags and does not
         * reattach fragments tagged by an earlier one.
         */
        public long fragmentItemId = System.currentTimeMillis();

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Example: with fragmentItemId 1000, position 1 gets id 1001, since the base id is the
         * position.
         */
        @Override
        public long getItemId(int position) {
            // 实例化时，给每个方法设置固定的id
            return super.getItemId(position) + fragmentItemId;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the page the pager is showing. The broadcast handlers use
            // getCurrentFragment to redraw the control page only when it is on screen. It stays
            // null until the pager first sets a primary item.
            currentFragment = (Fragment) object;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the program-mode picker. Each of three options closes the dialog and requests a mode:
     * five_add_two gives 1, all_days gives 2 and single_day gives 0, matching the day windows in
     * initScheduleDayBeens. The two event-count options and their dividers are hidden, so their
     * listeners cannot be reached. Tapping outside does not close the dialog; only cancel or a
     * choice does.
     */
    public void showSelectProMode() {
        commonDialog = new CommonDialog.Builder(HeatRtp6FragmentActivity.this)
                .setLayoutRes(R.layout.item_schedule_dialog, new CustomListener() {
                    @Override
                    public void customLayout(final View v) {
                        TextView fiveAddTwo = (TextView) v.findViewById(R.id.five_add_two);
                        TextView allDays = (TextView) v.findViewById(R.id.all_days);
                        TextView singleDay = (TextView) v.findViewById(R.id.single_day);
                        TextView event6 = (TextView) v.findViewById(R.id.events_6);
                        TextView event4 = (TextView) v.findViewById(R.id.events_4);
                        event6.setVisibility(View.GONE);
                        event4.setVisibility(View.GONE);
                        v.findViewById(R.id.events_4_line).setVisibility(View.GONE);
                        v.findViewById(R.id.events_6_line).setVisibility(View.GONE);
                        TextView cancel = (TextView) v.findViewById(R.id.cancel_schedule_action_tv);
                        RelativeLayout rlSchedule = (RelativeLayout) v.findViewById(R.id.schedule_dialog_rl);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismiss();
                            }
                        });
                        fiveAddTwo.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                                requestSetProgrammeMode(1, true);
                            }
                        });
                        allDays.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                                requestSetProgrammeMode(2, true);
                            }
                        });
                        singleDay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                                requestSetProgrammeMode(0, true);
                            }
                        });
                        event6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                                requestSetProgrammeEvent(6, 6, true);
                            }
                        });
                        event4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (commonDialog != null && commonDialog.isShowing()) {
                                    commonDialog.dismiss();
                                }
                                requestSetProgrammeEvent(4, 4, true);

                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .setBackgroundDrawable(new ColorDrawable(0x80000000))
                .build();
        commonDialog.show();
    }

    /**
     * 设置日程模式
     *
     * @param pro
     * @param isSave
     */
    public void switchProgrammeMode(int pro, boolean isSave) {
        // Asks the server to switch the program mode. A fresh message id gets an 8 s timeout
        // (handler code 7777) and is recorded in modifyDeviceMsgIdMap with the mode as its action
        // code. The same id is the request tag, so onSuccessful can look it up. Posting the
        // timeout before recording the id is fine, because the handler runs it later on this same
        // thread.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("mode", "" + pro);
        map.put("device_id", device_id);
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        // 启动定时器，如果接听回复，取消定时器
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = 7777;
        handler.sendMessageDelayed(msg, 8000);
        modifyDeviceMsgIdMap.put(messageId, pro);
        // The mode also serves as the NetworkHelp request code for this call.
        networkHelp.requestNet("https://heating-api.example/centro/setProgrammeModeNew", map, this,
                BaseMessage.class, pro, isSave, messageId);
    }

    /**
     * Shows the loading indicator only when isSave is set, then always sends the mode switch with
     * isSave true.
     */
    public void requestSetProgrammeMode(final int pro, final boolean isSave) {
        if (isSave) {
            showAVLoading();
        }

        switchProgrammeMode(pro, true);
    }

    /**
     * Asks the server to change the number of events per day. pro is sent as item_count.
     * requestCode is both the NetworkHelp request code and the action code stored for the timeout.
     * "type" is the current page index, and on the schedule page the page's current day is added
     * as "day".
     */
    public void requestSetProgrammeEvent(final int pro, final int requestCode, final boolean isSave) {
        if (isSave) {
            showAVLoading();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("item_count", "" + pro);
        map.put("device_id", device_id);
        map.put("type", "" + mViewPager.getCurrentItem());
        if (mViewPager.getCurrentItem() == 1) {
            Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(1);
            if (fragment != null && fragment instanceof ScheduleRtp6Fragment) {
                map.put("day", "" + ((ScheduleRtp6Fragment) fragment).getDay());
            }
        }
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        // 启动定时器，如果接听回复，取消定时器
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = 7777;
        handler.sendMessageDelayed(msg, 8000);
        modifyDeviceMsgIdMap.put(messageId, requestCode);
        networkHelp.requestNet("https://heating-api.example/centro/setProgrammeItemCount", map, this,
                BaseMessage.class, requestCode, isSave, "");
    }


    /**
     * Pushes a day list to the schedule page. It recreates the page set first only when the mode
     * differs from the one the page already shows, so repeated refreshes in the same mode keep the
     * existing pages.
     */
    public void freshenScheduleFragment(int mode, ArrayList<ScheduleDayBean> scheduleBeens) {
        Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(1);
        if (fragment != null && fragment instanceof ScheduleRtp6Fragment) {
            ScheduleRtp6Fragment fragment2 = (ScheduleRtp6Fragment) fragment;
            if (mode != fragment2.current_mode) {
                fragment2.resetFragments(mode);
                fragment2.resetCurrrentFragments(true);
            }
            fragment2.freshenScheduleCurrentPage(mode, scheduleBeens, thermostatBean);
        }

    }
    /**
     * Created in onCreate and shared by every HTTP request made here.
     */
    NetworkHelp networkHelp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // creatTime is stamped first, so the 2-second check in message 3 measures from creation.
        creatTime = SystemClock.elapsedRealtime();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, a blank ThermostatBean is used. The null check below covers a bundle
        // that lacks the key.
        if (bundle != null) {
            thermostatBean = bundle.getParcelable("ThermostatBean");
        } else {
            thermostatBean = new ThermostatBean();
        }
        // The store must exist before initScheduleDayBeens below copies from it.
        initTenDaySchedule();
        if (thermostatBean != null) {
            device_id = thermostatBean.getDevice_id();
            zjTitle.setText(thermostatBean.getDevice_name());
            // The error code starts at -100 here; notyfyControl later sets -1111 whenever the
            // control page is selected.
            thermostatBean.setError_code(-100);

            int proMode = 0;
            byte count = 4;

            // Parse failures keep the defaults. If the mode string is not a number, the exception
            // comes before the count is read, so mode 0 and count 4 are used. Counts under 4 are
            // raised to 4, and the parsed mode is written back as a plain number string, so the
            // parseInt calls elsewhere start from a valid value. Example: mode "abc" with count 2
            // ends as mode "0" and count 4.
            try {
                proMode = Integer.parseInt(thermostatBean.getProgram_mode());
                count = thermostatBean.getEvent_count();

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (count < 4) {
                thermostatBean.setEvent_count((byte) 4);
                count = 4;
            }
            thermostatBean.setProgram_mode("" + proMode);
            initScheduleDayBeens(proMode, count);
        }
        networkHelp = new NetworkHelp();
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        // On API 16 and up, the pager itself is kept out of the accessibility tree; older versions
        // only clear its content description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            mViewPager.setContentDescription(null);
        }

        initViews();
        // A limit of 2 keeps both pages attached while off screen, so the fragments reached
        // through mFragments keep their views.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter is created after initViews, so getCount already sees both pages.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentIndex;


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("position==" + position);
                // Rebuilds the menu so the program-mode item follows the page, then syncs the
                // three radio buttons and refreshes the page just shown through switchPaged.
                invalidateOptionsMenu();
                switch (position) {
                case 0:
                    mControlRb.setChecked(true);
                    mScheduleRb.setChecked(false);
                    mTopScheduleRb.setChecked(false);
                    switchPaged(position);
                    break;
                case 1:
                    mControlRb.setChecked(false);
                    mScheduleRb.setChecked(true);
                    mTopScheduleRb.setChecked(true);
                    switchPaged(position);
                    break;
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Asks the server whether this phone's push session is online, but only when the TCP user id
     * is exactly 20 characters; otherwise nothing is sent. The answer comes back to onSuccessful
     * under request code 1202.
     */
    public void queryClientTcpOnline() {
        String tcp_user_id = MyApplication.getTcpUserId(user_id);
        if (tcp_user_id.length() == 20) {
            Map<String, String> map = new HashMap<>();
            map.put("tcp_id", tcp_user_id);
            networkHelp.requestNet("https://heating-api.example/centro/queryClientTcpOnline", map, this,
                    BaseMessage.class, 1202, false, "");
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Re-stamped on stop, so after the user returns, message 3 measures time since the stop,
        // not since creation.
        creatTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 1 is handled, and only then is super called. The flag makes the next
        // framentOnResume skip queueing message 3, and message 11 applies the result 1.5 s later.
        if (resultCode == 1) {
            super.onActivityResult(requestCode, resultCode, intent);
            onActivityResult = true;
            // 显示之前设置的时间日程和按钮集和
            Message msg = Message.obtain();
            msg.obj = intent;
            msg.what = 11;
            handler.sendMessageDelayed(msg, 1500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the current device id and message 4 stops the 70-second work-mode refresh while
        // the screen is hidden. onResume restores the id, and the loop restarts when a later
        // message 3 passes its 2-second check.
        MyApplication.currentControDeId = "";
        handler.removeMessages(4);
    }

    /**
     * 重新连接TCP
     */
    public void restartTcp() {
        // Stops PushService and starts it again 3 s later through WHAT_STRAT_TCP, which in turn
        // queues message 2. Nothing happens while isRuning is false.
        if (isRuning) {
            Intent inte_stop = new Intent(HeatRtp6FragmentActivity.this, PushService.class);
            stopService(inte_stop);
            handler.removeMessages(WHAT_STRAT_TCP);
            handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 3000);
        }
    }

    /**
     * Requests the device's work mode over the push connection and clears reply slot 10, so the
     * poll keeps asking until an "8" or "L" message sets it. If the push send reports failure, the
     * status is fetched over HTTP instead.
     */
    public void getWorkMode() {
        boolean result = PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());
        recordRequestSussSchs[10] = false;
        if (!result) {
            refreshDeviceStatus(null);
        }
    }


    /**
     * Refreshes the page just selected. Page 0 sets the bean's error code through notyfyControl,
     * clears the control page's isModifyTemp and redraws it. Page 1 recreates the schedule pages
     * only if the bean's mode differs from the page's current mode, with an unparseable mode
     * treated as 0, and then refreshes the current page.
     */
    public void switchPaged(int position) {
        if (position == 0) {
            notyfyControl();
            Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(0);
            if (fragment != null && fragment instanceof ControlRtp6Fragment) {
                ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment;
                controlRtp6Fragment.isModifyTemp = false;
                controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
            }

        } else if (position == 1) {
            Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(1);
            if (fragment != null && fragment instanceof ScheduleRtp6Fragment) {
                ScheduleRtp6Fragment fragment2 = (ScheduleRtp6Fragment) fragment;
                int proMode = 0;
                try {
                    proMode = thermostatBean != null ? Integer.parseInt(thermostatBean.getProgram_mode()) : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (fragment2.current_mode != proMode) {
                    fragment2.resetFragments(proMode);
                }
                fragment2.refurbishCurPageDate();
            }

        }

    }

    /**
     * Fetches device status over HTTP under request code 666 with no response class. The optional
     * message id is sent as a parameter and also used as the tag. onSuccessful hands the raw reply
     * to DispatchPushMessage.
     */
    public void refreshDeviceStatus(final String messageId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        if (messageId != null) {
            map.put("messageId", messageId);
        }
        map.put("device_id", device_id);
        networkHelp.requestNet("https://heating-api.example/centro/getDeviceStatus", map, this, null, 666, false,
                messageId);
    }

    /**
     * Handles replies for every request sent here. Status replies (code 666) and untagged replies
     * are passed to DispatchPushMessage as text, but only when longer than 18 characters. A tagged
     * reply whose tag is still a pending message id schedules a status fetch 2.5 s later, which
     * runs only if the id is still pending by then.
     */
    @Override
    public void onSuccessful(Object result, int requestCode, boolean isCash, Object tag) {
        if (requestCode == 666 || tag == null) {
            if (result != null && result.toString().length() > 18) {
                DispatchPushMessage.dispatchMessage(this, result.toString());
            }
        } else {
            if (modifyDeviceMsgIdMap.containsKey(tag)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (modifyDeviceMsgIdMap.containsKey(tag)) {
                            refreshDeviceStatus(null);
                        }
                    }
                }, 2500);

            }
        }
        // For the push session check, a false status restarts PushService: it is stopped now and
        // started again after 2 s.
        if (requestCode == 1202) {
            BaseMessage baseMessage = (BaseMessage) result;
            if (!baseMessage.isStatus()) {
                Intent inte_stop = new Intent(HeatRtp6FragmentActivity.this, PushService.class);
                stopService(inte_stop);
                handler.removeMessages(WHAT_STRAT_TCP);
                handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 2000);
            }
        }

    }

    @Override
    public void onError(int flag, String ex, int requestCode, boolean isCash, Object tag) {

    }

    @Override
    public void onNotData(int requestCode, boolean isCash, Object tag) {

    }

    /**
     * Shows the not-online alert, closing the unbind alert first, so at most one of the two is on
     * screen. The activity is its click listener, so tapping YES leads to onItemClick.
     */
    public void showError(String title, String content) {
        if (unbindAlert != null && unbindAlert.isShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notNolineAlert = new AlertView(title, content, null, null, new String[] { "YES" }, HeatRtp6FragmentActivity.this, AlertView.Style.Alert,
                HeatRtp6FragmentActivity.this);
        notNolineAlert.show();
    }

    /**
     * Mirror of showError: the not-online alert is closed before the unbind alert opens.
     */
    public void showUnbind(String title, String content) {
        if (notNolineAlert != null && notNolineAlert.isShowing()) {
            notNolineAlert.dismiss();
            notNolineAlert = null;
        }
        unbindAlert = new AlertView(title, content, null, null, new String[] { "YES" }, HeatRtp6FragmentActivity.this, AlertView.Style.Alert,
                HeatRtp6FragmentActivity.this);
        unbindAlert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this device as the one under control while it is visible and starts the error
        // count fresh; onPause clears the id again.
        MyApplication.currentControDeId = thermostatBean.getDevice_id();
        tcpRequestErrorCount = 0;
    }

    /**
     * Runs the refresh sequence for a resumed page: redraw the control page, check the push
     * session, request the work mode, queue the full schedule reload 3 s out, and restart the poll
     * 4 s out. The reload is skipped when returning from an activity result, and that flag is
     * consumed here. Removing each code before posting keeps repeated resumes from stacking
     * duplicate messages.
     */
    @Override
    public void framentOnResume() {
        Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(0);
        if (fragment != null && fragment instanceof ControlRtp6Fragment) {
            ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment;
            controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
        }
        queryClientTcpOnline();
        getWorkMode();
        if (onActivityResult) {
            onActivityResult = false;
        } else {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 3000);
        }
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 4000);

    }

    public void freshenScheduleFragmentRtp6(int proMode, int setCount, List<ScheduleBean> scheduleBeens) {
    }

    public void findCrrentProgramSchedule() {

    }

    public void freshenScheduleMiddleFragment() {
        Fragment tempFragment = (Fragment) ((MyFragmentPagerAdapter) mAdapter).getItem(1);
        if (tempFragment != null && tempFragment instanceof ScheduleRtp6Fragment) {
            ScheduleRtp6Fragment scheduleMiddleFragment = (ScheduleRtp6Fragment) tempFragment;
        }
    }


    public void onRefreshScheduleHotFragment() {
    }

    /**
     * 重新发送当前日程页的日程
     */
    public void onRefreshScheduleMiddleFragment() {
        Fragment fragment = (Fragment) ((MyFragmentPagerAdapter) mAdapter).getItem(1);
        if (fragment != null && fragment instanceof ScheduleRtp6Fragment) {
            ScheduleRtp6Fragment fragment2 = (ScheduleRtp6Fragment) fragment;
            int day = fragment2.getDay();
            fragment2.sendSchedule(day);
        }
    }

    public void notyfyControl() {
        if (thermostatBean != null) {
            thermostatBean.setError_code(-1111);
        }
    }

    /**
     * Set in onActivityResult and cleared by the next framentOnResume, which then skips message 3.
     */
    boolean onActivityResult = false;

    /*
     * 点击其他地方收回滑过的条目
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent env) {
        // Before normal dispatch, a touch outside the schedule page's list view closes any swiped
        // row. The check runs on every touch, even while the control page is showing. The event is
        // always passed on afterwards, so this never consumes touches.
        Fragment frangment = (Fragment) ((MyFragmentPagerAdapter) mAdapter).getItem(1);
        if (frangment instanceof ScheduleRtp6Fragment) {
            ScheduleRtp6Fragment theFragment = (ScheduleRtp6Fragment) frangment;
            View lvSchedule = theFragment.getListView();
            if (lvSchedule != null && !inRangeOfView(lvSchedule, env)) {
                ScheduleRtp6Fragment.closeSwipe();
            }
        }
        return super.dispatchTouchEvent(env);
    }

    /**
     * Tests whether a touch lies inside the view's on-screen rectangle, edges included. A null
     * view counts as inside, so nothing is closed. Example: a view at (0, 300) that is 1080 by 800
     * covers y 300 to 1100, so a touch at y 1200 is outside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getX() < x) && !(ev.getX() > x + view.getWidth()) && !(ev.getY() < y)
                && !(ev.getY() > y + view.getHeight());
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only the first button of the two device alerts leaves the screen, and only while
        // isRuning is true. Clicks from any other AlertView are ignored.
        if (position == 0 && (o == unbindAlert || o == notNolineAlert)) {
            if (isRuning) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    /**
     * 时间每分钟变化监听
     */
    private class TimeTickReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            String action = intent.getAction();
            // On each ACTION_TIME_TICK, which the system sends every minute, the control page is
            // redrawn with the current bean and day list, whichever page is on screen.
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                if (thermostatBean != null) {
                    Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(0);
                    if (fragment != null && fragment instanceof ControlRtp6Fragment) {
                        ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment;
                        controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                    }
                }
            }
        }
    }

    /**
     * 自定义接收器，专门接收本应用自身发送的广播，处理新消息的界面更新
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        /**
         * Applies pushed updates to the shared bean and the pages, keyed by message_type in the
         * "pushKey" bundle. Nothing is applied while isRuning is false. Any exception, such as a
         * short device id in a substring call or an unparseable mode, is printed, and the rest of
         * that message is skipped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning) {
                return;
            }
            try {
                if ("cn.com.zenderix.home.tcp.updata".equals(intent.getAction())) {
                    // Any update broadcast on this action counts as a working connection, so the
                    // poll's error count restarts from zero.
                    tcpRequestErrorCount = 0;
                    Bundle bundle = intent.getBundleExtra("pushKey");
                    if (bundle != null) {
                        String type = bundle.getString("message_type");
                        if (type != null) {
                            switch (type) {
                            // Device list update. If the first entry's first 10 characters differ
                            // from this device's, the whole list is ignored. The entry with
                            // exactly this device id updates the readings and drives online
                            // changes. If no entry matches, the unbind alert is shown unless it is
                            // already showing.
                            case "1":
                            case "H":
                            case "M":
                                List<ThermostatBean> deviceBeanList = bundle.getParcelableArrayList("ListDevice");
                                boolean isDeviceBeanUnbind = true;
                                if (deviceBeanList != null && deviceBeanList.size() > 0) {
                                    if (!deviceBeanList.get(0).getDevice_id().substring(0, 10)
                                            .equals(thermostatBean.getDevice_id().substring(0, 10))) {
                                        return;
                                    }
                                    for (int i = 0; i < deviceBeanList.size(); i++) {
                                        ThermostatBean thermostatTemp = deviceBeanList.get(i);
                                        if (thermostatTemp == null
                                                || !thermostatTemp.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                            continue;
                                        }
                                        isDeviceBeanUnbind = false;
                                        // The incoming entry takes this bean's device types. The
                                        // bean then takes the working state, inside temperature
                                        // and fan switch, and copies the auto temperature only
                                        // while its work mode is "0".
                                        thermostatTemp.setDevice_type(thermostatBean.getDevice_type());
                                        thermostatTemp.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                                        thermostatBean.setTh_work(thermostatTemp.getTh_work());
                                        thermostatBean.setInside_temparature(thermostatTemp.getInside_temparature());
                                        thermostatBean.setFan_sys_switch(thermostatTemp.getFan_sys_switch());
                                        if ("0".equals(thermostatBean.getWork_mode())) {
                                            thermostatBean.setAutoTemp(thermostatTemp.getAutoTemp());
                                        }
                                        // Redraws only if the control page is the one on screen.
                                        Fragment f = ((MyFragmentPagerAdapter) mAdapter).getCurrentFragment();
                                        if (f != null && f instanceof ControlRtp6Fragment) {
                                            ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) f;
                                            controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                                        }
                                        // Online handling depends on the previous state. If the
                                        // device was online, the new flag is stored; an already
                                        // open not-online alert ends processing, otherwise a drop
                                        // to offline marks the control page not online and shows
                                        // the alert. If it was offline, the new flag is stored,
                                        // and coming online closes the alert and shows a toast.
                                        if (thermostatBean.isOnline()) {
                                            thermostatBean.setOnline(thermostatTemp.isOnline());
                                            if (notNolineAlert != null && notNolineAlert.isShowing()) {
                                                return;
                                            }
                                            if (!thermostatBean.isOnline()) {
                                                Fragment fragmentControll = ((MyFragmentPagerAdapter) mAdapter)
                                                        .getItem(0);
                                                if (fragmentControll != null && fragmentControll instanceof ControlRtp6Fragment) {
                                                    ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragmentControll;
                                                    controlRtp6Fragment.notOnline();
                                                }
                                                showError("Message", "device not online");
                                            }
                                        } else {
                                            thermostatBean.setOnline(thermostatTemp.isOnline());
                                            if (thermostatBean.isOnline()) {
                                                if (notNolineAlert != null && notNolineAlert.isShowing()) {
                                                    notNolineAlert.dismiss();
                                                }
                                                showToast("The device is online");
                                            }
                                        }
                                        break;
                                    }
                                    if (isDeviceBeanUnbind) {
                                        if (unbindAlert == null || (unbindAlert != null && !unbindAlert.isShowing())) {
                                            showUnbind("Message", "device unbinded.");
                                        }
                                    }

                                }
                                break;
                            case "7":
                                // Gateway removal: a 10-character gatewayId equal to the first 10
                                // characters of this device id shows the unbind alert, unless it
                                // is already showing.
                                String gatewayId = bundle.getString("gatewayId");
                                if (gatewayId != null && gatewayId.length() == 10
                                        && thermostatBean.getDevice_id().substring(0, 10).equals(gatewayId)) {
                                    if (unbindAlert == null || (unbindAlert != null && !unbindAlert.isShowing())) {
                                        showUnbind("Message", "device unbinded.");
                                    }
                                }
                                break;

                            case "6":
                                ThermostatBean device6Temp = bundle.getParcelable("device");
                                if (device6Temp != null) {
                                    String deviceId = device6Temp.getDevice_id();
                                    // Online report for a 12-character id sharing this device's
                                    // first 10 characters. An offline report counts when it is for
                                    // the id ending in "00" or for this device itself, and only if
                                    // this device was online. An online report counts only for
                                    // this device's own id while it was offline. Example: while
                                    // online, an offline report for the id with the same prefix
                                    // ending in "00" also marks this device offline.
                                    if (deviceId != null && deviceId.length() == 12
                                            && device6Temp.getDevice_id().substring(0, 10)
                                                    .equals(thermostatBean.getDevice_id().substring(0, 10))) {
                                        device6Temp.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                                        device6Temp.setDevice_type(thermostatBean.getDevice_type());
                                        if (!device6Temp.isOnline()) {
                                            if (("00".equals(device6Temp.getDevice_id().substring(10))
                                                    || device6Temp.getDevice_id().equals(thermostatBean.getDevice_id()))
                                                            && thermostatBean.isOnline()) {
                                                thermostatBean.setOnline(false);
                                                Fragment fragmentControll = ((MyFragmentPagerAdapter) mAdapter).getItem(0);
                                                if (fragmentControll != null && fragmentControll instanceof ControlRtp6Fragment) {
                                                    ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragmentControll;
                                                    controlRtp6Fragment.notOnline();
                                                }
                                                if (notNolineAlert == null || (notNolineAlert != null && !notNolineAlert.isShowing())) {
                                                    showError("Message", "device not online");
                                                }

                                            }
                                        } else if (device6Temp.isOnline()) {
                                            if (device6Temp.getDevice_id().equals(thermostatBean.getDevice_id())
                                                    && !thermostatBean.isOnline()) {
                                                thermostatBean.setOnline(true);
                                                if (notNolineAlert != null && notNolineAlert.isShowing()) {
                                                    notNolineAlert.dismiss();
                                                }
                                                showToast("The device is online");
                                            }
                                        }
                                    }
                                }
                                break;
                            case "D":
                            case "d":
                                // Unbind by exact id from the "d" extra; a null extra simply does
                                // not match.
                                String deviceId = bundle.getString("d");
                                if (thermostatBean.getDevice_id().equals(deviceId)) {
                                    if (unbindAlert == null || (unbindAlert != null && !unbindAlert.isShowing())) {
                                        showUnbind("Message", "device unbinded.");
                                    }
                                }
                                break;
                            case "2":
                                // Working-state update for this exact device: work mode, current
                                // temperature, boost start and boost duration. In work mode "0",
                                // the current temperature is also taken as the auto temperature.
                                // The control page is redrawn only if it is on screen.
                                ThermostatBean deviceTemp = bundle.getParcelable("device");
                                if (deviceTemp != null) {
                                    if (deviceTemp.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                        deviceTemp.setDevice_type(thermostatBean.getDevice_type());
                                        deviceTemp.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                                        thermostatBean.setWork_mode(deviceTemp.getWork_mode());
                                        thermostatBean.setCurrent_temprature(deviceTemp.getCurrent_temprature());
                                        thermostatBean.setBoost_start(deviceTemp.getBoost_start());
                                        if ("0".equals(deviceTemp.getWork_mode())) {
                                            thermostatBean.setAutoTemp(deviceTemp.getCurrent_temprature());
                                        }

                                        thermostatBean.setBoost_duration(deviceTemp.getBoost_duration());

                                        Fragment fragment11 = ((MyFragmentPagerAdapter) mAdapter).getCurrentFragment();
                                        if (fragment11 != null && fragment11 instanceof ControlRtp6Fragment) {
                                            ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment11;
                                            controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                                        }

                                    }
                                }
                                break;
                            case "3":
                                // Program change for this device: the new mode and event count are
                                // stored, and the schedule page recreates its pages for that mode.
                                // scheduleDayBeens itself is not rebuilt in this case.
                                ThermostatBean device = bundle.getParcelable("device");

                                if (device != null) {
                                    if (device.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                        device.setDevice_type(thermostatBean.getDevice_type());
                                        device.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                                        thermostatBean.setProgram_mode(device.getProgram_mode());
                                        thermostatBean.setEvent_count(device.getEvent_count());
                                        Fragment fragment11 = ((MyFragmentPagerAdapter) mAdapter).getItem(1);
                                        if (fragment11 != null && fragment11 instanceof ScheduleRtp6Fragment) {
                                            ScheduleRtp6Fragment fragment2 = (ScheduleRtp6Fragment) fragment11;
                                            fragment2.resetFragments(
                                                    thermostatBean != null ? Integer.parseInt(thermostatBean.getProgram_mode()) : 0);
                                            fragment2.resetCurrrentFragments(true);
                                        }
                                    }
                                }


                                break;
                            case "P":
                                // Schedule reply for a pair of days. day and nextDay are 1-based
                                // slot numbers in the ten-day store. Both reply flags are set, the
                                // event count is stored, and the payload is copied into the two
                                // stored days in place before the working list is rebuilt.
                                ScheduleDayBean day = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                                if (day != null) {
                                    if (!day.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                        return;
                                    }
                                    recordRequestSussSchs[day.getDay() - 1] = true;
                                    recordRequestSussSchs[day.getNextDay() - 1] = true;
                                    thermostatBean.setEvent_count((byte) day.getCount());
                                    List<ScheduleBean> tempDayBeens = day.getScheduleBeens();

                                    ScheduleDayBean itemDayBean = tenDayScheduleDayBeens.get(day.day - 1);
                                    ScheduleDayBean itemNextDayBean = tenDayScheduleDayBeens.get(day.nextDay - 1);
                                    // The weekday comes from the device time held in the bean, not
                                    // from the phone's clock.
                                    int week = DateUtil.getWeek(DateUtil.getDeviceTime(thermostatBean.getDeviceTime()));
                                    for (int i = 0; i < tempDayBeens.size(); i++) {
                                        // The payload is applied only when it has exactly 12
                                        // entries. Entries 0 to 5 go into day, and entries 6 to 11
                                        // go into entries 0 to 5 of nextDay. Any other size leaves
                                        // the store unchanged.
                                        if (tempDayBeens.size() == 12) {
                                            if (i < 6) {
                                                itemDayBean.getScheduleBeens().get(i).setStartTime(tempDayBeens.get(i).getStartTime());
                                                itemDayBean.getScheduleBeens().get(i).setEndTime(tempDayBeens.get(i).getEndTime());
                                                itemDayBean.getScheduleBeens().get(i)
                                                        .setTargetTemperature(tempDayBeens.get(i).getTargetTemperature());
                                                // In mode 2, the sixth event of day ends where its
                                                // first event begins, closing the day into a loop.
                                                if (day.getProMode() == 2 && i == 5) {
                                                    itemDayBean.getScheduleBeens().get(i)
                                                            .setEndTime(tempDayBeens.get(0).getStartTime());
                                                }
                                            } else {
                                                itemNextDayBean.getScheduleBeens().get(i - 6)
                                                        .setStartTime(tempDayBeens.get(i).getStartTime());
                                                // End times for nextDay: in mode 0 its last entry
                                                // keeps its stored end time; in mode 1 that last end
                                                // is set to the start of day's first stored event;
                                                // in any other mode no end times are copied for
                                                // nextDay. The target temperature is copied in every
                                                // mode.
                                                if (day.getProMode() == 0) {
                                                    if (i != tempDayBeens.size() - 1) {
                                                        itemNextDayBean.getScheduleBeens().get(i - 6)
                                                                .setEndTime(tempDayBeens.get(i).getEndTime());
                                                    }

                                                } else if (day.getProMode() == 1) {
                                                    if (i != tempDayBeens.size() - 1) {
                                                        itemNextDayBean.getScheduleBeens().get(i - 6)
                                                                .setEndTime(tempDayBeens.get(i).getEndTime());

                                                    } else {
                                                        itemNextDayBean.getScheduleBeens().get(i - 6)
                                                                .setEndTime(itemDayBean.getScheduleBeens().get(0).getStartTime());
                                                    }
                                                }
                                                itemNextDayBean.getScheduleBeens().get(i - 6)
                                                        .setTargetTemperature(tempDayBeens.get(i).getTargetTemperature());
                                            }
                                        }
                                    }

                                    thermostatBean.setProgram_mode("" + day.getProMode());

                                    // The working list is rebuilt from the updated store, so the
                                    // previous-day fix below is made on the fresh copies, not on
                                    // the store.
                                    initScheduleDayBeens(day.getProMode(), thermostatBean.getEvent_count());
                                    // today is week plus one, moved on two days and wrapped into
                                    // the range 1 to 7. Example: week 4 gives 5, then 7; week 5
                                    // gives 6, then 8, which wraps to 1.
                                    int today = (week + 1);
                                    int startDay = day.day;
                                    if (startDay < 8) {
                                        int nextDay = day.nextDay;
                                        if ((today + 2) > 7) {
                                            today = (today + 2) - 7;
                                        } else {
                                            today = (today + 2);
                                        }
                                        // When the reply covers that day and the list holds 7
                                        // days, the last event of the day before it (before day 1
                                        // comes day 7) is made to end where the covered day
                                        // begins. That is payload entry 0 if the covered day is
                                        // day, or entry 6 if it is nextDay. Example: today 1 as
                                        // nextDay sets the end of the seventh list day to payload
                                        // entry 6's start.
                                        if ((today == startDay || today == nextDay) && scheduleDayBeens.size() == 7) {
                                            // 前一天最后一个事件的结束时间接到当天的第一个事件
                                            int previousDay = today - 1;
                                            if (previousDay < 1) {
                                                previousDay = 7;
                                            }
                                            List<ScheduleBean> scheduleEndDays = scheduleDayBeens.get(previousDay - 1).getScheduleBeens();
                                            if (startDay == today) {
                                                scheduleEndDays.get(scheduleEndDays.size() - 1)
                                                        .setEndTime(tempDayBeens.get(0).getStartTime());
                                            } else {
                                                scheduleEndDays.get(scheduleEndDays.size() - 1)
                                                        .setEndTime(tempDayBeens.get(6).getStartTime());
                                            }

                                        }
                                    }

                                    // Both pages get the rebuilt list; the control page has
                                    // isModifyTemp cleared first.
                                    freshenScheduleFragment(day.getProMode(), scheduleDayBeens);
                                    Fragment fragment = ((MyFragmentPagerAdapter) mAdapter).getItem(0);
                                    if (fragment != null && fragment instanceof ControlRtp6Fragment) {
                                        ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment;
                                        controlRtp6Fragment.isModifyTemp = false;
                                        controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                                    }

                                }
                                // A reply id is passed to hanldDeviceReply whether or not a
                                // schedule day was present.
                                String messageIdPro = bundle.getString("tcp_message_id");
                                if (messageIdPro != null) {
                                    hanldDeviceReply(messageIdPro);
                                }
                                break;

                            case "8":
                            case "L":
                                ThermostatBean deviceMode = bundle.getParcelable("device");
                                // Slot 10 is marked answered for any work-mode message, even one
                                // for another device, which ends the poll's work-mode retries.
                                recordRequestSussSchs[10] = true;
                                if (deviceMode != null && deviceMode.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                    deviceMode.setDevice_type(thermostatBean.getDevice_type());
                                    deviceMode.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                                    thermostatBean.setWork_mode(deviceMode.getWork_mode());
                                    thermostatBean.setTh_work(deviceMode.getTh_work());
                                    thermostatBean.setBoost_start(deviceMode.getBoost_start());
                                    thermostatBean.setBoost_duration(deviceMode.getBoost_duration());
                                    thermostatBean.setProgram_mode(deviceMode.getProgram_mode());
                                    thermostatBean.setEvent_count(deviceMode.getEvent_count());
                                    thermostatBean.setEvent_count(deviceMode.getEvent_count());
                                    thermostatBean.setCurrent_temprature(deviceMode.getCurrent_temprature());
                                    thermostatBean.setAutoTemp(deviceMode.getAutoTemp());
                                    thermostatBean.setFan_sys_switch(deviceMode.getFan_sys_switch());
                                    // Presets are replaced only when the message carries some, so
                                    // an update without them keeps the known presets.
                                    if (deviceMode.getPresetsTemp() != null) {
                                        thermostatBean.setPresetsTemp(deviceMode.getPresetsTemp());
                                    }
                                    Fragment fragment = ((MyFragmentPagerAdapter) mAdapter)
                                            .getItem(0);
                                    if (fragment != null && fragment instanceof ControlRtp6Fragment) {
                                        ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment;
                                        controlRtp6Fragment.isModifyTemp = false;
                                        String messageIdStatus = bundle
                                                .getString("tcp_message_id");
                                        if (messageIdStatus != null) {
                                            // The reply id goes to the control page first.
                                            // Afterwards, the activity's own hanldDeviceReply also
                                            // gets it, even if the control page is missing.
                                            controlRtp6Fragment.hanldDeviceReply(messageIdStatus);
                                        }
                                        controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                                    }
                                    // The new work mode and current temperature are saved after
                                    // the page is redrawn.
                                    saveModeAndTemp(thermostatBean.getWork_mode(), thermostatBean.getCurrent_temprature());
                                    String messageId = bundle.getString("tcp_message_id");
                                    if (messageId != null) {
                                        hanldDeviceReply(messageId);
                                    }

                                }
                                break;
                            case "5":
                                ThermostatBean deviceboost = bundle.getParcelable("device");
                                if (deviceboost != null) {
                                    if (deviceboost.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                        deviceboost.setDevice_type(thermostatBean.getDevice_type());
                                        deviceboost.setSuperDeviceType(thermostatBean.getSuperDeviceType());
                                        // A boost message forces work mode "6" rather than copying
                                        // it from the message, and takes the current temperature.
                                        thermostatBean.setWork_mode("6");
                                        thermostatBean.setCurrent_temprature(deviceboost.getCurrent_temprature());
                                        Fragment fragment11Temp = ((MyFragmentPagerAdapter) mAdapter).getCurrentFragment();
                                        if (fragment11Temp != null && fragment11Temp instanceof ControlRtp6Fragment) {
                                            ControlRtp6Fragment controlRtp6Fragment = (ControlRtp6Fragment) fragment11Temp;
                                            controlRtp6Fragment.resetPageData(thermostatBean, scheduleDayBeens);
                                        }

                                    }
                                }
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a by-day schedule whose parameters the caller built. The map is modified in place with
     * a fresh message id. An 8 s timeout is armed, and the id is recorded with action code 1601,
     * which is also the request code. The loading indicator is always shown.
     */
    public void setProgrammeByMode(Map<String, String> map, Intent intent) {
        showAVLoading();
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        // 启动定时器，如果接听回复，取消定时器
        Message msg = Message.obtain();
        msg.obj = messageId;
        msg.what = 7777;
        handler.sendMessageDelayed(msg, 8000);
        modifyDeviceMsgIdMap.put(messageId, 1601);
        networkHelp.requestNet("https://heating-api.example/centro/setProgrammeByDay", map,
                HeatRtp6FragmentActivity.this, BaseMessage.class, 1601, true, messageId);

    }

    /**
     * 通过反射获取 toolbar 的导航按钮
     *
     * @param toolbar
     */
    public void reSetToolbarHeight(Toolbar toolbar) {
        Field field;
        try {
            // Reads the support Toolbar's private mNavButtonView by reflection into
            // mNavButtonView. If the field is missing or inaccessible, the error is printed and
            // mNavButtonView keeps its previous value.
            field = Toolbar.class.getDeclaredField("mNavButtonView");
            field.setAccessible(true);
            mNavButtonView = (ImageButton) field.get(toolbar);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued message and posted runnable, including pending timeouts and delayed
        // status checks, so none of them reach the destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * @Description: The app title changed; either send a TYPE_VIEW_FOCUSED event after a delay
     *               or announce the new title for accessibility.
     */
    @Override
    public void onUpdateNavTitleLabel(boolean forceViewSendEventAndAnnounce,
            boolean shouldPostAnnounceForAccessibilityRunnable, final String navTitleLabel) {
        // The content description is updated first, so both the delayed focus event and the
        // announcement use the new label. If neither flag is set, only the description changes.
        zjTitle.setContentDescription(navTitleLabel);

        if (forceViewSendEventAndAnnounce) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    zjTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            };
            // The focus event is sent 1 s later on the UI thread.
            handler.postDelayed(runnable, 1000);
        } else if (shouldPostAnnounceForAccessibilityRunnable) {
            // announceForAccessibility exists only from API 16, so older versions get no
            // announcement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                zjTitle.announceForAccessibility(navTitleLabel);
            }
        }
    }



}
