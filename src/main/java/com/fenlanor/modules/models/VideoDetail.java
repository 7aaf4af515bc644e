/*
 * Describes one video as returned by the API. It covers source and output file references, audio
 * and subtitle, duration, language, voice and accent settings, ratings and the uploader. Gson
 * fills the private fields from their annotated keys, getters return them unchanged, and there are
 * no setters. A video can hold a playlist of further VideoDetail entries, each parsed by the same
 * rules, plus a list of DataToMerge items.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetail extends ApiResponse {
    @SerializedName("original_audio")
    private String originalAudio;
    @SerializedName("original_subtitle")
    private String originalSubtitle;
    @SerializedName("video_duration")
    private String video_duration;
    /**
     * Null, not empty, when data_to_merge is missing from the response.
     */
    @SerializedName("data_to_merge")
    private List<DataToMerge> data_to_merge;
    @SerializedName("voices")
    private String voices;
    @SerializedName("thumbnail_file")
    private String thumbnail_file;
    @SerializedName("uploaded_video_file")
    private String uploaded_video_file;
    @SerializedName("output_audio_gender")
    private String output_audio_gender;
    @SerializedName("is_premium_video_tag")
    private String isPremiumVideoTag;
    @SerializedName("file_name")
    private String file_name;
    /**
     * The key must stay langauge_ids exactly as written for this value to load.
     */
    @SerializedName("langauge_ids")
    private String langauge_ids;
    @SerializedName("video_rating")
    private String video_rating;
    /**
     * Read independently of video_rating; of the two, only this one has a camelCase getter.
     */
    @SerializedName("video_rating_new")
    private String video_rating_new;
    /**
     * Public unlike the other fields, so it can be read directly or through getApp_version.
     */
    @SerializedName("app_version")
    public String app_version;
    /**
     * Nested entries of the same type; Gson recurses into each one, so each may carry its own
     * play_list_video.
     */
    @SerializedName("play_list_video")
    private List<VideoDetail> play_list_video;
    @SerializedName("remaining_total_duration")
    private String remaining_total_duration;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("file")
    private String file;
    @SerializedName("id")
    private String id;
    @SerializedName("input_language_id")
    private String inputLanguageId;
    @SerializedName("accents")
    private String accents;
    @SerializedName("videoUploaderName")
    private String videoUploaderName;
    /**
     * An int, so a missing is_voice_cloned reads as 0.
     */
    @SerializedName("is_voice_cloned")
    private int isVoiceCloned;

    public String getAccents() {
        return accents;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<DataToMerge> getData_to_merge() {
        return data_to_merge;
    }

    public String getFile() {
        return file;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getId() {
        return id;
    }

    public String getInputLanguageId() {
        return inputLanguageId;
    }

    public String getIsPremiumVideoTag() {
        return isPremiumVideoTag;
    }

    public int getIsVoiceCloned() {
        return isVoiceCloned;
    }

    public String getLangauge_ids() {
        return langauge_ids;
    }

    public String getOriginalAudio() {
        return originalAudio;
    }

    public String getOriginalSubtitle() {
        return originalSubtitle;
    }

    public String getOutput_audio_gender() {
        return output_audio_gender;
    }

    public List<VideoDetail> getPlay_list_video() {
        return play_list_video;
    }

    public String getRemaining_total_duration() {
        return remaining_total_duration;
    }

    public String getThumbnail_file() {
        return thumbnail_file;
    }

    public String getUploaded_video_file() {
        return uploaded_video_file;
    }

    public String getVideoRatingNew() {
        return video_rating_new;
    }

    public String getVideoUploaderName() {
        return videoUploaderName;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getVideo_rating() {
        return video_rating;
    }

    public String getVoices() {
        return voices;
    }
}
