/*
 * Handles a single intent action on a transparent screen and then closes itself. Actions covered
 * are sharing a link, sharing a video file, opening a video from a folder, and playing a
 * downloaded video. onCreate inflates the layout, makes a tap anywhere on the root finish the
 * whole task, and reads the action and an optional caller notification id. It then hands the path
 * or URL extra to AppUtils. For the three video actions, the caller's notification is cancelled
 * when a path is present. An unknown action finishes at once; a null action leaves the screen open
 * until tapped.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlanor.R;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.databinding.ActivityTransparentHandlerBinding;
import app.notification.NotificationHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Utility for actions which need to shown activity for the actions to performed.
 *
 */
public final class TransparentHandlerActivity extends AppCompatActivity {
    /**
     * Holds no members of its own; it is created once as a static singleton.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * static
     */
    private static final String TAG = Reflection.getOrCreateKotlinClass(TransparentHandlerActivity.class).getSimpleName();
    public static final int maxRetries = 8;

    private ActivityTransparentHandlerBinding binding;
    private NotificationHelper notificationHelper;

    /**
     * static methods
     */
    private static final void finishAffinityOnClick(TransparentHandlerActivity this$0, View view) {
        // Throws if the activity argument is null. Otherwise it closes this activity and every
        // activity below it with the same affinity.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTransparentHandlerBinding inflate = ActivityTransparentHandlerBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n            layoutInflater\n        )");
        this.binding = inflate;

        // throwUninitializedPropertyAccessException throws, so the assignment after it never runs
        // and a null binding aborts onCreate.
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        this.notificationHelper = new NotificationHelper(this);
        ActivityTransparentHandlerBinding activityTransparentHandlerBinding = this.binding;
        if (activityTransparentHandlerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityTransparentHandlerBinding = null;
        }
        activityTransparentHandlerBinding.getRoot().setOnClickListener(view -> finishAffinityOnClick(this, view));
        Intent intent = getIntent();
        String action = intent != null ? intent.getAction() : null;
        // getIntExtra falls back to -1, so with an intent present this is never null. A missing
        // extra yields -1, which is what gets passed on to cancelNotification and to
        // logShareAction as "-1".
        Integer callerNotificationId = intent != null ? intent.getIntExtra("CALLER_NOTIFICATION_ID_EXTRA", -1) : null;
        if (action != null) {
            switch (action) {
                case "WEB_SHARE_ACTION": {
                    ErrorLogger.logInfoTagged(TAG, "BROADCAST ACTION: " + action);
                    String str = getIntent().getStringExtra("WEB_SHARE_URL_EXTRA");
                    if (str != null) {
                        String url = str;
                        String string = getResources().getString(R.string.share_video_message);
                        // The share text is the localized message followed directly by the URL,
                        // with no separator added. The share is logged only when a URL was
                        // supplied.
                        AppUtils.shareTextLink(string + url, this);
                        AppUtils.logShareAction(this, "TransparentHandlerActivity", String.valueOf(callerNotificationId), "share_link_click");
                    }
                    finish();
                    break;
                }

                case "SEND_DOWNLOADED_VIDEO_ACTION": {
                    ErrorLogger.logInfoTagged(TAG, "SEND_DOWNLOADED_VIDEO_ACTION: " + action);
                    String str2 = getIntent().getStringExtra("VIDEO_LOCATION_TO_SEND_EXTRA");
                    // Without a path, nothing is shared and no notification is cancelled. The
                    // activity still finishes through the call after this block.
                    if (str2 != null) {
                        String filePath = str2;
                        AppUtils.shareVideoFile(filePath, this);
                        if (callerNotificationId != null) {
                            notificationHelper.cancelNotification(callerNotificationId.intValue());
                        }
                        finish();
                    }
                    finish();
                    break;
                }

                case "OPEN_VIDEO_FOLDER_VIDEO_ACTION": {
                    ErrorLogger.logInfoTagged(TAG, "OPEN_VIDEO_FOLDER_VIDEO_ACTION: " + action);
                    String str3 = getIntent().getStringExtra("VIDEO_LOCATION_TO_FOLDER_EXTRA");
                    // As in the send case, a missing folder path skips both the chooser and the
                    // notification cancel.
                    if (str3 != null) {
                        String filePath = str3;
                        AppUtils.openVideoWithChooser(filePath, this);
                        if (callerNotificationId != null) {
                            notificationHelper.cancelNotification(callerNotificationId.intValue());
                        }
                        finish();
                    }
                    finish();
                    break;
                }

                case "OPEN_DOWNLOADED_VIDEO_ACTION": {
                    ErrorLogger.logInfoTagged(TAG, "OPEN_DOWNLOADED_VIDEO_ACTION: " + action);
                    String str4 = getIntent().getStringExtra("VIDEO_LOCATION_TO_PLAY_EXTRA");
                    // A missing play path skips both the chooser and the notification cancel, and
                    // the activity still finishes.
                    if (str4 != null) {
                        String filePath = str4;
                        AppUtils.playVideoWithChooser(filePath, this);
                        if (callerNotificationId != null) {
                            notificationHelper.cancelNotification(callerNotificationId.intValue());
                        }
                        finish();
                    }
                    finish();
                    break;
                }

                default:
                    finish();
                    break;
            }
        }
    }

    public static final class Companion {
        /**
         * The companion is only built through the marker constructor when the static field is
         * created.
         */
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
