/*
 * Declares the view fields of the activity_on_boarding data binding: text buttons for login and
 * sign-up, two social sign-in buttons, a country code picker and the layouts that hold them.
 * OnBoardingBindingImpl fills these fields from an inflated tree. The static inflate methods
 * create an instance through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.fenlanor.R;

public abstract class OnBoardingBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnFb;

  @NonNull
  public final MaterialButton btnGoogle;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final LinearLayout dividerLayout;

  @NonNull
  public final LinearLayout signupOptionView;

  @NonNull
  public final LinearLayout socialLoginOptionsView;

  @NonNull
  public final TextView textViewTermsOfService;

  @NonNull
  public final TextView tvLoginBtn;

  @NonNull
  public final TextView tvSignupBtn;

  @NonNull
  public final TextView tvSignupText;

  /**
   * The first three arguments go to ViewDataBinding, and each view argument is stored unchanged in
   * the field of the same name.
   */
  protected OnBoardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnFb, MaterialButton btnGoogle, CountryCodePicker countryCodePicker,
      LinearLayout dividerLayout, LinearLayout signupOptionView,
      LinearLayout socialLoginOptionsView, TextView textViewTermsOfService, TextView tvLoginBtn,
      TextView tvSignupBtn, TextView tvSignupText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFb = btnFb;
    this.btnGoogle = btnGoogle;
    this.countryCodePicker = countryCodePicker;
    this.dividerLayout = dividerLayout;
    this.signupOptionView = signupOptionView;
    this.socialLoginOptionsView = socialLoginOptionsView;
    this.textViewTermsOfService = textViewTermsOfService;
    this.tvLoginBtn = tvLoginBtn;
    this.tvSignupBtn = tvSignupBtn;
    this.tvSignupText = tvSignupText;
  }

  @NonNull
  public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default component from DataBindingUtil when the caller supplies none.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachment false, the root is left unattached, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<OnBoardingBinding>inflateInternal(inflater, R.layout.activity_on_boarding, null, false, component);
  }
}
