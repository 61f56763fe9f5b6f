/*
 * Binds the holiday summary layout into a HolidayShowFragment: the list, the departure and return
 * day, month-year and time texts, the display container and the SwipeToLoadLayout. Taps on the
 * cancel and edit buttons are sent to the fragment's onClick. unbind clears those fields and
 * listeners once. After that the fragment's view fields are null, which
 * HolidayShowFragment.refreshView checks before writing text.
 */
package cn.com.zenderix.homes.fragment.holiday;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class HolidayShowFragment_ViewBinding implements Unbinder {
  private HolidayShowFragment target;

  private View viewCancelHoliday;

  private View viewEditHoliday;

  public HolidayShowFragment_ViewBinding(final HolidayShowFragment target, View source) {
    this.target = target;

    View view;
    // The list is looked up under swipe_target, the id SwipeToLoadLayout uses for its scrolling
    // child.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_holiday, "field 'cancelHoliday' and method 'onClick'");
    target.cancelHoliday = Utils.castView(view, R.id.cancel_holiday, "field 'cancelHoliday'", Button.class);
    viewCancelHoliday = view;
    // Both buttons share onClick, which switches on the view id; the debouncing listener drops
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_holiday, "field 'editHoliday' and method 'onClick'");
    target.editHoliday = Utils.castView(view, R.id.edit_holiday, "field 'editHoliday'", Button.class);
    viewEditHoliday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // A missing id or a wrong view type throws IllegalStateException naming the quoted field, so
    // the layout must provide all of these.
    target.departDay = Utils.findRequiredViewAsType(source, R.id.show_departure_day, "field 'departDay'", TextView.class);
    target.departMonYear = Utils.findRequiredViewAsType(source, R.id.show_departure_mon_year, "field 'departMonYear'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.show_departure_time, "field 'departureTime'", TextView.class);
    target.returnDay = Utils.findRequiredViewAsType(source, R.id.show_return_day, "field 'returnDay'", TextView.class);
    target.returnMonYear = Utils.findRequiredViewAsType(source, R.id.show_return_mon_year, "field 'returnMonYear'", TextView.class);
    target.returnTime = Utils.findRequiredViewAsType(source, R.id.show_return_time, "field 'returnTime'", TextView.class);
    target.holidayDisplay = Utils.findRequiredViewAsType(source, R.id.holiday_display, "field 'holidayDisplay'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    HolidayShowFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cancelHoliday = null;
    target.editHoliday = null;
    target.departDay = null;
    target.departMonYear = null;
    target.departureTime = null;
    target.returnDay = null;
    target.returnMonYear = null;
    target.returnTime = null;
    target.holidayDisplay = null;
    target.swipeToLoadLayout = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, and through
    // them to the fragment.
    viewCancelHoliday.setOnClickListener(null);
    viewCancelHoliday = null;
    viewEditHoliday.setOnClickListener(null);
    viewEditHoliday = null;
  }
}
