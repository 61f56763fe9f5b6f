/*
 * Butter Knife view binding for AboutActivity. It finds the activity's four views in the given
 * root and routes clicks on the update, terms and privacy rows to one shared onClick. unbind
 * clears those fields and listeners, and then lets the base binding clear the toolbar parts.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private AboutActivity target;

  private View aboutUpdateView;
  private View termsConditionsView;
  private View privacyDocumentView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // changed layout fails here at bind time.
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", RelativeLayout.class);
    target.aboutAppName = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'aboutAppName'", TextView.class);
    target.aboutAppVersion = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'aboutAppVersion'", TextView.class);
    target.about_download_tv = Utils.findRequiredViewAsType(source, R.id.about_download_tv, "field 'about_download_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_update_rl, "method 'onClick'");
    aboutUpdateView = view;
    // DebouncingOnClickListener filters rapid repeated taps before onClick is reached, so a double
    // tap does not send two update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_conditions, "method 'onClick'");
    termsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_document, "method 'onClick'");
    privacyDocumentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginRl = null;
    target.aboutAppName = null;
    target.aboutAppVersion = null;
    target.about_download_tv = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    aboutUpdateView.setOnClickListener(null);
    aboutUpdateView = null;
    termsConditionsView.setOnClickListener(null);
    termsConditionsView = null;
    privacyDocumentView.setOnClickListener(null);
    privacyDocumentView = null;

    // The base binding is cleared last, after this class has released its own fields.
    super.unbind();
  }
}
