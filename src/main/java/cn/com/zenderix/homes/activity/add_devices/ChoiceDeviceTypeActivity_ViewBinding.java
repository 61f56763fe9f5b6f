/*
 * Binds ChoiceDeviceTypeActivity's recyclerView to R.id.swipe_target after the base toolbar
 * bindings, and on unbind clears that field before handing off to the base unbinder.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class ChoiceDeviceTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ChoiceDeviceTypeActivity target;

  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target) {
    // Convenience form that searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceDeviceTypeActivity target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The base unbind runs last, after this level's own field is cleared.
    super.unbind();
  }
}
