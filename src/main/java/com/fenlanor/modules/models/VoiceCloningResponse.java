/*
 * Reads the results of a voice cloning request: a URL to a gzip file, a background audio reference
 * and the output JSON file name. The fields are package-private and exposed to other packages only
 * through getters.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class VoiceCloningResponse extends ApiResponse {

    @SerializedName("gzip_file_url")
    String gZipJsonUrl;

    @SerializedName("background_audio")
    String backgroundAudio;

    @SerializedName("json_file_name")
    String voiceCloningOutputJsonName;

    public String getBackgroundAudio() {
        return backgroundAudio;
    }

    public String getGZipJsonUrl() {
        return gZipJsonUrl;
    }

    public String getVoiceCloningOutputJsonName() {
        return voiceCloningOutputJsonName;
    }
}
