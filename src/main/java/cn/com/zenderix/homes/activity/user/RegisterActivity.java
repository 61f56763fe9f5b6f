/*
 * Registers a new account. The user fills in username, email, password and confirmation, ticks the
 * agreement box and taps sign-up. That runs checkoutInput and, if it returns a UserBean,
 * registerUser, which posts the fields with an encrypted password. On a positive reply,
 * registSuccess keeps the bean and shows a success alert; tapping its button reaches onItemClick,
 * which opens LoginActivity with the new email and password. Validation errors appear as alerts
 * through showRegisterErrorHint, and onCreate builds the agreement text with two tappable links to
 * bundled HTML pages.
 */
package cn.com.zenderix.homes.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.activity.app_setting.AppPrivacy;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.BaseMessage;
import cn.com.zenderix.homes.bean.UserBean;
import cn.com.zenderix.homes.des.DES;
import cn.com.zenderix.homes.utils.ConstantsAPI;
import cn.com.zenderix.homes.utils.MatchString;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.CallbackOk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @model 注册管理类
 */

public class RegisterActivity extends BaseToolBarActivity implements OnItemClickListener {

    /**
     * Package-private so the view binding can assign it directly.
     */
    EditText registerUsername;
    EditText registerEmail;
    EditText registerPassword;
    EditText registerConfirmPassword;
    TextView registerErrorHint;
    Button registerSignUp;
    TextView return_login;
    TextView terms_privacy;
    /**
     * Compared by identity in onItemClick to tell the success alert apart from the error alerts.
     */
    AlertView sccusseAlert;//注册成功之后的提示
    AlertView hintAlerView;//注册失败之后的提示
    /**
     * Set by registSuccess and read by onItemClick to fill in the login screen's extras.
     */
    UserBean userBean; //用户信息类
    CheckBox register_articles_greement;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires terms_privacy to be bound by the time super.onCreate returns; otherwise the
        // calls below hit a null field.
        SpannableString spannableString = new SpannableString("Terms & Conditions");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击事件
                Bundle bundle = new Bundle();
                // Only the terms link sets register to 1; the privacy link leaves it out.
                bundle.putInt("register",1);
                bundle.putString("file_html","file:///android_asset/ESI_Controls_App_Terms.html");
                openActivity(AppPrivacy.class,bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after the default link styling so this colour replaces the default one.
                ds.setColor(getResources().getColor(R.color.ios_pop_text_blue));
            }
        };
        // The span covers the whole string, and EXCLUSIVE_EXCLUSIVE keeps text added at either
        // edge outside it, so the connector text is not clickable.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText and then the appends build the sentence in order: prefix, terms link, connector,
        // privacy link.
        terms_privacy.setText("Please tick the box to confirm you have read and agreed to the ");
        terms_privacy.append(spannableString);
        terms_privacy.append(" and the ");
            //设置带有链接的文字

        SpannableString ss = new SpannableString("Privacy Document");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //处理点击事件
                Bundle bundle = new Bundle();
                bundle.putString("file_html","file:///android_asset/Controls_App_Privacy.html");
                openActivity(AppPrivacy.class,bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.ios_pop_text_blue));
            }
        };
        ss.setSpan(clickableSpan1,0,ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The LinkMovementMethod set after this is what lets taps on the spans reach their
            // onClick.
            terms_privacy.append(ss);

            //开始响应点击事件
            terms_privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //设置Title
    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.register_title);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    /**
     * Validates only when the email field loses focus. On failure, checkoutEmail has already shown
     * an alert; on success the inline hint is hidden.
     */
    public void onFocusChange(View v, boolean isFocus) {
        if (!isFocus) {
            if (v.getId() == R.id.register_email) {
                String email = registerEmail.getText().toString();
                if (checkoutEmail(email)) {
                    hideRegisterErrorHint();
                }
            }
        }
    }

    //点击事件
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_login://直接返回登录界面
                openActivity(LoginActivity.class, null);
                break;
            case R.id.register_sign_up://注册
                // A null result means a check failed and its alert is already showing.
                UserBean out = checkoutInput();
                if (out != null)
                    registerUser(out);
                break;
        }
    }

    //注册，访问网络，提交到服务器
    public void registerUser(UserBean out) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email", out.getEmail());
        paramsMap.put("username", out.getUsername());
        //调用加密方法加密密码
        String password;
        try {
            // Only the password is encrypted; email and username are sent as typed.
            password = DES.encryptDES(out.getPwd(),DES.APP_ENCRYPTKEY);
            // The encryption-flag key is sent mapped to itself.
            paramsMap.put(ConstantsAPI.PASSWORD_ENCRYPTION,ConstantsAPI.PASSWORD_ENCRYPTION);
            paramsMap.put("password",password);
        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpInfo info = HttpInfo.Builder()
                .setUrl("https://server.example/centro/register")
                .addParams(paramsMap)
                .build();
        // The request runs asynchronously; the progress indicator shown after this call is closed
        // at the start of onResponse.
        OkHttpUtil.getDefault(this).doPostAsync(info, new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) throws IOException {
                // 关闭加载框

                dismissKProgressHUD();
                String resp = info.getRetDetail();
                if (info.isSuccessful()) {
                    String decrypt = resp;

                    //把string数据转化成BaseBean对象
                    BaseMessage baseBean = fromJson(decrypt, BaseMessage.class);
                    if (baseBean == null){
                        showToast(R.string.register_failed);
                        return;
                    }
                    if (baseBean.isStatus()) {
                        registSuccess(out);
                    } else {
                        // error_code 1 shows the account-exists message; any other code gets the
                        // generic failure message.
                        if (baseBean.getError_code() == 1) {
                            showToast(getString(R.string.account_already_exists));
                        } else {
                            showToast(getString(R.string.register_failed));
                        }
                    }
                } else {
                    // On an unsuccessful result the raw detail text is shown; concatenating with
                    // "" turns a null detail into the text null.
                    showToast("" + resp);
                }
            }
        });
        // 加载提示框
        showKProgressHUD(true, getString(R.string.please_wait));
    }

    //检查输入的几个框是否合法
    public UserBean checkoutInput() {
        //获取用户名
        String username = registerUsername.getText().toString();
        //获取邮箱
        String email = registerEmail.getText().toString();
        //获取密码
        String password = registerPassword.getText().toString();
        //把获取到的值放入实体类中
        String confirmPassword = registerConfirmPassword.getText().toString();
        // The bean is built before validation but is returned only when every check passes.
        UserBean out = new UserBean(username, password, email, confirmPassword);
        // 判断邮箱是否合法
        if (!checkoutEmail(email))
            return null;
            // 判断输入长度
        else if (password.length() < 6 || password.length() > 14) {
            // Lengths 6 to 14 inclusive pass; a 5-character password, for example, shows this
            // message.
            showRegisterErrorHint(R.string.pwd_length_6_14_bit);
            return null;
            // 判断密码是否相同
        } else if (!password.equals(confirmPassword)) {
            showRegisterErrorHint(R.string.compwd_password_same);
            return null;
        } else if (!register_articles_greement.isChecked()) {
            showRegisterErrorHint(R.string.register_must_agreement);
            return null;
        }
        // Clears any earlier inline hint once all checks pass.
        hideRegisterErrorHint();
        return out;
    }


    /**
     * Returns whether the address passes MatchString.isEmail and, as a side effect, shows an alert
     * when it does not.
     */
    public boolean checkoutEmail(String email) {
        if (MatchString.isEmail(email)) {
            return true;
        } else {
            // An empty string gets its own message; any other rejected text gets email_error.
            if (email.length() == 0)
                showRegisterErrorHint(R.string.mail_empty);
            else
                showRegisterErrorHint(R.string.email_error);
            return false;
        }
    }

    //错误提示弹窗
    public void showRegisterErrorHint(int result) {
        // A new AlertView is built on every call with this activity as its click listener,
        // replacing the one previously held in hintAlerView.
        hintAlerView = new AlertView(null, getString(result), null, null, new String[]{getString(R.string.register_ok)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
        hintAlerView.show();
    }

    //隐藏错误提示
    public void hideRegisterErrorHint() {
        // Hides and empties the inline hint TextView, which is separate from the alert-based
        // errors.
        registerErrorHint.setVisibility(View.INVISIBLE);
        registerErrorHint.setText("");
    }


    //注册成功
    private void registSuccess(UserBean out) {
        // Kept so onItemClick can pass the email and password on after the alert is tapped.
        userBean = out;
        //提示注册成功弹窗
        sccusseAlert = new AlertView(null, getString(R.string.register_successful), null, null, new String[]{getString(R.string.register_ok)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
        sccusseAlert.show();

    }


    /**
     * Shared by both eye toggles. After switching the input type, the cursor is put back at the
     * end of the text.
     */
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (view.getId()) {
            case R.id.eye_password:
                String pwd = registerPassword.getText().toString();
                if (checked) {
                    //选择状态 显示明文--设置为可见的密码
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                    registerPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                registerPassword.setSelection(pwd.length());
                break;
            case R.id.eye_confirm:
                String conPwd = registerConfirmPassword.getText().toString();
                if (checked) {
                    //选择状态 显示明文--设置为可见的密码
                    registerConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //默认状态显示密码--设置文本 要一起写才能起作用 InputType.TYPE_CLASS_TEXT
                    registerConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                registerConfirmPassword.setSelection(conPwd.length());
                break;
        }
    }


    @Override
    public void onItemClick(Object o, int position) {
        // The else below belongs to the inner if, so clicks on any other alert, such as the error
        // hint, are ignored entirely.
        if (sccusseAlert == o)
            if (position == -1)//-1时点击关闭
            {

            } else {
                //跳转
                Bundle bundle = new Bundle();
                bundle.putString("email", userBean.getEmail());
                bundle.putString("pwd", userBean.getPwd());
                bundle.putInt("login_type", 1);
                // Passes the email and password kept in userBean with login_type 1, and launches
                // with FLAG_ACTIVITY_NEW_TASK added.
                openActivity(LoginActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
    }


}
