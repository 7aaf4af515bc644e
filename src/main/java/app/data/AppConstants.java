/*
 * Holds app-wide static values and the small enums used with them. The static block runs once, on
 * the first use of the class, and sets a Firebase Storage handle for one bucket, two default
 * flags, the punctuation strings and a key-to-int table for icons. The punctuation strings are
 * read through PaniniApp.getInstance(), so that instance must exist before anything touches this
 * class. Each enum pairs its constants with a fixed string, except CategoryVisibility, which maps
 * through Gson names, and PlanType, which carries no value.
 */
package app.data;

import com.google.firebase.storage.FirebaseStorage;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AppConstants {
   public static FirebaseStorage storage;
   public static boolean defaultEnabled;
   public static boolean defaultVisible;
   public static String[] punctuationArray;
   /**
    * The final modifier fixes only the reference, so entries can still be added or replaced. get()
    * returns null for a key not put below, and unboxing that result to int would throw
    * NullPointerException.
    */
   public static final HashMap<String, Integer> iconResourceByKey;

   static {
      storage = FirebaseStorage.getInstance("gs://bucket.example");
      defaultEnabled = true;
      defaultVisible = true;
      punctuationArray = PaniniApp.getInstance().getResources().getStringArray(R.array.punctuation_array);
      iconResourceByKey = new HashMap();
      iconResourceByKey.put("gallery", 2131231314);
      iconResourceByKey.put("youtube", 2131231325);
      iconResourceByKey.put("fb", 2131231313);
      iconResourceByKey.put("insta", 2131231316);
      iconResourceByKey.put("tiktok", 2131231321);
      iconResourceByKey.put("linkedin", 2131231317);
      iconResourceByKey.put("twitter", 2131231322);
      iconResourceByKey.put("dailymotion", 2131231312);
      iconResourceByKey.put("google_drive", 2131231315);
      iconResourceByKey.put("rumble", 2131231320);
      iconResourceByKey.put("vimeo", 2131231323);
      iconResourceByKey.put("vk", 2131231324);
      iconResourceByKey.put("pinterest", 2131231319);
      iconResourceByKey.put("others", 2131231318);
   }

   public enum RatingPromptType {
      StickyRatingLayout("sticky_rating_layout"),
      TemporaryRatingDialog("temporary_rating_dialog");

      private String value;

      private RatingPromptType(String value) {
         this.value = value;
      }
   }

   public enum MediaType {
      Video("video"),
      Audio("audio"),
      Subtitle("subtitle");

      private String value;

      private MediaType(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }

   public enum FeatureType {
      DownloadFeature("download_video"),
      BackgroundAudioFeedback("bg_audio_feedback"),
      DubTimeEarningFeedback("dub_time_earning_feedback"),
      MakeVideoPublicFeedback("make_video_public_feedback"),
      BulkVideoTranslation("bulk_video_translation");

      private String value;

      private FeatureType(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }

   /**
    * Gson reads and writes these constants as the JSON strings "private" and "public" instead of
    * their Java names.
    */
   public enum CategoryVisibility {
      @SerializedName("private")
      cat_private,
      @SerializedName("public")
      cat_public;
   }

   public enum Gender {
      Neutral("NEUTRAL"),
      Male("MALE"),
      Female("FEMALE");

      private String value;

      private Gender(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }

   public enum GenderOption {
      Male("Male"),
      Female("Female"),
      Other("Other"),
      Prefer_no_say("Prefer not to say");

      private String value;

      private GenderOption(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }

   /**
    * With no stored string, name() is the only text form, giving "Free" or "Paid".
    */
   public enum PlanType {
      Free,
      Paid;
   }
}
