/*
 * Drives the app settings screen: taps on setting rows either open other screens or show AlertView
 * dialogs, and the dialog callbacks then run the chosen action. Renaming the user and deleting the
 * account are network requests sent through NetworkHelp with request codes 701 and 1301. The
 * replies come back to onSuccessful, onNotData or onError, which branch on those codes. Each
 * dialog is kept in a field so that onItemClick and onKeyDown can tell by reference which dialog
 * fired. Logging out and a successful delete both stop PushService, clear the demo flag and start
 * LoginActivity in a fresh task.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.zenderix.homes.activity.user.LoginActivity;
import cn.com.zenderix.homes.activity.user.ModifyPwdActivity;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.push.PushService;
import cn.com.zenderix.homes.utils.PreferencesUtil;
import cn.com.zenderix.homes.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the item-click and dismiss listener of every dialog and as the listener of
 * every request, so all results come back to this instance.
 */
public class SettingActivity extends BaseToolBarActivity implements OnItemClickListener, OnDismissListener, NetworkReturnDataListener {

    /**
     * These views are assigned by the binding class from activity_setting; they are null before
     * binding and after unbind.
     */
    ImageView settingAccountIv;
    TextView settingAccountTv;
    TextView settingUsernameTv;
    RelativeLayout settingUsernameRl;
    RelativeLayout settingChangePwdRl;
    RelativeLayout settingHelpRl;
    RelativeLayout settingFeedbackRl;
    RelativeLayout settingHoliday_rl;
    RelativeLayout settingConfigwifiRl;
    RelativeLayout settingAboutRl;
    RelativeLayout settingLogoutRl;

    private EditText etName, mEtAway, mEtSleep, mEtHome;
    private AlertView mAlertViewExt;
    private InputMethodManager imm;

    private NetworkHelp networkHelp;

    private String nickname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Reads the current user's email and username from the application-wide user bean into the
        // bound labels, so it must run after the views are bound.
        networkHelp = new NetworkHelp();
        String name = MyApplication.getUserBean().getEmail();
        settingAccountTv.setText(name);
        // closeKeyboard dereferences imm, so this must run before any dialog can be dismissed.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String username = MyApplication.getUserBean().getUsername();
        settingUsernameTv.setText(username);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("App Setting");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    /**
     * Single click entry point for every row wired by the binding class; it dispatches on the
     * clicked view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_username_rl:
                // Passing this as both the item-click and the dismiss listener sends the result of
                // the rename dialog to onItemClick and onDismiss.
                mAlertViewExt = new AlertView(null, getString(R.string.setting_please_input_name), getString(R.string.zj_cancel),
                        null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
                etName = (EditText) extView.findViewById(R.id.etName);
                etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });
                // The form holding the name field is attached before show, and the field is
                // prefilled with the current username so the user edits the existing name.
                mAlertViewExt.addExtView(extView);
                mAlertViewExt.show();
                etName.setText(MyApplication.getUserBean().getUsername());
                break;
            case R.id.setting_changePwd_rl:
                // 如果是 DEMO账号，不能修改密码
                if (MyApplication.isDemo) {
                    showToast("You cannot change the password of the Demo account.");
                    return;
                }
                Utils.openActivity(SettingActivity.this, ModifyPwdActivity.class);
                break;
            case R.id.setting_help_rl:
                //跳帮助与反馈网页
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("http://www.help.example"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_feedback_rl:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.setting_holiday_rl:
                openActivity(HolidayActivity.class);
                break;
            case R.id.setting_configwifi_rl: //添加设备
                Bundle bundleConfigWifi = new Bundle();
                // The "02" extra and into_search_page = 2 both mark settings as the entry point of
                // the device-adding flow; the static flag is set before the next screen opens so
                // it is already in place.
                bundleConfigWifi.putString("in_SearchDeviceActivity", "02");
                MyApplication.into_search_page = 2;//从设置页面进入
                Utils.openActivity(SettingActivity.this, ChoiceDeviceTypeActivity.class, bundleConfigWifi);
                break;
            case R.id.setting_about_rl: //关于
                openActivity(AboutActivity.class);
                break;
            case R.id.setting_logout_rl: //注销
                logOut();
                break;
            // This row is bound to onClick but has no action.
            case R.id.setting_account_rl:
                break;
            case R.id.setting_deleteuser_rl:
                //删除用户
                mAlertViewDeleteUser = new AlertView(null, getString(R.string.setting_delete_user_1), getString(R.string.setting_cancel),
                        null, new String[]{getString(R.string.setting_yes)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                mAlertViewDeleteUser.setHasOutAnim(false);
                mAlertViewDeleteUser.show();
            default:
                break;
        }
    }

    AlertView mAlertViewLogOut;

    /**
     * Only shows the confirm dialog; the logout itself runs in onItemClick when this dialog's
     * confirm button is chosen.
     */
    private void logOut() {
        mAlertViewLogOut = new AlertView(null, getString(R.string.zj_logout), getString(R.string.zj_cancel),
                null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
        mAlertViewLogOut.show();
    }


    /**
     * The new name is kept in t_username because the callback only receives the parsed
     * BaseMessage; onSuccessful copies it into the user bean and the label only if the server
     * reports success.
     */
    private void modifyUserName(String str) {
        showKProgressHUD(true);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", token);
        paramsMap.put("user_id", user_id);
        paramsMap.put("new_username", str);
        t_username = str;
        new NetworkHelp().requestNet("https://server.example/centro/modifyusername", paramsMap, this, BaseMessage.class, 701, true, "");
    }

    AlertView mAlertViewDeleteUser;

    /**
     * Sends the delete request with code 1301 after showing the progress HUD; every callback path
     * for that code dismisses the HUD.
     */
    private void deleteUser() {
        showKProgressHUD(true);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", token);
        paramsMap.put("user_id", user_id);
        new NetworkHelp().requestNet("https://server.example/centro/deleteUser", paramsMap, this, BaseMessage.class, 1301, true, "");
    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard(o);
    }

    AlertView mAlertViewDeleteSheet;

    @Override
    public void onItemClick(Object o, int position) {
        closeKeyboard(o);
        // Only positions other than -1 count as a confirm; a -1 click matches no branch and does
        // nothing beyond hiding the keyboard.
        if (o == mAlertViewExt && position != -1) {
            String aimStr = etName.getText().toString();
            // isEmpty does not trim, so a name made only of spaces is still sent; an empty field
            // shows a prompt and sends no request.
            if (aimStr.isEmpty()) {
                showToast(R.string.setting_input_prompt);
            } else {
                modifyUserName(aimStr);
            }
            return;
        } else if (o == mAlertViewLogOut && position != -1) {
            // Unlike a successful delete, logout keeps the stored email and LoginRemember
            // preferences and passes login_type 2 to the login screen.
            stopService(new Intent(SettingActivity.this, PushService.class));
            Bundle bundle = new Bundle();
            bundle.putInt("login_type", 2);
            MyApplication.isDemo = false;
            openActivity(LoginActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (o == mAlertViewDeleteUser && position != -1) {
            // The second confirmation is an action sheet; any non-cancel position on it leads to
            // deleteUser.
            mAlertViewDeleteSheet = new AlertView(null, getString(R.string.setting_delete_user_2), getString(R.string.setting_cancel),
                    new String[]{getString(R.string.setting_yes)}, new String[]{getString(R.string.setting_yes)},
                    this, AlertView.Style.ActionSheet, this, 20, 20, 20, 16, R.color.ios_dark_text);
            mAlertViewDeleteSheet.show();
        } else if (o == mAlertViewDeleteSheet && position != -1) {
            //DELETE_USER
            deleteUser();
        }
    }

    /**
     * 让键盘隐藏
     *
     * @param o
     */
    private void closeKeyboard(Object o) {
        // Acts only while the rename dialog is showing, since it is the one dialog with a text
        // field; hideSoftInputFromWindow needs the focused view's window token, and with no
        // focused view there is nothing to hide.
        if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时先关闭弹窗
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
                mAlertViewExt.dismiss();
                return true;
            } else if (mAlertViewLogOut != null && mAlertViewLogOut.isShowing()) {
                mAlertViewLogOut.dismiss();
                return true;
            } else if (mAlertViewDeleteUser != null && mAlertViewDeleteUser.isShowing()) {
                mAlertViewDeleteUser.dismiss();
                return true;
            } else if (mAlertViewDeleteSheet != null && mAlertViewDeleteSheet.isShowing()) {
                mAlertViewDeleteSheet.dismiss();
                return true;
            }
        }
        // With no dialog showing, the base class handles the key as usual.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the name sent by the most recent rename request until its reply arrives.
     */
    private String t_username;

    @Override
    public void onSuccessful(Object object, int requestCode, boolean isShowLoading, Object params) {
        dismissKProgressHUD();
        BaseMessage msg;
        switch (requestCode) {
            case 701:
                msg = (BaseMessage) object;
                if (msg.isStatus()) {
                    showToast(R.string.modify_nickname_success);
                    MyApplication.getUserBean().setUsername(t_username);
                    settingUsernameTv.setText(t_username);
                } else {
                    showToast(R.string.modify_nickname_fail);
                }
                break;
            case 1301:
                msg = (BaseMessage) object;
                if (msg.isStatus()) {
                    showToast(R.string.setting_delete_user_sucess);
                    // Unlike logout, a successful delete also removes the stored email and
                    // LoginRemember preferences and passes no bundle to LoginActivity.
                    stopService(new Intent(SettingActivity.this, PushService.class));
                    PreferencesUtil.removeParam(this, "email");
                    PreferencesUtil.removeParam(this, "LoginRemember");
                    MyApplication.isDemo = false;
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
                    // on the login screen cannot return to settings.
                    openActivity(LoginActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    showToast(R.string.setting_delete_user_faild);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotData(int requestCode, boolean isShowLoading, Object params) {
        // Called when a request yields no data; it shows the same failure toast as a false status
        // for that code.
        dismissKProgressHUD();
        switch (requestCode) {
            case 701:
                showToast(R.string.modify_nickname_fail);
                break;
            case 1301:
                showToast(R.string.setting_delete_user_faild);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg, int requestCode, boolean isShowLoading, Object params) {
        // errorCode and errorMsg are not shown to the user; only the generic failure toast for the
        // request code appears.
        dismissKProgressHUD();
        switch (requestCode) {
            case 701:
                showToast(R.string.modify_nickname_fail);
                break;
            case 1301:
                showToast(R.string.setting_delete_user_faild);
                break;
            default:
                break;
        }
    }
}
