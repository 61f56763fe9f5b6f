/*
 * Draws expanding, fading rings behind a RelativeLayout's children, driven by one endlessly
 * repeating ValueAnimator whose 0-to-1 value is stored and redrawn on each frame.
 * startRippleAnimation creates the animator unless one is already running, and stopRippleAnimation
 * cancels and drops it. onDraw paints rings only while an animator exists, so stopping clears the
 * rings on the next draw. Detaching from the window also stops the animation.
 */
package cn.com.zenderix.homes.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws ripples behind its children: while running, three circles grow from
 * the centre to the edge and fade out, a third of a cycle apart.
 */
public class RippleBackgroundView extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleBackgroundView(Context context) {
        this(context, null);
    }

    public RippleBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; without this call the rings would never be painted.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void startRippleAnimation() {
        // A start while one is running is ignored, so no second animator or listener is added.
        if (mAnimator != null && mAnimator.isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        // Repeats forever; only stopRippleAnimation or detaching from the window ends it.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs on each animation frame. Storing the value and invalidating is what makes
                // onDraw advance.
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Redraws once more so that onDraw, now seeing a null animator, paints no rings.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the endless animator from running for a view that is no longer on
        // screen.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw returns, so anything painted here ends up beneath them.
        super.onDraw(canvas);
        if (mAnimator == null) return;
        // The largest radius is half the shorter side, so the rings stay inside the view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Ring i is offset by i/3 of a cycle and wrapped. At mFraction 0.5 the rings are at
            // 0.5, 0.833 and 0.167 of full size.
            float f = (mFraction + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls linearly from 90 at the centre to 0 at full radius (f 0.5 gives 45), so
            // each ring fades out at the edge just before it restarts at radius 0.
            mPaint.setColor(Color.argb((int) (90 * (1 - f)), 255, 255, 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, mPaint);
        }
    }
}
