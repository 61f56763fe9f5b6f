/*
 * Connects WlanConnectInputActivity to its layout. Each view is found by id in the source view,
 * cast and stored in the activity's field, and the interactive views get listeners that forward to
 * the activity's onClick or onCheckedChanged. The base class binds its own views first through
 * super. View references that carry listeners are kept in fields so that unbind can detach them;
 * unbind clears the activity's fields, may run only once, and ends by unbinding the base.
 */
package cn.com.zenderix.homes.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class WlanConnectInputActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private WlanConnectInputActivity target;

  /**
   * One field per view that has a listener, kept so that unbind can detach it.
   */
  private View view2131296788;

  private View view2131296362;

  private View view2131296674;

  private View view2131296389;

  private View view2131296713;

  private View view2131296586;

  public WlanConnectInputActivity_ViewBinding(WlanConnectInputActivity target) {
    // Without a given root, the decor view of the activity's window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public WlanConnectInputActivity_ViewBinding(final WlanConnectInputActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw when the layout lacks the id, naming the field in the message; the
    // RadioGroup field is taken from the mode_rl id.
    target.mode_rg = Utils.findRequiredViewAsType(source, R.id.mode_rl, "field 'mode_rg'", RadioGroup.class);
    target.wifiTitleTv = Utils.findRequiredViewAsType(source, R.id.wifi_title_tv, "field 'wifiTitleTv'", TextView.class);
    target.wifiTopRl = Utils.findRequiredViewAsType(source, R.id.wifi_top_rl, "field 'wifiTopRl'", RelativeLayout.class);
    target.wifiNameTv = Utils.findRequiredViewAsType(source, R.id.wifi_name_tv, "field 'wifiNameTv'", TextView.class);
    view2131296788 = Utils.findRequiredView(source, R.id.select_wifi_ib, "field 'selectWifiIb' and method 'onClick'");
    target.selectWifiIb = Utils.castView(view2131296788, R.id.select_wifi_ib, "field 'selectWifiIb'", ImageButton.class);
    // Click listeners are debouncing, so a rapid second tap is dropped instead of opening the next
    // screen twice.
    view2131296788.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.wifiNameRl = Utils.findRequiredViewAsType(source, R.id.wifi_name_rl, "field 'wifiNameRl'", RelativeLayout.class);
    target.wifiPwdEt = Utils.findRequiredViewAsType(source, R.id.wifi_pwd_et, "field 'wifiPwdEt'", EditText.class);
    // Checked-change listeners are not debounced and also fire for changes made in code, such as
    // checkRecordIdentical setting the remember box.
    view2131296362 = Utils.findRequiredView(source, R.id.cbLaws, "field 'switchPwd' and method 'onCheckedChanged'");
    target.switchPwd = Utils.castView(view2131296362, R.id.cbLaws, "field 'switchPwd'", CheckBox.class);
    ((CompoundButton) view2131296362).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view2131296674 = Utils.findRequiredView(source, R.id.next_record_pwd_rb, "field 'recordPwdRb' and method 'onCheckedChanged'");
    target.recordPwdRb = Utils.castView(view2131296674, R.id.next_record_pwd_rb, "field 'recordPwdRb'", CheckBox.class);
    ((CompoundButton) view2131296674).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view2131296389 = Utils.findRequiredView(source, R.id.content_next_btn, "field 'buttomPicBt' and method 'onClick'");
    target.buttomPicBt = Utils.castView(view2131296389, R.id.content_next_btn, "field 'buttomPicBt'", Button.class);
    view2131296389.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Both mode radio buttons report to the same method, which tells them apart by id.
    view2131296713 = Utils.findRequiredView(source, R.id.quick_config, "field 'mConfigQuickBtn' and method 'onCheckedChanged'");
    target.mConfigQuickBtn = Utils.castView(view2131296713, R.id.quick_config, "field 'mConfigQuickBtn'", RadioButton.class);
    ((CompoundButton) view2131296713).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view2131296586 = Utils.findRequiredView(source, R.id.hotspot_config, "field 'mConfigHotspot' and method 'onCheckedChanged'");
    target.mConfigHotspot = Utils.castView(view2131296586, R.id.hotspot_config, "field 'mConfigHotspot'", RadioButton.class);
    ((CompoundButton) view2131296586).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // The hint text view has no listener, so only its field is set.
    target.rtp5_ap = Utils.findRequiredViewAsType(source, R.id.rtp5_ap, "field 'rtp5_ap'", TextView.class);
  }

  @Override
  public void unbind() {
    WlanConnectInputActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding; any later use of
    // them in the activity throws a NullPointerException.
    target.mode_rg = null;
    target.wifiTitleTv = null;
    target.wifiTopRl = null;
    target.wifiNameTv = null;
    target.selectWifiIb = null;
    target.wifiNameRl = null;
    target.wifiPwdEt = null;
    target.switchPwd = null;
    target.recordPwdRb = null;
    target.buttomPicBt = null;
    target.mConfigQuickBtn = null;
    target.mConfigHotspot = null;
    target.rtp5_ap = null;

    // Listeners are detached so that the views stop referring to the activity through the
    // forwarding callbacks.
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    ((CompoundButton) view2131296362).setOnCheckedChangeListener(null);
    view2131296362 = null;
    ((CompoundButton) view2131296674).setOnCheckedChangeListener(null);
    view2131296674 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    ((CompoundButton) view2131296713).setOnCheckedChangeListener(null);
    view2131296713 = null;
    ((CompoundButton) view2131296586).setOnCheckedChangeListener(null);
    view2131296586 = null;

    // The base class is unbound last, after this class has cleared its own bindings.
    super.unbind();
  }
}
