/*
 * Butter Knife view binding for DeviceUpgradeActivity. It fills seven view fields and sends clicks
 * on the update row to onClick; unbind releases them and then the base toolbar bindings.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class DeviceUpgradeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceUpgradeActivity target;

  private View aboutUpdateView;

  public DeviceUpgradeActivity_ViewBinding(DeviceUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceUpgradeActivity_ViewBinding(final DeviceUpgradeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", RelativeLayout.class);
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'aboutAppName'", TextView.class);
    target.aboutAppVersion = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'aboutAppVersion'", TextView.class);
    target.about_download_tv = Utils.findRequiredViewAsType(source, R.id.about_download_tv, "field 'about_download_tv'", TextView.class);
    target.check_update_text = Utils.findRequiredViewAsType(source, R.id.check_update_text, "field 'check_update_text'", TextView.class);
    target.about_title_tv = Utils.findRequiredViewAsType(source, R.id.about_describe_title, "field 'about_title_tv'", TextView.class);
    // The update row is both a bound field and the click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.about_update_rl, "field 'aboutUpdateRl' and method 'onClick'");
    // castView throws when the row is not a LinearLayout, matching the field's declared type.
    target.aboutUpdateRl = Utils.castView(view, R.id.about_update_rl, "field 'aboutUpdateRl'", LinearLayout.class);
    aboutUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUpgradeActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginRl = null;
    target.aboutAppName = null;
    target.aboutAppVersion = null;
    target.about_download_tv = null;
    target.check_update_text = null;
    target.about_title_tv = null;
    target.aboutUpdateRl = null;

    // The listener is removed before the reference is dropped, so the row no longer points to the
    // activity.
    aboutUpdateView.setOnClickListener(null);
    aboutUpdateView = null;

    super.unbind();
  }
}
