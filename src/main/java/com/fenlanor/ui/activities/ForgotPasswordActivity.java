/*
 * Sends a password-reset request for the email the user enters. A click on tvForgotPassword hides
 * the keyboard, validates the field and, when online, posts the trimmed email. On success a dialog
 * shows, and its OK button replaces the task with the login screen; a failure result shows the
 * server message in a toast, and network errors go to showResponseError.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import network.ApiRequest;

import androidx.core.content.ContextCompat;

import app.data.AppUtils;
import app.data.ErrorLogger;

import validation.TextValidator;

import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.UserDetails;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.databinding.ActivityForgotPasswordBinding;

import api.ApiUrls;

import parser.ClassParser;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private ActivityForgotPasswordBinding binding;

    /**
     * After successful form validation, send reset password mail
     */
    private void sendResetRequest() {
        Map<String, String> params = new HashMap<>();
        // Surrounding whitespace is trimmed before sending; validation checks the untrimmed field.
        params.put("email", binding.edtEmail.getText().toString().trim());
        ErrorLogger.logInfo("ForgotPasswordParams==>" + params);

        showProgressOnUiThread();

        final ApiRequest<UserDetails> request = new ApiRequest<>(ApiUrls.FORGOT_PASSWORD, UserDetails.class,
                params, new Response.Listener<UserDetails>() {
            @Override
            public void onResponse(UserDetails response) {
                try {
                    hideProgressOnUiThread();

                    // A null result throws and is caught below, which hides the progress indicator
                    // but shows no message.
                    if (response.getResult().equalsIgnoreCase("success")) {
                        ErrorLogger.logInfo("SignInSuccess");

                        // The dialog's button handler is the only route to the login screen from
                        // here.
                        AppUtils.showCustomAlertDialog(ForgotPasswordActivity.this, getResources().getString(R.string.reset_password_msg),
                                getResources().getString(R.string.ok),
                                (view) -> navigateToLogin(view));

                    } else {
                        ErrorLogger.logInfo("SignInFailed");
                        Toast.makeText(ForgotPasswordActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    hideProgressOnUiThread();

                    e.printStackTrace();
                }

            }

            /**
             * Move to login page.
             * @param v From which view click event performed.
             */
            private void navigateToLogin(View v) {
                Intent i = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so login becomes its
                // root and Back cannot return to this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressOnUiThread();

                showResponseError();
            }
        },
                new ClassParser<>(UserDetails.class));
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Validate all form fields.
     * @return boolean on all form validate.
     */
    private boolean validateForm() {
        // Both checks run, so an empty field and a malformed address can each flag the same input
        // layout.
        boolean isValid = TextValidator.isFieldValid(binding.edtEmail, binding.textInputEmail);
        if (!TextValidator.isEmailValid(binding.edtEmail, true, binding.textInputEmail)) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Click listener on views.
     * @param v The view on which click performed.
     */
    @Override
    public void onClick(View v) {
        // Only the reset button is handled; clicks on other views are ignored.
        if (v.getId() == R.id.tvForgotPassword) {
            hideKeyboard();
            if (!validateForm()) {
                return;
            } else {
                // Offline, the click does nothing after validation and no message is shown.
                if (isNetworkAvailable()) {
                    sendResetRequest();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgotPasswordBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_accent));
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        // This activity is the click listener, routing clicks through onClick by view id.
        binding.tvForgotPassword.setOnClickListener(this);
    }
}
