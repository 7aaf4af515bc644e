/*
 * Hosts a chip group that swaps child fragments inside fragment_container_view. When the view is
 * created it shows AllVideosFragment, and the chip listener then swaps in the all, categories or
 * public list. It also handles permission results for request code 15624. For a denied permission
 * it either offers the app settings screen or asks again through PermissionHelper. When the view
 * is destroyed it clears the shared CategoryManager instance.
 */
package app.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.CategoryManager;
import app.databinding.ManageVideosFragmentBinding;

import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlanor.R;

import permissions.PermissionHelper;

public class ChipTabsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ChipTabsFragment.class.getSimpleName();
    private ManageVideosFragmentBinding binding;
    /**
     * Taken from the inflated root in onCreateView and used by the permission dialog, the settings
     * intent and analytics.
     */
    private Context context;
    private FirebaseAnalytics analytics3;
    protected FragmentManager fm;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = ManageVideosFragmentBinding.inflate(inflater);
        context = binding.getRoot().getContext();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared CategoryManager instance each time this view is torn down.
        CategoryManager.clearInstance();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, @NonNull final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 15624 is handled; results for any other code are passed to super and
        // otherwise ignored.
        switch (requestCode) {
            case 15624:
                // Each permission is checked separately, so two denied permissions in one result
                // can open two dialogs or two new requests.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // When this returns false after a denial, the system will not prompt
                        // again, so the dialog sends the user to the app's settings page instead.
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            // user also CHECKED "never ask again"

                            AlertDialog.Builder adb = new AlertDialog.Builder(context);
                            adb.setCancelable(true);
                            adb.setTitle(getString(R.string.app_name));
                            adb.setMessage(getString(R.string.permission_necessary));
                            adb.setPositiveButton(R.string.yes,  (dialog, which) -> openAppSettings(dialog,which));
                            adb.setNegativeButton(R.string.No,  (dialog, which) -> dismissDialog(dialog,which));

                            AlertDialog ad = adb.create();
                            ad.show();
                        } else {
                            // user did NOT check "never ask again"
                            PermissionHelper.getInstance().requestPermission(getActivity());
                        }
                    }
                }
                break;
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI scheme with this app's package name makes the details screen open for
        // this app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 15625);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics3 = FirebaseAnalytics.getInstance(context);

        // The child manager ties the swapped list fragments to this fragment's own lifecycle
        // rather than the activity's.
        fm = getChildFragmentManager();

        //to show default
        AllVideosFragment allVideosFragment = new AllVideosFragment(false);
        // The "all" list is shown on every view creation, whichever chip was selected before.
        showFragment(allVideosFragment, true);

        binding.chipGroup.setOnCheckedChangeListener(this::onChipSelected);

    }

    /**
     * Any other checkedId, such as View.NO_ID when no chip is checked, leaves the current child
     * fragment in place.
     */
    private void onChipSelected(ChipGroup group, int checkedId) {
        if (checkedId == R.id.chipAll) {
            AllVideosFragment allVideosFragment = new AllVideosFragment(false);
            showFragment(allVideosFragment, true);
        }
        else if(checkedId == R.id.chipCategories) {
            CategoriesFragment categoriesVideosFragment = new CategoriesFragment();
            showFragment(categoriesVideosFragment, true);
        }
        else if(checkedId == R.id.chipGlobal) {
            PublicVideosFragment publicVideosFragment = new PublicVideosFragment();
            showFragment(publicVideosFragment, true);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Compares each back stack entry name with tag; an empty back stack returns false.
     */
    public static boolean isFragmentAdded(FragmentManager fm, String tag) {
        for (int entry = 0; entry < fm.getBackStackEntryCount(); entry++) {
            if (tag.equals(fm.getBackStackEntryAt(entry).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fragment's class name is the back stack name to look for. If such an entry exists, it
     * and every entry above it are popped before the replace. The replace commits without adding
     * to the back stack. Exceptions from the transaction, such as a commit after the state is
     * saved, are printed and swallowed.
     */
    public void showFragment(Fragment fragment, boolean isAddToBackStack) {
        try {
            if (isFragmentAdded(fm, fragment.getClass().getName())) {
                fm.popBackStack(fragment.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            fm.beginTransaction()
                    .replace(R.id.fragment_container_view, fragment, null)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
