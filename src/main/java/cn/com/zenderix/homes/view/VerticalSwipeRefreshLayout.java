/*
 * A SwipeRefreshLayout that decides whether the content can still scroll up by asking a view
 * chosen with setScrollUpChild. Without one, it uses the default check.
 */
package cn.com.zenderix.homes.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Description : SwipeRefreshLayout，可指定用于判断能否向上滑动的子视图
 */

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * When null, canChildScrollUp uses the parent class's check.
     */
    private View mScrollUpChild;

    public VerticalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpChild != null) {
            if (Build.VERSION.SDK_INT < 14) {
                // A list counts as scrolled when its first visible row is not row 0 or the top row
                // sits above the top padding; row 0 with top -12 and padding 0 gives true.
                if (mScrollUpChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mScrollUpChild;
                    return absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 || absListView
                            .getChildAt(0).getTop() < absListView
                            .getPaddingTop());
                } else {
                    return ViewCompat.canScrollVertically(mScrollUpChild, -1) || mScrollUpChild.getScrollY() > 0;
                }
            } else {
                // A direction of -1 asks whether the view can scroll toward its top.
                return ViewCompat.canScrollVertically(mScrollUpChild, -1);
            }
        }
        return super.canChildScrollUp();
    }
}
