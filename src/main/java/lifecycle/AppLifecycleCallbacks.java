/*
 * As activity lifecycle callbacks, changes only PaniniApp.launchCount: it adds one when an
 * activity starts and subtracts one when it stops.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenlanor.modules.app.PaniniApp;

/**
 * Keeps PaniniApp.launchCount as the number of started activities, so that
 * AppUtils.isInBackground() is true only while none of the app's screens is visible.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The framework pairs every onStart with a later onStop, so the count returns to zero once
        // all activities are stopped.
        PaniniApp.launchCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count does not drop to zero during the switch.
        PaniniApp.launchCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
