/*
 * Shades the view outside a centred square sized from the camera manager's frame side and outlines
 * that square. It redraws every 30 ms to move a green line down the square, wrapping back to the
 * top.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * Stand-in for the zxing Android client's scanner overlay (com.google.zxing.client.android, not
 * served): only the members this app calls. Shades the screen outside the camera manager's scan
 * frame, outlines the frame and sweeps a scan line across it.
 */
public class AutoScannerView extends View {
    private static final long FRAME_DELAY = 30L;

    private final Paint shadePaint = new Paint();
    private final Paint linePaint = new Paint();
    private CameraManager cameraManager;
    private int lineOffset;

    public AutoScannerView(Context context) {
        this(context, null);
    }

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x60000000);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(4f);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(cameraManager.getFrameSide(), Math.min(w, h));
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        canvas.drawRect(0, 0, w, top, shadePaint);
        canvas.drawRect(0, top + side, w, h, shadePaint);
        canvas.drawRect(0, top, left, top + side, shadePaint);
        canvas.drawRect(left + side, top, w, top + side, shadePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + side, top + side, linePaint);
        if (side > 0) {
            lineOffset = (lineOffset + 8) % side;
            canvas.drawLine(left, top + lineOffset, left + side, top + lineOffset, linePaint);
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
