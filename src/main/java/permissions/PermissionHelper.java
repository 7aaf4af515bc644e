/*
 * A lazily created singleton for the app's runtime permission checks and requests. The storage
 * permission set depends on the Android version. A second pair of methods checks and requests
 * RECORD_AUDIO, and showSettingsDialog leads the user to the app's settings page.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenlanor.R;

/**
 * Runtime permissions the app asks for: reading the user's media (pick a video or an image,
 * save downloads) and recording audio.
 */
public class PermissionHelper {
    /**
     * The instance holds no state, so every caller shares one object.
     */
    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    private String[] storagePermissions() {
        // From Android 13 (TIRAMISU), reading media needs separate permissions for each media
        // type, so video and image permissions are asked for separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        }
        // From Android 10 (Q) only the read permission is requested; WRITE_EXTERNAL_STORAGE is
        // added only below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions()) {
            // Every permission in the set must be granted; one missing permission makes the result
            // false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity) {
        // Uses a fixed request code, so code that handles onRequestPermissionsResult must compare
        // against 15624.
        requestPermission(activity, 15624);
    }

    public void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, storagePermissions(), requestCode);
    }

    public boolean canAskPermission(Activity activity) {
        // Returns whether RECORD_AUDIO is already granted; it does not check whether the system
        // would still show a prompt.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionWithCode(Activity activity, int requestCode) {
        // The result comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    /**
     * Explains why the permission is needed and offers the app's settings page, where it can be
     * granted by hand.
     */
    public void showSettingsDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.permission_necessary)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI tells the settings screen which app's details page to open.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.No, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
