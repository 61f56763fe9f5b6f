/*
 * Binds the three footer views of HomeDeviceAdapter.FooterViewHolder when the holder is built, and
 * clears them again on unbind. The constructor fills mPbLoad, mTvLoadText and mLoadLayout from the
 * source view by id, with each lookup required and typed.
 */
package cn.com.zenderix.homes.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;

public class HomeDeviceAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private HomeDeviceAdapter.FooterViewHolder target;

  public HomeDeviceAdapter$FooterViewHolder_ViewBinding(HomeDeviceAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
    target.mTvLoadText = Utils.findRequiredViewAsType(source, R.id.tvLoadText, "field 'mTvLoadText'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeDeviceAdapter.FooterViewHolder target = this.target;
    // The reference is nulled before the fields are cleared, so a second unbind call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mTvLoadText = null;
    target.mLoadLayout = null;
  }
}
