/*
 * Reports when the app comes to the foreground and goes to the background by counting activities
 * between onActivityStarted and onActivityStopped in one lifecycle callback registered on the
 * Application. A move from 0 to 1 fires onFront, and a move from 1 to 0 fires onBack, so switching
 * between the app's own screens fires neither.
 */
package cn.com.zenderix.homes;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (its first started activity) and goes to the back (its
 * last started activity stopped), by counting started activities.
 */
public class AppFrontBackHelper {
    /**
     * Activities started and not yet stopped; only the lifecycle callbacks change it, and they run
     * on the main thread.
     */
    private int startedCount = 0;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    public void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Only the start after zero counts: launching goes 0 to 1 and fires, while opening
                // a second screen goes 1 to 2 and stays silent.
                if (startedCount == 1) {
                    listener.onFront();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    listener.onBack();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
