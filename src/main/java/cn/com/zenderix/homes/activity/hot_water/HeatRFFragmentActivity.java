/*
 * Hosts a single-page ViewPager showing a HotRFScheduleFragment for the device described by the
 * ThermostatBean in the launching intent, and keeps that bean current from server replies and push
 * broadcasts. User actions in the programme-mode dialog become network requests; each request
 * stores its messageId in modifyDeviceMsgIdMap and posts an 8-second timeout message to the
 * handler, so a reply or error removes the id and a timeout that still finds it reports failure.
 * LocalBroadcastReceiver applies push updates to thermostatBean and then hands the bean to the
 * fragment to redraw. Pressing back returns the bean to the caller with result code 33.
 */
package cn.com.zenderix.homes.activity.hot_water;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.ScheduleBean;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.fragment.hot.HotRFScheduleFragment;
import cn.com.zenderix.homes.fragment.rtp6.ScheduleRtp6Fragment;
import cn.com.zenderix.homes.listener.FragmentOnresume;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.PushManager;
import cn.com.zenderix.homes.push.PushService;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;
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

/**
 * The activity is its own network callback, AlertView click and dismiss listener, and the
 * fragment's resume callback, so replies from every request land in onSuccessful, onNotData or
 * onError and are told apart only by the integer resultCode tag passed at request time.
 */
public class HeatRFFragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnDismissListener, FragmentOnresume {
    private MyFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Filled once by initViews before the adapter exists; the adapter's getItem and getCount read
     * it directly, so index 0 is always the HotRFScheduleFragment created in onCreate.
     */
    public List<Fragment> mFragments = new ArrayList<Fragment>();
    public boolean isSchedule = true;
    public ThermostatBean thermostatBean;
    /**
     * Starts as "-1" and is replaced in onCreate by the bean's id; every request map sends this
     * value as device_id.
     */
    public String device_id = "-1";

    /**
     * Shows a fixed short message when an item with id 0 is clicked; returning false leaves the
     * click open to other handlers.
     */
    MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == 0) {
                Toast.makeText(HeatRFFragmentActivity.this, "\u60a8\u70b9\u51fb\u4e86\u786e\u5b9a\u6309\u94ae", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    };

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Forces the programme-mode item visible each time the menu is prepared, whatever state
        // the inflated menu gave it.
        menu.findItem(R.id.menu_select_pro_mode).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The toolbar listener closes any open swipe row in ScheduleRtp6Fragment before looking at
        // the item, then only the programme-mode item opens the dialog; returning true marks every
        // toolbar item click as handled.
        zjToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ScheduleRtp6Fragment.closeSwipe();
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
        return R.layout.activity_main_rtp6_hot_fragment;
    }

    /**
     * Shared between showSelectProMode and the click listeners it installs, so each listener
     * dismisses whichever dialog was built last.
     */
    CommonDialog commonDialog;
    @Override
    protected void initData() {
        // Only builds the receivers here; they must exist before anything registers them, and
        // their onReceive methods use mAdapter and thermostatBean, which are set later in
        // onCreate.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        mTimeTickReceiver = new TimeTickReciver();
    }
    @Override
    protected void setTitleText() {
        zjToolbar.setNavigationIcon(R.drawable.selector_home);
        zjToolbar.setBackgroundResource(R.color.white10);
        // Despite its name, reSetToolbarHeight only captures the toolbar's navigation button into
        // mNavButtonView; the toolbar height is not changed.
        reSetToolbarHeight(zjToolbar);
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Hands the possibly updated thermostatBean back to the caller under the same
        // "ThermostatBean" key it was received with, using result code 33; super.onBackPressed is
        // never called, finish closes the activity directly.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", thermostatBean);
        i.putExtras(bundle);
        setResult(33, i);
        finish();
    }

    private void initViews() {
        // Needs thermostatBean already read in onCreate, since the fragment is built from it.
        HotRFScheduleFragment schedule_fragment = HotRFScheduleFragment.newInstance(thermostatBean);
        mFragments.add(schedule_fragment);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示选择日程模式的弹窗
     */
    public void showSelectProMode() {
        // The dialog layout offers five choices but the 6-event and 4-event rows and their
        // separator lines are hidden, so only the three mode choices and cancel can be tapped.
        commonDialog = new CommonDialog.Builder(this).setLayoutRes(R.layout.item_schedule_dialog, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView five_add_two = (TextView) v.findViewById(R.id.five_add_two);
                TextView all_days = (TextView) v.findViewById(R.id.all_days);
                TextView single_day = (TextView) v.findViewById(R.id.single_day);
                TextView events_6 = (TextView) v.findViewById(R.id.events_6);
                TextView events_4 = (TextView) v.findViewById(R.id.events_4);
                events_6.setVisibility(View.GONE);
                events_4.setVisibility(View.GONE);
                v.findViewById(R.id.events_4_line).setVisibility(View.GONE);
                v.findViewById(R.id.events_6_line).setVisibility(View.GONE);
                TextView cancel_schedule_action_tv = (TextView) v.findViewById(R.id.cancel_schedule_action_tv);
                RelativeLayout schedule_dialog_rl = (RelativeLayout) v.findViewById(R.id.schedule_dialog_rl);
                cancel_schedule_action_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                });
                // The three visible choices map to programme modes: five_add_two sends 1, all_days
                // sends 2 and single_day sends 0; the same number becomes the resultCode that
                // onSuccessful switches on.
                five_add_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each handler closes the dialog before starting the request, so the
                        // loading indicator shown by switchProgrammeMode is not covered by the
                        // dialog.
                        if (commonDialog != null && commonDialog.isShowing())
                            commonDialog.dismiss();
                        switchProgrammeMode(1, true);
                    }
                });
                all_days.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonDialog != null && commonDialog.isShowing())
                            commonDialog.dismiss();
                        switchProgrammeMode(2, true);
                    }
                });
                single_day.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonDialog != null && commonDialog.isShowing())
                            commonDialog.dismiss();
                        switchProgrammeMode(0, true);
                    }
                });
                events_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonDialog != null && commonDialog.isShowing())
                            commonDialog.dismiss();
                        requestSetProgrammeEvent(6, 6, true);
                    }
                });
                events_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commonDialog != null && commonDialog.isShowing())
                            commonDialog.dismiss();
                        requestSetProgrammeEvent(4, 4, true);
                    }
                });
            }
        }).isDialog(false).setOutSideCancelable(false).setBackgroundDrawable(new ColorDrawable(0x80000000)).build();
        commonDialog.show();
    }

    /**
     * The loading indicator is shown whatever isShowVLoading is; the flag is only passed on to
     * NetworkHelp, which returns it to the callbacks to decide whether to hide the indicator.
     */
    public void switchProgrammeMode(int m, boolean isShowVLoading) {
        showAVLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("mode", m + "");
        map.put("device_id", device_id);
        // The same messageId goes into the request, into the delayed timeout message and into
        // modifyDeviceMsgIdMap; for example, choosing all_days stores id -> 2, so if no reply
        // removes it within 8000 ms the handler calls hanldRequestResult(false, 2).
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message msg2 = Message.obtain();
        msg2.obj = messageId;
        msg2.what = what_requestCode;
        handler.sendMessageDelayed(msg2, 8000);
        modifyDeviceMsgIdMap.put(messageId, m);

        // The resultCode tag equals the mode, so a reply for mode 0, 1 or 2 reaches the matching
        // case in onSuccessful, onNotData or onError.
        networkHelp.requestNet("https://api.heating-vendor.example/centro/setProgrammeModeNew", map, HeatRFFragmentActivity.this, BaseMessage.class, m, isShowVLoading, messageId);
    }

    /**
     * 设置日程项目
     *
     * @param mode 6/4
     */
    public void requestSetProgrammeEvent(int mode, int resultTag, boolean isShowvLoading) {
        // item_count carries the 6 or 4 event choice, and resultTag is both the timeout tag and
        // the callback tag, so replies land in the 4 or 6 case of the callbacks.
        if (isShowvLoading)
            showAVLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("item_count", mode + "");
        map.put("device_id", device_id);
        // The page index is sent as type; a day field is added only when page 1 is current and
        // holds a ScheduleRtp6Fragment, otherwise the request has no day.
        map.put("type", mViewPager.getCurrentItem() + "");
        if (mViewPager.getCurrentItem() == 1) {
            Fragment f = mAdapter.getItem(1);
            if (f != null && f instanceof ScheduleRtp6Fragment)
                map.put("day", ((ScheduleRtp6Fragment) f).getDay() + "");
        }
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message msg2 = Message.obtain();
        msg2.obj = messageId;
        msg2.what = what_requestCode;
        handler.sendMessageDelayed(msg2, 8000);
        modifyDeviceMsgIdMap.put(messageId, resultTag);
        networkHelp.requestNet("https://api.heating-vendor.example/centro/setProgrammeItemCount", map, HeatRFFragmentActivity.this, BaseMessage.class, resultTag, isShowvLoading, messageId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records elapsed realtime at creation; onStop overwrites it with the stop time.
        creatTime = SystemClock.elapsedRealtime();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras an empty bean is created, and the block below then reads its fields;
            // if the extras lack the key the bean is null and the block is skipped, leaving
            // device_id at "-1".
            thermostatBean = bundle.getParcelable("ThermostatBean");
        } else {
            thermostatBean = new ThermostatBean();
        }
        if (thermostatBean != null) {
            device_id = thermostatBean.getDevice_id();
            zjTitle.setText(thermostatBean.getDevice_name());
            // The error code is reset to -100 on every start, before any push data arrives.
            thermostatBean.setError_code(-100);
            int pro_mode = 0;
            byte event = 4;
            // Defaults are mode 0 and 4 events; if program_mode is not a number the parse throws
            // before the event count is read, so for example "abc" leaves mode 0 and events 4.
            try {
                pro_mode = Integer.parseInt(thermostatBean.getProgram_mode());
                event = thermostatBean.getEvent_count();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Event counts below 4 are raised to 4, so a stored value of 2 becomes 4; values of 4
            // or more are kept.
            if (event < 4) {
                thermostatBean.setEvent_count((byte) 4);
            }
            // Writes the parsed mode back as a plain number string, so later Integer.parseInt
            // calls on it see a valid number, for example "0" after a failed parse.
            thermostatBean.setProgram_mode(pro_mode + "");

        }
        // Order matters here: networkHelp must exist before any request, and the fragment list
        // must be filled by initViews before the adapter is attached, because getCount reads
        // mFragments.
        networkHelp = new NetworkHelp();
        mViewPager = (ViewPager) findViewById(R.id.my_viewpager);
        initViews();
        mViewPager.setCurrentItem(0);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 刷新日程fragment的数据
     *
     * @param day
     * @param pro_mode
     * @param scheduleRtp6List
     */
    public void freshenScheduleFragmentRtp6(int day, int pro_mode, List<ScheduleBean> scheduleRtp6List) {
        Fragment f = mAdapter.getItem(0);
        if (f != null && f instanceof HotRFScheduleFragment) {
            HotRFScheduleFragment hotFragment = ((HotRFScheduleFragment) f);
            hotFragment.setThermostatBean(thermostatBean);
            if (pro_mode != hotFragment.current_pro_mode) {
                hotFragment.resetFragments(pro_mode);
                hotFragment.resetCurrrentFragments();
            }
            hotFragment.freshenScheduleCurrentPage(day, pro_mode, scheduleRtp6List);
        }
    }

    public void freshenScheduleFragment(int day, ArrayList<ScheduleDayBean> scheduleDayBeens) {

    }

    NetworkHelp networkHelp;

    /**
     * Asks the server whether this user's push connection is online; nothing is sent unless the
     * stored tcp id is exactly 20 characters long.
     */
    public void queryClientTcpOnline() {
        String tcp_id = MyApplication.getTcpUserId(user_id);
        if (tcp_id.length() == 20) {
            Map<String, String> map = new HashMap<>();
            map.put("tcp_id", tcp_id);
            // Tag 1202 routes the reply to the push-restart case in onSuccessful; the empty
            // messageId has length 0, so onSuccessful's four-character check does not drop this
            // reply, and no timeout entry is registered for it.
            networkHelp.requestNet("https://api.heating-vendor.example/centro/queryClientTcpOnline", map, HeatRFFragmentActivity.this, BaseMessage.class, 1202, false, "");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        creatTime = SystemClock.elapsedRealtime();
    }

    private final int what_getServiceData = 1;
    private final int what_getProgrammeByMode = 2;
    /**
     * Message codes 11, 3 and 4 are used as bare numbers in the handler, so new codes must not
     * reuse them or these named values.
     */
    private final int WHAT_STRAT_TCP = 8889;
    private final int what_requestCode = 1112;

    private final int delayMillis_large = 6000;
    private final int delayMillis_small = 1500;

    long creatTime = 0;

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only request code 1 is handled: the result is passed to super and then, 2000 ms later,
        // handed to the schedule fragment through handler message 11; results for other codes are
        // dropped without calling super.
        switch (reqCode) {
            case 1:
                super.onActivityResult(reqCode, resultCode, data);
                // Setting this flag makes the next framentOnResume skip scheduling handler message
                // 3 once, and then clear the flag.
                onActivityResult = true;
                Message msg = Message.obtain();
                msg.obj = data;
                msg.what = 11;
                handler.sendMessageDelayed(msg, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared when the activity leaves the foreground and set back to this device's id in
        // onResume.
        MyApplication.currentControDeId = "";

    }

    public int tcpRequestErrorCount = 0;
    public int tcpRequestErrorCountMax = 4;

    /**
     * Stops the push service and schedules a restart 3000 ms later; removing any pending restart
     * first means several calls in quick succession lead to a single start.
     */
    public void restartTcp() {
        if (isRuning) {
            Intent intent = new Intent(HeatRFFragmentActivity.this, PushService.class);
            stopService(intent);
            handler.removeMessages(WHAT_STRAT_TCP);
            handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 3000);
        }
    }

    /**
     * 长轮询
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (!isRuning)
                    return;
                if (msg.what == what_getServiceData) {

                } else if (msg.what == WHAT_STRAT_TCP) {
                    // After the push service is restarted, a mode query follows 4000 ms later
                    // through what_getProgrammeByMode, replacing any query already pending.
                    Intent intent = new Intent(HeatRFFragmentActivity.this, PushService.class);
                    startService(intent);
                    handler.removeMessages(what_getProgrammeByMode);
                    handler.sendEmptyMessageDelayed(what_getProgrammeByMode, 4000);
                } else if (msg.what == 11) {
                    // Delivers a result posted by onActivityResult to the schedule fragment; the
                    // cast assumes index 0 is a HotRFScheduleFragment, which initViews ensures.
                    Intent data = (Intent) msg.obj;
                    if (data != null) {
                        Fragment f = mAdapter.getItem(0);
                        if (f != null) {
                            ((HotRFScheduleFragment) f).onResult(data);
                        }
                    }
                } else if (msg.what == what_getProgrammeByMode) {
                    // The parse result is not used afterwards, but a non-numeric program mode
                    // throws here, so the catch below then skips both the rescheduling and
                    // getWorkMode.
                    int pro_mode = Integer.parseInt(thermostatBean.getProgram_mode());
                    handler.removeMessages(what_getServiceData);
                    handler.sendEmptyMessageDelayed(what_getServiceData, 10000);
                    getWorkMode();
                } else if (msg.what == 3) {

                } else if (msg.what == 4) {
                    getWorkMode();

                } else if (what_requestCode == msg.what) {
                    // A timeout for a request: if the id is still registered, no reply or error
                    // has removed it, so the request is reported as failed and the current day's
                    // schedule is asked for again; an id already removed makes this message do
                    // nothing.
                    String messageId = msg.obj.toString();
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        int resultCode = modifyDeviceMsgIdMap.get(messageId);
                        modifyDeviceMsgIdMap.remove(messageId);
                        hanldRequestResult(false, resultCode);
                        onRefreshScheduleHotFragment();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks the device for its state over the push channel with a fixed prefix followed by the
     * bean's device id; the answer comes back through LocalBroadcastReceiver.
     */
    public void getWorkMode() {
        PushManager.getInstance().sendMessage("&&111" + thermostatBean.getDevice_id());


    }


    private AlertView unbindAlert;
    private AlertView notNolineAlert;

    @Override
    public void onSuccessful(Object resultObj, int resultCode, boolean showvLoading, Object selectedItemModelUnderline) {
        // Any reply whose messageId tag is exactly four characters long is ignored before the
        // loading indicator is touched; queryClientTcpOnline passes an empty tag, so its replies
        // go through.
        if (selectedItemModelUnderline.toString().length() == 4)
            return;
        if (showvLoading)
            super.dismissAVLoading();
        // The loading indicator is hidden before this check, so a reply that arrives while the
        // activity is not running still clears it but changes nothing else.
        if (!isRuning)
            return;
        // Mode starts at 2 and is changed only for tags 0 and 1, so tag 2 keeps 2; this value
        // rebuilds the fragment's pages after a successful switch.
        int mode = 2;
        try {
            switch (resultCode) {
                case 0:
                case 1:
                case 2:
                    if (resultCode == 0) {
                        mode = 0;
                    } else if (resultCode == 1) {
                        mode = 1;
                    }
                    if (((BaseMessage) resultObj).isStatus()) {

                        // Uses the fragment the adapter last made primary; before the first
                        // setPrimaryItem call it is null and a successful switch shows no toast
                        // and rebuilds nothing.
                        Fragment f = mAdapter.getCurrentFragment();
                        if (f != null && f instanceof ScheduleRtp6Fragment) {
                            ((ScheduleRtp6Fragment) f).resetFragments(mode);
                            ((ScheduleRtp6Fragment) f).resetCurrrentFragments();
                            Toast.makeText(HeatRFFragmentActivity.this, R.string.switch_program_mode_success, Toast.LENGTH_SHORT).show();

                        } else if (f != null && f instanceof HotRFScheduleFragment) {
                            ((HotRFScheduleFragment) f).resetFragments(mode);
                            ((HotRFScheduleFragment) f).resetCurrrentFragments();
                            Toast.makeText(HeatRFFragmentActivity.this, R.string.switch_program_mode_success, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(HeatRFFragmentActivity.this, R.string.switch_program_mode_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1202:
                    // A false status means the push connection is offline on the server side, so
                    // the push service is stopped and restarted after 3000 ms, replacing any
                    // pending restart.
                    if (!((BaseMessage) resultObj).isStatus()) {
                        LogUtil.i("liangpush", "TCP unonline------------------>");
                        Intent intent = new Intent(HeatRFFragmentActivity.this, PushService.class);
                        stopService(intent);
                        handler.removeMessages(WHAT_STRAT_TCP);
                        handler.sendEmptyMessageDelayed(WHAT_STRAT_TCP, 3000);
                        showToast("The network is unstable and data transmission failed.");
                    } else {
                        LogUtil.i("liangpush", "TCP online----------------------->");
                    }
                    break;
                // Tags 4 and 6 come from requestSetProgrammeEvent and only produce a success or
                // failure toast; other tags, such as 1601 from setProgrammeByMode, reach no case
                // and cause nothing here.
                case 4:
                case 6:
                    if (((BaseMessage) resultObj).isStatus()) {
                        if (resultCode == 4)
                            showToast(R.string.program_events4_success);
                        else
                            showToast(R.string.program_events6_success);
                    } else {
                        if (resultCode == 4) {
                            showToast(R.string.program_events4_fail);
                        } else {
                            showToast(R.string.program_events6_fail);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("liangming", e.getMessage());
        }
    }

    @Override
    public void onNotData(int resultCode, boolean showvLoading, Object selectedItemModelUnderline) {
        // Drops every pending messageId registered under this resultCode, so a later timeout for
        // those requests finds no entry and does not report the failure a second time.
        for (Map.Entry<String, Integer> entry : modifyDeviceMsgIdMap.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue().intValue() == resultCode) {
                modifyDeviceMsgIdMap.remove(key);
            }
        }
        // The toasts mirror onSuccessful's tags: 0, 1 and 2 for mode switches, 4 and 6 for event
        // counts.
        switch (resultCode) {
            case 0:
            case 1:
            case 2:
                showToast(R.string.switch_program_mode_fail);
                break;
            case 4:
                showToast(R.string.program_events4_fail);
                break;
            case 6:
                showToast(R.string.program_events6_fail);
                break;
        }
        if (showvLoading)
            super.dismissAVLoading();

    }

    @Override
    public void onError(int code, String msg, int resultCode, boolean showtoast, Object selectedItemModelUnderline) {
        // Same cleanup as onNotData: each pending id stored under this resultCode is removed so
        // its timeout message becomes a no-op.
        for (Map.Entry<String, Integer> entry : modifyDeviceMsgIdMap.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue().intValue() == resultCode) {
                modifyDeviceMsgIdMap.remove(key);
            }
        }
        switch (resultCode) {
            case 0:
            case 1:
            case 2:
                // For mode switches the failure text is followed by a detail derived from the
                // error code, and only when showtoast is set; the 4 and 6 cases toast regardless.
                if (showtoast)
                    Toast.makeText(HeatRFFragmentActivity.this, getString(R.string.switch_program_mode_fail) + "---" + retDetail(code), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                showToast(R.string.program_events4_fail);
                break;
            case 6:
                showToast(R.string.program_events6_fail);
                break;
        }
        // The loading flag arrives here as showtoast, so the indicator is hidden only for requests
        // that asked for it.
        if (showtoast)
            super.dismissAVLoading();
    }

    /**
     * Shows the offline alert after closing any unbind alert, so at most one of the two alerts
     * stays open; both use this activity as the click listener.
     */
    public void showError(String title, String msgInfo) {
        if (unbindAlert != null && unbindAlert.isShowing()) {
            unbindAlert.dismiss();
            unbindAlert = null;
        }
        notNolineAlert = new AlertView(title, msgInfo, null, null, new String[]{"YES"}, HeatRFFragmentActivity.this, AlertView.Style.Alert, HeatRFFragmentActivity.this);
        notNolineAlert.show();
    }

    /**
     * Mirror of showError: closes the offline alert first, then shows and keeps the unbind alert
     * so onItemClick and the receiver can test it.
     */
    public void showUnbind(String title, String msgInfo) {
        if (notNolineAlert != null && notNolineAlert.isShowing()) {
            notNolineAlert.dismiss();
            notNolineAlert = null;
        }
        unbindAlert = new AlertView(title, msgInfo, null, null, new String[]{"YES"}, HeatRFFragmentActivity.this, AlertView.Style.Alert, HeatRFFragmentActivity.this);
        unbindAlert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses thermostatBean without a null check, so a launch whose extras lack the bean key
        // fails here.
        MyApplication.currentControDeId = thermostatBean.getDevice_id();
        tcpRequestErrorCount = 0;

    }

    @Override
    public void framentOnResume() {

        queryClientTcpOnline();
        getWorkMode();
        // A resume caused by returning from a request-code-1 activity skips message 3 once; the
        // flag is cleared so the following resume schedules it again.
        if (onActivityResult)
            onActivityResult = false;
        else {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 3000);
        }
        handler.removeMessages(what_getServiceData);
        handler.sendEmptyMessageDelayed(what_getServiceData, 4000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Button 0 is the only button on both alerts; pressing it on the offline or unbind alert
        // leaves the screen through onBackPressed, and only while the activity is running.
        if (position == 0) {
            if (o == unbindAlert || o == notNolineAlert) {
                if (isRuning)
                    onBackPressed();
            }
        }
    }

    /**
     * Returns true when the event's coordinates fall inside the view's on-screen rectangle, edges
     * included; a null view counts as inside. For a view at (100, 200) sized 50 by 40, points with
     * x from 100 to 150 and y from 200 to 240 are inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null)
            return true;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }


    /**
     * 通过反射获取Toolbar的导航按钮
     */
    public void reSetToolbarHeight(Toolbar zjToolbar) {
        // Reads the private mNavButtonView field of Toolbar by reflection into the activity's
        // mNavButtonView; if the field is missing or cannot be read, the error is only printed and
        // mNavButtonView keeps its old value.
        Field f = null;
        try {
            f = Toolbar.class.getDeclaredField("mNavButtonView");
            f.setAccessible(true);
            mNavButtonView = (ImageButton) f.get(zjToolbar);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the schedule fragment to re-send the schedule for its current day; the request timeout
     * calls it after reporting a failure, so the screen shows the device's state again.
     */
    public void onRefreshScheduleHotFragment() {
        Fragment f = mAdapter.getItem(0);
        if (f != null && f instanceof HotRFScheduleFragment) {
            HotRFScheduleFragment hotFragment = ((HotRFScheduleFragment) f);
            hotFragment.sendSchedule(hotFragment.getDay());
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Pages come straight from mFragments, so getItem returns the same stored instance each time
     * instead of building a new one.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public Fragment currentFragment;

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Set once when the adapter is built and added to every page id, so a new adapter produces
         * ids that differ from those of fragments the FragmentManager may still hold, and those
         * older fragments are not reused for these pages.
         */
        public long fragmentItemId = System.currentTimeMillis();

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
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
            // Records the page the ViewPager made primary; onSuccessful reads it through
            // getCurrentFragment.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 设置日程项目
     */
    public void setProgrammeByMode(Map<String, String> map, Intent data) {
        // The caller's map is changed in place by adding messageId, and the same id is registered
        // under tag 1601 with an 8000 ms timeout; a separate NetworkHelp instance sends this
        // request.
        showAVLoading();
        String messageId = ConstantsAPI.createMessageId();
        map.put("messageId", messageId);
        Message msg2 = Message.obtain();
        msg2.obj = messageId;
        msg2.what = what_requestCode;
        handler.sendMessageDelayed(msg2, 8000);
        modifyDeviceMsgIdMap.put(messageId, 1601);
        new NetworkHelp().requestNet("https://api.heating-vendor.example/centro/setProgrammeByDay", map, HeatRFFragmentActivity.this, BaseMessage.class, 1601, true, messageId);
    }

    boolean onActivityResult = false;

    public void findCrrentProgramSchedule() {

    }


    /**
     * On each minute tick, while the activity runs, the schedule fragment redraws its mode so
     * time-based state stays current.
     */
    private class TimeTickReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning)
                return;
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                Fragment f = mAdapter.getItem(0);
                if (f != null && f instanceof HotRFScheduleFragment) {
                    ((HotRFScheduleFragment) f).refreshMode();
                }
            }
        }
    }

    /**
     * TCP推送广播接收类
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isRuning)
                return;
            try {
                String action = intent.getAction();
                // Any push update counts as a sign the push link works, so the error counter is
                // reset before the payload is read.
                if ("cn.com.zenderix.home.tcp.updata".equals(action)) {
                    // 收到TCP推送的更新广播
                    tcpRequestErrorCount = 0;
                    Bundle bundle = intent.getBundleExtra("pushKey");
                    if (null != bundle) {
                        String messageType = bundle.getString("message_type");
                        if (messageType != null) {
                            // Every case matches the payload against this device's id; many
                            // compare only the first 10 characters, and an id shorter than 10
                            // throws, which the outer catch turns into a dropped message.
                            switch (messageType) {
                                case "1":
                                case "H":
                                case "M": {
                                    // 刷新数据
                                    List<ThermostatBean> listDevice = bundle.getParcelableArrayList("ListDevice");
                                    if (listDevice != null && listDevice.size() > 0) {
                                        // The first device in the list must share this device's
                                        // 10-character id prefix; otherwise the whole list is
                                        // ignored and no unbind alert is shown.
                                        if (!(listDevice.get(0).getDevice_id().substring(0, 10).equals(thermostatBean.getDevice_id().substring(0, 10)))) {
                                            return;
                                        }
                                        boolean isMatching = false;
                                        for (int i = 0; i < listDevice.size(); i++) {
                                            ThermostatBean tb = listDevice.get(i);
                                            if (tb == null || !tb.getDevice_id().equals(thermostatBean.getDevice_id()))
                                                continue;
                                            isMatching = true;

                                            thermostatBean.setTh_work(tb.getTh_work());
                                            thermostatBean.setInside_temparature(tb.getInside_temparature());
                                            thermostatBean.setDisOnOff(tb.getDisOnOff());
                                            // The pushed auto temperature is copied only while
                                            // this device's stored work mode is "0".
                                            if ("0".equals(thermostatBean.getWork_mode())) {
                                                thermostatBean.setAutoTemp(tb.getAutoTemp());
                                            }

                                            // When the device goes from online to offline the
                                            // offline alert is shown; if that alert is already
                                            // open the method returns here, so the fragment below
                                            // is not refreshed for this push.
                                            if (thermostatBean.isOnline()) {
                                                thermostatBean.setOnline(tb.isOnline());
                                                if (notNolineAlert != null && notNolineAlert.isShowing())
                                                    return;
                                                if (!thermostatBean.isOnline())
                                                    showError("Message", "device not online");
                                            } else {
                                                thermostatBean.setOnline(tb.isOnline());
                                                if (thermostatBean.isOnline()) {
                                                    if (notNolineAlert != null && notNolineAlert.isShowing())
                                                        notNolineAlert.dismiss();
                                                    showToast("The device is online");
                                                }
                                            }

                                            Fragment f = mAdapter.getItem(0);
                                            if (f != null && f instanceof HotRFScheduleFragment) {
                                                HotRFScheduleFragment hotFragment = ((HotRFScheduleFragment) f);
                                                hotFragment.setThermostatBean(thermostatBean);
                                                hotFragment.refreshMode();
                                            }
                                            break;
                                        }
                                        // A list that shares the prefix but has no exact id match
                                        // means the device is no longer bound, so the unbind alert
                                        // is shown unless it is already open.
                                        if (!isMatching) {
                                            if (unbindAlert == null || (unbindAlert != null && !unbindAlert.isShowing())) {
                                                showUnbind("Message", "device unbinded.");
                                            }
                                        }
                                    }
                                }
                                break;
                                case "7": {
                                    // 网关解绑
                                    String gatewayId = bundle.getString("gatewayId");
                                    // A gateway unbind applies only when the id is exactly 10
                                    // characters and equals the first 10 characters of this
                                    // device's id; an unbind alert already open is left as it is.
                                    if (gatewayId != null && gatewayId.length() == 10
                                            && thermostatBean.getDevice_id().substring(0, 10).equals(gatewayId)
                                            && (unbindAlert == null || (unbindAlert != null && !unbindAlert.isShowing()))) {
                                        showUnbind("Message", "device unbinded.");
                                    }
                                }
                                break;
                                case "d":
                                case "D": {
                                    // 设备解绑
                                    String deviceId = bundle.getString("d");
                                    // Here the device id travels under the key "d" and must match
                                    // this device's full id.
                                    if (thermostatBean.getDevice_id().equals(deviceId)
                                            && (unbindAlert == null || (unbindAlert != null && !unbindAlert.isShowing()))) {
                                        showUnbind("Message", "device unbinded.");
                                    }
                                }
                                break;
                                case "P": {
                                    ScheduleDayBean scheduleRtp6Day = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                                    if (scheduleRtp6Day != null) {
                                        // A schedule for another device returns at once, which
                                        // also skips the device-state block this case falls into.
                                        if (!scheduleRtp6Day.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                            return;
                                        }

                                        thermostatBean.setEvent_count((byte) scheduleRtp6Day.getCount());
                                        List<ScheduleBean> scheduleRtp6List = scheduleRtp6Day.getScheduleBeens();
                                        List<ScheduleBean> scheduleRtp6List2 = new ArrayList<>();
                                        List<ScheduleBean> scheduleRtp6List3 = new ArrayList<>();

                                        // Only a list of exactly 12 entries is split, with entries
                                        // 0 to 5 in the first list and 6 to 11 in the second; any
                                        // other size breaks on the first pass and leaves both
                                        // lists empty, so the fragment is refreshed with an empty
                                        // list.
                                        for (int i = 0; i < scheduleRtp6List.size(); i++) {
                                            if (scheduleRtp6List.size() == 12) {
                                                if (i < 6) {
                                                    scheduleRtp6List2.add(scheduleRtp6List.get(i));
                                                } else {
                                                    scheduleRtp6List3.add(scheduleRtp6List.get(i));
                                                }
                                            } else {
                                                break;
                                            }
                                        }
                                        // Only the first six entries are passed to the fragment.
                                        freshenScheduleFragmentRtp6(scheduleRtp6Day.day, scheduleRtp6Day.proMode, scheduleRtp6List2);
                                        String tcpMessageId = bundle.getString("tcp_message_id");
                                        if (tcpMessageId != null) {
                                            hanldDeviceReply(tcpMessageId);
                                        }

                                    }
                                }
                                // 继续执行下面的设备状态更新
                                case "8":
                                case "L": {
                                    // This block also runs after case "P", so a schedule push that
                                    // carries a "device" parcel updates the bean too.
                                    ThermostatBean device_bind = bundle.getParcelable("device");
                                    if (device_bind != null) {
                                        if (device_bind.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                            thermostatBean.setWork_mode(device_bind.getWork_mode());
                                            thermostatBean.setTh_work(device_bind.getTh_work());
                                            thermostatBean.setBoost_start(device_bind.getBoost_start());
                                            thermostatBean.setBoost_duration(device_bind.getBoost_duration());
                                            thermostatBean.setProgram_mode(device_bind.getProgram_mode());
                                            thermostatBean.setEvent_count(device_bind.getEvent_count());
                                            thermostatBean.setEvent_count(device_bind.getEvent_count());
                                            thermostatBean.setEvent_count(device_bind.getEvent_count());
                                            thermostatBean.setCurrent_temprature(device_bind.getCurrent_temprature());
                                            thermostatBean.setAutoTemp(device_bind.getAutoTemp());
                                            thermostatBean.setDisOnOff(device_bind.getDisOnOff());
                                            // Stores the pushed current temperature under a key
                                            // made of the work mode followed by the device id, so
                                            // each mode keeps its own last temperature for this
                                            // device.
                                            PreferencesUtil.setPreferences(HeatRFFragmentActivity.this, device_bind.getWork_mode() + thermostatBean.getDevice_id(), device_bind.getCurrent_temprature());

                                            if (device_bind.getPresetsTemp() != null) {
                                                thermostatBean.setPresetsTemp(device_bind.getPresetsTemp());
                                            }
                                            Fragment f = mAdapter.getItem(0);
                                            if (f != null && f instanceof HotRFScheduleFragment) {
                                                HotRFScheduleFragment hotFragment = ((HotRFScheduleFragment) f);
                                                hotFragment.setThermostatBean(thermostatBean);
                                                // The fragment's pages are rebuilt only when the
                                                // pushed programme mode differs from
                                                // current_pro_mode; the pushed mode must be numeric,
                                                // or parseInt throws and the rest of the update is
                                                // dropped.
                                                if (hotFragment.current_pro_mode != Integer.parseInt(device_bind.getProgram_mode())) {
                                                    hotFragment.current_pro_mode = Integer.parseInt(device_bind.getProgram_mode());
                                                    hotFragment.resetFragments(Integer.parseInt(device_bind.getProgram_mode()));
                                                }
                                                // The reply id goes to the fragment here, while case
                                                // "P" passes it to the activity's own
                                                // hanldDeviceReply.
                                                String tcpMessageId = bundle.getString("tcp_message_id");
                                                if (tcpMessageId != null) {
                                                    hotFragment.hanldDeviceReply(tcpMessageId);
                                                }
                                                hotFragment.refreshMode();
                                                saveModeAndTemp(thermostatBean.getWork_mode(), thermostatBean.getCurrent_temprature());
                                            }
                                        }
                                    }
                                }
                                break;
                                case "6": {
                                    ThermostatBean device_bind = bundle.getParcelable("device");
                                    if (device_bind != null) {
                                        String did = device_bind.getDevice_id();
                                        // Status frames count only for ids of exactly 12
                                        // characters that share this device's first 10 characters.
                                        if (did != null && did.length() == 12) {
                                            if (device_bind.getDevice_id().substring(0, 10).equals(thermostatBean.getDevice_id().substring(0, 10))) {
                                                if (!device_bind.isOnline()) {
                                                    boolean forceRefresOnline = false;
                                                    // An offline report turns this device offline when
                                                    // the last two characters are "00" or the id matches
                                                    // exactly; for example "ABCDEFGHIJ00" offline marks
                                                    // "ABCDEFGHIJ01" offline, while "ABCDEFGHIJ02" does
                                                    // not.
                                                    if (("00").equals(device_bind.getDevice_id().substring(10))
                                                            || (device_bind.getDevice_id().equals(thermostatBean.getDevice_id())))
                                                        forceRefresOnline = true;
                                                    // Offline handling runs only on an online-to-offline
                                                    // change, so repeated offline frames do not re-open
                                                    // the alert.
                                                    if (forceRefresOnline && thermostatBean.isOnline()) {
                                                        thermostatBean.setOnline(false);
                                                        Fragment f = mAdapter.getItem(0);
                                                        if (notNolineAlert == null || (notNolineAlert != null && !notNolineAlert.isShowing()))
                                                            showError("Message", "device not online");
                                                    }
                                                } else {
                                                    // Coming back online needs an exact id match and a
                                                    // bean currently marked offline.
                                                    if (device_bind.getDevice_id().equals(thermostatBean.getDevice_id()) && !thermostatBean.isOnline()) {
                                                        thermostatBean.setOnline(true);
                                                        if (notNolineAlert != null && notNolineAlert.isShowing())
                                                            notNolineAlert.dismiss();
                                                        showToast("The device is online");
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                                break;
                                case "2": {
                                    ThermostatBean device_bind = bundle.getParcelable("device");
                                    if (device_bind != null) {
                                        if (device_bind.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                            thermostatBean.setWork_mode(device_bind.getWork_mode());
                                            // The frame has no device type, and the temperature
                                            // getter clamps to the range of the bean's type.
                                            device_bind.setDevice_type(thermostatBean.getDevice_type());
                                            thermostatBean.setCurrent_temprature(device_bind.getCurrent_temprature());
                                            thermostatBean.setBoost_start(device_bind.getBoost_start());
                                            // In work mode "0" the pushed current temperature also
                                            // becomes the auto temperature.
                                            if ("0".equals(device_bind.getWork_mode())) {
                                                thermostatBean.setAutoTemp(device_bind.getCurrent_temprature());
                                            }
                                            thermostatBean.setBoost_duration(device_bind.getBoost_duration());
                                            Fragment f = mAdapter.getItem(0);
                                            if (f != null && f instanceof HotRFScheduleFragment) {
                                                HotRFScheduleFragment hotFragment = ((HotRFScheduleFragment) f);
                                                hotFragment.setThermostatBean(thermostatBean);
                                                if (hotFragment.current_pro_mode != Integer.parseInt(device_bind.getProgram_mode())) {
                                                    hotFragment.current_pro_mode = Integer.parseInt(device_bind.getProgram_mode());
                                                    hotFragment.resetFragments(Integer.parseInt(device_bind.getProgram_mode()));
                                                }
                                                // Unlike case "8", this case and case "3" also call
                                                // resetCurrrentFragments after refreshMode.
                                                hotFragment.refreshMode();
                                                hotFragment.resetCurrrentFragments();
                                            }
                                        }
                                    }
                                }
                                break;
                                case "3": {
                                    ThermostatBean device_bind = bundle.getParcelable("device");
                                    // A frame without a device parcel ends the whole receive call
                                    // instead of breaking out of the switch.
                                    if (device_bind == null)
                                        return;
                                    if (device_bind.getDevice_id().equals(thermostatBean.getDevice_id())) {
                                        // Only the programme mode and event count are taken from
                                        // this frame; the fragment's pages are rebuilt when the
                                        // mode changes, and then redrawn.
                                        thermostatBean.setProgram_mode(device_bind.getProgram_mode());
                                        thermostatBean.setEvent_count(device_bind.getEvent_count());
                                        Fragment f = mAdapter.getItem(0);
                                        if (f != null && f instanceof HotRFScheduleFragment) {
                                            HotRFScheduleFragment hotFragment = ((HotRFScheduleFragment) f);
                                            hotFragment.setThermostatBean(thermostatBean);
                                            if (hotFragment.current_pro_mode != Integer.parseInt(device_bind.getProgram_mode())) {
                                                hotFragment.current_pro_mode = Integer.parseInt(device_bind.getProgram_mode());
                                                hotFragment.resetFragments(Integer.parseInt(device_bind.getProgram_mode()));
                                            }
                                            hotFragment.refreshMode();
                                            hotFragment.resetCurrrentFragments();
                                        }
                                    }
                                }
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

}
