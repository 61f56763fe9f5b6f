/*
 * Connects the views of a HotControlFragment layout to the fragment's fields, sends their events
 * to the fragment's handlers, and undoes both on unbind. The constructor looks up each required id
 * under the given root view, casts it and stores it on the fragment. The auto, on and off radio
 * buttons each get a checked-change listener and a debounced click listener. The control_boost_rl
 * and control_temperature_10_rl layouts get click listeners only. unbind may run once after
 * construction: it clears the fragment's fields and removes every listener this class set.
 */
package cn.com.zenderix.homes.activity;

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

public class HotControlFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and nulled by unbind, so null means the bindings
   * are already cleared.
   */
  private HotControlFragment target;

  /**
   * Views that received listeners, kept apart from the fragment's fields so unbind can still reach
   * them to remove those listeners after the fields are nulled.
   */
  private View autoRbView;
  private View onRbView;
  private View offRbView;
  private View boostRlView;
  private View temperature10rlView;

  /**
   * Takes a root view rather than an activity, so lookups run against whatever hierarchy the
   * caller passes; every id below must exist in it or the lookup fails with the quoted
   * description.
   */
  public HotControlFragment_ViewBinding(final HotControlFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.auto_rb, "field 'mAutoRb', method 'onCheckedChanged', and method 'onClick'");
    target.mAutoRb = Utils.castView(view, R.id.auto_rb, "field 'mAutoRb'", RadioButton.class);
    autoRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires on both checking and unchecking, including programmatic setChecked calls, so the
        // fragment's onCheckedChanged sees changes that onClick never does.
        target.onCheckedChanged(p0, p1);
      }
    });
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step has run on
    // the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.on_rb, "field 'mOnRb', method 'onCheckedChanged', and method 'onClick'");
    target.mOnRb = Utils.castView(view, R.id.on_rb, "field 'mOnRb'", RadioButton.class);
    onRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb', method 'onCheckedChanged', and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    offRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // once_rb is only stored: it gets no listener, so its changes reach neither onCheckedChanged
    // nor onClick.
    target.mOnceRb = Utils.findRequiredViewAsType(source, R.id.once_rb, "field 'mOnceRb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    boostRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_boost_tv, "field 'mBoostTv'", TextView.class);
    target.mTemperature10tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_10_tv, "field 'mTemperature10tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_10_rl, "field 'mTemperature10rl' and method 'onClick'");
    target.mTemperature10rl = Utils.castView(view, R.id.control_temperature_10_rl, "field 'mTemperature10rl'", RelativeLayout.class);
    temperature10rlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These five views are likewise field-only, with no listeners and no saved View reference.
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_boost_anim, "field 'boostAnim'", ImageView.class);
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HotControlFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to the old view hierarchy.
    target.mAutoRb = null;
    target.mOnRb = null;
    target.mOffRb = null;
    target.mOnceRb = null;
    target.mBoostRl = null;
    target.mBoostTv = null;
    target.mTemperature10tv = null;
    target.mTemperature10rl = null;
    target.nextTempRl = null;
    target.nextScheduleTempTv = null;
    target.heatScheduleTv = null;
    target.boostAnim = null;
    target.nextScheduleTv = null;

    ((CompoundButton) autoRbView).setOnCheckedChangeListener(null);
    // Listeners are removed through the saved views, not the fragment fields just nulled; the
    // CompoundButton cast matches the one used when registering.
    autoRbView.setOnClickListener(null);
    autoRbView = null;
    ((CompoundButton) onRbView).setOnCheckedChangeListener(null);
    onRbView.setOnClickListener(null);
    onRbView = null;
    ((CompoundButton) offRbView).setOnCheckedChangeListener(null);
    offRbView.setOnClickListener(null);
    offRbView = null;
    boostRlView.setOnClickListener(null);
    boostRlView = null;
    temperature10rlView.setOnClickListener(null);
    temperature10rlView = null;
  }
}
