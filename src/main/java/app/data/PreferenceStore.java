/*
 * Stores the app's user, plan, rating-prompt, spotlight and download settings in one private
 * SharedPreferences file named "FenlaNor". A single shared instance exposes typed getters and
 * setters, each going through one of the private read or write helpers with a fixed key and a
 * default. Every write opens its own editor and commits it synchronously, so each setter blocks
 * until the value is on disk. Ongoing downloads are kept as one JSON object string that maps a
 * video path to an option value.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlanor.modules.models.UserDetails;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {
   private static PreferenceStore instance;
   /**
    * The context passed to the first getInstance call; every read and write opens the preferences
    * through it.
    */
   private Context context;

   private PreferenceStore(Context context) {
      this.context = context;
   }

   private int readInt(String key, int defaultValue) {
      // SharedPreferences throws ClassCastException if the key already holds a value of another
      // type, and the same holds for the other read helpers.
      return this.getPrefs().getInt(key, defaultValue);
   }

   private long readLong(String key, long defaultValue) {
      return this.getPrefs().getLong(key, defaultValue);
   }

   private void writeInt(String key, int value) {
      SharedPreferences.Editor editor = this.getEditor();
      editor.putInt(key, value);
      // commit() writes on the calling thread and returns a success flag that these helpers do not
      // use.
      editor.commit();
   }

   private String readString(String key, String defaultValue) {
      return this.getPrefs().getString(key, defaultValue);
   }

   private void writeLong(String key, long value) {
      SharedPreferences.Editor editor = this.getEditor();
      editor.putLong(key, value);
      editor.commit();
   }

   private boolean readBoolean(String key, boolean defaultValue) {
      return this.getPrefs().getBoolean(key, defaultValue);
   }

   private void writeString(String key, String value) {
      SharedPreferences.Editor editor = this.getEditor();
      editor.putString(key, value);
      editor.commit();
   }

   private SharedPreferences getPrefs() {
      // Mode 0 is Context.MODE_PRIVATE; the file is looked up on each call, and Android hands back
      // the same SharedPreferences object for the same name.
      return this.context.getSharedPreferences("FenlaNor", 0);
   }

   private void writeBoolean(String key, boolean value) {
      SharedPreferences.Editor editor = this.getEditor();
      editor.putBoolean(key, value);
      editor.commit();
   }

   private SharedPreferences.Editor getEditor() {
      return this.getPrefs().edit();
   }

   /**
    * The first context wins; a later call with another context returns the existing instance.
    */
   public static PreferenceStore getInstance(Context context) {
      if (instance == null) {
         instance = new PreferenceStore(context);
      }

      return instance;
   }

   public void setPingTimeAvg(String avg) {
      this.writeString("ping_time_avg", avg);
   }

   public void setProfilePicture(String profilePicture) {
      this.writeString("profilePicture", profilePicture);
   }

   public String getProfilePicture() {
      // null when nothing is stored, unlike most string getters here, which default to an empty
      // string.
      return this.readString("profilePicture", (String)null);
   }

   public void setReferralCode(String referralCode) {
      this.writeString("referral_code", referralCode);
   }

   public String getReferralCode() {
      return this.readString("referral_code", "");
   }

   public void setRemainingMinutes(long minutes) {
      this.writeLong("remaining_minutes", minutes);
   }

   public long getRemainingMinutes() {
      return this.readLong("remaining_minutes", 0L);
   }

   public void setShowAppRatingDialogForPositiveAction(boolean toShowAppRatingDialogForPositiveAction) {
      this.writeBoolean("show_app_rating_dialog_for_positive_action", toShowAppRatingDialogForPositiveAction);
   }

   public boolean getShowAppRatingDialogForPositiveAction() {
      // Rating-prompt flags and counters default to false and 0 when never written.
      return this.readBoolean("show_app_rating_dialog_for_positive_action", false);
   }

   public void setShowDubbingFailedInBackgroundDialog(boolean toShow) {
      this.writeBoolean("show_dubbing_failed_in_background_dialog", toShow);
   }

   public boolean getShowDubbingFailedInBackgroundDialog() {
      return this.readBoolean("show_dubbing_failed_in_background_dialog", false);
   }

   public void setStickyAppRatingPromptShownInProduction(boolean stickyAppRatingPromptShownInProduction) {
      this.writeBoolean("sticky_app_rating_prompt_shown_in_production", stickyAppRatingPromptShownInProduction);
   }

   /**
    * Minute counters are longs that default to 0 when unset.
    */
   public long getSubscribedMinutes() {
      return this.readLong("subscribed_minutes", 0L);
   }

   public void setSubscribedMinutes(long minutes) {
      this.writeLong("subscribed_minutes", minutes);
   }

   /**
    * An empty string when no token is stored; getAuthHeaders sends it as is.
    */
   public String getToken() {
      return this.readString("token", "");
   }

   public void setToken(String Token) {
      // Stored as given; a null token removes the key, after which getToken returns "" again.
      this.writeString("token", Token);
   }

   public int getTotalPlanPurchaseCount() {
      return this.readInt("total_plan_purchase_count", 0);
   }

   public void setTotalPlanPurchaseCount(int total_plans_purchased) {
      this.writeInt("total_plan_purchase_count", total_plans_purchased);
   }

   public String getUploadSpeedAvg() {
      return this.readString("upload_speed_avg", "");
   }

   public void setUploadSpeedAvg(String avg) {
      this.writeString("upload_speed_avg", avg);
   }

   public String getUserId() {
      // null when unset; hasUserId treats null and blank the same way.
      return this.readString("userId", (String)null);
   }

   public void setUserId(String userId) {
      this.writeString("userId", userId);
   }

   public String getUserSessionId() {
      // Defaults to the string "0", not to an empty string, when no session id is stored.
      return this.readString("user_session_id", "0");
   }

   public void setUserName(String userName) {
      this.writeString("userName", userName);
   }

   public boolean isFeatureScreenDone() {
      return this.readBoolean("is_feature_screen_done", false);
   }

   public void setUserSessionId(String sessionId) {
      this.writeString("user_session_id", sessionId);
   }

   /**
    * Spotlight flags default to false until the matching setter stores true.
    */
   public boolean isHomeSpotlight() {
      return this.readBoolean("home_spotlight", false);
   }

   public void setVideoFeatureSpotlight(boolean videoFeatureSpotlight) {
      this.writeBoolean("video_feature_spotlight", videoFeatureSpotlight);
   }

   public boolean hasUserId() {
      boolean result = true;
      // Reads the stored id twice and trims it, so an id of only spaces counts as absent: "  "
      // gives false, "u1" gives true.
      if (this.getUserId() == null || this.getUserId().trim().length() <= 0) {
         result = false;
      }

      return result;
   }

   public void setVideoPlayerSpotlight(boolean videoSpotlight) {
      this.writeBoolean("video_player_spotlight", videoSpotlight);
   }

   /**
    * is_paid_user is its own stored flag, separate from hasActivePurchase, which derives from the
    * minute counts.
    */
   public boolean isPaidUser() {
      return this.readBoolean("is_paid_user", false);
   }

   public boolean isUspDone() {
      return this.readBoolean("is_usp_done", false);
   }

   public boolean isVideoFeatureSpotlight() {
      return this.readBoolean("video_feature_spotlight", false);
   }

   public boolean isVideoPlayerSpotlight() {
      return this.readBoolean("video_player_spotlight", false);
   }

   public void removeOngoingDownload(String videoPath) {
      try {
         // getOngoingDownloads gives an empty object when the stored text is not valid JSON, so
         // this rewrite replaces such text with "{}"; removing a path that is not present rewrites
         // the same content.
         JSONObject ongoingDownloads = this.getOngoingDownloads();
         ongoingDownloads.remove(videoPath);
         this.writeString("ongoing_download", ongoingDownloads.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void setAddonMinutes(long addonMinutes) {
      this.writeLong("addon_minutes", addonMinutes);
   }

   public void addOngoingDownload(String videoPath, String ongoingDownloadOptionValue) {
      // A null or empty path or value is ignored without writing.
      if (videoPath != null && ongoingDownloadOptionValue != null && !videoPath.isEmpty() && !ongoingDownloadOptionValue.isEmpty()) {
         try {
            JSONObject ongoingDownloads;
            String ongoingDownloadsString = this.readString("ongoing_download", "");
            // Unlike the other ongoing-download reads, this one defaults to an empty string, so
            // the blank check builds a fresh object instead of parsing.
            if (ongoingDownloadsString.trim().length() > 0) {
               ongoingDownloads = new JSONObject(ongoingDownloadsString);
            } else {
               ongoingDownloads = new JSONObject();
            }

            // put replaces any value already stored for the same path, so each path holds one
            // entry.
            ongoingDownloads.put(videoPath, ongoingDownloadOptionValue);
            this.writeString("ongoing_download", ongoingDownloads.toString());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public void setAllowUnlimitedDubs(boolean allowUnlimitedDubs) {
      this.writeBoolean("allow_unlimited_dubs", allowUnlimitedDubs);
   }

   public void clearAll() {
      // Removes every key in this file, including the token and the settings marked below as
      // surviving logout.
      this.getEditor().clear().commit();
   }

   public void setAppRatingStickyPromptDisplayCount(int appRatingStickyPromptDisplayCount) {
      this.writeInt("app_rating_sticky_prompt_display_count", appRatingStickyPromptDisplayCount);
   }

   public long getAddonMinutes() {
      return this.readLong("addon_minutes", 0L);
   }

   public void setAppRatingTemporaryDialogDisplayCount(int appRatingTemporaryDialogDisplayCount) {
      this.writeInt("app_rating_temporary_dialog_display_count", appRatingTemporaryDialogDisplayCount);
   }

   public JSONObject getOngoingDownloads() {
      JSONObject ongoingDownloads;
      try {
         // A missing key parses as "{}"; stored text that fails to parse is logged and replaced by
         // an empty object in the returned value only, not on disk.
         String ongoingDownloadsString = this.readString("ongoing_download", "{}");
         ongoingDownloads = new JSONObject(ongoingDownloadsString);
      } catch (Exception e) {
         e.printStackTrace();
         ongoingDownloads = new JSONObject();
      }

      return ongoingDownloads;
   }

   /**
    * The argument is stored as given: true makes isDoNotShowStickyAppRatingPrompt return true.
    */
   public void setDoNotShowStickyAppRatingPrompt(boolean toShowStickyAppRatingPrompt) {
      this.writeBoolean("do_not_show_sticky_app_rating_prompt", toShowStickyAppRatingPrompt);
   }

   public boolean isAllowUnlimitedDubs() {
      return this.readBoolean("allow_unlimited_dubs", false);
   }

   /**
    * As above, true is stored under the do-not-show key.
    */
   public void setDoNotShowTemporaryAppRatingDialog(boolean toShowTemporaryAppRatingDialog) {
      this.writeBoolean("do_not_show_temporary_app_rating_dialog", toShowTemporaryAppRatingDialog);
   }

   public int getAppRatingStickyPromptDisplayCount() {
      return this.readInt("app_rating_sticky_prompt_display_count", 0);
   }

   public void setDownloadSpeedAvg(String downloadSpeedAvg) {
      this.writeString("download_speed_avg", downloadSpeedAvg);
   }

   public int getAppRatingTemporaryDialogDisplayCount() {
      return this.readInt("app_rating_temporary_dialog_display_count", 0);
   }

   public void setEmail(String email) {
      this.writeString("email", email);
   }

   public boolean isDoNotShowStickyAppRatingPrompt() {
      return this.readBoolean("do_not_show_sticky_app_rating_prompt", false);
   }

   /**
    * setGoogleId and setGoogleIdentifier both write the "google_id" key, so whichever runs last
    * wins.
    */
   public void setGoogleId(String googleId) {
      this.writeString("google_id", googleId);
   }

   public boolean isDoNotShowTemporaryAppRatingDialog() {
      return this.readBoolean("do_not_show_temporary_app_rating_dialog", false);
   }

   public void setFcmToken(String fcm) {
      this.writeString("fcmtoken", fcm);
   }

   public String getDownloadSpeedAvg() {
      return this.readString("download_speed_avg", "");
   }

   public void setFirstName(String firstName) {
      this.writeString("firstName", firstName);
   }

   public String getEmail() {
      return this.readString("email", "");
   }

   public void setFloatingSupportButtonPosition(Float x, Float y) {
      // Joined as "x,y" from the boxed values, so 12.5 and 300.0 give "12.5,300.0"; a null
      // argument is written as the text "null".
      this.writeString("floating_support_button_position", x + "," + y);
   }

   public String getFcmToken() {
      return this.readString("fcmtoken", "");
   }

   public void setFreeAudioDownloadsLeft(int freeAudioDownloadsLeft) {
      this.writeInt("free_audio_downloads_left", freeAudioDownloadsLeft);
   }

   public String getFirstName() {
      return this.readString("firstName", "");
   }

   public void setFreeDownloadsLeft(int freeDownloadsLeft) {
      this.writeInt("free_downloads_left", freeDownloadsLeft);
   }

   public String getFloatingSupportButtonPosition() {
      // The text "-0,-0" is returned when no position was saved.
      return this.readString("floating_support_button_position", "-0,-0");
   }

   public void setFreeDubsLeft(int freeDubsLeft) {
      this.writeInt("free_dubs_left", freeDubsLeft);
   }

   /**
    * The free-usage counters default to 0 when unset.
    */
   public int getFreeAudioDownloadsLeft() {
      return this.readInt("free_audio_downloads_left", 0);
   }

   public void setFreeMinutes(long freeMinutes) {
      this.writeLong("free_minutes", freeMinutes);
   }

   public int getFreeDownloadsLeft() {
      return this.readInt("free_downloads_left", 0);
   }

   public void setFreeSubtitleDownloadsLeft(int freeSubtitleDownloadsLeft) {
      this.writeInt("free_subtitle_downloads_left", freeSubtitleDownloadsLeft);
   }

   public int getFreeDubsLeft() {
      return this.readInt("free_dubs_left", 0);
   }

   public void setGcsDir(String gcsDir) {
      this.writeString("gcs_dir", gcsDir);
   }

   public long getFreeMinutes() {
      return this.readLong("free_minutes", 0L);
   }

   public void setGoogleIdentifier(String googleIdentifier) {
      this.writeString("google_id", googleIdentifier);
   }

   public int getFreeSubtitleDownloadsLeft() {
      return this.readInt("free_subtitle_downloads_left", 0);
   }

   public void setHomeSpotlight(boolean homeSpotlight) {
      this.writeBoolean("home_spotlight", homeSpotlight);
   }

   public String getGcsDir() {
      return this.readString("gcs_dir", "");
   }

   public void setFeatureScreenDone(boolean isFeatureScreenDone) {
      this.writeBoolean("is_feature_screen_done", isFeatureScreenDone);
   }

   public void setFirstHomeLaunch(Boolean firstHomeLaunch) {
      // The Boolean argument is unboxed for writeBoolean, so passing null throws
      // NullPointerException.
      this.writeBoolean("is_first_home_launch", firstHomeLaunch);
   }

   public Boolean isFirstHomeLaunch() {
      // Defaults to true, so a file that was never written or was cleared reports a first launch.
      return this.readBoolean("is_first_home_launch", true);
   }

   public void setPaidUser(boolean isPaidUser) {
      this.writeBoolean("is_paid_user", isPaidUser);
   }

   public String getLastName() {
      return this.readString("lastName", "");
   }

   public void setUspDone(boolean isUspDone) {
      this.writeBoolean("is_usp_done", isUspDone);
   }

   public long getLastSpeedTestStartTime() {
      return this.readLong("last_speed_test_start_time", 0L);
   }

   public void setLastName(String lastName) {
      this.writeString("lastName", lastName);
   }

   public String getOngoingDownload(String outPath) {
      // Returns null for a null or empty path, a path with no entry, or stored text that fails to
      // parse.
      if (outPath != null && !outPath.isEmpty()) {
         try {
            JSONObject ongoingDownloads = new JSONObject(this.readString("ongoing_download", "{}"));
            if (ongoingDownloads.has(outPath)) {
               return ongoingDownloads.getString(outPath);
            }
            return null;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   public void setLastShareRequestTime(long lastTimeReferralIconClicked) {
      this.writeLong("last_share_request_time", lastTimeReferralIconClicked);
   }

   public String getPingTimeAvg() {
      return this.readString("ping_time_avg", "");
   }

   public void setLastSpeedTestStartTime(long lastSpeedTestStartTime) {
      this.writeLong("last_speed_test_start_time", lastSpeedTestStartTime);
   }

   public void setFacebookId(String facebookId) {
      this.writeString("facebook_id", facebookId);
   }

   /**
    * The session token as the request header the server checks: "Authorization: Bearer <token>".
    */
   public Map<String, String> getAuthHeaders() {
      // A new mutable map on each call, so callers may add headers to it.
      Map<String, String> headers = new HashMap<>();
      // With no stored token the header value is "Bearer " followed by nothing.
      headers.put("Authorization", "Bearer " + this.getToken());
      return headers;
   }

   /**
    * A paid plan is active while subscribed or add-on minutes are left.
    */
   public boolean hasActivePurchase() {
      // The two counts are summed: 0 subscribed and 30 add-on minutes give true. Free minutes are
      // not counted.
      return this.getSubscribedMinutes() + this.getAddonMinutes() > 0L;
   }

   public boolean isPermissionRequestPending() {
      return this.readBoolean("permission_request_pending", false);
   }

   public void setPermissionRequestPending(boolean pending) {
      this.writeBoolean("permission_request_pending", pending);
   }

   /**
    * Stored as Gson JSON; null removes the stored details.
    */
   public void setUserDetails(UserDetails userDetails) {
      this.writeString("user_details", userDetails == null ? null : new Gson().toJson(userDetails));
   }

   public void setLoginType(String loginType) {
      this.writeString("login_type", loginType);
   }

   public void setSocialToken(String socialToken) {
      this.writeString("social_token", socialToken);
   }

   // The settings below survive a logout (ProfileFragment restores them after clearAll()).
   public boolean isSetUpComplete() {
      return this.readBoolean("set_up_complete", false);
   }

   public void setSetUpComplete(boolean setUpComplete) {
      this.writeBoolean("set_up_complete", setUpComplete);
   }

   public boolean isOptimum() {
      return this.readBoolean("optimum", false);
   }

   public void setOptimum(boolean optimum) {
      this.writeBoolean("optimum", optimum);
   }

   public boolean isRelaxed() {
      return this.readBoolean("relaxed", false);
   }

   public void setRelaxed(boolean relaxed) {
      this.writeBoolean("relaxed", relaxed);
   }

   public boolean isPreciseLogging() {
      return this.readBoolean("precise_logging", false);
   }

   public void setPreciseLogging(boolean preciseLogging) {
      this.writeBoolean("precise_logging", preciseLogging);
   }

   public boolean isSpeedMode() {
      return this.readBoolean("speed_mode", false);
   }

   public void setSpeedMode(boolean speedMode) {
      this.writeBoolean("speed_mode", speedMode);
   }
}
