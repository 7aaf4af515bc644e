/*
 * Derives a minute estimate from a video's length and counts it down once per second. The
 * constructor scales the length, doubles it for isSuper and, for videoSource 0, adds minutes by
 * file size. start() then reports the remaining seconds and minutes to the listener on a Timer
 * thread until stop() cancels it.
 */
package app.data;

import app.listeners.EtaListener;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class EtaCalculator {
   double etaMinutes;
   private EtaListener listener;
   private double currentEtaSeconds;
   private double maxEtaSeconds;
   private double currentEtaMinutes;
   private Timer timer;
   public static final String TAG = "q";
   private static final DecimalFormat decimalFormat = new DecimalFormat("0.0000");
   private double durationMs;

   public EtaCalculator(boolean isSuper, long videoDurationMs, int videoSource, long fileSize) {
      this.durationMs = (double)videoDurationMs;
      // Scaled by length: 30 minutes gives 21 (×0.7), exactly 10 gives 8 (×0.8), 6 stays 6; with
      // isSuper, 21 becomes 42.
      double videoMinutes = videoDurationMs / 60000.0F;
      if (videoMinutes >= 20.0D) {
         this.etaMinutes = videoMinutes * 0.7D;
      } else if (videoMinutes >= 10.0D) {
         this.etaMinutes = videoMinutes * 0.8D;
      } else {
         this.etaMinutes = videoMinutes;
      }

      if (isSuper) {
         this.etaMinutes *= 2.0D;
      }

      // Local videos get extra minutes based on their file size.
      if (videoSource == 0) {
         this.log(TAG, "==================");
         this.log(TAG, "VideoMin: " + videoMinutes);
         this.log(TAG, "ETA Before Addition: " + this.etaMinutes);
         this.etaMinutes += this.calculateAdditionalEta(fileSize);
         this.log(TAG, "ETA After Addition: " + this.etaMinutes);
      }

      // Only the shown minutes are rounded up: an estimate of 9.6 shows 10, while both second
      // counters start from 9.6 × 60 = 576.
      this.currentEtaMinutes = Math.ceil(this.etaMinutes);
      this.log(TAG, "Final ETA: " + this.currentEtaMinutes);
      this.log(TAG, "==================");
      this.maxEtaSeconds = this.etaMinutes * 60.0D;
      this.currentEtaSeconds = this.etaMinutes * 60.0D;
   }

   public double calculateAdditionalEta(long localVideoBytes) {
      try {
         double localVideoSizeMb = Double.parseDouble(AppUtils.formatNanos(localVideoBytes));
         // Rounded up per started 150 of the parsed value: 320 gives ceil(2.13) = 3 and 150 gives
         // 1. A value that cannot be parsed adds 0 minutes.
         double eta = Math.ceil(localVideoSizeMb / 150.0D);
         this.log(TAG, "SizeMB: " + localVideoSizeMb);
         this.log(TAG, "MinToAdd: " + eta);
         return eta;
      } catch (Exception e) {
         e.printStackTrace();
         this.logError(TAG, "Exception in calculateAdditionalEta function while adding additional minutes in ETA based on file size, for local videos.");
         return 0.0D;
      }
   }

   private void log(String tag, String message) {
   }

   private void logError(String tag, String message) {
   }

   public void setListener(EtaListener listener) {
      this.listener = listener;
   }

   public void start() {
      this.timer = new Timer();
      // The first run is immediate, then every 1000 ms on the Timer's background thread, so the
      // listener must switch threads itself before touching views. Values are reported before the
      // decrement, so the first update carries the full maxEtaSeconds.
      this.timer.schedule(new TimerTask() {
         public void run() {
            EtaCalculator.this.log(EtaCalculator.TAG, "currentEtaSeconds " + EtaCalculator.this.currentEtaSeconds);
            EtaCalculator.this.log(EtaCalculator.TAG, "maxEtaSeconds " + EtaCalculator.this.maxEtaSeconds);
            EtaCalculator.this.log(EtaCalculator.TAG, "currentEtaMinutes " + EtaCalculator.this.currentEtaMinutes);
            EtaCalculator.this.log(EtaCalculator.TAG, "partOfVideoMinutes " + EtaCalculator.this.etaMinutes);
            if (EtaCalculator.this.listener != null) {
               EtaCalculator.this.listener.onEtaUpdate(EtaCalculator.this.currentEtaSeconds, EtaCalculator.this.maxEtaSeconds, EtaCalculator.this.currentEtaMinutes, EtaCalculator.this.etaMinutes);
            }

            EtaCalculator.this.currentEtaSeconds--;
            // Minutes are recomputed from the seconds left: 576 dropping to 575 gives ceil(9.58) =
            // 10.
            EtaCalculator.this.currentEtaMinutes = Math.ceil(EtaCalculator.this.currentEtaSeconds / 60.0D);
         }
      }, 0L, 1000L);
   }

   public void stop() {
      if (this.timer != null) {
         this.timer.cancel();
      }

      // With the listener cleared, any later tick reports nothing.
      this.listener = null;
   }
}
