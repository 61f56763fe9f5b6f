/*
 * Small app-wide helpers: the app's name and version from the package manager, starting an
 * activity with optional extras, and trimming zeros from number text. The version lookups fall
 * back to 0 and "" when the package info cannot be read.
 */
package cn.com.zenderix.homes.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

public class Utils {

    private static PackageInfo packageInfo(Context context) {
        // Looks up this app's own package. A failure is logged and returned as null, which the
        // version getters map to their defaults.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * A number without trailing zeros or a trailing dot: 21.0 gives "21", "21.50" gives "21.5".
     */
    public static String subZeroAndDot(double value) {
        return subZeroAndDot(String.valueOf(value));
    }

    public static String subZeroAndDot(String s) {
        // indexOf('.') > 0 limits trimming to text with a dot after its first character, so "100"
        // keeps its zeros. "21.50" loses its final "0" and keeps the dot; "21.0" loses "0" and
        // then ".", giving "21".
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
