/*
 * Hosts three video lists in one container and switches between them from a chip group: all videos
 * (shown first), categories and public videos. Each switch builds a new fragment and replaces the
 * container's contents through showFragment. showFragment first pops any back-stack entry named
 * after that fragment's class. The activity also handles a permission request result, steering the
 * user toward the app's settings screen when a permission is denied. It clears the shared
 * CategoryManager instance when destroyed.
 */
package com.fenlanor.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.data.CategoryManager;
import app.data.PreferenceStore;
import app.databinding.ManageVideosFragmentBinding;
import app.fragments.AllVideosFragment;
import app.fragments.CategoriesFragment;
import app.fragments.PublicVideosFragment;

import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlanor.R;

import permissions.PermissionHelper;

/**
 * Marked deprecated; its binding supplies the chip group that drives all fragment switching.
 */
@Deprecated
public class ManageVideosActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ManageVideosActivity.class.getSimpleName();
    ManageVideosFragmentBinding binding;
    private PreferenceStore preferences;
    private FragmentManager fragmentManager;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ManageVideosFragmentBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        preferences = PreferenceStore.getInstance(this);

        showFragment(new AllVideosFragment(false), true);

        binding.chipGroup.setOnCheckedChangeListener((group, checkedId) -> onChipChecked(group, checkedId));

    }

    /**
     * Any other id, such as the one reported when no chip is checked, leaves the current fragment
     * in place.
     */
    private void onChipChecked(ChipGroup group, int checkedId) {
        if (checkedId == R.id.chipAll) {
            showFragment(new AllVideosFragment(false), true);
        } else if (checkedId == R.id.chipCategories) {
            showFragment(new CategoriesFragment(), true);
        } else if (checkedId == R.id.chipGlobal) {
            showFragment(new PublicVideosFragment(), true);
        }
    }

    /**
     * Compares the given name against back-stack entry names, not fragment tags. An empty back
     * stack returns false.
     */
    public static boolean hasFragment(FragmentManager fragmentManager, String tag) {
        for (int entry = 0; entry < fragmentManager.getBackStackEntryCount(); entry++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * With replace true, the fragment swaps in without a back-stack entry. With false, it is added
     * on top and recorded under its class name, which is the name hasFragment and the pop look
     * for. Flag 1 is POP_BACK_STACK_INCLUSIVE, so the matching entry and everything above it are
     * removed first. Any exception from the transaction is printed and swallowed.
     */
    public void showFragment(Fragment fragment, boolean replace) {
        try {
            if (hasFragment(fragmentManager, fragment.getClass().getName())) {
                fragmentManager.popBackStack(fragment.getClass().getName(), 1);
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (replace) {
                transaction.replace(R.id.fragment_container_view, fragment, null).commit();
            } else
                transaction.add(R.id.fragment_container_view, fragment, null).addToBackStack(fragment.getClass().getName()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops CategoryManager's shared instance when this screen is destroyed.
        CategoryManager.clearInstance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 15624 is handled. permissions and grantResults are walked in parallel,
        // one index per permission.
        if (requestCode == 15624) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // When no rationale should be shown after a denial, the user is asked whether
                    // to open the app settings; otherwise PermissionHelper shows its own settings
                    // dialog. Either way, each denied permission produces one dialog.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCancelable(true);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(getString(R.string.permission_necessary));
                        builder.setPositiveButton(R.string.yes, (dialog, which) -> openAppSettings(dialog, which));
                        builder.setNegativeButton(R.string.No, (dialog, which) -> dismissDialog(dialog, which));
                        builder.create().show();
                    } else {
                        PermissionHelper.getInstance().showSettingsDialog(this);
                    }
                }
            }
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opens this app's own details page in system settings, using a "package" URI built from
        // the app's package name. The result is requested under code 15625.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 15625);

    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
