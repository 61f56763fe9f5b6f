/*
 * Adds ConnectSuccessActivity's button and message bindings on top of the base toolbar bindings,
 * and wires the bottom button to the activity's no-argument onClick.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class ConnectSuccessActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ConnectSuccessActivity target;

  private View bottomPicBtView;

  public ConnectSuccessActivity_ViewBinding(ConnectSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectSuccessActivity_ViewBinding(final ConnectSuccessActivity target, View source) {
    // The base bindings are made first, so the activity's inherited fields are set before its own.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_pic_bt, "field 'bottomPicBt' and method 'onClick'");
    target.bottomPicBt = Utils.castView(view, R.id.bottom_pic_bt, "field 'bottomPicBt'", Button.class);
    bottomPicBtView = view;
    // The click passes no view to the target, because ConnectSuccessActivity.onClick takes no
    // arguments and always leads to onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.connect_message = Utils.findRequiredViewAsType(source, R.id.connect_message, "field 'connect_message'", TextView.class);
  }

  @Override
  public void unbind() {
    ConnectSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomPicBt = null;
    target.connect_message = null;

    bottomPicBtView.setOnClickListener(null);
    bottomPicBtView = null;

    // The base unbind runs only after this level's fields and listener are cleared, and is skipped
    // when the target was already null, since the throw comes first.
    super.unbind();
  }
}
