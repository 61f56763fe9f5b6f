/*
 * Binds the firmware screen's views to FirmwareActivity's fields by resource id and routes the
 * upgrade button's clicks to its onClick. The constructor fills every annotated field, failing if
 * a required view is missing or of the wrong type. unbind clears those fields, detaches the click
 * listener and then lets the superclass release its own bindings.
 */
package cn.com.zenderix.homes.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.zenderix.homes.view.VerticalSwipeRefreshLayout;

public class FirmwareActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private FirmwareActivity target;

  private View view2131296518;

  @UiThread
  public FirmwareActivity_ViewBinding(FirmwareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirmwareActivity_ViewBinding(final FirmwareActivity target, View source) {
    // The superclass binds its own views first, before this class looks up the screen's fields.
    super(target, source);

    this.target = target;

    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", VerticalSwipeRefreshLayout.class);
    target.firmware_name = Utils.findRequiredViewAsType(source, R.id.firmware_name, "field 'firmware_name'", TextView.class);
    target.firmware_current_version = Utils.findRequiredViewAsType(source, R.id.firmware_current_version, "field 'firmware_current_version'", TextView.class);
    target.firmware_update_version = Utils.findRequiredViewAsType(source, R.id.firmware_update_version, "field 'firmware_update_version'", TextView.class);
    target.gateway_curren = Utils.findRequiredViewAsType(source, R.id.gateway_curren, "field 'gateway_curren'", LinearLayout.class);
    target.gateway_update = Utils.findRequiredViewAsType(source, R.id.gateway_update, "field 'gateway_update'", LinearLayout.class);
    target.gateway_version = Utils.findRequiredViewAsType(source, R.id.gateway_version, "field 'gateway_version'", TextView.class);
    target.gateway_update_version = Utils.findRequiredViewAsType(source, R.id.gateway_update_version, "field 'gateway_update_version'", TextView.class);
    // Looks the button up once and reuses it both as the field and as the click source, so the
    // listener can later be detached.
    view = Utils.findRequiredView(source, R.id.firmware_update_firmware, "field 'firmware_update_firmware' and method 'onClick'");
    target.firmware_update_firmware = Utils.castView(view, R.id.firmware_update_firmware, "field 'firmware_update_firmware'", Button.class);
    view2131296518 = view;
    // Clicks go through Butter Knife's debouncing listener, which drops repeat clicks arriving in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FirmwareActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.firmware_name = null;
    target.firmware_current_version = null;
    target.firmware_update_version = null;
    target.gateway_curren = null;
    target.gateway_update = null;
    target.gateway_version = null;
    target.gateway_update_version = null;
    target.firmware_update_firmware = null;

    // Detaching the listener drops its reference to the activity.
    view2131296518.setOnClickListener(null);
    view2131296518 = null;

    super.unbind();
  }
}
