/*
 * Reserves a gap after each row and paints a rectangle in it with one anti-aliased fill paint.
 * getItemOffsets and onDraw both ask hasDivider, so a row gets a painted line exactly when it was
 * given space for one.
 */
package cn.com.zenderix.homes.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given thickness and colour after each row. HORIZONTAL (0) draws horizontal
 * lines below the rows of a vertical list; VERTICAL (1) draws vertical lines right of the items of
 * a horizontal list. The last skipLast rows (such as a footer) get no line.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerHeight;
    private final int mSkipLast;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * With skipLast 0, every row that has an adapter position gets a line.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation, dividerHeight, dividerColor, 0);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor, int skipLast) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mSkipLast = skipLast;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // With no adapter the count is 0, so no row qualifies.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // NO_POSITION covers views with no adapter position, such as ones being removed. Example:
        // 10 items and skipLast 1 give lines to positions 0 to 8 but not 9; a skipLast of at least
        // the count gives no lines.
        return position != RecyclerView.NO_POSITION && position < count - mSkipLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Zeroed explicitly so that a row which no longer qualifies reserves no gap.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // The reserved gap begins past the child's bottom margin, so the line starts there
                // and fills exactly mDividerHeight pixels.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                // The same rule applies sideways: the line starts past the right margin and spans
                // the parent's height inside its padding.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
