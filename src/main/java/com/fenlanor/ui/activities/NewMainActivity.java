/*
 * Main screen after login. A chip navigation bar swaps home, uploads, notifications and profile
 * fragments into one container, and shows unread badges on the notifications and uploads items.
 * The counts come from a POST to the notification-count endpoint, fetched on every resume and
 * again whenever a local "update_notification_count" broadcast arrives while the activity exists.
 * onCreate selects home, may then redirect to uploads or notifications based on a "redirectTo"
 * extra, and shows a one-time dialog about a background dubbing failure when the stored flag asks
 * for it. Back returns to home before leaving the screen.
 */
package com.fenlanor.ui.activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.Toast;

import network.ApiRequest;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.ErrorLogger;
import app.data.StoragePaths;
import app.data.PreferenceStore;
import app.databinding.NewMainBinding;
import app.fragments.ChipTabsFragment;
import app.fragments.HomeFragment;
import app.fragments.NotificationFragment;
import app.fragments.ProfileFragment;
import app.promo.FloatingSupportButtonManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.NotificationCounterDetails;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiUrls;
import parser.ClassParser;

public class NewMainActivity extends BaseActivity {

    private static final String TAG = NewMainActivity.class.getSimpleName();
    private NewMainBinding binding;
    /**
     * Compared with the id carried by each download-complete broadcast; downloadFileName names the
     * finished file.
     */
    private long downloadId;
    private String downloadFileName;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so counts
     * refresh on this broadcast only during that span. Broadcasts with any other action are
     * ignored.
     */
    public BroadcastReceiver counterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_notification_count")) {
                fetchNotificationCounts();
            }
        }
    };


    //BroadcastReceiver to receive download file complete info
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //check if the broadcast message is for our Enqueued download
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == referenceId) {
                hideProgressOnUiThread();
                File file = new File(StoragePaths.getPublicVideoDir(), downloadFileName);
                Toast.makeText(context, getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shown only while the stored preference flag is true. The flag is cleared in onShow, so the
     * dialog appears once rather than on every launch, and stays pending if showing fails.
     * Exceptions are printed and swallowed.
     */
    private void showBackgroundFailureDialog() {
        try {
            PreferenceStore preferences = PreferenceStore.getInstance(this);
            if (preferences.getShowDubbingFailedInBackgroundDialog()) {
                AlertDialog dialog = new AlertDialog.Builder(this, R.style.alert_custom_dialog_theme).create();
                dialog.setMessage(Html.fromHtml(getResources().getString(R.string.dubbing_failed_in_background_msg), Html.FROM_HTML_MODE_LEGACY));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        preferences.setShowDubbingFailedInBackgroundDialog(false);
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back from any other tab selects home instead of leaving. Only Back pressed on home
        // reaches the default Back handling.
        if (binding.bottomNavigation.getSelectedItemId() != R.id.menu_home) {
            binding.bottomNavigation.setItemSelected(R.id.menu_home, true);
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewMainBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        ErrorLogger.logInfoTagged(TAG, "--DeviceLanguageDisplayName: " + Locale.getDefault().getDisplayName());
        ErrorLogger.logInfoTagged(TAG, "--DeviceLanguageName: " + Locale.getDefault().getLanguage());
        ErrorLogger.logInfoTagged(TAG, "--DeviceLanguageISO3: " + Locale.getDefault().getISO3Language());

        // Navigation is set up first, which selects home, so a redirect below overrides that
        // initial choice rather than being overwritten by it.
        setupNavigation();

        Intent intent = getIntent();
        if (intent.hasExtra("redirectTo")) {
            // "ProcessFinishedNotification" and "goToUploads" open the uploads tab, while
            // "ShareWebURL" and "NotificationFragment" open notifications. Matching ignores case,
            // and any other value leaves home selected.
            if (intent.getStringExtra("redirectTo").equalsIgnoreCase("ProcessFinishedNotification") || intent.getStringExtra("redirectTo").equalsIgnoreCase("goToUploads")) {
                try {
                    binding.bottomNavigation.setItemSelected(R.id.menu_upload, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (intent.getStringExtra("redirectTo").equalsIgnoreCase("ShareWebURL") || intent.getStringExtra("redirectTo").equalsIgnoreCase("NotificationFragment")) {
                try {
                    binding.bottomNavigation.setItemSelected(R.id.menu_notification, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("update_notification_count");
        LocalBroadcastManager.getInstance(this).registerReceiver(counterReceiver, filter);

        showBackgroundFailureDialog();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(counterReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatingSupportButtonManager.INSTANCE.show(this);
        // Counts are refetched on each resume, so badges catch up after returning from another
        // screen.
        fetchNotificationCounts();

        try {
            // Only the profile tab refreshes its data on resume. The fragment in the container is
            // checked by type before the call, so a different or missing fragment is skipped.
            if (binding.bottomNavigation.getSelectedItemId() == R.id.menu_profile) {

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.screen_container);

                if (fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).fetchUserDetails();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setupNavigation() {
        // Each selection builds a new fragment and replaces the container's content. Selecting
        // uploads or notifications also clears that item's badge.
        binding.bottomNavigation.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                if (i == R.id.menu_upload) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.screen_container, new ChipTabsFragment()).commit();
                    binding.bottomNavigation.dismissBadge(R.id.menu_upload);
                } else if (i == R.id.menu_home) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.screen_container, new HomeFragment()).commit();
                } else if (i == R.id.menu_profile) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.screen_container, new ProfileFragment()).commit();
                } else if (i == R.id.menu_notification) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.screen_container, new NotificationFragment()).commit();
                    binding.bottomNavigation.dismissBadge(R.id.menu_notification);
                }
            }
        });
        // The listener is set before this call, so the initial home selection loads HomeFragment
        // through it.
        binding.bottomNavigation.setItemSelected(R.id.menu_home, true);
    }

    /**
     * Sends a POST with empty parameters, authenticated with the session token, and the response
     * sets each badge independently. Errors, exceptions and a non-success result only log, leaving
     * the badges as they were.
     */
    private void fetchNotificationCounts() {

        Map<String, String> params = new HashMap<>();

        ApiRequest<NotificationCounterDetails> mRequest = new ApiRequest<>(Request.Method.POST, ApiUrls.NOTIFICATION_COUNT_URL, NotificationCounterDetails.class, params, new Response.Listener<NotificationCounterDetails>() {

            @Override
            public void onResponse(NotificationCounterDetails notificationCounterDetails) {
                try {
                    if (notificationCounterDetails.getResult().equalsIgnoreCase("success")) {
                        ErrorLogger.logInfo("getNotificationCount success");

                        // A badge shows the count only when it is above zero and its tab is not
                        // selected. For example, 3 unread with home selected shows 3 on
                        // notifications, but with the notifications tab open the badge is
                        // dismissed instead.
                        if (notificationCounterDetails.getNotification_counter() > 0 && binding.bottomNavigation.getSelectedItemId() != R.id.menu_notification)
                            binding.bottomNavigation.showBadge(R.id.menu_notification, notificationCounterDetails.getNotification_counter());
                        else
                            binding.bottomNavigation.dismissBadge(R.id.menu_notification);
                        // The same rule applies to uploads using the new-videos count: a count of
                        // 0, or the uploads tab being open, dismisses the badge.
                        if (notificationCounterDetails.getNew_videos_counter() > 0 && binding.bottomNavigation.getSelectedItemId() != R.id.menu_upload)
                            binding.bottomNavigation.showBadge(R.id.menu_upload, notificationCounterDetails.getNew_videos_counter());
                        else
                            binding.bottomNavigation.dismissBadge(R.id.menu_upload);

                    } else {
                        ErrorLogger.logInfo("getNotificationCount fail");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.logInfo("getNotificationCount exception");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorLogger.logInfo("getNotificationCount error");
            }
        }, new ClassParser<>(NotificationCounterDetails.class));
        mRequest.setAuthToken(sessionStore.getToken());
        PaniniApp.getInstance().addToRequestQueue(mRequest, getClass().getSimpleName());
    }
}
