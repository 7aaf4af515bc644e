/*
 * Prepares a fresh app process before PaniniApp.onCreate runs. It starts the test server and
 * clears static singletons left from an earlier test, so they are created anew. It also resets the
 * launch count, gives the device an ANDROID_ID and sets up the startup and Firebase content
 * providers. Every step runs before super.onCreate so the app's own start sees its result.
 */
package testsupport;

import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.InitializationProvider;

import com.fenlanor.modules.app.PaniniApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import app.data.PreferenceStore;

/**
 * The Application of the tests (robolectric.properties): the app's own PaniniApp, started as a phone starts a new
 * process on a device. The server stand-in runs and the app's one server setting points at it; no static state
 * of an earlier process is left; the manifest's content providers (WorkManager, Firebase) run before Application.onCreate.
 */
public class TestPaniniApp extends PaniniApp {
    @Override
    public void onCreate() {
        // Started first so the server is up before anything below, or the app itself, reaches it.
        TestServer.get();
        try {
            // Setting the static field to null drops the PreferenceStore of an earlier test.
            java.lang.reflect.Field instance = PreferenceStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // nor an earlier process's local broadcast receivers
            java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            // nor the speed test, App Startup and WorkManager of an earlier one (the provider below starts them anew)
            for (String[] field : new String[][]{{"app.data.NetworkSpeedTest", "instance"},
                    {"androidx.startup.AppInitializer", "sInstance"},
                    {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"},
                    {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}}) {
                java.lang.reflect.Field started = Class.forName(field[0]).getDeclaredField(field[1]);
                started.setAccessible(true);
                started.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field stops the app's start at once instead of leaving old
            // state behind.
            throw new IllegalStateException(e);
        }
        // launchCount restarts at zero, as any static would in a new process.
        PaniniApp.launchCount = 0;
        // a phone has an ANDROID_ID from its first boot; Robolectric's device has none
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5c3a9e01f27b4d68");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fenlanor.androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenlanor.firebaseinitprovider");
        super.onCreate();
    }
}
