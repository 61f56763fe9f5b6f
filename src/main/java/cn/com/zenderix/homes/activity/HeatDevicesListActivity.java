/*
 * Shows the user's heating or hot-water devices in a RecyclerView, loaded page by page from the
 * server, and opens a model-specific control screen when a device is tapped. Every server call
 * goes through NetworkHelp with an integer request type (301, 302, 303, 304, 305, 502 or
 * 86110606), and onSuccessful, onNotData and onError switch on that type to decide how list and
 * previous are rebuilt. list is the data handed to the adapter with setList. previous holds the
 * devices of the pages before the last appended one. pageNum, totalPage and tatalSize decide which
 * page the next scroll-to-end request asks for. Push broadcasts and a Handler schedule refreshes
 * of the visible rows or of single devices, and a per-item more menu leads to settings or
 * unbinding through two AlertViews.
 */
package cn.com.zenderix.homes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.zenderix.homes.activity.heat.Heat23FragmentActivity;
import cn.com.zenderix.homes.activity.heat.HeatFragmentActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6FragmentActivity;
import cn.com.zenderix.homes.activity.heat20.HeatRtp6HotFragmentActivity;
import cn.com.zenderix.homes.activity.hot_water.HeatRFFragmentActivity;
import cn.com.zenderix.homes.activity.hot_water.HotWaterFragmentActivity;
import cn.com.zenderix.homes.adapter.RecycleViewDivider;
import cn.com.zenderix.homes.adapter.HomeDeviceAdapter;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.AppInfoBean;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.ScheduleDayBean;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.listener.OnItemActionListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.PushService;
import cn.com.zenderix.homes.utils.DensityUtil;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.utils.PreferencesUtil;
import cn.com.zenderix.homes.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own network listener, AlertView click and dismiss listener and adapter item-action
 * listener, so every callback arrives in this one object and works on the same fields.
 */
public class HeatDevicesListActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnDismissListener, OnItemActionListener {
    /**
     * End of the visible window in device indexes. refreshListViewPosion and the 305 handler set
     * it, and requests use lastItemPosition - firstItemPosition as the span.
     */
    int lastItemPosition = 0;
    private AlertView moreAlert;
    private AlertView deleteAlert;
    private int clickMorePosition = 0;
    private HomeDeviceAdapter deviceAdpter;
    SwipeRefreshLayout swipeToLoadLayout;
    RecyclerView listView;
    /**
     * Devices from every page before the most recently appended one. A successful 301 copies list
     * here before appending, and 303 and 304 rebuild list as previous followed by the fetched
     * page.
     */
    List<ThermostatBean> previous = new ArrayList<>(10);
    /**
     * The list the adapter shows; every change is pushed with deviceAdpter.setList(list).
     */
    List<ThermostatBean> list = new ArrayList<>(10);
    RelativeLayout HeatAddDeviceRl;
    RelativeLayout activityHeatingControl;
    /**
     * Result code the settings screen returns. onActivityResult acts only on this code, whatever
     * request code started the screen.
     */
    public static final int DEVICE_SETTING_RESULTCODE = 33;
    /**
     * Last page merged into list. It starts at 1, onRefreshmy resets it, and only a successful 301
     * raises it.
     */
    private int pageNum = 1;
    private int pageSize = 12;
    /**
     * Pages the server reports, the device count divided by pageSize and rounded up; 0 until a
     * 301, 302 or 304 response succeeds.
     */
    private int totalPage = 0;
    /**
     * Device count from the last 301, 302 or 304 response, compared with pageSize * pageNum in
     * onLoadMore.
     */
    private int tatalSize = 0;
    String device_type;
    private int mType;
    private int mPageNum;
    private LinearLayoutManager mLinearLayoutManager;

    public static final String GOOGLE_REFRESH_TYPE = "google_refresh_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // networkHelp is created only here, and onResume and the refresh paths call it, so it has
        // to exist before the first onResume.
        networkHelp = new NetworkHelp();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_heat_device_listl;
    }

    /**
     * Converts dp to px with the current display density; at density 2.0, 300 dp gives 600 px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    protected void initData() {
        // The receiver instance is stored in a field this class does not declare; its onReceive
        // below runs only while isRuning is true.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        // Adapter type 2 is used for the hot-water list ("03") and type 1 for everything else,
        // including a null device_type.
        int deviceAdapterType = 1;
        if (device_type != null && "03".equals(device_type)) {
            deviceAdapterType = 2;
        }
        // Two rows of 150 dp (a 100 dp temperature button and the name each); a height of 0 would
        // collapse every row, as the adapter sets each row's height from it when binding.
        deviceAdpter = new HomeDeviceAdapter(getApplicationContext(), null, deviceAdapterType, dp2px(300), dp2px(100));
        listView.setAdapter(deviceAdpter);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mLinearLayoutManager);
        listView.setAdapter(deviceAdpter);
        // A 0.6 dp divider is converted to px and drawn in the account-line colour between rows.
        int top = DensityUtil.dip2px(HeatDevicesListActivity.this, 0.6f);
        listView.addItemDecoration(new RecycleViewDivider(this, 0, top, getResources().getColor(R.color.ios_new_account_line), 1));

        // The adapter starts in more-status 2, the same value every network callback restores.
        deviceAdpter.changeMoreStatus(2);

        // Adapter clicks are forwarded to onItemClickList, which uses only the position to pick a
        // device.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int touchSlop = ViewConfiguration.get(HeatDevicesListActivity.this).getScaledTouchSlop();
                onItemClickList(parent, view, position, id);
            }
        };
        deviceAdpter.setOnItemClickListener(onItemClickListener);

        deviceAdpter.setOnItemActionListener(this);
        // Pull-to-refresh reloads from page 1 through onRefreshmy, replacing the whole list.
        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();
            }
        });
        initLoadMoreListener();
        // On ACTION_UP, any swipe menu that SwipeMenuLayout has cached as open is closed smoothly.
        // Returning false lets the RecyclerView still scroll and deliver clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                    if (null != viewCache) {
                        viewCache.smoothClose();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Loads the next page when scrolling stops with the last adapter item visible.
     */
    private void initLoadMoreListener() {
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the check in onScrollStateChanged sees the last position
            // laid out.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored for the Handler, which postpones visible-range refreshes while the list
                // is moving.
                listViewScrollState = newState;

                // With 7 adapter items and lastVisibleItem 6, 6 + 1 == 7, so the status is set to
                // 1 and onLoadMore runs. Any earlier position does nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == deviceAdpter.getItemCount()) {
                    deviceAdpter.changeMoreStatus(1);
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Chooses a control screen for the device at a device index. Each screen receives the bean as
     * the "ThermostatBean" parcelable and is started with request code 100.
     */
    public void onItemClickList(AdapterView<?> parent, View view, int position, long id) {
        // Positions are device indexes (the adapter shows two devices a row). Only 0 through
        // getNum() - 1 reach getItem.
        if (position < 0 || position > deviceAdpter.getNum() - 1) return;
        ThermostatBean mDeviceBean = deviceAdpter.getItem(position);
        // Offline devices only get a toast; no screen is opened.
        if (!mDeviceBean.isOnline()) {
            showToast(R.string.device_not_online);
            return;
        }
        // In the hot-water list, a device that reports it is off gets a toast instead of a screen.
        if (("03".equals(device_type) || "04".equals(device_type)) && !mDeviceBean.isON()) {
            showToast(R.string.device_shutdown);
            return;
        }

        // The tests run in this order and the first match wins, so a bean matching several
        // DeviceType checks goes to the earliest screen. Anything unmatched falls through to
        // HotWaterFragmentActivity.
        if (DeviceType.isDevice20(mDeviceBean)) {
            Intent intent = new Intent(HeatDevicesListActivity.this, HeatRtp6FragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("ThermostatBean", mDeviceBean);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        } else if (DeviceType.isDevice28(mDeviceBean)||DeviceType.isDevice31(mDeviceBean)) {
            Intent intent = new Intent(HeatDevicesListActivity.this, HeatRtp6HotFragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("ThermostatBean", mDeviceBean);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        } else if ("23".equals(mDeviceBean.getDevice_type())
                || "24".equals(mDeviceBean.getDevice_type())) {
            Intent intent = new Intent(HeatDevicesListActivity.this, Heat23FragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("ThermostatBean", mDeviceBean);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        } else if ("03".equals(mDeviceBean.getDevice_type())) {
            Intent intent = new Intent(HeatDevicesListActivity.this, HeatRFFragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("ThermostatBean", mDeviceBean);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        } else if (DeviceType.isDevice02(mDeviceBean)) {
            Intent intent = new Intent(HeatDevicesListActivity.this, HeatFragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("ThermostatBean", mDeviceBean);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(HeatDevicesListActivity.this, HotWaterFragmentActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("ThermostatBean", mDeviceBean);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // position is the index of the tapped button. In moreAlert, 0 is settings and 1 is delete.
        // In deleteAlert, 0 is the single confirm button, so both alerts share case 0 and are told
        // apart by identity.
        switch (position) {
            case 0:
                if (o == moreAlert)
                //点击了设置
                {
                    // Settings opens with request code 101 for the device stored by OnItemMore.
                    // Its reply is handled in onActivityResult through DEVICE_SETTING_RESULTCODE.
                    Intent intent = new Intent(HeatDevicesListActivity.this, DeviceSettingActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("ThermostatBean", thermostatBean);
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, 101);
                } else if (o == deleteAlert)
                //确认删除
                {
                    requestUnbindingDevice();
                }
                break;
            case 1:
                //点击了删除
                moreAlert.dismissImmediately();
                showDeleteDeviceAlert();
                break;
        }
    }

    /**
     * Builds an action sheet with no title or message, cancel as the cancel button, and settings
     * and delete as destructive buttons at indexes 0 and 1. onItemClick relies on that order.
     */
    public void showMoreAlert() {
        String title = null;
        String msg = null;
        String delete = getString(R.string.heanting_control_delete);
        String concel = getString(R.string.heanting_control_cancel);
        String setting = getString(R.string.heanting_control_settings);
        String[] others = new String[]{};
        String[] destructive = new String[]{setting, delete};
        moreAlert = new AlertView(title, msg, concel, others, destructive, HeatDevicesListActivity.this,
                AlertView.Style.ActionSheet, this);
        moreAlert.show();
    }

    /**
     * The message is built from the selected device's name; its only action button is confirm, at
     * position 0.
     */
    public void showDeleteDeviceAlert() {
        String title = null;
        String msg = "Sure to delete " + thermostatBean.getDevice_name() + " ?";
        String concel = getString(R.string.zj_cancel);
        String others = getString(R.string.zj_confirm);
        deleteAlert = new AlertView(title, msg, concel, null, new String[]{others}, HeatDevicesListActivity.this,
                AlertView.Style.Alert, this);
        deleteAlert.show();
    }

    /**
     * Device chosen through the more menu. Settings, the delete dialog, requestUnbindingDevice and
     * the 502 callbacks all read it.
     */
    ThermostatBean thermostatBean;
    NetworkHelp networkHelp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only resultCode 33 is handled. Its bean's preset temperature and on/off display flag are
        // copied into the matching entry of list by device id, and the adapter is refreshed. A
        // null intent, bundle or bean changes nothing.
        switch (resultCode) {
            case DEVICE_SETTING_RESULTCODE: // 设置页面返回 需要在此获取返回的设备值
                if (null != intent) {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        ThermostatBean mDeviceBean = bundle.getParcelable("ThermostatBean");
                        if (mDeviceBean == null) return;

                        // The first entry with the same device id is updated and the loop stops;
                        // ids not in list are ignored.
                        for (int i = 0; i < list.size(); i++) {
                            ThermostatBean bean = list.get(i);
                            if (mDeviceBean.getDevice_id().equals(bean.getDevice_id())) {
                                bean.setPresetsTemp(mDeviceBean.getPresetsTemp());
                                bean.setDisOnOff(mDeviceBean.getDisOnOff());
                                if (deviceAdpter != null) {
                                    deviceAdpter.setList(list);
                                }
                                break;
                            }
                        }
                    }
                }
                break;

        }

    }

    /**
     * The request type is Integer.parseInt(type), so "11" is sent as type 11; a non-numeric type
     * throws before any request is made.
     */
    public void checkUpdate(String type) {
        Map<String, String> parma = new HashMap<>();
        parma.put("project_name", "esi_centro");
        parma.put("type", type);
        parma.put("user_id", user_id);
        parma.put("token", token);
        String url = "https://api.example/centro/checkUpdate";
        networkHelp.requestNet(url, parma, this, AppInfoBean.class, Integer.parseInt(type), false, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PushService is started on every resume, as a foreground service from API 26 and as a
        // plain service below that.
        Intent intent = new Intent(this, PushService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // An empty list gets a full reload 500 ms later, with the refresh spinner turned on first.
        // Otherwise only the visible devices are requested again as type 305.
        if (list.size() == 0) {
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                    onRefreshmy();
                }
            }, 500);
        } else {
            refreshListViewPosion();
            requestScreenData(305, firstItemPosition, lastItemPosition - firstItemPosition, false);
        }

    }

    int firstItemPosition = 0;

    /**
     * Recomputes firstItemPosition and lastItemPosition from the layout manager; the 305 requests
     * that follow use them as their window.
     */
    public void refreshListViewPosion() {
        try {
            // Row positions are doubled into device indexes, as a row holds two devices; with
            // nothing laid out both are -2. Any exception keeps the values from the last call.
            lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition() * 2;
            firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition() * 2;
            LogUtil.i("pushdebug", "" + lastItemPosition + "   " + firstItemPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    /**
     * The add-device row opens device-type selection, passing this list's device_type and setting
     * MyApplication.into_search_page to 1.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.heat_add_device_rl) {
            MyApplication.into_search_page=1;
            Bundle bundle = new Bundle();
            bundle.putString("in_SearchDeviceActivity", device_type);
            Utils.openActivity(this, ChoiceDeviceTypeActivity.class, bundle);
        }
    }

    /**
     * Asks for the first 15 online devices with device_type "0" under request type 86110606; the
     * response is used only to store preferences for type "11" devices.
     */
    public void getGateway() {
        Map<String, String> parma = new HashMap<String, String>();
        parma.put("token", token);
        parma.put("user_id", user_id);
        parma.put("pageNum", "1");
        parma.put("pageSize", "15");
        parma.put("online", "1");
        parma.put("device_type", "0");
        String url = "https://api.example/centro/getDeviceListNew";
        networkHelp.requestNet(url, parma, HeatDevicesListActivity.this, DeviceBeans.class, 86110606, false, "");
    }

    /**
     * Requests online devices starting at startIndex, with pageSize sent as totalSize; the
     * response type decides how the result is merged.
     */
    public void requestScreenData(int action, int startIndex, int totalSize, boolean isShowProgressDialog) {
        Map<String, String> parma = new HashMap<String, String>();
        parma.put("token", token);
        parma.put("user_id", user_id);
        parma.put("startIndex", startIndex + "");
        parma.put("totalSize", pageSize + "");
        parma.put("online", "1");
        // Maps the list type to the server's filter: "02" sends "1", anything else sends "2".
        // setTitleText sets device_type before this runs, so it is "02" or "03".
        if (device_type.equals("02")) {
            parma.put("device_type", "1");
        } else {
            parma.put("device_type", "2");
        }
        String url = "https://api.example/centro/getSpecifyDeviceListNew";
        networkHelp.requestNet(url, parma, HeatDevicesListActivity.this, DeviceBeans.class, action, isShowProgressDialog, "");
    }

    /**
     * Requests one page of online devices for this list type; action says how onSuccessful merges
     * it (302 replace, 301 append, 304 re-read the last page, 303 replace the tail).
     */
    public void requestAllDeviceData(int action, int pageNum) {
        Map<String, String> parma = new HashMap<String, String>();
        parma.put("token", token);
        parma.put("user_id", user_id);
        parma.put("pageNum", pageNum + "");
        parma.put("pageSize", pageSize + "");
        parma.put("online", "1");
        if (device_type.equals("02")) {
            parma.put("device_type", "1");
        } else {
            parma.put("device_type", "2");
        }
        LogUtil.i("pagedebug", "----pageNum:" + pageNum);
        String url = "https://api.example/centro/getDeviceListNew";

        networkHelp.requestNet(url, parma, HeatDevicesListActivity.this, DeviceBeans.class, action, false, "");
    }

    /**
     * Demo accounts only get a toast. Otherwise a loading view is shown and the request is sent
     * with isShowProgressDialog true, so every callback for 502 dismisses it.
     */
    public void requestUnbindingDevice() {
        if (MyApplication.isDemo) {
            showToast("Demo account cannot be deleted.");
            return;
        }
        showAVLoading();
        Map<String, String> parma = new HashMap<String, String>();
        parma.put("token", token);
        parma.put("user_id", user_id);
        parma.put("device_id", thermostatBean.getDevice_id());
        String url = "https://api.example/centro/unbindingDevice";
        networkHelp.requestNet(url, parma, HeatDevicesListActivity.this, BaseMessage.class, 502, true, "");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the spinner and restores more-status 2, so no loading state is
        // left when the user comes back.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        deviceAdpter.changeMoreStatus(2);
    }


    /**
     * Ignores responses once isRuning is false, then clears the loading status and the progress
     * view before merging by request type.
     */
    @Override
    public void onSuccessful(Object reg, int requestType, boolean isShowProgressDialog, Object obj) {
        if (!isRuning) return;
        deviceAdpter.changeMoreStatus(2);
        if (isShowProgressDialog)
            dismissAVLoading();
        switch (requestType) {
            case 301:
            case 302:
            case 304:

                // Paging responses (301, 302, 304) stop the pull-to-refresh spinner whether or not
                // the server reports success.
                if (swipeToLoadLayout.isRefreshing())
                    swipeToLoadLayout.setRefreshing(false);

                DeviceBeans deviceBeans = (DeviceBeans) reg;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> dev = new ArrayList<ThermostatBean>();

                    List<ThermostatBean> devices = deviceBeans.getDevices();
                    if (devices != null) {
                        // Duplicates are looked for only in the last 16 entries. With 20 devices
                        // in list, position is 4, so indexes 4 to 19 are checked. Type 301
                        // compares against list, 304 against previous, and 302 does not
                        // deduplicate.
                        int position = 0;
                        if (list.size() > 16) {
                            position = list.size() - 16;
                        }
                        for (int i = 0; i < devices.size(); i++) {
                            boolean isContain = false;
                            //region 重复设备去除
                            if (requestType == 301) {
                                for (int j = position; j < list.size(); j++) {
                                    if (list.get(j).getDevice_id().equals(devices.get(i).getDevice_id()))
                                        isContain = true;
                                }
                            } else if (requestType == 304) {
                                for (int j = position; j < previous.size(); j++) {
                                    if (previous.get(j).getDevice_id().equals(devices.get(i).getDevice_id()))
                                        isContain = true;
                                }
                            }
                            //endregion
                            if (!isContain) {
                                dev.add(devices.get(i));
                            }
                        }
                    }
                    // The new page is sorted on its own with ThermostatBean's comparator before
                    // being appended, so ordering holds within each page, not across pages.
                    Collections.sort(dev, new ThermostatBean.ComparatorThermostatBean());

                    // 302 replaces everything and empties previous. 301 first saves list into
                    // previous and then appends. 304 rebuilds list as previous plus the re-read
                    // last page.
                    if (requestType == 302) {
                        previous.clear();
                        list.clear();
                        list.addAll(dev);
                    } else if (requestType == 301) {
                        //上拉加载更多
                        LogUtil.i("pagedebug", "pageNum++:" + pageNum);
                        pageNum++;
                        if (pageNum > 1) {
                            previous.clear();
                            previous.addAll(list);
                        }
                        list.addAll(dev);
                    } else if (requestType == 304) {
                        list.clear();
                        list.addAll(previous);
                        list.addAll(dev);
                    }
                    // Ceiling division. 25 devices with pageSize 12 give 25 / 12 = 2 and a
                    // remainder, so totalPage is 3; 24 devices give exactly 2.
                    int offset = 0;
                    if (deviceBeans.getDevicesCount() % pageSize == 0) {
                        offset = 0;
                    } else {
                        offset = 1;
                    }
                    totalPage = deviceBeans.getDevicesCount() / pageSize + offset;
                    tatalSize = deviceBeans.getDevicesCount();
                    deviceAdpter.setList(list);
                    // If any type-28 device's name starts with "ESRTP6WHW" or "RTP6WHW", the
                    // gateway list is fetched once for this response.
                    for (int i = 0; i < list.size(); i++) {
                        if (DeviceType.isDevice28(list.get(i))) {
                            if (list.get(i).getDevice_name().startsWith("ESRTP6WHW") || list.get(i).getDevice_name().startsWith("RTP6WHW")) {
                                getGateway();
                                break;
                            }
                        }
                    }

                } else {
                    deviceAdpter.setList(list);
                }

                break;
            // Type 303 (push message "7") re-reads the current page and replaces everything after
            // previous with it, unsorted and without deduplication.
            case 303:
                DeviceBeans deviceBeans2 = (DeviceBeans) reg;
                if (deviceBeans2.isStatus()) {
                    List<ThermostatBean> dev = new ArrayList<ThermostatBean>();

                    List<ThermostatBean> devices = deviceBeans2.getDevices();
                    if (devices != null) {
                        for (int i = 0; i < devices.size(); i++) {
                            dev.add(devices.get(i));
                        }
                    }
                    Collections.sort(dev, new ThermostatBean.ComparatorThermostatBean());

                    // If list already equals the sorted page (for example a single page with no
                    // changes), the method returns without touching the adapter.
                    if (list.equals(dev)) {
                        return;
                    }
                    list.clear();
                    list.addAll(previous);
                    list.addAll(dev);
                    deviceAdpter.setList(list);

                } else {
                    deviceAdpter.setList(list);
                }

                break;
            // Type 305 refreshes the visible window. Existing devices get their online state,
            // name, inside temperature, program mode, work mode and th_work from the response,
            // unknown devices are appended, and devices missing from the response are removed only
            // inside the window.
            case 305:
                DeviceBeans deviceBeans1 = (DeviceBeans) reg;
                if (deviceBeans1.isStatus()) {
                    List<ThermostatBean> devices = deviceBeans1.getDevices();
                    if (devices != null) {
                        int startIndex = deviceBeans1.getStartIndex();
                        List<ThermostatBean> newlist = new ArrayList<>();
                        newlist.addAll(list);
                        // The window is re-read here because rows may have moved since the request
                        // was sent.
                        firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition() * 2;
                        lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition() * 2;
                        //获取新的设备
                        for (int i = 0; i < devices.size(); i++) {
                            boolean contain = false;
                            for (int j = 0; j < newlist.size(); j++) {
                                if (newlist.get(j).getDevice_id().equals(devices.get(i).getDevice_id())) {
                                    contain = true;
                                    newlist.get(j).setOnline(devices.get(i).isOnline());
                                    newlist.get(j).setDevice_name(devices.get(i).getDevice_name());
                                    newlist.get(j).setInside_temparature(devices.get(i).getInside_temparature());
                                    newlist.get(j).setProgram_mode(devices.get(i).getProgram_mode());
                                    newlist.get(j).setWork_mode(devices.get(i).getWork_mode());
                                    newlist.get(j).setTh_work(devices.get(i).getTh_work());
                                    break;
                                }
                            }
                            if (!contain) newlist.add(devices.get(i));
                        }
                        // Second pass over the window. With list A,B,C,D,E, window 0 to 4 and a
                        // response of A,B,D: C at index 2 is removed, i steps back so D is checked
                        // at index 2, lastItemPosition drops to 3, and the loop stops at i 3. E,
                        // outside the window, stays.
                        if (newlist.size() > firstItemPosition) {
                            for (int i = firstItemPosition; i < newlist.size(); i++) {
                                if (i >= lastItemPosition) break;
                                //能否在新的设备列表中找到当前设备
                                boolean contain = false;
                                for (int j = 0; j < devices.size(); j++) {
                                    if (newlist.get(i).getDevice_id().equals(devices.get(j).getDevice_id())) {
                                        contain = true;
                                        newlist.get(i).setOnline(devices.get(j).isOnline());
                                        newlist.get(i).setDevice_name(devices.get(j).getDevice_name());
                                        newlist.get(i).setInside_temparature(devices.get(j).getInside_temparature());
                                        newlist.get(i).setProgram_mode(devices.get(j).getProgram_mode());
                                        newlist.get(i).setWork_mode(devices.get(j).getWork_mode());
                                        newlist.get(i).setTh_work(devices.get(j).getTh_work());
                                        break;
                                    }
                                }
                                //删除可见范围内不存在的设备
                                if (!contain) {
                                    // i is decremented so the element shifted into this slot is
                                    // checked next. lastItemPosition is decremented so the window
                                    // end follows the shortened list.
                                    newlist.remove(i--);
                                    lastItemPosition--;
                                }
                            }
                        }
                        // The merged list is sorted as a whole and copied into list, so the
                        // adapter keeps the same list object.
                        Collections.sort(newlist, new ThermostatBean.ComparatorThermostatBean());
                        list.clear();
                        list.addAll(newlist);
                        deviceAdpter.setList(list);
                    }
                }
                break;

            case 502:
                BaseMessage baseMessage = (BaseMessage) reg;
                if (baseMessage.isStatus()) {
                    String message = getString(R.string.unbind_successful);
                    // The toast text depends on whether the device id from index 10 on is "00":
                    // that case uses unbind_successful, others use unbind_successful_device, both
                    // formatted with the bracketed device name.
                    if (thermostatBean.getDevice_id().substring(10).equals("00")) {
                        message = String.format(message, "[" + thermostatBean.getDevice_name() + "] ");
                    } else {
                        message = String.format(getString(R.string.unbind_successful_device), "[" + thermostatBean.getDevice_name() + "] ");
                    }
                    showToast(message);
                    if (list != null) {
                        // The first device with the unbound id is removed from a copy, and the
                        // copy is written back into list so the adapter keeps the same object.
                        List<ThermostatBean> devices = new ArrayList<>(list);
                        for (int i = 0; i < devices.size(); i++) {
                            if (devices.get(i).getDevice_id().equals(thermostatBean.getDevice_id())) {
                                devices.remove(i);
                                break;
                            }
                        }
                        list.clear();
                        list.addAll(devices);
                        deviceAdpter.setList(list);
                    }
                } else {
                    showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                }
                break;
            case 86110606:
                DeviceBeans beans = (DeviceBeans) reg;
                if (beans.isStatus()) {
                    List<ThermostatBean> devices = beans.getDevices();
                    if (devices != null) {
                        for (int i = 0; i < devices.size(); i++) {
                            if (devices.get(i).getDevice_type().equals("11")) {
                                // For each type "11" device, the first 10 characters of its id
                                // plus "RTP4Touch" are stored as a preference key with the value
                                // "RTP4 Touch".
                                String mac = devices.get(i).getDevice_id().substring(0, 10);
                                PreferencesUtil.setPreferences(MyApplication.getInstance(), mac + "RTP4Touch", "RTP4 Touch");
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotData(int requestType, boolean isShowProgressDialog, Object obj) {
        if (isShowProgressDialog)
            dismissAVLoading();
        deviceAdpter.changeMoreStatus(2);
        switch (requestType) {
            case 301:
            case 302:
            case 304:
                if (swipeToLoadLayout.isRefreshing())
                    swipeToLoadLayout.setRefreshing(false);
                deviceAdpter.setList(requestType == 302 ? null : list);
                break;
            case 303:
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    deviceAdpter.setList(list);
                } else {
                    return;
                }
                break;
            case 502:
                showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorCode, String retDetail, int requestType, boolean isShowProgressDialog, Object obj) {
        if (!isRuning) return;
        deviceAdpter.changeMoreStatus(2);
        if (isShowProgressDialog)
            dismissAVLoading();
        switch (requestType) {
            case 301:
            case 302:
            case 304:
                if (swipeToLoadLayout.isRefreshing())
                    swipeToLoadLayout.setRefreshing(false);
                // The list is cleared only while pageNum is still 1; a failed later page keeps
                // what was already loaded and only shows the error toast.
                if (pageNum == 1) {
                    previous.clear();
                    list.clear();
                    deviceAdpter.setList(list);
                }
                showToast(retDetail(errorCode));
                break;
            case 303:

                // A failed 303 clears a non-empty list; an empty one is left alone and the method
                // returns.
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    deviceAdpter.setList(list);
                } else {
                    return;
                }
                break;
            case 502:
                showToast(String.format(getString(R.string.unbind_fail), "[" + thermostatBean.getDevice_name() + "] "));
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleText() {
        device_type = getIntent().getStringExtra("device_type");
        if ("02".equals(device_type)) {
            zjTitle.setText(R.string.heanting_control);
        } else {
            device_type = "03";
            zjTitle.setText(R.string.hot_water_control);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (moreAlert != null && moreAlert.isShowing()) {
            moreAlert.dismissImmediately();
        }
        if (deleteAlert != null && deleteAlert.isShowing()) {
            deleteAlert.dismissImmediately();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (moreAlert != null && moreAlert.isShowing()) {
                moreAlert.dismiss();
            } else if (deleteAlert != null && deleteAlert.isShowing()) {
                deleteAlert.dismiss();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Handles push broadcasts with the "cn.com.zenderix.home.tcp.updata" action, reading the
     * "pushKey" bundle's message_type. Any exception thrown while handling is caught and printed.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!isRuning) return;
                if ("cn.com.zenderix.home.tcp.updata".equals(intent.getAction())) {
                    Bundle pushKey = intent.getBundleExtra("pushKey");
                    if (pushKey != null) {
                        String message_type = pushKey.getString("message_type");
                        if (message_type != null) {
                            switch (message_type) {
                                case "7":
                                    // Type "7" reloads the current page as 303 before also
                                    // scheduling the visible-range refresh below.
                                    requestAllDeviceData(303, pageNum);
                                    // fall through: also refresh the visible devices
                                case "6":
                                case "M":
                                case "H":
                                case "1":
                                    // Removing any pending message before sending collapses a
                                    // burst of pushes into one 305 request 1500 ms after the last
                                    // one.
                                    handler.removeMessages(WHAT_GET_ALL_DEVICES_DATA_SPECIFY);
                                    handler.sendEmptyMessageDelayed(WHAT_GET_ALL_DEVICES_DATA_SPECIFY, 1500);
                                    break;

                                case "9":
                                case "4":
                                case "A":
                                case "a":
                                    ScheduleDayBean scheduleDayBean = (ScheduleDayBean) pushKey.getSerializable("ScheduleDayBean");
                                    break;

                                // "E" refreshes the visible window right away, with a span one
                                // larger than the other 305 calls use.
                                case "E":
                                    refreshListViewPosion();
                                    requestScreenData(305, firstItemPosition, lastItemPosition - firstItemPosition + 1, false);
                                    break;

                                case "2":
                                    // "2" copies work mode, current temperature, boost start and
                                    // duration and the on/off display flag into the matching
                                    // device. Work mode "0" also sets autoTemp to the current
                                    // temperature. An id not in list changes nothing.
                                    ThermostatBean device = pushKey.getParcelable("device");
                                    if (device != null) {
                                        int i = 0;
                                        for (; i < list.size(); i++) {
                                            if (list.get(i).getDevice_id().equals(device.getDevice_id())) {
                                                list.get(i).setWork_mode(device.getWork_mode());
                                                list.get(i).setCurrent_temprature(device.getCurrent_temprature());
                                                list.get(i).setBoost_start(device.getBoost_start());
                                                if ("0".equals(device.getWork_mode())) {
                                                    list.get(i).setAutoTemp(device.getCurrent_temprature());
                                                }
                                                list.get(i).setBoost_duration(device.getBoost_duration());
                                                list.get(i).setDisOnOff(device.getDisOnOff());
                                                break;
                                            }
                                        }
                                        if (i >= list.size()) {
                                            return;
                                        }

                                        // After an update the list is re-sorted at once, and the
                                        // adapter refresh is delayed by REFRESH_LIST_VIEW_DELAYED,
                                        // replacing any refresh still pending.
                                        Collections.sort(list, new ThermostatBean.ComparatorThermostatBean());
                                        if (deviceAdpter != null) {
                                            handler.removeMessages(WHAT_REFRESH_LIST_VIEW);
                                            handler.sendEmptyMessageDelayed(WHAT_REFRESH_LIST_VIEW, REFRESH_LIST_VIEW_DELAYED);
                                        }

                                    }
                                    break;

                                //region 下载进度
                                case "O":

                                    String deviceId = pushKey.getString("deviceId");
                                    String tcpMessageId = pushKey.getString("tcp_message_id");
                                    String command = pushKey.getString("command");
                                    if (null != tcpMessageId && "81".equals(command)) {
                                        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                                        boolean flag = false;
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getDevice_id().substring(0, 10).equals(deviceId.substring(0, 10))) {
                                                // The first two hex digits give the integer part and
                                                // the rest the fraction. "0A05" gives 10 and 5,
                                                // shown as "10.05%", and a first part of 100 or more
                                                // shows "100%".
                                                int before = Integer.parseInt(tcpMessageId.substring(0, 2), 16);
                                                int after = Integer.parseInt(tcpMessageId.substring(2), 16);
                                                String downloadRatio;
                                                if (before < 100) {
                                                    downloadRatio = String.format("%02d.%02d%%", before, after);
                                                } else {
                                                    downloadRatio = "100%";
                                                }
                                                list.get(i).setDownloadRatio(downloadRatio);
                                                flag = true;
                                                break;
                                            }
                                        }
                                        // The adapter is refreshed only when a device matched and
                                        // no swipe menu is cached as open; otherwise the ratio
                                        // stays in the bean until the next setList.
                                        if (null == viewCache && flag) {
                                            deviceAdpter.setList(list);
                                        }
                                    }
                                    break;
                                //endregion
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
     * Resets paging and asks for page 1 as type 302, which replaces list and empties previous when
     * it succeeds.
     */
    public void onRefreshmy() {
        pageNum = 1;
        totalPage = 0;
        tatalSize = 0;
        requestAllDeviceData(302, pageNum);
    }

    public void onLoadMore() {
        // Clamping keeps a stale pageNum from asking past the last known page. When totalPage is 0
        // nothing is known yet and pageNum stays, as pages start at 1.
        if (totalPage > 0 && pageNum > totalPage) pageNum = totalPage;
        int pageNumbefore = pageNum;
        LogUtil.i("pagedebug", "pageNum:" + pageNum);
        // Before any page count is known, the current page is requested again as a full 302
        // reload. With totalPage 3 and pageNum 1, page 2 is requested as 301.
        if (totalPage == 0) {
            requestAllDeviceData(302, pageNumbefore);
        } else {
            if (pageNum < totalPage) {
                pageNumbefore = pageNum + 1;
                requestAllDeviceData(301, pageNumbefore);
            } else if (pageNum == totalPage) {
                // On the last page, a full page means more may exist. With pageSize 12, pageNum 3
                // and tatalSize 36, page 4 is requested as 301. With tatalSize 30, page 3 is
                // re-read as 304.
                if (pageSize * pageNum == tatalSize) {
                    pageNumbefore = pageNum + 1;
                    requestAllDeviceData(301, pageNumbefore);
                } else {
                    requestAllDeviceData(304, pageNumbefore);
                }
            }
        }
    }

    /**
     * position is stored before the bounds check. A valid index selects the device for the menu,
     * and an index outside 0 to getNum() - 1 does nothing.
     */
    @Override
    public void OnItemMore(int position) {//点击了more菜单
        clickMorePosition = position;
        if (position < 0 || position > deviceAdpter.getNum() - 1) return;
        thermostatBean = deviceAdpter.getItem(position);
        if (thermostatBean != null) {
            showMoreAlert();
        }
    }

    /**
     * Adapter item clicks go through the same path as the AdapterView listener, with no parent or
     * view.
     */
    @Override
    public void OnItemClick(int position) {//点击了item条目
        onItemClickList(null, null, position, position);
    }


    public void checkShowDevice() {
    }

    @Override
    public void onDismiss(Object o) {

    }

    public static final String RTP5 = "1";

    private final int WHAT_GET_ALL_DEVICES_DATA_SPECIFY = 1111;//获取指定设备
    private final int WHAT_GET_ALL_DEVICES_DATA_gateway = 86110606;//获取网关设备
    private final int WHAT_REFRESH_LIST_VIEW = 1112;//更新设备信息
    private final int REFRESH_LIST_VIEW_DELAYED = 1000;//更新设备信息间隔时间
    /**
     * Runs work on the main thread and does nothing once isRuning is false. WHAT_REFRESH_LIST_VIEW
     * pushes list to the adapter, and WHAT_GET_ALL_DEVICES_DATA_SPECIFY requests the visible
     * window as 305.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isRuning) return;
            switch (msg.what) {
                // 0 shows the delete dialog for the current thermostatBean, and 11 and 61 call
                // checkUpdate with that type.
                case 0:
                    showDeleteDeviceAlert();
                    break;
                case 1:
                    break;
                case 11:
                    checkUpdate("11");
                    break;
                case 61:
                    checkUpdate("61");
                    break;
                case WHAT_REFRESH_LIST_VIEW:
                    if (deviceAdpter != null) {
                        deviceAdpter.setList(list);
                    }
                    break;
                case WHAT_GET_ALL_DEVICES_DATA_SPECIFY:
                    // A visible-range refresh is sent only while listViewScrollState is idle;
                    // while the list scrolls it is tried again later.
                    if (listViewScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshListViewPosion();
                        requestScreenData(305, firstItemPosition, lastItemPosition - firstItemPosition, false);
                    } else {
                        handler.sendEmptyMessageDelayed(WHAT_GET_ALL_DEVICES_DATA_SPECIFY, 1500);
                    }
                    break;
            }
        }
    };

    /**
     * Last RecyclerView scroll state, set by the scroll listener and read by the Handler; it
     * starts idle, so a push before any scroll is not postponed.
     */
    private int listViewScrollState = RecyclerView.SCROLL_STATE_IDLE;

    HashMap<String, AppInfoBean> hashMap = new HashMap<>();


}
