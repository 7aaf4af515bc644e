/*
 * Holds view-binding references for one voice entry: name and metadata texts, a default tag, a
 * play icon with its player controller and buffering progress bar, and a divider. inflate loads
 * item_output_voice_layout and passes the root to bind. bind looks up the seven children by id in
 * a fixed order and stops at the first one that is missing. Each instance belongs to a single
 * inflated root LinearLayout, which getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.fenlanor.R;

public final class VoiceItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any widget carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView playVoiceSampleIcon;

  @NonNull
  public final RelativeLayout playerController;

  @NonNull
  public final ProgressBar bufferingProgress;

  @NonNull
  public final TextView defaultTag;

  @NonNull
  public final TextView voiceMetadata;

  @NonNull
  public final TextView voiceName;

  private VoiceItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView playVoiceSampleIcon, @NonNull RelativeLayout playerController,
      @NonNull ProgressBar bufferingProgress, @NonNull TextView defaultTag,
      @NonNull TextView voiceMetadata, @NonNull TextView voiceName) {
    this.rootView = rootView;
    this.divider = divider;
    this.playVoiceSampleIcon = playVoiceSampleIcon;
    this.playerController = playerController;
    this.bufferingProgress = bufferingProgress;
    this.defaultTag = defaultTag;
    this.voiceMetadata = voiceMetadata;
    this.voiceName = voiceName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only contributes layout params. Passing
    // attachToParent true adds the view afterwards, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_output_voice_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run divider first and voice name last. The first null breaks out with id still set
    // to that view, so only one missing id is ever reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_play_voice_sample;
      ImageView playVoiceSampleIcon = ViewBindings.findChildViewById(rootView, id);
      if (playVoiceSampleIcon == null) {
        break missingId;
      }

      id = R.id.layout_player_controller;
      RelativeLayout playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.pb_buffering;
      ProgressBar bufferingProgress = ViewBindings.findChildViewById(rootView, id);
      if (bufferingProgress == null) {
        break missingId;
      }

      id = R.id.tv_tag_default;
      TextView defaultTag = ViewBindings.findChildViewById(rootView, id);
      if (defaultTag == null) {
        break missingId;
      }

      id = R.id.tv_voice_metadata;
      TextView voiceMetadata = ViewBindings.findChildViewById(rootView, id);
      if (voiceMetadata == null) {
        break missingId;
      }

      id = R.id.tv_voice_name;
      TextView voiceName = ViewBindings.findChildViewById(rootView, id);
      if (voiceName == null) {
        break missingId;
      }

      return new VoiceItemBinding((LinearLayout) rootView, divider, playVoiceSampleIcon,
          playerController, bufferingProgress, defaultTag, voiceMetadata, voiceName);
    }
    // getResourceName turns the id into its resource name so the message names the missing view.
    // The thrown NullPointerException ends the bind, so no binding is returned with some fields
    // left unset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
