/*
 * Connects the views of the schedule-entry editor to fields on EditRtp6ScheduleActivity and sends
 * clicks on the start and end toggles and both title buttons to its onClick. The constructor finds
 * each view by id under the source view and casts it to the field's type. It keeps the four
 * clickable views so their listeners can be removed. unbind must run once after binding: it nulls
 * the activity's fields, detaches the four listeners and then releases the base binding.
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
import cn.com.zenderix.homes.view.TimePickerView;

public class EditRtp6ScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private EditRtp6ScheduleActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the other three view fields below
   * serve the same purpose.
   */
  private View startScheduleBtnView;

  private View endScheduleBtnView;

  private View titleLeftView;

  private View titleRightView;

  public EditRtp6ScheduleActivity_ViewBinding(EditRtp6ScheduleActivity target) {
    // Uses the activity's window decor view as the root, so each id looked up below must exist in
    // that window.
    this(target, target.getWindow().getDecorView());
  }

  public EditRtp6ScheduleActivity_ViewBinding(EditRtp6ScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The activity's wheel listener and its setStartTime and setEndTime calls rely on this picker
    // being bound before onCreate's body runs.
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnView = view;
    // The debouncing listener drops a click that follows another too closely, then passes the view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    endScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    // The editSchedule_Temp_View id is bound here as a plain ImageView.
    target.mSchedule_temp_iv = Utils.findRequiredViewAsType(source, R.id.editSchedule_Temp_View, "field 'mSchedule_temp_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditRtp6ScheduleActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePickerView = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.currentWeekDayTv = null;
    target.mSchedule_temp_iv = null;
    target.mTitleLeft = null;
    target.mTitleright = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listeners.
    startScheduleBtnView.setOnClickListener(null);
    startScheduleBtnView = null;
    endScheduleBtnView.setOnClickListener(null);
    endScheduleBtnView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    super.unbind();
  }
}
