/*
 * Binds the three views of SearchDeviceNewActivity by id into its fields, and fails if a view is
 * missing or has the wrong type; unbind nulls them and may run only once.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class SearchDeviceNewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private SearchDeviceNewActivity target;

    public SearchDeviceNewActivity_ViewBinding(SearchDeviceNewActivity target) {
        // Without an explicit view, it looks up views in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SearchDeviceNewActivity_ViewBinding(SearchDeviceNewActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.binding_step_pro, "field 'mProgressBar'", ProgressBar.class);
        target.binding_step_tv = Utils.findRequiredViewAsType(source, R.id.binding_step_tv, "field 'binding_step_tv'", TextView.class);
        target.serachint_hint = Utils.findRequiredViewAsType(source, R.id.serachint_hint, "field 'serachint_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchDeviceNewActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.binding_step_tv = null;
        target.serachint_hint = null;

        super.unbind();
    }
}
