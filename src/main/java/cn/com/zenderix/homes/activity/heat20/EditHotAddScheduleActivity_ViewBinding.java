/*
 * Connects the views of the add-schedule heating screen to fields on EditHotAddScheduleActivity
 * and sends clicks to that activity's onClick. The constructor finds each view by id under the
 * source view and casts it to the field's type. It gives the start and end toggles and the two
 * title buttons one debouncing listener each, and keeps those four views in its own fields. unbind
 * must run once after binding: it nulls the activity's fields, detaches the four listeners and
 * then lets the base binding release what it bound.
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

public class EditHotAddScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private EditHotAddScheduleActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the other three view fields below
   * serve the same purpose.
   */
  private View startScheduleBtnView;

  private View endScheduleBtnView;

  private View titleLeftView;

  private View titleRightView;

  public EditHotAddScheduleActivity_ViewBinding(EditHotAddScheduleActivity target) {
    // Uses the activity's window decor view as the root, so every id looked up below must exist
    // somewhere in that window.
    this(target, target.getWindow().getDecorView());
  }

  public EditHotAddScheduleActivity_ViewBinding(EditHotAddScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    // Found as a plain view first so it can both fill the field and get a listener; a missing view
    // or one of the wrong type makes the lookup or cast throw.
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnView = view;
    // The debouncing listener drops a click that follows another too closely, then passes the view
    // to onClick, which tells the four buttons apart by id.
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
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.editSchedule_Temp_View, "field 'mTempPicker'", TempPicker.class);
    target.mTimeHotView = Utils.findRequiredViewAsType(source, R.id.editSchedule_hot_Temp_View, "field 'mTimeHotView'", ImageView.class);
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
    EditHotAddScheduleActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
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

    // The base binding is released after this subclass's own fields.
    super.unbind();
  }
}
