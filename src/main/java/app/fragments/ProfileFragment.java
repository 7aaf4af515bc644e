/*
 * Shows the signed-in user's profile screen: the name and picture from the stored user
 * preferences, menu rows that open other screens or links, a profile photo upload and a logout
 * flow. The view is filled from userPrefs first, then refreshed by a POST to the user details
 * endpoint; on success the details are saved and the view is filled again. A photo change runs
 * through a chain of callbacks: a row click asks for the image read permission, the permission
 * result opens the system content picker, and the picked Uri becomes a file that is sent as a
 * multipart upload. Logout clears the stored preferences except five settings, then restarts at
 * the onboarding screen.
 */
package app.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import api.ApiUrls;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.FilePickerUtils;
import app.data.ViewUtils;
import app.databinding.ProfileFragmentBinding;
import network.ApiRequest;
import network.MultipartRequest;
import parser.ClassParser;

import com.bumptech.glide.Glide;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.FAQActivity;
import com.fenlanor.ui.activities.OnBoardingActivity;
import com.fenlanor.ui.activities.PremiumActivity;
import com.fenlanor.ui.activities.ReferAndEarnActivity;
import com.fenlanor.ui.activities.TicketListActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ProfileFragment.class.getSimpleName();
    private ProfileFragmentBinding binding;

    ActivityResultLauncher<String> photoPickerLauncher;
    ActivityResultLauncher<String[]> permissionsLauncher;

    /**
     * Both launchers are registered in the constructor because the Activity Result API requires
     * registration before the fragment is created; launching them later from click handlers and
     * callbacks is then allowed.
     */
    public ProfileFragment()
    {
        photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),                 this::onPhotoPicked);
        permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),                    this::onPermissionsResult
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        // The binding is kept in a field because click handlers, request callbacks and the dialog
        // listener all reach the context and views through binding.getRoot().
        binding = ProfileFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logTrackEvent(getContext(), "MyProfileFragment", "SCREEN VISIT (onResume)");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is filled from stored preferences right away so it shows something before the
        // network refresh; fetchUserDetails runs only when the connectivity check passes, and it
        // calls populateUi again on success.
        populateUi();
        if (ViewUtils.checkInternetWithDialog(getContext()))
            fetchUserDetails();
    }

    /**
     * This will load the profile picture for the user into the profile picture view
     *
     * @param profilePictureUrl stored url of the user's profile picture
     */
    private void loadProfilePicture(String profilePictureUrl) {
        // Returns early when the fragment has no activity or the activity is closing, so Glide is
        // never started with a host that is going away.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // The stored value is decrypted first; the decrypted text is what gets logged and what
        // Glide loads.
        profilePictureUrl = AppUtils.decryptString(profilePictureUrl, getActivity());
        ErrorLogger.logInfoTagged(TAG, "ProfilePictureUrl: "+profilePictureUrl);
        // 2131231358 is the drawable shown while loading and on error
        Glide.with(getActivity()).load(profilePictureUrl).placeholder(2131231358).error(2131231358).into(binding.profilePicture);
    }

    /**
     * This will populate the UI with user details
     */
    private void populateUi() {
        // Called from onViewCreated and again after a successful details fetch, so the text and
        // listeners are set anew each time from the current preferences.
        if (getActivity() == null || getActivity().isFinishing()) return;
        loadProfilePicture(userPrefs.getProfilePicture());

        binding.userNameText.setText(String.format("%s %s", userPrefs.getFirstName(), userPrefs.getLastName()));
        binding.purchaseText.setOnClickListener(this);
        binding.purchaseHistoryText.setOnClickListener(this);
        binding.supportText.setOnClickListener(this);
        binding.privacyPolicyText.setOnClickListener(this);
        binding.termsText.setOnClickListener(this);
        binding.logoutText.setOnClickListener(this);
        binding.faqText.setOnClickListener(this);
        binding.referAndEarnText.setOnClickListener(this);
        binding.profilePictureLayout.setOnClickListener(this);
        // The community row is shown and made clickable only when isIndonesia() is true; otherwise
        // GONE removes it from the layout so it takes no space.
        if (isIndonesia()) {
            binding.joinCommunityText.setVisibility(View.VISIBLE);
            binding.joinCommunityText.setOnClickListener(this);
        } else
            binding.joinCommunityText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each branch matches the clicked view's id against the rows that populateUi wired to this
        // listener; an id with no branch does nothing.
        if (view.getId() == R.id.tv_purchase) {
            Intent intent = new Intent(binding.getRoot().getContext(), PremiumActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_purchase_history) {
            // Purchase history has no action on this screen
        } else if (view.getId() == R.id.tv_support) {
            startActivity(new Intent(binding.getRoot().getContext(), TicketListActivity.class));
        } else if (view.getId() == R.id.tv_privacy_policy) {
            AppUtils.openPrivacyPolicy(binding.getRoot().getContext(  ));
            AppUtils.logTrackEvent(binding.getRoot().getContext(), "MyProfileFragment_PrivacyPolicy", "USER ACTION: User clicked on the Privacy Policy");
        } else if (view.getId() == R.id.tv_terms) {
            AppUtils.openTermsOfService(binding.getRoot().getContext(  ));
            AppUtils.logTrackEvent(binding.getRoot().getContext(), "MyProfileFragment_Terms", "USER ACTION: User clicked on the Terms and Conditions");
        } else if (view.getId() == R.id.tv_join_community) {
            logEvent("button Join Community clicked");
            AppUtils.logTrackEvent(binding.getRoot().getContext(), "Join_Community_Clicked", "User clicked on the 'Join The Community' option from the My Profile screen");
            AppUtils.openUrlInBrowser(binding.getRoot().getContext(), getString(R.string.community_page_url));
        } else if (view.getId() == R.id.tv_logout) {
            logEvent("button sign out clicked");
            AppUtils.logTrackEvent(binding.getRoot().getContext(), "MyProfileFragment_LOGOUT", "USER ACTION: User clicked on Logout");
            showLogoutDialog();
        } else if (view.getId() == R.id.tv_FAQs) {
            startActivity(new Intent(binding.getRoot().getContext(), FAQActivity.class));
        } else if (view.getId() == R.id.tv_refer_and_earn) {
            startActivity(new Intent(binding.getRoot().getContext(), ReferAndEarnActivity.class));
        } else if (view.getId() == R.id.layout_profile_picture) {
            // API level 33 and later use READ_MEDIA_IMAGES, older levels READ_EXTERNAL_STORAGE;
            // the answer arrives in onPermissionsResult, which decides whether the picker opens.
            permissionsLauncher.launch(new String[]{Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    private void onPhotoPicked(Uri uri) {
        // Callback is invoked after the user selects a media item or closes the
        // photo picker.
        if (uri != null) {
            // The content Uri is resolved to a file path by FilePickerUtils and wrapped in a File
            // for the multipart upload.
            String filePath = FilePickerUtils.getFilePath(getActivity(), uri);
            uploadProfilePhoto(new File(filePath));
        }
    }

    private void onPermissionsResult(Map<String, Boolean> permissions) {
        //Do nothing if the fragment is not attached to context
        if (getActivity() == null || getActivity().isFinishing()) return;
        // A one-element array holds the count because a lambda can only capture effectively final
        // locals. Example: {READ_MEDIA_IMAGES=false} gives a count of 1 and the picker stays
        // closed; all values true, or an empty map, leave it at 0 and open the picker.
        int[] countPerms = {0};
        permissions.forEach((permission, granted) -> {
            if (!granted) countPerms[0]++;
        });
        if (countPerms[0] == 0) launchPhotoPicker();
    }
    private void launchPhotoPicker() {
        // Launch the photo picker and allow the user to choose only images.
        photoPickerLauncher.launch("image/*");
    }

    /**
     * This will return true if the current time zone is an Indonesian one
     * or the device language is Indonesian
     *
     * @return whether the Indonesian community option is shown
     */
    private boolean isIndonesia() {
        String currentTimeZoneId = AppUtils.getTimeZoneId();
        String locale = Locale.getDefault().getLanguage();
        // Any one of three time zone ids, matched without regard to case, or the default language
        // code "in" is enough. Example: zone Asia/Makassar with language "en" returns true; zone
        // Europe/Paris with language "en" returns false.
        return (currentTimeZoneId.equalsIgnoreCase("Asia/Jakarta") || currentTimeZoneId.equalsIgnoreCase("Asia/Makassar") || currentTimeZoneId.equalsIgnoreCase("Asia/Jayapura") || locale.equals("in"));
    }

    /**
     * This will show the logout dialog for the user to confirm logout
     */
    private void showLogoutDialog() {
        // No dialog is built without a host activity, since the builder needs it as its context.
        if (getActivity() == null) return;
        AlertDialog logoutDialog = new AlertDialog.Builder(getActivity(), R.style.alert_custom_dialog_theme).create();

        logoutDialog.setTitle(getString(R.string.confirm_logout_title));
        // The message resource is read as HTML in legacy mode, so markup in the string is rendered
        // in the dialog.
        logoutDialog.setMessage(Html.fromHtml(getString(R.string.confirm_logout_message), Html.FROM_HTML_MODE_LEGACY));

        logoutDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancelBtn), (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        // The positive button dismisses the dialog before logout() starts the onboarding screen
        // and finishes the activity.
        logoutDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.log_out), (dialogInterface, i) -> onLogoutConfirmed(dialogInterface, i));
        logoutDialog.setOnShowListener((dialogInterface) -> onLogoutDialogShown(dialogInterface));
        logoutDialog.show();
    }


    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        logout();
    }

    private void onLogoutDialogShown(DialogInterface dialogInterface) {
        AppUtils.logTrackEvent(binding.getRoot().getContext(), "MyProfileFragment_LogoutDialog", "DIALOG SHOWN: This dialog is shown when a user clicks on Logout.");
    }
    private void logout() {
        // These settings survive the logout
        boolean tempIsSetUpComplete = userPrefs.isSetUpComplete();
        boolean tempIsOptimum = userPrefs.isOptimum();
        boolean tempIsRelaxed = userPrefs.isRelaxed();
        boolean tempPreciseLogging = userPrefs.isPreciseLogging();
        boolean tempSpeedMode = userPrefs.isSpeedMode();

        AppConstants.defaultEnabled = true;
        userPrefs.setUserDetails(null);
        userPrefs.setUserId(null);
        userPrefs.setToken(null);
        userPrefs.setLoginType(null);
        userPrefs.setSocialToken(null);
        // clearAll wipes the preferences, which is why the five flags are read into locals before
        // it and written back after it; moving those reads below this call would lose them.
        userPrefs.clearAll();

        userPrefs.setSetUpComplete(tempIsSetUpComplete);
        userPrefs.setOptimum(tempIsOptimum);
        userPrefs.setRelaxed(tempIsRelaxed);
        userPrefs.setPreciseLogging(tempPreciseLogging);
        userPrefs.setSpeedMode(tempSpeedMode);
        AppUtils.logoutAll(binding.getRoot().getContext());
        Intent intent = new Intent(binding.getRoot().getContext(), OnBoardingActivity.class);
        // CLEAR_TOP with NEW_TASK starts onboarding and closes activities above an existing
        // instance of it in the task; finishing the current activity afterwards keeps the user
        // from navigating back into the profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        if (getActivity() != null) getActivity().finish();
    }

    private void uploadProfilePhoto(File photoFile) {
        // The progress indicator is shown here and hidden in both the success and the error
        // callback, so it clears whichever way the request ends.
        binding.profilePictureProgress.setVisibility(View.VISIBLE);
        Map<String, String> reqParams = new HashMap<>();
        reqParams.put("first_name", userPrefs.getFirstName());
        reqParams.put("last_name", userPrefs.getLastName());
        reqParams.put("email", userPrefs.getEmail());
        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("profile_photo", photoFile);
        // The stored first name, last name and email travel as text fields beside the file under
        // the profile_photo key; ClassParser turns the response into UserDetails.
        MultipartRequest multipartRequest = new MultipartRequest<UserDetails>(ApiUrls.UPLOAD_PROFILE_PHOTO, UserDetails.class, reqParams, fileParams, new Response.Listener<UserDetails>() {
            @Override
            public void onResponse(UserDetails userDetails) {
                binding.profilePictureProgress.setVisibility(View.GONE);
                try {
                    // Only a result of "success", in any letter case, reloads the picture with the
                    // returned profilePhoto, which loadProfilePicture decrypts; any exception
                    // here, such as a missing result, is caught and printed.
                    if (userDetails.getResult().equalsIgnoreCase("success")) {
                        loadProfilePicture(userDetails.profilePhoto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                binding.profilePictureProgress.setVisibility(View.GONE);
                error.printStackTrace();
            }
        }, new ClassParser(UserDetails.class));
        multipartRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(multipartRequest);
    }

    public void fetchUserDetails() {
            Map<String, String> reqParams = new HashMap<String, String>();
            // The request sends the FCM token and the device time zone id as form parameters, with
            // the stored auth token attached before queueing.
            reqParams.put("fcm_token", userPrefs.getFcmToken());
            reqParams.put("user_time_zone", AppUtils.getTimeZoneId());
            showProgress();
            // Method 1 is a POST request
            ApiRequest request = new ApiRequest(Request.Method.POST, ApiUrls.GET_USER_DETAILS, UserDetails.class, reqParams, new Response.Listener<UserDetails>() {
                @Override
                public void onResponse(UserDetails userDetails) {
                    try {
                        // The progress is hidden on every path: success, a non-success result, an
                        // exception and a network error.
                        hideProgress();

                        if (userDetails.getResult().equalsIgnoreCase("success")) {
                            ErrorLogger.logInfo("getUserDetails success");
                            // The details are saved to userPrefs first, so the following
                            // populateUi call reads the fresh values.
                            AppUtils.saveUserDetails(userPrefs, userDetails, "", "");
                            populateUi();
                            bindUsageMeters(binding.getRoot());
                        } else {
                            ErrorLogger.logInfo("getUserDetails fail");
                            // A non-success result shows the server's message as a long toast.
                            Toast.makeText(binding.getRoot().getContext(), userDetails.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    showResponseError(binding.getRoot().getContext());
                }
            }, new ClassParser(UserDetails.class));
            request.setAuthToken(userPrefs.getToken());
            PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());


    }
}
