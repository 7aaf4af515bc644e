/*
 * Holds typed references to the views of the complete-profile layout, so callers use fields
 * instead of repeated id lookups. inflate builds the view tree from the layout resource, may
 * attach it to a parent, and hands it to bind. bind looks up twenty-two required children by id in
 * a fixed order and builds the object only if every one is present; otherwise it throws, naming
 * the first id it could not find. Each field is final and set once in the private constructor, and
 * getRoot returns the ConstraintLayout at the top of the tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.fenlanor.R;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 */
public final class ActivityCompleteProfileBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind.
   */
  private final ConstraintLayout rootView;

  public final TextView btnContinue;

  public final TextView btnSkip;

  public final CountryCodePicker ccp;

  public final TextInputEditText edtBirthDate;

  public final TextInputEditText edtCountry;

  public final TextInputEditText edtGender;

  public final TextInputEditText edtPhone;

  public final TextInputEditText edtReferralCode;

  public final TextInputEditText edtSource;

  public final TextInputEditText edtUserType;

  public final TextInputEditText edtUserTypeOther;

  public final LinearLayout layoutButtons;

  public final TextInputLayout textInputBirthDate;

  public final TextInputLayout textInputCountry;

  public final TextInputLayout textInputGender;

  public final TextInputLayout textInputPhone;

  public final TextInputLayout textInputReferralCode;

  public final TextInputLayout textInputSource;

  public final TextInputLayout textInputUserType;

  public final TextInputLayout textInputUserTypeOther;

  public final TextView textViewTermsOfService;

  public final TextView tvSigninTitle;

  /**
   * Arguments are positional and many share a type, so swapping two TextInputEditText or
   * TextInputLayout arguments still compiles but binds the wrong field. Keep this order matching
   * the call at the end of bind.
   */
  private ActivityCompleteProfileBinding(ConstraintLayout rootView,
      TextView btnContinue, TextView btnSkip, CountryCodePicker ccp,
      TextInputEditText edtBirthDate, TextInputEditText edtCountry,
      TextInputEditText edtGender, TextInputEditText edtPhone,
      TextInputEditText edtReferralCode, TextInputEditText edtSource,
      TextInputEditText edtUserType, TextInputEditText edtUserTypeOther,
      LinearLayout layoutButtons, TextInputLayout textInputBirthDate,
      TextInputLayout textInputCountry, TextInputLayout textInputGender,
      TextInputLayout textInputPhone, TextInputLayout textInputReferralCode,
      TextInputLayout textInputSource, TextInputLayout textInputUserType,
      TextInputLayout textInputUserTypeOther, TextView textViewTermsOfService,
      TextView tvSigninTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnSkip = btnSkip;
    this.ccp = ccp;
    this.edtBirthDate = edtBirthDate;
    this.edtCountry = edtCountry;
    this.edtGender = edtGender;
    this.edtPhone = edtPhone;
    this.edtReferralCode = edtReferralCode;
    this.edtSource = edtSource;
    this.edtUserType = edtUserType;
    this.edtUserTypeOther = edtUserTypeOther;
    this.layoutButtons = layoutButtons;
    this.textInputBirthDate = textInputBirthDate;
    this.textInputCountry = textInputCountry;
    this.textInputGender = textInputGender;
    this.textInputPhone = textInputPhone;
    this.textInputReferralCode = textInputReferralCode;
    this.textInputSource = textInputSource;
    this.textInputUserType = textInputUserType;
    this.textInputUserTypeOther = textInputUserTypeOther;
    this.textViewTermsOfService = textViewTermsOfService;
    this.tvSigninTitle = tvSigninTitle;
  }

  /**
   * Returns the view to hand to setContentView or to add to a container.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  public static ActivityCompleteProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  public static ActivityCompleteProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params and returns the
    // layout's own root. Attaching happens below through addView.
    View root = inflater.inflate(R.layout.activity_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. Lookups search inside it, and the final cast to
   * ConstraintLayout throws ClassCastException for any other view type.
   */
  public static ActivityCompleteProfileBinding bind(View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that failed. For
      // example, if only btnSkip is absent, id equals R.id.btnSkip when control reaches the throw.
      id = R.id.btnContinue;
      // The cast assumes the view with this id is a TextView. A different widget under the same id
      // throws ClassCastException instead of reaching the null check.
      TextView btnContinue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.ccp;
      // The cast requires the view with this id to be a CountryCodePicker.
      CountryCodePicker ccp = (CountryCodePicker) ViewBindings.findChildViewById(rootView, id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.edtBirthDate;
      TextInputEditText edtBirthDate = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtBirthDate == null) {
        break missingId;
      }

      id = R.id.edtCountry;
      TextInputEditText edtCountry = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtCountry == null) {
        break missingId;
      }

      id = R.id.edtGender;
      TextInputEditText edtGender = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtGender == null) {
        break missingId;
      }

      id = R.id.edtPhone;
      TextInputEditText edtPhone = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edtReferralCode;
      TextInputEditText edtReferralCode = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtReferralCode == null) {
        break missingId;
      }

      id = R.id.edtSource;
      TextInputEditText edtSource = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtSource == null) {
        break missingId;
      }

      id = R.id.edtUserType;
      TextInputEditText edtUserType = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtUserType == null) {
        break missingId;
      }

      id = R.id.edtUserTypeOther;
      TextInputEditText edtUserTypeOther = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (edtUserTypeOther == null) {
        break missingId;
      }

      // The resource id is layout_buttons, while the field is named layoutButtons.
      id = R.id.layout_buttons;
      LinearLayout layoutButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.textInputBirthDate;
      TextInputLayout textInputBirthDate = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputBirthDate == null) {
        break missingId;
      }

      id = R.id.textInputCountry;
      TextInputLayout textInputCountry = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputCountry == null) {
        break missingId;
      }

      id = R.id.textInputGender;
      TextInputLayout textInputGender = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputGender == null) {
        break missingId;
      }

      id = R.id.textInputPhone;
      TextInputLayout textInputPhone = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputPhone == null) {
        break missingId;
      }

      id = R.id.textInputReferralCode;
      TextInputLayout textInputReferralCode = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputReferralCode == null) {
        break missingId;
      }

      id = R.id.textInputSource;
      TextInputLayout textInputSource = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputSource == null) {
        break missingId;
      }

      id = R.id.textInputUserType;
      TextInputLayout textInputUserType = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputUserType == null) {
        break missingId;
      }

      id = R.id.textInputUserTypeOther;
      TextInputLayout textInputUserTypeOther = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textInputUserTypeOther == null) {
        break missingId;
      }

      id = R.id.textViewTermsOfService;
      TextView textViewTermsOfService = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTermsOfService == null) {
        break missingId;
      }

      // The resource id is tv_signin_title, while the field is named tvSigninTitle.
      id = R.id.tv_signin_title;
      TextView tvSigninTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSigninTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null.
      return new ActivityCompleteProfileBinding((ConstraintLayout) rootView, btnContinue, btnSkip,
          ccp, edtBirthDate, edtCountry, edtGender, edtPhone, edtReferralCode, edtSource,
          edtUserType, edtUserTypeOther, layoutButtons, textInputBirthDate, textInputCountry,
          textInputGender, textInputPhone, textInputReferralCode, textInputSource, textInputUserType,
          textInputUserTypeOther, textViewTermsOfService, tvSigninTitle);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the view, for example ending in id/edtPhone, instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
