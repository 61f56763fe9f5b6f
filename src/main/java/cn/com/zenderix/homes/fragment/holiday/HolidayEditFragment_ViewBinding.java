/*
 * Binds the views of a holiday edit screen into a HolidayEditFragment and sends taps to the
 * fragment's single onClick method. Taps on the depart-time row, the return-time row, the
 * start-holiday button and the cancel and save buttons all go there. The constructor fills the
 * fragment's fields from the inflated source view. It also keeps each clickable view so that
 * unbind can later clear the fragment's fields and detach those listeners. unbind may run only
 * once per binding; a second call throws.
 */
package cn.com.zenderix.homes.fragment.holiday;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.view.TempPicker;

public class HolidayEditFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HolidayEditFragment target;

  /**
   * Each clickable view is held here as well as in the fragment, so unbind can still remove its
   * listener after the fragment's fields have been cleared.
   */
  private View viewSetDepartTime;

  private View viewSetReturnTime;

  private View viewStartHoliday;

  private View viewCancel;

  private View viewSave;

  public HolidayEditFragment_ViewBinding(final HolidayEditFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the fragment field, saved
    // here and given a listener.
    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is missing or
    // the view has another type, so the layout must contain every id bound here.
    target.holidayDepartDateTv = Utils.findRequiredViewAsType(source, R.id.holiday_depart_date_tv, "field 'holidayDepartDateTv'", TextView.class);
    target.departHourTv = Utils.findRequiredViewAsType(source, R.id.holiday_depart_hour_tv, "field 'departHourTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.holiday_set_depart_time_ll, "field 'holidaySetDepartTimeLl' and method 'onClick'");
    target.holidaySetDepartTimeLl = Utils.castView(view, R.id.holiday_set_depart_time_ll, "field 'holidaySetDepartTimeLl'", LinearLayout.class);
    viewSetDepartTime = view;
    // The debouncing listener drops further taps that come before its posted re-enable runs, so
    // one quick double tap reaches onClick once; onClick tells the rows and buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.holidayReturnDateTv = Utils.findRequiredViewAsType(source, R.id.holiday_return_date_tv, "field 'holidayReturnDateTv'", TextView.class);
    target.returnHourTV = Utils.findRequiredViewAsType(source, R.id.holiday_return_hour_tv, "field 'returnHourTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.holiday_set_retun_time_ll, "field 'holidaySetRetunTimeLl' and method 'onClick'");
    target.holidaySetRetunTimeLl = Utils.castView(view, R.id.holiday_set_retun_time_ll, "field 'holidaySetRetunTimeLl'", LinearLayout.class);
    viewSetReturnTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The TempPicker is only stored in a field; it gets no click listener.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.holiday_Temp_View, "field 'mTempPicker'", TempPicker.class);
    view = Utils.findRequiredView(source, R.id.holiday_start_holiday_btn, "field 'holidayStartHolidayBtn' and method 'onClick'");
    target.holidayStartHolidayBtn = Utils.castView(view, R.id.holiday_start_holiday_btn, "field 'holidayStartHolidayBtn'", Button.class);
    viewStartHoliday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The container around cancel and save gets no listener; only the two buttons inside it do.
    target.holidayEditCanSaveLl = Utils.findRequiredViewAsType(source, R.id.holiday_edit_cancel_save, "field 'holidayEditCanSaveLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.holiday_edit_cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.holiday_edit_cancel_btn, "field 'cancelBtn'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.holiday_edit_save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.holiday_edit_save_btn, "field 'saveBtn'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.holidayDisplay = Utils.findRequiredViewAsType(source, R.id.edit_holiday_display, "field 'holidayDisplay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local first, so the null check and the clearing below use the same
    // reference.
    HolidayEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail at the check above.
    this.target = null;

    target.holidayDepartDateTv = null;
    target.departHourTv = null;
    target.holidaySetDepartTimeLl = null;
    target.holidayReturnDateTv = null;
    target.returnHourTV = null;
    target.holidaySetRetunTimeLl = null;
    target.mTempPicker = null;
    target.holidayStartHolidayBtn = null;
    target.holidayEditCanSaveLl = null;
    target.cancelBtn = null;
    target.saveBtn = null;
    target.holidayDisplay = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment; each saved view is then released.
    viewSetDepartTime.setOnClickListener(null);
    viewSetDepartTime = null;
    viewSetReturnTime.setOnClickListener(null);
    viewSetReturnTime = null;
    viewStartHoliday.setOnClickListener(null);
    viewStartHoliday = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
