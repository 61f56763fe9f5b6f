/*
 * Looks up three views of SearchDeviceActivity by id and stores them in its fields, using
 * ButterKnife's required-view check, and clears them again on unbind. The one-argument constructor
 * uses the window's decor view as the root for the lookups.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.zenderix.homes.view.RippleBackgroundView;
import cn.com.zenderix.homes.view.SearchProgressView;

public class SearchDeviceActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private SearchDeviceActivity target;

    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type.
        target.mCenterImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'mCenterImage'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSearchView'", SearchProgressView.class);
        target.mPippleBackgroundView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mPippleBackgroundView'", RippleBackgroundView.class);
    }

    @Override
    public void unbind() {
        SearchDeviceActivity target = this.target;
        // A second unbind throws; the fields are cleared before the parent unbinds its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCenterImage = null;
        target.mSearchView = null;
        target.mPippleBackgroundView = null;

        super.unbind();
    }
}
