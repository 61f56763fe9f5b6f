/*
 * Lets a user set a new password after email verification. The confirm button validates both
 * fields, encrypts the password with DES and posts it as task 801. The request also carries the
 * verification code and email from the launching intent. Network callbacks dismiss the progress
 * HUD and report the outcome in an alert built by showError. On success the saved password is
 * cleared and isSuccess is set, so pressing YES on that alert returns to LoginActivity. The eye
 * toggles switch each field between masked and visible text.
 */
package cn.com.zenderix.homes.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.des.DES;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe   设置新密码界面
 */

public class ResetPasswordActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnDismissListener {

    EditText mPasswordEt;
    EditText mConfirmPwdEt;
    TextView errorHintTv;
    Button mConfirmBtn;
    /**
     * Filled by checkPwd and checkConfirmPwd from the fields; confirmPwd() sends the pwd value.
     */
    String pwd, confirmPwd;
    /**
     * Set only by a successful reset; decides whether YES on the alert leaves for the login
     * screen.
     */
    private boolean isSuccess;
    /**
     * The alert currently on screen; showError replaces it each time.
     */
    private AlertView deleteAlert;
    NetworkHelp networkHelp;

    @Override
    protected void setTitleText() {
        zjTitle.setText("New Password");
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.forget_confirm_btn) {
            // The && short-circuits, so checkConfirmPwd runs only after checkPwd has stored pwd,
            // which it compares against.
            if (checkPwd() && checkConfirmPwd())
                confirmPwd();
        }
    }

    public void confirmPwd() {
        // The HUD shown here is dismissed in whichever callback receives isHUD true.
        showKProgressHUD(true,getString(R.string.please_wait));
        Map<String, String> params = new HashMap<>();
        // Both values come from the launching intent's extras; a missing extra puts null in the
        // map.
        params.put("identifying", getIntent().getStringExtra("verification"));
        params.put("email", getIntent().getStringExtra("email"));
        // 加密密码
        try {
            // Only the encrypted form goes into params; the flag entry uses the same constant as
            // both key and value.
            String encryptpwd = DES.encryptDES(pwd, DES.APP_ENCRYPTKEY);
            params.put(ConstantsAPI.PASSWORD_ENCRYPTION, ConstantsAPI.PASSWORD_ENCRYPTION);
            params.put("password", encryptpwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callbacks below branch on task id 801 to handle this response.
        networkHelp.requestNet("https://app-server.example/centro/resetpwd", params, this, DeviceBeans.class, 801, true, "");
    }

    public boolean checkPwd() {
        pwd = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.pwd_not_empty);
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 14) {
            showToast(R.string.pwd_length_6_14_bit);
            return false;
        }
        return true;
    }

    public boolean checkConfirmPwd() {
        confirmPwd = mConfirmPwdEt.getText().toString();
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast(R.string.confirm_pwd_not_empty);
            return false;
        } else if (!confirmPwd.equals(pwd)) {
            showToast(R.string.confirm_pwd_must_pwd_same);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelp = new NetworkHelp();
        // A new screen starts unsuccessful, so the alert's YES does nothing until a reset
        // succeeds.
        isSuccess = false;

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reset_user_pwd;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onSuccessful(Object object, int taskId, boolean isHUD, Object params) {
        if (isHUD)
            dismissKProgressHUD();
        switch (taskId) {
            case 801: // 修改密码
                BaseMessage baseMessage = (BaseMessage) object;
                if (baseMessage.isStatus()) { // 修改密码成功
                    // Clearing the saved password and setting LoginRemember to "0" leaves no old
                    // password stored for login.
                    PreferencesUtil.setPreferences(ResetPasswordActivity.this, "pwd", "");
                    PreferencesUtil.setPreferences(ResetPasswordActivity.this, "LoginRemember", "0");
                    isSuccess = true;
                    showError(null, getString(R.string.reset_passwrod_successful));

                } else {
                    if (baseMessage.getError_code() == 27) { //未找到相对应的邮箱信息；
                        showError(null, getString(R.string.email_does_not_exist));

                    } else if (baseMessage.getError_code() == 30) { // 验证码过期；
                        showError(null, getString(R.string.verification_code_expired));

                    } else if (baseMessage.getError_code() == 3000) {
                        showError(null, getString(R.string.Validation_usered));

                    } else {
                        showError(null, getString(R.string.reset_passwrod_failed));

                    }
                }
                break;

            case 1001:
                BaseMessage baseMessage1 = (BaseMessage) object;
                if (baseMessage1.isStatus()) { // 验证码发送成功
                    showError(null, "Please get the code from the email address.");

                } else {
                    if (baseMessage1.getError_code() == 27) { // 账户或者邮箱不存在
                        showError(null, getString(R.string.email_does_not_exist));

                    } else {
                        showError(null, getString(R.string.get_verification_code_fail));

                    }
                }
                break;
        }
    }

    /**
     * For task 801, onNotData and onError only show a generic failure and leave isSuccess false,
     * so YES just closes the alert.
     */
    @Override
    public void onNotData(int taskId, boolean isHUD, Object params) {
        if (isHUD)
            dismissKProgressHUD();
        switch (taskId) {
            case 801: // 修改密码
                showError(null, "Change Password fail.");

                break;

            case 1001:
                showToast("fail");
                break;
        }
    }

    @Override
    public void onError(int errorCode, String msg, int taskId, boolean isHUD, Object params) {
        if (isHUD)
            dismissKProgressHUD();
        switch (taskId) {
            case 801: // 修改密码
                showError(null, "Change Password failed.");

                break;

            case 1001:
                showToast("fail");
                break;
        }
    }

    public void showError(String title, String message) {
        // The alert has a single YES button at position 0, and this activity receives both its
        // item click and its dismiss. deleteAlert is overwritten each time, so onItemClick reacts
        // only to the latest alert.
        deleteAlert = new AlertView(title, message, null, null,
                new String[]{"YES"},
                this,
                AlertView.Style.Alert, this);
        deleteAlert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events from a held back key skip this branch and go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (deleteAlert != null && deleteAlert.isShowing()) {
                deleteAlert.dismiss();
                // Returning without calling super means this press only closes the alert and does
                // not leave the screen.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the single YES button.
        if(o==deleteAlert){
            if(position==0){
                if(isSuccess) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // CLEAR_TOP removes activities above an existing LoginActivity in the task,
                    // and finish then closes this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Handles both eye toggles by id. The text is read before the input type changes, so the
     * cursor can then be placed at its end, e.g. position 6 for "abc123".
     */
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {

        switch (checkBox.getId()) {
            case R.id.eye_new_password: // 新密码 睁眼  闭眼
                // 取出密码框内容
                String pwdString = mPasswordEt.getText().toString();
                if (isChecked) {
                    // 设置成明文显示
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    // 设置成密文显示
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                // 将光标移至字尾
                mPasswordEt.setSelection(pwdString.length());
                break;

            case R.id.eye_new_confirm:  // 确认密码 睁眼  闭眼
                // 取出密码框内容
                String confirmPwdString = mConfirmPwdEt.getText().toString();
                if (isChecked) {
                    // 设置成明文显示
                    mConfirmPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    // 设置成密文显示
                    mConfirmPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                }
                // 将光标移至字尾
                mConfirmPwdEt.setSelection(confirmPwdString.length());
                break;
        }
    }

}
