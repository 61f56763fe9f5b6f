/*
 * Connects ControlFragment to its layout with ButterKnife's Utils helpers and later clears that
 * connection. The constructor fetches every view by resource id, stores it in the fragment, and
 * routes input to two fragment methods. The three mode radio buttons report check changes to
 * onCheckedChanged and taps to onClick. The control_boost_rl and control_adv_rl layouts and the
 * three control_temperature layouts report only taps to onClick. All click listeners are
 * debouncing; unbind may run once, nulling the fragment's fields and then removing each listener
 * through views kept in this object.
 */
package cn.com.zenderix.homes.fragment.hot23;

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
 * One instance serves one fragment view and is unbound at most once.
 */
public class ControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; once it is null, a second unbind throws.
   */
  private ControlFragment target;

  /**
   * Private references to the eight views that get listeners. They are kept because unbind clears
   * the fragment's fields first and still has to detach listeners afterwards.
   */
  private View scheduleRbView;

  private View manualRbView;

  private View offRbView;

  private View boostRlView;

  private View advRlView;

  private View temperature7rlView;

  private View temperature10rlView;

  private View temperature20rlView;

  /**
   * Every lookup is required: ButterKnife throws IllegalStateException with the quoted description
   * for a missing id or a view of the wrong class, so the layout must define all these ids. target
   * is final so the listeners can capture it.
   */
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    // Each mode button gets two listeners. On a user tap, CompoundButton toggles first and then
    // calls the click listener, so onCheckedChanged runs before onClick. Tapping a RadioButton
    // that is already checked leaves it checked, so only onClick fires. A check change made from
    // code reaches onCheckedChanged but not onClick.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb', method 'onCheckedChanged', and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // DebouncingOnClickListener drops further clicks until the main thread has processed the
    // previous one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every click target shares this fragment method, so onClick must branch on the clicked
        // view.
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
    // These views are display-only fields with no listeners.
    target.preset_temperature = Utils.findRequiredViewAsType(source, R.id.preset_temperature, "field 'preset_temperature'", RelativeLayout.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.mInsideTempRl = Utils.findRequiredViewAsType(source, R.id.inside_temp_rl, "field 'mInsideTempRl'", RelativeLayout.class);
    // The layout itself takes the click rather than the text views inside it, so a tap anywhere
    // within it reaches onClick.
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
    target.mAdvTv = Utils.findRequiredViewAsType(source, R.id.control_adv_tv, "field 'mAdvTv'", TextView.class);
    target.advAnim = Utils.findRequiredViewAsType(source, R.id.control_adv_anim, "field 'advAnim'", ImageView.class);
    target.mAdvTitleTv = Utils.findRequiredViewAsType(source, R.id.adv_tv, "field 'mAdvTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_adv_rl, "field 'mAdvRl' and method 'onClick'");
    target.mAdvRl = Utils.castView(view, R.id.control_adv_rl, "field 'mAdvRl'", RelativeLayout.class);
    advRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mInsideTv = Utils.findRequiredViewAsType(source, R.id.inside_tv, "field 'mInsideTv'", TextView.class);
    target.mTemperature7tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_7_tv, "field 'mTemperature7tv'", TextView.class);
    // The temperature presets follow the same pattern: the inner text view is bound plainly, and
    // the surrounding layout gets the debouncing click listener.
    view = Utils.findRequiredView(source, R.id.control_temperature_7_rl, "field 'mTemperature7rl' and method 'onClick'");
    target.mTemperature7rl = Utils.castView(view, R.id.control_temperature_7_rl, "field 'mTemperature7rl'", RelativeLayout.class);
    temperature7rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTemperature10tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_10_tv, "field 'mTemperature10tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_10_rl, "field 'mTemperature10rl' and method 'onClick'");
    target.mTemperature10rl = Utils.castView(view, R.id.control_temperature_10_rl, "field 'mTemperature10rl'", RelativeLayout.class);
    temperature10rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTemperature20Tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_20_tv, "field 'mTemperature20Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_20_rl, "field 'mTemperature20rl' and method 'onClick'");
    target.mTemperature20rl = Utils.castView(view, R.id.control_temperature_20_rl, "field 'mTemperature20rl'", RelativeLayout.class);
    temperature20rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining views have no listeners, so unbind only nulls them.
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_boost_anim, "field 'boostAnim'", ImageView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.temp_picker, "field 'mTempPicker'", TempPicker.class);
  }

  /**
   * Throws IllegalStateException on a second call.
   */
  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable after this.target is cleared. The cleared field
    // is how a later call is detected.
    ControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view tree be released while the fragment
    // survives.
    target.mScheduleRb = null;
    target.mManualRb = null;
    target.mOffRb = null;
    target.preset_temperature = null;
    target.mInsideTempTv = null;
    target.mInsideTempRl = null;
    target.mBoostRl = null;
    target.mBoostTv = null;
    target.mBoostTitleTv = null;
    target.mAdvTv = null;
    target.advAnim = null;
    target.mAdvTitleTv = null;
    target.mAdvRl = null;
    target.mInsideTv = null;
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
    // Mode buttons need both of their listeners removed and the other views only their click
    // listener, matching what the constructor attached. Otherwise the views would keep referencing
    // listeners that capture the fragment.
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;
    ((CompoundButton) manualRbView).setOnCheckedChangeListener(null);
    manualRbView.setOnClickListener(null);
    manualRbView = null;
    ((CompoundButton) offRbView).setOnCheckedChangeListener(null);
    offRbView.setOnClickListener(null);
    offRbView = null;
    // The saved view reference is nulled after its listener is gone, so this object no longer
    // holds the view either.
    boostRlView.setOnClickListener(null);
    boostRlView = null;
    advRlView.setOnClickListener(null);
    advRlView = null;
    temperature7rlView.setOnClickListener(null);
    temperature7rlView = null;
    temperature10rlView.setOnClickListener(null);
    temperature10rlView = null;
    temperature20rlView.setOnClickListener(null);
    temperature20rlView = null;
  }
}
