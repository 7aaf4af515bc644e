/*
 * Offers sign-in choices to a user with no stored session: email login, sign-up and Google
 * sign-in, while the Facebook button only shows a notice. A Google result goes from the activity
 * result launcher to onGoogleSignInResult, which trades the ID token for a Firebase credential; on
 * success onFirebaseSignInComplete hands the Firebase uid and names to registerUser, which posts
 * them to the server and opens the main screen or profile completion. A referral code from the
 * launching intent is kept in referralCode, forwarded to login, sign-up and registration, and
 * dropped when the device check finds the device already has an account.
 */
package com.fenlanor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.ViewUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.DeviceCheck;
import com.fenlanor.modules.models.UserDetails;

import app.dialog.CommonStateDialog;
import app.dialog.ReferralAlreadyUsedDialog;

import app.databinding.OnBoardingBinding;

import listeners.ActionCallback;

import network.ApiRequest;
import api.ApiUrls;
import parser.ClassParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OnBoardingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OnBoardingActivity.class.getSimpleName();

    /**
     * Built in onCreate only when no user id is stored, and used by the Google button to create
     * the sign-in intent.
     */
    private GoogleApiClient googleApiClient;
    private String defaultCountryCode;
    private boolean isGoogleSignIn = false;
    /**
     * Created in onCreate for a signed-out user; loginWithFacebook registers on it and
     * onActivityResult forwards results to it, so it must exist before either runs.
     */
    private CallbackManager callbackManager;
    private OnBoardingBinding binding;

    /**
     * Null means no referral; set from the "referral_code" intent extra and cleared by
     * onDeviceCheckResult when the device is already linked to an account.
     */
    private String referralCode = null;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; every result, whatever its result code, goes to
     * onGoogleSignInResult.
     */
    ActivityResultLauncher<Intent> googleSignInLauncher =  registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onGoogleSignInResult(result)
    );

    /**
     * Registers on the shared LoginManager using callbackManager, so it only works after
     * callbackManager is created; success continues to handleFacebookToken, while cancel and error
     * both show the same toast and call AppUtils.logoutAll.
     */
    private void loginWithFacebook() {
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken.getCurrentAccessToken().getUserId();
                        ErrorLogger.logInfo("Accesstoken received");

                        handleFacebookToken(loginResult);


                    }

                    @Override
                    public void onCancel() {

                        Toast.makeText(OnBoardingActivity.this, getResources().getString(R.string.facebook_login_failed),
                                Toast.LENGTH_SHORT).show();
                        AppUtils.logoutAll(binding.getRoot().getContext());

                    }

                    @Override
                    public void onError(FacebookException exception) {

                        ErrorLogger.logInfo("error==>>" + exception.toString());
                        Toast.makeText(OnBoardingActivity.this, getResources().getString(R.string.facebook_login_failed), Toast.LENGTH_SHORT).show();
                        AppUtils.logoutAll(binding.getRoot().getContext());
                    }
                });
    }


    /**
     * NEW_TASK with CLEAR_TASK empties the task, so Back from the main screen cannot return to
     * onboarding or any earlier screen.
     */
    private void openMainActivity() {
        Intent nextIntent = new Intent(this, NewMainActivity.class);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextIntent);
        finish();
    }

    /**
     * Triggered when the response for the device check request
     * is successfully received from the server.
     *
     * @param response response of the device check
     */
    private void onDeviceCheckResult(DeviceCheck response) {
        // Any exception here, such as a null result string, is caught so the progress indicator
        // below is still hidden.
        try {
            if (response.getResult().equalsIgnoreCase("success")) {
                // Only a successful check with userExistWithDevice set shows the dialog and clears
                // the referral code; later login, sign-up and registration then carry no code.
                if (response.userExistWithDevice) {
                    showInfoDialog();
                    referralCode = null;
                }
            } else {
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgressOnUiThread();
    }

    /**
     * Triggered when an error occurred during the device check request.
     *
     * @param error server error
     */
    private void onDeviceCheckError(VolleyError error) {
        // The referral code is kept when the check fails.
        hideProgressOnUiThread();
        showResponseError();
    }

    /**
     * Triggered when the firebase sign in task completes.
     *
     * @param givenName  given name of the Google account
     * @param familyName family name of the Google account
     * @param task       response task
     */
    private void onFirebaseSignInComplete(String givenName, String familyName, Task<AuthResult> task) {
        Log.d(TAG, "signInWithCredential:onComplete Successful: " + task.isSuccessful());

        if (task.isSuccessful()) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                logEvent("firebase_authentication_completed");

                // The Firebase uid is the id, and true makes registerUser send it as google_id.
                registerUser(user.getUid(), user.getEmail(), givenName, familyName, true);
            }
        } else {
            hideProgressOnUiThread();
            // If sign in fails, display a message to the user.
            Log.w(TAG, "signInWithCredential:onComplete", task.getException());
            AppUtils.logoutAll(binding.getRoot().getContext());
        }
    }

    /**
     * Triggered when the google sign in returns a result.
     *
     * @param result sign in result
     */
    private void onGoogleSignInResult(@NonNull ActivityResult result) {
        Intent data = result.getData();
        // Shown before parsing; the cancel and failure branches below hide it, and the success
        // branch leaves it to the Firebase callback and then registerUser.
        showProgressOnUiThread();
        final GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        Log.d(TAG, "Google authentication status: " + googleSignInResult.getStatus().getStatusMessage());
        // Success alone is not enough: the account is checked for null because its names and ID
        // token are read from it.
        if (googleSignInResult.isSuccess()
                && googleSignInResult.getSignInAccount() != null) {

            final String givenName = googleSignInResult.getSignInAccount().getGivenName();
            final String familyName = googleSignInResult.getSignInAccount().getFamilyName();
            // The ID token exists because onCreate requested it with requestIdToken; the second
            // argument is the access token, which is not needed here.
            AuthCredential credential = GoogleAuthProvider.getCredential(
                    googleSignInResult.getSignInAccount().getIdToken(), null
            );

            // Passing the activity scopes the listener to it, so the Task API removes the listener
            // when the activity stops.
            FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(this, task -> onFirebaseSignInComplete(givenName, familyName, task));
        } else if (googleSignInResult.getStatus().isCanceled()) {
            hideProgressOnUiThread();
            Log.d(TAG, "Google authentication was canceled. Verify the SHA certificate fingerprint in the Firebase console.");
            AppUtils.logoutAll(binding.getRoot().getContext());
        } else {
            hideProgressOnUiThread();
            Log.d(TAG, "Google authentication status: " + googleSignInResult.getStatus().toString());
            AppUtils.logoutAll(binding.getRoot().getContext());
        }
    }



    /**
     * Fetches the signed-in profile with a Graph "me" request before registering; the callback
     * runs asynchronously.
     */
    private void handleFacebookToken(LoginResult loginResult) {

        AccessToken token = loginResult.getAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject user, GraphResponse graphResponse) {
                ErrorLogger.logInfo("FacebookLoginActivity=> " + graphResponse.toString());
                try {
                    // The access token string, not userId, becomes the id that registerUser sends
                    // as facebook_id.
                    String id = token.getToken();
                    String userId = token.getUserId();

                    // The fields are read from the response's JSON rather than the user argument;
                    // getString throws when a field such as email is absent, which the catch below
                    // ends with logoutAll.
                    String fbfirstName = graphResponse.getJSONObject().getString("first_name");
                    String fbLastName = graphResponse.getJSONObject().getString("last_name");
                    String email = graphResponse.getJSONObject().getString("email");

                    registerUser(id, email, fbfirstName, fbLastName, false);

                } catch (Exception e) {
                    e.printStackTrace();
                    //Exception to JSON Object from Graph Response
                    ErrorLogger.logInfo("faceboook==>>" + e.toString());
                    AppUtils.logoutAll(binding.getRoot().getContext());


                }
            }
        });
        Bundle bundle = new Bundle();
        // Graph returns only the fields listed here; just first_name, last_name and email are
        // used.
        bundle.putString("fields", "id,name,first_name,last_name,email,gender,birthday,picture.type(large)");
        request.setParameters(bundle);
        request.executeAsync();

    }
    /**
     * Shown in place of Facebook login; its OK button only dismisses the dialog.
     */
    private void showFacebookDisabledDialog() {
        CommonStateDialog dialog = new CommonStateDialog(this);
        final CommonStateDialog finalDialog = dialog;
        dialog.showMessage(
            getString(R.string.facebook_is_disabled_msg),
            CommonStateDialog.Alignment.LEFT,
            new ActionCallback() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            },
            getString(R.string.ok)
        );
    }

    /**
     * Shows the dialog for a device that already has an account.
     */
    private void showInfoDialog() {
        new ReferralAlreadyUsedDialog(this).show();
    }

    /**
     * Posts this device's id to learn whether an account already uses it; the progress shown here
     * is hidden by both onDeviceCheckResult and onDeviceCheckError.
     */
    public void checkUserExistWithDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", getMyDeviceId());

        showProgressOnUiThread();

        ErrorLogger.logInfoTagged(TAG, "checkUserExistWithDevice PARAMS: " + params.toString());

        ApiRequest<DeviceCheck> loginRequest = new ApiRequest<>(
                ApiUrls.CHECK_USER_EXIST,
                DeviceCheck.class,
                params,
                this::onDeviceCheckResult,
                this::onDeviceCheckError,
                new ClassParser(DeviceCheck.class)
        );

        // The request is tagged with the class name in the app-wide queue.
        PaniniApp.getInstance().addToRequestQueue(loginRequest, getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Facebook SDK finish its login flow and call the callbacks registered in
        // loginWithFacebook; Google results come through googleSignInLauncher, not this method.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {


        // Handlers are chosen by comparing view ids with the bound buttons; both screens get the
        // referral code only when one is held.
        if (view.getId() == binding.tvLoginBtn.getId()) {
            Intent it = new Intent(this, LoginActivity.class);
            if (referralCode != null) {
                it.putExtra("referral_code", referralCode);
            }
            startActivity(it);
        } else if (view.getId() == binding.tvSignupBtn.getId()) {

            Intent it = new Intent(this, SignUpActivity.class);
            if (referralCode != null) {
                it.putExtra("referral_code", referralCode);
            }
            startActivity(it);
        } else if (view.getId() == binding.btnFb.getId()) {
            showFacebookDisabledDialog();

        } else if (view.getId() == binding.btnGoogle.getId()) {
            isGoogleSignIn = true;
            // Without a network the tap does nothing, and no message is shown.
            if (ViewUtils.isNetworkAvailable(this)) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                googleSignInLauncher.launch(signInIntent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated every time, but set as content only when no user id is stored; otherwise
        // onResume redirects to the main screen.
        binding = OnBoardingBinding.inflate(LayoutInflater.from(this));


        if (getIntent().hasExtra("referral_code")) {
            referralCode = getIntent().getStringExtra("referral_code");
        }

        ErrorLogger.logInfo("referal_code-->" + referralCode);

        if (!sessionStore.hasUserId()) {
            setContentView(binding.getRoot());
            defaultCountryCode = binding.countryCodePicker.getDefaultCountryNameCode();

            // set the html text
            Spanned title = Html.fromHtml(getString(R.string.agree_terms_privacy), Html.FROM_HTML_MODE_LEGACY);
            binding.textViewTermsOfService.setText(title);
            // make the link clickable
            binding.textViewTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());

            // initialize facebook sign in
            callbackManager = CallbackManager.Factory.create();

            // Must follow the callbackManager creation above.
            loginWithFacebook();

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            // enableAutoManage ties connecting and disconnecting the client to this activity's
            // lifecycle, and the activity itself is passed as the connection-failure listener.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            binding.tvLoginBtn.setOnClickListener(this);
            binding.tvSignupBtn.setOnClickListener(this);
            binding.btnFb.setOnClickListener(this);
            binding.btnGoogle.setOnClickListener(this);

            // The device check runs only for a referral launch with a network connection.
            if (referralCode != null) {
                if (isNetworkAvailable()) {
                    checkUserExistWithDevice();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also catches a session saved while another screen was on top, such as after login or
        // sign-up, and leaves onboarding.
        if (sessionStore.hasUserId()) {
            openMainActivity();
        }
    }

    /**
     * Sends the social account as form parameters to the register endpoint; the response either
     * opens the main screen or starts profile completion, and hides the progress indicator once
     * the call finishes or fails.
     */
    public void registerUser(final String id, final String email, final String fName, final String lName, final boolean isGoogle) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);

        // isGoogle picks the key: google_id for a Firebase uid, facebook_id for a Facebook id.
        if (isGoogle)
            params.put("google_id", id);
        else
            params.put("facebook_id", id);
        params.put("first_name", fName);
        params.put("last_name", lName);
        params.put("fcm_token", sessionStore.getFcmToken());
        params.put("os_type", String.valueOf(1));
        params.put("device_id", getMyDeviceId());

        if (referralCode != null) {
            // The parameter is named "referal_code", while intents use "referral_code".
            params.put("referal_code", referralCode);
        }
        // Every registration from this screen declares the profile incomplete; the server's reply
        // decides the next screen.
        params.put("is_profile_complete", "0");
        params.put("user_time_zone", AppUtils.getTimeZoneId());

        Log.d("login_param--->", " " + params.keySet().toString());


        ApiRequest<UserDetails> addNumberRequest = new ApiRequest<>(ApiUrls.REGISTER_USER, UserDetails.class, params, new Response.Listener<UserDetails>() {
            @Override
            public void onResponse(UserDetails response) {
                try {
                    if (response.getResult().equalsIgnoreCase("success")) {

                        Log.d("Id--->", " " + response.id);
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
                        logEvent("server_authentication_completed");
                        // The session is saved before choosing the next screen, so onResume sees
                        // the user id on any later return.
                        AppUtils.saveUserDetails(sessionStore, response, id, "");

                        // Only "1" counts as complete; any other value opens profile completion
                        // with the referral code.
                        if (response.is_profile_complete.equalsIgnoreCase("1")) {
                            openMainActivity();
                        } else {

                            AppUtils.openCompleteProfile(OnBoardingActivity.this, response,
                                    referralCode, true, false);

                            AppUtils.logoutAll(binding.getRoot().getContext());

                        }
                    } else {
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
                        AppUtils.logoutAll(binding.getRoot().getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "login error" + e.getMessage());
                    AppUtils.logoutAll(binding.getRoot().getContext());
                }
                // Runs after every branch, including a caught exception, because the try block
                // rethrows nothing.
                hideProgressOnUiThread();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressOnUiThread();
                showResponseError();
                AppUtils.logoutAll(binding.getRoot().getContext());

                error.printStackTrace();
            }
        }, new ClassParser(UserDetails.class));

        PaniniApp.getInstance().addToRequestQueue(addNumberRequest, getClass().getSimpleName());
    }
}
