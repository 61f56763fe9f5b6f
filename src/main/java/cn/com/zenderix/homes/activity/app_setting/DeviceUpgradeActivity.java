/*
 * Checks the server for device firmware that can be upgraded, then lets the user start the
 * upgrade. The check reply (type 0) and the re-check reply (type 3) fill in the version labels,
 * record the device count, and clear isNew when upgrades are available. While isNew is false, the
 * update row opens a confirm dialog; its confirm button calls upgrade(). A successful upgrade
 * reply (type 1) puts the screen back into check mode and sends the re-check. The back key closes
 * an open dialog before it can leave the screen.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.AppInfoBean;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class DeviceUpgradeActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnDismissListener, OnItemClickListener {
    @BindView(R.id.login_rl)
    RelativeLayout loginRl;

    @BindView(R.id.about_app_name)
    TextView aboutAppName;

    @BindView(R.id.about_app_version)
    TextView aboutAppVersion;
    @BindView(R.id.about_download_tv)
    TextView about_download_tv;
    @BindView(R.id.check_update_text)
    TextView check_update_text;
    @BindView(R.id.about_describe_title)
    TextView about_title_tv;
    @BindView(R.id.about_update_rl)
    LinearLayout aboutUpdateRl;
    /**
     * True means the update row runs a check. False, set only when the reply reports upgradeable >
     * 0, means the row opens the confirm dialog.
     */
    private boolean isNew = true;
    /**
     * The dialog currently built; onItemClick and onKeyDown compare against this reference.
     */
    private AlertView mAlertViewExt;
    /**
     * Device count from the last successful check, and -1 when unknown or reset. Only values above
     * 0 add the count line to the dialog.
     */
    int gatewayCout = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi;
        // The check starts on creation, before any user action.
        checkUpdate();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_upgrade;
    }

    @Override
    protected void initData() {
        aboutAppName.setText("Thermostat ");
        aboutAppVersion.setText("Version:" + Utils.getVersionName(this));
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.setting_upgrade);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @Override
    public void onSuccessful(Object data, int type, boolean isshowDialog, Object tag) {
        // The loader is closed only for requests sent with the dialog flag; every request here
        // sends it as true.
        if (isshowDialog) {
            dismissAVLoading();
        }
        // Replies of type 3 are the re-check and are handled like the check.
        if (type == 0 || type == 3) {
            AppInfoBean appInfoBean = (AppInfoBean) data;
            if (appInfoBean != null) {
                if (appInfoBean.isStatus()) {
                    Utils.getVersionCode(this);
                    // Keeps the count for the dialog opened later from onClick.
                    gatewayCout = appInfoBean.getGatewayCount();
                    // For example, a count of 2 shows the reply's leastVersion. A count of 0 or
                    // less shows "User no device".
                    if (appInfoBean.getGatewayCount() > 0) {
                        aboutAppVersion.setText("Least version:" + appInfoBean.getLeastVersion());
                    } else {
                        aboutAppVersion.setText("User no device");
                    }
                    // The label is set twice; the final text shown is click_new_upgrade.
                    if (appInfoBean.getUpgradeable() > 0) {
                        about_download_tv.setText(R.string.click_new_version);
                        isNew = false;
                        aboutAppName.setText("New Version:" + appInfoBean.getAppVersion());
                        showToast(R.string.click_new_version);
                        about_download_tv.setText(R.string.click_new_upgrade);
                    }
                } else {
                    // A reply with status false, or no reply object at all, puts the screen back
                    // into check mode with the default name.
                    isNew = true;
                    aboutAppName.setText("Thermostat ");
                    about_download_tv.setText(R.string.update_gateway);
                }
            } else {
                about_download_tv.setText(R.string.update_gateway);
                isNew = true;
                aboutAppName.setText("Thermostat ");
            }
        } else if (type == 1) {
            BaseMessage baseMessage = (BaseMessage) data;
            // On success, the screen returns to check mode and a new check is sent with request
            // type 3, which onSuccessful handles like the first check. A status-false reply shows
            // nothing.
            if (baseMessage.isStatus()) {
                isNew = true;
                about_download_tv.setText(R.string.update_gateway);
                aboutAppName.setText("Thermostat ");
                Map<String, String> param = new HashMap<>();
                param.put("project_name", "esi_centro");
                param.put("type", "3");
                param.put("user_id", user_id);
                param.put("token", token);
                new NetworkHelp().requestNet("https://api.server.example/centro/checkUpdate", param, DeviceUpgradeActivity.this, AppInfoBean.class, 3, true, "");
                gatewayCout = -1;
                showToast("Send upgrade successfully");
            }
        }
    }

    @Override
    public void onNotData(int type, boolean isshowDialog, Object tag) {
        if (isshowDialog) {
            dismissAVLoading();
        }
        // Only types 0 and 1 produce a toast; an empty re-check (type 3) just closes the loader.
        if (type == 0) {
            showToast(R.string.update_gateway);
        } else if (type == 1) {
            showToast("Send upgrade fail");
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int type, boolean isshowDialog, Object tag) {
        if (isshowDialog) {
            dismissAVLoading();
        }
        // As in onNotData, errors on the re-check (type 3) show no toast.
        if (type == 0) {
            showToast(retDetail(errorCode));
        } else if (type == 1) {
            showToast("Send upgrade fail");
        }
    }

    @OnClick({R.id.about_update_rl})
    public void onClick(View view) {
        if (view.getId() == R.id.about_update_rl) {
            if (isNew) {
                // The count is reset so that the dialog only uses a number from the reply to this
                // new check.
                gatewayCout = -1;
                checkUpdate();
            } else {
                // Cancel plus one confirm button. This activity is both the item-click and the
                // dismiss listener.
                mAlertViewExt = new AlertView("Device upgrade", null, getString(R.string.zj_cancel), null,
                        new String[]{getString(R.string.zj_confirm)}, DeviceUpgradeActivity.this, AlertView.Style.Alert, DeviceUpgradeActivity.this);
                ViewGroup extView = (ViewGroup) LayoutInflater.from(DeviceUpgradeActivity.this).inflate(R.layout.alertext_upgrade, null);
                TextView upgrade_txt = extView.findViewById(R.id.upgrade_txt_3);
                TextView upgrade_content = extView.findViewById(R.id.upgrade_content_3);

                // For example, a count of 3 shows upgrade_txt and the text "Found 3 devices
                // available for upgrades". Otherwise the extra view keeps its layout defaults.
                if(gatewayCout>0) {
                    upgrade_txt.setVisibility(View.VISIBLE);
                    upgrade_content.setText("Found "+gatewayCout+" devices available for upgrades");
                }
                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();
            }
        }
    }

    /**
     * 更新
     */
    public void upgrade() {
        showAVLoading();
        Map<String, String> param = new HashMap<>();
        param.put("device_id", "-1");
        param.put("user_id", user_id);
        param.put("token", token);
        // Request type 1 routes the reply to the type-1 branches of the three callbacks.
        new NetworkHelp().requestNet("https://api.server.example/centro/upgrade", param, DeviceUpgradeActivity.this, AppInfoBean.class, 1, true, "");
    }

    /**
     * 检测APP新版本更新
     */
    public void checkUpdate() {
        showAVLoading();
        Map<String, String> param = new HashMap<>();
        param.put("project_name", "esi_centro");
        // The server type sent here is "3", while the request type passed to requestNet is 0.
        // AboutActivity sends server type "1".
        param.put("type", "3");
        param.put("user_id", user_id);
        param.put("token", token);
        new NetworkHelp().requestNet("https://api.server.example/centro/checkUpdate", param, DeviceUpgradeActivity.this, AppInfoBean.class, 0, true, "");
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == mAlertViewExt) {
            // Position -1 is skipped; any other position of this dialog, which has only the
            // confirm button, starts the upgrade.
            if (position == -1) {
                return;
            }
            upgrade();
        }
    }

    @Override
    public void onDismiss(Object o) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event counts, not auto-repeats; it closes an open dialog and is
        // consumed, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
                mAlertViewExt.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
