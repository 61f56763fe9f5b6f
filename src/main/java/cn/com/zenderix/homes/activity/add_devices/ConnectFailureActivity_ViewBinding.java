/*
 * Attaches ConnectFailureActivity's nine fields to views in its layout and sends clicks on
 * failure_help, failure_no and failure_yes to the activity's single onClick(View), which tells
 * them apart by id. unbind reverses this once: it nulls the fields and removes the three listeners
 * through views saved at bind time.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;

public class ConnectFailureActivity_ViewBinding implements Unbinder {
  private ConnectFailureActivity target;

  /**
   * Views holding click listeners, kept so unbind can remove them after the activity's fields are
   * cleared.
   */
  private View failureHelpView;
  private View failureNoView;
  private View failureYesView;

  public ConnectFailureActivity_ViewBinding(ConnectFailureActivity target) {
    // Searches the activity's whole decor view, so the layout must already be set, as it is in
    // onCreate after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ConnectFailureActivity_ViewBinding(final ConnectFailureActivity target, View source) {
    this.target = target;

    View view;
    target.connectFailureTv = Utils.findRequiredViewAsType(source, R.id.connect_failure_tv, "field 'connectFailureTv'", TextView.class);
    target.failurePromptPwd = Utils.findRequiredViewAsType(source, R.id.failure_prompt_pwd, "field 'failurePromptPwd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.failure_help, "field 'failure_help' and method 'onClick'");
    target.failure_help = Utils.castView(view, R.id.failure_help, "field 'failure_help'", TextView.class);
    failureHelpView = view;
    // Each listener passes the clicked view on, so onClick's switch on getId picks the action; the
    // debouncing wrapper drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.failurePromptRange = Utils.findRequiredViewAsType(source, R.id.failure_prompt_range, "field 'failurePromptRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.failure_no, "field 'failureNo' and method 'onClick'");
    target.failureNo = Utils.castView(view, R.id.failure_no, "field 'failureNo'", Button.class);
    failureNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three LinearLayouts are fields only; the activity toggles ll_text4's visibility.
    target.ll_text1 = Utils.findRequiredViewAsType(source, R.id.ll_text_1, "field 'll_text1'", LinearLayout.class);
    target.ll_text2 = Utils.findRequiredViewAsType(source, R.id.ll_text_2, "field 'll_text2'", LinearLayout.class);
    target.ll_text4 = Utils.findRequiredViewAsType(source, R.id.ll_text_4, "field 'll_text4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.failure_yes, "field 'failureYes' and method 'onClick'");
    target.failureYes = Utils.castView(view, R.id.failure_yes, "field 'failureYes'", Button.class);
    failureYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectFailureActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectFailureTv = null;
    target.failurePromptPwd = null;
    target.failure_help = null;
    target.failurePromptRange = null;
    target.failureNo = null;
    target.ll_text1 = null;
    target.ll_text2 = null;
    target.ll_text4 = null;
    target.failureYes = null;

    // Removing the listeners means the views no longer reach the activity through them.
    failureHelpView.setOnClickListener(null);
    failureHelpView = null;
    failureNoView.setOnClickListener(null);
    failureNoView = null;
    failureYesView.setOnClickListener(null);
    failureYesView = null;
  }
}
