/*
 * Connects HomeActivity's view fields to the views in its layout and sends clicks on the settings
 * icon, the avatar and the add-device row to HomeActivity.onClick. unbind undoes this: it clears
 * the fields, removes the three listeners, and throws if called a second time.
 */
package cn.com.zenderix.homes.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class HomeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HomeActivity target;

  private View view7f090256;

  private View view7f090120;

  private View view7f090121;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root for all the lookups below.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing from the
    // layout or has the wrong view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.systemSetting_iv, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, R.id.systemSetting_iv, "field 'imageView'", ImageView.class);
    // The clickable view is kept so that unbind can later detach its listener.
    view7f090256 = view;
    // The debouncing listener ignores rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_portrait_iv, "field 'portraitIv' and method 'onClick'");
    target.portraitIv = Utils.castView(view, R.id.head_portrait_iv, "field 'portraitIv'", ImageView.class);
    view7f090120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.display_account_tv, "field 'accountTv'", TextView.class);
    // The add-device row gets only a click listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.heat_add_device_rl, "method 'onClick'");
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // target is cleared first, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.imageView = null;
    target.portraitIv = null;
    target.accountTv = null;

    // Removing the listeners stops these views from keeping the activity reachable.
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
    view7f090120.setOnClickListener(null);
    view7f090120 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;

    super.unbind();
  }
}
