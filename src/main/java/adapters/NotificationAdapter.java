/*
 * Shows a feed of notifications in three row styles chosen from each item's type string: ticket
 * updates, shared-video updates, and a default style for everything else. getItemViewType maps the
 * type to 1, 2 or 0, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * switches on the same strings to cast the holder and call its bind. Ticket and default rows share
 * a base holder that fills in the title, HTML message, time and an optional rounded image, and
 * ticket rows open the ticket screen when tapped. Video rows show processing, download, cancel,
 * play and share controls. They send download requests to the DownloadClickListener and read
 * ongoing download ids from PreferenceStore.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.StoragePaths;
import app.data.PreferenceStore;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.fenlanor.R;
import com.fenlanor.modules.models.NotificationDetails;
import com.fenlanor.ui.activities.TicketDetailActivity;

import java.util.List;

import downloader.FileDownloader;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. bind reads fields such as isVideoDownloading and downloadProgress from
     * these objects, so the owner updates them and then notifies the adapter to change a row.
     */
    private final List<NotificationDetails> notifications;
    private DownloadClickListener downloadListener;
    private final Activity activity;

    /**
     * Preference store used only to look up the id of an in-progress download by video id when
     * Cancel is pressed.
     */
    private PreferenceStore downloadManager;

    public NotificationAdapter(Activity activity, List<NotificationDetails> notifications, DownloadClickListener downloadClickListener) {
        this.activity = activity;
        this.notifications = notifications;
        downloadManager = PreferenceStore.getInstance(activity);
        this.downloadListener = downloadClickListener;

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be non-null, because switching on a null String throws
        // NullPointerException.
        String type = notifications.get(position).type;

        int i;
        // Type 1 is ticket, 2 is video and 0 is default. These cases must match the string groups
        // in onBindViewHolder exactly, or bind casts a holder to the wrong class and throws
        // ClassCastException. For example, "user_video_share" gives 2, so a
        // VideoNotificationViewHolder is created and later cast as one.
        switch (type) {
            case "ticket_closed":
                i=1;
                break;
            case "support_ticket_closed":
                i=1;
                break;
            case "support_ticket_underreview":
                i=1;
                break;
            case "support_ticket_created":
                i=1;
                break;
            case "support_ticket_responded":
                i=1;
                break;
            case "ticket_newticket":
                i=1;
                break;
            case "ticket_admin_message":
                i=1;
                break;
            case "user_video_download_process":
                i=2;
                break;
            case "user_video_share_process":
                i=2;
                break;
            case "user_video_share":
                i=2;
                break;


            default:
                return 0; // Default layout
        }

        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int adapterPosition = holder.getBindingAdapterPosition();  // Use this instead of position
        NotificationDetails notification = notifications.get(adapterPosition);
        String type = notification.type;

        // Uses the same grouping as getItemViewType, and each case casts to the holder class
        // created for that view type.
        switch (type) {
            case "ticket_closed":
            case "support_ticket_closed":
            case "support_ticket_underreview":
            case "support_ticket_created":
            case "support_ticket_responded":
            case "ticket_newticket":
            case "ticket_admin_message":
                ((TicketNotificationViewHolder) holder).bind(notification);
                break;

            case "user_video_download_process":
            case "user_video_share_process":
            case "user_video_share":
                ((VideoNotificationViewHolder) holder).bind(notification);
                break;
            default:
                ((DefaultNotificationViewHolder) holder).bind(notification);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ticket and default rows inflate the same item_notification layout and differ only in
        // holder behavior: ticket rows get a click handler, and default rows hide the arrow.
        if (viewType == 1) {
            // Ticket layout
            return new TicketNotificationViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        } else if (viewType == 2) {
            // Video layout
            return new VideoNotificationViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_notification, parent, false));
        } else {
            // Default layout
            return new DefaultNotificationViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }
    }

    // ---------------- BASE VIEW HOLDER ----------------
    public class BaseNotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView messageText;
        TextView timeText;
        ImageView imageView;

        public BaseNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            messageText = itemView.findViewById(R.id.tvMessage);
            timeText = itemView.findViewById(R.id.tvTime);
            imageView = itemView.findViewById(R.id.iv_notification_img);
        }

        public void bind(NotificationDetails notification) {

            // The title is shown only when isShowTitle is "1" in any letter case; null or any
            // other value hides it.
            if (notification.isShowTitle != null && notification.isShowTitle.equalsIgnoreCase("1")) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(notification.title);
            } else {
                titleText.setVisibility(View.GONE);
            }

            // Descriptions are HTML rendered in legacy mode, which separates block elements with
            // blank lines.
            messageText.setText(Html.fromHtml( notification.description, Html.FROM_HTML_MODE_LEGACY));
            timeText.setText(notification.notification_time);

            // A null, empty or whitespace-only image URL hides the image view. Otherwise Glide
            // loads the image with its corners rounded to the corner_radius dimension in pixels,
            // showing the rectangular placeholder while loading and on error.
            if (notification.notificationImage!=null && !notification.notificationImage.isBlank()) {
                imageView.setVisibility(View.VISIBLE);
                int radius = activity.getResources().getDimensionPixelSize(R.dimen.corner_radius);
                Glide.with(itemView.getContext())
                        .load(notification.notificationImage)
                        .transform(new RoundedCorners(radius))
                        .placeholder(AppCompatResources.getDrawable(activity, R.drawable.placeholder_rect))
                        .error(AppCompatResources.getDrawable(activity, R.drawable.placeholder_rect))
                        .into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    // ---------------- DEFAULT VIEW HOLDER ----------------
    public class DefaultNotificationViewHolder extends BaseNotificationViewHolder {
        TextView actionButton;
        ImageView arrowIcon;

        public DefaultNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.btn_action);
             arrowIcon = itemView.findViewById(R.id.iv_arrow);
        }

        @Override
        public void bind(NotificationDetails notification) {
            super.bind(notification);
            // Default rows hide the arrow from the shared layout; their action button is looked up
            // but left untouched.
            arrowIcon.setVisibility(View.GONE);
        }
    }

    // ---------------- TICKET VIEW HOLDER ----------------
    public class TicketNotificationViewHolder extends BaseNotificationViewHolder {

        TextView actionButton;

        public TicketNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.btn_action);
        }

        @Override
        public void bind(NotificationDetails notification) {
            super.bind(notification);
            // A new listener is set on every bind, replacing the one from the holder's previous
            // item, so a recycled row always opens the ticket it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, TicketDetailActivity.class);
                    // Only the ticket id is passed, under the extra key "ticketId".
                    intent.putExtra("ticketId", notification.ticketId);
                    activity.startActivity(intent);
                }
            });

        }
    }

    // ---------------- VIDEO VIEW HOLDER ----------------
    public class VideoNotificationViewHolder extends RecyclerView.ViewHolder {
        boolean isDownloadEnabled = true;

        TextView titleText;
        TextView messageText;
        TextView timeText;
        TextView statusText;
        MaterialButton primaryButton, secondaryButton, tertiaryButton;
        ProgressBar progressBar;

        public VideoNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            messageText = itemView.findViewById(R.id.tvMessage);
            timeText = itemView.findViewById(R.id.tvTime);
            statusText = itemView.findViewById(R.id.tv_status);
            primaryButton = itemView.findViewById(R.id.btn_1);
            secondaryButton = itemView.findViewById(R.id.btn_2);
            tertiaryButton = itemView.findViewById(R.id.btn_3);
            progressBar = itemView.findViewById(R.id.pb_download);
        }

        /**
         * This holder does not extend the base class, so the title and message rules are repeated
         * here and no image is loaded. It picks one of four states from the type and the download
         * status. Each branch sets the visibility of the status text, buttons and progress bar it
         * uses, because a recycled holder keeps whatever the previous item left.
         */
        public void bind(NotificationDetails notification) {
            if (notification.isShowTitle != null && notification.isShowTitle.equalsIgnoreCase("1")) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(notification.title);
            } else {
                titleText.setVisibility(View.GONE);
            }
            messageText.setText(Html.fromHtml( notification.description, Html.FROM_HTML_MODE_LEGACY));
            timeText.setText(notification.notification_time);

            // Processing types show only the under-process status. All three buttons and the
            // progress bar are hidden, and any done icon left on the status text by a completed
            // row is cleared.
            if (notification.type.equals("user_video_download_process") || notification.type.equals("user_video_share_process")) {
                statusText.setVisibility(View.VISIBLE);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                tertiaryButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                statusText.setText(activity.getString(R.string.under_process));
            } else if (notification.type.equals("user_video_share")) {

                // Every shared video offers Share link, whatever its download state.
                tertiaryButton.setVisibility(View.VISIBLE);
                tertiaryButton.setText(activity.getString(R.string.share_link));
                tertiaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares shareDetail.share_url as text, then logs the click with this
                        // activity's simple class name and the video id.
                        AppUtils.shareTextLink(notification.shareDetail.share_url, activity);
                        AppUtils.logShareAction(activity, activity.getClass().getSimpleName(), String.valueOf(notification.share_video_id), "share_link_click");
                    }
                });
                // ----------------------------------------------------------
                // ---------------- USER_VIDEO_SHARE LOGIC ------------------
                // ----------------------------------------------------------

                boolean isAlreadyDownloaded = AppUtils.isFileInDownloads(notification.download_filename);

                // The download state comes from whether download_filename is already in Downloads,
                // which is checked on every bind. A file found there takes priority over the
                // isVideoDownloading flag.
                if (!isAlreadyDownloaded) {
                    // isVideoDownloading and downloadProgress are never set by this adapter; this
                    // branch only renders them.
                    if (notification.isVideoDownloading) {
                        // -------------- DOWNLOADING UI ------------------
                        statusText.setVisibility(View.VISIBLE);
                        primaryButton.setVisibility(View.VISIBLE);    // Cancel button
                        secondaryButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);

                        statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        statusText.setText(activity.getString(R.string.downloading));

                        // Progress is applied on bind. setProgress below can also move the bar on
                        // a held holder without a rebind.
                        progressBar.setProgress(notification.downloadProgress);

                        primaryButton.setText(activity.getString(R.string.cancel_));
                        primaryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (downloadManager != null) {
                                        // The ongoing download id is stored as a string keyed by
                                        // share_video_id and parsed to the int that
                                        // FileDownloader.cancel takes. A null or non-numeric value
                                        // makes parseInt throw; the exception is caught and
                                        // printed, and no cancel is issued.
                                        FileDownloader.cancel(Integer.parseInt(downloadManager.getOngoingDownload(String.valueOf(notification.share_video_id))));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // -------------- IDLE (Download Now) UI ------------------
                        statusText.setVisibility(View.GONE);
                        // The idle state hides the status text and the progress bar, leaving only
                        // Download now.
                        primaryButton.setVisibility(View.VISIBLE);
                        secondaryButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);

                        primaryButton.setText(activity.getString(R.string.download_now));
                        primaryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The adapter does not start downloads itself. It hands the URL
                                // and video id to the listener given to the constructor, and does
                                // nothing if that listener is null.
                                if (downloadListener != null) {
                                    downloadListener.onDownloadClick(notification.download_url, notification.share_video_id);
                                }
                            }
                        });
                    }

                } else {
                    // -------------- COMPLETED UI ------------------
                    statusText.setVisibility(View.VISIBLE);
                    primaryButton.setVisibility(View.VISIBLE); // Play
                    secondaryButton.setVisibility(View.VISIBLE); // Share
                    progressBar.setVisibility(View.GONE);

                    // The done icon is added to the status text only in this state; the other
                    // states clear it so recycled rows do not keep it.
                    statusText.setText(activity.getString(R.string.download_completed));

                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            AppCompatResources.getDrawable(activity, R.drawable.round_done_18),
                            null
                    );

                    primaryButton.setText(activity.getString(R.string.play_video));
                    secondaryButton.setText(activity.getString(R.string.share_video));

                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Play and Share both build the path as the public video directory
                            // plus "/" plus download_filename, the same name the completed check
                            // looked up.
                            String path = StoragePaths.getPublicVideoDir()
                                    + "/" + notification.download_filename;
                            AppUtils.playVideoWithChooser(path, activity);
                        }
                    });

                    secondaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String path = StoragePaths.getPublicVideoDir()
                                    + "/" + notification.download_filename;
                            AppUtils.shareVideoFile(path, activity);
                        }
                    });
                }
            }
        }

        /**
         * Lets a caller that holds this holder move the progress bar directly, say from 40 to 55,
         * without rebinding the row or changing the model.
         */
        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Receives Download now taps with the video's download URL and share_video_id; starting and
     * tracking the download is left to the implementer.
     */
    public interface DownloadClickListener {
        void onDownloadClick(String url, int videoId);
    }

}
