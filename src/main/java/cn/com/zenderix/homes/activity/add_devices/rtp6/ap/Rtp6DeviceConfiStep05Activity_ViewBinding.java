/*
 * Connects Rtp6DeviceConfiStep05Activity's no and yes buttons to its onClick and removes those
 * listeners in unbind. It injects no view fields; the activity finds its message view itself.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep05Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep05Activity target;

  private View btnNoView;
  private View btnYesView;

  public Rtp6DeviceConfiStep05Activity_ViewBinding(Rtp6DeviceConfiStep05Activity target) {
    // The decor view is the lookup root, so the content view must be set before this constructor
    // is called.
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep05Activity_ViewBinding(final Rtp6DeviceConfiStep05Activity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws when the layout lacks the id, so this activity's layout must contain both buttons.
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // Clicks made before the previous one has been handled are dropped, so a double tap on yes
    // starts at most one search or one alert.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Rtp6DeviceConfiStep05Activity target = this.target;
    // Calling unbind again after the target has been cleared fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
