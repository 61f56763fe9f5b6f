/*
 * Wires a RegisterActivity to its layout with ButterKnife. The constructor looks up each required
 * view under a root view and stores it in the activity's fields. It also attaches listeners that
 * forward focus changes, clicks and check changes to the activity's onFocusChange, onClick and
 * onCheckedChanged. The seven View fields keep the views that carry listeners so that unbind can
 * detach them. unbind works once; it nulls the activity's view fields and calls the base class
 * unbind last.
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

public class RegisterActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private RegisterActivity target;

  /**
   * These views hold listeners and are kept only so unbind can remove those listeners; the two eye
   * toggles have no matching activity field.
   */
  private View view7f0901d3;
  private View view7f0901d5;
  private View view7f0901d2;
  private View view7f0901d6;
  private View view7f0901d8;
  private View view7f0900ed;
  private View view7f0900f2;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set
   * before this runs.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source and names the field in the
    // message, so a layout change fails here rather than later with a null.
    target.registerUsername = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'registerUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_email, "field 'registerEmail' and method 'onFocusChange'");
    target.registerEmail = Utils.castView(view, R.id.register_email, "field 'registerEmail'", EditText.class);
    view7f0901d3 = view;
    // All three input fields share one activity handler, which must tell them apart by the view it
    // receives.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_password, "field 'registerPassword' and method 'onFocusChange'");
    target.registerPassword = Utils.castView(view, R.id.register_password, "field 'registerPassword'", EditText.class);
    view7f0901d5 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_confirm_password, "field 'registerConfirmPassword' and method 'onFocusChange'");
    target.registerConfirmPassword = Utils.castView(view, R.id.register_confirm_password, "field 'registerConfirmPassword'", EditText.class);
    view7f0901d2 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.registerErrorHint = Utils.findRequiredViewAsType(source, R.id.register_error_hint, "field 'registerErrorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_sign_up, "field 'registerSignUp' and method 'onClick'");
    target.registerSignUp = Utils.castView(view, R.id.register_sign_up, "field 'registerSignUp'", Button.class);
    view7f0901d6 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished the
    // previous one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_login, "field 'return_login' and method 'onClick'");
    target.return_login = Utils.castView(view, R.id.return_login, "field 'return_login'", TextView.class);
    view7f0901d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.terms_privacy = Utils.findRequiredViewAsType(source, R.id.terms_privacy, "field 'terms_privacy'", TextView.class);
    // These two views are stored as fields but get no listener here.
    target.register_articles_greement = Utils.findRequiredViewAsType(source, R.id.register_articles_greement, "field 'register_articles_greement'", CheckBox.class);
    // The eye toggles are looked up as plain views and cast to CompoundButton, so the layout must
    // use a checkable widget there or the cast fails.
    view = Utils.findRequiredView(source, R.id.eye_confirm, "method 'onCheckedChanged'");
    view7f0900ed = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_password, "method 'onCheckedChanged'");
    view7f0900f2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references.
    target.registerUsername = null;
    target.registerEmail = null;
    target.registerPassword = null;
    target.registerConfirmPassword = null;
    target.registerErrorHint = null;
    target.registerSignUp = null;
    target.return_login = null;
    target.terms_privacy = null;
    target.register_articles_greement = null;

    // Each anonymous listener holds the activity, so removing them keeps the views from keeping it
    // reachable.
    view7f0901d3.setOnFocusChangeListener(null);
    view7f0901d3 = null;
    view7f0901d5.setOnFocusChangeListener(null);
    view7f0901d5 = null;
    view7f0901d2.setOnFocusChangeListener(null);
    view7f0901d2 = null;
    view7f0901d6.setOnClickListener(null);
    view7f0901d6 = null;
    view7f0901d8.setOnClickListener(null);
    view7f0901d8 = null;
    ((CompoundButton) view7f0900ed).setOnCheckedChangeListener(null);
    view7f0900ed = null;
    ((CompoundButton) view7f0900f2).setOnCheckedChangeListener(null);
    view7f0900f2 = null;

    // Parent bindings are released after this class's own, the reverse of construction order.
    super.unbind();
  }
}
