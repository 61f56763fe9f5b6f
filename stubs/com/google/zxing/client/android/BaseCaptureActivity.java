package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

/**
 * Stand-in for the zxing Android client's capture activity base (com.google.zxing.client.android,
 * not served): only the members this app calls. This machine has no camera, so nothing is
 * previewed or decoded from images. Instead a code is given: the String extra "scan_code" of the
 * starting Intent, or else the Java system property "homes.scan.code". When one is set, after
 * onResume a Result(code, null, null, BarcodeFormat.CODE_128) is posted to dealDecode(result,
 * null, 1f) on the main thread, once per activity. With neither set, the screen waits.
 */
public abstract class BaseCaptureActivity extends Activity {
    public static final String EXTRA_SCAN_CODE = "scan_code";
    public static final String PROPERTY_SCAN_CODE = "homes.scan.code";

    protected CameraManager cameraManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean decoded;

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = new CameraManager(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = getIntent().getStringExtra(EXTRA_SCAN_CODE);
        if (code == null) {
            code = System.getProperty(PROPERTY_SCAN_CODE);
        }
        if (code == null || decoded) {
            return;
        }
        decoded = true;
        final Result result = new Result(code, null, null, BarcodeFormat.CODE_128);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    dealDecode(result, null, 1f);
                }
            }
        });
    }

    /** Signals a successful scan: a short beep and/or a short vibration. */
    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
        if (playBeep) {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 200L);
        }
        if (vibrate) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
    }
}
