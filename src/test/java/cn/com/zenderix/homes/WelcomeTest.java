/*
 * Checks the splash screen's timing with the main looper under test control. No activity has been
 * started after 900 ms, and after another 200 ms LoginActivity has been started.
 */
package cn.com.zenderix.homes;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.com.zenderix.homes.activity.WelcomeActivity;
import cn.com.zenderix.homes.activity.user.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void splashOpensLoginAfterOneSecond() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Nothing is queued yet just before one second, so the switch is not immediate.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the login screen from the captured intent checks that it sets up from what the
        // splash passed.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }
}
