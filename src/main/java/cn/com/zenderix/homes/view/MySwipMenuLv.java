/*
 * Extends ListView to close an open swipe menu when a touch lands well below the last visible row,
 * and to tell a nesting parent, set through setNestedpParent, whether it may intercept touches.
 * The choice is made from the static SwipeMenuLayout.x; with no parent set, only the closing
 * behaviour applies.
 */
package cn.com.zenderix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MySwipMenuLv extends ListView {
    private ViewGroup parent;

    public MySwipMenuLv(Context context, AttributeSet set) {
        super(context, set);

    }

    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before normal dispatch, on every event type, so a tap on empty space closes the
        // menu whether or not a row handles it.
        hideDelete(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        SwipeMenuLayout.getViewCache();
        // When SwipeMenuLayout.x is 0 the parent may intercept; any other value asks the parent
        // not to.
        if (SwipeMenuLayout.x == 0) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        } else {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 触摸点位于最后一个可见项下方20px以外时关闭已打开的侧滑菜单
     *
     * @param ev
     */
    public void hideDelete(MotionEvent ev) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            if (!adapter.isEmpty()) {
                // getChildAt counts from the first visible row, so the difference of positions is
                // the child index of the last visible row.
                View currentChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
                if (currentChild != null) {
                    ev.getY();
                    float childY = currentChild.getY();
                    // Closes only beyond a 20 px margin: with the last row at y 400 and height
                    // 100, touches below 520 close the cached menu.
                    if (ev.getY() > childY + currentChild.getHeight() + 20.0f) {
                        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                        if (viewCache != null) {
                            viewCache.smoothClose();
                        }
                    }
                }
            }
        }
    }

}
