/*
 * Connects DeviceConfiStepApActivity to its layout. It looks up the image and hint views into the
 * activity's fields and sends clicks on the no and yes buttons to the activity's onClick. It keeps
 * both button views so unbind can later remove their listeners and clear every reference it set.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class DeviceConfiStepApActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceConfiStepApActivity target;

  private View btnNoView;
  private View btnYesView;

  public DeviceConfiStepApActivity_ViewBinding(DeviceConfiStepApActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConfiStepApActivity_ViewBinding(final DeviceConfiStepApActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent from the layout or the view is not of the given class; the quoted
    // text names the field in that error.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.step_hint = Utils.findRequiredViewAsType(source, R.id.step_hint, "field 'step_hint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap on yes opens the next step only once.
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
    DeviceConfiStepApActivity target = this.target;
    // A second call fails here instead of clearing the views and listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.step_hint = null;

    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
