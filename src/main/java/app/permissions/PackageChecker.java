/*
 * Wraps a Context for permission checks, package lookups and caller-identity checks, and most
 * methods delegate straight to the PackageManager. The two identity checks read the Binder calling
 * UID. Inside a binder call they answer for the calling process, and outside one they answer for
 * this process.
 */
package app.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Class to check about some info about packages.
 */
public class PackageChecker {
    protected final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    /**
     * checkCallingOrSelfPermission grants if either the current binder caller or this app holds
     * the permission, so outside an IPC call it reflects only this app.
     */
    public int checkSelfPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    @ResultIgnorabilityUnspecified
    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    @ResultIgnorabilityUnspecified
    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel2(String packageName) throws PackageManager.NameNotFoundException {
        // Looks up the ApplicationInfo with flags 0 and passes it to getApplicationLabel, so an
        // unknown package throws NameNotFoundException instead of returning a label.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A call from the app's own UID uses the cached self check in InstantAppDetector. For
        // other callers, the per-package query is used only from Android O, so older releases fall
        // through to false.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp2(context);
        } else if (PlatformVersion.isAtLeastO()) {
            String name = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid returns null for a UID with no package, and that case also gives
            // false.
            if (name != null) {
                return context.getPackageManager().isInstantApp(name);
            }
        }
        return false;
    }

    /**
     * Check if the given package name belongs to the given UID.
     *
     * @param requestingId the UID to check against
     * @param packageName  the name of the package to check
     * @return true if [packageName] is owned by the given UID
     */
    public final boolean isPackageOwnedByUid(
            int requestingId, String packageName) {
        // From KitKat, AppOpsManager.checkPackage throws SecurityException when the package does
        // not belong to the UID, and that exception becomes false. Before KitKat, the UID's
        // package list is scanned for an exact name match, and a null name or a null list gives
        // false.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOps == null) {
                    throw new NullPointerException(
                            "context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOps.checkPackage(requestingId, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            String[] pkgs = context.getPackageManager().getPackagesForUid(requestingId);
            if (packageName != null && pkgs != null) {
                for (int i = 0; i < pkgs.length; i++) {
                    if (packageName.equals(pkgs[i])) {
                        return true;
                    }
                }
            }
            return false;
        }

    }
}
