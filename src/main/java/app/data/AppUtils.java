/*
 * Holds the app's static helpers for activity logging to the server, stored account data, time and
 * size formatting, media duration reads, dialogs, screen navigation, sharing and sign-out. Each
 * log call starts in a public log method, which builds its request map in buildActivityLogParams
 * and hands it to sendActivityLog. buildActivityLogParams snapshots device, network, battery,
 * memory, notification and audio state, and sendActivityLog posts the request one second later on
 * the main thread. PreferenceStore is the shared state: saveUserDetails fills it from a server
 * user record, hasEnoughMinutes reads the balance from it, and a successful log reply writes back
 * the session id that later logs send. The duration helpers work in milliseconds, and some are
 * meant to be used in pairs, such as parseTimeToCalendar with getMillisBetween or
 * calculateTimeDifference. Many methods catch their own exceptions and fall back to a default
 * value or to doing nothing.
 */
package app.data;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.download.DownloadVideoBroadcastReceiver;
import com.fenlanor.modules.models.CategoryIcon;
import com.fenlanor.modules.models.UserActivityLogDetails;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.modules.models.VideoDetail;
import com.fenlanor.ui.activities.CompleteProfileActivity;
import com.fenlanor.ui.activities.FAQActivity;
import com.fenlanor.ui.activities.LoginActivity;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.OneClickUpgradeActivity;
import com.fenlanor.ui.activities.PlanComparisonActivity;
import com.fenlanor.ui.activities.PremiumActivity;
import com.fenlanor.ui.activities.ReferAndEarnActivity;
import com.fenlanor.ui.activities.TicketListActivity;
import com.skydoves.balloon.Balloon;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import network.ApiRequest;
import api.ApiUrls;
import parser.ClassParser;
import permissions.PermissionHelper;
import com.android.volley.VolleyError;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;

import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.OnBalloonClickListener;

import app.callback.DownloadLinkCallback;
import listeners.ActionCallback;

import files.FileCleaner;

import com.facebook.login.LoginManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every member is static and the class declares no fields, so all state it touches lives in
 * PreferenceStore, the application instance or system services.
 */
public class AppUtils {

    /**
     * Builds the form fields for one activity-log request. Optional values (process time, video id
     * and the share pair) are added only when non-blank, so the server sees missing keys rather
     * than empty ones. All reads happen on the calling thread at call time, so the map is a
     * snapshot taken before sendActivityLog's one-second delay.
     */
    private static HashMap<String, String> buildActivityLogParams(PreferenceStore preferenceStore, Context context, String screenName, String log, String processTime, String videoId, String shareVideoId, String shareType, boolean dubbingBackgroundFailure) {
        HashMap<String, String> params = new HashMap<>();
        // The session id is the stored one, which a successful log reply may replace, so each log
        // carries the latest id the server handed back.
        params.put("session_id", preferenceStore.getUserSessionId());
        params.put("activity_name", screenName);
        params.put("activity_log", log);
        // Sent as 1 while isInBackground reports no launched screens, otherwise 0.
        params.put("is_in_background", AppUtils.isInBackground() ? "1" : "0");

        if (processTime != null && processTime.trim().length() > 0)
            params.put("process_time", processTime);

        if (videoId != null && videoId.trim().length() > 0)
            params.put("video_id", videoId);

        // get device info
        params.put("device_manufacturer", Build.MANUFACTURER);
        // Model and brand are joined into one value shaped like MODEL(BRAND).
        params.put("device_model", Build.MODEL + "(" + Build.BRAND + ")");
        // Release name plus API level, for example 14 (SDK: 34).
        params.put("device_OS", Build.VERSION.RELEASE + " (SDK: " + Build.VERSION.SDK_INT + ")");
        String appVersion = "16.0";
        params.put("app_version", appVersion);
        // Display name of the default locale, written in that locale's own language, for example
        // English (United States).
        params.put("device_language", Locale.getDefault().getDisplayName());

        ConnectivityManager cm = (ConnectivityManager) PaniniApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // The active network's capabilities decide the transport. When the device is on neither
        // Wi-Fi nor cellular, no device_network key is written at all.
        Network network = cm.getActiveNetwork();
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
        // Wi-Fi is checked first, so it wins when both transports are reported.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            params.put("device_network", "WIFI");
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            params.put("device_network", "CELLULAR");
        }

        BatteryManager bm = (BatteryManager) PaniniApp.getInstance().getSystemService(Context.BATTERY_SERVICE);
        // Battery charge as a whole percentage from 0 to 100.
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        params.put("device_battery_level", String.valueOf(batLevel));

        // Free RAM as text from formatByteSize, such as 1.5 GiB, or EXCEPTION! when the memory
        // query fails.
        String memoryText = AppUtils.getAvailableMemoryText();
        params.put("device_RAM_available", memoryText);

        // notification permission granted
        boolean isGranted = true;
        boolean isEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(PaniniApp.getInstance().getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        isEnabled = AppUtils.areNotificationsAllowed(context);
        // The result is 1 only when the runtime permission is granted and the app and all its
        // channels allow notifications; one blocked channel is enough to send 0.
        params.put("notification_permission", (isGranted && isEnabled) ? "1" : "0");
        // Index 0 holds the joined connection types and index 1 the matching product names, as
        // built by getAudioOutputInfo.
        String[] audioDetailsArr = AppUtils.getAudioOutputInfo(context);
        params.put("connectivity_type", audioDetailsArr[0]);
        params.put("connected_device_info", audioDetailsArr[1]);

        // Only these two screen names set the audio-table flag, and the match ignores case.
        if (screenName.equalsIgnoreCase("HomeFragment") || screenName.equalsIgnoreCase("PlayVideoActivity"))
            params.put("log_audio_table", "1");
        else
            params.put("log_audio_table", "0");

        // The speed averages are sent as the stored strings; nothing is measured here.
        params.put("ping_time_avg", preferenceStore.getPingTimeAvg());
        params.put("upload_speed_avg", preferenceStore.getUploadSpeedAvg());
        params.put("download_speed_avg", preferenceStore.getDownloadSpeedAvg());

        // The share pair is sent only when both values are non-blank, so a share without a type
        // carries neither key.
        if (shareVideoId != null && shareVideoId.trim().length() > 0 && shareType != null && shareType.trim().length() > 0) {
            params.put("clicked_share_video_id", shareVideoId);
            params.put("clicked_share_type", shareType);
        }

        params.put("dubbing_background_failure", dubbingBackgroundFailure ? "1" : "0");

        return params;
    }

    /**
     * Multiplies a duration by the per-video multiplier. When longTime is 0 and the path is
     * non-blank, the duration is read from the file in milliseconds. For example, a 90,000 ms clip
     * with multiplier 2 gives 180,000. Any exception leaves the result at 0, and an unreadable
     * file also yields 0, which hasEnoughMinutes accepts against any balance that is not negative.
     */
    public static long computeRequiredMinutes(String videoPath, long longTime, int perVideoMinuteLeftInIntegerMultiplier) {
        long requiredMinutes = 0;

        try {
            long longDuration = longTime;
            // A non-zero longTime is used as given, so the file is opened only when no duration is
            // supplied.
            if (longTime == 0 && videoPath != null && !videoPath.trim().isEmpty()) {
                longDuration = AppUtils.getVideoDurationMillis(videoPath);
            }

            // The product keeps the unit of the duration; nothing here converts it to minutes.
            requiredMinutes = longDuration * perVideoMinuteLeftInIntegerMultiplier;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }

        return requiredMinutes;
    }

    /**
     * Returns true when the stored remaining balance is at least computeRequiredMinutes, so an
     * exact match counts as enough.
     */
    public static boolean hasEnoughMinutes(Context context, String videoPath, long longTime, int perVideoMinuteLeftInIntegerMultiplier) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        long requiredMinutes = computeRequiredMinutes(videoPath, longTime, perVideoMinuteLeftInIntegerMultiplier);

        return preferenceStore.getRemainingMinutes() >= requiredMinutes;
    }

    /**
     * Copies a server user record into the store. The profile fields in the first block are always
     * written, even when null. Token, ids and counters are written only when the server sent a
     * non-blank value, so a missing counter keeps its earlier value. The four duration balances
     * differ: blank or missing means 0. A non-numeric counter throws NumberFormatException to the
     * caller, because nothing here catches it.
     */
    public static void saveUserDetails(PreferenceStore preferenceStore, UserDetails userDetails, String googleId, String loginType) {
        preferenceStore.setUserId(userDetails.id);
        preferenceStore.setProfilePicture(userDetails.profilePhoto);
        preferenceStore.setUserName(userDetails.username);
        preferenceStore.setFirstName(userDetails.first_name);
        preferenceStore.setLastName(userDetails.last_name);
        preferenceStore.setEmail(userDetails.email);
        preferenceStore.setGcsDir(userDetails.gcs_dir);
        preferenceStore.setReferralCode(userDetails.referal_code);

        if (userDetails.token != null && !userDetails.token.trim().isEmpty())
            preferenceStore.setToken(userDetails.token);

        // The googleId argument is stored first and then overwritten when the record carries its
        // own google_id, so the server value wins when both exist.
        if (googleId != null && googleId.trim().length() > 0)
            preferenceStore.setGoogleId(googleId);

        if (userDetails.google_id != null && !userDetails.google_id.trim().isEmpty())
            preferenceStore.setGoogleId(userDetails.google_id);

        if (userDetails.facebook_id != null && !userDetails.facebook_id.trim().isEmpty())
            preferenceStore.setFacebookId(userDetails.facebook_id);

        // Durations are parsed as long, and a missing value resets that balance to zero instead of
        // keeping the old one.
        if (userDetails.remaining_total_duration != null && !userDetails.remaining_total_duration.trim().isEmpty())
            preferenceStore.setRemainingMinutes(Long.parseLong(userDetails.remaining_total_duration));
        else
            preferenceStore.setRemainingMinutes(0L);

        if (userDetails.subscription_duration != null && !userDetails.subscription_duration.trim().isEmpty())
            preferenceStore.setSubscribedMinutes(Long.parseLong(userDetails.subscription_duration));
        else
            preferenceStore.setSubscribedMinutes(0L);

        if (userDetails.addon_duration != null && !userDetails.addon_duration.trim().isEmpty())
            preferenceStore.setAddonMinutes(Long.parseLong(userDetails.addon_duration));
        else
            preferenceStore.setAddonMinutes(0L);

        if (userDetails.free_duration != null && !userDetails.free_duration.trim().isEmpty())
            preferenceStore.setFreeMinutes(Long.parseLong(userDetails.free_duration));
        else
            preferenceStore.setFreeMinutes(0L);

        // Only the exact string 1 marks a paid user; any other non-blank value stores false.
        if (userDetails.isPaidUser != null && !userDetails.isPaidUser.trim().isEmpty())
            preferenceStore.setPaidUser(userDetails.isPaidUser.equals("1"));

        if (userDetails.freeDownloadsLeft != null && !userDetails.freeDownloadsLeft.trim().isEmpty())
            preferenceStore.setFreeDownloadsLeft(Integer.parseInt(userDetails.freeDownloadsLeft));

        if (userDetails.freeAudioDownloadsLeft != null && !userDetails.freeAudioDownloadsLeft.trim().isEmpty())
            preferenceStore.setFreeAudioDownloadsLeft(Integer.parseInt(userDetails.freeAudioDownloadsLeft));

        if (userDetails.freeSubtitleDownloadsLeft != null && !userDetails.freeSubtitleDownloadsLeft.trim().isEmpty())
            preferenceStore.setFreeSubtitleDownloadsLeft(Integer.parseInt(userDetails.freeSubtitleDownloadsLeft));

        if (userDetails.freeDubbingLeft != null && !userDetails.freeDubbingLeft.trim().isEmpty())
            preferenceStore.setFreeDubsLeft(Integer.parseInt(userDetails.freeDubbingLeft));

        if (userDetails.unlimitedDubbing != null && !userDetails.unlimitedDubbing.trim().isEmpty())
            preferenceStore.setAllowUnlimitedDubs(userDetails.unlimitedDubbing.equals("1"));

        if (userDetails.totalPurchases != null && !userDetails.totalPurchases.trim().isEmpty())
            preferenceStore.setTotalPlanPurchaseCount(Integer.parseInt(userDetails.totalPurchases));
    }

    /**
     * Shows a two-button dialog: cancel only dismisses, and the purchase button dismisses it and
     * then opens PremiumActivity from the same activity.
     */
    public static void showInsufficientMinutesDialog(Activity activity) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.alert_custom_dialog_theme);
        alertDialogBuilder.setMessage(R.string.insufficient_minutes_msg);
        alertDialogBuilder.setTitle(R.string.insufficient_minutes_title);
        alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.cancelBtn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.purchase_plan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, PremiumActivity.class));
            }
        });

        Dialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }
    /**
     * Takes Unix seconds and multiplies them by 1000 for Date, then formats the result in the
     * device's default time zone. A new formatter is built on every call, so no SimpleDateFormat
     * instance is shared between threads.
     */
    public static String formatTimestamp(long timestampSeconds) {
        Date date = new Date(timestampSeconds * 1000); // convert to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(date);
    }
    /**
     * Treats the app as in the background whenever the application's launchCount is zero or below;
     * the counter is only read here.
     */
    public static boolean isInBackground() {
        return PaniniApp.launchCount <= 0;
    }

    /**
     * Looks for fileName directly under the public video directory. Any exception while building
     * the path or checking the file counts as not present.
     */
    public static boolean isFileInDownloads(String fileName) {
        try {
            return new File(StoragePaths.getPublicVideoDir() + "/" + fileName).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends a log that may carry a process time and a video id. Nothing is sent without a context
     * and a network, and every exception is caught, so logging cannot break the caller's flow.
     */
    public static void logVideoEvent(Context context, String screenName, String log, String processTime, String videoId) {
        try {
            if (context != null && ViewUtils.isNetworkAvailable(context)) {
                HashMap<String, String> params = buildActivityLogParams(PreferenceStore.getInstance(context), context, screenName, log, processTime, videoId, null, null, false);

                sendActivityLog(context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like logTrackEvent but lets the caller flag a background dubbing failure. The empty
     * process time and video id mean those keys are left out of the request.
     */
    public static void logActivity(Context context, String screenName, String log, boolean dubbingBackgroundFailure) {
        try {
            Log.d("TRACK_ACT", "=>=>=> " + screenName);

            if (context != null && ViewUtils.isNetworkAvailable(context)) {
                HashMap<String, String> params = buildActivityLogParams(PreferenceStore.getInstance(context), context, screenName, log, "", "", null, null, dubbingBackgroundFailure);

                sendActivityLog(context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the request to the main looper after 1000 ms. It then checks again that the context
     * exists, the network is up, and the store holds a user id and a non-empty token. Without all
     * of these the log is dropped without notice. The params map was built before the delay, so it
     * describes the moment of the original call, while the token is read when the request is sent.
     */
    private static void sendActivityLog(Context context, HashMap<String, String> params) {
        try {
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (context != null && ViewUtils.isNetworkAvailable(context)) {
                            PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
                            // Logs from a signed-out user end here; they are not queued for later.
                            if (preferenceStore.hasUserId() && preferenceStore.getToken().trim().length() > 0) {
                                ErrorLogger.logInfo("callAddUserActivityLog PARAMS: " + params);

                                ApiRequest<UserActivityLogDetails> request = new ApiRequest<>(ApiUrls.USER_ACTIVITY_LOG,
                                        UserActivityLogDetails.class, params,
                                        userActivityLogDetails -> {
                                            try {
                                                if (userActivityLogDetails.getResult().equalsIgnoreCase("success")) {
                                                    ErrorLogger.logInfo("callAddUserActivityLog success");

                                                    // A non-blank session id in the reply replaces the
                                                    // stored one, and buildActivityLogParams sends it as
                                                    // session_id on the next log.
                                                    if (userActivityLogDetails.getLatestSessionID() != null && userActivityLogDetails.getLatestSessionID().trim().length() > 0) {
                                                        preferenceStore.setUserSessionId(userActivityLogDetails.getLatestSessionID());
                                                    }
                                                } else {
                                                    ErrorLogger.logInfo("callAddUserActivityLog fail");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ErrorLogger.logInfo("callAddUserActivityLog exception");
                                            }
                                        },
                                        requestError -> {
                                            ErrorLogger.logInfo("callAddUserActivityLog onErrorResponse");
                                            requestError.printStackTrace();
                                        },
                                        new ClassParser(UserActivityLogDetails.class));

                                // The stored token authenticates the request, and the tag groups
                                // these log requests in the shared queue.
                                request.setAuthToken(preferenceStore.getToken());
                                PaniniApp.getInstance().addToRequestQueue(request, "addUserActivityLogBaseHttpRequest");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Get Available memory
    public static String getAvailableMemoryText() {
        try {
            ActivityManager activityManager = (ActivityManager) PaniniApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes, so 1,610,612,736 formats as 1.5 GiB.
            return AppUtils.formatByteSize(memoryInfo.availMem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only after a failure, so the log field shows a marker instead of a size.
        return "EXCEPTION!";
    }

    // Get total memory
    public static String getTotalMemoryText() {
        try {
            ActivityManager activityManager = (ActivityManager) PaniniApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Follows the same path as getAvailableMemoryText but formats the total memory figure.
            return AppUtils.formatByteSize(memoryInfo.totalMem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "EXCEPTION!";
    }

    /**
     * Writes the share type and video id into the log text and also passes them as the
     * clicked_share fields. The video id goes only to the share pair, so the plain video_id field
     * is left out.
     */
    public static void logShareAction(Context context, String screenName, String videoId, String shareType) {
        try {
            if (context != null && ViewUtils.isNetworkAvailable(context)) {
                HashMap<String, String> params = buildActivityLogParams(PreferenceStore.getInstance(context), context, screenName, "ShareAction: " + shareType + "\n\nShareVideoId: " + videoId + "\n\n", "", "", videoId, shareType, false);

                sendActivityLog(context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a plain screen log with no process time, video id or share data, and with the dubbing
     * failure flag set to 0.
     */
    public static void logTrackEvent(Context context, String screenName, String log) {
        try {
            Log.d("TRACK_ACT", "=>=>=> " + screenName);

            if (context != null && ViewUtils.isNetworkAvailable(context)) {
                HashMap<String, String> params = buildActivityLogParams(PreferenceStore.getInstance(context), context, screenName, log, "", "", null, null, false);

                sendActivityLog(context, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // check if notifications and all notification channels are enabled for this app
    public static boolean areNotificationsAllowed(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }

        // if notification channels are disable
        for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
            // A channel at IMPORTANCE_NONE shows nothing, so one such channel makes the whole
            // check false; an app with no channels passes.
            if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns two strings that list the connected output devices, separated by |: connection types
     * first, product names second. A first pass records the built-in speaker's product name, and
     * the second pass uses it to skip SCO entries that carry the same name. For example, wired
     * headphones plus an A2DP headset give WIRED HEADPHONE|BLUETOOTH and the two names, in the
     * order the devices are listed. A null AudioManager yields two empty strings.
     */
    public static String[] getAudioOutputInfo(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        StringBuilder outputConnectivity = new StringBuilder();
        StringBuilder outputDeviceInfo = new StringBuilder();

        if (audioManager != null) {
            String builtInSpeakerName = "";

            AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : outputDevices) {
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    builtInSpeakerName = device.getProductName().toString();
                    break;
                }
            }

            for (AudioDeviceInfo device : outputDevices) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    outputConnectivity.append("WIRED HEADSET");
                    outputDeviceInfo.append(device.getProductName());
                }
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    if (outputConnectivity.length() > 0) {
                        outputConnectivity.append("|");
                    }
                    outputConnectivity.append("WIRED HEADPHONE");

                    if (outputDeviceInfo.length() > 0) {
                        outputDeviceInfo.append("|");
                    }
                    outputDeviceInfo.append(device.getProductName());
                }
                // A2DP devices always count; SCO devices count only when their product name
                // differs from the built-in speaker's.
                if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO && !device.getProductName().equals(builtInSpeakerName))) {
                    if (outputConnectivity.length() > 0) {
                        outputConnectivity.append("|");
                    }
                    outputConnectivity.append("BLUETOOTH");

                    if (outputDeviceInfo.length() > 0) {
                        outputDeviceInfo.append("|");
                    }
                    outputDeviceInfo.append(device.getProductName());
                }

                // Debug output for each device, showing the totals gathered so far.
                Log.d("AUDIO_OUTPUT_DATA", "<<<<<<<<<<<<<<<<<<<<<<");
                Log.d("AUDIO_OUTPUT_DATA", "Device ID: " + device.getId());
                Log.d("AUDIO_OUTPUT_DATA", "Device Type: " + device.getType());
                Log.d("AUDIO_OUTPUT_DATA", "Device Product Name: " + device.getProductName());
                Log.d("AUDIO_OUTPUT_DATA", "Connectivity Type: " + outputConnectivity.toString());
                Log.d("AUDIO_OUTPUT_DATA", "Device Name: " + outputDeviceInfo.toString());
                Log.d("AUDIO_OUTPUT_DATA", ">>>>>>>>>>>>>>>>>>>>>>");
            }

            // When no headset, headphone or Bluetooth output matched, both values fall back to the
            // built-in speaker. The name is empty when no built-in speaker is listed.
            if (outputConnectivity.length() == 0 && outputDeviceInfo.length() == 0) {
                outputConnectivity.append("BUILTIN_SPEAKER");
                outputDeviceInfo.append(builtInSpeakerName);
            }
        }

        return new String[]{outputConnectivity.toString(), outputDeviceInfo.toString()};
    }

    /**
     * Returns the Settings.Secure ANDROID_ID. From API 26 onward, this value is scoped to the
     * app's signing key and the user.
     */
    public static String getAndroidId(ContentResolver contentResolver) {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the default time zone's ID, such as Europe/Berlin, or an empty string if the lookup
     * throws.
     */
    public static String getTimeZoneId() {
        String timeZoneId = "";

        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone currentTimeZone = calendar.getTimeZone();
            timeZoneId = currentTimeZone.getID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeZoneId;
    }

    /**
     * Sends a generic VIEW intent for the URL. If no app can open it, the exception is caught and
     * nothing happens.
     */
    public static void openUrlInBrowser(Context mContext, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the policy address from resources, so changing it needs no code change here.
     */
    public static void openPrivacyPolicy(Context context) {
        try {
            String url = context.getResources().getString(R.string.privacy_policy_url);
            openUrlInBrowser(context, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openTermsOfService(Context context) {
        try {
            String url = context.getResources().getString(R.string.terms_url);
            openUrlInBrowser(context, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * comingFrom is attached only when non-null, while the one-click flag is always sent.
     */
    public static void openPlanComparison(Activity activity, String comingFrom, boolean showOneClickUpgrade) {
        try {
            Intent intent = new Intent(activity, PlanComparisonActivity.class);
            if (comingFrom != null)
                intent.putExtra("comingFrom", comingFrom);

            intent.putExtra("one_click_purchase_view", showOneClickUpgrade);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the ticket list, adding comingFrom only when it is non-null.
     */
    public static void openTicketList(Activity activity, String comingFrom) {
        try {
            Intent intent = new Intent(activity, TicketListActivity.class);
            if (comingFrom != null)
                intent.putExtra("comingFrom", comingFrom);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the one-click upgrade screen, adding comingFrom only when it is non-null.
     */
    public static void openOneClickUpgrade(Activity activity, String comingFrom) {
        try {
            Intent intent = new Intent(activity, OneClickUpgradeActivity.class);
            if (comingFrom != null)
                intent.putExtra("comingFrom", comingFrom);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user record and the update flag as intent extras, plus the referral code when
     * non-null. finishActivity then closes the caller after the new screen starts.
     */
    public static void openCompleteProfile(Activity activity, UserDetails userDetails, String referralCode, boolean completeProfileInputBoolean, boolean finishActivity) {
        try {
            Intent intent = new Intent(activity, CompleteProfileActivity.class);
            intent.putExtra("user_details_model", userDetails);
            if (referralCode != null)
                intent.putExtra("referral_code", referralCode);

            intent.putExtra("for_profile_update", completeProfileInputBoolean);

            activity.startActivity(intent);
            if (finishActivity)
                activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts the main screen as the root of a fresh task and
     * drops every activity already in it. finishCurrent also finishes the caller.
     */
    public static void openHome(Activity activity, boolean finishCurrent) {
        try {
            Intent intent = new Intent(activity, NewMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            if (finishCurrent)
                activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the main screen with redirectTo set to goToUploads. finishAffinity then closes the
     * caller and the activities below it in this task that share its affinity.
     */
    public static void openUploads(Activity activity) {
        try {
            Intent intent = new Intent(activity, NewMainActivity.class);
            intent.putExtra("redirectTo", "goToUploads");
            activity.startActivity(intent);
            activity.finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openPremium(Activity activity, String comingFrom) {
        try {
            Intent intent = new Intent(activity, PremiumActivity.class);
            if (comingFrom != null)
                intent.putExtra("comingFrom", comingFrom);

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the task so login becomes the only screen, then finishes the caller. If that fails, a
     * toast reports it while the activity is non-null.
     */
    public static void openLogin(Activity activity, String referralCode) {
        try {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (referralCode != null)
                intent.putExtra("referral_code", referralCode);

            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();

            if (activity != null)
                Toast.makeText(activity, activity.getString(R.string.couldn_t_launch_the_login_screen), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the launcher's home screen as if the user pressed Home; the app itself keeps running
     * in the background.
     */
    public static void simulateHomeButtonPress(Context context) {
        try {
            ErrorLogger.logInfo("simulateHomeButtonPress");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logWarning("LockManager::enableLockActivity:" + e.getMessage());
        }
    }

    /**
     * Divides the byte count by the unit size and keeps at most two decimals, dropping trailing
     * zeros, so 1536 over 1024 gives 1.5.
     */
    private static String formatSizeWithUnit(long bytes, long unit, String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(new DecimalFormat("#.##").format((double) bytes / unit))
                .append(" ")
                .append(name);
        return sb.toString();
    }

    // format bytes
    public static String formatByteSize(long longValue) {
        // Zero and negative values give the bare string 0, and values under 1024 are shown as
        // whole bytes.
        if (longValue <= 0) return "0";
        if (longValue < 1024) return longValue + " Bytes";
        // The index of the highest set bit, divided by 10, picks the power of 1024. 1536 has bit
        // 10 as its highest, giving group 1 and KiB; 1,073,741,824 has bit 30, giving group 3 and
        // GiB.
        int digitGroups = (63 - Long.numberOfLeadingZeros(longValue)) / 10;
        // Multiplication binds tighter than the shift, so the unit is 1L shifted by ten times the
        // group. Index 0 of the unit letters is never used, because values under 1024 returned
        // earlier.
        return formatSizeWithUnit(longValue, 1L << 10 * digitGroups, " KMGTPE".charAt(digitGroups) + "iB");
    }

    /**
     * Splits milliseconds into whole hours and the minutes left over, dropping seconds. For
     * example, 5,400,000 gives 1 hr and 30 min and 3,600,000 gives 1 hr. Anything under a minute
     * gives an empty string, and hours do not wrap at 24.
     */
    public static String formatHoursMinutes(long longTime) {
        long hours = longTime / (1000 * 60 * 60);
        long minutes = (longTime % (1000 * 60 * 60)) / (1000 * 60);
        ErrorLogger.logInfo("Date :" + hours + "  " + minutes);
        StringBuilder sb = new StringBuilder();
        if (hours > 0)
            sb.append(hours + " hr");
        if (minutes > 0) {
            if (sb.length() > 0)
                sb.append(" and ");
            sb.append(minutes + " min");
        }

        return sb.toString();
    }

    /**
     * Formats milliseconds as two-digit parts with a trailing space, dropping leading zero parts.
     * For example, 3,725,000 gives 01h 02m 05s and 65,000 gives 01m 05s. Anything under one second
     * gives 0. Once hours are present, zero minutes are still printed.
     */
    public static String formatDurationHms(long runTime) {
        NumberFormat f = new DecimalFormat("00");
        long hour = runTime / 3600000;
        long min = (runTime % 3600000) / 60000;
        long sec = (runTime % 60000) / 1000;

        String timeFormat = f.format(hour) + "h " + f.format(min) + "m " + f.format(sec) + "s ";

        if (hour == 0) {
            timeFormat = f.format(min) + "m " + f.format(sec) + "s ";
            if (min == 0) {
                timeFormat = f.format(sec) + "s ";
                if (sec == 0) {
                    timeFormat = "0";
                }
            }
        }

        return timeFormat;
    }

    /**
     * Builds a phrase from the wrapped hour, minute and second parts, skipping zero parts. For
     * example, 3,725,000 gives 1h, 2m, and 5s, and 3,605,000 gives 1h, and 5s. Zero gives an empty
     * string, and so does an exact multiple of 24 hours, because the hours wrap.
     */
    public static String formatDurationWords(long runTime) {
        long hours = getHoursPart(runTime);
        long minutes = getMinutesPart(runTime);
        long seconds = getSecondsPart(runTime);

        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append("h");

            if (minutes > 0 && seconds > 0) {
                sb.append(", ");
            } else if (minutes > 0 || seconds > 0) {
                sb.append(", and ");
            }
        }
        if (minutes > 0) {
            sb.append(minutes);
            sb.append("m");

            if (seconds > 0) {
                sb.append(", and ");
            }
        }
        if (seconds > 0) {
            sb.append(seconds);
            sb.append("s");
        }

        return sb.toString();
    }

    /**
     * Formats as a zero-padded hh:mm:ss clock, with hours wrapped at 24, so 90,061,000 ms (25h 1m
     * 1s) prints as 01:01:01.
     */
    public static String formatDurationClock(long runTime) {
        long hours = getHoursPart(runTime);
        long minutes = getMinutesPart(runTime);
        long seconds = getSecondsPart(runTime);

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    // Format duration nanos millis
    public static String formatNanos(long runTime) {
        // Treats the input as nanoseconds and returns milliseconds with at most two decimals, so
        // 1,500,000 gives 1.5 and 2,000,000 gives 2.
        String timeStr = "0";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("###0.##");
            timeStr = decimalFormat.format(runTime / 1000000.0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeStr;
    }

    /**
     * Hours wrap at 24, so a 25-hour input reads as 1; formatDurationWords and formatDurationClock
     * both inherit this.
     */
    public static long getHoursPart(long runTime) {
        return (runTime / (1000 * 60 * 60)) % 24;
    }

    /**
     * Returns the minute-of-hour part of a millisecond value, from 0 to 59.
     */
    public static long getMinutesPart(long runTime) {
        return (runTime / (1000 * 60)) % 60;
    }

    /**
     * Returns the second-of-minute part of a millisecond value, from 0 to 59.
     */
    public static long getSecondsPart(long runTime) {
        return (runTime / 1000) % 60;
    }

    /**
     * Parses a colon-separated duration or a plain count of seconds into milliseconds. For
     * example, 02:30 gives 150,000 and 1:02:03 gives 3,723,000. Fields are parsed as int and
     * multiplied as long, so large hour values do not overflow.
     */
    public static long parseDurationToMillis(Context context, String durationStr) {
        long millis = 0;

        try {
            if (durationStr.contains(":")) {
                String[] fileDatePartArr = durationStr.split(":");

                // Two fields mean mm:ss and three mean hh:mm:ss. Any other field count leaves the
                // result at 0, and nothing is logged.
                if (fileDatePartArr.length == 2) {
                    int minutes = Integer.parseInt(fileDatePartArr[0]);
                    int seconds = Integer.parseInt(fileDatePartArr[1]);

                    long totalMinuteSeconds = (minutes * 60L) + seconds;

                    millis = totalMinuteSeconds * 1000;
                } else if (fileDatePartArr.length == 3) {
                    int hours = Integer.parseInt(fileDatePartArr[0]);
                    int minutes = Integer.parseInt(fileDatePartArr[1]);
                    int seconds = Integer.parseInt(fileDatePartArr[2]);

                    long totalHourSeconds = (hours * 3600L) + (minutes * 60L) + seconds;

                    millis = totalHourSeconds * 1000;
                }
            } else {
                // A plain number counts whole seconds, so 45 gives 45,000.
                millis = Integer.parseInt(durationStr) * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Parse failures, including a null string, are reported as a failed process step
            // through logProcessFailure, and 0 is returned.
            logProcessFailure(context, e, "Dubbing_Preview_Calculation_Error", false);
        }

        return millis;
    }

    /**
     * Parses HH:mm:ss.SS in the default time zone. The date fields fall back to the epoch day, so
     * parsed values only make sense compared with each other, as getMillisBetween and
     * calculateTimeDifference do. Returns null when the text does not match the pattern.
     */
    public static Calendar parseTimeToCalendar(String timeStr) {
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SS", Locale.US);
            Date time = timeFormat.parse(timeStr);

            Calendar initialCalendar = Calendar.getInstance();
            initialCalendar.setTime(time);

            return initialCalendar;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Prints a duration in milliseconds as a time in GMT, so no local offset is added. For
     * example, 3,723,450 gives 01:02:03.450. Only the time of day is printed, so 24 hours or more
     * wraps around.
     */
    public static String formatMillisAsTime(long millis) {
        Date complete_time = new Date(millis);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SS", Locale.US);
        sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));

        return sdf2.format(complete_time);
    }

    /**
     * Uses the same pattern in the default time zone, so the value is shifted by the local offset.
     * For example, 0 prints as 05:30:00.00 in a +05:30 zone.
     */
    public static String formatClockMillis(long millis) {
        Date complete_time = new Date(millis);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SS", Locale.US);

        return sdf2.format(complete_time);
    }

    /**
     * Returns the absolute gap in milliseconds, so argument order does not matter; a null calendar
     * is caught and gives 0.
     */
    public static long getMillisBetween(Calendar from, Calendar to) {
        long millisBetween = 0;

        try {
            millisBetween = Math.abs(from.getTimeInMillis() - to.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millisBetween;
    }

    // round down to nearest minute e.g. 43000 will be 0
    public static long roundDownToMinute(long millis) {
        // Integer division drops the part below a minute, so 125,000 gives 120,000.
        return (millis / 60000L) * 60000L;
    }

    /**
     * Values up to 59,000 are returned unchanged. Larger values are replaced by a whole number of
     * minutes in milliseconds, adding one minute for every ten full minutes started.
     */
    public static long roundUpToBillingUnit(long seconds) {
        if (seconds <= 59000) {
            return seconds;
        }

        // For example, 125,000 is 2 full minutes, which divided by 10 gives 0, plus 1 makes 1
        // minute; 700,000 is 11 full minutes, giving 2 minutes.
        int billingQuantum = (int) ((seconds / 60000L) / 10L + 1L);

        // The result is capped at 300,000, which every input of 2,400,000 or more reaches.
        return Math.min(TimeUnit.MINUTES.toMillis(billingQuantum), 300000L);
    }

    /**
     * Returns the absolute gap in seconds, rounded half-up to two decimals, so 1,234 ms gives
     * 1.23. A null calendar or any other exception returns 0.
     */
    public static BigDecimal calculateTimeDifference(Calendar fromTime, Calendar toTime) {
        BigDecimal roundedDiffInSeconds = BigDecimal.valueOf(0);
        try {
            long millisecondsDiff = Math.abs(fromTime.getTimeInMillis() - toTime.getTimeInMillis());
            float diffSeconds = (float) millisecondsDiff / 1000.0f;
            roundedDiffInSeconds = BigDecimal.valueOf(diffSeconds).setScale(2, RoundingMode.HALF_UP);
            ErrorLogger.logInfoTagged("differenceBetweenTwoCalendar", "difference: " + roundedDiffInSeconds.floatValue());
        } catch (Exception e) {
            e.printStackTrace();
            roundedDiffInSeconds = BigDecimal.valueOf(0);
        }

        return roundedDiffInSeconds;
    }

    /**
     * Reads the file's duration metadata in milliseconds. A missing tag, an unreadable path or a
     * parse failure logs the exception and returns 0.
     */
    public static long getVideoDurationMillis(String videoPath) {
        long millisecond = 0;

        try {
            // Video file duration
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            millisecond = Long.parseLong(duration);

            ErrorLogger.logInfo("VideoDuration: " + millisecond);

            // close() exists from API 29 (Q); older releases free the retriever with release().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mediaMetadataRetriever.close();
            } else {
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            millisecond = 0;
        }

        return millisecond;
    }

    /**
     * Makes the same metadata read as getVideoDurationMillis but converts the value to seconds as
     * a float, so 90,500 ms gives 90.5; any failure gives 0.
     */
    public static float getPlaybackDurationSeconds(String videoPath) {
        float playbackDurationInSeconds = 0;

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            playbackDurationInSeconds = Long.parseLong(duration) / 1000.0f;

            ErrorLogger.logInfo("playbackDurationInSeconds: " + playbackDurationInSeconds);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                retriever.close();
            } else {
                retriever.release();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            playbackDurationInSeconds = 0;
        }

        return playbackDurationInSeconds;
    }

    /**
     * buyNow chooses between two prompts. One is a purchase prompt leading to PremiumActivity, the
     * other a refer-and-earn prompt leading to ReferAndEarnActivity. Either way, a track event is
     * logged under screenName plus _PurchasePromptDialog.
     */
    public static void showPurchasePromptDialog(Context context, String message, boolean buyNow, String screenName) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.alert_custom_dialog_theme);
        alertDialogBuilder.setMessage(message);

        if (buyNow) {
            alertDialogBuilder.setTitle(R.string.purchase_);
            alertDialogBuilder.setPositiveButton(R.string.buyNow, (dialog, which) -> {
                context.startActivity(new Intent(context, PremiumActivity.class));
            });
        } else {
            alertDialogBuilder.setTitle(R.string.refer_and_earn_ALL_CAPS);
            alertDialogBuilder.setPositiveButton(R.string.refer_and_earn, (dialog, which) -> {
                context.startActivity(new Intent(context, ReferAndEarnActivity.class));
            });
        }

        alertDialogBuilder.setNegativeButton(R.string.cancelBtn, (dialog, which) -> {
            dialog.dismiss();
        });

        Dialog alertDialog = alertDialogBuilder.create();
        // The log is sent from the show listener, so it records the dialog actually appearing
        // rather than just being built.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String log = "DIALOG SHOWN: User clicked on Free Time limit counter view, this dialog will ask user if they want to purchase a plan and takes user to PremiumActivity if user click on Buy Now.";
                if (!buyNow)
                    log = "DIALOG SHOWN: User clicked on Paid Time limit counter view, this dialog will tell user that they can earn more free minutes with refer and earn, and takes user to Refer&Earn screen if user click on Refer & Earn button.";

                AppUtils.logTrackEvent(context, screenName + "_PurchasePromptDialog", log);
            }
        });
        alertDialog.show();
    }

    /**
     * Sends an explicit broadcast to the download receiver carrying the URL, a file name and the
     * video id. Without storage permission it only shows a toast, and a null context does nothing.
     */
    public static void startVideoDownload(Context context, String videoUrl, int videoId) {
        if (context != null) {
            if (PermissionHelper.getInstance().hasStoragePermission(context)) {
                Intent intent = new Intent(context, DownloadVideoBroadcastReceiver.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("START_DOWNLOAD_ACTION");
                intent.putExtra("DOWNLOAD_URL_EXTRA", videoUrl);
                // The file name keeps its leading slash, so videos/clip.mp4 yields /clip.mp4.
                intent.putExtra("DOWNLOAD_FILE_NAME_EXTRA", videoUrl.substring(videoUrl.lastIndexOf("/")));
                intent.putExtra("VIDEO_ID_EXTRA", videoId);
                context.sendBroadcast(intent);
            } else {
                Toast.makeText(context, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Puts the share_video_message text in front of the path and passes the result to
     * shareTextLink.
     */
    public static void shareVideoMessage(String path, Context context) {
        AppUtils.shareTextLink(context.getString(R.string.share_video_message) + path, context);
    }

    /**
     * Shows a bottom sheet-style dialog from a custom layout with one button. The callback, when
     * non-null, runs after the dialog is dismissed and receives the clicked view.
     */
    public static void showCustomAlertDialog(Context context, String message, String buttonTitle, ActionCallback callback) {
        View customAlert = LayoutInflater.from(context).inflate(R.layout.custom_common_alert_dialog, null);

        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        alert.setView(customAlert);
        alert.setCancelable(false);

        Dialog dialog = alert.create();

        // The window is set up after create() and before show(), placing the dialog at the bottom
        // at full width.
        dialog.getWindow().setGravity(Gravity.BOTTOM); //show bottom pop_up
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) customAlert.findViewById(R.id.tv_message)).setText(message);
        ((TextView) customAlert.findViewById(R.id.btn_ok)).setText(buttonTitle);

        customAlert.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog can't be cancelled, so its one button closes it.
                dialog.dismiss();
                if (callback != null)
                    callback.onClick(view);
            }
        });

        dialog.show();
    }

    /**
     * Nothing is shown when the activity is null or finishing; showing a dialog on a finishing
     * activity can fail with a bad window token.
     */
    public static void showSamePlanRejectionDialog(Activity activity, String screenName) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog alert = new AlertDialog.Builder(activity, R.style.alert_custom_dialog_theme).create();
            alert.setTitle(activity.getString(R.string.payment_unsuccessful));
            // The message resource holds HTML and is rendered in legacy mode.
            alert.setMessage(Html.fromHtml(activity.getString(R.string.same_plan_sub_rejection_error), Html.FROM_HTML_MODE_LEGACY));
            alert.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
            });

            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    String log = "DIALOG SHOWN: This dialog is shown when a user resubscribes to same plan after canceling the previous subscription.";

                    AppUtils.logTrackEvent(activity, screenName, log);
                }
            });
            alert.show();
        }
    }

    /**
     * Builds a new list of 15 key and drawable pairs on each call, in this fixed order, so each
     * caller gets its own copy to change.
     */
    public static List<CategoryIcon> getCategoryIcons() {
        List<CategoryIcon> categoryIconList = new ArrayList<>();
        categoryIconList.add(new CategoryIcon("app_logo", R.drawable.logo));
        categoryIconList.add(new CategoryIcon("animal", R.drawable.animal));
        categoryIconList.add(new CategoryIcon("baby", R.drawable.baby));
        categoryIconList.add(new CategoryIcon("business", R.drawable.business));
        categoryIconList.add(new CategoryIcon("clothing", R.drawable.clothing));
        categoryIconList.add(new CategoryIcon("computer", R.drawable.computer));
        categoryIconList.add(new CategoryIcon("entertainment", R.drawable.entertainment));
        categoryIconList.add(new CategoryIcon("ecommerce", R.drawable.ecommerce));
        categoryIconList.add(new CategoryIcon("food", R.drawable.food));
        categoryIconList.add(new CategoryIcon("gaming", R.drawable.gaming));
        categoryIconList.add(new CategoryIcon("healthcare", R.drawable.healthcare));
        categoryIconList.add(new CategoryIcon("plants", R.drawable.plants));
        categoryIconList.add(new CategoryIcon("science", R.drawable.science));
        categoryIconList.add(new CategoryIcon("sports", R.drawable.sports));
        categoryIconList.add(new CategoryIcon("travel", R.drawable.travel));
        return categoryIconList;
    }

    /**
     * Shows an upgrade prompt whose purchase button opens PremiumActivity through openPremium with
     * comingFrom. The show listener logs under UpgradeDialog_ plus flag.
     */
    public static void showUpgradeDialog(Activity activity, String planSubText, String comingFrom, String flag) {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.alert_custom_dialog_theme);
        alertDialogBuilder.setTitle(R.string.upgrade);
        alertDialogBuilder.setMessage(planSubText);
        alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.cancelBtn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.purchase_plan), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    openPremium(activity, comingFrom);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Dialog alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    if (activity != null && !activity.isFinishing()) {
                        // A null flag throws here and is caught, so the event is simply not
                        // logged.
                        String strLog = "The user clicked on " + flag.toLowerCase() + " premium feature";
                        AppUtils.logTrackEvent(activity, "UpgradeDialog_" + flag, strLog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alertDialog.show();
    }


    /**
     * Sets the drawable, adds 30 px of padding on every side and plays the zoom animation; any
     * failure leaves the view as it was.
     */
    public static void setZoomImage(Context context, ImageView imgCmnOneClickUpgrade, int resID) {
        try {
            imgCmnOneClickUpgrade.setImageDrawable(ContextCompat.getDrawable(context, resID));
            imgCmnOneClickUpgrade.setPadding(30, 30, 30, 30);
            Animation animZoom = AnimationUtils.loadAnimation(context, R.anim.zoom_anim);
            imgCmnOneClickUpgrade.startAnimation(animZoom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns an encoded string back into text. Marker tokens are replaced first, then the result is
     * Base64-decoded and decrypted with AES in CBC mode with PKCS5 padding. Any failure, including
     * null input, bad Base64 or a padding error, returns null, so callers must handle null.
     */
    public static String decryptString(String str, Context context) {
        String decryptedString = null;
        try {
            IvParameterSpec iv = new IvParameterSpec("AES_IV__16_BYTES".getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "aes-128-cbc");
            // ~ becomes the text of the plus_ string resource, |SP| becomes a space and |||
            // becomes =, all before Base64 decoding.
            str = str.replaceAll("~", context.getResources().getString(R.string.plus_)).replaceAll("\\|SP\\|", " ").replaceAll("\\|\\|\\|", "=");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            decryptedString = new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedString;
    }

    /**
     * Offers a chooser of apps that can play the URL as video; if none exist, the exception is
     * caught.
     */
    public static void playVideoWithChooser(String videoUrl, Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
            context.startActivity(Intent.createChooser(intent, "Play Video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always logs under the fixed screen name VideoFeaturesActivity_ProcessStepUpdate_7 with a
     * Step: 7 Process FAILED prefix. The screenName argument only labels the report body.
     */
    public static void logProcessFailure(Context context, Object error, String screenName, boolean dubbingBackgroundFailure) {
        String description = buildErrorReport(error, screenName);
        String log = "Step: 7 Process FAILED\n\n" + description;
        logActivity(context, "VideoFeaturesActivity_ProcessStepUpdate_7", log, dubbingBackgroundFailure);
    }

    /**
     * Builds the same report as logProcessFailure but sends it as a normal track event under the
     * caller's screen name.
     */
    public static void logError(Context context, Object error, String screenName) {
        String log = buildErrorReport(error, screenName);

        logTrackEvent(context, screenName, log);
    }

    /**
     * Every report starts with => screenName. Only Exception values add a message, cause and stack
     * trace, plus the raw response body for Volley errors that have one. Any other object,
     * including null, produces just the header, such as => Upload followed by two newlines.
     */
    public static String buildErrorReport(Object error, String screenName) {
        String errorReport = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("=> " + screenName + "\n\n");

            if (error instanceof Exception) {
                Exception e = (Exception) error;
                sb.append("Message:\n");
                if (e.getMessage() != null) {
                    sb.append(e.getMessage());
                    sb.append("\n\n ");
                }

                sb.append("Cause:\n");
                if (e.getCause() != null) {
                    sb.append(e.getCause());
                    sb.append("\n\n ");
                }

                sb.append("StackTrace:\n");
                String strStackTrace = Log.getStackTraceString(e);
                if (strStackTrace != null) {
                    sb.append(strStackTrace);
                    sb.append("\n\n ");
                }

                if (error instanceof VolleyError) {
                    VolleyError apiError = (VolleyError) error;
                    if (apiError.networkResponse != null && apiError.networkResponse.data != null) {
                        sb.append("NetworkError:\n");
                        // The response bytes are decoded with the default charset and appended as
                        // they are.
                        sb.append(new String(apiError.networkResponse.data));
                    }
                }
            }

            errorReport = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorReport;
    }

    /**
     * Wraps the file in a content URI from the app's FileProvider, whose authority must match the
     * one declared in the manifest. A path outside the provider's configured roots makes
     * getUriForFile throw; this is caught, and nothing is shared.
     */
    public static void shareVideoFile(String filePath, Activity activity) {
        try {
            File myFile = new File(filePath);
            Uri uri = FileProvider.getUriForFile(
                    activity,
                    "com.fenlanor.provider",
                    myFile);

            new ShareCompat.IntentBuilder(activity)
                    .addStream(uri)
                    .setType("video/*")
                    .setChooserTitle("Send Video")
                    .startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the text through a plain-text SEND chooser; NEW_TASK lets a non-activity context
     * start it.
     */
    public static void shareTextLink(String link, Context context) {
        try {
            String toShare = "";
            toShare = toShare + link;

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, toShare);
            intent.setType("text/plain");
            context.startActivity(Intent.createChooser(intent, "Share Web Link"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a share link for a video and reports back through the callback. onStart runs first. A
     * long link is then built carrying the video id, plus preview metadata: title, language names
     * and decoded thumbnail. That link is sent to be shortened, and success passes the short link
     * to onSuccess. Failures show a toast and call onError with the exception message, or an empty
     * string when there is none.
     */
    public static void createShareLink(Activity activity, VideoDetail videoDetails, DownloadLinkCallback downloadLinkCallback) {
        try {
            if (downloadLinkCallback != null)
                downloadLinkCallback.onStart();

            final String videoId = videoDetails.getId();
            // The title is the part of file_name after its last slash.
            String videoName = videoDetails.getFile_name().substring(videoDetails.getFile_name().lastIndexOf("/") + 1);
            String languageNames = getLanguageNames(videoDetails);
            // The thumbnail URL is stored encoded and decoded by decryptString. A null result
            // makes Uri.parse throw, which the outer catch reports through onError.
            String coverUrl = decryptString(videoDetails.getThumbnail_file(), activity);

            Uri uri = Uri.parse("https://sharelinks.example/inapp-share?" + "video_id=" + videoId);

            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLink(uri)
                    .setDomainUriPrefix("https://sharelinks.example")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                    .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(videoName)
                            .setDescription(languageNames)
                            .setImageUrl(Uri.parse(coverUrl))
                            .build())
                    .buildDynamicLink();

            // The long link is built on the device first; only the shortening step goes over the
            // network.
            Uri dynamicLinkUri = dynamicLink.getUri();
            FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLinkUri)
                    .buildShortDynamicLink().addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(Task<ShortDynamicLink> task) {
                            if (task.isSuccessful()) {
                                Uri shortLinkUri = task.getResult().getShortLink();
                                Uri flowchartLinkUri = task.getResult().getPreviewLink();

                                ErrorLogger.logInfo("short link==> " + shortLinkUri);
                                ErrorLogger.logInfo("flowchartLink==> " + flowchartLinkUri);

                                if (downloadLinkCallback != null) {
                                    downloadLinkCallback.onSuccess(String.valueOf(shortLinkUri));
                                }
                            } else {
                                ErrorLogger.logInfo("exception==> " + task.getException());
                                Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                                if (downloadLinkCallback != null) {
                                    String errorMsg = task.getException() != null && task.getException().getMessage() != null ? task.getException().getMessage() : "";
                                    downloadLinkCallback.onError(errorMsg);
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();

                            if (downloadLinkCallback != null) {
                                String errorMsg = e.getMessage() != null ? e.getMessage() : "";
                                downloadLinkCallback.onError(errorMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfoTagged("getDynamicLinkForVideo", "Exception: " + e.toString());
            if (downloadLinkCallback != null) {
                String errorMsg = e.getMessage() != null ? e.getMessage() : "";
                downloadLinkCallback.onError(errorMsg);
            }
        }
    }

    /**
     * Turns a comma-separated list of language codes into display names in the device language, so
     * en,fr gives English, French on an English device. A null list gives an empty string.
     */
    private static String getLanguageNames(VideoDetail videoDetails) {
        String languageNames = "";

        if (videoDetails.getLangauge_ids() != null) {
            String[] ids = videoDetails.getLangauge_ids().split(",");
            StringBuilder sb = new StringBuilder();
            for (String id : ids) {
                if (sb.length() != 0) {
                    sb.append(", ");
                }
                sb.append(new Locale(id).getDisplayLanguage());
            }

            languageNames = sb.toString();
        }

        return languageNames;
    }

    /**
     * Opens a local video file through the FileProvider URI in a chooser of video apps; a path
     * outside the provider's roots is caught, and nothing opens.
     */
    public static void openVideoWithChooser(String videoUrl, Activity activity) {
        try {
            File myFile = new File(videoUrl);
            Uri uri = FileProvider.getUriForFile(
                    activity,
                    "com.fenlanor.provider",
                    myFile);

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            activity.startActivity(Intent.createChooser(intent, "Locate video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Play services report success. Otherwise the activity is finished,
     * either when the error dialog is dismissed or at once when the error cannot be resolved.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        // 0 is ConnectionResult.SUCCESS; any other code means Play services are missing, outdated,
        // disabled or otherwise unusable.
        if (resultCode != 0) {
            if (availability.isUserResolvableError(resultCode)) {
                // request code 11 for the resolution dialog
                Dialog dialog = availability.getErrorDialog(activity, resultCode, 11);
                if (dialog != null) {
                    // Dismissing the resolution dialog finishes the activity whatever the user
                    // chose in it.
                    dialog.setOnDismissListener(dialogInterface -> activity.finish());
                    dialog.show();
                }
            } else {
                ErrorLogger.logInfo("checkPlayServices: This device is not supported.");
                activity.finish();
            }
            // Returns before the user acts on the dialog, so callers should stop their own setup
            // on false.
            return false;
        }
        return true;
    }

    /**
     * Deletes the cache, audio, extracted, processed, upload and temp directories in that order,
     * inside one try, so an exception stops the deletions that remain.
     */
    public static void clearLocaleFiles() {
        try {
            Log.d("clearLocaleFiles", "Clearing files...");
            FileCleaner.delete(new File(StoragePaths.getCacheDirPath()));
            FileCleaner.delete(new File(StoragePaths.getAudioDirPath()));
            FileCleaner.delete(new File(StoragePaths.getExtractedDirPath()));
            FileCleaner.delete(new File(StoragePaths.getProcessedDirPath()));
            FileCleaner.delete(new File(StoragePaths.getUploadDirPath()));
            FileCleaner.delete(StoragePaths.getTempDir());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("clearLocaleFiles", "Error: " + e.getMessage());
        }
    }

    /**
     * Signs the user out of Google, Firebase and Facebook. Each sign-out is requested without
     * waiting for its result.
     */
    public static void logoutAll(Context context) {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
            mGoogleSignInClient.signOut();
            FirebaseAuth.getInstance().signOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This step has its own try, so Facebook logout still runs when the Google or Firebase
        // step throws.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an HTML tooltip beside the view using the tooltip layout, which must contain tvToolTip
     * and ivRedirect. The optional redirect icon opens FAQActivity, and a tap on the balloon
     * closes it.
     */
    public static void showTooltip(final Context context, View view, boolean isRight, String text, Drawable icon, boolean showRedirectionIcon) {
        final Balloon balloon = new Balloon.Builder(context)
                .setLayout(R.layout.tooptip_layout)
                .setArrowSize(10)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidth(Integer.MIN_VALUE)
                .setHeight(Integer.MIN_VALUE)
                .setTextSize(16f)
                .setPaddingLeft(7)
                .setPaddingRight(7)
                .setPaddingTop(10)
                .setPaddingBottom(10)
                .setMarginLeft(5)
                .setMarginRight(5)
                .setCornerRadius(5f)
                .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setTextIsHtml(true)
                .setIconDrawable(icon)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                .setOnBalloonClickListener(new OnBalloonClickListener() {
                    @Override
                    public void onBalloonClick(View view) {
                        // no action on tooltip click
                    }
                })
                .setDismissWhenClicked(true)
                .build();

        // bind views
        TextView textView = balloon.getContentView().findViewById(R.id.tvToolTip);
        textView.setText(text);

        ImageView ivRedirect = balloon.getContentView().findViewById(R.id.ivRedirect);
        if (showRedirectionIcon)
            ivRedirect.setVisibility(View.VISIBLE);
        else
            ivRedirect.setVisibility(View.GONE);

        // The FAQ listener is attached even when the icon is hidden; a GONE view receives no
        // clicks, so it only acts when showRedirectionIcon is true.
        ivRedirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FAQActivity.class));
            }
        });

        // isRight chooses which side of the anchor view the balloon is placed on.
        if (isRight)
            balloon.showAlignRight(view);
        else
            balloon.showAlignLeft(view);
    }

    /**
     * Returns a configured prompt builder that is not yet shown, so the caller must call show().
     * Touches outside the prompt are captured, the back button does not dismiss it, and
     * auto-dismiss is on.
     */
    public static MaterialTapTargetPrompt.Builder buildTapTargetPrompt(Activity activity, View anchorView, String focalText, String secondaryText) {
        MaterialTapTargetPrompt.Builder tapTargetPrompt = (MaterialTapTargetPrompt.Builder) ((MaterialTapTargetPrompt.Builder) new MaterialTapTargetPrompt.Builder(activity, R.style.MaterialTapTargetPromptTheme).setTarget(anchorView)
                .setPrimaryText(focalText)
                .setCaptureTouchEventOutsidePrompt(true)
                .setPromptFocal(new CirclePromptFocal())
                .setBackButtonDismissEnabled(false))
                .setAutoDismiss(true);

        return tapTargetPrompt;
    }
}
