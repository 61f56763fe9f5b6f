/*
 * Shows a temperature scroll wheel with plus and minus buttons and a color swatch whose color
 * follows the selected entry. mCurrentIndex is the shared state: wheel callbacks, button clicks
 * and setData or parsValue all write it, and the wheel position and swatch color are then
 * refreshed, either directly or through messages queued on mHandler. Child views are found in
 * onFinishInflate, so any setter that touches them needs the layout inflated first. A setData call
 * must come before the buttons or getColorIndex are used, because getTempData fills mTemperature,
 * mTempCount and mTempColorArray.
 */
package cn.com.zenderix.homes.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.zenderix.homes.R;
import cn.com.zenderix.homes.widget.ScrollerNumberPicker;

import java.util.ArrayList;

public class HotTempPicker extends LinearLayout {


    /**
     * Callback to the owner: selectValue gets the chosen label, and wheelPlusOrMinus gets it plus
     * a type code, which is 0 when the wheel stops and the forwarded updateWheelAndColor argument
     * when a button is pressed.
     */
    public interface OnSelectCurrentListener {

        void selectValue(String currentValue);

        void wheelPlusOrMinus(String currentValue, int type);
    }

    /**
     * Message codes for mHandler: UPDATE_WHEEL moves the wheel to mCurrentIndex and UPDATE_COLOR
     * repaints the swatch.
     */
    private static final int UPDATE_WHEEL = 1;
    private static final int UPDATE_COLOR = 2;


    ImageView mTempUnmountColorIv;
    ImageView mControlPlusIv;
    ImageView mControlMinusIv;
    ScrollerNumberPicker mTempWheelView;
    ImageView mTempColorIv;
    /**
     * The four-argument setData replaces mStartTemp, mEndTemp and step, and reSetCurrentIndex
     * reads mStartTemp and step to turn a temperature into an index.
     */
    public int mStartTemp = 5;
    public int mEndTemp = 32;
    public float step = 0.5f;
    /**
     * Number of wheel entries, set in getTempData and used by getColorIndex as the divisor that
     * scales an index onto the color array.
     */
    public int mTempCount;
    String[] mTemperature;
    private OnSelectCurrentListener mOnSelectListener;
    /**
     * Index into mTemperature; the wheel, both buttons, the handler and the setData methods all
     * read and write it.
     */
    private int mCurrentIndex = 0;
    String[] mTempColorArray;
    // 布局是否可以触摸
    private boolean touchEnable = true;

    public HotTempPicker(Context context) {
        super(context);
    }

    public HotTempPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTempPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public View[] getViews() {
        View[] views = new View[]{mControlPlusIv, mControlMinusIv, mTempWheelView};
        return views;
    }

    /**
     * When isShow is true the unmount overlay is hidden; the repaint is needed because
     * setTempBackgroundColor paints the swatch white whenever that overlay is visible.
     */
    public void setTempBackgroundShow(boolean isShow) {
        if (isShow) {
            mTempUnmountColorIv.setVisibility(GONE);
        } else {
            mTempUnmountColorIv.setVisibility(VISIBLE);
        }
        setTempBackgroundColor();
    }

    /**
     * Only the buttons' clickability changes here; the wheel is blocked by onInterceptTouchEvent,
     * which reads touchEnable.
     */
    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
        setViewEnabled(mControlMinusIv, enable);
        setViewEnabled(mControlPlusIv, enable);
        setTempBackgroundColor();
    }

    public void setViewEnabled(View view, boolean enable) {
        view.setClickable(enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch in this layout, so no child, the wheel included,
        // receives events while touch is disabled.
        if (!touchEnable)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the children into this layout; each findViewById below depends on this call.
        LayoutInflater.from(getContext()).inflate(R.layout.temp_rtp6_picker, this);
        mTempColorIv = findViewById(R.id.temp_color_iv);
        mTempUnmountColorIv = findViewById(R.id.temp_unmount_color_iv);
        mControlPlusIv = findViewById(R.id.holiday_plus_iv);
        mControlMinusIv = findViewById(R.id.holiday_minus_iv);
        mTempWheelView = findViewById(R.id.holiday_show_temperature_num);
        mTempWheelView.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(final int id, String text) {
                // Stores the final index, queues a repaint and, if a listener is set, reports the
                // label with type 0 after resetting a negative index to 0.
                mCurrentIndex = id;
                mHandler.sendEmptyMessage(UPDATE_COLOR);
                if (mOnSelectListener != null) {
                    if (mCurrentIndex > mTemperature.length || mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }
                    mOnSelectListener.wheelPlusOrMinus(mTemperature[mCurrentIndex], 0);
                }
            }

            @Override
            public void selecting(int id, String text) {
                // Keeps the index and swatch color in step with the wheel while it scrolls,
                // without notifying the listener.
                mCurrentIndex = id;
                mHandler.sendEmptyMessage(UPDATE_COLOR);
            }
        });


        mControlPlusIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the last entry: with 55 entries a press at index 54 does nothing.
                if (mCurrentIndex == mTemperature.length - 1) {
                    return;
                }
                mCurrentIndex += 1;
                updateWheelAndColor(UPDATE_WHEEL);
            }
        });
        mControlMinusIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the first entry, so the index never goes below 0 from this button.
                if (mCurrentIndex == 0) {
                    return;
                }
                mCurrentIndex -= 1;
                updateWheelAndColor(UPDATE_COLOR);

            }
        });
    }

    /**
     * Resets an out-of-range index to 0, moves the wheel there, reports the label through both
     * listener callbacks with type passed through, then repaints the swatch.
     */
    public void updateWheelAndColor(int type) {
        if (mCurrentIndex >= mTemperature.length || mCurrentIndex < 0) {
            mCurrentIndex = 0;
        }
        mTempWheelView.setDefault(mCurrentIndex);
        if (mCurrentIndex >= mTemperature.length || mCurrentIndex < 0) {
            mCurrentIndex = 0;
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.selectValue(mTemperature[mCurrentIndex]);
            mOnSelectListener.wheelPlusOrMinus(mTemperature[mCurrentIndex], type);
        }
        setTempBackgroundColor();
    }

    /**
     * Enabled and colors loaded: the color at getColorIndex; disabled: a fixed gray; overlay
     * visible: white over either. When enabled with no colors loaded it returns early, keeping the
     * old color and skipping the white step.
     */
    public void setTempBackgroundColor() {
        if (touchEnable) {
            if (mTempColorArray == null || mTempColorArray.length == 0){
                return;
            }
            // 获取颜色索引
            mTempColorIv.setBackgroundColor(Color.parseColor(mTempColorArray[getColorIndex()]));
        } else {
            mTempColorIv.setBackgroundColor(Color.parseColor("#FF9D9B9C"));
        }

        if (mTempUnmountColorIv.getVisibility() == VISIBLE) {
            mTempColorIv
                    .setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Registers the listener, replacing any earlier one; null stops all callbacks.
     */
    public void OnSelectCurrentListener(OnSelectCurrentListener l) {
        mOnSelectListener = l;
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread creating the view, so
     * queued messages run later on that thread, after the current call returns.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_WHEEL:
                    if (mCurrentIndex > mTemperature.length || mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }
                    mTempWheelView.setDefault(mCurrentIndex);
                    break;
                case UPDATE_COLOR:
                    setTempBackgroundColor();
                    break;
            }
        }
    };


    /**
     * Computes the index from the text using the current mStartTemp and step, loads the label
     * array from resources, then queues a wheel move and a repaint.
     */
    public void setData(String templetureText) {
        reSetCurrentIndex(templetureText);
        mTempWheelView.setData(getTempData(-1, null));
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
        mHandler.sendEmptyMessage(UPDATE_COLOR);
    }

    /**
     * Replaces the range, builds labels from start to end in step increments, loads them into the
     * wheel, then positions it on the given temperature.
     */
    public void setData(String templetureText, int start, int end, float step) {


        mStartTemp = mStartTemp;
        this.step = step;
        mStartTemp = start;
        mEndTemp = end;
        // One entry per step plus the end, e.g. 5 to 32 with step 0.5 gives 55 entries; these
        // read "5.0", "5.5" … "32.0".
        String data[] = new String[Math.round((mEndTemp - mStartTemp) / step) + 1];
        for (int i = 0; i < data.length; i++) {

            if ((i % 2) == 0) {
                // Labels come from float arithmetic: i = 3 gives 5 + 3 × 0.5 = 6.5, shown as
                // "6.5".
                data[i] = String.valueOf(mStartTemp + i * step);

            } else {
                data[i] = String.valueOf(mStartTemp + i * step);

            }
        }
        // Passing data.length makes mTempCount match the generated labels rather than the resource
        // array.
        mTempWheelView.setData(getTempData(data.length, data));
        // Runs after the range fields are set so the index uses the new start and step.
        parsValue(templetureText);
        mHandler.sendEmptyMessage(UPDATE_WHEEL);
    }

    public void reSetCurrentIndex(String temp) {
        try {
            // Index is (temp × 10 − start × 10) / (10 × step), truncated: "20.5" with start 5 and
            // step 0.5 gives (205 − 50) / 5 = 31. Text that fails to parse throws, the exception
            // is caught and the index stays unchanged.
            mCurrentIndex = (int) ((Float.parseFloat(temp) * 10 - mStartTemp * 10) / (10 * step));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parsValue(String temp) {
        reSetCurrentIndex(temp);
        mTempWheelView.setDefault(mCurrentIndex);
        mHandler.sendEmptyMessage(UPDATE_COLOR);
    }

    /**
     * Uses the resource label array when temp is null, otherwise temp; a count of −1 means use the
     * array length. The color array is reloaded from resources on every call.
     */
    private ArrayList<String> getTempData(int tempCount, String[] temp) {
        if (temp == null) {
            mTemperature = getContext().getResources().getStringArray(
                    R.array.temperature);
        } else {
            mTemperature = temp;
        }
        if (tempCount == -1) {
            mTempCount = mTemperature.length;
        } else {
            mTempCount = tempCount;
        }
        mTempColorArray = getContext().getResources().getStringArray(
                R.array.temperature_color);
        ArrayList<String> templist = new ArrayList<String>();
        for (int i = 0; i < mTemperature.length; i++) {
            templist.add(mTemperature[i]);
        }
        return templist;
    }

    /**
     * Returns an empty string until the wheel view has been found.
     */
    public String getSelectedText() {
        if (mTempWheelView != null) {
            return mTempWheelView.getSelectedText();
        } else {
            return "";

        }
    }

    public void setShowPic(boolean showpic) {
        if (mTempWheelView != null) {
            mTempWheelView.setShowPic(showpic);
        }
    }


    // 根据温度滚轮当前值获取颜色数组的下标
    public int getColorIndex() {
        // Multiplying before dividing scales the index onto the colors with integer math: 20
        // colors, 55 entries and index 31 give 31 × 20 / 55 = 11. The result is then clamped to
        // the array bounds.
        int index = mCurrentIndex * mTempColorArray.length / mTempCount;
        if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }
}
