/*
 * Base for the app's Robolectric tests. Before each test it starts Standins and clears
 * MyApplication's user, demo and device state; after each test it stops Standins. The helpers
 * drive screens the way a user and Android would: click idles the main looper afterwards, follow
 * waits for the next started activity of a class and builds it from that intent, and waitUntil
 * moves looper time and real time forward together until a condition holds. signIn chains these
 * into a login that returns the home screen.
 */
package cn.com.zenderix.homes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.com.zenderix.homes.activity.HomeActivity;
import cn.com.zenderix.homes.activity.user.LoginActivity;
import standin.Standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startStandins() throws Exception {
        Standins.start();
        // Each test starts with no signed-in user, demo mode off and an empty current device id.
        MyApplication.guserBean = null;
        MyApplication.isDemo = false;
        MyApplication.currentControDeId = "";
    }

    @After
    public void stopStandins() {
        Standins.stop();
    }

    /** Lets the main looper's clock run 20 ms at a time until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time; each pass moves both forward by 20
        // ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Looper time lets posted delays run, and the real sleep gives other threads time to
            // finish their work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper's clock forward. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger dragged down the list from its top. */
    protected static void pullDown(Activity a) {
        View swipe = a.findViewById(R.id.swipeToLoadLayout);
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then a move every 20 px up to 400, then up at 400. Each event's time is t
        // plus its y in milliseconds.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the app to start an activity and launches it as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> type) {
        // The intent the app started is reused, so its extras reach the new activity as they would
        // on a device.
        Intent next = nextStarted(type);
        return launch(type, next);
    }

    protected static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll takes an intent off the started-activity queue, so intents for other
            // classes seen while waiting are consumed.
            return next[0] != null && type.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        // Idling the main looper runs what the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Latest toast of the test. An earlier toast with the same text satisfies waitForToast at
        // once, which is why some callers reset ShadowToast.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String expected) {
        waitUntil("toast '" + expected + "'", () -> expected.equals(toast()));
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Clicks the button of the latest dialog (an AlertView or AlertDialog) that shows the text. */
    protected static void clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Searches the whole decor view, so any TextView with exactly this text matches, not only
        // buttons.
        View button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        click(button);
    }

    protected static View find(View root, String label) {
        // Depth-first: the first TextView in child order whose text equals the label is returned.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Signs in through LoginActivity and returns the HomeActivity it opens. */
    protected static HomeActivity signIn(String email, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Fills account and password and submits; follow then waits until HomeActivity is started.
        type(login, R.id.account_et, email);
        type(login, R.id.pwd_et, password);
        click(login, R.id.login);
        return follow(HomeActivity.class);
    }

    protected static HomeActivity signInDemoUser() {
        return signIn(Standins.DEMO_EMAIL, Standins.DEMO_PASSWORD);
    }

    protected static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }

    static Button button(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
