/*
 * Lets a signed-in user change their password. onClick validates the three fields, encrypts the
 * passwords and posts them with the inherited token and user_id. The result comes back on one of
 * the NetworkReturnDataListener callbacks. onClick saves the typed current and confirmed passwords
 * in cPwd and nPwd because onSuccessful needs them after the reply arrives. Each callback first
 * dismisses the loading indicator that onClick shows, then acts only when the request code is
 * MODIFY_PASSWORD. onCheckedChanged toggles whether each field shows its text.
 */
package cn.com.zenderix.homes.activity.user;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.des.DES;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Request code passed to requestNet and compared in every callback to recognise this request's
     * reply.
     */
    private static final int MODIFY_PASSWORD = 901;

    /**
     * Package-private so the view binding in the same package can assign it directly.
     */
    EditText currentPassword;
    EditText changePasswordNewPassword;
    EditText changePasswordConfirmNewPassword;
    Button changePasswordOk;
    RelativeLayout settingTitleRl;

    /**
     * Set by onClick just before the request is sent; read by onSuccessful when the reply arrives.
     */
    private String cPwd;
    private String nPwd;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //设置Title
    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.change_password);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    /**
     * Bound to the OK button; it takes no view argument because only that button calls it.
     */
    public void onClick() {
        String oldPassword = currentPassword.getText().toString();
        String newPassword = changePasswordNewPassword.getText().toString();
        String surePassword = changePasswordConfirmNewPassword.getText().toString();

        // Checks run in a fixed order, and the first failure shows its message and returns, so
        // only one problem is reported per tap.
        if (TextUtils.isEmpty(oldPassword)) {
            showToast(R.string.current_pwd_not_blank);
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            showToast(R.string.new_pwd_not_empty);
            return;
        } else if (newPassword.length() < 6 || newPassword.length() > 14) {
            showToast(R.string.new_pwd_length_6_14_bit);
            return;
        } else if (oldPassword.equals(newPassword)) {
            showToast(R.string.current_pwd_cannot_same_pwd);
            return;
        } else if (!newPassword.equals(surePassword)) {
            showToast(R.string.confirm_pwd_must_pwd_same);
            return;
        }

        // 加载框
        showAVLoading();

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", user_id);
        try {
            String newPwd = DES.encryptDES(newPassword, DES.APP_ENCRYPTKEY);
            String oldPwd = DES.encryptDES(oldPassword, DES.APP_ENCRYPTKEY);
            String rePwd = DES.encryptDES(surePassword, DES.APP_ENCRYPTKEY);
            // The encryption-flag key is sent mapped to itself alongside the encrypted fields.
            params.put(ConstantsAPI.PASSWORD_ENCRYPTION, ConstantsAPI.PASSWORD_ENCRYPTION);
            params.put("new_password", newPwd);
            params.put("current_password", oldPwd);
            params.put("new_password", rePwd);

        } catch (Exception e) {
            e.printStackTrace();
        }
        cPwd = oldPassword;
        // Once validation passes, surePassword equals newPassword, so this is the new password.
        nPwd = surePassword;
        // This activity is the listener, and the callbacks receive MODIFY_PASSWORD back as their
        // code.
        new NetworkHelp().requestNet("https://server.example/centro/modifyPassword", params, this, BaseMessage.class, MODIFY_PASSWORD, true, "");
    }

    @Override
    public void onSuccessful(Object result, int code, boolean isCache, Object inputChildData) {
        dismissAVLoading();
        if (code == MODIFY_PASSWORD) {
            BaseMessage basedata = (BaseMessage) result;
            if (basedata.isStatus()) {
                // Keeps the saved password in step with the new one only when the remember flag is
                // stored as "1"; with the default "0" nothing is written.
                if ("1".equals(PreferencesUtil.getPreferences(this, "LoginRemember", "0")))
                    PreferencesUtil.setPreferences(this, "pwd", nPwd);
                showToast(R.string.modify_pwd_success);
                finish();
            } else {
                String password = (String) PreferencesUtil.getPreferences(this, "pwd", "");
                // A refusal is reported as a generic failure when the typed current password
                // matches the saved one, and as an invalid password otherwise. For example, saved
                // "abc123" and typed "abc124" shows invalid_password.
                if (cPwd.equals(password)){
                    showToast(R.string.modify_pwd_fail);
                }else {
                    showToast(R.string.invalid_password);
                }
            }
        }
    }

    @Override
    public void onNotData(int code, boolean isCache, Object inputChildData) {
        dismissAVLoading();
        // An empty reply and a network error both show the same failure message.
        if (code == MODIFY_PASSWORD)
            showToast(R.string.modify_pwd_fail);
    }

    @Override
    public void onError(int error, String errorMsg, int code, boolean isCache, Object inputChildData) {
        dismissAVLoading();
        if (code == MODIFY_PASSWORD)
            showToast(R.string.modify_pwd_fail);
    }

    /**
     * Shared by the three eye toggles; the switch on the toggle's id picks which field changes.
     */
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (view.getId()) {
            case R.id.eye_current:
                String pwd = currentPassword.getText().toString();
                if (checked) {
                    //选择状态 显示明文--设置为可见的密码
                    currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                    currentPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end of the text, using the length read before the
                // input type changed.
                currentPassword.setSelection(pwd.length());
                break;
            case R.id.eye_new:
                String pwdnew = changePasswordNewPassword.getText().toString();
                if (checked) {
                    //选择状态 显示明文--设置为可见的密码
                    changePasswordNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                    changePasswordNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                changePasswordNewPassword.setSelection(pwdnew.length());

                break;
            case R.id.eye_new_confirm:
                String pwdnewconfirm = changePasswordConfirmNewPassword.getText().toString();
                if (checked) {
                    //选择状态 显示明文--设置为可见的密码
                    changePasswordConfirmNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                    changePasswordConfirmNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                changePasswordConfirmNewPassword.setSelection(pwdnewconfirm.length());
                break;
        }
    }
}
