package com.fenlanor.modules.models;

import api.ApiResponse;

import de.c_2;

/**
 * All fields are public and mutable. Counters, durations and yes/no values such as is_paid_user
 * are Strings, so callers must parse them and handle null. Only referal_counter is an int, which
 * reads 0 when unset.
 */
public class UserDetails extends ApiResponse {
    @c_2("id")
    public String id;
    @c_2("username")
    public String username;
    @c_2("token")
    public String token;
    @c_2("mobile_no")
    public String mobile_no;
    @c_2("email")
    public String email;
    /**
     * The only field in this class without an annotation.
     */
    public String password;
    @c_2("profile_photo")
    public String profilePhoto;
    @c_2("birth_date")
    public String birth_date;
    @c_2("gender")
    public String gender;
    @c_2("user_type")
    public String userType;
    @c_2("last_name")
    public String last_name;
    @c_2("first_name")
    public String first_name;
    @c_2("google_id")
    public String google_id;
    @c_2("facebook_id")
    public String facebook_id;
    @c_2("country_code")
    public String country_code;
    @c_2("mobile")
    public String mobile;
    @c_2("is_profile_complete")
    public String is_profile_complete;
    @c_2("phone_country_code")
    public String phone_country_code;
    @c_2("remaining_total_duration")
    public String remaining_total_duration;
    @c_2("free_duration")
    public String free_duration;
    @c_2("subscription_duration")
    public String subscription_duration;
    @c_2("free_downloads_left")
    public String freeDownloadsLeft;
    @c_2("free_audio_downloads_left")
    public String freeAudioDownloadsLeft;
    @c_2("free_subtitle_downloads_left")
    public String freeSubtitleDownloadsLeft;
    @c_2("how_did")
    public String how_did;
    @c_2("device_id")
    public String device_id;
    @c_2("fcm_token")
    public String fcm_token;
    @c_2("os_type")
    public String os_type;
    @c_2("status")
    public String status;
    @c_2("is_del")
    public String is_del;
    @c_2("referal_code")
    public String referal_code;
    @c_2("referal_counter")
    public int referal_counter;
    @c_2("show_dub_time_earning_feedback")
    public String show_dub_time_earning_feedback;
    @c_2("show_dub_time_earning_feedback_id")
    public String show_dub_time_earning_feedback_id;
    @c_2("gcs_dir")
    public String gcs_dir;
    @c_2("free_dubbing_left")
    public String freeDubbingLeft;
    @c_2("total_purchases")
    public String totalPurchases;
    @c_2("addon_duration")
    public String addon_duration;
    @c_2("is_paid_user")
    public String isPaidUser;
    @c_2("unlimited_dubbing")
    public String unlimitedDubbing;
}
