/*
 * Binds the login screen's views into LoginActivity's fields and sends their events back to it.
 * The constructor looks up each required view under the source view and assigns it to the
 * activity's field. For the interactive views it also attaches a listener that forwards to
 * target.onCheckedChanged or target.onClick. It keeps its own reference to each view that has a
 * listener, so unbind can detach the listener later. The superclass constructor runs first, and
 * unbind may be called only once.
 */
package cn.com.zenderix.homes.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the checked-change listener; the same view is also stored in
   * target.switchPwd.
   */
  private View cbLawsView;

  private View loginView;

  private View forgetPwdView;

  private View appDemoView;

  private View createAccountView;

  /**
   * Uses the activity's decor view as the lookup root, so the content view must already be set for
   * the required lookups to succeed.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted string names the field in that error message.
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    View view;
    // The cbLaws view feeds both the switchPwd field and the checked-change callback, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.cbLaws, "field 'switchPwd' and method 'onCheckedChanged'");
    target.switchPwd = Utils.castView(view, R.id.cbLaws, "field 'switchPwd'", CheckBox.class);
    cbLawsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.LoginRemember = Utils.findRequiredViewAsType(source, R.id.Login_remember, "field 'LoginRemember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    loginView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap on login reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login button and the three text links all forward to the same onClick, which must tell
    // them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "field 'forgetPwdTv' and method 'onClick'");
    target.forgetPwdTv = Utils.castView(view, R.id.forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_demo_tv, "field 'deomTv' and method 'onClick'");
    target.deomTv = Utils.castView(view, R.id.app_demo_tv, "field 'deomTv'", TextView.class);
    appDemoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_account_tv, "field 'createAccountTv' and method 'onClick'");
    target.createAccountTv = Utils.castView(view, R.id.create_account_tv, "field 'createAccountTv'", TextView.class);
    createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here because the first one nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.pwdEt = null;
    target.switchPwd = null;
    target.LoginRemember = null;
    target.login = null;
    target.forgetPwdTv = null;
    target.deomTv = null;
    target.createAccountTv = null;

    ((CompoundButton) cbLawsView).setOnCheckedChangeListener(null);
    cbLawsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    appDemoView.setOnClickListener(null);
    appDemoView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;

    super.unbind();
  }
}
