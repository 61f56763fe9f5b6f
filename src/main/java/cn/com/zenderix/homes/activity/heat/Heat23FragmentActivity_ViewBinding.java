/*
 * Binds the three tab radio buttons of `Heat23FragmentActivity` through Butter Knife: the control
 * and schedule buttons forward clicks to `onClick`, while the top schedule button is only looked
 * up. `unbind` clears the fields and listeners once, then calls the base class.
 */
package cn.com.zenderix.homes.activity.heat;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class Heat23FragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Heat23FragmentActivity target;

  private View view2131296641;

  private View view2131296643;

  public Heat23FragmentActivity_ViewBinding(Heat23FragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Heat23FragmentActivity_ViewBinding(final Heat23FragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookup with a debouncing click listener; the view is kept so that `unbind` can
    // detach it.
    view = Utils.findRequiredView(source, R.id.mainFragment_control_rb, "field 'mControlRb' and method 'onClick'");
    target.mControlRb = Utils.castView(view, R.id.mainFragment_control_rb, "field 'mControlRb'", RadioButton.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainFragment_schedule_rb, "field 'mScheduleRb' and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.mainFragment_schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here, so clicks on this button are not sent to `onClick` by this
    // binding.
    target.mScheduleTopRb = Utils.findRequiredViewAsType(source, R.id.mainFragment_schedule_top_rb, "field 'mScheduleTopRb'", RadioButton.class);
  }

  @Override
  public void unbind() {
    Heat23FragmentActivity target = this.target;
    // Calling `unbind` twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlRb = null;
    target.mScheduleRb = null;
    target.mScheduleTopRb = null;

    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;

    super.unbind();
  }
}
