/*
 * Declares the abstract data-binding holder for the download-options dialog layout. It exposes the
 * audio, subtitle and video button rows, their labels and their free-download counter views as
 * public final fields. A concrete subclass, such as DownloadTrackOptionsBinding, resolves these
 * views from the inflated tree and passes them to the protected constructor, which only stores
 * them. Callers get an instance through the static inflate methods, which hand inflation to the
 * data-binding runtime with no parent attached.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlanor.R;

public abstract class DownloadOptionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout audioButtonContainer;

  @NonNull
  public final RelativeLayout audioDownloadButton;

  @NonNull
  public final RelativeLayout subtitleDownloadButton;

  @NonNull
  public final RelativeLayout videoDownloadButton;

  @NonNull
  public final View videoDownloadDivider;

  @NonNull
  public final LinearLayout audioFreeCounter;

  @NonNull
  public final LinearLayout subtitleFreeCounter;

  @NonNull
  public final LinearLayout videoFreeCounter;

  @NonNull
  public final LinearLayout subtitleButtonContainer;

  @NonNull
  public final TextView audioDownloadLabel;

  @NonNull
  public final TextView subtitleDownloadLabel;

  @NonNull
  public final TextView videoDownloadLabel;

  @NonNull
  public final TextView audioFreeCount;

  @NonNull
  public final TextView audioFreeMessage;

  @NonNull
  public final TextView subtitleFreeCount;

  @NonNull
  public final TextView subtitleFreeMessage;

  @NonNull
  public final TextView videoFreeCount;

  @NonNull
  public final TextView videoFreeMessage;

  @NonNull
  public final LinearLayout videoButtonContainer;

  /**
   * Views arrive by position, so the parameter order must match what the subclass passes. Swapping
   * two arguments of the same type, such as two TextViews, still compiles but wires the wrong view
   * into a field.
   */
  protected DownloadOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout audioButtonContainer, RelativeLayout audioDownloadButton,
      RelativeLayout subtitleDownloadButton, RelativeLayout videoDownloadButton,
      View videoDownloadDivider, LinearLayout audioFreeCounter, LinearLayout subtitleFreeCounter,
      LinearLayout videoFreeCounter, LinearLayout subtitleButtonContainer,
      TextView audioDownloadLabel, TextView subtitleDownloadLabel, TextView videoDownloadLabel,
      TextView audioFreeCount, TextView audioFreeMessage, TextView subtitleFreeCount,
      TextView subtitleFreeMessage, TextView videoFreeCount, TextView videoFreeMessage,
      LinearLayout videoButtonContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioButtonContainer = audioButtonContainer;
    this.audioDownloadButton = audioDownloadButton;
    this.subtitleDownloadButton = subtitleDownloadButton;
    this.videoDownloadButton = videoDownloadButton;
    this.videoDownloadDivider = videoDownloadDivider;
    this.audioFreeCounter = audioFreeCounter;
    this.subtitleFreeCounter = subtitleFreeCounter;
    this.videoFreeCounter = videoFreeCounter;
    this.subtitleButtonContainer = subtitleButtonContainer;
    this.audioDownloadLabel = audioDownloadLabel;
    this.subtitleDownloadLabel = subtitleDownloadLabel;
    this.videoDownloadLabel = videoDownloadLabel;
    this.audioFreeCount = audioFreeCount;
    this.audioFreeMessage = audioFreeMessage;
    this.subtitleFreeCount = subtitleFreeCount;
    this.subtitleFreeMessage = subtitleFreeMessage;
    this.videoFreeCount = videoFreeCount;
    this.videoFreeMessage = videoFreeMessage;
    this.videoButtonContainer = videoButtonContainer;
  }

  @NonNull
  public static DownloadOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the two-argument overload that supplies DataBindingUtil's default component,
    // so callers need not pass one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates dialog_download_options with a null parent and attachToParent false, so the root
    // gets no layout params from a container. The caller must place binding.getRoot() into a
    // window or view itself.
    return ViewDataBinding.<DownloadOptionsBinding>inflateInternal(inflater, R.layout.dialog_download_options, null, false, component);
  }
}
