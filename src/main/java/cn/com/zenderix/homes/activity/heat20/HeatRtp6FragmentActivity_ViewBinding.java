/*
 * Binds the control and schedule radio buttons and the top schedule button of
 * HeatRtp6FragmentActivity, and sends clicks on the first two to its onClick through debouncing
 * listeners. The two clickable views are kept so unbind can detach their listeners after nulling
 * the activity's fields; unbind may run only once.
 */
package cn.com.zenderix.homes.activity.heat20;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class HeatRtp6FragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatRtp6FragmentActivity target;

  /**
   * Kept only so unbind can remove this view's click listener, as is scheduleRbView below.
   */
  private View controlRbView;

  private View scheduleRbView;

  public HeatRtp6FragmentActivity_ViewBinding(HeatRtp6FragmentActivity target) {
    // Uses the activity's window decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public HeatRtp6FragmentActivity_ViewBinding(HeatRtp6FragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mainFragment_control_rb, "field 'mControlRb' and method 'onClick'");
    target.mControlRb = Utils.castView(view, R.id.mainFragment_control_rb, "field 'mControlRb'", RadioButton.class);
    controlRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainFragment_schedule_rb, "field 'mScheduleRb' and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.mainFragment_schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top schedule button gets a field but no listener, so unbind only nulls its field.
    target.mTopScheduleRb = Utils.findRequiredViewAsType(source, R.id.mainFragment_schedule_top_rb, "field 'mTopScheduleRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    HeatRtp6FragmentActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlRb = null;
    target.mScheduleRb = null;
    target.mTopScheduleRb = null;

    controlRbView.setOnClickListener(null);
    controlRbView = null;
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;

    super.unbind();
  }
}
