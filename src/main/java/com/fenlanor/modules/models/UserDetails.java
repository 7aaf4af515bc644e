/*
 * Full user profile returned by the API, held as public fields that Gson fills from snake_case
 * keys and that callers read or change directly. It groups identity and login data, contact
 * details and social account ids, profile facts, and usage allowances such as durations and free
 * download or dubbing counts. It also holds device and push data, referral data and account flags.
 * Almost every value, including counts and yes/no flags, is stored as a String, so callers must
 * parse them themselves.
 */
package com.fenlanor.modules.models;

import api.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class UserDetails extends ApiResponse {
    @SerializedName("id")
    public String id;
    @SerializedName("username")
    public String username;
    @SerializedName("token")
    public String token;
    @SerializedName("mobile_no")
    public String mobile_no;
    @SerializedName("email")
    public String email;
    /**
     * Without SerializedName, Gson uses the key password, the field's own name.
     */
    public String password;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("birth_date")
    public String birth_date;
    @SerializedName("gender")
    public String gender;
    @SerializedName("user_type")
    public String userType;
    @SerializedName("last_name")
    public String last_name;
    @SerializedName("first_name")
    public String first_name;
    @SerializedName("google_id")
    public String google_id;
    @SerializedName("facebook_id")
    public String facebook_id;
    @SerializedName("country_code")
    public String country_code;
    @SerializedName("mobile")
    public String mobile;
    /**
     * A flag held as text rather than boolean; the server decides its allowed values, and nothing
     * here checks them.
     */
    @SerializedName("is_profile_complete")
    public String is_profile_complete;
    @SerializedName("phone_country_code")
    public String phone_country_code;
    @SerializedName("remaining_total_duration")
    public String remaining_total_duration;
    @SerializedName("free_duration")
    public String free_duration;
    @SerializedName("subscription_duration")
    public String subscription_duration;
    @SerializedName("free_downloads_left")
    public String freeDownloadsLeft;
    @SerializedName("free_audio_downloads_left")
    public String freeAudioDownloadsLeft;
    @SerializedName("free_subtitle_downloads_left")
    public String freeSubtitleDownloadsLeft;
    @SerializedName("how_did")
    public String how_did;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("fcm_token")
    public String fcm_token;
    @SerializedName("os_type")
    public String os_type;
    @SerializedName("status")
    public String status;
    @SerializedName("is_del")
    public String is_del;
    @SerializedName("referal_code")
    public String referal_code;
    /**
     * The only int field: a missing referal_counter key leaves 0, while every other field here
     * stays null when its key is absent.
     */
    @SerializedName("referal_counter")
    public int referal_counter;
    @SerializedName("show_dub_time_earning_feedback")
    public String show_dub_time_earning_feedback;
    @SerializedName("show_dub_time_earning_feedback_id")
    public String show_dub_time_earning_feedback_id;
    @SerializedName("gcs_dir")
    public String gcs_dir;
    @SerializedName("free_dubbing_left")
    public String freeDubbingLeft;
    @SerializedName("total_purchases")
    public String totalPurchases;
    @SerializedName("addon_duration")
    public String addon_duration;
    @SerializedName("is_paid_user")
    public String isPaidUser;
    @SerializedName("unlimited_dubbing")
    public String unlimitedDubbing;
}
