/*
 * Binds the activity_sign_up layout with view binding. inflate builds the tree, and bind looks up
 * seventeen child views by id, stopping at the first absent one and throwing with that view's
 * resource name. The finished object keeps the root ConstraintLayout for getRoot and exposes the
 * children as public final fields. Each field is non-null because bind checks them all before
 * construction. Five TextInputLayout fields and five TextInputEditText fields are looked up
 * independently, and the code does not link an input to its layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlanor.R;

public final class SignUpBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText edtEmail;

  /**
   * Declared as a plain TextView, not an input field, though it is looked up the same way as the
   * others.
   */
  @NonNull
  public final TextView edtEmailWarning;

  @NonNull
  public final TextInputEditText edtFirstName;

  @NonNull
  public final TextInputEditText edtLastName;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final TextInputEditText edtReferralCode;

  @NonNull
  public final LinearLayout signinOptionView;

  @NonNull
  public final TextInputLayout textInputEmail;

  @NonNull
  public final TextInputLayout textInputFirstName;

  @NonNull
  public final TextInputLayout textInputLastName;

  @NonNull
  public final TextInputLayout textInputPassword;

  @NonNull
  public final TextInputLayout textInputReferralCode;

  @NonNull
  public final TextView textViewTermsOfService;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvSigninTitle;

  @NonNull
  public final TextView tvSignupText;

  /**
   * Private, so bind is the only caller; many parameters share a type, so a misordered argument
   * there would compile and wire the wrong view.
   */
  private SignUpBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText edtEmail,
      @NonNull TextView edtEmailWarning, @NonNull TextInputEditText edtFirstName,
      @NonNull TextInputEditText edtLastName, @NonNull TextInputEditText edtPassword,
      @NonNull TextInputEditText edtReferralCode, @NonNull LinearLayout signinOptionView,
      @NonNull TextInputLayout textInputEmail, @NonNull TextInputLayout textInputFirstName,
      @NonNull TextInputLayout textInputLastName, @NonNull TextInputLayout textInputPassword,
      @NonNull TextInputLayout textInputReferralCode, @NonNull TextView textViewTermsOfService,
      @NonNull TextView tvLogin, @NonNull TextView tvSignUp, @NonNull TextView tvSigninTitle,
      @NonNull TextView tvSignupText) {
    this.rootView = rootView;
    this.edtEmail = edtEmail;
    this.edtEmailWarning = edtEmailWarning;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtPassword = edtPassword;
    this.edtReferralCode = edtReferralCode;
    this.signinOptionView = signinOptionView;
    this.textInputEmail = textInputEmail;
    this.textInputFirstName = textInputFirstName;
    this.textInputLastName = textInputLastName;
    this.textInputPassword = textInputPassword;
    this.textInputReferralCode = textInputReferralCode;
    this.textViewTermsOfService = textViewTermsOfService;
    this.tvLogin = tvLogin;
    this.tvSignUp = tvSignUp;
    this.tvSigninTitle = tvSigninTitle;
    this.tvSignupText = tvSignupText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for that parent; the explicit
    // addView below then attaches it before bind.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each break leaves the labelled block with id still holding the failed lookup, skipping the
    // return so control falls to the error path.
    missingId: {
      id = R.id.edtEmail;
      // findChildViewById searches below the root, not the root itself. The cast assumes the
      // layout declares a TextInputEditText with this id and throws ClassCastException otherwise.
      TextInputEditText edtEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtEmailWarning;
      TextView edtEmailWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (edtEmailWarning == null) {
        break missingId;
      }

      id = R.id.edtFirstName;
      TextInputEditText edtFirstName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edtLastName;
      TextInputEditText edtLastName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edtPassword;
      TextInputEditText edtPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edtReferralCode;
      TextInputEditText edtReferralCode = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtReferralCode == null) {
        break missingId;
      }

      // The id here uses underscores while the field is camelCase, so search the layout for
      // signin_option_view, not signinOptionView.
      id = R.id.signin_option_view;
      LinearLayout signinOptionView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (signinOptionView == null) {
        break missingId;
      }

      // The layout wrappers are looked up after all the edit texts; the order only decides which
      // missing view is reported when several are absent.
      id = R.id.textInputEmail;
      TextInputLayout textInputEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputEmail == null) {
        break missingId;
      }

      id = R.id.textInputFirstName;
      TextInputLayout textInputFirstName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputFirstName == null) {
        break missingId;
      }

      id = R.id.textInputLastName;
      TextInputLayout textInputLastName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputLastName == null) {
        break missingId;
      }

      id = R.id.textInputPassword;
      TextInputLayout textInputPassword = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputPassword == null) {
        break missingId;
      }

      id = R.id.textInputReferralCode;
      TextInputLayout textInputReferralCode = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputReferralCode == null) {
        break missingId;
      }

      id = R.id.textViewTermsOfService;
      TextView textViewTermsOfService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsOfService == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      // Same split as above: the ids tv_signin_title and tv_signup_text back the fields
      // tvSigninTitle and tvSignupText.
      id = R.id.tv_signin_title;
      TextView tvSigninTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSigninTitle == null) {
        break missingId;
      }

      id = R.id.tv_signup_text;
      TextView tvSignupText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSignupText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null; the root cast assumes the layout
      // root is a ConstraintLayout.
      return new SignUpBinding((ConstraintLayout) rootView, edtEmail, edtEmailWarning,
          edtFirstName, edtLastName, edtPassword, edtReferralCode, signinOptionView,
          textInputEmail, textInputFirstName, textInputLastName, textInputPassword,
          textInputReferralCode, textViewTermsOfService, tvLogin, tvSignUp, tvSigninTitle,
          tvSignupText);
    }
    // getResourceName converts the failed id to a full package:type/entry name, and itself throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
