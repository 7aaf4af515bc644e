/*
 * Runs the sign-up form for first name, last name, email and password. While the user types, an
 * email watcher suggests a known domain when the entered domain is not in the resource list, and
 * tapping the suggestion replaces the text. Pressing sign-up validates every field and then posts
 * only the email to the email-check endpoint. On success the trimmed details and the referral code
 * are handed to the complete-profile step; otherwise the email field gets an error and a toast
 * appears. The referral code comes from the launching intent and is also forwarded when the user
 * switches to login.
 */
package com.fenlanor.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import api.ApiUrls;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.UserDetails;

import app.databinding.SignUpBinding;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.ApiRequest;
import api.ApiResponse;

import parser.ClassParser;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.AppConstants;

import validation.TextValidator;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    private SignUpBinding binding;
    private AppConstants.GenderOption pendingDetails = null;
    private boolean termsAccepted = false;
    /**
     * The referral code is set only from the "referral_code" intent extra and stays null without
     * it. It is passed on as-is to login and complete-profile.
     */
    private String referralCode;

    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The watcher is detached while it runs and reattached at the end, so changes made
            // during handling cannot re-enter it.
            binding.edtEmail.removeTextChangedListener(this);

            if (Pattern.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
                    editable.toString().trim())) {
                String knownEmailDomains[] = getResources().getStringArray(R.array.known_email_domains);
                String[] parts = editable.toString().split("@");
                String part1 = parts[0]; // Username
                String enteredDomain = parts[1]; // DomainName

                // The domain must match a list entry exactly, including case, or the suggestion
                // logic runs.
                if (!Arrays.asList(knownEmailDomains).contains(enteredDomain)) {

                    // findClosestDomain is given the whole email, not just the domain. A
                    // suggestion is shown only if the value it returns is itself a known domain;
                    // otherwise the warning is cleared.
                    String suggestedDomain = TextValidator.findClosestDomain(editable.toString(), knownEmailDomains);
                    String suggestedStr = part1 + "@" + suggestedDomain;

                    if (Arrays.asList(knownEmailDomains).contains(suggestedDomain)) {
                        showDomainSuggestion(String.format(getString(R.string.did_you_mean), suggestedStr), suggestedStr);
                        Log.d("SUGGESTED_DOMAIN", "-----> Entered: " + enteredDomain + "Suggested:" + suggestedDomain);
                    } else {
                        clearEmailSuggestion();
                    }
                } else {
                    clearEmailSuggestion();
                }
            } else {
                clearEmailSuggestion();
            }

            binding.edtEmail.addTextChangedListener(this);
        }
    };

    private void clearEmailSuggestion() {
        // The text is cleared and the view set to GONE, so the hidden warning takes no layout
        // space.
        binding.edtEmailWarning.setText("");
        binding.edtEmailWarning.setVisibility(View.GONE);
    }

    private void setupViews() {
        binding.tvLogin.setOnClickListener(this);
        binding.tvSignUp.setOnClickListener(this);

        Spanned description = Html.fromHtml(getString(R.string.agree_terms_privacy), 0);
        binding.textViewTermsOfService.setText(description);


        // Make html link work as clickable
        binding.textViewTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());

        binding.edtEmail.addTextChangedListener(emailWatcher);
    }

    /**
     * Every check runs even after an earlier one fails, so all invalid fields show their errors at
     * once.
     */
    private boolean validateForm() {
        boolean isFormValid = true;

        // first name validation
        isFormValid = TextValidator.isFieldValid(binding.edtFirstName, binding.textInputFirstName);

        // last name validation
        if (!TextValidator.isFieldValid(binding.edtLastName, binding.textInputLastName)) {
            isFormValid = false;
        }

        // email validation
        if (!TextValidator.isFieldValid(binding.edtEmail, binding.textInputEmail)) {
            isFormValid = false;
        }
        // After the non-empty check, the email is checked again for format; the meaning of the
        // true argument lies inside TextValidator.
        if (!TextValidator.isEmailValid(binding.edtEmail, true, binding.textInputEmail)) {
            isFormValid = false;
        }
        // password validation
        if (!TextValidator.isFieldValid(binding.edtPassword, binding.textInputPassword)) {
            isFormValid = false;
        }

        return isFormValid;
    }


    /**
     * Every value, including the password, is trimmed. The fields are read at call time, which
     * means after the server has accepted the email.
     */
    private UserDetails collectUserDetails() {
        UserDetails details = new UserDetails();
        details.first_name = binding.edtFirstName.getText().toString().trim();
        details.last_name = binding.edtLastName.getText().toString().trim();
        details.email = binding.edtEmail.getText().toString().trim();
        details.password = binding.edtPassword.getText().toString().trim();
        return details;
    }


    private void showDomainSuggestion(String text, final String suggestion) {
        SpannableString ss = new SpannableString(text);

        // Tapping the span writes the suggestion into the field and hides the warning.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The watcher is detached around setText so the inserted suggestion does not
                // trigger a new suggestion.
                binding.edtEmail.removeTextChangedListener(emailWatcher);
                binding.edtEmail.setText(suggestion);
                binding.edtEmail.addTextChangedListener(emailWatcher);
                clearEmailSuggestion();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(SignUpActivity.this, R.color.text_color_accent));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        };

        // The span covers only the suggested address inside the formatted message, found by its
        // first occurrence.
        int startPos = text.indexOf(suggestion);
        ss.setSpan(clickableSpan, startPos, startPos + suggestion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.edtEmailWarning.setVisibility(View.VISIBLE);
        // Without this movement method the span would not receive clicks.
        binding.edtEmailWarning.setMovementMethod(LinkMovementMethod.getInstance());
        binding.edtEmailWarning.setText(ss);
    }

    private void signUp() {
        showProgressOnUiThread();

        String email = "";
        // The null guard leaves an empty email in the request if the field has no text.
        if (binding.edtEmail.getText() != null) {
            email = binding.edtEmail.getText().toString();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);

        // Only the email is checked by the server before moving on. Unlike the referral request,
        // no method is passed and no auth token is set.
        ApiRequest<ApiResponse> request = new ApiRequest<>(ApiUrls.CHECK_EMAIL, ApiResponse.class, params, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {

                hideProgressOnUiThread();
                if (response.getResult().equalsIgnoreCase("success")) {
                    // On success the details are collected at this point and sent on with the
                    // referral code.
                    AppUtils.openCompleteProfile(SignUpActivity.this, collectUserDetails(), referralCode, false, true);
                } else {
                    binding.edtEmail.setError("Invalid Email");
                    // A server message that is non-blank is shown; otherwise the fixed "Invalid
                    // Email" text is used.
                    if (response.getMessage() != null && !response.getMessage().trim().isEmpty()) {
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(context, "Invalid Email", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse errors only hide the progress and show a generic toast, and the
                // user stays on the form.
                hideProgressOnUiThread();
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        }, new ClassParser(ApiResponse.class));
        PaniniApp.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLogin) {
            AppUtils.openLogin(this, referralCode);

        } else if (v.getId() == R.id.tvSignUp) {

            if (!validateForm()) {
                return;
            }
            signUp();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SignUpBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        if (getIntent().hasExtra("referral_code"))
            referralCode = getIntent().getStringExtra("referral_code");

        // The referral code is logged even when it is null.
        ErrorLogger.logInfo("referal_code-->" + referralCode);

        setupViews();
    }
}
