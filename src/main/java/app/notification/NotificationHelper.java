/*
 * Posts and updates the app's download notifications, all on the high-importance channel
 * notification_channel_primary, which the constructor registers. Builder methods return
 * preconfigured NotificationCompat builders. Action helpers attach PendingIntents that send taps
 * either to DownloadVideoBroadcastReceiver (start or cancel a download) or to
 * TransparentHandlerActivity (play, share, share link). showNotification posts a builder under an
 * id. Progress and estimate updates run on a single-thread executor, so they are posted one at a
 * time in call order, and several notifications use fixed ids (1100 estimate, 1200 app message,
 * 1300 failure).
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fenlanor.R;
import com.fenlanor.modules.download.DownloadVideoBroadcastReceiver;
import com.fenlanor.ui.activities.NewMainActivity;
import com.fenlanor.ui.activities.TransparentHandlerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Extends ContextWrapper so getString, getResources, getSystemService and getApplicationContext
 * resolve through the context given to the constructor.
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * Cached NotificationManager, filled lazily by getNotificationManager, which the constructor
     * already reaches through createNotificationChannel2.
     */
    private NotificationManager manager;
    /**
     * Supplies PendingIntent request codes from 0 to 9999. A different code stops the system from
     * handing back an earlier PendingIntent with the same target and action, whose extras would be
     * reused in place of the new ones.
     */
    private Random random;
    ExecutorService executor;

    public NotificationHelper(Context mContext) {
        super(mContext);
        random = new Random();
        // One worker thread runs the progress and estimate updates one after another, in the order
        // they were submitted, off the caller's thread.
        executor = Executors.newSingleThreadExecutor();
        // Registering the channel here gives every builder below an existing channel before
        // anything is posted.
        createNotificationChannel2();
    }

    /**
     * Cancel button: a broadcast with action CANCEL_DOWNLOADING_ACTION that carries the video id
     * and the download id as extras.
     */
    private NotificationCompat.Action createCancelAction(int downloadId, int videoId) {
        Intent intent = new Intent(getApplicationContext(), DownloadVideoBroadcastReceiver.class);
        intent.setAction("CANCEL_DOWNLOADING_ACTION");
        intent.putExtra("VIDEO_ID_EXTRA", videoId);
        intent.putExtra("DOWNLOAD_ID_EXTRA", downloadId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), random.nextInt(10000), intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Action(null, getString(R.string.cancel_), pendingIntent);
    }


    /**
     * Returns Play, then Share. Both open TransparentHandlerActivity with the file path and with
     * the id of the notification they are attached to.
     */
    private List<NotificationCompat.Action> createOpenAndShareActions(String videoDownloadLocation, int notificationId) {
        List<NotificationCompat.Action> actionList = new ArrayList<>();

        Intent intentToPlay = new Intent(getApplicationContext(), TransparentHandlerActivity.class);
        intentToPlay.setAction("OPEN_DOWNLOADED_VIDEO_ACTION");
        intentToPlay.putExtra("VIDEO_LOCATION_TO_PLAY_EXTRA", videoDownloadLocation);
        intentToPlay.putExtra("CALLER_NOTIFICATION_ID_EXTRA", notificationId);
        PendingIntent pendingIntentToPlay = PendingIntent.getActivity(getApplicationContext(), random.nextInt(10000), intentToPlay, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action actionPlay = new NotificationCompat.Action(null, getString(R.string.play_video), pendingIntentToPlay);
        actionList.add(actionPlay);

        Intent intentToShare = new Intent(getApplicationContext(), TransparentHandlerActivity.class);
        intentToShare.setAction("SEND_DOWNLOADED_VIDEO_ACTION");
        intentToShare.putExtra("VIDEO_LOCATION_TO_SEND_EXTRA", videoDownloadLocation);
        intentToShare.putExtra("CALLER_NOTIFICATION_ID_EXTRA", notificationId);
        PendingIntent pendingIntentToShare = PendingIntent.getActivity(getApplicationContext(), random.nextInt(10000), intentToShare, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action actionShare = new NotificationCompat.Action(null, getString(R.string.share_video), pendingIntentToShare);
        actionList.add(actionShare);
        return actionList;
    }

    /**
     * Returns Download Now, then Share Link. videoId is sent twice in the download broadcast, as
     * caller notification id and as video id, and it matches the id that showWebShareNotification
     * posts under.
     */
    private List<NotificationCompat.Action> createDownloadActions(String webUrl, String videoOrAudioDownloadUrl, String fileTitle, int videoId) {
        List<NotificationCompat.Action> actionList = new ArrayList<>();

        Intent intentDownload = new Intent(getApplicationContext(), DownloadVideoBroadcastReceiver.class);
        intentDownload.setAction("START_DOWNLOAD_ACTION");
        intentDownload.putExtra("DOWNLOAD_URL_EXTRA", videoOrAudioDownloadUrl);
        intentDownload.putExtra("DOWNLOAD_FILE_NAME_EXTRA", fileTitle);
        intentDownload.putExtra("CALLER_NOTIFICATION_ID_EXTRA", videoId);
        intentDownload.putExtra("VIDEO_ID_EXTRA", videoId);
        PendingIntent pendingIntentDownload = PendingIntent.getBroadcast(getApplicationContext(), random.nextInt(10000), intentDownload, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action actionDownload = new NotificationCompat.Action(null, getString(R.string.download_now), pendingIntentDownload);

        Intent intentShare = new Intent(getApplicationContext(), TransparentHandlerActivity.class);
        intentShare.setAction("WEB_SHARE_ACTION");
        intentShare.putExtra("WEB_SHARE_URL_EXTRA", webUrl);
        intentShare.putExtra("CALLER_NOTIFICATION_ID_EXTRA", videoId);
        PendingIntent pendingIntentShare = PendingIntent.getActivity(getApplicationContext(), random.nextInt(10000), intentShare, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action actionShareLink = new NotificationCompat.Action(null, getString(R.string.share_link), pendingIntentShare);

        actionList.add(actionDownload);
        actionList.add(actionShareLink);
        return actionList;
    }

    /**
     * Tap target for several notifications. It opens NewMainActivity with redirectTo set to
     * ShareWebURL, and FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
     * NewMainActivity in its task.
     */
    private PendingIntent createShareWebUrlIntent() {
        Intent notificationIntent = new Intent(this, NewMainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("redirectTo", "ShareWebURL");
        return PendingIntent.getActivity(this, random.nextInt(10000), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Only builder that parses the title as HTML and sets high priority and public lockscreen
     * visibility; showWebShareNotification uses it. Flag 0 to Html.fromHtml is the legacy parsing
     * mode.
     */
    private NotificationCompat.Builder createNotificationBuilder(String title, String msg) {
        return new NotificationCompat.Builder(this, "notification_channel_primary")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(getSmallIconResId())
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentTitle(Html.fromHtml(title, 0))
                .setContentText(Html.fromHtml(msg, 0))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(msg, 0)))
                .setPriority(Notification.PRIORITY_HIGH)
                .setChannelId("notification_channel_primary");
    }

    // Drawable resource id of the small notification icon
    private int getSmallIconResId() {
        return 2131231382;
    }

    /**
     * Delegates to cancelNotification, so nothing happens until the manager has been fetched.
     */
    public void cancel(int notificationId) {
        cancelNotification(notificationId);
    }

    /**
     * Clears the two fixed-id entries: 1200 from showAppMessage and 1100 from
     * updateDownloadEstimate. Download progress notifications use caller-chosen ids and are left
     * alone.
     */
    public void cancelProgressNotifications() {
        cancelNotification(1200);
        cancelNotification(1100);
    }

    /**
     * Calling this again is allowed. For a channel that already exists, Android only updates its
     * name and description, so changes to sound, lights or vibration here do not reach channels
     * already created on a device.
     */
    public void createNotificationChannel2() {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        CharSequence adminChannelName = getString(R.string.app_name);

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel("notification_channel_primary", adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setDescription("Receive all the important notifications of you videos");
        getNotificationManager().createNotificationChannel(adminChannel);
    }

    /**
     * General builder for download notifications. A null title or null text is simply left unset.
     * The text is parsed as HTML for both the collapsed line and the expanded BigTextStyle.
     * setOnlyAlertOnce keeps repeated posts under one id silent, which suits progress updates.
     */
    public NotificationCompat.Builder buildNotification(String title, String text, boolean isOngoing) {

        NotificationCompat.Builder notification;

        notification = new NotificationCompat.Builder(getApplicationContext(), "notification_channel_primary")
                .setOngoing(isOngoing)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setSmallIcon(getSmallIconResId())
        ;

        if (title != null) {
            notification.setTicker(title);
            notification.setContentTitle(title);
        }

        if (text != null) {
            notification.setContentText(Html.fromHtml(text, 0));
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(text, 0)));
        }

        notification.setChannelId("notification_channel_primary");
        return notification;
    }

    /**
     * Same as buildNotification, except the title and text are set without null checks;
     * showAppMessage uses it.
     */
    public NotificationCompat.Builder buildTextNotification(String title, String text, boolean isOngoing) {

        NotificationCompat.Builder notification;

        notification = new NotificationCompat.Builder(getApplicationContext(), "notification_channel_primary")
                .setOngoing(isOngoing)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setContentText(Html.fromHtml(text, 0))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(text, 0)))
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setSmallIcon(getSmallIconResId())
        ;

        notification.setChannelId("notification_channel_primary");
        return notification;
    }

    /**
     * Places text in the sub-text slot instead of the body and does not parse it as HTML; the
     * processing estimate uses it.
     */
    public NotificationCompat.Builder buildSummaryNotification(String title, String text, boolean isOngoing) {

        NotificationCompat.Builder notification;

        notification = new NotificationCompat.Builder(getApplicationContext(), "notification_channel_primary")
                .setOngoing( isOngoing)
                .setAutoCancel( true)
                .setTicker( title)
                .setContentTitle( title)
                .setOnlyAlertOnce( true)
                .setSubText(text)
                .setColor( ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setSmallIcon( getSmallIconResId())
        ;

        notification.setChannelId("notification_channel_primary");
        return notification;
    }

    /**
     * Looks up the system service on first call and returns the cached instance afterwards.
     */
    public NotificationManager getNotificationManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Posting under an id that is already shown replaces that notification, which is how progress
     * updates refresh a single entry.
     */
    public void showNotification(int id, NotificationCompat.Builder builder) {
        getNotificationManager().notify(id, builder.build());
    }

    /**
     * Reads the cached field instead of calling getNotificationManager, so it works once the
     * manager has been fetched, which the constructor does.
     */
    public void cancelNotification(int notificationId) {
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    /**
     * When given the same id as the progress notification, this replaces it. Turning
     * setOnlyAlertOnce back off lets completion alert, even though earlier posts under that id
     * were silent. Play and Share receive location + "/" + title, so Movies and clip.mp4 give
     * Movies/clip.mp4.
     */
    public void showDownloadCompleted(String title, String location, int notificationId) {
        NotificationCompat.Builder builder = buildNotification(getString(R.string.download_completed), title, false);
        builder.setContentIntent(createShareWebUrlIntent());
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(false);

        List<NotificationCompat.Action> myActions = createOpenAndShareActions(location + "/" + title, notificationId);
        for (NotificationCompat.Action action : myActions) {
            builder.addAction(action);
        }

        showNotification(notificationId, builder);
    }

    public void showDownloadFailed(String msg, int notificationId) {
        NotificationCompat.Builder builder = buildNotification(getString(R.string.downloading_failed), msg, false);
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(false);
        // Fixed id 1300: each failure replaces the previous failure message, and
        // cancelProgressNotifications does not remove it.
        showNotification(1300, builder);
    }

    /**
     * Returns the builder without posting it, so the caller must post it through showNotification.
     * setProgress(0, 0, true) shows an indeterminate bar until updateDownloadProgress supplies a
     * percentage. notificationId becomes the cancel action's download id.
     */
    public NotificationCompat.Builder showDownloadProgress(String fileTitle, int notificationId, int videoId) {
        NotificationCompat.Builder builder = buildNotification("Downloading Video", fileTitle, true);
        builder.setContentIntent(createShareWebUrlIntent());
        builder.setProgress(0, 0, true);
        builder.addAction(createCancelAction(notificationId, videoId));
        return builder;
    }

    public void showAppMessage(String msg) {
        NotificationCompat.Builder builder = buildTextNotification(getResources().getString(R.string.app_name), msg, false);
        // Fixed id 1200: each new message replaces the previous one, and
        // cancelProgressNotifications removes it.
        showNotification(1200, builder);
    }

    /**
     * videoId must be decimal text, because Integer.parseInt throws NumberFormatException
     * otherwise, before anything is posted. The parsed number is both the notification id and the
     * id inside the Download and Share Link intents.
     */
    public void showWebShareNotification(final String videoId, String title, String resultText, String webUrl, String downloadUrl, String fileTitle) {
        NotificationCompat.Builder builder = createNotificationBuilder(title, resultText);
        builder.setContentIntent(createShareWebUrlIntent());

        List<NotificationCompat.Action> myActions = createDownloadActions(webUrl, downloadUrl, fileTitle, Integer.parseInt(videoId));
        for (NotificationCompat.Action action : myActions) {
            builder.addAction(action);
        }
        showNotification(Integer.parseInt(videoId), builder);
    }

    /**
     * Queued on the executor, so updates are posted in call order. Each run builds a fresh builder
     * against a fixed maximum of 100, so percentage belongs in 0 to 100.
     */
    public void updateDownloadProgress(String fileTitle, int notificationId, int videoId, int percentage) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NotificationCompat.Builder builder = buildNotification("Downloading Video", fileTitle, true);
                builder.setContentIntent(createShareWebUrlIntent());
                builder.setProgress(100, percentage, false);
                builder.addAction(createCancelAction(notificationId, videoId));
                showNotification(notificationId, builder);
            }
        });
    }

    public void updateDownloadEstimate(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With maxSeconds 10 and currentSeconds 4 this gives (10-4)/10*100 = 60. A maxSeconds of
                // 0 gives NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                int progressPercentage = (int) (((maxSeconds - currentSeconds) / maxSeconds) * 100);
                // Truncates toward zero for display, so 2.7 minutes shows as 2.
                String min = String.valueOf((int) (minutesLeft));
                String msg;

                // Branches on the unrounded value. Zero or less gives the almost-there text, above
                // 1 gives the plural suffix, and anything in between, including exactly 1, gives
                // the singular. For example, 1.5 takes the plural suffix but prints 1.
                if (minutesLeft <= 0) {
                    msg = getString(R.string.almost_there);
                } else if (minutesLeft > 1) {
                    msg = min + getString(R.string._mins_left);
                } else {
                    msg = min + getString(R.string._min_left);
                }
                NotificationCompat.Builder builder = buildSummaryNotification(getString(R.string.processing_your_request), msg, true);

                // The cap at 98 keeps the bar from reading full. It also absorbs an overflowed
                // value from a zero maxSeconds.
                builder.setProgress(100, Math.min(progressPercentage, 98), false);

                showNotification(1100, builder);
            }
        });
    }

}
