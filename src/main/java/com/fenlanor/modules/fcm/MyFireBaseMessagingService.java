/*
 * Turns Firebase data messages into Android notifications and in-app local broadcasts.
 * onMessageReceived parses the json_data entry, sets the shared sessionManager and
 * notificationHelper fields, and only then calls dispatchNotification, because both handlers read
 * those fields. dispatchNotification sends the user_video_share and referal types to
 * handleUserNotification and every other type to handleScreenNotification.
 * handleScreenNotification picks the activity a tap opens, sends broadcasts for open screens and
 * calls buildNotification. buildNotification posts at once, or after Glide has loaded an image in
 * the background when a valid notification_img URL is given.
 */
package com.fenlanor.modules.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.PreferenceStore;

import app.notification.NotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenlanor.R;
import com.fenlanor.ui.activities.FAQActivity;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.OnBoardingDesignActivity;
import com.fenlanor.ui.activities.PremiumActivity;
import com.fenlanor.ui.activities.ReferAndEarnActivity;
import com.fenlanor.ui.activities.TicketDetailActivity;
import com.fenlanor.ui.activities.TicketListActivity;
import com.fenlanor.ui.activities.VideoFeaturesActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON under the "json_data" data key of each message, then turns it into a notification
 * plus local broadcasts. Every token passed to onNewToken is stored.
 */
public class MyFireBaseMessagingService extends FirebaseMessagingService {

    /**
     * Replaced on each message before dispatch; only the user-share path reads it, and only after
     * a null check.
     */
    NotificationHelper notificationHelper;
    /**
     * Set in onMessageReceived and storeToken; both handlers call it without a null check, so they
     * rely on onMessageReceived having set it first.
     */
    PreferenceStore sessionManager;

    /**
     * Also sets the sessionManager field, so it may already hold the store before any message
     * arrives.
     */
    private void storeToken(String token) {
        sessionManager = PreferenceStore.getInstance(getApplicationContext());
        sessionManager.setFcmToken(token);
    }

    private void postNotification(int notificationId, NotificationCompat.Builder notificationBuilder) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting again with an id already on screen replaces that notification instead of adding
        // one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * The title and message keys are read with getString, which throws JSONException when either
     * is missing; the exception goes back to the caller and nothing is posted.
     */
    private void buildNotification(final PendingIntent pendingIntent, final JSONObject json, final int notificationId) throws JSONException {

        // The channel id is given both to the builder constructor and to setChannelId; a tap runs
        // pendingIntent, and auto-cancel removes the notification afterwards.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "notification_channel_primary")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentTitle(Html.fromHtml(json.getString("title"),
                        Html.FROM_HTML_MODE_LEGACY))
                .setContentText(Html.fromHtml(json.getString("message"),
                        Html.FROM_HTML_MODE_LEGACY)).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent).setChannelId("notification_channel_primary");

        // The image branch is taken only when notification_img is present, not blank after
        // trimming, and passes URLUtil.isValidUrl; a value of only spaces, for example, gets the
        // plain text style.
        if (json.has("notification_img") && !json.getString("notification_img").trim().isEmpty() && (URLUtil.isValidUrl(json.getString("notification_img")))) {

            // The load is asynchronous: this method returns before anything is posted, and one of
            // the callbacks below posts it. The application context ties the load to the process
            // rather than to a screen.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(json.getString("notification_img"))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The bitmap becomes both the large icon and the big picture;
                            // bigLargeIcon(null) drops the large icon when the notification is
                            // expanded.
                            NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle()
                                    .bigPicture(resource)
                                    .bigLargeIcon(null);
                            notificationBuilder.setLargeIcon(resource);
                            notificationBuilder.setStyle(bigStyle);
                            postNotification(notificationId, notificationBuilder);

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // On a failed load the notification is still posted, with the same
                            // text style as the no-image branch; a JSON error here is only printed
                            // because the callback cannot throw it.
                            super.onLoadFailed(errorDrawable);
                            try {
                                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(json.getString("message"),
                                        Html.FROM_HTML_MODE_LEGACY)));
                                postNotification(notificationId, notificationBuilder);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(json.getString("message"),
                    Html.FROM_HTML_MODE_LEGACY)));
            postNotification(notificationId, notificationBuilder);
        }
    }

    private void handleUserNotification(JSONObject data, String type) throws JSONException {
        // With no stored user id the message is dropped without any broadcast or notification.
        if (!sessionManager.hasUserId())
            return;

        // These refresh broadcasts go out before the receiver check, so a message for another user
        // still updates the count and list.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_notification_count"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_notification_list"));

        // A receiver_id that differs from the stored user id ends here; when the key is absent the
        // message is taken as meant for this user.
        if (data.has("receiver_id") && data.getString("receiver_id") != null && !(data.getString("receiver_id").equals(sessionManager.getUserId()))) {
            ErrorLogger.logInfo("different user");
            return;
        }

        // Only the exact lower-case user_video_share type with a share_video_id uses the share
        // notification. All six keys are read with getString, so any missing one throws. A
        // referal, or a share without an id, opens OnBoardingDesignActivity instead.
        if (notificationHelper != null && type.equals("user_video_share") && data.has("share_video_id")) {
            notificationHelper.showWebShareNotification(data.getString("share_video_id"), data.getString("title"), data.getString("message"), data.getString("share_url"), data.getString("download_url"), data.getString("download_filename"));


        } else {
            Intent intent = new Intent(this, OnBoardingDesignActivity.class);


            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Request code 0 and notification id 0 are fixed, so each new one of these replaces
            // the last.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            buildNotification(pendingIntent, data, 0);
        }
    }

    private void handleScreenNotification(JSONObject data, String type) throws JSONException {
        Intent intent;

        // Only one buildNotification call runs per message and the counter is local, so the
        // post-increment always passes 0. Every notification from this method and from
        // handleUserNotification therefore uses id 0 and replaces the one before.
        int notificationID = 0;

        // Without a user id every type opens OnBoardingDesignActivity, but the broadcasts and
        // notification below still follow the type.
        if (!sessionManager.hasUserId()) {
            intent = new Intent(this, OnBoardingDesignActivity.class);
        } else switch (type) {
            case "support_screen":
                intent = new Intent(this, TicketListActivity.class);
                break;
            case "ticket_newticket":
            case "ticket_admin_message":
            case "ticket_closed":
                // The detail screen needs a ticket id; without one the list opens.
                if (data.has("ticket_id")) {
                    intent = new Intent(this, TicketDetailActivity.class);
                    intent.putExtra("ticketId", data.getString("ticket_id"));
                } else {
                    intent = new Intent(this, TicketListActivity.class);
                }
                break;
            case "video_feature_screen":
                intent = new Intent(this, VideoFeaturesActivity.class);
                break;
            case "purchase_screen":
                intent = new Intent(this, PremiumActivity.class);
                break;
            case "faq_screen":
                intent = new Intent(this, FAQActivity.class);
                break;
            case "refer_and_earn_screen":
                intent = new Intent(this, ReferAndEarnActivity.class);
                break;
            case "notifications_screen":
                intent = new Intent(this, NewMainActivity.class);
                intent.putExtra("redirectTo", "NotificationFragment");
                break;
            default:
                intent = new Intent(this, OnBoardingDesignActivity.class);
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A new PendingIntent each time: an earlier one still pending would keep its own extras (ticket id).
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Here ticket_id and ticket_status are both required. If either is missing, getString
        // throws and no broadcast or notification follows, even though the intent above allowed a
        // missing id.
        if (type.equalsIgnoreCase("ticket_newticket") || type.equalsIgnoreCase("ticket_admin_message") || type.equalsIgnoreCase("ticket_closed")) {
            String ticketId = data.getString("ticket_id");
            String ticketStatus = data.getString("ticket_status");
            // A msg_details entry means a new chat message; without one, only ticket_closed sends
            // the closed broadcast.
            if (data.has("msg_details")) {
                Intent intent1 = new Intent("broadcast_new_support_chat_message");
                intent1.putExtra("support_chat_message", data.getString("msg_details"));
                intent1.putExtra("ticketId", ticketId);
                intent1.putExtra("ticket_status", ticketStatus);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            } else if (type.equalsIgnoreCase("ticket_closed")) {
                Intent intent2 = new Intent("broadcast_support_ticket_closed");
                intent2.putExtra("ticketId", ticketId);
                intent2.putExtra("ticket_status", ticketStatus);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);
            }
            // No notification is posted while TicketDetailActivity.isResumed is true and its
            // ticketId equals this ticket; a different ticket, or a null ticketId, still gets one.
            if (TicketDetailActivity.isResumed) {
                if (TicketDetailActivity.ticketId == null || !TicketDetailActivity.ticketId.equals(ticketId)) {
                    buildNotification(pendingIntent, data, notificationID++);
                }
            } else {
                buildNotification(pendingIntent, data, notificationID++);
            }
        } else if (type.equals("user_video_share_process") || type.equals("user_video_download_process")) {
            // Together with the broadcasts at the end of the method, these types send each refresh
            // broadcast twice.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_notification_count"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_notification_list"));
            buildNotification(pendingIntent, data, notificationID++);
        } else if (type.equals("video_dub_completed") || type.equals("video_dub_failed")) {
            Intent intent1 = new Intent("broadcast_video_dub_response");
            if (type.equals("video_dub_completed")) {
                // Only a completed dub carries the whole message JSON as video_detail; a failed
                // one carries just the type.
                intent1.putExtra("video_detail", data.toString());
            }
            intent1.putExtra("notification_type", type);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
            buildNotification(pendingIntent, data, notificationID++);
            AppUtils.logTrackEvent(this, "MyFireBaseMessagingService_" + type, "The backend sent a notification for the dub process of the mergeVideo API with the type: " + type);
        } else {
            buildNotification(pendingIntent, data, notificationID++);
        }
        // Sent for every type that reaches this method.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_notification_count"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_notification_list"));
    }

    private void dispatchNotification(JSONObject data) throws JSONException {
        // getString throws when notification_type is missing, so a message without it ends in
        // onMessageReceived's catch.
        String type = data.getString("notification_type");

        PreferenceStore.getInstance(getApplicationContext());

        ErrorLogger.logInfo("NotificationData" + data.toString());
        ErrorLogger.logInfo("NotificationData" + type);

        if (type == null) {
            return;
        }

        // Matching here ignores case, but handleUserNotification compares with equals, so
        // USER_VIDEO_SHARE is routed there yet takes its OnBoardingDesignActivity branch.
        if (type.equalsIgnoreCase("user_video_share") || type.equalsIgnoreCase("referal"))
        {
            handleUserNotification(data, type);
        } else if (type.equalsIgnoreCase("video_feature_screen")
                || type.equalsIgnoreCase("purchase_screen")
                || type.equalsIgnoreCase("support_screen")
                || type.equalsIgnoreCase("ticket_newticket")
                || type.equalsIgnoreCase("ticket_admin_message")
                || type.equalsIgnoreCase("ticket_closed")
                || type.equalsIgnoreCase("faq_screen")
                || type.equalsIgnoreCase("refer_and_earn_screen")
                || type.equalsIgnoreCase("notifications_screen")
                || type.equalsIgnoreCase("user_video_share_process")
                || type.equalsIgnoreCase("user_video_download_process")
                || type.equalsIgnoreCase("video_dub_completed")
                || type.equalsIgnoreCase("video_dub_failed")

        ) {
            // Both this branch and the fallback below call handleScreenNotification, so any type
            // other than the two above ends up there.
            handleScreenNotification(data, type);

        } else {
            // App Default Launch Icon From Here........!
            handleScreenNotification(data, type);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ErrorLogger.logInfo("MyFirebaseMsgServiceMessage received");

        ErrorLogger.logInfo("MyFirebaseMsgServiceFrom: " + remoteMessage.getFrom());

        // Messages without a non-null json_data entry skip all handling and are only logged.
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey("json_data") && remoteMessage.getData().get("json_data") != null) {
            ErrorLogger.logInfo("MyFirebaseMsgServiceMessage data payload: " + remoteMessage.getData());

            try {
                JSONObject json = new JSONObject(Objects.requireNonNull(remoteMessage.getData().get("json_data")));
                // The fields are set before dispatch because both handlers read them; invalid JSON
                // or a missing key ends in the catch below, and no notification is shown.
                sessionManager = PreferenceStore.getInstance(getApplicationContext());
                notificationHelper = new NotificationHelper(getApplicationContext());
                dispatchNotification(json);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A notification payload's body is only logged here; this code builds nothing from it.
        if (remoteMessage.getNotification() != null)
            ErrorLogger.logInfo("MyFirebaseMsgServiceMessage Notification Body: " + remoteMessage.getNotification().getBody());

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d("MyFirebaseMsgService", "new token: " + s);

        storeToken(s);

    }
}
