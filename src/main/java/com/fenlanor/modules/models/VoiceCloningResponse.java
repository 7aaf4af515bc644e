package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Fields are package-private, so classes in this package can read or set them directly, not only
 * through the getters.
 */
public class VoiceCloningResponse extends ApiResponse {

    @c_2("gzip_file_url")
    String gZipJsonUrl;

    @c_2("background_audio")
    String backgroundAudio;

    @c_2("json_file_name")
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
