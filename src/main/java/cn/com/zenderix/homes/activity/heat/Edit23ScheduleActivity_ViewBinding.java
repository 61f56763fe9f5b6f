/*
 * Connects the schedule-editing activity to its layout: the constructor finds each required view
 * by id, casts it and stores it in the activity's fields. It also sends clicks on the two time
 * radio buttons and the two title buttons to the activity's onClick through debouncing listeners.
 * unbind undoes all of this and must be called only once.
 */
package cn.com.zenderix.homes.activity.heat;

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

public class Edit23ScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set to null by unbind. A second unbind then fails.
   */
  private Edit23ScheduleActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these four views.
   */
  private View startScheduleBtnView;
  private View endScheduleBtnView;
  private View titleLeftView;
  private View titleRightView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public Edit23ScheduleActivity_ViewBinding(Edit23ScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Edit23ScheduleActivity_ViewBinding(final Edit23ScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has the wrong type, so a
    // layout change surfaces here at bind time.
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    View view;
    // The description string names both the field and the click method, for use in the error
    // message if the view is absent.
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap on Save triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    endScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.editSchedule_Temp_View, "field 'mTempPicker'", TempPicker.class);
    target.mTimeHotView = Utils.findRequiredViewAsType(source, R.id.editSchedule_hot_Temp_View, "field 'mTimeHotView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Edit23ScheduleActivity target = this.target;
    // Clearing target first makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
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

    // Removes the listeners, whose closures capture the activity, before dropping the views.
    startScheduleBtnView.setOnClickListener(null);
    startScheduleBtnView = null;
    endScheduleBtnView.setOnClickListener(null);
    endScheduleBtnView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    // Called last so the base class clears its own toolbar bindings after this class's.
    super.unbind();
  }
}
