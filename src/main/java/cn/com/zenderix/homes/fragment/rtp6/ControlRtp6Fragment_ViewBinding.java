/*
 * Connects a ControlRtp6Fragment to its layout. The constructor finds each required view under
 * source by resource id, assigns it to the fragment's fields, and hooks seven interactive views to
 * the fragment's handlers. The three mode radio buttons (schedule, manual and off) send
 * checked-state changes to onCheckedChanged and clicks to onClick. The boost row and the three
 * preset temperature rows send only clicks to onClick. Those seven views are also kept here so
 * that unbind, which may run only once, can clear the fragment's fields and then remove every
 * listener added here.
 */
package cn.com.zenderix.homes.fragment.rtp6;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.view.TempPicker;
import cn.com.zenderix.homes.widget.CheckableImageView;

public class ControlRtp6Fragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind nulls it and uses that null to reject a second call.
   */
  private ControlRtp6Fragment target;

  /**
   * Saved copies of the views that received listeners, because unbind clears the fragment's own
   * fields before detaching them.
   */
  private View scheduleRbView;
  private View manualRbView;
  private View offRbView;
  /**
   * These four are click-only views, so unbind removes only their click listeners.
   */
  private View boostRlView;
  private View temperature7RlView;
  private View temperature10RlView;
  private View temperature20RlView;

  /**
   * Each lookup throws IllegalStateException with the field's description if the id is missing
   * from source's tree or the view is of the wrong class, so binding fails at once on a mismatched
   * layout.
   */
  public ControlRtp6Fragment_ViewBinding(final ControlRtp6Fragment target, View source) {
    this.target = target;

    View view;
    // One radio button feeds two handlers. A tap on an unchecked button toggles it first, firing
    // onCheckedChanged(button, true), and only then fires onClick. A tap on an already-checked
    // RadioButton leaves it checked and fires only onClick.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb', method 'onCheckedChanged', and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    // DebouncingOnClickListener ignores a click that comes before the main thread has re-enabled
    // clicks after the previous handled one. That flag is shared by every such listener, so two
    // near-simultaneous taps on any of these views yield a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mManualRb', method 'onCheckedChanged', and method 'onClick'");
    target.mManualRb = Utils.castView(view, R.id.manual_rb, "field 'mManualRb'", RadioButton.class);
    manualRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb', method 'onCheckedChanged', and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    offRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.mInsideTempRl = Utils.findRequiredViewAsType(source, R.id.inside_temp_rl, "field 'mInsideTempRl'", RelativeLayout.class);
    // The boost row is a RelativeLayout rather than a CompoundButton, so it gets only a click
    // listener.
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    boostRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_boost_tv, "field 'mBoostTv'", TextView.class);
    target.mBoostTitleTv = Utils.findRequiredViewAsType(source, R.id.boost_tv, "field 'mBoostTitleTv'", TextView.class);
    target.presets_tv = Utils.findRequiredViewAsType(source, R.id.presets_tv, "field 'presets_tv'", TextView.class);
    target.mTemperature7tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_7_tv, "field 'mTemperature7tv'", TextView.class);
    // The preset row's RelativeLayout is the click target, while the TextView bound just above is
    // only stored. onClick therefore receives the row, and tells the rows apart by its id.
    view = Utils.findRequiredView(source, R.id.control_temperature_7_rl, "field 'mTemperature7rl' and method 'onClick'");
    target.mTemperature7rl = Utils.castView(view, R.id.control_temperature_7_rl, "field 'mTemperature7rl'", RelativeLayout.class);
    temperature7RlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTemperature10tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_10_tv, "field 'mTemperature10tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_10_rl, "field 'mTemperature10rl' and method 'onClick'");
    target.mTemperature10rl = Utils.castView(view, R.id.control_temperature_10_rl, "field 'mTemperature10rl'", RelativeLayout.class);
    temperature10RlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTemperature20Tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_20_tv, "field 'mTemperature20Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_20_rl, "field 'mTemperature20rl' and method 'onClick'");
    target.mTemperature20rl = Utils.castView(view, R.id.control_temperature_20_rl, "field 'mTemperature20rl'", RelativeLayout.class);
    temperature20RlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_boost_anim, "field 'boostAnim'", ImageView.class);
    // The heating_run element must be the app's CheckableImageView class, or castView throws.
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    // The temp_picker element must be the app's TempPicker class, or the cast fails.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.temp_picker, "field 'mTempPicker'", TempPicker.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so its fields can be cleared after this.target is set to null.
    ControlRtp6Fragment target = this.target;
    // A repeated unbind throws here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these frees the views for collection while the fragment object may outlive its
    // layout.
    target.mScheduleRb = null;
    target.mManualRb = null;
    target.mOffRb = null;
    target.mInsideTempTv = null;
    target.mInsideTempRl = null;
    target.mBoostRl = null;
    target.mBoostTv = null;
    target.mBoostTitleTv = null;
    target.presets_tv = null;
    target.mTemperature7tv = null;
    target.mTemperature7rl = null;
    target.mTemperature10tv = null;
    target.mTemperature10rl = null;
    target.mTemperature20Tv = null;
    target.mTemperature20rl = null;
    target.nextTempRl = null;
    target.nextScheduleTempTv = null;
    target.heatScheduleTv = null;
    target.boostAnim = null;
    target.checkableImageView = null;
    target.nextScheduleTv = null;
    target.mTempPicker = null;

    ((CompoundButton) scheduleRbView).setOnCheckedChangeListener(null);
    // Both listeners are removed from each radio button because the constructor set both on it.
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;
    ((CompoundButton) manualRbView).setOnCheckedChangeListener(null);
    manualRbView.setOnClickListener(null);
    manualRbView = null;
    ((CompoundButton) offRbView).setOnCheckedChangeListener(null);
    offRbView.setOnClickListener(null);
    offRbView = null;
    // Clearing each click listener drops the anonymous handler that captured target.
    boostRlView.setOnClickListener(null);
    boostRlView = null;
    temperature7RlView.setOnClickListener(null);
    temperature7RlView = null;
    temperature10RlView.setOnClickListener(null);
    temperature10RlView = null;
    temperature20RlView.setOnClickListener(null);
    temperature20RlView = null;
  }
}
