/*
 * A two-wheel time picker whose hour and minute entries come from string array resources, with the
 * minute list taken from the holiday array. onFinishInflate inflates the layout and calls
 * setPicker(0, 0). Each wheel selection is passed as text to the registered OnSelectTimeListener.
 * The item listeners call that listener directly, so onSelectTime must be called before a wheel is
 * turned.
 */
package cn.com.zenderix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.zenderix.homes.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.Arrays;
import java.util.List;

public class TimePickerHolidayView extends FrameLayout {

    protected Context mContext;

    WheelView mHourWheel;
    WheelView mMinutesWheel;

    /**
     * These record the last requested positions; the getters read the wheels themselves, not these
     * fields.
     */
    int mHourIndex = 0;
    int mMinutesIndex = 0;

    List<String> mListHour;
    List<String> mListMinutes;

    private OnSelectTimeListener mOnSelectTimeListener;

    public TimePickerHolidayView(Context context) {
        this(context, null);
    }

    public TimePickerHolidayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();

        // The layout is shared with TimePickerView; the minute wheel is the one with id
        // edit_time_second.
        LayoutInflater.from(mContext).inflate(R.layout.time_pickerview, this);
        mHourWheel = (WheelView) findViewById(R.id.edit_time_hour);
        mMinutesWheel = (WheelView) findViewById(R.id.edit_time_second);

        setPicker(0, 0);
    }

    /**
     * Reloads both lists, positions and styles both wheels, and registers fresh item listeners,
     * replacing those set by an earlier call.
     */
    public void setPicker(int hourIndex, int minutesIndex) {
        mHourIndex = hourIndex;
        mMinutesIndex = minutesIndex;

        mListHour = Arrays.asList(getResources().getStringArray(R.array.wheel_time_hour));
        // The holiday minute array is the only thing that sets this picker apart from
        // TimePickerView.
        mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes_holiday));

        mHourWheel.setCurrentItem(mHourIndex);
        mHourWheel.setTextSize(24f);
        mHourWheel.setAdapter(new ArrayWheelAdapter<String>(mListHour));

        mMinutesWheel.setCurrentItem(mMinutesIndex);
        mMinutesWheel.setTextSize(24f);
        mMinutesWheel.setAdapter(new ArrayWheelAdapter<String>(mListMinutes));

        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // The listener receives the entry's text, not its index.
                mOnSelectTimeListener.setHourTime(mListHour.get(index));
            }
        });
        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                mOnSelectTimeListener.setMinutesTime(mListMinutes.get(index));
            }
        });
    }

    /**
     * Moves the wheel without reloading its entries.
     */
    public void setHourCurrentItem(int index) {
        mHourIndex = index;
        mHourWheel.setCurrentItem(mHourIndex);
    }

    public void setMinutesCurrentItem(int index) {
        mMinutesIndex = index;
        mMinutesWheel.setCurrentItem(mMinutesIndex);
    }

    public void onSelectTime(OnSelectTimeListener listener) {
        mOnSelectTimeListener = listener;
    }

    public interface OnSelectTimeListener {
        void setHourTime(String time);
        void setMinutesTime(String time);
    }

    public int getSelectedHour(){
        // Returns 1 if the current entry cannot be read or parsed as an integer.
        int hour = 1;
        try {
            hour = Integer.parseInt(mListHour.get(mHourWheel.getCurrentItem()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return hour;
    }

    public String getSelectedHourStr(){
        // "00" is returned if the lookup throws.
        String hourStr = "00";
        try {
            hourStr = mListHour.get(mHourWheel.getCurrentItem());
        }catch (Exception e){
            e.printStackTrace();
        }
        return hourStr;
    }

    public int getSelectedMinute(){
        // Returns 10 if the current entry cannot be read or parsed as an integer.
        int minute = 10;
        try {
            minute = Integer.parseInt(mListMinutes.get(mMinutesWheel.getCurrentItem()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return minute;
    }

    public String getSelectedMinuteStr(){
        String minuteStr = "00";
        try {
            minuteStr = mListMinutes.get(mMinutesWheel.getCurrentItem());
        }catch (Exception e){
            e.printStackTrace();
        }
        return minuteStr;
    }
}
