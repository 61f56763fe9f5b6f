/*
 * Finds each view HotControlFragment needs in an inflated layout, stores it in the matching field
 * of that fragment, and routes clicks on nine of those views to the fragment's single onClick
 * method. The constructor does all the wiring in one pass, so the fragment's fields are usable
 * only after it returns. unbind reverses the wiring by nulling the fields and detaching the nine
 * listeners. The nine private View fields are the state the two methods share: they keep the
 * clickable views reachable after the fragment's own fields are cleared.
 */
package cn.com.zenderix.homes.fragment.hot;

import android.view.View;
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
 * Holds the fragment only from construction until unbind; a null target marks the binding as
 * spent.
 */
public class HotControlFragment_ViewBinding implements Unbinder {
  private HotControlFragment target;

  /**
   * Each of these nine fields keeps one view that has a click listener, so unbind can still reach
   * it after the fragment's matching field has been set to null.
   */
  private View view2131296685;

  private View view2131296333;

  private View view2131296686;

  private View view2131296687;

  private View view2131296399;

  private View view2131296394;

  private View view2131296391;

  private View view2131296403;

  private View view2131296401;

  /**
   * source must be a view that contains every listed id; a missing id or a view of the wrong type
   * throws IllegalStateException. The exception message carries the description string, so a
   * layout edit that drops or retypes a view fails here rather than later with a null.
   */
  public HotControlFragment_ViewBinding(final HotControlFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are first fetched as a plain View, so the same reference can be cast into
    // the fragment field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb' and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    view2131296685 = view;
    // The debouncing listener filters out rapid repeat clicks, so a fast double tap reaches
    // onClick once. All nine listeners call the same onClick, which must tell the views apart from
    // the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_rb, "field 'mAutoRb' and method 'onClick'");
    target.mAutoRb = Utils.castView(view, R.id.auto_rb, "field 'mAutoRb'", RadioButton.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.on_rb, "field 'mOnRb' and method 'onClick'");
    target.mOnRb = Utils.castView(view, R.id.on_rb, "field 'mOnRb'", RadioButton.class);
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views fetched and cast in a single call get no listener, so unbind only has to null them.
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.mInsideTempRl = Utils.findRequiredViewAsType(source, R.id.inside_temp_rl, "field 'mInsideTempRl'", RelativeLayout.class);
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_boost_tv, "field 'mBoostTv'", TextView.class);
    target.mAdvTv = Utils.findRequiredViewAsType(source, R.id.control_adv_tv, "field 'mAdvTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.once_rb, "field 'mOnceRb' and method 'onClick'");
    target.mOnceRb = Utils.castView(view, R.id.once_rb, "field 'mOnceRb'", RadioButton.class);
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only the relative layout with this id gets a click listener; the text view bound just above
    // has none of its own.
    target.mTemperature10tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_10_tv, "field 'mTemperature10tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_10_rl, "field 'mTemperature10rl' and method 'onClick'");
    target.mTemperature10rl = Utils.castView(view, R.id.control_temperature_10_rl, "field 'mTemperature10rl'", RelativeLayout.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_adv_rl, "field 'mAdvRl' and method 'onClick'");
    target.mAdvRl = Utils.castView(view, R.id.control_adv_rl, "field 'mAdvRl'", RelativeLayout.class);
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTemperature7tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_7_tv, "field 'mTemperature7tv'", TextView.class);
    target.nextTempRl = Utils.findRequiredViewAsType(source, R.id.next_temp_rl, "field 'nextTempRl'", RelativeLayout.class);
    target.nextScheduleTempTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_temp_tv, "field 'nextScheduleTempTv'", TextView.class);
    target.heatScheduleTv = Utils.findRequiredViewAsType(source, R.id.heat_schedule_tv, "field 'heatScheduleTv'", TextView.class);
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_boost_anim, "field 'boostAnim'", ImageView.class);
    target.advAnim = Utils.findRequiredViewAsType(source, R.id.control_adv_anim, "field 'advAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_7_rl, "field 'mTemperature7rl' and method 'onClick'");
    target.mTemperature7rl = Utils.castView(view, R.id.control_temperature_7_rl, "field 'mTemperature7rl'", RelativeLayout.class);
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.nextScheduleTv = Utils.findRequiredViewAsType(source, R.id.next_schedule_tv, "field 'nextScheduleTv'", TextView.class);
    target.rl_centr_right = Utils.findRequiredViewAsType(source, R.id.rl_centr_right, "field 'rl_centr_right'", RelativeLayout.class);
    target.rl_once = Utils.findRequiredViewAsType(source, R.id.rl_once, "field 'rl_once'", RelativeLayout.class);
    // The TempPicker gets no listener here, so any response to its changes has to be set up by the
    // fragment.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.temp_picker, "field 'mTempPicker'", TempPicker.class);
    target.mTemperature20Tv = Utils.findRequiredViewAsType(source, R.id.control_temperature_20_tv, "field 'mTemperature20Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.control_temperature_20_rl, "field 'mTemperature20rl' and method 'onClick'");
    target.mTemperature20rl = Utils.castView(view, R.id.control_temperature_20_rl, "field 'mTemperature20rl'", RelativeLayout.class);
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The last lookup also fails at bind time if heating_run is not a CheckableImageView.
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of the method use the
    // fragment. A second call to unbind then sees null and throws, so the bindings are released
    // exactly once.
    HotControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view tree, so a discarded
    // view hierarchy can be collected while the fragment lives on. The fragment must not read
    // these fields after unbind.
    target.mOffRb = null;
    target.mAutoRb = null;
    target.mOnRb = null;
    target.mInsideTempTv = null;
    target.mInsideTempRl = null;
    target.mBoostTv = null;
    target.mAdvTv = null;
    target.mOnceRb = null;
    target.mTemperature10tv = null;
    target.mTemperature10rl = null;
    target.mBoostRl = null;
    target.mAdvRl = null;
    target.mTemperature7tv = null;
    target.nextTempRl = null;
    target.nextScheduleTempTv = null;
    target.heatScheduleTv = null;
    target.boostAnim = null;
    target.advAnim = null;
    target.mTemperature7rl = null;
    target.nextScheduleTv = null;
    target.rl_centr_right = null;
    target.rl_once = null;
    target.mTempPicker = null;
    target.mTemperature20Tv = null;
    target.mTemperature20rl = null;
    target.checkableImageView = null;

    // Listeners are removed through the kept View fields because the fragment's fields are already
    // null. Each anonymous listener captures the fragment, so leaving one attached would keep the
    // fragment reachable from the view and could still call onClick after unbinding.
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
