package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

public class NotificationDetails extends ApiResponse {
    @c_2("id")
    public int id;
    @c_2("send_user_id")
    public int send_user_id;
    @c_2("title")
    public String title;
    @c_2("description")
    public String description;
    @c_2("type")
    public String type;
    @c_2("created_at")
    public String created_at;
    @c_2("updated_at")
    public String updated_at;
    /**
     * int, so 0 when absent; id and send_user_id behave the same way.
     */
    @c_2("share_video_id")
    public int share_video_id;

    /**
     * Field name ticketId differs from its annotation string.
     */
    @c_2("support_ticket_id")
    public String ticketId;
    @c_2("shareDetail")
    public ShareDetails shareDetail;

    @c_2("notification_img")
    public String notificationImage;

    @c_2("download_url")
    public String download_url;

    @c_2("download_filename")
    public String download_filename;

    @c_2("notification_time")
    public String notification_time;

    @c_2("is_show_title")
    public String isShowTitle;

    /**
     * Unannotated download state; every instance starts not started, not downloading, at progress
     * 0.
     */
    public boolean isVideoDownloadingStarted = false;
    public boolean isVideoDownloading = false;
    public int downloadProgress = 0;
}
