/*
 * Binds the toolbar, title text and divider views of a BaseToolBarActivity to its fields through
 * ButterKnife, and clears them again on unbind. The one-argument constructor looks the views up in
 * the activity window's decor view, and the two-argument constructor searches any given source
 * view. unbind can succeed only once, because a second call throws.
 */
package cn.com.zenderix.homes.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;

public class BaseToolBarActivity_ViewBinding implements Unbinder {
  private BaseToolBarActivity target;

  public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent from source or the view
    // has the wrong type.
    target.zjToolbar = Utils.findRequiredViewAsType(source, R.id.zj_toolbar, "field 'zjToolbar'", Toolbar.class);
    target.zjTitle = Utils.findRequiredViewAsType(source, R.id.zj_title, "field 'zjTitle'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    BaseToolBarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the exception
    // above.
    this.target = null;

    target.zjToolbar = null;
    target.zjTitle = null;
    target.divider = null;
  }
}
