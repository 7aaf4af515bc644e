/*
 * Static logging helpers that write to Logcat at info, warning and error levels, under the fixed
 * tag or a caller's tag. Each wraps the message in String.valueOf, so a null message is logged as
 * "null". logException also passes the exception itself, so its stack trace is logged.
 */
package app.data;

import android.util.Log;

/**
 * The app's logging façade over android.util.Log. Messages without a tag go under TAG.
 */
public class ErrorLogger {
   private static final String TAG = "FenlaNor";

   private ErrorLogger() {
   }

   public static void logInfo(String message) {
      Log.i(TAG, String.valueOf(message));
   }

   public static void logInfoTagged(String tag, String message) {
      Log.i(tag, String.valueOf(message));
   }

   public static void logError(String message) {
      Log.e(TAG, String.valueOf(message));
   }

   public static void logErrorTagged(String tag, String message) {
      Log.e(tag, String.valueOf(message));
   }

   public static void logWarning(String message) {
      Log.w(TAG, String.valueOf(message));
   }

   public static void logException(Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()), e);
   }
}
