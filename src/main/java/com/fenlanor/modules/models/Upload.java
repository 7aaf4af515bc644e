package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * Public fields with no accessors; the remaining duration is a String, as in UserDetails and
 * VideoDetail.
 */
public class Upload extends ApiResponse {
    @c_2("uploaded_video_file")
    public String uploaded_video_file;
    @c_2("uploaded_thumbnail_file")
    public String uploaded_thumbnail_file;
    @c_2("remaining_total_duration")
    public String remaining_total_duration;
}
