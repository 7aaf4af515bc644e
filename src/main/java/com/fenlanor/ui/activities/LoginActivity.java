/*
 * Signs a user in. The login link validates the email and password fields, then posts them to the
 * login endpoint along with the FCM token, the device id and a fixed OS type. On a "success"
 * result it saves the returned user into sessionStore and opens NewMainActivity as a fresh task.
 * onCreate goes straight to NewMainActivity when sessionStore already holds a user id. It also
 * keeps any incoming referral code so the sign-up link can pass it on.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import network.ApiRequest;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.databinding.LoginBinding;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.UserDetails;

import validation.TextValidator;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import parser.ClassParser;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private LoginBinding binding;
    /**
     * Null unless the starting intent carried a "referral_code" extra; it is only forwarded to
     * SignUpActivity.
     */
    private String referralCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        if (sessionStore.hasUserId()) {
            openMainActivity();
        }

        if (getIntent().hasExtra("referral_code")) {
            referralCode = getIntent().getStringExtra("referral_code");
        }

        ErrorLogger.logInfo("referal_code-->" + referralCode);

        setClickListeners();
    }

    /**
     * Sends the login request asynchronously. The progress indicator shown here is hidden on every
     * path: a success, a non-success result, an exception in the response handler, and a network
     * or parse error.
     */
    private void login() {

        Map<String, String> loginParameters = buildLoginParams();
        // only the parameter names are logged, never the password or tokens
        ErrorLogger.logInfo("LoginParams==>" + loginParameters.keySet());
        showProgressOnUiThread();
        ApiRequest<UserDetails> mRequest = new ApiRequest<>(ApiUrls.LOGIN_URL, UserDetails.class, loginParameters, new Response.Listener<UserDetails>() {
            @Override
            public void onResponse(UserDetails response) {
                try {
                    hideProgressOnUiThread();
                    // The result string is compared case-insensitively, so "SUCCESS" also counts.
                    // Any other value shows the server's message and leaves the user on this
                    // screen.
                    if (response.getResult().equalsIgnoreCase("success")) {
                        ErrorLogger.logInfo("SignInSuccess");
                        //show message
                        Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                        //save user
                        AppUtils.saveUserDetails(sessionStore, response, "", "");
                        logEvent("server_authentication_completed");
                        openMainActivity();
                    } else {
                        ErrorLogger.logInfo("SignInFailed");
                        Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    hideProgressOnUiThread();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressOnUiThread();

                showResponseError();
            }
        }, new ClassParser<>(UserDetails.class));

        // The request goes on the app-wide queue tagged with this class's simple name.
        PaniniApp.getInstance().addToRequestQueue(mRequest, getClass().getSimpleName());
    }

    private Map<String, String> buildLoginParams() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("email", binding.edtEmail.getText().toString().trim());
        params.put("password", binding.edtPassword.getText().toString().trim());
        params.put("fcm_token", sessionStore.getFcmToken());
        params.put("os_type", "1");
        params.put("device_id", getMyDeviceId());

        return params;
    }

    /**
     * NEW_TASK combined with CLEAR_TASK empties the back stack, and finish() ends this screen, so
     * Back from the main screen cannot return to login.
     */
    private void openMainActivity(){
        final Intent intent = new Intent(LoginActivity.this, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setClickListeners() {
        binding.tvSignUp.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
        binding.tvForgotPassword.setOnClickListener(this);
    }

    /**
     * Every check runs rather than stopping at the first failure, so each field is evaluated even
     * when an earlier one fails. The result is true only if all three checks pass.
     */
    private boolean validateInputs(){

        boolean isValidated = true;
        isValidated = TextValidator.isFieldValid(binding.edtEmail, binding.textInputEmail);

        if (!TextValidator.isEmailValid(binding.edtEmail, true, binding.textInputEmail)){
            isValidated = false;
        }

        if (!TextValidator.isFieldValid(binding.edtPassword, binding.textInputPassword)){
            isValidated = false;
        }

        return isValidated;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSignUp) {
            final Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
            if (referralCode != null) {
                intent.putExtra("referral_code", referralCode);
            }
            startActivity(intent);
        } else if (v.getId() == R.id.tvLogin) {
            hideKeyboard();
            // Validation happens before the network check, so bad input is rejected even offline.
            // With no network, the request is simply not sent.
            if (!validateInputs()) return;
            if (isNetworkAvailable()) login();
        } else if (v.getId() == R.id.tvForgotPassword) {
            final Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            startActivity(intent);
        }
    }
}
