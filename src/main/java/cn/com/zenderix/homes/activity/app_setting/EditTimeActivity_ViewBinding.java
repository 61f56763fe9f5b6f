/*
 * Binds the edit-time screen's views to fields of its activity through ButterKnife helpers and
 * sends clicks on both title-bar buttons to the activity's onClick. The constructor finds each
 * required view in the source tree and fails if one is missing or has the wrong type. It also
 * keeps the two clicked views so that unbind can detach their listeners. unbind clears the fields,
 * the listeners and the target, then hands off to the parent binding, and it may run only once.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.zenderix.homes.view.TimePickerHolidayView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class EditTimeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private EditTimeActivity target;

  /**
   * Kept only so that unbind can remove the click listener attached to the left title button.
   */
  private View view7f0902bd;

  private View view7f0902be;

  public EditTimeActivity_ViewBinding(EditTimeActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EditTimeActivity_ViewBinding(final EditTimeActivity target, View source) {
    // The base binding runs first, with the same target and source root.
    super(target, source);

    this.target = target;

    View view;
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerHolidayView.class);
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    view7f0902bd = view;
    // ButterKnife's debouncing listener drops rapid repeat taps. Both buttons share one onClick,
    // which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    view7f0902be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editTimeCalendarView = Utils.findRequiredViewAsType(source, R.id.edit_time_calendarView, "field 'editTimeCalendarView'", MaterialCalendarView.class);
  }

  @Override
  public void unbind() {
    EditTimeActivity target = this.target;
    // A second unbind fails here instead of calling methods on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePickerView = null;
    target.mTitleLeft = null;
    target.mTitleright = null;
    target.editTimeCalendarView = null;

    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902be.setOnClickListener(null);
    view7f0902be = null;

    super.unbind();
  }
}
