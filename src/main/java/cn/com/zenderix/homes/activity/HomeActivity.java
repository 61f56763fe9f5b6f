/*
 * Shows the home screen: a swipe-to-refresh list of control entries whose taps open a device list
 * or hand off to another installed app, plus the account name and avatar. Each resume stops the
 * push service, asks the server for the device-type catalog and shows a refresh spinner that a
 * delayed handler message later clears. The catalog result arrives in onSuccessful, which copies
 * it into the shared DeviceType map. The view fields are assigned by HomeActivity_ViewBinding,
 * which also sends clicks to onClick.
 */
package cn.com.zenderix.homes.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.zenderix.homes.activity.app_setting.SettingActivity;
import cn.com.zenderix.homes.adapter.HomeAdapter;
import cn.com.zenderix.homes.adapter.RecycleViewDivider;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.base.DeviceTypeList;
import cn.com.zenderix.homes.bean.DeviceType;
import cn.com.zenderix.homes.bean.GovSite;
import cn.com.zenderix.homes.crop.MyCropperManager;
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
import com.jeanboy.cropview.cropper.CropperHandler;
import com.jeanboy.cropview.cropper.CropperParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import permissions.dispatcher.PermissionRequest;

public class HomeActivity extends BaseToolBarActivity
        implements OnItemActionListener, NetworkReturnDataListener, OnItemClickListener, OnDismissListener, CropperHandler {
    public static final String GOOGLE_REFRESH_TYPE = "google_refresh_type";
    /**
     * Message codes for handler: WHAT_REFRESH_LIST stops the refresh spinner, while
     * WHAT_REFRESH_LOCATION is accepted but causes no action.
     */
    private static final int WHAT_REFRESH_LOCATION = 22;
    private static final int WHAT_REFRESH_LIST = 1;
    public static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * These view fields are assigned by HomeActivity_ViewBinding from the activity_home layout,
     * not by this class.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView imageView;
    ImageView portraitIv;
    TextView accountTv;
    @Override
    protected void setTitleText() {

    }


    private HomeAdapter homeAdapter;
    private GovSite govSite;
    private EditText smartPasswordEt;
    private EditText smartUsreNameEt;
    private String latitude;
    private String longitude;
    private boolean getWeaterSussece = false;
    private int mType;
    private int mPageNum;

    NetworkHelp networkHelp;
    /**
     * Because the field is static, one client is shared by every HomeActivity instance.
     */
    private static OkHttpClient client = new OkHttpClient();

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void clickNavigation(View v) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onResume, which always follows onCreate, sends the device-type
        // request through it.
        networkHelp = new NetworkHelp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the push service while the home screen is in the foreground.
        Intent intent = new Intent(this, PushService.class);
        intent.putExtra("pushClose", true);
        stopService(intent);
        HashMap<String, String> headers = new HashMap<>();
        // Uses request code 0 and an empty header map; the parsed DeviceTypeList is delivered to
        // onSuccessful, and failures go to onError or onNotData.
        networkHelp.requestNetGet("https://service.example/centro/getDeviceTypeList", headers, this, DeviceTypeList.class, 0, false, "");
        // Assumes a user is logged in, because a null user bean would throw here.
        String username = MyApplication.getUserBean().getUsername();
        accountTv.setText(username);
        // Shows the spinner on every resume; the WHAT_REFRESH_LIST message posted next hides it
        // 1000 ms later.
        mSwipeRefreshLayout.setRefreshing(true);
        handler.sendEmptyMessageDelayed(WHAT_REFRESH_LIST, 1000);
        // Reloads the avatar from preferences each time the screen returns.
        initPicOld();
    }

    /**
     * Row titles backing homeAdapter; initData appends to this list, so each call to it adds the
     * rows again.
     */
    List<String> list=new ArrayList<>();
    @Override
    protected void initData() {
        String heatTitle=getString(R.string.heanting_control);
        String powerTitle=getString(R.string.power_control);
        String hotWater=getString(R.string.hot_water_control);
        // The order fixes the positions that OnItemClick sees: heating is row 0 (device type "02")
        // and hot water is row 1 (device type "03").
        list.add(heatTitle);
        list.add(hotWater);
        homeAdapter = new HomeAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(homeAdapter);
        // The divider thickness is 0.6 dp converted to pixels for this screen's density.
        int size = DensityUtil.dip2px(HomeActivity.this, 0.6f);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, size, getResources().getColor(R.color.ios_new_account_line)));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only schedules the spinner to stop after 2000 ms; no data is reloaded on
                // this path.
                handler.sendEmptyMessageDelayed(WHAT_REFRESH_LIST, 2000);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped when the inherited isRuning flag is false, so no view is
            // touched in that state.
            if (!isRuning) {
                return;
            }
            switch (msg.what) {
                case WHAT_REFRESH_LIST:
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                case WHAT_REFRESH_LOCATION:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinner when leaving; a pending WHAT_REFRESH_LIST message still arrives later
        // and finds it already stopped.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Receives clicks routed by the view binding; the avatar view is also routed here but has no
     * case, so tapping it does nothing.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.heat_add_device_rl:
                // Resets the shared into_search_page flag before the device-type chooser opens,
                // and tags the request with "02", the same code used for heating.
                MyApplication.into_search_page = 0;
                Bundle bundle = new Bundle();
                bundle.putString("in_SearchDeviceActivity", "02");
                Utils.openActivity(this, ChoiceDeviceTypeActivity.class, bundle);
                break;
            case R.id.systemSetting_iv:
                openActivity(SettingActivity.class);
                break;
        }
    }

    @Override
    public void OnItemClick(int position) {
        // Rows 0 and 1 open the same device list screen and differ only in the device_type extra.
        if (position == 0) {
            Intent intent = new Intent(this, HeatDevicesListActivity.class);
            intent.putExtra("device_type","02");
            startActivity(intent);
        }else if (position==1){
            Intent intent = new Intent(this, HeatDevicesListActivity.class);
            intent.putExtra("device_type","03");
            startActivity(intent);
        }else if (position==2){
            // Row 2 hands off to an external app by package name; if that app is missing, its
            // store page is opened instead.
            boolean checkInstall = checkInstall("com.esi.home");
            if (!checkInstall) {
                launchAppDetail("com.esi.home", "com.android.vending");
            } else {
                ComponentName componentName = new ComponentName("com.esi.home", "com.esi.home.activity.user.LoginActivity");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The account name is built from user_id parsed as an integer plus 1000; for
                // example "5" becomes 1005 inside the name.
                bundle.putString("account", "auto_" + (Integer.parseInt(user_id) + 1000) + "@mail.example");
                bundle.putString("pwd", "PASSWORD_PLACEHOLDER");
                intent.putExtras(bundle);
                intent.setComponent(componentName);
                startActivity(intent);
            }
        }
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        // The store app must be installed first; otherwise a toast is shown and nothing is
        // launched.
        boolean checkInstall = checkInstall(marketPkg);
        if (!checkInstall) {
            showToast("Cannot find Google App Store");
            return;
        }
        try {
            // An empty package name returns silently without opening anything.
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the store open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // Launch errors such as a missing activity are printed and swallowed, so the user sees
            // no message.
            e.printStackTrace();
        }
    }

    private void closeKeyboard() {

    }


    @Override
    public void OnItemMore(int shopId) {
    }

    private AlertView moreAlert;

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == moreAlert) {
            if (position != 0) {

            }
        }
    }

    @Override
    public void onError(int requestCode, String result, int errorType, boolean erroCode, Object extra) {

    }

    @Override
    public void onNotData(int requestCode, boolean erroCode, Object extra) {

    }


    @Override
    public CropperParams getParams_2() {
        // Requests a 1:1 crop, giving a square avatar.
        return new CropperParams(1, 1);
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String error) {
        showToast(R.string.Failed_change_Avatar);
    }

    @Override
    public void onSuccessful(Object result, int requestCode, boolean extra, Object obj) {
        // Only DeviceTypeList results are handled; entries are stored by their device type, so a
        // repeated type keeps the last one in the list.
        if (result instanceof DeviceTypeList) {
            DeviceTypeList deviceTypeList = (DeviceTypeList) result;
            if (deviceTypeList.getDeviceTypes() != null) {
                for (int i = 0; i < deviceTypeList.getDeviceTypes().size(); i++) {
                    DeviceTypeList.DeviceTypesBean typesBean = (DeviceTypeList.DeviceTypesBean) deviceTypeList.getDeviceTypes().get(i);
                    DeviceType.deviceTypeHashMap.put(typesBean.getDeviceType(), typesBean);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to MyCropperManager so the crop flow can continue.
        MyCropperManager.getInstance().handlerResult(requestCode, resultCode, data);
    }

    @Override
    public void onCropped(Uri uri) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first back event, not the repeats from a held
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 如果显示了底部菜单，应该取消返回动作
            if (moreAlert != null && moreAlert.isShowing()) {
                // Closes the bottom menu and consumes the key, so back closes the menu instead of
                // leaving the screen.
                moreAlert.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be cancelled, so the user must choose either allow, which proceeds
        // with the permission request, or refuse, which cancels it.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    @Override
    public void initHeadPic(File file) {
    }

    public void initPicOld() {
        // Reads the stored avatar path under the key headPic and passes it to initPic with the
        // portrait view.
        String headPic = (String) PreferencesUtil.getPreferences(this, "headPic", "");
        LogUtil.d("headpic", headPic);
        if (headPic != null) {
            initPic(headPic, portraitIv);
        }
    }

    public void initPic(final String picPath, final ImageView imageView) {
    }

}
