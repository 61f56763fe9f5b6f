/*
 * Binds HotWaterFragmentActivity's two radio buttons, mControlRb and mScheduleRb, by resource id
 * and sends clicks on either one to the activity's onClick through ButterKnife's debouncing
 * listener. Both views are kept so that unbind can detach their listeners; unbind throws if the
 * binding was already cleared, otherwise clears the fields and then calls the base-class unbind.
 */
package cn.com.zenderix.homes.activity.hot_water;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class HotWaterFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HotWaterFragmentActivity target;

  private View view2131296641;
  private View view2131296643;

  /**
   * Searches the window's decor view, so the activity's layout must already be in place.
   */
  public HotWaterFragmentActivity_ViewBinding(HotWaterFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotWaterFragmentActivity_ViewBinding(final HotWaterFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookup: a layout without this id fails at bind time.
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
  }

  @Override
  public void unbind() {
    HotWaterFragmentActivity target = this.target;
    // target doubles as the bound flag, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlRb = null;
    target.mScheduleRb = null;

    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;

    super.unbind();
  }
}
