/*
 * Draws a list of strings as a vertical wheel and turns touch drags into a pixel offset, mOffset,
 * from which the middle row mSelected is derived. onTouchEvent moves the offset with the finger.
 * On release it projects a fling from the velocity, rounds to a row and hands that row to settle.
 * settle animates the offset there through moveTo and reports endSelect unless it was cancelled.
 * moveTo is where the offset is clamped, mSelected updated and selecting reported; setDefault
 * jumps without any report. A new touch or a setDefault call cancels a running settle.
 */
package cn.com.zenderix.homes.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of strings: the middle row is the selected one, with two rows shown above and
 * below. Dragging scrolls it and reports selecting; on release (with fling) it settles on a row
 * and reports endSelect.
 */
public class ScrollerNumberPicker extends View {
    /**
     * Number of rows onMeasure asks room for: the preferred height is five item heights.
     */
    private static final int SHOW_COUNT = 5;
    private ArrayList<String> mData = new ArrayList<String>();
    /**
     * Index of the row nearest the middle, kept inside the data by clamp; it is 0 when the data is
     * empty.
     */
    private int mSelected;
    /** Scroll position in pixels: row i is in the middle when mOffset == i * mItemHeight. */
    private float mOffset;
    /**
     * Y of the previous touch event, so each move adds only the distance since that event.
     */
    private float mLastY;
    /**
     * 36 dp in pixels, set in the constructor; row spacing, marker gap and text size all derive
     * from it.
     */
    private int mItemHeight;
    private boolean mShowPic = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mSettle;
    private OnSelectListener mOnSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setData(ArrayList<String> data) {
        // A null list becomes empty, and the current selection is reapplied so it is clamped to
        // the new size.
        mData = data == null ? new ArrayList<String>() : data;
        setDefault(mSelected);
    }

    /**
     * Moves the wheel to the row without reporting it. An index past the data is clamped.
     */
    public void setDefault(int index) {
        // Cancelling keeps a running settle from pulling the wheel off the new row; its end
        // listener then skips endSelect.
        if (mSettle != null) mSettle.cancel();
        mSelected = clamp(index);
        // Example: 36 dp at density 2 gives mItemHeight 72, so index 3 puts mOffset at 216.
        mOffset = mSelected * mItemHeight;
        invalidate();
    }

    public String getSelectedText() {
        // Guards the empty list, where mSelected is 0 but no row exists.
        return mSelected < mData.size() ? mData.get(mSelected) : "";
    }

    /**
     * Whether the lines marking the selected row are drawn.
     */
    public void setShowPic(boolean showPic) {
        mShowPic = showPic;
        invalidate();
    }

    private int clamp(int index) {
        // For a list of 5, -2 gives 0 and 9 gives 4; for an empty list every index gives 0.
        return Math.max(0, Math.min(index, mData.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height prefers five rows (180 dp) unless the parent's spec limits it; width follows the
        // parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * SHOW_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (mShowPic) {
            mPaint.setColor(Color.LTGRAY);
            // The two lines sit half a row above and below the centre, framing the selected row.
            canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
            canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
        }
        for (int i = 0; i < mData.size(); i++) {
            // Row i sits i rows below the centre, shifted up by the offset. With mItemHeight 72
            // and mOffset 144, row 2 lands on the centre and row 0 lands 144 px above it.
            float y = centerY + i * mItemHeight - mOffset;
            // Rows more than one row height outside the view cannot be seen and are not drawn.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) continue;
            boolean selected = i == mSelected;
            mPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            mPaint.setTextSize(mItemHeight * (selected ? 0.6f : 0.45f));
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on y.
            canvas.drawText(mData.get(i), centerX, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the touch is not consumed, so no drag or settle starts.
        if (mData.isEmpty()) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null) mSettle.cancel();
                mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag partway through.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (y decreasing) raises the offset and brings later rows to the
                // middle.
                moveTo(mOffset + mLastY - event.getY());
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                // A fling carries on for a fifth of a second at the release speed.
                float target = mOffset - mVelocityTracker.getYVelocity() * 0.2f;
                // The tracker is recycled after each gesture and obtained again on the next touch.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Example: mOffset 100 and an upward flick of -1000 px/s give a target of 300.
                // With 72 px rows that rounds to row 4, or to the last row if the list is shorter.
                settle(clamp(Math.round(target / mItemHeight)));
                break;
        }
        return true;
    }

    private void moveTo(float offset) {
        // The offset is held between the first row (0) and the last row's position, so a drag
        // cannot run past either end.
        mOffset = Math.max(0, Math.min(offset, (mData.size() - 1) * mItemHeight));
        int index = clamp(Math.round(mOffset / mItemHeight));
        if (index != mSelected) {
            mSelected = index;
            if (mOnSelectListener != null) mOnSelectListener.selecting(index, mData.get(index));
        }
        invalidate();
    }

    private void settle(final int index) {
        // Animates from the current offset to the row's exact position in 200 ms; each frame goes
        // through moveTo, so selecting still fires as rows pass the middle.
        mSettle = ValueAnimator.ofFloat(mOffset, index * mItemHeight).setDuration(200);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mSettle.addListener(new AnimatorListenerAdapter() {
            // Needed because a cancelled animator still calls onAnimationEnd afterwards.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Sets the exact end position once more, then reports the row the wheel settled
                // on.
                moveTo(index * mItemHeight);
                if (mOnSelectListener != null) mOnSelectListener.endSelect(mSelected, getSelectedText());
            }
        });
        mSettle.start();
    }
}
