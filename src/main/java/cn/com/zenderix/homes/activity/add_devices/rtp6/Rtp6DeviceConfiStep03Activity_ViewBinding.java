/*
 * Binds the step-three activity. It stores the activity's image view into bindingIv and routes
 * both button clicks into onClick through ButterKnife's debouncing listener. Construction must
 * happen after the layout is inflated, because every lookup requires its id to be present. unbind
 * reverses these assignments once and then defers to the base binding.
 */
package cn.com.zenderix.homes.activity.add_devices.rtp6;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep03Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep03Activity target;

  private View btnNoView;

  private View btnYesView;

  public Rtp6DeviceConfiStep03Activity_ViewBinding(Rtp6DeviceConfiStep03Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep03Activity_ViewBinding(Rtp6DeviceConfiStep03Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Finds the view, casts it to ImageView and writes it directly into the activity's
    // package-visible field.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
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
    // A local copy lets this.target be cleared first, while the activity's field can still be
    // nulled below.
    Rtp6DeviceConfiStep03Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;

    // Detaching both listeners stops the buttons from holding on to the activity after unbind.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    // The base class unbinds last, after this class has dropped its own references.
    super.unbind();
  }
}
