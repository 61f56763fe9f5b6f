/*
 * Drives the forgot-password screen in two network steps. The get-code button validates the email
 * and asks the server to mail a verification code. The confirm button checks both fields and asks
 * the server to validate that code. Replies come back through onSuccessful, onNotData or onError,
 * told apart by tag 1001 (send code) and tag 801 (check code). A successful code request starts a
 * 60-second countdown that locks the get-code button, and a successful check opens
 * ResetPasswordActivity with the email and code, which the validation methods store in fields.
 */
package cn.com.zenderix.homes.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.DeviceBeans;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.MatchString;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnDismissListener {

    @BindView(R.id.forget_pwd_email_et)
    EditText mEmailEt;
    @BindView(R.id.getCodePwd_btn)
    Button mGetCodePwdBtn;
    @BindView(R.id.forget_pwd_vercode_et)
    EditText mPwdVercodeEt;
    @BindView(R.id.error_hint_tv)
    TextView errorHintTv;
    @BindView(R.id.forget_confirm_btn)
    Button mConfirmBtn;

    /**
     * Started only after the server accepts a code request; cancelled in onDestroy.
     */
    TimeCount timeCount;
    NetworkHelp networkHelp;
    /**
     * Code last read by checkVeriCode; sent by confirmPwd and passed on to the reset screen.
     */
    String verification;
    /**
     * Email last read from the input by checkoutEmail or the get-code click; used by both requests
     * and passed to the reset screen.
     */
    String email;
    private AlertView deleteAlert;

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.forget_password);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget_user_pwd;
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in total with 1000 ms ticks gives one tick per second for a minute.
        timeCount = new TimeCount(60000, 1000);
        networkHelp = new NetworkHelp();
        // Both inputs share one watcher, so the confirm button's enabled state is recomputed
        // whenever either field changes.
        mEmailEt.addTextChangedListener(textWatcher);
        mPwdVercodeEt.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching the button after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @OnClick({R.id.forget_confirm_btn, R.id.getCodePwd_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_confirm_btn:
                // Check email and code, then verify the code with the server
                if (checkoutEmail(false)) {
                    if (checkVeriCode()) {
                        confirmPwd();
                    }
                }
                break;
            case R.id.getCodePwd_btn:
                //Send confirmation code to mailbox
                if (checkoutEmail(true)) {
                    email = mEmailEt.getText().toString();
                    resetPwdGetIdentifyingCcode(email);
                }
                break;
        }
    }

   //Send confirmation code to mailbox
    public void resetPwdGetIdentifyingCcode(String userEmail) {
        // Pins the button width at its current pixel size, so the countdown text later set by
        // TimeCount does not change the width.
        mGetCodePwdBtn.setWidth(mGetCodePwdBtn.getWidth());
        showKProgressHUD(true, getString(R.string.please_wait));
        Map<String, String> map = new HashMap<>();
        map.put("email", userEmail);
        // Tag 1001 routes the reply to the send-code branches of the three callbacks; the response
        // type is DeviceBeans and it is handled as a BaseMessage.
        networkHelp.requestNet("https://service.example/mail/resetPwdGetIdentifyingCode", map, this, DeviceBeans.class, 1001, true, "");
    }

    //Confirm whether the verification code is correct
    public void confirmPwd() {
        showKProgressHUD(true, getString(R.string.please_wait));
        Map<String, String> map = new HashMap<>();
        map.put("identifying", verification);
        map.put("email", email);
        // Tag 801 routes the reply to the check-code branches. The email sent is whatever
        // checkoutEmail read at confirm time, which may differ from the address the code was
        // mailed to.
        networkHelp.requestNet("https://service.example/centro/checkIdentifying", map, this, DeviceBeans.class, 801, true, "");
    }

    /**
     * Returns true only when MatchString.isEmail accepts the input. An empty input gets the
     * mail_empty message and any other rejected text gets email_error. The flag picks showError or
     * showToast, but both produce the same toast because showError only toasts.
     */
    public boolean checkoutEmail(boolean isAlreadyError) {
        email = mEmailEt.getText().toString();
        if (!MatchString.isEmail(email)) {
            if (email.length() == 0) {
                if (isAlreadyError) {
                    showError("Error", getString(R.string.mail_empty));
                } else {
                    showToast(R.string.mail_empty);
                }
            } else {
                if (isAlreadyError) {
                    showError("Error", getString(R.string.email_error));
                } else {
                    showToast(R.string.email_error);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Only an empty code is rejected; its length and format are left to the server.
     */
    public boolean checkVeriCode(){
        verification = mPwdVercodeEt.getText().toString();
        if(TextUtils.isEmpty(verification)){
            showToast(R.string.ver_code_not_empty);
            return false;
        }
        return true;
    }

    @Override
    public void onSuccessful(Object response, int tag, boolean isShowKProgressHUD, Object obj) {
        // The HUD is dismissed only when the request was made with it shown, as both requests here
        // are.
        if (isShowKProgressHUD) dismissKProgressHUD();
        switch (tag) {
            case 1001:
                BaseMessage msg = (BaseMessage) response;
                if(msg.isStatus()){ // obtained verification code
                    // The countdown starts only on a positive reply, so a failed request leaves
                    // the button usable at once.
                    timeCount.start();
                    showError("Message", "Please get the code from the email.");
                }else{
                    // Error code 27 gets the email-does-not-exist text; every other failure gets
                    // the generic failure text.
                    if(msg.getError_code() == 27){
                        showError("Error", getString(R.string.email_does_not_exist));
                    }else{
                        showError("Error", getString(R.string.get_verification_code_fail));
                    }
                }
                break;
            case 801:
                // Reuses msg declared in the 1001 case, which stays in scope across the whole
                // switch.
                msg = (BaseMessage) response;
                if(msg.isStatus()){
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putString("verification", verification);
                    openActivity(ResetPasswordActivity.class, bundle);
                } else {
                    // Error codes 27, 30 and 3000 each map to their own message; any other code
                    // falls back to the invalid-code text.
                    if(msg.getError_code() == 27){
                        showError("Error", getString(R.string.email_does_not_exist));
                    }else if(msg.getError_code() == 30){
                        showError("Error", getString(R.string.verification_code_expired));
                    }else if(msg.getError_code() == 3000){
                        showError("Error", getString(R.string.Validation_usered));
                    } else {
                        showError("Error", getString(R.string.verification_code_invalid));
                    }
                }
                break;
        }
    }

    @Override
    public void onNotData(int tag, boolean isShowKProgressHUD, Object obj) {
        if (isShowKProgressHUD) dismissKProgressHUD();
        switch (tag) {
            // onNotData and onError show fixed messages per tag; the server's errorNo and strMsg
            // are never displayed.
            case 1001:
                showToast("fail");
                break;
            case 801:
                showError("Error", "Change Password failed.");
                break;
        }
    }

    @Override
    public void onError(int errorNo, String strMsg, int tag, boolean isShowKProgressHUD, Object obj) {
        if (isShowKProgressHUD) dismissKProgressHUD();
        switch (tag) {
            case 1001:
                showToast("fail");
                break;
            case 801:
                showError("Error", getString(R.string.verification_code_invalid));
                break;
        }
    }

    //One-minute countdown before the code can be requested again
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // onTick and onFinish change the button only while isRuning is true.
            if (isRuning) {
                mGetCodePwdBtn.setClickable(true);
                mGetCodePwdBtn.setBackgroundColor(getResources().getColor(R.color.esi_picture_green));
                mGetCodePwdBtn.setText(R.string.forget_get_code);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isRuning) {
                // While ticking, the button is grey and unclickable. With 42500 ms left the text
                // reads "Retry(42s)", and %02d pads 7 s to "Retry(07s)".
                mGetCodePwdBtn.setClickable(false);
                mGetCodePwdBtn.setBackgroundColor(getResources().getColor(R.color.ios_gray));
                mGetCodePwdBtn.setText(String.format("Retry(%02ds)", millisUntilFinished / 1000));
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads both inputs rather than the edited Editable, since one watcher serves both
            // fields.
            String email = mEmailEt.getText().toString();
            String vercode =  mPwdVercodeEt.getText().toString();
            // Enables confirm only when both fields hold at least one character; the email format
            // is checked later, on click.
            if (email.length() > 0 && vercode.length() > 0) {
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setEnabled(false);
            }
        }
    };

    /**
     * The title is ignored; only msg is shown, as a toast.
     */
    public void showError(String title, String msg) {
        showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a first back press while deleteAlert is showing, only the alert is closed and false
        // is returned, instead of passing the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (deleteAlert != null) {
                if (deleteAlert.isShowing()) {
                    deleteAlert.dismiss();
                    return false;
                }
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

    }

    @Override
    public void onDismiss(Object o) {

    }
}
