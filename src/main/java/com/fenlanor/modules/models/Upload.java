/*
 * Public fields receive the uploaded video and thumbnail file references and the remaining total
 * duration from an upload response. Callers read them directly because there are no accessors.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class Upload extends ApiResponse {
    @SerializedName("uploaded_video_file")
    public String uploaded_video_file;
    @SerializedName("uploaded_thumbnail_file")
    public String uploaded_thumbnail_file;
    @SerializedName("remaining_total_duration")
    public String remaining_total_duration;
}
