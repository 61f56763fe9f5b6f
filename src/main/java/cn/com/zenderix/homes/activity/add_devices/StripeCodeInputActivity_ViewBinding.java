/*
 * Connects the input activity to its layout: it looks up each required view under the source root,
 * casts it into the activity's fields, and routes clicks on the scan icon, next button and how-to
 * link to the activity's onClick. The click views are kept so that unbind can remove their
 * listeners; unbind also clears the activity's fields and then the base class bindings.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class StripeCodeInputActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private StripeCodeInputActivity target;

  private View scanCodeIvClickView;
  private View scanWifiNextBtnClickView;
  private View howWifiClickView;

  public StripeCodeInputActivity_ViewBinding(StripeCodeInputActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public StripeCodeInputActivity_ViewBinding(final StripeCodeInputActivity target, View source) {
    super(target, source);

    this.target = target;

    target.scanNetworkPrompt = Utils.findRequiredViewAsType(source, R.id.scan_network_prompt, "field 'scanNetworkPrompt'", TextView.class);
    target.scanWifiRl = Utils.findRequiredViewAsType(source, R.id.scan_wifi_rl, "field 'scanWifiRl'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click listener, and the description names both, so
    // an error for a missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.scan_code_iv, "field 'scanCodeIv' and method 'onClick'");
    target.scanCodeIv = Utils.castView(view, R.id.scan_code_iv, "field 'scanCodeIv'", ImageView.class);
    scanCodeIvClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // released, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scanCodeEt = Utils.findRequiredViewAsType(source, R.id.scan_code_et, "field 'scanCodeEt'", EditText.class);
    target.deviceAddNetworkBgRl = Utils.findRequiredViewAsType(source, R.id.device_add_network_bg_rl, "field 'deviceAddNetworkBgRl'", RelativeLayout.class);
    target.scanWifiNetworkBg = Utils.findRequiredViewAsType(source, R.id.scan_wifi_network_bg, "field 'scanWifiNetworkBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.scan_wifi_next_btn, "field 'scanWifiNextBtn' and method 'onClick'");
    target.scanWifiNextBtn = Utils.castView(view, R.id.scan_wifi_next_btn, "field 'scanWifiNextBtn'", Button.class);
    scanWifiNextBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_wifi, "field 'mHowwifi' and method 'onClick'");
    target.mHowwifi = Utils.castView(view, R.id.how_wifi, "field 'mHowwifi'", TextView.class);
    howWifiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StripeCodeInputActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanNetworkPrompt = null;
    target.scanWifiRl = null;
    target.scanCodeIv = null;
    target.scanCodeEt = null;
    target.deviceAddNetworkBgRl = null;
    target.scanWifiNetworkBg = null;
    target.scanWifiNextBtn = null;
    target.mHowwifi = null;

    // Removing the listeners stops these views from holding inner listeners that reference the
    // activity.
    scanCodeIvClickView.setOnClickListener(null);
    scanCodeIvClickView = null;
    scanWifiNextBtnClickView.setOnClickListener(null);
    scanWifiNextBtnClickView = null;
    howWifiClickView.setOnClickListener(null);
    howWifiClickView = null;

    // This class's bindings are cleared before the base class's, the reverse of the order in which
    // they were set up.
    super.unbind();
  }
}
