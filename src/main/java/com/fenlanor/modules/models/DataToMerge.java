package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Media parts for one order plus download and share links for each combination of with or without
 * cc and with or without watermark.
 */
public class DataToMerge extends ApiResponse {
    @c_2("background")
    public String background;
    @c_2("audio")
    public String audio;
    @c_2("subtitle")
    public String subtitle;
    @c_2("order_id")
    public String order_id;
    @c_2("lang_2")
    public String lang_2;
    @c_2("lang_3")
    public String lang_3;

    /**
     * Four download URLs name both the cc and watermark state; download_url_without_cc and
     * download_url_with_cc name no watermark state, so pick the field matching both flags.
     */
    @c_2("download_url_without_cc_without_watermark")
    public String download_url_without_cc_without_watermark;

    @c_2("download_url_with_cc_without_watermark")
    public String download_url_with_cc_without_watermark;

    @c_2("download_url_without_cc")
    public String download_url_without_cc;

    @c_2("download_url_without_cc_with_watermark")
    public String download_url_without_cc_with_watermark;

    @c_2("download_url_with_cc")
    public String download_url_with_cc;

    @c_2("download_url_with_cc_with_watermark")
    public String download_url_with_cc_with_watermark;

    /**
     * Share URLs follow the same six-name pattern; share video ids exist only for the four fully
     * qualified combinations.
     */
    @c_2("share_url_without_cc_without_watermark")
    public String share_url_without_cc_without_watermark;

    @c_2("share_url_without_cc")
    public String share_url_without_cc;

    @c_2("share_url_without_cc_with_watermark")
    public String share_url_without_cc_with_watermark;

    @c_2("share_url_with_cc")
    public String share_url_with_cc;

    @c_2("share_url_with_cc_with_watermark")
    public String share_url_with_cc_with_watermark;

    @c_2("share_url_with_cc_without_watermark")
    public String share_url_with_cc_without_watermark;


    @c_2("share_video_id_without_cc_without_watermark")
    public String share_video_id_without_cc_without_watermark;

    @c_2("share_video_id_with_cc_without_watermark")
    public String share_video_id_with_cc_without_watermark;

    @c_2("share_video_id_without_cc_with_watermark")
    public String share_video_id_without_cc_with_watermark;

    @c_2("share_video_id_with_cc_with_watermark")
    public String share_video_id_with_cc_with_watermark;

}
