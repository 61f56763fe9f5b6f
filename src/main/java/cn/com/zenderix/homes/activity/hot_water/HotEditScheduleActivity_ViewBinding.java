/*
 * Binds HotEditScheduleActivity's views to its fields by resource id. It routes clicks on the
 * start and end radio buttons and on both title buttons to the activity's onClick, which tells
 * them apart by id. Lookups use ButterKnife's required-view helpers, so a layout that lacks any of
 * these ids fails when binding rather than later. Each clickable view is kept in a field so that
 * unbind can detach its listener; unbind clears everything once and throws if it is called again.
 */
package cn.com.zenderix.homes.activity.hot_water;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.zenderix.homes.view.TimePickerView;

public class HotEditScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    /**
     * Activity being bound; it is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private HotEditScheduleActivity target;

    /**
     * Clickable views are held only so that unbind can remove their listeners.
     */
    private View view2131296957;
    private View view2131296958;
    private View view2131296839;
    private View view2131296476;

    /**
     * Searches the window's decor view, so the activity's layout must already be in place.
     */
    public HotEditScheduleActivity_ViewBinding(HotEditScheduleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HotEditScheduleActivity_ViewBinding(final HotEditScheduleActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
        target.mSchedule_temp_iv = Utils.findRequiredViewAsType(source, R.id.editSchedule_Temp_View, "field 'mSchedule_temp_iv'", ImageView.class);
        target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
        target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
        target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
        view2131296839 = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, which helps
        // stop a quick double tap from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
        target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
        view2131296476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
        // The title buttons share the same handler: the activity finishes on the left one and
        // saves on the right one.
        view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
        target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
        view2131296957 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
        target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
        view2131296958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HotEditScheduleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are cleared so the activity no longer holds these views after
        // unbinding.
        target.mTimePickerView = null;
        target.mSchedule_temp_iv = null;
        target.mStartTimeTv = null;
        target.mEndTimeTv = null;
        target.startScheduleBtn = null;
        target.endScheduleBtn = null;
        target.currentWeekDayTv = null;
        target.mTitleLeft = null;
        target.mTitleright = null;

        // Listeners are detached from the saved views before those references are dropped.
        view2131296839.setOnClickListener(null);
        view2131296839 = null;
        view2131296476.setOnClickListener(null);
        view2131296476 = null;
        view2131296957.setOnClickListener(null);
        view2131296957 = null;
        view2131296958.setOnClickListener(null);
        view2131296958 = null;

        // Base-class unbinding runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
