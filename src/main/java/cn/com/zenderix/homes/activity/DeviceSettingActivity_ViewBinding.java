/*
 * Finds the device setting views in a DeviceSettingActivity layout, stores them in the activity's
 * fields, and sends clicks from five of them to the activity's single onClick. The parent binding
 * handles the toolbar views first. The five clickable views are also kept here, so that unbind can
 * remove their listeners and clear every field. unbind must be called only once per binding.
 */
package cn.com.zenderix.homes.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.zenderix.homes.view.VerticalSwipeRefreshLayout;

public class DeviceSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Holds the activity until unbind. A null value marks the binding as already cleared.
   */
  private DeviceSettingActivity target;

  /**
   * The view fields keep the five clickable views only so that unbind can detach their listeners.
   * Their names are used as they stand.
   */
  private View view2131296520;

  private View view2131296441;

  private View view2131296803;

  private View view2131296438;

  private View view2131296431;

  /**
   * Looks views up under the window's decor view, so the activity's content layout must already be
   * set. Otherwise the required lookups fail.
   */
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    // The base class binds its own toolbar views before any of the views below.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view has another type. The quoted text
    // names the field in that error.
    target.deviceSettingNameTv = Utils.findRequiredViewAsType(source, R.id.device_setting_name_tv, "field 'deviceSettingNameTv'", TextView.class);
    target.deviceSettingName = Utils.findRequiredViewAsType(source, R.id.device_setting_name, "field 'deviceSettingName'", TextView.class);
    target.deviceSettingTv = Utils.findRequiredViewAsType(source, R.id.device_setting_tv, "field 'deviceSettingTv'", TextView.class);
    target.deviceSettingVersionTv = Utils.findRequiredViewAsType(source, R.id.device_setting_version_tv, "field 'deviceSettingVersionTv'", TextView.class);
    // One lookup serves both the field and the click listener, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.firmware_version_rl, "field 'deviceSettingVersionRl' and method 'onClick'");
    target.deviceSettingVersionRl = Utils.castView(view, R.id.firmware_version_rl, "field 'deviceSettingVersionRl'", RelativeLayout.class);
    view2131296520 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs onClick once. Every
    // click goes to the same onClick, which must tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceSettingNewVersion = Utils.findRequiredViewAsType(source, R.id.device_setting_new_version, "field 'deviceSettingNewVersion'", TextView.class);
    target.deviceSettingSnTv = Utils.findRequiredViewAsType(source, R.id.device_setting_sn_tv, "field 'deviceSettingSnTv'", TextView.class);
    target.deviceSettingSakTv = Utils.findRequiredViewAsType(source, R.id.device_setting_sak_tv, "field 'deviceSettingSakTv'", TextView.class);
    target.deviceSettingMacTv = Utils.findRequiredViewAsType(source, R.id.device_setting_mac_tv, "field 'deviceSettingMacTv'", TextView.class);
    target.deviceSettingIpTv = Utils.findRequiredViewAsType(source, R.id.device_setting_ip_tv, "field 'deviceSettingIpTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_setting_reset, "field 'deviceSettingReset' and method 'onClick'");
    target.deviceSettingReset = Utils.castView(view, R.id.device_setting_reset, "field 'deviceSettingReset'", Button.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceSettingHint1 = Utils.findRequiredViewAsType(source, R.id.device_setting_hint1, "field 'deviceSettingHint1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_presets_temp_rl, "field 'setting_presets_temp_rl' and method 'onClick'");
    target.setting_presets_temp_rl = Utils.castView(view, R.id.setting_presets_temp_rl, "field 'setting_presets_temp_rl'", RelativeLayout.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", VerticalSwipeRefreshLayout.class);
    // This view gets a listener but no field, so view2131296438 is its only reference.
    view = Utils.findRequiredView(source, R.id.device_setting_name_rl, "method 'onClick'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_setting_delete, "method 'onClick'");
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.deviceSettingNameTv = null;
    target.deviceSettingName = null;
    target.deviceSettingTv = null;
    target.deviceSettingVersionTv = null;
    target.deviceSettingVersionRl = null;
    target.deviceSettingNewVersion = null;
    target.deviceSettingSnTv = null;
    target.deviceSettingSakTv = null;
    target.deviceSettingMacTv = null;
    target.deviceSettingIpTv = null;
    target.deviceSettingReset = null;
    target.deviceSettingHint1 = null;
    target.setting_presets_temp_rl = null;
    target.swipeToLoadLayout = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;

    // Runs last, so the base class clears its toolbar bindings after this class has finished.
    super.unbind();
  }
}
