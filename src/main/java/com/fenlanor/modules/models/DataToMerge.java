/*
 * Lists the inputs and outputs of one merge job as public fields bound to JSON keys. The inputs
 * are background, audio and subtitle sources with an order id and two language codes. The outputs
 * are download URLs, share URLs and share video ids for combinations of captions and watermark.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class DataToMerge extends ApiResponse {
    @SerializedName("background")
    public String background;
    @SerializedName("audio")
    public String audio;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("order_id")
    public String order_id;
    @SerializedName("lang_2")
    public String lang_2;
    @SerializedName("lang_3")
    public String lang_3;

    /**
     * Download URLs come in six variants: with cc and without cc, each either unqualified or split
     * into with and without watermark. The share URLs follow the same six-way pattern.
     */
    @SerializedName("download_url_without_cc_without_watermark")
    public String download_url_without_cc_without_watermark;

    @SerializedName("download_url_with_cc_without_watermark")
    public String download_url_with_cc_without_watermark;

    @SerializedName("download_url_without_cc")
    public String download_url_without_cc;

    @SerializedName("download_url_without_cc_with_watermark")
    public String download_url_without_cc_with_watermark;

    @SerializedName("download_url_with_cc")
    public String download_url_with_cc;

    @SerializedName("download_url_with_cc_with_watermark")
    public String download_url_with_cc_with_watermark;

    @SerializedName("share_url_without_cc_without_watermark")
    public String share_url_without_cc_without_watermark;

    @SerializedName("share_url_without_cc")
    public String share_url_without_cc;

    @SerializedName("share_url_without_cc_with_watermark")
    public String share_url_without_cc_with_watermark;

    @SerializedName("share_url_with_cc")
    public String share_url_with_cc;

    @SerializedName("share_url_with_cc_with_watermark")
    public String share_url_with_cc_with_watermark;

    @SerializedName("share_url_with_cc_without_watermark")
    public String share_url_with_cc_without_watermark;


    /**
     * Share video ids exist only for the four fully qualified cc and watermark combinations. A
     * plain with_cc or without_cc choice has no matching id field.
     */
    @SerializedName("share_video_id_without_cc_without_watermark")
    public String share_video_id_without_cc_without_watermark;

    @SerializedName("share_video_id_with_cc_without_watermark")
    public String share_video_id_with_cc_without_watermark;

    @SerializedName("share_video_id_without_cc_with_watermark")
    public String share_video_id_without_cc_with_watermark;

    @SerializedName("share_video_id_with_cc_with_watermark")
    public String share_video_id_with_cc_with_watermark;

}
