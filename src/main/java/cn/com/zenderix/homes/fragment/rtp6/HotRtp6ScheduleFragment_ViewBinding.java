/*
 * Connects a HotRtp6ScheduleFragment to the views of an inflated layout. The constructor looks up
 * each required view by id and stores it in the fragment's fields. It attaches listeners that send
 * clicks on three radio buttons and a boost layout to the fragment's onClick, and checked-state
 * changes of seven tab buttons to its onCheckedChanged. Views that received a listener are also
 * kept in this object so unbind can detach those listeners. unbind may run only once; afterwards
 * the fragment's view fields are null and no listener set here still refers to the fragment.
 */
package cn.com.zenderix.homes.fragment.rtp6;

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

/**
 * Implementing Unbinder lets a caller release every binding made here through the single unbind
 * method, without knowing which views were bound.
 */
public class HotRtp6ScheduleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind, which uses null as
   * its marker that bindings were already cleared.
   */
  private HotRtp6ScheduleFragment target;

  /**
   * Views that got listeners, kept only so unbind can remove them; unbind nulls the fragment's
   * fields before it uses these, so it cannot reach the views through the fragment.
   */
  private View scheduleRbView;
  private View manualRbView;
  private View offRbView;
  private View boostRlView;
  private View tabRb1View;
  private View tabRb2View;
  private View tabRb3View;
  private View tabRb4View;
  private View tabRb5View;
  private View tabRb6View;
  private View tabRb7View;

  /**
   * source is the root of the inflated layout and every id below must resolve inside it. A missing
   * view, or one of the wrong class, throws from the Utils call with a message naming the field,
   * and binding stops there with earlier fields already set.
   */
  public HotRtp6ScheduleFragment_ViewBinding(final HotRtp6ScheduleFragment target, View source) {
    this.target = target;

    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // The view is found untyped and then cast, rather than found with findRequiredViewAsType,
    // because the plain View is still needed for scheduleRbView and the listener.
    view = Utils.findRequiredView(source, R.id.schedule_rb, "field 'mScheduleRb' and method 'onClick'");
    target.mScheduleRb = Utils.castView(view, R.id.schedule_rb, "field 'mScheduleRb'", RadioButton.class);
    scheduleRbView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before its shared
    // enable flag is reset on the next main-thread pass, so a fast double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four click sources call the same onClick and pass the clicked view, so the fragment
        // must tell them apart by that view, for example by its id.
        target.onClick(clicked);
      }
    });
    // The id manual_rb is bound to the field mOnRb, so a search for one name will not find the
    // other.
    view = Utils.findRequiredView(source, R.id.manual_rb, "field 'mOnRb' and method 'onClick'");
    target.mOnRb = Utils.castView(view, R.id.manual_rb, "field 'mOnRb'", RadioButton.class);
    manualRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.off_rb, "field 'mOffRb' and method 'onClick'");
    target.mOffRb = Utils.castView(view, R.id.off_rb, "field 'mOffRb'", RadioButton.class);
    offRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views are only looked up and typed; they get no listener and so need no entry among
    // this object's own fields.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.hot_temp_picker, "field 'mTempPicker'", HotTempPicker.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.hot_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.bottom_tip_tv = Utils.findRequiredViewAsType(source, R.id.bottom_tip_tv, "field 'bottom_tip_tv'", TextView.class);
    target.mInsideTempRl = Utils.findRequiredViewAsType(source, R.id.hot_temp_rl, "field 'mInsideTempRl'", RelativeLayout.class);
    target.mInsideTempTitleTv = Utils.findRequiredViewAsType(source, R.id.inside_tv, "field 'mInsideTempTitleTv'", TextView.class);
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.hot_heating_run, "field 'checkableImageView'", CheckableImageView.class);
    // Unlike the radio buttons above, the clickable boost target is a RelativeLayout, which shares
    // the same debounced onClick path.
    view = Utils.findRequiredView(source, R.id.control_hot_boost_rl, "field 'mBoostRl' and method 'onClick'");
    target.mBoostRl = Utils.castView(view, R.id.control_hot_boost_rl, "field 'mBoostRl'", RelativeLayout.class);
    boostRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.boostAnim = Utils.findRequiredViewAsType(source, R.id.control_hot_boost_anim, "field 'boostAnim'", ImageView.class);
    target.mBoostTv = Utils.findRequiredViewAsType(source, R.id.control_hot_boost_tv, "field 'mBoostTv'", TextView.class);
    // Bound as a plain View with no cast, so any view class in the layout satisfies this field.
    target.scheduleLineView = Utils.findRequiredView(source, R.id.schedule_line_view, "field 'scheduleLineView'");
    // Each tab radio button tabRbN is followed by its RelativeLayout tabRlN; only the buttons get
    // listeners, and the layouts are stored without one.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    tabRb1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked changes are not debounced, so every state change, checked or unchecked, reaches
        // onCheckedChanged with its new value.
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    tabRb2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    tabRb3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    tabRb4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    tabRb5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    tabRb6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    tabRb7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  /**
   * Clears, in order, this object's target, the fragment's view fields, and the listeners on the
   * stored views.
   */
  @Override
  public void unbind() {
    HotRtp6ScheduleFragment target = this.target;
    // With this.target already null, a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its hold on the old view tree, so those views are not
    // kept alive by the fragment after its layout is discarded.
    target.mRulesListView = null;
    target.tvEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.mScheduleRb = null;
    target.mOnRb = null;
    target.mOffRb = null;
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

    // Each anonymous listener captured target, so it must be detached from the view; otherwise a
    // view that outlives this call would still reach the fragment.
    scheduleRbView.setOnClickListener(null);
    scheduleRbView = null;
    manualRbView.setOnClickListener(null);
    manualRbView = null;
    offRbView.setOnClickListener(null);
    offRbView = null;
    boostRlView.setOnClickListener(null);
    boostRlView = null;
    ((CompoundButton) tabRb1View).setOnCheckedChangeListener(null);
    tabRb1View = null;
    ((CompoundButton) tabRb2View).setOnCheckedChangeListener(null);
    tabRb2View = null;
    ((CompoundButton) tabRb3View).setOnCheckedChangeListener(null);
    tabRb3View = null;
    ((CompoundButton) tabRb4View).setOnCheckedChangeListener(null);
    tabRb4View = null;
    ((CompoundButton) tabRb5View).setOnCheckedChangeListener(null);
    tabRb5View = null;
    ((CompoundButton) tabRb6View).setOnCheckedChangeListener(null);
    tabRb6View = null;
    ((CompoundButton) tabRb7View).setOnCheckedChangeListener(null);
    tabRb7View = null;
  }
}
