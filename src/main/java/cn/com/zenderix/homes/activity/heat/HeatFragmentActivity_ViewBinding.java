/*
 * Binds the heat activity's two radio buttons into its fields and sends clicks on either one to
 * the activity's single onClick, through ButterKnife's debounced listener. Each clickable view is
 * also kept in a field so that unbind can later detach its listener. unbind can run only once, and
 * after it the activity's view fields are null.
 */
package cn.com.zenderix.homes.activity.heat;

import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class HeatFragmentActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatFragmentActivity target;

  private View view2131296641;

  private View view2131296643;

  /**
   * The window's decor view is the root, so the ids are searched across the whole activity window.
   */
  public HeatFragmentActivity_ViewBinding(HeatFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeatFragmentActivity_ViewBinding(final HeatFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and names the field and method in the message,
    // and castView then fails if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.mainFragment_control_rb, "field 'mControlRb' and method 'onClick'");
    target.mControlRb = Utils.castView(view, R.id.mainFragment_control_rb, "field 'mControlRb'", RadioButton.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mainFragment_schedule_rb, "field 'mScheduleRb' and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.mainFragment_schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HeatFragmentActivity target = this.target;
    // target is set to null right after this check, so a second call fails here.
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
