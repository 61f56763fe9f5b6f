/*
 * Connects the step-two activity's No and Yes buttons to its single onClick method with debounced
 * listeners. It holds both views until unbind detaches them. Each id must exist under the source
 * view at construction, so binding happens after the layout is in place. unbind is one-shot and
 * hands off to the base binding last.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep02Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep02Activity target;

  private View btnNoView;

  private View btnYesView;

  /**
   * Binds against the window's decor view, which contains the inflated content layout.
   */
  public Rtp6DeviceConfiStep02Activity_ViewBinding(Rtp6DeviceConfiStep02Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep02Activity_ViewBinding(Rtp6DeviceConfiStep02Activity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // Both buttons share one onClick, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Detaching the listeners breaks the path from the buttons back to the activity.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
