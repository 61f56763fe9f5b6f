/*
 * Signs a user in by sending the email, a DES-encrypted password and device details to the login
 * endpoint. On success it stores the returned account data in preferences and MyApplication, then
 * opens HomeActivity. On a plain launch, saved credentials fill the form, and if remembering is on
 * with a stored password, login starts by itself. A login_type intent extra, or a return from the
 * forgot-password screen, refills the form without logging in. A demo button logs in with a fixed
 * guest account and sets MyApplication.isDemo; all replies arrive under request tag 0.
 */
package cn.com.zenderix.homes.activity.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.com.zenderix.homes.MyApplication;
import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.JsonUser;
import cn.com.zenderix.homes.des.DES;
import cn.com.zenderix.homes.listener.NetworkReturnDataListener;
import cn.com.zenderix.homes.net.NetworkHelp;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Plain password from the last login() call; saved on success only if the remember box is
     * ticked.
     */
    String pwds = "";
    /**
     * On any message, opens HomeActivity and dismisses the HUD.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            openActivity(HomeActivity.class);
            dismissKProgressHUD();
        }
    };

    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.pwd_et)
    EditText pwdEt;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.forget_pwd_tv)
    TextView forgetPwdTv;
    @BindView(R.id.create_account_tv)
    TextView createAccountTv;
    @BindView(R.id.switch_pwd)
    CheckBox switchPwd;
    @BindView(R.id.Login_remember)
    CheckBox LoginRemember;
    @BindView(R.id.app_demo_tv)
    TextView deomTv;

    /**
     * Email from the last login() call.
     */
    String email = "";

    @Override
    protected int getLayoutResource() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //Pan the window instead of resizing it when the keyboard opens
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected void clickNavigation(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.isDemo = false;
        Intent intent = getIntent();
        // A nonzero login_type takes the intent path, which never logs in by itself; otherwise
        // saved credentials may trigger an automatic login.
        if (intent != null && intent.getIntExtra("login_type", 0) != 0) {
            initIntent(intent);
        } else {
            checkRemember(true);
        }
    }

    /**
     * Always shows the saved email. Only when the flag is "1" and the email is longer than 3
     * characters is the box ticked and the saved password filled in. Login then starts only if
     * isLoginBtn is true and that password is non-empty. Otherwise the box is unticked and the
     * stored password is erased; for example, a flag of "0" leaves no saved password for later
     * launches.
     */
    public void checkRemember(boolean isLoginBtn) {
        String rememberFlagStr = (String) PreferencesUtil.getPreferences(this, "LoginRemember", "0");
        String email = (String) PreferencesUtil.getPreferences(this, "email", "");
        accountEt.setText(email + "");
        if ("1".equals(rememberFlagStr) && email != null && email.length() > 3) {
            LoginRemember.setChecked(true);
            String pwd = (String) PreferencesUtil.getPreferences(this, "pwd", "");
            pwdEt.setText(pwd + "");
            if (isLoginBtn && !"".equals(pwd)) {
                login(email, pwd);
            }
        } else {
            LoginRemember.setChecked(false);
            PreferencesUtil.setPreferences(this, "pwd", "");
        }
    }

    public void initIntent(Intent intent) {
        // Type 1 fills the form from the email and pwd extras when the email is longer than 3
        // characters. Type 2 reloads the saved credentials without logging in, and other types do
        // nothing.
        int type = intent.getIntExtra("login_type", 0);
        if (type == 1) {
            String email = intent.getStringExtra("email");
            if (email != null && email.length() > 3) {
                accountEt.setText(email);
                String pwd = intent.getStringExtra("pwd");
                pwdEt.setText(pwd);
            }
        } else if (type == 2) {
            checkRemember(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            initIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code used to open ForgetPasswordActivity. On return, whatever the
        // result code, the form is refilled from preferences without logging in.
        if (requestCode == 100) {
            checkRemember(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void login(String email, String passWord) {
        // Kept so onSuccessful can save the plain password when remembering is on.
        this.email = email;
        this.pwds = passWord;
        showKProgressHUD(true, getString(R.string.please_wait));
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        try {
            // If encryption throws, neither the encryption marker nor the password is added, and
            // the request still goes out without a password.
            passWord = DES.encryptDES(passWord, DES.APP_ENCRYPTKEY);
            map.put(ConstantsAPI.PASSWORD_ENCRYPTION, ConstantsAPI.PASSWORD_ENCRYPTION);
            map.put("password", passWord);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A random UUID is generated on the first login and persisted, so later logins send the
        // same device code.
        String app_device_code = (String) PreferencesUtil.getPreferences(this, "APP_DEVICE_CODE", "");
        if (TextUtils.isEmpty(app_device_code)) {
            app_device_code = UUID.randomUUID().toString();
            PreferencesUtil.setPreferences(this, "APP_DEVICE_CODE", app_device_code);
        }

        String versionCode = null;
        String versionName = null;
        // If the package lookup fails, the version code and name stay null and are put into the
        // map as null.
        try {
            PackageInfo pkname = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int code = pkname.versionCode;
            versionCode = String.valueOf(code);
            versionName = pkname.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("app_device_type", getString(R.string.app_device_type));
        map.put("app_device_code", app_device_code);
        map.put("app_device_os_version", Build.VERSION.RELEASE);
        map.put("app_device_model_name", Build.MODEL);
        map.put("app_device_model", Build.MANUFACTURER);
        map.put("app_version_code", versionCode);
        map.put("app_version_name", versionName);
        MyApplication.isDemo = false;
        // Sent with tag 0 and JsonUser as the response type; the callbacks below do not check the
        // tag.
        new NetworkHelp().requestNet("https://service.example/centro/login", map, this, JsonUser.class, 0, true, "");
    }

    /**
     * Switching between the visible and hidden password input types moves the cursor, so it is put
     * back at the end of the text.
     */
    @OnCheckedChanged({R.id.cbLaws})
    public void onCheckedChanged(CompoundButton inputTV, boolean isChecked) {
        switch (inputTV.getId()) {
            case R.id.cbLaws:
                String inputPwd = pwdEt.getText().toString();
                if (isChecked) {
                    pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                pwdEt.setSelection(inputPwd.length());
                break;
        }
    }

    @OnClick({R.id.login, R.id.forget_pwd_tv, R.id.create_account_tv, R.id.app_demo_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                MyApplication.isDemo = false;
                String acout = accountEt.getText().toString();
                String pwd = pwdEt.getText().toString();
                // Only emptiness is checked here; the email format is not validated before
                // sending.
                if (TextUtils.isEmpty(acout)) {
                    showToast(R.string.login_enter_email);
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.login_enter_password);
                    return;
                }
                login(acout, pwd);
                break;
            case R.id.forget_pwd_tv:
                // Request code 100 makes onActivityResult reload the saved credentials when that
                // screen closes.
                startActivityForResult(new Intent(this, ForgetPasswordActivity.class), 100);
                break;
            case R.id.create_account_tv:
                openActivity(RegisterActivity.class);
                break;
            case R.id.app_demo_tv:
                // Demo login builds its own request instead of calling login(). So email and pwds
                // keep their previous values, and no device or version details are sent.
                MyApplication.isDemo = true;
                showKProgressHUD(true, getString(R.string.please_wait));
                Map<String, String> map = new HashMap<>();
                map.put("email", "guest@service.example");
                try {
                    String passWord = "<DEMO_PASSWORD>";
                    passWord = DES.encryptDES(passWord, DES.APP_ENCRYPTKEY);
                    map.put(ConstantsAPI.PASSWORD_ENCRYPTION, ConstantsAPI.PASSWORD_ENCRYPTION);
                    map.put("password", passWord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new NetworkHelp().requestNet("https://service.example/centro/login", map, this, JsonUser.class, 0, true, "");
                break;
        }
    }

    @Override
    public void onSuccessful(Object result, int requestCode, boolean showProgress, Object tag) {
        dismissKProgressHUD();
        JsonUser user = (JsonUser) result;
        if (user != null) {
            if (user.isStatus()) {
                Bundle bundle = new Bundle();
                // The remember flag is saved here on a successful login, and on any key press. The
                // stored pwd and pwd_smart are blank unless the box is ticked.
                if (LoginRemember.isChecked()) {
                    PreferencesUtil.setPreferences(this, "LoginRemember", "1");
                } else {
                    PreferencesUtil.setPreferences(this, "LoginRemember", "0");
                }
                MyApplication.reminderOpenGPS = true;
                MyApplication.reminderOpenLocation = true;
                PreferencesUtil.setPreferences(this, "email", user.getUser().getEmail());
                PreferencesUtil.setPreferences(this, "pwd", LoginRemember.isChecked() ? pwds : "");
                PreferencesUtil.setPreferences(this, "getId", user.getUser().getId());
                PreferencesUtil.setPreferences(this, "getToken", user.getUser().getToken());
                PreferencesUtil.setPreferences(this, "getUsername", user.getUser().getUsername());
                PreferencesUtil.setPreferences(this, "getEmail", user.getUser().getEmail());
                MyApplication.guserBean = user.getUser();
                PreferencesUtil.setPreferences(this, "headPic", user.getUser().getHeadPic() == null ? "" : user.getUser().getHeadPic());
                PreferencesUtil.setPreferences(this, "server_time", user.getUser().getLoginTime());
                // Device uptime at login is stored next to the server's login time.
                PreferencesUtil.setPreferences(this, "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime()));
                PreferencesUtil.setPreferences(this, "username_smart", user.getUser().getSmartAccount());
                PreferencesUtil.setPreferences(this, "pwd_smart", LoginRemember.isChecked() ? user.getUser().getPwd() : "");
                MyApplication.homeTemp = user.getUser().getHomeTemp();
                MyApplication.sleepTemp = user.getUser().getSleepTemp();
                MyApplication.awayTemp = user.getUser().getAwayTemp();
                // HomeActivity opens with FLAG_ACTIVITY_NEW_TASK and the login screen finishes, so
                // back does not return to it.
                openActivity(HomeActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
            } else {
                // Error code 2 gets the wrong-credentials text; any other failure, or a null
                // result, gets the generic failure text.
                if (user.getError_code() == 2) {
                    showToast(getString(R.string.incorrect_username_pwd));
                } else {
                    showToast(getString(R.string.login_failed));
                }
            }
        } else {
            showToast(R.string.login_failed);
        }
    }

    @Override
    public void onNotData(int requestCode, boolean showProgress, Object tag) {
        dismissKProgressHUD();
        showToast(getString(R.string.login_failed));
    }


    @Override
    public void onError(int errorCode, String message, int requestCode, boolean showProgress, Object tag) {
        dismissKProgressHUD();
        // The shown text comes from retDetail for the error code; the server's message is not
        // used.
        showToast(retDetail(errorCode));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event, not only back, saves the remember checkbox state before the default
        // handling.
        if (LoginRemember.isChecked()) {
            PreferencesUtil.setPreferences(this, "LoginRemember", "1");
        } else {
            PreferencesUtil.setPreferences(this, "LoginRemember", "0");
        }
        return super.onKeyDown(keyCode, event);
    }
}
