/*
 * Thin static wrappers over android.util.Log. String.valueOf turns a null message into the text
 * "null", so Log is never handed null.
 */
package cn.com.zenderix.homes.utils;

import android.util.Log;

/**
 * The app's log calls, passed to android.util.Log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
