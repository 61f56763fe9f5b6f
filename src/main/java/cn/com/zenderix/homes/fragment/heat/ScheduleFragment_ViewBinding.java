/*
 * Connects a ScheduleFragment to its inflated layout. The constructor looks up each required view
 * by resource id, casts it to the field's type and stores it on the fragment. It also hooks the
 * seven tab radio buttons so every checked change reaches the fragment's single onCheckedChanged
 * handler. unbind reverses all of this: it nulls every bound field, detaches the seven listeners
 * and drops its own view references. The binding is meant to be built once per view hierarchy and
 * unbound once; a second unbind throws, because the first one clears target.
 */
package cn.com.zenderix.homes.fragment.heat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;

public class ScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fragment's fields; null after unbind, which marks this binding as
   * spent.
   */
  private ScheduleFragment target;

  /**
   * The raw radio-button views are kept here as well as on the fragment, so unbind can still
   * remove their listeners after the fragment's fields have been nulled.
   */
  private View tabRb1ViewRef;
  private View tabRb2ViewRef;
  private View tabRb3ViewRef;
  private View tabRb4ViewRef;
  private View tabRb5ViewRef;
  private View tabRb6ViewRef;
  private View tabRb7ViewRef;

  /**
   * Each lookup throws, with the quoted description in its message, when the id is missing from
   * the layout or the view is not of the requested class, so a layout edit that drops or changes
   * one of these ids fails here at bind time.
   */
  public ScheduleFragment_ViewBinding(final ScheduleFragment target, View source) {
    this.target = target;

    View view;
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    // Bound as a plain View because only its presence is needed, not a subtype.
    target.scheduleLineView = Utils.findRequiredView(source, R.id.schedule_line_view, "field 'scheduleLineView'");
    // One lookup serves both the field and the listener, which is why the description names both;
    // castView then checks the type.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    tabRb1ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    tabRb2ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    tabRb3ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    tabRb4ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    tabRb5ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    tabRb6ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    tabRb7ViewRef = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    // Rejects a second unbind; target is the only state that records whether unbinding already
    // happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above holds even if a later step throws.
    this.target = null;

    target.mRulesListView = null;
    target.tvEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.scheduleNameTv = null;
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

    ((CompoundButton) tabRb1ViewRef).setOnCheckedChangeListener(null);
    tabRb1ViewRef = null;
    ((CompoundButton) tabRb2ViewRef).setOnCheckedChangeListener(null);
    tabRb2ViewRef = null;
    ((CompoundButton) tabRb3ViewRef).setOnCheckedChangeListener(null);
    tabRb3ViewRef = null;
    ((CompoundButton) tabRb4ViewRef).setOnCheckedChangeListener(null);
    tabRb4ViewRef = null;
    ((CompoundButton) tabRb5ViewRef).setOnCheckedChangeListener(null);
    tabRb5ViewRef = null;
    ((CompoundButton) tabRb6ViewRef).setOnCheckedChangeListener(null);
    tabRb6ViewRef = null;
    ((CompoundButton) tabRb7ViewRef).setOnCheckedChangeListener(null);
    tabRb7ViewRef = null;
  }
}
