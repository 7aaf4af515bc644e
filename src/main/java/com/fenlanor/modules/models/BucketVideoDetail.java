/*
 * Carries file paths and durations for one stored video on top of what ApiResponse provides, with
 * public fields bound to JSON keys and getters for reading.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class BucketVideoDetail extends ApiResponse {
    @SerializedName("file_duration")
    public String file_duration;
    @SerializedName("mp3_path")
    public  String mp3_path;
    @SerializedName("mp4_path")
    public String mp4_path;
    @SerializedName("wav_path")
    public String wav_path;
    /**
     * Starts as an empty string rather than null, so getShow_dialog returns "" unless some other
     * value is assigned.
     */
    @SerializedName("show_dialog")
    public String show_dialog = "";


    /**
     * Read only through getters here; there are no setters, so any change goes through the public
     * fields.
     */
    @SerializedName("original_video_duration")
    public String originalVideoDuration;
    @SerializedName("original_video_size")
    public String originalVideoSize;

    public String getFile_duration() {
        return file_duration;
    }

    public String getMp3_path() {
        return mp3_path;
    }

    public String getMp4_path() {
        return mp4_path;
    }

    public String getOriginalVideoDuration() {
        return originalVideoDuration;
    }

    public String getOriginalVideoSize() {
        return originalVideoSize;
    }

    public String getShow_dialog() {
        return show_dialog;
    }

    public String getWav_path() {
        return wav_path;
    }
}
