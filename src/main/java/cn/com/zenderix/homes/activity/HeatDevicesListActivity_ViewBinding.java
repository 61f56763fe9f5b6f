/*
 * Binds HeatDevicesListActivity's add-device row, list, root layout and refresh layout to its
 * fields by resource id. Clicks on the add-device row go to the activity's onClick. unbind clears
 * the fields and the listener before the superclass runs its own unbind.
 */
package cn.com.zenderix.homes.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class HeatDevicesListActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HeatDevicesListActivity target;

  private View view2131296545;

  @UiThread
  public HeatDevicesListActivity_ViewBinding(HeatDevicesListActivity target) {
    // Resolves views under the window's decor view, so it is valid only after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeatDevicesListActivity_ViewBinding(final HeatDevicesListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The row is both a field and a click source; holding view2131296545 lets unbind remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.heat_add_device_rl, "field 'HeatAddDeviceRl' and method 'onClick'");
    target.HeatAddDeviceRl = Utils.castView(view, R.id.heat_add_device_rl, "field 'HeatAddDeviceRl'", RelativeLayout.class);
    view2131296545 = view;
    // The debouncing listener ignores clicks that follow another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    target.activityHeatingControl = Utils.findRequiredViewAsType(source, R.id.activity_heating_control, "field 'activityHeatingControl'", RelativeLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HeatDevicesListActivity target = this.target;
    // Clearing target makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.HeatAddDeviceRl = null;
    target.listView = null;
    target.activityHeatingControl = null;
    target.swipeToLoadLayout = null;

    // Removing the listener releases the row's reference to the activity.
    view2131296545.setOnClickListener(null);
    view2131296545 = null;

    super.unbind();
  }
}
