package cn.com.zenderix.homes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import cn.com.zenderix.homes.activity.WelcomeActivity;
import cn.com.zenderix.homes.activity.user.LoginActivity;
import standin.Device;
import standin.Standins;

/**
 * The start (README): launches the launcher activity as Android would from the manifest, with the
 * stand-ins running, lets the splash's second pass and prints what the screen then shows.
 * Run by `mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Standins.seedDevices(Standins.DEMO_EMAIL);
        // Not bound yet and waiting for SmartLink: add it with the device code 5A3C17E9B2.
        Standins.listen(new Device("5A3C17E9B201", "ACCF235A3C17", "02", "New thermostat"));
        launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        advance(1000);
        Activity screen = follow(LoginActivity.class);
        System.out.println("\n=== " + screen.getClass().getSimpleName() + " ===");
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String hint = t instanceof EditText && t.getHint() != null ? " (hint: " + t.getHint() + ")" : "";
            System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText() + hint);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
