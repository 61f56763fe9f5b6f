/*
 * Finds the four views the activity uses by their ids in a root view, failing if one is missing or
 * has the wrong type, and assigns them to the activity's package-visible fields. unbind clears
 * those fields, then the base binding's.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class ApSearchDeviceNewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ApSearchDeviceNewActivity target;

  public ApSearchDeviceNewActivity_ViewBinding(ApSearchDeviceNewActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ApSearchDeviceNewActivity_ViewBinding(ApSearchDeviceNewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.binding_step_pro, "field 'mProgressBar'", ProgressBar.class);
    target.binding_step_tv = Utils.findRequiredViewAsType(source, R.id.binding_step_tv, "field 'binding_step_tv'", TextView.class);
    target.serachint_hint = Utils.findRequiredViewAsType(source, R.id.serachint_hint, "field 'serachint_hint'", TextView.class);
    target.ap_error = Utils.findRequiredViewAsType(source, R.id.ap_error, "field 'ap_error'", TextView.class);
  }

  @Override
  public void unbind() {
    ApSearchDeviceNewActivity target = this.target;
    // Since target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.binding_step_tv = null;
    target.serachint_hint = null;
    target.ap_error = null;

    super.unbind();
  }
}
