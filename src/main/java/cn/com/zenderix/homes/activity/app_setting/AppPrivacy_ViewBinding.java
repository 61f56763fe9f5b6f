/*
 * Butter Knife view binding for AppPrivacy: it looks up the WebView at bind time and clears it on
 * unbind.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class AppPrivacy_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private AppPrivacy target;

  public AppPrivacy_ViewBinding(AppPrivacy target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppPrivacy_ViewBinding(AppPrivacy target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time when the layout has no R.id.webView of type WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    AppPrivacy target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
