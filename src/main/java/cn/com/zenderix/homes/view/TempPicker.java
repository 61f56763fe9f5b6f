/*
 * A temperature picker that inflates a scroll wheel of temperature strings, plus and minus buttons
 * and a color swatch. mCurrentIndex is the shared state: wheel callbacks, button clicks, setData
 * and setData_new write it, and mHandler, updateWheelAndColor and getColorIndex read it to move
 * the wheel and pick the swatch color. The swatch color comes from a separate color array scaled
 * by mTempCount. Child views exist only after onFinishInflate, so setData or setData_new must come
 * after inflation. When touch is disabled, every touch is intercepted and the swatch shows one
 * fixed color.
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
import cn.com.zenderix.homes.utils.LogUtil;
import cn.com.zenderix.homes.widget.ScrollerNumberPicker;

import java.util.ArrayList;

/**
 * Function: 温度滚轮选择器
 * values:temperature, temperature-color
 */

public class TempPicker extends LinearLayout {

    /**
     * Message codes for mHandler: UPDATE_WHEEL moves the wheel to mCurrentIndex, and UPDATE_COLOR
     * repaints the swatch.
     */
    private static final int UPDATE_WHEEL = 1;
    private static final int UPDATE_COLOR = 2;

    String[] mTemperature;
    String[] mTempColorArray;
    /**
     * Divisor used by getColorIndex. getTempData sets it to the array length, or to the count
     * passed to setData_new.
     */
    public int mTempCount;
    /**
     * mStartTemp and step map a temperature text to a wheel index in reSetCurrentIndex; with start
     * 5 and step 0.5, "6.5" maps to index 3.
     */
    public int mStartTemp=5;
    public int mEndTemp=32;
    public float step = 0.5f;

    /**
     * Position of the selected entry in mTemperature, shared by the wheel, the buttons and the
     * color lookup.
     */
    private int mCurrentIndex = 0;
    private OnSelectCurrentListener mOnSelectListener;

    ImageView mTempColorIv;
    ImageView mControlPlusIv;
    ImageView mControlMinusIv;
    ScrollerNumberPicker mTempWheelView;
    private boolean touchEnable = true;

    public TempPicker(Context context) {
        super(context);
    }

    public TempPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TempPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View[] getViews() {
        return new View[]{mControlPlusIv, mControlMinusIv, mTempWheelView};
    }

    /**
     * Only the buttons' clickability changes here; the wheel is blocked through
     * onInterceptTouchEvent. The swatch is repainted at once rather than through mHandler.
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
        setViewEnabled(mControlMinusIv, touchEnable);
        setViewEnabled(mControlPlusIv, touchEnable);
        if (touchEnable) {
            String[] colors = mTempColorArray;
            if (colors == null || colors.length == 0) return;//防止颜色数组为0
            mTempColorIv.setBackgroundColor(Color.parseColor(mTempColorArray[getColorIndex()]));
        } else {
            mTempColorIv.setBackgroundColor(Color.parseColor("#FF9D9B9C"));
        }
    }

    public void setViewEnabled(View view, boolean touchEnable) {
        view.setClickable(touchEnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture, from the down event on, to this layout, so
        // neither the buttons nor the wheel receive it.
        if (!touchEnable) return true; //拦截事件,  不传递到 child view
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are inflated into this layout here, so every view field stays null until this
        // has run.
        LayoutInflater.from(getContext()).inflate(R.layout.temp_picker, this);

        mTempColorIv = (ImageView) findViewById(R.id.temp_color_iv);
        mControlPlusIv = (ImageView) findViewById(R.id.holiday_plus_iv);
        mControlMinusIv = (ImageView) findViewById(R.id.holiday_minus_iv);
        mTempWheelView = (ScrollerNumberPicker) findViewById(R.id.holiday_show_temperature_num);

        // While scrolling, selecting only tracks the index and color; endSelect also tells the
        // listener, with type 0 for a wheel change.
        mTempWheelView.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mCurrentIndex = id;
                mHandler.sendEmptyMessage(UPDATE_COLOR);
                if (mOnSelectListener != null)
                    mOnSelectListener.wheelPlusOrMinus(mTemperature[mCurrentIndex], 0);
            }

            @Override
            public void selecting(int id, String text) {
                mCurrentIndex = id;
                mHandler.sendEmptyMessage(UPDATE_COLOR);
            }
        });

        mControlPlusIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last entry instead of wrapping around.
                if (mCurrentIndex == mTemperature.length - 1) {
                    return;
                }
                mCurrentIndex += 1;
                // Type 1 tells the listener the plus button caused the change; the minus button
                // below passes 2.
                updateWheelAndColor(1);
            }
        });

        mControlMinusIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIndex == 0) {
                    return;
                }
                mCurrentIndex -= 1;
                updateWheelAndColor(2);
            }
        });
    }

    /**
     * Messages run after the current work on this Handler's thread, so in setData the wheel
     * already holds its new data when UPDATE_WHEEL calls setDefault.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_WHEEL:
                    // An index outside the array falls back to the first entry; for example, a
                    // temperature below mStartTemp gives a negative index.
                    if (mCurrentIndex >= mTemperature.length||mCurrentIndex<0) {
                        mCurrentIndex = 0;
                    }
                    mTempWheelView.setDefault(mCurrentIndex);
                    break;
                case UPDATE_COLOR:
                    if (touchEnable) {
                        if (mTempColorArray == null || mTempColorArray.length == 0)
                            return;//防止颜色数组为0
                        mTempColorIv.setBackgroundColor(Color.parseColor(mTempColorArray[getColorIndex()]));
                    } else {
                        mTempColorIv.setBackgroundColor(Color.parseColor("#FF9D9B9C"));
                    }
                    break;
            }
        }
    };

    /**
     * 更新temp wheel及颜色
     * @param type:小滚轮点击的 + (1) 或 - (2)
     */
    public void updateWheelAndColor(int type) {
        // Same clamp as UPDATE_WHEEL, but everything runs at once. The listener receives
        // selectValue first, then wheelPlusOrMinus.
        if (mCurrentIndex >= mTemperature.length||mCurrentIndex<0) {
            mCurrentIndex = 0;
        }
        mTempWheelView.setDefault(mCurrentIndex);
        if (mOnSelectListener != null) {
            mOnSelectListener.selectValue(mTemperature[mCurrentIndex]);
            mOnSelectListener.wheelPlusOrMinus(mTemperature[mCurrentIndex], type);
        }
        if (touchEnable) {
            if (mTempColorArray == null || mTempColorArray.length == 0)
                return;//防止颜色数组为0
            mTempColorIv.setBackgroundColor(Color.parseColor(mTempColorArray[getColorIndex()]));
        } else {
            mTempColorIv.setBackgroundColor(Color.parseColor("#FF9D9B9C"));
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void OnSelectCurrentListener(OnSelectCurrentListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectCurrentListener {
        public void wheelPlusOrMinus(String temperature, int type);

        public void selectValue(String value);
    }

    /**
     * set the temp data after init
     * @param temp
     */
    public void setData(String temp) {
        // The index is computed with the current mStartTemp and step, before the default resource
        // arrays are loaded.
        reSetCurrentIndex(temp);

        mTempWheelView.setData(getTempData(-1, null));

        mHandler.sendEmptyMessage(UPDATE_WHEEL);
        mHandler.sendEmptyMessage(UPDATE_COLOR);
    }

    public void setData_new(String temp,int start,String[] array,float mStep, int mCount) {
        // Start and step are stored before parsValue so that the index is computed with the new
        // values.
        this.mStartTemp = start;
        this.step = mStep;

        mTempWheelView.setData(getTempData(mCount, array));

        LogUtil.i("current_temp","defaults=="+temp);
        parsValue(temp);

        mHandler.sendEmptyMessage(UPDATE_WHEEL);
        mHandler.sendEmptyMessage(UPDATE_COLOR);
    }


    public void reSetCurrentIndex(String temp) {
        try {
            // Each term is multiplied by 10 before dividing. Example: "21.5" with start 5 and step
            // 0.5 gives (215 - 50) / 5 = 33. The cast truncates toward zero, and a text that
            // cannot be parsed leaves the index unchanged.
            mCurrentIndex = (int) ((Float.parseFloat(temp) * 10 - mStartTemp * 10) / (step * 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parsValue(String temp) {
        reSetCurrentIndex(temp);

        // Sets the wheel directly; the UPDATE_WHEEL that setData_new sends afterwards repeats this
        // with the range clamp.
        mTempWheelView.setDefault(mCurrentIndex);

        mHandler.sendEmptyMessage(UPDATE_COLOR);
    }

    /**
     * With no sdiff the temperature entries come from resources, otherwise from sdiff. The color
     * array always comes from resources. A countFromCloud of -1 means the entry count.
     */
    private ArrayList<String> getTempData(int countFromCloud, String[] sdiff) {
        if (sdiff == null) {
            mTemperature = getContext().getResources().getStringArray(R.array.temperature);
            mTempColorArray = getContext().getResources().getStringArray(R.array.temperature_color);
        } else {
            mTemperature = sdiff;
            mTempColorArray = getContext().getResources().getStringArray(R.array.temperature_color);
        }


        if (countFromCloud == -1) {
            mTempCount = mTemperature.length;
        } else mTempCount = countFromCloud;

        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < mTemperature.length; i++) {
            list.add(mTemperature[i]);
        }
        return list;
    }

    public String getSelectedText(){
        if(mTempWheelView!=null){
            return mTempWheelView.getSelectedText();
        } else {
            // Before inflation there is no wheel, so an empty string is returned.
            return "";
        }
    }

    public void setShowPic(boolean ifNeeded){
        if(mTempWheelView!=null){
            mTempWheelView.setShowPic(ifNeeded);
        }
    }

    /**
     * 取得独立颜色数组中，与当前滚轮位置对应的index
     */
    public int getColorIndex() {
        // Scales the wheel position into the color array and clamps it to its bounds. Example:
        // index 33, 10 colors and count 55 give 330 / 55 = 6.
        int index = mCurrentIndex * mTempColorArray.length / mTempCount;
        if (index >= mTempColorArray.length) {
            index = mTempColorArray.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }
}
