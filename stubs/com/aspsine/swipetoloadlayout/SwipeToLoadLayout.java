// Stand-in for the SwipeToLoadLayout library (not served): only the members this app calls.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the scrolling content (the child with id swipe_target). Pulling the content down from its
 * top, or up from its bottom, further than 64dp asks the refresh, or the load-more, listener. The
 * content follows the pull by half the distance; no header or footer is drawn.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View target;
    private final int touchSlop;
    private final float threshold;
    private float downY;
    /** 1: pulling down to refresh, -1: pulling up to load more, 0: neither. */
    private int pull;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** true asks the load-more listener for more; no footer is shown, so false has nothing to end. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull != 0) {
            target.setTranslationY((pull > 0 ? Math.max(0, dy) : Math.min(0, dy)) / 2);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            target.setTranslationY(0);
            if (pull > 0 && dy >= threshold) {
                refreshListener.onRefresh();
            } else if (pull < 0 && -dy >= threshold) {
                loadMoreListener.onLoadMore();
            }
            pull = 0;
        }
        return true;
    }

    /** Decides, once the finger has moved past the touch slop, whether this is a pull. */
    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && loadMoreListener != null && !target.canScrollVertically(1)) {
                pull = -1;
            }
        }
    }
}
