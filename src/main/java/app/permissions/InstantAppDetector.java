/*
 * Reports whether this app runs as an Instant App and caches one answer per application context in
 * two static fields guarded by the class lock. On Android O and later it asks the package manager.
 * On older releases it tries to load a runtime class, and a ClassNotFoundException means the app
 * is not an Instant App.
 */
package app.permissions;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Instant App detection.
 */
public class InstantAppDetector {
    private static Context cachedContext;
    private static Boolean cachedResult;

    public static synchronized boolean isInstantApp2(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        // The check compares by identity, so a different application context object forces a fresh
        // lookup.
        if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
            // Reuse the result cached for this application context
            return cachedResult;
        }
        cachedResult = null;

        if (PlatformVersion.isAtLeastO()) {
            cachedResult = applicationContext.getPackageManager().isInstantApp();
        } else {
            // Look for the instant apps runtime class
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = Boolean.TRUE;
            } catch (ClassNotFoundException notFoundException) {
                cachedResult = Boolean.FALSE;
            }
        }

        cachedContext = applicationContext;
        return cachedResult;
    }
}
