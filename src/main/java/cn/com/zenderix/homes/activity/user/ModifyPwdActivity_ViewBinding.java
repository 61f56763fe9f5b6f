/*
 * Binds the change-password screen's views into ModifyPwdActivity and forwards their events to it.
 * The OK button's click goes to the no-argument onClick. The three eye toggles all go to the same
 * onCheckedChanged, which picks the field by the toggle's id. The toggles are kept only in this
 * class's fields, not the activity's, so unbind can detach their listeners. unbind then nulls the
 * activity's fields and hands over to the superclass.
 */
package cn.com.zenderix.homes.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class ModifyPwdActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ModifyPwdActivity target;

  private View changePasswordOkView;

  private View eyeCurrentView;

  private View eyeNewView;

  private View eyeNewConfirmView;

  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Uses the decor view as the lookup root, so the layout must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view is not an EditText, naming the field in the message.
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.current_password, "field 'currentPassword'", EditText.class);
    target.changePasswordNewPassword = Utils.findRequiredViewAsType(source, R.id.change_password_new_password, "field 'changePasswordNewPassword'", EditText.class);
    target.changePasswordConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_new_password, "field 'changePasswordConfirmNewPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change_password_ok, "field 'changePasswordOk' and method 'onClick'");
    target.changePasswordOk = Utils.castView(view, R.id.change_password_ok, "field 'changePasswordOk'", Button.class);
    changePasswordOkView = view;
    // Debounced, so a quick double tap on OK calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.settingTitleRl = Utils.findRequiredViewAsType(source, R.id.setting_title_rl, "field 'settingTitleRl'", RelativeLayout.class);
    // Looked up only for its listener; the description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.eye_current, "method 'onCheckedChanged'");
    eyeCurrentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new, "method 'onCheckedChanged'");
    eyeNewView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new_confirm, "method 'onCheckedChanged'");
    eyeNewConfirmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // Guards against a second unbind, since this.target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPassword = null;
    target.changePasswordNewPassword = null;
    target.changePasswordConfirmNewPassword = null;
    target.changePasswordOk = null;
    target.settingTitleRl = null;

    // Removing the listeners stops the views from calling into the activity once the bindings are
    // cleared.
    changePasswordOkView.setOnClickListener(null);
    changePasswordOkView = null;
    ((CompoundButton) eyeCurrentView).setOnCheckedChangeListener(null);
    eyeCurrentView = null;
    ((CompoundButton) eyeNewView).setOnCheckedChangeListener(null);
    eyeNewView = null;
    ((CompoundButton) eyeNewConfirmView).setOnCheckedChangeListener(null);
    eyeNewConfirmView = null;

    super.unbind();
  }
}
