/*
 * Central table of the server endpoints: each constant is the base URL plus a path, mostly under
 * the "api/" prefix. The base is read once, when the class is first loaded, from the system
 * property fenlanor.server.url, so changing the property afterwards has no effect. A constant that
 * aliases another holds the identical string, so either name reaches the same endpoint.
 */
package api;

/**
 * Every endpoint the app calls, built on one base URL: the system property fenlanor.server.url,
 * by default this machine's server stand-in. Names that files use for the same endpoint hold the
 * same path.
 */
public class ApiUrls {
    public static final String BASE_URL = withSlash(System.getProperty("fenlanor.server.url", "http://localhost:8080/"));
    /**
     * Prefix of the regular endpoints; the speech endpoints further down are built on BASE_URL and
     * have no "api/" segment.
     */
    private static final String API = BASE_URL + "api/";

    // app start
    public static final String DEVICE_INFO_URL = API + "device_info";
    public static final String USER_ACTIVITY_LOG = API + "user_activity_log";

    // account
    public static final String LOGIN_URL = API + "login";
    public static final String CHECK_EMAIL = API + "check_email";
    public static final String SIGN_UP = API + "sign_up";
    public static final String UPDATE_PROFILE = API + "update_profile";
    public static final String CHECK_USER_EXIST = API + "check_user_exist";
    public static final String REGISTER_USER = API + "register_user";
    public static final String FORGOT_PASSWORD = API + "forgot_password";
    public static final String USER_DETAILS = API + "user_details";
    /**
     * Alias of USER_DETAILS: both names are the same URL, so changing that path changes both.
     */
    public static final String GET_USER_DETAILS = USER_DETAILS;
    public static final String UPLOAD_PROFILE_PHOTO = API + "upload_profile_photo";
    public static final String REFER_AND_EARN = API + "refer_and_earn";
    public static final String UPCOMING_FEATURES_LIST = API + "upcoming_features_list";
    public static final String UPDATE_UPCOMING_FEATURE = API + "update_upcoming_feature";
    /**
     * Alias of UPDATE_UPCOMING_FEATURE; the detail request and the update request share one
     * endpoint.
     */
    public static final String UPCOMING_FEATURE_DETAIL = UPDATE_UPCOMING_FEATURE;

    // notifications and support
    public static final String NOTIFICATIONS = API + "notifications";
    public static final String NOTIFICATION_COUNT_URL = API + "notification_count";
    public static final String FAQ_LIST = API + "faq_list";
    public static final String SUPPORT_CATEGORY_LIST = API + "support_category_list";
    public static final String TICKET_LIST = API + "ticket_list";
    public static final String TICKET_DETAILS = API + "ticket_details";
    public static final String SEND_SUPPORT_MESSAGE = API + "send_support_message";

    // categories
    public static final String LIST_CATEGORIES = API + "list_categories";
    /**
     * Same URL as LIST_CATEGORIES.
     */
    public static final String LIST_MY_CATEGORIES = LIST_CATEGORIES;
    public static final String GLOBAL_CATEGORIES = API + "global_categories";
    public static final String CREATE_CATEGORY = API + "create_category";
    public static final String UPDATE_CATEGORY = API + "update_category";
    public static final String DELETE_CATEGORY = API + "delete_category";
    public static final String CATEGORY_VIDEOS = API + "category_videos";
    public static final String ADD_VIDEO_TO_CATEGORY = API + "add_video_to_category";

    // videos
    public static final String VIDEO_LIST = API + "video_list";
    public static final String PUBLIC_VIDEOS = API + "public_videos";
    public static final String VIDEO_DETAIL_URL = API + "video_detail";
    public static final String DELETE_VIDEO = API + "delete_video";
    public static final String ADD_VIDEO_VIEW_URL = API + "add_video_view";
    public static final String ADD_RATING_URL = API + "add_rating";
    public static final String DOWNLOAD_REQUEST_URL = API + "download_request";
    public static final String VIDEO_PROCESS_SELECTION_URL = API + "video_process_selection_data";

    // dubbing
    public static final String DOWNLOAD_VIDEO_API = API + "download_video";
    public static final String YOUTUBE_DOWNLOAD_API = API + "youtube_download";
    public static final String DELETE_WAV_API = API + "delete_wav";
    public static final String VOICE_CLONING_API = API + "voice_cloning";
    public static final String VOICE_CLONING_STATUS_API = API + "voice_cloning_status";
    public static final String UPLOAD_API = API + "upload";
    /** Batch transcription; a transcription's own URL is this plus "/<id>". */
    public static final String AZURE_BATCH_API = BASE_URL + "speechtotext/v3.1/transcriptions";
    /**
     * Built on BASE_URL directly, like the batch transcription URL, so it sits outside the "api/"
     * prefix.
     */
    public static final String SPEECH_TO_SPEECH_API = BASE_URL + "speech-to-speech";

    // plans and purchases
    public static final String PLAN_LISTING = API + "plan_listing";
    /**
     * GET_PLANS and PLAN_LIST_URL are both the plan listing URL.
     */
    public static final String GET_PLANS = PLAN_LISTING;
    public static final String PLAN_LIST_URL = PLAN_LISTING;
    public static final String SEND_PURCHASE_DETAILS = API + "send_purchase_details";
    /**
     * Same URL as SEND_PURCHASE_DETAILS.
     */
    public static final String PURCHASE_DETAILS_URL = SEND_PURCHASE_DETAILS;

    // network speed test
    public static final String DOWNLOAD_TEST = API + "download_test";
    public static final String UPLOAD_TEST = API + "upload_test";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
