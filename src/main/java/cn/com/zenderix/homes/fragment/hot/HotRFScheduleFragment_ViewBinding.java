/*
 * Binds HotRFScheduleFragment to its inflated layout: it finds each required view, casts it into
 * the matching fragment field, and attaches two kinds of listener. Five views forward clicks to
 * the fragment's onClick, and seven tab buttons forward check-state changes to its
 * onCheckedChanged. The twelve private View fields keep those listener-bearing views so unbind can
 * detach them after it has nulled the fragment's fields. The constructor must finish before the
 * fragment uses any bound field, and unbind may run only once.
 */
package cn.com.zenderix.homes.fragment.hot;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.view.HotTempPicker;
import cn.com.zenderix.homes.widget.CheckableImageView;

public class HotRFScheduleFragment_ViewBinding implements Unbinder {
  private HotRFScheduleFragment target;

  /**
   * The first five of these fields hold views with click listeners, and the last seven hold tab
   * buttons with check-change listeners. unbind relies on that split to call the matching remover
   * on each.
   */
  private View view2131296765;

  private View view2131296648;

  private View view2131296685;

  private View view2131296687;

  private View view2131296397;

  private View view2131296856;

  private View view2131296857;

  private View view2131296858;

  private View view2131296859;

  private View view2131296860;

  private View view2131296861;

  private View view2131296862;

  /**
   * Lookups run in the order written. The first missing id or mismatched type throws
   * IllegalStateException with its description string and leaves the fragment partly bound, with
   * only the earlier fields set.
   */
  public HotRFScheduleFragment_ViewBinding(final HotRFScheduleFragment target, View source) {
    this.target = target;

    View view;
    // The list view, its empty-state text and the swipe layout are bound without listeners; no
    // adapter or refresh callback is set here.
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb' and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The view with id manual_rb is stored in the field mOnRb, so any fragment code that reads
    // mOnRb is reading that view.
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mOnRb' and method 'onClick'");
    target.mOnRb = Utils.castView(view, R.id.manual_rb, "field 'mOnRb'", RadioButton.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb' and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    view2131296685 = view;
    // Debouncing drops rapid repeat clicks. Every click listener in this binding calls the same
    // onClick, which has to branch on the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.once_rb, "field 'mOnceRb' and method 'onClick'");
    target.mOnceRb = Utils.castView(view, R.id.once_rb, "field 'mOnceRb'", RadioButton.class);
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // This picker is cast to HotTempPicker, so a layout that puts another class at hot_temp_picker
    // fails the cast at bind time.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.hot_temp_picker, "field 'mTempPicker'", HotTempPicker.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.hot_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.bottom_tip_tv = Utils.findRequiredViewAsType(source, R.id.bottom_tip_tv, "field 'bottom_tip_tv'", TextView.class);
    target.mInsideTempRl = Utils.findRequiredViewAsType(source, R.id.hot_temp_rl, "field 'mInsideTempRl'", RelativeLayout.class);
    target.mInsideTempTitleTv = Utils.findRequiredViewAsType(source, R.id.inside_tv, "field 'mInsideTempTitleTv'", TextView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.hot_heating_run, "field 'checkableImageView'", CheckableImageView.class);
    view = Utils.findRequiredView(source, R.id.control_hot_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_hot_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_hot_boost_anim, "field 'boostAnim'", ImageView.class);
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_hot_boost_tv, "field 'mBoostTv'", TextView.class);
    // scheduleLineView, like lineView at the end, is stored as a plain View with no cast, so any
    // widget type at that id is accepted.
    target.scheduleLineView = Utils.findRequiredView(source, R.id.schedule_line_view, "field 'scheduleLineView'");
    // Tab buttons are cast to RadioButton for the field and to CompoundButton for the listener.
    // The listener fires on every change of checked state, to true and to false, including changes
    // made by code calling setChecked, so the handler must look at isChecked.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    view2131296856 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // All seven tabs share this one handler, which receives the button itself and must
        // identify the tab from it.
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Each tab's relative layout is bound with no listener; its radio button's check listener is
    // the only callback wired for the tab.
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    view2131296857 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    view2131296858 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    view2131296859 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    view2131296860 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    view2131296861 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    view2131296862 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    // weekRl is cast to LinearLayout, so the view at week_rl must be of that type or binding
    // throws.
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second unbind throw "Bindings
    // already cleared." while this call still has the fragment to clear.
    HotRFScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the fragment's hold on the view tree; the fragment must not
    // read these fields after this point.
    target.mRulesListView = null;
    target.tvEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.mScheduleRb = null;
    target.mOnRb = null;
    target.mOffRb = null;
    target.mOnceRb = null;
    target.mTempPicker = null;
    target.mInsideTempTv = null;
    target.bottom_tip_tv = null;
    target.mInsideTempRl = null;
    target.mInsideTempTitleTv = null;
    target.checkableImageView = null;
    target.mBoostRl = null;
    target.boostAnim = null;
    target.mBoostTv = null;
    target.scheduleLineView = null;
    target.tabRb1 = null;
    target.tabRl1 = null;
    target.tabRb2 = null;
    target.tabRl2 = null;
    target.tabRb3 = null;
    target.tabRl3 = null;
    target.tabRb4 = null;
    target.tabRl4 = null;
    target.tabRb5 = null;
    target.tabRl5 = null;
    target.tabRb6 = null;
    target.tabRl6 = null;
    target.tabRb7 = null;
    target.tabRl7 = null;
    target.weekRl = null;
    target.lineView = null;

    // The five click listeners are removed through the kept views because the fragment fields are
    // already null and each listener captures the fragment. The seven tab buttons below need the
    // CompoundButton cast again, since their kept fields are typed View. Removing their check
    // listeners stops later setChecked calls on a view still on screen from reaching the unbound
    // fragment.
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    ((CompoundButton) view2131296856).setOnCheckedChangeListener(null);
    view2131296856 = null;
    ((CompoundButton) view2131296857).setOnCheckedChangeListener(null);
    view2131296857 = null;
    ((CompoundButton) view2131296858).setOnCheckedChangeListener(null);
    view2131296858 = null;
    ((CompoundButton) view2131296859).setOnCheckedChangeListener(null);
    view2131296859 = null;
    ((CompoundButton) view2131296860).setOnCheckedChangeListener(null);
    view2131296860 = null;
    ((CompoundButton) view2131296861).setOnCheckedChangeListener(null);
    view2131296861 = null;
    ((CompoundButton) view2131296862).setOnCheckedChangeListener(null);
    // After this last step the binding holds no view and no fragment, and any further unbind call
    // throws at the null check.
    view2131296862 = null;
  }
}
