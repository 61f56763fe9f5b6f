/*
 * Links Rtp6DeviceConfiStep04Activity's image and hint fields to views in its layout and sends no
 * and yes clicks to the activity's onClick. unbind reverses each of these steps and refuses to run
 * twice.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep04Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep04Activity target;

  private View btnNoView;
  private View btnYesView;

  public Rtp6DeviceConfiStep04Activity_ViewBinding(Rtp6DeviceConfiStep04Activity target) {
    // Roots every lookup at the window's decor view, which requires the activity's content to be
    // in place before this call.
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep04Activity_ViewBinding(final Rtp6DeviceConfiStep04Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another class makes this throw at bind time rather than leaving a
    // null field for onCreate to hit.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.step_hint = Utils.findRequiredViewAsType(source, R.id.step_hint, "field 'step_hint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // Debounced, so repeated taps landing before the first click is handled reach onClick only
    // once.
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
    Rtp6DeviceConfiStep04Activity target = this.target;
    // Guards against a second unbind; the target is cleared first, so any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.step_hint = null;

    // Removing the listeners keeps the buttons from holding the activity once it is gone.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
