/*
 * Handles download control broadcasts: the intent's action picks one of five operations, and int
 * extras carry the download, video and caller notification ids. A start request, once storage
 * permission is held, packs a DownloadItem as JSON into a WorkManager one-time request for
 * DownloadVideoWorker that waits for a network. Pause, resume, cancel and cancel-all go straight
 * to FileDownloader by download id. Each broadcast replaces the public notificationHelper with a
 * fresh one, which the start and cancel paths use to remove notifications. Any exception is caught
 * and printed, so the receiver never throws.
 */
package com.fenlanor.modules.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.download.DownloadItem;

import app.notification.NotificationHelper;

import permissions.PermissionHelper;

import com.google.gson.Gson;

import com.fenlanor.R;

import java.util.concurrent.TimeUnit;

import downloader.FileDownloader;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;


public class DownloadVideoBroadcastReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion(null);

    /**
     * Log tag taken from the Kotlin class's simple name, which for this class is
     * DownloadVideoBroadcastReceiver.
     */
    private static final String TAG = Reflection.getOrCreateKotlinClass(DownloadVideoBroadcastReceiver.class).getSimpleName();

    public static final int $stable = 8;

    public final NotificationHelper getNotificationHelper() {
        return notificationHelper;
    }

    public final void setNotificationHelper(NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    /**
     * Overwritten at the start of every onReceive, so a value set from outside lasts only until
     * the next broadcast.
     */
    public NotificationHelper notificationHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            if (intent != null) {
                intent.getExtras();
            }

            String action = null;
            // These stay null only when intent is null, and then action is null too, so the switch
            // is skipped; otherwise getIntExtra fills them with -1 for an absent extra, so inside
            // the switch they are never null.
            Integer FILE_DOWNLOAD_ID = null;

            Integer videoId = null;
            Integer callerNotificationId = null;
            if (intent != null) {
                action = intent.getAction();
            }

            if (intent != null) {
                FILE_DOWNLOAD_ID = intent.getIntExtra("DOWNLOAD_ID_EXTRA", -1);
            }

            if (intent != null) {
                callerNotificationId = intent.getIntExtra("CALLER_NOTIFICATION_ID_EXTRA", -1);
            }

            if (intent != null) {
                videoId = intent.getIntExtra("VIDEO_ID_EXTRA", -1);
            }

            // Created before the switch so the start and cancel cases can remove notifications
            // through it.
            setNotificationHelper(new NotificationHelper(context));

            if (action != null) {
                switch (action) {
                    case "START_DOWNLOAD_ACTION":
                        ErrorLogger.logInfoTagged(TAG, "BROADCAST ACTION: " + action);

                        // Without storage permission nothing is queued; the user only sees a short
                        // toast.
                        if (PermissionHelper.getInstance().hasStoragePermission(context)) {
                            String DOWNLOAD_URL = intent.getStringExtra("DOWNLOAD_URL_EXTRA");
                            String DOWNLOAD_FILE_NAME = intent.getStringExtra("DOWNLOAD_FILE_NAME_EXTRA");

                            if (videoId != null) {
                                // The item is serialised with Gson and passed to the worker as a
                                // single string under the key mydata.
                                DownloadItem downloadItem = new DownloadItem();
                                downloadItem.videoId = videoId;
                                downloadItem.fileName = DOWNLOAD_FILE_NAME;
                                downloadItem.urlToDownload = DOWNLOAD_URL;
                                String data = new Gson().toJson(downloadItem);
                                // The request below needs only a connected network, with the
                                // battery, charging, idle and storage checks all off. It uses
                                // linear backoff from 10000 ms, so if the worker asks for a retry
                                // the waits grow by ten seconds each time: 10 s, 20 s, 30 s.
                                Data inputData = new Data.Builder()
                                        .putString("mydata", data)
                                        .build();
                                // Create a Constraints object that defines when the task should run
                                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                                        .setRequiresBatteryNotLow(false)
                                        .setRequiresCharging(false)
                                        .setRequiresDeviceIdle(false)
                                        .setRequiresStorageNotLow(false)
                                        .build();

                                // ...then create a OneTimeWorkRequest that uses those constraints
                                WorkRequest uploadWorkRequest =
                                        new OneTimeWorkRequest.Builder(DownloadVideoWorker.class).setInputData(inputData)
                                                .setConstraints(constraints)
                                                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
                                                .build();

                                // Without a context nothing is enqueued, yet the share action is
                                // still logged and the caller's notification still cancelled.
                                if (context != null) {
                                    WorkManager.getInstance(context).enqueue(uploadWorkRequest);
                                }

                                AppUtils.logShareAction(context, "DownloadVideoBroadcastReceiver", String.valueOf(videoId), "download_click");

                                // When the caller sent no notification id this passes -1.
                                if (callerNotificationId != null) {
                                    getNotificationHelper().cancelNotification(callerNotificationId);
                                }
                            }
                        } else {

                            Toast.makeText(context, R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "PAUSE_DOWNLOADING_ACTION":
                        ErrorLogger.logInfoTagged(TAG, "BROADCAST ACTION: " + action);
                        if (FILE_DOWNLOAD_ID != null) {
                            FileDownloader.pause(FILE_DOWNLOAD_ID);
                        }

                        break;
                    case "RESUME_DOWNLOADING_ACTION":
                        ErrorLogger.logInfoTagged(TAG, "BROADCAST ACTION: " + action);
                        if (FILE_DOWNLOAD_ID != null) {
                            FileDownloader.resume(FILE_DOWNLOAD_ID);
                        }
                        break;
                    case "CANCEL_DOWNLOADING_ACTION":
                        ErrorLogger.logInfoTagged(TAG, "BROADCAST ACTION: " + action);
                        if (FILE_DOWNLOAD_ID != null) {
                            FileDownloader.cancel(FILE_DOWNLOAD_ID);
                            // The download id doubles as the notification id, so the notification
                            // posted under that id is removed along with the download.
                            getNotificationHelper().cancel(FILE_DOWNLOAD_ID);
                        }
                        break;
                    case "CANCEL_ALL_DOWNLOADING_ACTION":
                        ErrorLogger.logInfoTagged(TAG, "BROADCAST ACTION: " + action);
                        if (FILE_DOWNLOAD_ID != null) {
                            // The check always passes for a non-null intent, so cancel-all runs
                            // even when the download id is -1.
                            FileDownloader.cancelAll();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Failures are only printed; the broadcast is treated as handled either way.
            e.printStackTrace();
        }
    }

    /**
     * Empty holder with a private constructor; the overload taking a DefaultConstructorMarker only
     * delegates to it, and that overload builds the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
