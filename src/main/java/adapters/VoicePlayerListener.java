/*
 * Mirrors the shared sample player's events onto one voice row. Each holder owns one of these
 * listeners, and the player delivers each event to every registered listener. Every handler
 * therefore checks that the adapter's playing position equals this holder's bound position before
 * it changes the row. Buffering swaps the play icon for a progress view, a change in isPlaying
 * switches between stop and play icons, and an error shows a short toast, logs the error and
 * clears the playing position.
 */
package adapters;

import android.content.Context;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.dialog.VoiceOptionsListDialog;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.fenlanor.R;

import kotlin.jvm.internal.Intrinsics;

public final class VoicePlayerListener implements Player.Listener {
   final VoiceListAdapter.VoiceViewHolder viewHolder;
   final VoiceListAdapter adapter;

   VoicePlayerListener(VoiceListAdapter adapter, VoiceListAdapter.VoiceViewHolder viewHolder) {
      this.adapter = adapter;
      this.viewHolder = viewHolder;
   }

   @Override
   public void onPlaybackStateChanged(int playerState) {
      ErrorLogger.logInfoTagged("AUDIO_SAMPLE", "currentlyPlaying position: " + this.adapter.getCurrentlyPlayingPosition() + ", adapter position: " + VoiceListAdapter.VoiceViewHolder.getBoundPosition(this.viewHolder) + ", playerstate: " + playerState);
      // Only the holder of the playing item reacts to state changes.
      if (Intrinsics.areEqual(this.adapter.getCurrentlyPlayingPosition(), VoiceListAdapter.VoiceViewHolder.getBoundPosition(this.viewHolder))) {
         // ExoPlayer states: 1 idle, 2 buffering, 3 ready, 4 ended. Buffering shows the progress
         // view, and the other three bring back the play icon; onIsPlayingChanged swaps in the
         // stop icon once playback actually runs.
         switch(playerState) {
         case 1:
            this.viewHolder.getBinding().bufferingProgress.setVisibility(8);
            this.viewHolder.getBinding().playVoiceSampleIcon.setVisibility(0);
            this.viewHolder.getBinding().playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(this.adapter), R.drawable.ic_play_mini_16));
            break;
         case 2:
            this.viewHolder.getBinding().bufferingProgress.setVisibility(0);
            this.viewHolder.getBinding().playVoiceSampleIcon.setVisibility(8);
            break;
         case 3:
            this.viewHolder.getBinding().bufferingProgress.setVisibility(8);
            this.viewHolder.getBinding().playVoiceSampleIcon.setVisibility(0);
            this.viewHolder.getBinding().playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(this.adapter), R.drawable.ic_play_mini_16));
            break;
         case 4:
            this.viewHolder.getBinding().bufferingProgress.setVisibility(8);
            this.viewHolder.getBinding().playVoiceSampleIcon.setVisibility(0);
            this.viewHolder.getBinding().playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(this.adapter), R.drawable.ic_play_mini_16));
            break;
         default:
         }
      }

   }

   @Override
   public void onPlayerError(PlaybackException error) {
      Intrinsics.checkNotNullParameter(error, "error");
      Player.Listener.super.onPlayerError(error);
      error.printStackTrace();
      Context context = VoiceListAdapter.getContext(this.adapter);
      // The toast and the error log run whichever row this listener belongs to; only the row reset
      // below depends on the position check.
      if (context != null) {
         Toast.makeText(context, context.getString(R.string.something_went_wrong), 0).show();
         AppUtils.logError(context, error, VoiceOptionsListDialog.COMPANION.getTag() + "_SamplePlayback_Error");
      }

      if (Intrinsics.areEqual(this.adapter.getCurrentlyPlayingPosition(), VoiceListAdapter.VoiceViewHolder.getBoundPosition(this.viewHolder))) {
         this.viewHolder.getBinding().bufferingProgress.setVisibility(8);
         this.viewHolder.getBinding().playVoiceSampleIcon.setVisibility(0);
         this.viewHolder.getBinding().playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(this.adapter), R.drawable.ic_play_mini_16));
         // After the marker is cleared, later events for this sample match no row, so every row
         // keeps its play icon.
         this.adapter.setCurrentlyPlayingPosition((Integer)null);
      }

   }

   @Override
   public void onIsPlayingChanged(boolean isPlaying) {
      Player.Listener.super.onIsPlayingChanged(isPlaying);
      if (Intrinsics.areEqual(this.adapter.getCurrentlyPlayingPosition(), VoiceListAdapter.VoiceViewHolder.getBoundPosition(this.viewHolder))) {
         if (isPlaying) {
            // While audio plays the row shows the stop icon, so the next tap on it stops playback.
            this.viewHolder.getBinding().playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(this.adapter), R.drawable.ic_stop_mini_16));
         } else {
            this.viewHolder.getBinding().playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(this.adapter), R.drawable.ic_play_mini_16));
         }
      }

   }
}
