/*
 * Binds ResetPasswordActivity's views with ButterKnife. The two password fields, the hint text and
 * the confirm button are stored in the activity. Button clicks reach onViewClicked through a
 * debouncing listener, and both eye toggles forward check changes to onCheckedChanged. The three
 * View fields hold the views that carry listeners so unbind can detach them. unbind works once,
 * nulls the activity's fields and then calls the base unbind.
 */
package cn.com.zenderix.homes.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class ResetPasswordActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

  private ResetPasswordActivity target;

  private View view7f09010d;
  private View view7f0900f1;
  private View view7f0900f0;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // The decor view is the lookup root, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id throws at once with the field name in the message.
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.forget_password_et, "field 'mPasswordEt'", EditText.class);
    target.mConfirmPwdEt = Utils.findRequiredViewAsType(source, R.id.forget_confirm_password_et, "field 'mConfirmPwdEt'", EditText.class);
    target.errorHintTv = Utils.findRequiredViewAsType(source, R.id.error_hint_tv, "field 'errorHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_confirm_btn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.forget_confirm_btn, "field 'mConfirmBtn'", Button.class);
    view7f09010d = view;
    // Debouncing drops a click that arrives before the previous one is handled, so a double tap
    // sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The toggles are cast to CompoundButton and get no field; a non-checkable widget at this id
    // would fail the cast.
    view = Utils.findRequiredView(source, R.id.eye_new_password, "method 'onCheckedChanged'");
    view7f0900f1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new_confirm, "method 'onCheckedChanged'");
    view7f0900f0 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordEt = null;
    target.mConfirmPwdEt = null;
    target.errorHintTv = null;
    target.mConfirmBtn = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    view7f09010d.setOnClickListener(null);
    view7f09010d = null;
    ((CompoundButton) view7f0900f1).setOnCheckedChangeListener(null);
    view7f0900f1 = null;
    ((CompoundButton) view7f0900f0).setOnCheckedChangeListener(null);
    view7f0900f0 = null;

    super.unbind();
  }
}
