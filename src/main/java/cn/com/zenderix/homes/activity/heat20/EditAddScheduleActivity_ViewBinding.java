/*
 * Binds the schedule editing screen's pickers, time and weekday labels, start and end radio
 * buttons, and two title-bar buttons into the activity's fields. Display views are only looked up
 * and cast. The four clickable views are also stored and given debounced listeners that all
 * forward to the activity's single onClick, which has to tell them apart by the clicked view.
 * unbind undoes this once, then lets the base binding clear its own state.
 */
package cn.com.zenderix.homes.activity.heat20;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.view.TimePickerView;

public class EditAddScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private EditAddScheduleActivity target;

  private View view2131296839;

  private View view2131296476;

  private View view2131296957;

  private View view2131296958;

  public EditAddScheduleActivity_ViewBinding(EditAddScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base constructor runs first, so whatever the toolbar binding sets up already exists before
   * these views are looked up.
   */
  public EditAddScheduleActivity_ViewBinding(final EditAddScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast together. It throws if the id is missing
    // from the layout or the view has the wrong class, so a layout mismatch fails at bind time and
    // does not leave a null field for later.
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    // Clickable views are found and cast in two steps because the same raw view is also kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    view2131296839 = view;
    // The clicked view itself is passed on, and that is the only thing onClick can use to tell the
    // four buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.editSchedule_Temp_View, "field 'mTempPicker'", TempPicker.class);
    target.mTimeHotView = Utils.findRequiredViewAsType(source, R.id.editSchedule_hot_Temp_View, "field 'mTimeHotView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    view2131296957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    view2131296958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    EditAddScheduleActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind throws here and never
    // reaches the listener fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePickerView = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.currentWeekDayTv = null;
    target.mTempPicker = null;
    target.mTimeHotView = null;
    target.mTitleLeft = null;
    target.mTitleright = null;

    // Detaching the listeners drops the views' references back to the activity through the
    // anonymous listeners.
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296957.setOnClickListener(null);
    view2131296957 = null;
    view2131296958.setOnClickListener(null);
    view2131296958 = null;

    // Base cleanup runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
