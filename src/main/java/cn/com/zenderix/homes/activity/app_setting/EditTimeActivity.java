/*
 * Lets the user pick a date and time for a departure (type 1) or a return (any other type).
 * initData sets the shared static zero to the start of the server's current day in the default
 * time zone. It selects the incoming "time" on the calendar and the time picker. When that time
 * lies after zero, days before zero are disabled. The right title button returns result code 1
 * with the type and the combined timestamp; the left one closes without a result. The app toolbar
 * is hidden while this screen is resumed.
 */
package cn.com.zenderix.homes.activity.app_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.base.BaseToolBarActivity;
import cn.com.zenderix.homes.bean.ThermostatBean;
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.view.TimePickerHolidayView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EditTimeActivity extends BaseToolBarActivity implements DatePicker.OnDateChangedListener, OnDateSelectedListener {


    @BindView(R.id.zj_title_right)
    Button mTitleright;

    @BindView(R.id.zj_title_left)
    Button mTitleLeft;

    @BindView(R.id.mTimePickerView)
    TimePickerHolidayView mTimePickerView;

    @BindView(R.id.calendarView)
    MaterialCalendarView editTimeCalendarView;


    private int resultCodeDeparturn = 1;
    private int resultCodeture = 2;
    private int type = 1;

    private ArrayList<String> mOptions1Items = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Merges the calendar's selected day with the picker's hour and minute. With no day selected,
     * it returns the current time. Calendar.set leaves seconds and milliseconds at the current
     * instant's values, so two calls can differ by seconds.
     */
    private long getSelectedTimeStamp() {
        CalendarDay cd = editTimeCalendarView.getSelectedDate();

        if (cd == null) {
            return new Date().getTime();
        }
        Calendar calendar = Calendar.getInstance();
        // For example, the 5th selected with 14:30 on the picker gives 14:30 of that day, plus the
        // current seconds.
        calendar.set(cd.getYear(), cd.getMonth(), cd.getDay(), mTimePickerView.getSelectedHour(), mTimePickerView.getSelectedMinute());

        return calendar.getTimeInMillis();
    }

    /**
     * Static so that the static EnableOneToTenDecorator can read it. initData sets it before the
     * decorator is added, and the value is shared by all instances.
     */
    static long zero;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_time;
    }

    @Override
    protected void setTitleText() {

    }


    @Override
    protected void initData() {
        long stamp = ThermostatBean.getServiceTime();
        Date date =  new Date(stamp);

        // Cuts server time to the start of its day in the default time zone, daylight time
        // included.
        Calendar zeroCalendar = Calendar.getInstance();
        zeroCalendar.setTime(date);
        zeroCalendar.set(Calendar.HOUR_OF_DAY, 0);
        zeroCalendar.set(Calendar.MINUTE, 0);
        zeroCalendar.set(Calendar.SECOND, 0);
        zeroCalendar.set(Calendar.MILLISECOND, 0);
        zero = zeroCalendar.getTimeInMillis();

        type = getIntent().getIntExtra("type", 1);
        // With no "time" extra, time equals zero, so the decorator below is not added and every
        // day stays selectable.
        long time = getIntent().getLongExtra("time", zero);
        int temp = getIntent().getIntExtra("temp", 14);

        editTimeCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // For example, a time of 09:00 on the server's current day is later than that day's
        // midnight, so earlier days become disabled.
        if (time > zero) {
            editTimeCalendarView.addDecorator(new EnableOneToTenDecorator());
        }

        //long -> date

        Long longTime = new Long(time);
        Date selectDate = new Date(longTime.longValue());
        editTimeCalendarView.setCurrentDate(selectDate);
        editTimeCalendarView.setSelectedDate(selectDate);

        // Hour and minute come from the selected instant in the default time zone.
        mTimePickerView.setPicker(selectDate.getHours(), selectDate.getMinutes());

        if (type == 1) {
            zjTitle.setText(R.string.set_depart_time);
        } else {
            zjTitle.setText(R.string.set_return_time);
        }

        editTimeCalendarView.setOnDateChangedListener(this);
        mTimePickerView.onSelectTime(new TimePickerHolidayView.OnSelectTimeListener() {
            @Override
            public void setHourTime(String hourTime) {
            }

            @Override
            public void setMinutesTime(String minuteTime) {
            }
        });


    }


    @Override
    protected void clickNavigation(View view) {
    }

    @Override
    protected void onResume() {
        // Hidden before super.onResume; onDestroy makes it visible again. While the screen shows,
        // the layout's own title buttons replace the toolbar.
        this.zjToolbar.setVisibility(View.INVISIBLE);

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        this.zjToolbar.setVisibility(View.VISIBLE);

        super.onDestroy();
    }

    @OnClick({R.id.zj_title_left, R.id.zj_title_right})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.zj_title_left:
                // Only logs the timestamp; finishing without setResult returns RESULT_CANCELED, so
                // the caller receives no time.
                LogUtil.i("devlog",new Date(getSelectedTimeStamp()).toString() );
                finish();

                break;
            case R.id.zj_title_right:

                intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("selectedTimeStamp", getSelectedTimeStamp());
                // Result code 1 carries "type", so one caller can tell a departure pick from a
                // return pick.
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
    }


    private static class EnableOneToTenDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            LogUtil.i("devlog","zero-->"+zero);
            // A day is disabled when its date falls before zero. If zero is midnight on the 10th,
            // the 9th is disabled, while the 10th equals zero and stays enabled.
            return day.getDate().getTime() < zero;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }
}
