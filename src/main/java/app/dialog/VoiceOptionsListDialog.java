/*
 * A full-width, cancelable dialog that lists the view model's voices in a vertical RecyclerView.
 * Two LiveData streams feed the VoiceListAdapter: the voice list replaces the adapter's data, and
 * the playing position tells it which sample is playing. Observation is tied to the given
 * lifecycleOwner. It starts in the constructor and again in onStart, and is removed in onStop.
 * Showing the dialog sends a tracking event through the view model, and reloadVoices stops the
 * adapter's audio player.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.data.ErrorLogger;
import app.data.PreferenceStore;

import kotlin.Unit;

import com.fenlanor.R;
import com.fenlanor.modules.models.VoiceDetails;

import viewmodels.AdvancedOutputOptionsViewModel;

import java.util.ArrayList;

import app.databinding.VoiceOptionsListBinding;

import adapters.VoiceListAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VoiceOptionsListDialog extends Dialog {
   private final AdvancedOutputOptionsViewModel viewModel;
   private final LifecycleOwner lifecycleOwner;
   private final VoiceOptionsListBinding binding;
   private LinearLayoutManager layoutManager;

   private PreferenceStore logger;
   private VoiceListAdapter voiceAdapter;
   /**
    * Both observers are created once and reused, so the removeObserver calls in onStop find the
    * same instances that observe registered.
    */
   private final LiveDataObserver voiceListObserver = new LiveDataObserver(new VoiceOptionsListDialog.VoiceListCallback());
   private final LiveDataObserver playingPositionObserver = new LiveDataObserver(new VoiceOptionsListDialog.PlaybackPositionCallback());

   public static final int LIMIT = 8;
   private static final String TAG = "VoiceOptionsListDialog";

   public static final Companion COMPANION = new Companion(null);

   public VoiceOptionsListDialog(Context context, AdvancedOutputOptionsViewModel viewModel, LifecycleOwner lifecycleOwner) {
      super(context, R.style.custom_dialog_theme);
      this.viewModel = viewModel;
      this.lifecycleOwner = lifecycleOwner;
      setCancelable(true);
      Window window = getWindow();
      // The no-title feature must be requested before setContentView adds content to the window.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (window != null) window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      VoiceOptionsListBinding binding = VoiceOptionsListBinding.inflate(getLayoutInflater());
      this.binding = binding;

      setContentView(binding.getRoot());

      logger = PreferenceStore.getInstance(context);

      setOnShowListener(VoiceOptionsListDialog::onShown);

      // A dialog keeps only one show listener, so the listener set here replaces onShown, and
      // logDropdownOpened is what runs on show.
      registerShowListener();
      // The adapter must exist before observeViewModel. LiveData can deliver its current value
      // during observe when the owner is already started, and the callbacks throw if the adapter
      // is unset.
      setupRecyclerView();
      observeViewModel();
   }

   private static void onShown(DialogInterface dialog) {
   }

   private void registerShowListener() {
      // log that the voice dropdown has been opened.
      setOnShowListener((dialog -> logDropdownOpened(VoiceOptionsListDialog.this, dialog)));
   }

   /**
    * A static helper taking the instance as this$0. It tracks the event through the view model
    * under TAG.
    */
   private static void logDropdownOpened(VoiceOptionsListDialog this$0, DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      this$0.viewModel.trackEvent(TAG, "DIALOG SHOWN: User clicked on voice dropdown option to see the voice list.");
   }

   private void setupRecyclerView() {
      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      voiceAdapter = new VoiceListAdapter(context, viewModel);
      this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
      this.binding.voiceList.setLayoutManager(this.layoutManager);
      this.binding.voiceList.setAdapter(voiceAdapter);
   }

   private void observeViewModel() {
      // The observers are bound to lifecycleOwner; they are removed when this dialog stops and
      // added again when it starts.
      viewModel.getVoiceList().observe(lifecycleOwner, voiceListObserver);
      viewModel.getPlayingPosition().observe(lifecycleOwner, playingPositionObserver);
   }

   @Override
   protected void onStart() {
      super.onStart();
      // LiveData ignores a repeat observe with the same observer and owner, so this call after the
      // constructor's leaves each observer registered once.
      observeViewModel();
   }

   @Override
   protected void onStop() {
      // After removal, neither the list nor the playing position updates until the next onStart.
      viewModel.getVoiceList().removeObserver(voiceListObserver);
      viewModel.getPlayingPosition().removeObserver(playingPositionObserver);
      super.onStop();
   }

   /**
    * Only stops the adapter's audio playback. Any exception, including the uninitialized-adapter
    * one, is caught and printed.
    */
   public final void reloadVoices() {
        try {
            VoiceListAdapter adapter = this.voiceAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("voiceListAdapter");
                adapter = null;
            }
            adapter.getAudioPlayer().stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   private final class VoiceListCallback extends Lambda implements Function1 {
      VoiceListCallback() {
         super(1);
      }

      @Override
      public Object invoke(Object p1) {
         // The posted value is cast to an ArrayList of VoiceDetails and handed to updateVoices.
         this.updateVoices((ArrayList<VoiceDetails>) p1);
         return Unit.INSTANCE;
      }

      public final void updateVoices(ArrayList<VoiceDetails> voiceList) {
         VoiceListAdapter adapter = voiceAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("voiceListAdapter");
            adapter = null;
         }

         // A null list posted to the LiveData throws here, before reaching the adapter.
         Intrinsics.checkNotNullExpressionValue(voiceList, "voiceList");
         adapter.setVoiceList(voiceList);
      }
   }

   private final class PlaybackPositionCallback extends Lambda implements Function1 {
      PlaybackPositionCallback() {
         super(1);
      }

      @Override
      public Object invoke(Object p1) {
         // The value is cast to Integer and passed on as is, including null.
         this.updatePosition((Integer) p1);
         return Unit.INSTANCE;
      }

      public final void updatePosition(Integer position) {
         ErrorLogger.logInfoTagged("AUDIO_SAMPLE", "Observed position: " + position);
         VoiceListAdapter adapter = voiceAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("voiceListAdapter");
            adapter = null;
         }

         adapter.updatePlayingPosition(position);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      /**
       * Returns TAG, the same name used for this dialog's tracking event.
       */
      public final String getTag() {
         return VoiceOptionsListDialog.TAG;
      }
   }
}
