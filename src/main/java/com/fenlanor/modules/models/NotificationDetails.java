/*
 * Holds one notification: ids, text, timestamps, an optional nested ShareDetails and download
 * fields bound to JSON, plus three unannotated fields for download state.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class NotificationDetails extends ApiResponse {
    @SerializedName("id")
    public int id;
    @SerializedName("send_user_id")
    public int send_user_id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("type")
    public String type;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("share_video_id")
    public int share_video_id;

    /**
     * Bound to support_ticket_id and kept as text, unlike the int ids above it.
     */
    @SerializedName("support_ticket_id")
    public String ticketId;
    @SerializedName("shareDetail")
    public ShareDetails shareDetail;

    @SerializedName("notification_img")
    public String notificationImage;

    @SerializedName("download_url")
    public String download_url;

    @SerializedName("download_filename")
    public String download_filename;

    @SerializedName("notification_time")
    public String notification_time;

    @SerializedName("is_show_title")
    public String isShowTitle;

    /**
     * These three fields have no key annotation and start at false, false and 0, so a new object
     * reports no download and zero progress.
     */
    public boolean isVideoDownloadingStarted = false;
    public boolean isVideoDownloading = false;
    public int downloadProgress = 0;
}
