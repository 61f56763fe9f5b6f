/*
 * Draws a single stroked arc starting at the top of the view, whose sweep shrinks as progress
 * rises. The bounds come from setScale rather than the measured size, so nothing shows until
 * setScale is called with a nonzero size.
 */
package cn.com.zenderix.homes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.zenderix.homes.R;

public class SearchProgressView extends View {
    private int viewWidth, viewHeight;
    private float angle;
    private Paint paintCircle,paintArc;
    private int strokeWidth = 10;

    public SearchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintArc = new Paint();
        paintArc.setAntiAlias(true);
        paintArc.setColor(getResources().getColor(R.color.rippelColor));
        paintArc.setStrokeWidth(strokeWidth);
        paintArc.setStyle(Paint.Style.STROKE);
    }

    public void setScale(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by the stroke width on each side, and the sweep runs angle
        // degrees clockwise from −90, the top.
        canvas.drawArc(new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth), -90, angle, false, paintArc);
    }

    public void setAngle(float process) {
        // Progress is a percentage: 25 gives 360 − 90 = 270 degrees, and 100 gives an empty arc.
        angle = 360 - process * 360 / 100;
        invalidate();
    }

}
