/*
 * Binds MyCropActivity's four view fields from the layout by id after the base class has done its
 * own binding. unbind nulls those fields and then unbinds the base class, and calling unbind a
 * second time throws IllegalStateException.
 */
package cn.com.zenderix.homes.crop;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

import com.jeanboy.cropview.CropImageView;

public class MyCropActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private MyCropActivity target;

    public MyCropActivity_ViewBinding(MyCropActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    public MyCropActivity_ViewBinding(MyCropActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type, naming
        // the field in the message.
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.buttonRotateLeft = Utils.findRequiredViewAsType(source, R.id.buttonRotateLeft, "field 'buttonRotateLeft'", ImageButton.class);
        target.buttonRotateRight = Utils.findRequiredViewAsType(source, R.id.buttonRotateRight, "field 'buttonRotateRight'", ImageButton.class);
        target.buttonDone = Utils.findRequiredViewAsType(source, R.id.buttonDone, "field 'buttonDone'", ImageButton.class);
    }

    @Override
    public void unbind() {
        MyCropActivity target = this.target;
        // A cleared target marks an earlier unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cropImageView = null;
        target.buttonRotateLeft=null;
        target.buttonRotateRight=null;
        target.buttonDone = null;

        super.unbind();
    }
}
