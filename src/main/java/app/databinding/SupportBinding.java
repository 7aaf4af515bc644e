/*
 * Declares typed references to fourteen views of the activity_support layout, all set once in the
 * constructor. They include three TextInputEditText inputs, three TextInputLayouts, three
 * AppCompatSpinners, two ImageFilterViews and a Toolbar. The static inflate methods create the
 * binding through the data binding library and return it cast to this type, unattached to any
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanor.R;

public abstract class SupportBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edtPrimaryInput;

  @NonNull
  public final TextInputEditText edtSecondaryInput;

  @NonNull
  public final TextInputEditText edtTertiaryInput;

  @NonNull
  public final ImageFilterView imgFilterPrimary;

  @NonNull
  public final ImageFilterView imgFilterSecondary;

  @NonNull
  public final AppCompatSpinner spinnerPrimary;

  @NonNull
  public final RelativeLayout layoutContainer;

  @NonNull
  public final AppCompatSpinner spinnerSecondary;

  @NonNull
  public final AppCompatSpinner spinnerTertiary;

  @NonNull
  public final TextInputLayout layoutInputPrimary;

  @NonNull
  public final TextInputLayout layoutInputSecondary;

  @NonNull
  public final TextInputLayout layoutInputTertiary;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLabel;

  /**
   * Parameters of one type come in runs of three: edit texts, spinners and input layouts.
   * spinnerPrimary is split from the other two spinners by layoutContainer. A subclass must pass
   * them in this exact order, since a swap within a type still compiles.
   */
  protected SupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextInputEditText edtPrimaryInput, @NonNull TextInputEditText edtSecondaryInput,
      @NonNull TextInputEditText edtTertiaryInput, @NonNull ImageFilterView imgFilterPrimary,
      @NonNull ImageFilterView imgFilterSecondary, @NonNull AppCompatSpinner spinnerPrimary,
      @NonNull RelativeLayout layoutContainer, @NonNull AppCompatSpinner spinnerSecondary,
      @NonNull AppCompatSpinner spinnerTertiary, @NonNull TextInputLayout layoutInputPrimary,
      @NonNull TextInputLayout layoutInputSecondary, @NonNull TextInputLayout layoutInputTertiary,
      @NonNull Toolbar toolbar, @NonNull TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtPrimaryInput = edtPrimaryInput;
    this.edtSecondaryInput = edtSecondaryInput;
    this.edtTertiaryInput = edtTertiaryInput;
    this.imgFilterPrimary = imgFilterPrimary;
    this.imgFilterSecondary = imgFilterSecondary;
    this.spinnerPrimary = spinnerPrimary;
    this.layoutContainer = layoutContainer;
    this.spinnerSecondary = spinnerSecondary;
    this.spinnerTertiary = spinnerTertiary;
    this.layoutInputPrimary = layoutInputPrimary;
    this.layoutInputSecondary = layoutInputSecondary;
    this.layoutInputTertiary = layoutInputTertiary;
    this.toolbar = toolbar;
    this.tvLabel = tvLabel;
  }

  @NonNull
  public static SupportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component, which stays null unless the app has set one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attach is false, so the caller adds the root to a container; the cast
    // requires the library to map activity_support to a SupportBinding subclass.
    return (SupportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_support, null, false, component);
  }
}
