package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

public class ShareDetails extends ApiResponse {

    @c_2("id")
    public String id;

    @c_2("share_url")
    public String share_url;

    @c_2("video_id")
    public String video_id;

    @c_2("user_id")
    public String user_id;

    @c_2("order_id")
    public String order_id;

    /**
     * is_subtitle is a String flag, not a boolean; compare its text value and allow for null.
     */
    @c_2("is_subtitle")
    public String is_subtitle;

    @c_2("payload")
    public String payload;

    @c_2("updated_at")
    public String updated_at;
    @c_2("created_at")
    public String created_at;

    @c_2("download_url")
    public String download_url;

    @c_2("download_filename")
    public String download_filename;

    @c_2("file_name")
    public String file_name;
}
