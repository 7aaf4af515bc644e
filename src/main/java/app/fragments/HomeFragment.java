/*
 * Home screen that loads the user's account state and guides first-time users. Each resume checks
 * for internet; if it passes, it logs a visit, posts to USER_DETAILS and starts the
 * NetworkSpeedTest singleton. A successful details response is saved to preferences, refreshes the
 * meters and may open the feedback dialog or profile setup. After the first layout, a delayed
 * spotlight runs once per install, and its completion listener then asks for any pending storage
 * permission. Later layouts skip straight to that request. The feedback dialog reports through
 * submitUpcomingFeature, whose callbacks move the dialog's state, and onDestroy cancels the
 * spotlight, its pending runnable and the NetworkSpeedTest listener.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;

import api.ApiUrls;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.NetworkSpeedTest;
import app.data.ViewUtils;
import app.databinding.HomeFragmentLayoutBinding;

import app.dialog.EarnMoreTimeFeedbackDialog;

import network.ApiRequest;
import parser.ClassParser;
import permissions.PermissionHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.UpcomingFeatureDetailModel;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.ui.activities.OnBoardingDesignActivity;
import com.fenlanor.ui.activities.VideoFeaturesActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    private HomeFragmentLayoutBinding binding;
    private int retryCount = 1;
    private MaterialTapTargetSequence spotlightSequence;
    /**
     * The handler and runnable are kept so onDestroy can remove a spotlight that has not been
     * shown yet.
     */
    private Handler spotlightHandler;
    private Runnable spotlightRunnable;

    private FirebaseAnalytics analytics2;
    /**
     * Holds the shared NetworkSpeedTest instance so onDestroy can clear its listener.
     */
    private NetworkSpeedTest subscriptionManager;

    /**
     * The pending flag is cleared even when the permission is already granted or no activity is
     * attached, so each pending flag leads to at most one request, with code 15626.
     */
    private void requestPendingPermission() {
        if (userPrefs.isPermissionRequestPending()) {

            if (getActivity() != null && !PermissionHelper.getInstance().hasStoragePermission(getActivity())) {
                PermissionHelper.getInstance().requestPermission(getActivity(), 15626);
            }

            userPrefs.setPermissionRequestPending(false);
        }

    }

    private void fetchUserDetails() {
        // The FCM token and the device time zone id are sent with every details request.
        Map<String, String> params = new HashMap<>();
        params.put("fcm_token", userPrefs.getFcmToken());
        params.put("user_time_zone", AppUtils.getTimeZoneId());
        ApiRequest<UserDetails> getUserDetails = new ApiRequest<>(Request.Method.POST, ApiUrls.USER_DETAILS, UserDetails.class, params, new Response.Listener<UserDetails>() {
            @Override
            public void onResponse(UserDetails response) {

                try {
                    // Any exception in this handler, such as from a missing field, is printed and
                    // swallowed, so a bad response leaves the screen as it was.
                    if (response.getResult().equalsIgnoreCase("success")) {

                        ErrorLogger.logInfo("getUserDetails success");
                        // Saving happens before the rebind so the meters read the values from this
                        // response.
                        AppUtils.saveUserDetails(userPrefs, response, "", "");

                        bindUsageMeters(binding.getRoot());

                        // A value of "1" opens the feedback dialog, and the accompanying id is
                        // used as the feature type for the later submission.
                        if (response.show_dub_time_earning_feedback.equals("1")) {
                            showFeedbackDialog(response.show_dub_time_earning_feedback_id);
                        }

                        // A value of "0" sends the user to the complete-profile screen.
                        if (response.is_profile_complete.equals("0")) {
                            showProfileSetup(response);
                        }
                    } else {
                        ErrorLogger.logInfo("getUserDetails fail");
                        Toast.makeText(binding.getRoot().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, error -> onUserDetailsError(error), new ClassParser<>(UserDetails.class));
        getUserDetails.setAuthToken(userPrefs.getToken());
        // The request is sent with the stored auth token and queued in the application's request
        // queue, tagged with this class's simple name.
        PaniniApp.getInstance().addToRequestQueue(getUserDetails, getClass().getSimpleName());
    }

    private void showProfileSetup(UserDetails response) {
        // The stored token is copied into the response object so the profile screen receives it
        // along with the details.
        response.token = userPrefs.getToken();
        AppUtils.openCompleteProfile(getActivity(), response, null, true, false);
    }

    private void onUserDetailsError(VolleyError error) {
        showResponseError(binding.getRoot().getContext());
    }

    /**
     * The tooltip is always anchored on ivIcon1, whatever view was passed in.
     */
    private void showVideoTooltip(View v) {
        AppUtils.showTooltip(
                getActivity(),
                binding.ivIcon1,
                true,
                getResources().getString(R.string.videoToVideo_tooltip)
                , null,
                false);
    }

    /**
     * Saving the shown flag first means the next layout pass goes straight to the permission
     * request instead of scheduling the spotlight again.
     */
    private void onSpotlightDismissed() {
        userPrefs.setHomeSpotlight(true);
        requestPendingPermission(); // Request pending permissions after showing the spotlight
    }

    /**
     * Kept in a field so onDestroy can call finish() on it. onSpotlightDismissed is passed to setSequenceCompleteListener,
     * which saves the shown flag and then asks for pending permissions.
     */
    private void showSpotlight() {
        // One prompt highlights rootLayout with a rounded rectangle, can be closed with the back
        // button and captures touches outside it.
        spotlightSequence = new MaterialTapTargetSequence()
        .addPrompt(new MaterialTapTargetPrompt.Builder(getActivity(), R.style.MaterialTapTargetPromptTheme)
                .setTarget(binding.rootLayout)
                .setPrimaryText(getResources().getString(R.string.videoToVideo_spotlight_title))
                .setSecondaryText(getResources().getString(R.string.videoToVideo_spotlight_description))
                .setBackButtonDismissEnabled(true)
                .setPromptBackground(new RectanglePromptBackground())
                .setPromptFocal(new RectanglePromptFocal().setCornerRadius(15F, 15F))
                .setCaptureTouchEventOutsidePrompt(true)
                .create(), 4000)
        .setSequenceCompleteListener(this::onSpotlightDismissed)
        .show();
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = HomeFragmentLayoutBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (spotlightSequence != null) spotlightSequence.finish();
        ErrorLogger.logInfo("SPOTLIGHT onDestroy");
        if (spotlightHandler != null) {
            spotlightHandler.removeCallbacks(spotlightRunnable);
        }
        if (subscriptionManager != null) subscriptionManager.clearListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the connectivity check returns false, the visit log, details fetch and
        // NetworkSpeedTest start are all skipped for this resume.
        if (ViewUtils.checkInternetWithDialog(getContext())) {
            AppUtils.logTrackEvent(getContext(), "HomeFragment", "SCREEN VISIT (onResume)");
            fetchUserDetails();
            initSubscriptionManager();
        }
    }

    /**
     * With a dialog, it is put into state 1 while the request runs; without one, the page progress
     * dialog is shown. The result handlers then move the dialog to state 2 on success or state 3
     * on failure. The access type carries either the user's feedback text or "abstained".
     */
    public void submitUpcomingFeature(String featureType, String accessType, EarnMoreTimeFeedbackDialog st) {

        if(st!=null) {
            st.showState(1, "");
        } else {
            showProgress();
        }

        HashMap<String, String> params=new HashMap<>();
        params.put("feature_type_id", featureType);
        params.put("status", "1");
        params.put("access_type", accessType);
        params.put("app_version", "16.0");
        params.put("timezone",AppUtils.getTimeZoneId());

        ApiRequest<UpcomingFeatureDetailModel> apiRequest = new ApiRequest<>(
                ApiUrls.UPCOMING_FEATURE_DETAIL,
                UpcomingFeatureDetailModel.class,
                params,
                response -> handleUpcomingResult(st, response),
                error -> handleUpcomingError(st, error),
                new ClassParser<>(UpcomingFeatureDetailModel.class)
        );

        apiRequest.setAuthToken(userPrefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(apiRequest);
    }

    private void handleUpcomingResult(EarnMoreTimeFeedbackDialog feedbackDialog, UpcomingFeatureDetailModel upcomingFeatureDetailModel) {
        // hideProgress checks isShowing, so calling it on the dialog path, where no progress was
        // shown, is harmless.
        hideProgress();
        // The answer can come after the fragment has detached; its strings are gone then.
        if (getActivity() == null) return;

        // Success sets the dialog to state 2 with a confirmation. Any other result shows a toast
        // and sets the dialog to state 3.
        if (upcomingFeatureDetailModel.getResult().equalsIgnoreCase("success")) {
            Log.d("HomeFragment", ApiUrls.UPCOMING_FEATURE_DETAIL + " : Success");

            if(feedbackDialog!=null) {
                feedbackDialog.showState(2, getString(R.string.feedback_registered_successfully));
            }
        }
        else {
            Toast.makeText(getContext(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

            if(feedbackDialog!=null) {
                feedbackDialog.showState(3, getString(R.string.something_went_wrong));
            }
            Log.d("HomeFragment", "Could not fetch upcoming features list");
        }
    }

    private void handleUpcomingError(EarnMoreTimeFeedbackDialog feedbackDialog, VolleyError error) {
        hideProgress();
        // Same detach guard as the success path. A network error only updates the dialog and logs;
        // no toast is shown.
        if (getActivity() == null) return;

        if(feedbackDialog!=null) {
            feedbackDialog.showState(3, getString(R.string.something_went_wrong));
        }

        Log.e("HomeFragment", "Could not fetch upcoming features list", error);
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics2 = FirebaseAnalytics.getInstance(binding.getRoot().getContext());

        binding.ivIcon1.setOnClickListener(this::showVideoTooltip);
        // Once the feature screen is done, taps open VideoFeaturesActivity with the audio and
        // subtitle extras both true; before that, taps open onboarding with isUserRecommendation
        // set.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userPrefs.isFeatureScreenDone()) {
                    logEvent("button video with audio only clicked");
                    Intent intent = new Intent(binding.getRoot().getContext(), VideoFeaturesActivity.class);
                    intent.putExtra(VideoFeaturesActivity.extraAddAudio, true);
                    intent.putExtra(VideoFeaturesActivity.extraAddSubtitles, true);
                    startActivity(intent);
                    try {
                        binding.rootLayout.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    } catch (Exception itu) {
                        itu.printStackTrace();
                    }
                }
                else {
                    Intent intent = new Intent(binding.getRoot().getContext(), OnBoardingDesignActivity.class);
                    intent.putExtra("isUserRecommendation", true);
                    startActivity(intent);
                }

            }
        });

        // Runs on every view creation, but the static flag it clears limits the dialog to once per
        // process.
        showHomeDialogIfNeeded();

        boolean areNotificationsEnabled = AppUtils.areNotificationsAllowed(binding.getRoot().getContext());
        Log.d("IS_NOTIFICATION_ENABLED", "Status: " + areNotificationsEnabled);

        // Waiting for the first layout gives the spotlight target its size; the listener removes
        // itself, so this runs once per created view.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!userPrefs.isHomeSpotlight()) {
                    scheduleSpotlight();
                } else {
                    requestPendingPermission();
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Posts showSpotlight on the main looper after 2000 ms. Each call replaces the stored handler
     * and runnable that onDestroy cancels.
     */
    private void scheduleSpotlight() {
        spotlightHandler = new Handler(Looper.getMainLooper());
        spotlightRunnable = this::showSpotlight;

        spotlightHandler.postDelayed(spotlightRunnable, 2000);
        ErrorLogger.logInfo("SPOTLIGHT onDestroy1");
    }

    /**
     * No dialog is created without an attached activity. "Earn more" submits "abstained" and
     * dismisses the dialog right away, while a feedback submit keeps it open for the result
     * states.
     */
    private void showFeedbackDialog(String featureType) {
        if(getActivity()!=null) {
            EarnMoreTimeFeedbackDialog st=new EarnMoreTimeFeedbackDialog(getActivity(), new EarnMoreTimeFeedbackDialog.EarnMoreTimeFeedbackListener() {
                @Override
                public void onFeedbackSubmitted(@NonNull EarnMoreTimeFeedbackDialog dialog, String feedback) {

                    submitUpcomingFeature(featureType,feedback,dialog);
                }

                @Override
                public void onEarnMoreRequested(@NonNull EarnMoreTimeFeedbackDialog dialog) {
                    String accessType = "abstained";
                    submitUpcomingFeature(featureType,accessType,dialog);
                    dialog.dismiss();
                }
            });
            st.show();
        }

    }

    private void initSubscriptionManager() {
        // getOrCreate receives the application context in a WeakReference and null as the third
        // argument; startAsync runs again on every resume that passes the internet check.
        subscriptionManager = NetworkSpeedTest.Companion.getOrCreate(userPrefs, new WeakReference<>(PaniniApp.getInstance().getApplicationContext()), null);
        subscriptionManager.startAsync();
    }

    public void showHomeDialogIfNeeded() {
        // Only for non-paid users while the static flag is still set. Zero free downloads opens
        // the one-click upgrade; any other count opens the plan comparison. The flag is then
        // cleared, so later calls in the same process do nothing.
        if (!userPrefs.isPaidUser() && AppConstants.defaultEnabled) {
            if (userPrefs.getFreeDownloadsLeft() == 0) {
                AppUtils.openOneClickUpgrade(getActivity(), "HomeFragment");
            } else {
                AppUtils.openPlanComparison(getActivity(), "HomeFragment", true);
            }
            AppConstants.defaultEnabled = false;
        }
    }
}
