/*
 * Lists four device types in a RecyclerView and, when one is tapped, records its position in
 * MyApplication.device_index and opens the matching configuration screen. initData builds the list
 * and passes this activity to DeviceTypeAdapter as its OnItemClickListener, which reports taps to
 * onItemClick. The smart-plug branch starts a separate app's login screen when that package is
 * installed. Otherwise it sends the user to the app's store page through launchAppDetail.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleAdapter;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.hot.HotDeviceConfiStep01Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp5.Rtp5DeviceConfiStep01Activity;
import cn.com.zenderix.homes.activity.add_devices.rtp6.Rtp6DeviceConfiStep01Activity;
import cn.com.zenderix.homes.adapter.DeviceTypeAdapter;
import cn.com.zenderix.homes.adapter.RecycleViewDivider;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.DeviceTypyList;
import cn.com.zenderix.homes.utils.DensityUtil;
import cn.com.zenderix.homes.utils.Utils;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChoiceDeviceTypeActivity extends BaseToolBarActivity implements OnItemClickListener {
    RecyclerView recyclerView;

    private DeviceTypeAdapter deviceTypeAdapter;
    private List<Map<String, Object>> dataList;
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initData() {
        // List order fixes the position passed to onItemClick: 0 RTP6, 1 RTP5, 2 Hot Water, 3
        // Wi-Fi Hub; reordering these lines changes which screen each row opens.
        List<DeviceTypyList> deviceTypyLists = new ArrayList<>();
        deviceTypyLists.add(new DeviceTypyList("RTP6", R.drawable.rtp6_list));
        deviceTypyLists.add(new DeviceTypyList("RTP5", R.drawable.rtp5_list));
        deviceTypyLists.add(new DeviceTypyList("Hot Water", R.drawable.rtp5_list));
        deviceTypyLists.add(new DeviceTypyList("Wi-Fi Hub", R.drawable.rf_hub_list));


        deviceTypeAdapter = new DeviceTypeAdapter(deviceTypyLists, this, this);
        // recyclerView must already be set here; ChoiceDeviceTypeActivity_ViewBinding assigns it
        // from R.id.swipe_target.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 0.6 dp is converted to pixels by DensityUtil, so at a density of 3.0 the divider is
        // about 1.8 px before any rounding.
        int dividerHeight = DensityUtil.dip2px(this, 0.6f);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, dividerHeight, getResources().getColor(R.color.ios_new_account_line)));
        recyclerView.setAdapter(deviceTypeAdapter);

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Choose device");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choice_device_type;
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public void onItemClick(Object object, int position) {
        // Stored in a static field of MyApplication before navigating, so the value outlives this
        // activity.
        MyApplication.device_index = position;
        getIntent().getExtras().putString("QR_Code", "");
        Bundle bundle = new Bundle();
        // Positions 1 and 2 share the RTP5 flow, and the bundle passed to every branch is a fresh,
        // empty one.
        switch (position) {
            case 3://Wi-Fi Hub
                Utils.openActivity(this, HotDeviceConfiStep01Activity.class, bundle);
                break;
            case 1:
            case 2://RTP5 Hot Water
                Utils.openActivity(this, Rtp5DeviceConfiStep01Activity.class, bundle);
                break;
            case 0://RTP6
                Utils.openActivity(this, Rtp6DeviceConfiStep01Activity.class, bundle);
                break;
            case 4://smart plug
                openSmartPlug();
                break;
            default:
                openActivity(StripeCodeInputActivity.class, bundle);

        }
    }

    /**
     * Checks for the package first: if it is missing, its store page is opened; otherwise its
     * LoginActivity is started by explicit component, with account and password extras.
     */
    public void openSmartPlug() {
        //打开智能插座
        if (!checkInstall("com.esi.home")) {
            launchAppDetail("com.esi.home", "com.android.vending");
        } else {
            ComponentName com = new ComponentName("com.esi.home",
                    "com.esi.home.activity.user.LoginActivity");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // user_id is parsed as an int and offset by 1000, so "25" gives 1025 in the account
            // string; a non-numeric user_id throws NumberFormatException here.
            String account = "auto_user_" + (Integer.parseInt(user_id) + 1000) + "@account.example";
            bundle.putString("account", account);
            bundle.putString("pwd", "PASSWORD_PLACEHOLDER");
            intent.putExtras(bundle);
            intent.setComponent(com);
            startActivity(intent);
        }
    }

    /**
     * Only shows a toast when the store package itself is absent; this check runs before the empty
     * appPkg check.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        if (!checkInstall(marketPkg)) {
            showToast("Did not find the Google App store");
            return;
        }

        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With a store package set, only that app may resolve the market URI; a failure to
            // start it is caught and printed rather than crashing.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
