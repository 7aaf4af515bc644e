/*
 * Lists voices in a RecyclerView, lets the user pick one, and plays each voice's sample through a
 * single player owned by the adapter. Each holder binds the name, default tag, divider and a
 * language-region label. On every bind it also adds its own listener to the shared player, which
 * is removed when the row is recycled. currentlyPlayingPosition is the shared state: a play click
 * sets it and starts the sample, a second click on the same row stops playback and clears it, and
 * bind and the listeners read it to decide which row shows the stop icon or the progress view.
 * setVoiceList must be called before rows bind, because binding treats the list as non-null.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.databinding.VoiceItemBinding;
import app.dialog.VoiceOptionsListDialog;
import app.promo.VideoPlayerWrapper;
import viewmodels.AdvancedOutputOptionsViewModel;

import com.google.android.exoplayer2.Player;
import com.fenlanor.R;
import com.fenlanor.modules.models.VoiceDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.VoiceViewHolder> {
   private final Context context;
   private final AdvancedOutputOptionsViewModel viewModel;
   private ArrayList<VoiceDetails> voiceList;
   /**
    * Created with the adapter and shared by all rows; the holders' VoicePlayerListener objects
    * attach to it.
    */
   private final VideoPlayerWrapper audioPlayer;
   /**
    * Adapter position of the row whose sample is playing, or null when none is playing; it is
    * compared by value with each holder's bound position.
    */
   private Integer currentlyPlayingPosition;
   /**
    * The row that was playing before the latest play click, kept so that row can be redrawn with
    * the play icon.
    */
   private Integer previousPosition;

   public VoiceListAdapter(Context context, AdvancedOutputOptionsViewModel viewModel) {
      super();
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(viewModel, "viewModel");
      this.context = context;
      this.viewModel = viewModel;
      this.audioPlayer = new VideoPlayerWrapper(this.context);
   }

   /**
    * These static accessors let the holder and VoicePlayerListener reach the private state of a
    * given adapter.
    */
   public static final Context getContext(VoiceListAdapter adapter) {
      return adapter.context;
   }

   public static final String describeVoice(VoiceListAdapter adapter, VoiceDetails voiceDetails) {
      return adapter.buildVoiceDescription(voiceDetails);
   }

   public static final ArrayList<VoiceDetails> getVoiceList(VoiceListAdapter adapter) {
      return adapter.voiceList;
   }

   private final String buildVoiceDescription(VoiceDetails voiceDetails) {
      // Builds the multi-line detail text attached to the analytics events for selection and
      // playback.
      return "VoiceId: " + voiceDetails.getVoiceId() + " \n\nVoiceUrl: " + voiceDetails.getVoiceSampleUrl() + " \n\nLanguage: " + voiceDetails.getLanguageCode() + " \n\nAccent: " + voiceDetails.getAccent();
   }

   /**
    * The selection is logged in its own try block, so a logging failure still lets the view model
    * receive the chosen voice.
    */
   private static final void onVoiceClicked(VoiceListAdapter this$0, VoiceDetails $voiceDetails, View view) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      Intrinsics.checkNotNullParameter($voiceDetails, "$voiceDetails");

      try {
         String eventName = VoiceOptionsListDialog.COMPANION.getTag() + "_VoiceSelected";
         String eventDetails = "User selected a voice from the voice list.\n\n" + this$0.buildVoiceDescription($voiceDetails);
         AppUtils.logTrackEvent(this$0.context, eventName, eventDetails);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this$0.viewModel.selectVoice($voiceDetails);
   }

   public final void setVoiceList(ArrayList<VoiceDetails> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      this.voiceList = list;
      // Every row is redrawn, since the new list may differ in size and order.
      this.notifyDataSetChanged();
   }

   public final VideoPlayerWrapper getAudioPlayer() {
      return this.audioPlayer;
   }

   public final Integer getCurrentlyPlayingPosition() {
      return this.currentlyPlayingPosition;
   }

   public final Integer getPreviousPosition() {
      return this.previousPosition;
   }

   @Override
   public void onBindViewHolder(VoiceViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      ArrayList<VoiceDetails> list = this.voiceList;
      Intrinsics.checkNotNull(list);
      VoiceDetails voiceDetails = list.get(position);
      Intrinsics.checkNotNullExpressionValue(voiceDetails, "voiceList!![position]");
      holder.bind(voiceDetails, position);
      // The click listener is set again on each bind, so a reused row selects the voice it now
      // shows.
      holder.getBinding().getRoot().setOnClickListener(view -> onVoiceClicked(this, voiceDetails, view));
   }

   @Override
   public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      VoiceItemBinding binding = VoiceItemBinding.inflate(LayoutInflater.from(parent.getContext()));
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(parent.context))");
      return new VoiceViewHolder(binding);
   }

   @Override
   public void onViewRecycled(VoiceViewHolder holder) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      super.onViewRecycled(holder);
      // Detaches this holder's player listener so a recycled row stops reacting to playback
      // events.
      holder.unbind();
   }

   public final void setCurrentlyPlayingPosition(Integer position) {
      this.currentlyPlayingPosition = position;
   }

   public final void setPreviousPosition(Integer position) {
      this.previousPosition = position;
   }

   /**
    * Moves the playing marker and redraws the old and new rows so that only the new one shows the
    * stop icon. A null on either side skips that redraw: moving from 2 to null redraws only row 2.
    */
   public final void updatePlayingPosition(Integer newPosition) {
      Integer oldPosition = this.currentlyPlayingPosition;
      this.currentlyPlayingPosition = newPosition;
      ErrorLogger.logInfoTagged("AUDIO_SAMPLE", "Old position: " + oldPosition);
      ErrorLogger.logInfoTagged("AUDIO_SAMPLE", "currentlyPlaying position: " + this.currentlyPlayingPosition);
      if (oldPosition != null) {
         this.notifyItemChanged(oldPosition);
      }

      if (newPosition != null) {
         this.notifyItemChanged(newPosition);
      }

   }

   @Override
   public int getItemCount() {
      ArrayList<VoiceDetails> list = this.voiceList;
      return list != null ? list.size() : 0;
   }

   public final class VoiceViewHolder extends RecyclerView.ViewHolder {
      /**
       * Null until the first bind; after that it is the position this holder currently shows.
       */
      private Integer position;
      private final VoiceItemBinding binding;
      /**
       * Created once per holder and attached to the shared player on each bind.
       */
      private final Player.Listener playerListener;

      public VoiceViewHolder(VoiceItemBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         this.binding = binding;
         this.playerListener = new VoicePlayerListener(VoiceListAdapter.this, this);
      }

      // Position this holder was last bound to.
      public static final Integer getBoundPosition(VoiceViewHolder holder) {
         return holder.position;
      }

      private final void registerListener() {
         VoiceListAdapter.this.getAudioPlayer().addListener(this.playerListener);
      }

      /**
       * Clicking the row that is playing stops playback and clears the marker. Clicking any other
       * row first saves the old row in previousPosition and marks the new one. It then redraws the
       * old row, hands the sample URL to the wrapper and calls releasePlayer on it. For example,
       * with row 3 playing, a click on row 5 sets previous to 3 and current to 5 and redraws row
       * 3; a second click on row 5 stops playback and sets current to null.
       */
      private static final void onPlayClicked(int position, VoiceListAdapter this$0, VoiceDetails $voiceDetails, View view) {
         Intrinsics.checkNotNullParameter(this$0, "this$0");
         Intrinsics.checkNotNullParameter($voiceDetails, "$voiceDetails");
         ErrorLogger.logInfoTagged("AUDIO_SAMPLE", "clicked position: " + position);
         String eventName;
         String eventDetails;
         String action;
         if (Intrinsics.areEqual(this$0.getCurrentlyPlayingPosition(), position)) {
            this$0.getAudioPlayer().stopPlayback();
            this$0.setCurrentlyPlayingPosition((Integer)null);
            action = "Stop";
            eventName = VoiceOptionsListDialog.COMPANION.getTag() + "_SamplePlayback_" + action;
            eventDetails = "User clicked on the " + action + " button.\n\n" + describeVoice(this$0, $voiceDetails);
            AppUtils.logTrackEvent(getContext(this$0), eventName, eventDetails);
         } else {
            this$0.setPreviousPosition(this$0.getCurrentlyPlayingPosition());
            this$0.setCurrentlyPlayingPosition(position);
            Integer previous = this$0.getPreviousPosition();
            if (previous != null) {
               this$0.notifyItemChanged(previous);
            }

            this$0.getAudioPlayer().setMediaUrl($voiceDetails.getVoiceSampleUrl());
            this$0.getAudioPlayer().releasePlayer();
            action = "Play";
            eventName = VoiceOptionsListDialog.COMPANION.getTag() + "_SamplePlayback_" + action;
            eventDetails = "User clicked on the " + action + " button.\n\n" + describeVoice(this$0, $voiceDetails);
            AppUtils.logTrackEvent(getContext(this$0), eventName, eventDetails);
         }

      }

      public final void bind(VoiceDetails voiceDetails, int position) {
         Intrinsics.checkNotNullParameter(voiceDetails, "voiceDetails");

         try {
            this.position = position;
            this.binding.voiceName.setText(voiceDetails.getDisplayName());
            // The default flag is compared as the string "1"; any other value, null included,
            // hides the tag.
            if (Intrinsics.areEqual(voiceDetails.getDefaultVoice(), "1")) {
               this.binding.defaultTag.setVisibility(0);
            } else {
               this.binding.defaultTag.setVisibility(8);
            }

            ArrayList<VoiceDetails> list = VoiceListAdapter.getVoiceList(VoiceListAdapter.this);
            Intrinsics.checkNotNull(list);
            // The last item has no divider below it.
            if (position == list.size() - 1) {
               // 4 is View.INVISIBLE, so the last row's divider keeps its space but is not drawn.
               this.binding.divider.setVisibility(4);
            } else {
               this.binding.divider.setVisibility(0);
            }

            String languageCode = voiceDetails.getLanguageCode();
            Intrinsics.checkNotNull(languageCode);
            // The code must be two parts joined by a hyphen: "en-US" splits into "en" and "US" and
            // shows "English - United States". A code with no hyphen throws at get(1), and the
            // catch below leaves the rest of the row unbound.
            List<String> codeParts = StringsKt.split(languageCode, new String[]{"-"}, false, 0);
            Locale locale = new Locale(codeParts.get(0), codeParts.get(1));
            this.binding.voiceMetadata.setText(locale.getDisplayLanguage() + " - " + locale.getDisplayCountry());
            // The progress view and icon are reset because a reused holder may still show the
            // state of the row it displayed before.
            this.binding.bufferingProgress.setVisibility(8);
            this.binding.playVoiceSampleIcon.setVisibility(0);
            Integer playing = VoiceListAdapter.this.getCurrentlyPlayingPosition();
            // Only the row whose position matches the playing marker gets the stop icon.
            if (playing == null || playing.intValue() != position) {
               this.binding.playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(VoiceListAdapter.this), R.drawable.ic_play_mini_16));
            } else {
               this.binding.playVoiceSampleIcon.setImageDrawable(ContextCompat.getDrawable(VoiceListAdapter.getContext(VoiceListAdapter.this), R.drawable.ic_stop_mini_16));
            }

            this.registerListener();
            View playIcon = this.binding.playVoiceSampleIcon;
            VoiceListAdapter adapter = VoiceListAdapter.this;
            // The click handler captures this bind's position and voice, so it acts on the row as
            // it is now shown.
            playIcon.setOnClickListener(view -> onPlayClicked(position, adapter, voiceDetails, view));
         } catch (Exception e) {
            // Any failure above only prints the trace, so the row can stay partly bound.
            e.printStackTrace();
         }

      }

      public final VoiceItemBinding getBinding() {
         return this.binding;
      }

      public final void unbind() {
         VoiceListAdapter.this.getAudioPlayer().removeListener(this.playerListener);
      }
   }
}
