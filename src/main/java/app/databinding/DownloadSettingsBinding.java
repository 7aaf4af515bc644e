/*
 * Declares the abstract data-binding holder for the download-settings dialog layout. It exposes
 * chip groups for format, quality and language, the video, audio, subtitle and default chips, and
 * a speed radio group with normal and fast buttons. It also holds a loading progress bar, section
 * labels and footer texts. The protected constructor only stores views that a concrete subclass
 * resolves from the inflated tree in a fixed positional order. Instances come from the static
 * inflate methods, which route through the data-binding runtime and return an unattached root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public abstract class DownloadSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final LinearLayout qualityContainer;

  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final Chip chipVideo;

  @NonNull
  public final Chip chipAudio;

  @NonNull
  public final ChipGroup formatChips;

  @NonNull
  public final ChipGroup qualityChips;

  @NonNull
  public final ChipGroup languageChips;

  @NonNull
  public final Chip chipSubtitle;

  @NonNull
  public final Chip chipDefault;

  @NonNull
  public final LinearLayout formatOptions;

  @NonNull
  public final LinearLayout qualityOptions;

  @NonNull
  public final LinearLayout languageOptions;

  @NonNull
  public final LinearLayout subtitleOptions;

  @NonNull
  public final LinearLayout audioOptions;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RadioGroup speedGroup;

  @NonNull
  public final RadioButton radioNormal;

  @NonNull
  public final RadioButton radioFast;

  @NonNull
  public final LinearLayout speedOptions;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView formatLabel;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LinearLayout footerContainer;

  /**
   * Thirty views arrive by position after the three base arguments. Many share a type
   * (LinearLayout, Chip, ChipGroup, TextView), so a subclass that passes them out of order still
   * compiles but binds the wrong widgets; for example, swapping formatChips and qualityChips would
   * go unnoticed until runtime.
   */
  protected DownloadSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout filterContainer, LinearLayout qualityContainer, RelativeLayout downloadLayout,
      Chip chipVideo, Chip chipAudio, ChipGroup formatChips, ChipGroup qualityChips,
      ChipGroup languageChips, Chip chipSubtitle, Chip chipDefault, LinearLayout formatOptions,
      LinearLayout qualityOptions, LinearLayout languageOptions, LinearLayout subtitleOptions,
      LinearLayout audioOptions, ProgressBar loadingProgress, RadioGroup speedGroup,
      RadioButton radioNormal, RadioButton radioFast, LinearLayout speedOptions,
      TextView titleText, TextView subtitleLabel, TextView formatLabel, TextView qualityLabel,
      TextView languageLabel, TextView speedLabel, TextView saveText, TextView cancelText,
      TextView confirmText, LinearLayout footerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterContainer = filterContainer;
    this.qualityContainer = qualityContainer;
    this.downloadLayout = downloadLayout;
    this.chipVideo = chipVideo;
    this.chipAudio = chipAudio;
    this.formatChips = formatChips;
    this.qualityChips = qualityChips;
    this.languageChips = languageChips;
    this.chipSubtitle = chipSubtitle;
    this.chipDefault = chipDefault;
    this.formatOptions = formatOptions;
    this.qualityOptions = qualityOptions;
    this.languageOptions = languageOptions;
    this.subtitleOptions = subtitleOptions;
    this.audioOptions = audioOptions;
    this.loadingProgress = loadingProgress;
    this.speedGroup = speedGroup;
    this.radioNormal = radioNormal;
    this.radioFast = radioFast;
    this.speedOptions = speedOptions;
    this.titleText = titleText;
    this.subtitleLabel = subtitleLabel;
    this.formatLabel = formatLabel;
    this.qualityLabel = qualityLabel;
    this.languageLabel = languageLabel;
    this.speedLabel = speedLabel;
    this.saveText = saveText;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.footerContainer = footerContainer;
  }

  @NonNull
  public static DownloadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component to the two-argument overload, the same route the
    // other abstract binding holders here take.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // R is referenced by its fully qualified name because this file does not import it. The
    // dialog_download_settings_layout is inflated with a null parent and is not attached, so the
    // caller must place getRoot() itself.
    return ViewDataBinding.<DownloadSettingsBinding>inflateInternal(inflater, com.fenlanor.R.layout.dialog_download_settings_layout, null, false, component);
  }
}
