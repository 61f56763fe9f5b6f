/*
 * Binds SettingActivity's views from its layout with ButterKnife's helper methods and wires up
 * click handling. The constructor first lets the base binding handle the toolbar. It then looks up
 * each view by resource id and stores the typed ones in the activity's fields. It attaches a
 * DebouncingOnClickListener that forwards to the activity's onClick to each of the ten setting
 * rows, and keeps each of those views here. unbind reverses all of this, and a second call throws.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private SettingActivity target;

    /**
     * Each clickable view is kept so that unbind can clear its listener, including the two rows
     * that have no activity field.
     */
    private View view2131296806;
    private View view2131296796;
    private View view2131296800;
    private View view2131296799;
    private View view2131296801;
    private View view2131296797;
    private View view2131296792;
    private View view2131296802;
    private View view2131296794;
    private View view2131296798;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // The base binding handles the shared toolbar views before this class binds the settings
        // views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the string names the field in that error message.
        target.settingAccountIv = Utils.findRequiredViewAsType(source, R.id.setting_account_iv, "field 'settingAccountIv'", ImageView.class);
        target.settingAccountTv = Utils.findRequiredViewAsType(source, R.id.setting_account_tv, "field 'settingAccountTv'", TextView.class);
        target.settingUsernameTv = Utils.findRequiredViewAsType(source, R.id.setting_username_tv, "field 'settingUsernameTv'", TextView.class);
        // findRequiredView and castView are split here because the same view is needed both as a
        // typed field and as a click target.
        view = Utils.findRequiredView(source, R.id.setting_username_rl, "field 'settingUsernameRl' and method 'onClick'");
        target.settingUsernameRl = Utils.castView(view, R.id.setting_username_rl, "field 'settingUsernameRl'", RelativeLayout.class);
        view2131296806 = view;
        // The debouncing listener drops further taps on any debounced view until the current click
        // has been handled, so a quick double tap does not open two screens or two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_changePwd_rl, "field 'settingChangePwdRl' and method 'onClick'");
        target.settingChangePwdRl = Utils.castView(view, R.id.setting_changePwd_rl, "field 'settingChangePwdRl'", RelativeLayout.class);
        view2131296796 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_help_rl, "field 'settingHelpRl' and method 'onClick'");
        target.settingHelpRl = Utils.castView(view, R.id.setting_help_rl, "field 'settingHelpRl'", RelativeLayout.class);
        view2131296800 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_feedback_rl, "field 'settingFeedbackRl' and method 'onClick'");
        target.settingFeedbackRl = Utils.castView(view, R.id.setting_feedback_rl, "field 'settingFeedbackRl'", RelativeLayout.class);
        view2131296799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_holiday_rl, "field 'settingHoliday_rl' and method 'onClick'");
        target.settingHoliday_rl = Utils.castView(view, R.id.setting_holiday_rl, "field 'settingHoliday_rl'", RelativeLayout.class);
        view2131296801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_configwifi_rl, "field 'settingConfigwifiRl' and method 'onClick'");
        target.settingConfigwifiRl = Utils.castView(view, R.id.setting_configwifi_rl, "field 'settingConfigwifiRl'", RelativeLayout.class);
        view2131296797 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_rl, "field 'settingAboutRl' and method 'onClick'");
        target.settingAboutRl = Utils.castView(view, R.id.setting_about_rl, "field 'settingAboutRl'", RelativeLayout.class);
        view2131296792 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_logout_rl, "field 'settingLogoutRl' and method 'onClick'");
        target.settingLogoutRl = Utils.castView(view, R.id.setting_logout_rl, "field 'settingLogoutRl'", RelativeLayout.class);
        view2131296802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The account and delete rows only get a click listener; the activity has no field for
        // them.
        view = Utils.findRequiredView(source, R.id.setting_account_rl, "method 'onClick'");
        view2131296794 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_deleteuser_rl, "method 'onClick'");
        view2131296798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so the activity no longer references them after
        // unbind.
        target.settingAccountIv = null;
        target.settingAccountTv = null;
        target.settingUsernameTv = null;
        target.settingUsernameRl = null;
        target.settingChangePwdRl = null;
        target.settingHelpRl = null;
        target.settingFeedbackRl = null;
        target.settingHoliday_rl = null;
        target.settingConfigwifiRl = null;
        target.settingAboutRl = null;
        target.settingLogoutRl = null;

        // Each listener holds the activity, so removing it drops that reference from the view.
        view2131296806.setOnClickListener(null);
        view2131296806 = null;
        view2131296796.setOnClickListener(null);
        view2131296796 = null;
        view2131296800.setOnClickListener(null);
        view2131296800 = null;
        view2131296799.setOnClickListener(null);
        view2131296799 = null;
        view2131296801.setOnClickListener(null);
        view2131296801 = null;
        view2131296797.setOnClickListener(null);
        view2131296797 = null;
        view2131296792.setOnClickListener(null);
        view2131296792 = null;
        view2131296802.setOnClickListener(null);
        view2131296802 = null;
        view2131296794.setOnClickListener(null);
        view2131296794 = null;
        view2131296798.setOnClickListener(null);
        view2131296798 = null;

        // The base binding is cleared last, after this class's own views and listeners.
        super.unbind();
    }
}
