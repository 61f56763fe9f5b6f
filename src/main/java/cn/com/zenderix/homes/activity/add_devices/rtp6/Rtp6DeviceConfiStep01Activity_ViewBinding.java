/*
 * Wires the step-one activity's No and Yes buttons to its onClick method through ButterKnife. It
 * keeps both button views so that unbind can detach them later. The one-argument constructor
 * searches the window's decor view, so it must run after the activity's content is set. unbind
 * clears everything and may run only once.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep01Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep01Activity target;

  private View btnNoView;

  private View btnYesView;

  /**
   * Uses the activity's whole window as the search root for both button ids.
   */
  public Rtp6DeviceConfiStep01Activity_ViewBinding(Rtp6DeviceConfiStep01Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep01Activity_ViewBinding(Rtp6DeviceConfiStep01Activity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // The debouncing listener drops a click that arrives too soon after another, so one tap cannot
    // fire onClick twice.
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
    // A second call throws here, before it can touch the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listeners lets the buttons release their reference to the activity.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
