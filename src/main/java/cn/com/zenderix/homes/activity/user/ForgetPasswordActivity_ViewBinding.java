/*
 * Connects ForgetPasswordActivity's annotated fields and click handler to the views in its layout.
 * The constructor looks up each required view, assigns it to the activity's field, and routes
 * clicks on the get-code and confirm buttons to onClick. unbind reverses this by clearing the
 * fields and listeners, and it can succeed only once.
 */
package cn.com.zenderix.homes.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class ForgetPasswordActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ForgetPasswordActivity target;

  /**
   * Holds the get-code button so unbind can remove its listener.
   */
  private View view7f09011b;

  /**
   * Holds the confirm button so unbind can remove its listener.
   */
  private View view7f09010d;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw an exception quoting the description string when an id is missing
    // from the layout.
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_email_et, "field 'mEmailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCodePwd_btn, "field 'mGetCodePwdBtn' and method 'onClick'");
    target.mGetCodePwdBtn = Utils.castView(view, R.id.getCodePwd_btn, "field 'mGetCodePwdBtn'", Button.class);
    view7f09011b = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPwdVercodeEt = Utils.findRequiredViewAsType(source, R.id.forget_pwd_vercode_et, "field 'mPwdVercodeEt'", EditText.class);
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.error_hint_tv, "field 'errorHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_confirm_btn, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.forget_confirm_btn, "field 'mConfirmBtn'", Button.class);
    view7f09010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;
    target.mGetCodePwdBtn = null;
    target.mPwdVercodeEt = null;
    target.errorHintTv = null;
    target.mConfirmBtn = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // the activity.
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f09010d.setOnClickListener(null);
    view7f09010d = null;

    super.unbind();
  }
}
