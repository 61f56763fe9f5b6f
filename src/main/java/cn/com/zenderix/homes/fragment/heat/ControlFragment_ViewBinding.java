/*
 * Wires the heat ControlFragment to its layout. The constructor looks up each required view in
 * source, stores it in the fragment's fields and attaches listeners that forward to the fragment's
 * onClick and onCheckedChanged. unbind reverses all of that. Each view that has a listener is also
 * kept in this object's own fields, because unbind still needs those views after it has nulled the
 * fragment's fields. The constructor must run once with an inflated source before the fragment
 * uses its views, and unbind may run only once.
 */
package cn.com.zenderix.homes.fragment.heat;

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

/**
 * Binds the annotated fields of the heat ControlFragment. The three mode radio buttons report both
 * check changes and clicks; the boost and the three preset layouts report clicks only.
 */
public class ControlFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private ControlFragment target;

  /**
   * The views that carry listeners, kept here so unbind can detach them. Each is the same object
   * as the matching fragment field.
   */
  private View scheduleRbView;

  private View manualRbView;

  private View offRbView;

  private View boostRlView;

  private View temperature7rlView;

  private View temperature10rlView;

  private View temperature20rlView;

  /**
   * source is the root to search. Every lookup is required, so a layout missing any of these ids
   * makes the constructor throw instead of leaving a field null.
   */
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the fragment field,
    // remembered here, then given its listener.
    View view;
    // The string only names the field in the error that is raised when the id is not found.
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_life_tv, "field 'heatScheduleTv'", TextView.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_desc_tv, "field 'nextScheduleTv'", TextView.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    // The typed lookup also checks the view's class, so the view with this id must be a
    // TempPicker.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.mTempPicker, "field 'mTempPicker'", TempPicker.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.heat_inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.heat_boost_tv, "field 'mBoostTv'", TextView.class);
    target.mBoostTitleTv = Utils.findRequiredViewAsType(source, R.id.heat_boost_title_tv, "field 'mBoostTitleTv'", TextView.class);
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temperature_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.mTemperature7tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_7_tv, "field 'mTemperature7tv'", TextView.class);
    target.mTemperature10tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_10_tv, "field 'mTemperature10tv'", TextView.class);
    target.mTemperature20Tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_20, "field 'mTemperature20Tv'", TextView.class);
    // The boost and preset layouts all call the same onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    // Casts the view already found to the field's type, raising an error that names the field if
    // the type does not match.
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    boostRlView = view;
    // ButterKnife's debouncing listener calls doClick and drops further clicks until the one
    // already taken has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_temperature_7_rl, "field 'mTemperature7rl' and method 'onClick'");
    target.mTemperature7rl = Utils.castView(view, R.id.control_temperature_7_rl, "field 'mTemperature7rl'", RelativeLayout.class);
    temperature7rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_temperature_10_rl, "field 'mTemperature10rl' and method 'onClick'");
    target.mTemperature10rl = Utils.castView(view, R.id.control_temperature_10_rl, "field 'mTemperature10rl'", RelativeLayout.class);
    temperature10rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_temperature_20_rl, "field 'mTemperature20rl' and method 'onClick'");
    target.mTemperature20rl = Utils.castView(view, R.id.control_temperature_20_rl, "field 'mTemperature20rl'", RelativeLayout.class);
    temperature20rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each mode button reports a checked-state change (also when code calls setChecked) and, on a
    // tap, a click, so one tap can reach both methods.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb', method 'onCheckedChanged', and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    // The cast to CompoundButton holds because castView has just checked that this view is a
    // RadioButton.
    scheduleRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called on every change of state, so the fragment receives isChecked false as well as
        // true.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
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
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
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
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two views get no listeners, so unbind only nulls them.
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.boost_anim, "field 'boostAnim'", ImageView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's fields are.
    ControlFragment target = this.target;
    // This check makes unbind single-use: after the first call target is null, so a repeat throws
    // instead of running on the view fields that were nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fragment fields gets null, and the fragment no longer holds on
    // to the view tree.
    target.heatScheduleTv = null;
    target.nextScheduleTv = null;
    target.nextScheduleTempTv = null;
    target.mTempPicker = null;
    target.mInsideTempTv = null;
    target.mBoostTv = null;
    target.mBoostTitleTv = null;
    target.nextTempRl = null;
    target.mTemperature7tv = null;
    target.mTemperature10tv = null;
    target.mTemperature20Tv = null;
    target.mBoostRl = null;
    target.mTemperature7rl = null;
    target.mTemperature10rl = null;
    target.mTemperature20rl = null;
    target.mScheduleRb = null;
    target.mManualRb = null;
    target.mOffRb = null;
    target.boostAnim = null;
    target.checkableImageView = null;

    // The radio buttons carry two listeners each; both are removed so no view keeps the fragment.
    boostRlView.setOnClickListener(null);
    boostRlView = null;
    temperature7rlView.setOnClickListener(null);
    temperature7rlView = null;
    temperature10rlView.setOnClickListener(null);
    temperature10rlView = null;
    temperature20rlView.setOnClickListener(null);
    temperature20rlView = null;
    ((CompoundButton) scheduleRbView).setOnCheckedChangeListener(null);
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;
    ((CompoundButton) manualRbView).setOnCheckedChangeListener(null);
    manualRbView.setOnClickListener(null);
    manualRbView = null;
    ((CompoundButton) offRbView).setOnCheckedChangeListener(null);
    offRbView.setOnClickListener(null);
    offRbView = null;
  }
}
