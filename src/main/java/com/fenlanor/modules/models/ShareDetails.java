/*
 * Describes one share record: ids, URLs, file names, timestamps, a payload and a subtitle flag,
 * all as public Strings. NotificationDetails nests it under shareDetail.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class ShareDetails extends ApiResponse {

    @SerializedName("id")
    public String id;

    @SerializedName("share_url")
    public String share_url;

    @SerializedName("video_id")
    public String video_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("order_id")
    public String order_id;

    /**
     * The subtitle flag is a String, not a boolean, so callers compare its text; the same holds
     * for every id here.
     */
    @SerializedName("is_subtitle")
    public String is_subtitle;

    @SerializedName("payload")
    public String payload;

    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("created_at")
    public String created_at;

    @SerializedName("download_url")
    public String download_url;

    @SerializedName("download_filename")
    public String download_filename;

    @SerializedName("file_name")
    public String file_name;
}
