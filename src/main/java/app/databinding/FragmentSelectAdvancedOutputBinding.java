/*
 * View binding for fragment_select_advanced_output that holds the root LinearLayout and the accent
 * and voice selector views. These are a spinner, two info icons, four relative layouts, two
 * image-filter icons and a selected-voice text view. The inflate overloads inflate the layout and
 * hand its root to bind, which finds each of the ten children by id in a fixed order. The holder
 * is built only when every lookup succeeds; the first null result ends the search and becomes a
 * NullPointerException naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.fenlanor.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentSelectAdvancedOutputBinding {

  private final LinearLayout rootView;

  /**
   * Bound from R.id.input_accent_spinner, so the field name and the layout id differ.
   */
  public final AppCompatSpinner accentSpinner;

  public final ImageView ivInfoOutputAccent;

  public final ImageView ivInfoOutputVoice;

  public final RelativeLayout rlAccentSpinner;

  public final RelativeLayout rlAccentSpinnerLayout;

  public final RelativeLayout rlVoiceSpinner;

  public final RelativeLayout rlVoiceSpinnerLayout;

  public final ImageFilterView spinnerIcon;

  public final TextView tvSelectedOutputVoice;

  public final ImageFilterView voiceSpinnerIcon;

  private FragmentSelectAdvancedOutputBinding(LinearLayout rootView,
      AppCompatSpinner accentSpinner, ImageView ivInfoOutputAccent,
      ImageView ivInfoOutputVoice, RelativeLayout rlAccentSpinner,
      RelativeLayout rlAccentSpinnerLayout, RelativeLayout rlVoiceSpinner,
      RelativeLayout rlVoiceSpinnerLayout, ImageFilterView spinnerIcon,
      TextView tvSelectedOutputVoice, ImageFilterView voiceSpinnerIcon) {
    this.rootView = rootView;
    this.accentSpinner = accentSpinner;
    this.ivInfoOutputAccent = ivInfoOutputAccent;
    this.ivInfoOutputVoice = ivInfoOutputVoice;
    this.rlAccentSpinner = rlAccentSpinner;
    this.rlAccentSpinnerLayout = rlAccentSpinnerLayout;
    this.rlVoiceSpinner = rlVoiceSpinner;
    this.rlVoiceSpinnerLayout = rlVoiceSpinnerLayout;
    this.spinnerIcon = spinnerIcon;
    this.tvSelectedOutputVoice = tvSelectedOutputVoice;
    this.voiceSpinnerIcon = voiceSpinnerIcon;
  }

  /**
   * Returns the LinearLayout given to bind, which is the layout root.
   */
  public LinearLayout getRootView() {
    return rootView;
  }

  public static FragmentSelectAdvancedOutputBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static FragmentSelectAdvancedOutputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added with addView afterwards. The
    // result therefore always wraps the layout root, and parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.fragment_select_advanced_output, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSelectAdvancedOutputBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order. A missing rlVoiceSpinner, for example, skips the last four
    // lookups and leaves id at R.id.rlVoiceSpinner for the message.
    missingId: {
      id = R.id.input_accent_spinner;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      AppCompatSpinner accentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accentSpinner == null) {
        break missingId;
      }

      id = R.id.ivInfoOutputAccent;
      ImageView ivInfoOutputAccent = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoOutputAccent == null) {
        break missingId;
      }

      id = R.id.ivInfoOutputVoice;
      ImageView ivInfoOutputVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoOutputVoice == null) {
        break missingId;
      }

      id = R.id.rlAccentSpinner;
      RelativeLayout rlAccentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rlAccentSpinner == null) {
        break missingId;
      }

      id = R.id.rlAccentSpinnerLayout;
      RelativeLayout rlAccentSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAccentSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.rlVoiceSpinner;
      RelativeLayout rlVoiceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceSpinner == null) {
        break missingId;
      }

      id = R.id.rlVoiceSpinnerLayout;
      RelativeLayout rlVoiceSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlVoiceSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.spinner_icon;
      // The result is assigned to ImageFilterView, so the view with this id must be that class or
      // a subclass, or the assignment throws ClassCastException.
      ImageFilterView spinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIcon == null) {
        break missingId;
      }

      id = R.id.tv_selected_output_voice;
      TextView tvSelectedOutputVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedOutputVoice == null) {
        break missingId;
      }

      id = R.id.voice_spinner_icon;
      ImageFilterView voiceSpinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceSpinnerIcon == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root throws ClassCastException.
      return new FragmentSelectAdvancedOutputBinding((LinearLayout) rootView, accentSpinner,
          ivInfoOutputAccent, ivInfoOutputVoice, rlAccentSpinner, rlAccentSpinnerLayout,
          rlVoiceSpinner, rlVoiceSpinnerLayout, spinnerIcon, tvSelectedOutputVoice, voiceSpinnerIcon);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
