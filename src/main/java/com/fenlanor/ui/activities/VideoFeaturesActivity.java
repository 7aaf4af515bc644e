/*
 * Collects a dubbing request and starts it. On creation it fetches selection data from the server,
 * fills the video-source and input-language spinners, builds the output-language chips, and adds a
 * voice tab for each checked language. The Proceed button runs onProceedClick, which checks
 * connectivity, inputs, dub credits, minutes and permissions, then either offers a free preview or
 * asks for confirmation before startProcessing. startProcessing writes the request into
 * SessionState.INSTANCE, installs a ProcessCallback as
 * LongRunningAzureRecognizeService.progressListener and starts that service in the foreground. The
 * show* methods post their UI work to mainHandler, so service callbacks can call them from any
 * thread. setupAdvancedTabs, reached through applySelectionData, must run before chips add or
 * remove tabs, because it creates advancedAdapter.
 */
package com.fenlanor.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.FilePickerUtils;
import app.data.PreferenceStore;
import app.data.ViewUtils;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.LanguageBean;
import com.fenlanor.modules.models.OutputLanguageBean;
import com.fenlanor.modules.models.TipModel;
import com.fenlanor.modules.models.VideoDetail;
import com.fenlanor.modules.models.VideoProcessSelectionDataResponse;
import com.fenlanor.modules.models.VideoSourceBean;
import com.fenlanor.modules.models.VoiceDetails;
import com.fenlanor.service.LongRunningAzureRecognizeService;

import app.dialog.CommonStateDialog;
import app.dialog.ContinueOrGetPremiumDialog;
import app.dialog.ProcessCancelConfirmationDialog;
import app.dialog.ProcessingDialog;

import app.fragments.AdvancedOutputOptionsFragment;

import adapters.AdvancedOutputPagerAdapter;
import adapters.LanguageAdapter;
import adapters.VideoSourceAdapter;

import app.notification.NotificationHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import ffmpeg.FFmpegRunner;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

import subtitle.SessionState;

import callbacks.ProcessCallback;
import app.callback.UsageCallback;
import listeners.ProcessCancelListener;
import listeners.PaymentCallback;
import listeners.ContinueOrGetPremiumListener;

import network.ApiRequest;
import validation.TextValidator;
import permissions.PermissionHelper;
import app.receiver.PaymentReceiver;
import api.ApiUrls;
import parser.ClassParser;

/**
 * The activity is the click listener for every view in the input card and the checked-change
 * listener for both voice-preference radio buttons, so onClick and onCheckedChanged separate
 * events by view id. onConnectionFailed is implemented empty.
 */
public class VideoFeaturesActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * These are intent extra keys read in onCreate. If the intent has no extras bundle, both
     * options keep their default of true. If it has a bundle but lacks a key, that option becomes
     * false.
     */
    public static String extraAddAudio = "extra_add_audio";
    public static String extraAddSubtitles = "extra_add_subtitles";
    /**
     * Created in onCreate and shown or hidden only through the posted runnables in showLoading and
     * dismissLoading. Because both go through the same main-thread queue, a show followed by a
     * dismiss always ends hidden.
     */
    public ProgressDialog progressDialog;

    private TextView speakingRateText;
    private AppCompatSeekBar speakingRateSeekBar;
    private TextView videoPickText;
    private TextView chooseVideoButton;
    private EditText videoUrlEdit;
    private ImageView videoIconView;
    private LinearLayout videoSelectView;
    private LinearLayout thumbnailView;
    private boolean showSubtitleOption = true;
    private boolean showAudioOption = true;
    /**
     * Holds the local file path from the picker. It is null for URL sources and is cleared
     * whenever the source spinner changes and in resetForm. validateInputs requires it when
     * spinner position 1, the file source, is selected.
     */
    private String videoPath;
    /**
     * Set to true as soon as the URL field has text, and back to false on gallery pick or reset.
     * startProcessing uses it to choose between sending the typed URL or the local path.
     */
    private boolean isUrlSource;
    private VideoSourceBean selectedVideoSource;
    private LanguageBean selectedLanguage = null;
    private ArrayList<VideoSourceBean> videoSources = new ArrayList<>();
    private ArrayList<OutputLanguageBean> outputLanguages = new ArrayList<>();
    private ArrayList<LanguageBean> inputLanguages = new ArrayList<>();
    private ArrayList<TipModel> processingTips = new ArrayList<>();

    private ChipGroup languageChipGroup;
    private AppCompatSpinner inputLanguageSpinner;
    private SwitchMaterial autoDetectSwitch;
    private AppCompatSpinner inputVideoSpinner;
    private ImageView downArrowView;
    private RelativeLayout videoSpinnerLayout;
    private RelativeLayout langSpinnerLayout;
    private RelativeLayout langSpinnerWrapper;
    private LinearLayout autoDetectLayout;
    private LinearLayout freeDubsLayout;
    private TextView freeDubsText;
    private TabLayout advancedTabLayout;
    private ViewPager2 advancedPager;
    private LinearLayout advancedExpandLayout;
    private RelativeLayout advancedExpandButton;
    private LinearLayout advancedOptionsLayout;
    private ScrollView scrollContainer;
    private HashMap<String, String> pendingFileMap = new HashMap<>();
    private HashMap<String, String> pendingMetaMap = new HashMap<>();
    private HashMap<String, String> pendingTagMap = new HashMap<>();
    /**
     * Static, so one value is shared by every instance and outlives activity recreation. The
     * gender radio group sets it. It filters the voices offered in the advanced tabs and becomes
     * the session source language in choose mode.
     */
    private static AppConstants.Gender voiceGender = AppConstants.Gender.Neutral;
    private AdvancedOutputPagerAdapter advancedAdapter;
    private ArrayList<VoiceDetails> voiceDetails = new ArrayList<>();
    private RadioGroup voiceSelectionGroup;
    private RelativeLayout rootLayout;
    private PreferenceStore userSession;
    private FirebaseAnalytics analytics;
    private NotificationHelper processTracker;
    /**
     * Bound to the main looper, so every posted runnable touches views on the UI thread.
     * cleanupProcess and onDestroy clear all of its pending posts at once.
     */
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    private FFmpegRunner taskQueue = new FFmpegRunner();
    private LinearLayout voicePrefChooseWrapper;
    private LinearLayout voicePrefCloneWrapper;
    private RadioButton voicePrefChooseButton;
    private RadioButton voicePrefCloneButton;
    private TextView translateToTitle;

    private LinearLayout voicePrefContainer;
    private LinearLayout dubInTitleContainer;
    private View advancedDivider;

    /**
     * Becomes true when the 15626 permission result arrives, whatever the grant results are. After
     * that, onProceedClick skips that request and goes on to the storage-permission check.
     */
    private boolean hasRecordPermission = false;
    private ImageView autoDetectInfoIcon;
    private ImageView inputVideoInfoIcon;
    private ImageView inputLangInfoIcon;
    private ImageView outputLangInfoIcon;
    private ImageView outputVoiceInfoIcon;
    private ImageView privacyInfoIcon;
    private ImageView proceedInfoIcon;
    private ImageView thumbnailImage;
    private ImageView voicePrefInfoIcon;
    /**
     * A value of 0 means the duration is unknown. It is filled from the server for URLs and from
     * the file for local picks. It decides isPreviewAllowed, the minute check and the preview
     * length.
     */
    private long videoDurationMs= 0L;
    /**
     * Holds the last step index reported by the service. It starts at -1, so a failure before any
     * step still counts as below 5 and raises an app notification in showProcessError and
     * showFailure.
     */
    private int lastProcessStep = -1;

    private TextView disclaimerText;

    /**
     * Handles the video-detail response. A blank or missing duration leaves videoDurationMs at 0,
     * which later routes free users into the preview path. The thumbnail URL goes through the
     * Glide branch of loadThumbnail.
     */
    private void handleVideoDetail(VideoDetail videoDetail) {
        if (videoDetail.getResult().equalsIgnoreCase("success")) {
            logEvent(ApiUrls.VIDEO_DETAIL_URL + " API call response with success");
            videoDurationMs = (videoDetail.getVideo_duration() != null && !videoDetail.getVideo_duration().isBlank())
                    ? AppUtils.parseDurationToMillis(this, videoDetail.getVideo_duration()) : 0L;
            loadThumbnail(videoDetail.getThumbnail_file(), true);
        } else {
            logEvent(ApiUrls.VIDEO_DETAIL_URL + " API call response with failure");
            Log.d("VideoFeaturesActivity", ApiUrls.VIDEO_DETAIL_URL + " API call response with failure");
        }
    }

    private static void logVideoDetailError(VolleyError error) {
        error.printStackTrace();
        Log.d("VideoFeaturesActivity", ApiUrls.VIDEO_DETAIL_URL + " API onErrorResponse");
    }

    /**
     * force additionally cancels the progress notifications. Exceptions are swallowed because this
     * may run after the dialog's window is gone.
     */
    private void dismissProcessingDialog(boolean force) {
        try {
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
            if (force) processTracker.cancelProgressNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isGenderMatch(VoiceDetails details) {
        return details.getGender().equalsIgnoreCase(voiceGender.getValue());
    }

    /**
     * Compares only the base language. For "en-US" and "en", the part before the hyphen, "en",
     * matches. A code without a hyphen instead matches by prefix, so "en" matches "en" or any
     * longer code starting with it.
     */
    private static boolean matchesLanguage(String language, VoiceDetails details) {
        String lang = details.getLanguageCode();
        boolean matchesLang = lang.contains("-") ? lang.split("-")[0].equalsIgnoreCase(language) : lang.startsWith(language);
        return matchesLang;
    }

    /**
     * Dismisses the dialog and opens this app's system details screen, built from a package URI,
     * so the user can grant a permanently denied permission by hand.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 15625);
    }

    private static void dismissOnly(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static boolean hasAutoDetectFlag(LanguageBean languageBean) {
        return languageBean.getIsAutoDetected() == 1;
    }

    /**
     * The tab position indexes the key order of the adapter's fragment map, so titles line up with
     * the order in which languages were added. The code "fr" becomes the display name of
     * Locale("fr") in the device language, such as "French".
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        List<String> languageCodes = new ArrayList<>(advancedAdapter.getFragmentsMapView().keySet());
        Locale locale = new Locale(languageCodes.get(position));
        tab.setText(locale.getDisplayLanguage());
    }

    private void confirmProcessStart(String videoPath, String videoUrl, DialogInterface dialog, int which) {
        startProcessing(videoPath, videoUrl);
        dialog.dismiss();
    }

    private void cancelProcessStart(DialogInterface dialog, int which) {
        dialog.dismiss();
        dismissLoading();
    }

    private static void closeInfoDialog(CommonStateDialog infoDialog, View v) {
        infoDialog.dismiss();
    }

    /**
     * Steps 0 and 1 never scroll. Steps from 2 up to the second-to-last scroll so the target's top
     * is at the top of the view. The last step scrolls to the bottom. With the six views from
     * spotlightViews, steps 2, 3 and 4 scroll to their target and step 5 scrolls to the bottom.
     */
    private void scrollToSpotlight(int stepIndex, ArrayList list, View v) {
        if (stepIndex > 1 && stepIndex < (list.size() - 1)) {
            scrollContainer.scrollTo(0, v.getTop());
        } else if (stepIndex == list.size() - 1) {
            scrollContainer.fullScroll(View.FOCUS_DOWN);
        }
    }

    /**
     * stepIndex is a one-element array so the lambdas can advance a shared counter. On prompt
     * state 4 or 6 it moves to the next view. After the last view it stores the spotlight as seen,
     * which makes showFirstSpotlight skip it from then on, and scrolls back to the top.
     */
    private void onSpotlightState(int[] stepIndex, ArrayList list, MaterialTapTargetPrompt prompt, int state) {
        ErrorLogger.logInfo("state==>" + state);
        if (state == 4 || state == 6) {
            stepIndex[0]++;
            if (stepIndex[0] < list.size()) {
                showSpotlightStep(stepIndex[0]);
            } else {
                userSession.setVideoFeatureSpotlight(true);
                scrollContainer.smoothScrollTo(0, 0);
            }
        }
    }


    /**
     * Builds a rectangular tap-target prompt for whichever of the six spotlight views v is. Every
     * branch installs the same state listener that chains to the next step. A view outside the
     * list leaves the builder null, so nothing is shown.
     */
    private void showSpotlight(View v, int[] stepIndex, ArrayList list) {
        MaterialTapTargetPrompt.Builder shownSpotlightView = null;

        if (v == videoSpinnerLayout) {

            shownSpotlightView = AppUtils.buildTapTargetPrompt(VideoFeaturesActivity.this, v, getResources().getString(R.string.choose_Video_spotlight_title), "");
            shownSpotlightView.setPromptFocal(new RectanglePromptFocal().setCornerRadius(90f, 90f));
            shownSpotlightView.setFocalPadding(20f);
            shownSpotlightView.setPromptStateChangeListener((prompt, state) -> onSpotlightState(stepIndex, list, prompt, state));
        } else if (v == voicePrefContainer) {
            shownSpotlightView = AppUtils.buildTapTargetPrompt(VideoFeaturesActivity.this, v, getString(R.string.select_voice_preference_here), "");
            shownSpotlightView.setPromptFocal(new RectanglePromptFocal().setCornerRadius(90f, 90f));
            shownSpotlightView.setFocalPadding(20f);
            shownSpotlightView.setPromptStateChangeListener((prompt, state) -> onSpotlightState(stepIndex, list, prompt, state));
        } else if (v == languageChipGroup) {

            shownSpotlightView = AppUtils.buildTapTargetPrompt(VideoFeaturesActivity.this, v, getResources().getString(R.string.output_lang_spotlight_title), "");
            shownSpotlightView.setPromptFocal(new RectanglePromptFocal().setCornerRadius(90f, 90f).setTargetPadding(40f));
            shownSpotlightView.setPromptStateChangeListener((prompt, state) -> onSpotlightState(stepIndex, list, prompt, state));
        } else if (v == voiceSelectionGroup) {

            shownSpotlightView = AppUtils.buildTapTargetPrompt(VideoFeaturesActivity.this, v, getResources().getString(R.string.output_voice_spotlight_title), "");
            shownSpotlightView.setPromptFocal(new RectanglePromptFocal().setCornerRadius(90f, 90f).setTargetPadding(40f));
            shownSpotlightView.setPromptStateChangeListener((prompt, state) -> onSpotlightState(stepIndex, list, prompt, state));
        } else if (v == advancedExpandLayout) {

            shownSpotlightView = AppUtils.buildTapTargetPrompt(VideoFeaturesActivity.this, v, getString(R.string.click_here_for_advanced_voice_options), "");
            shownSpotlightView.setPromptFocal(new RectanglePromptFocal().setCornerRadius(90f, 90f).setTargetPadding(40f));
            shownSpotlightView.setPromptStateChangeListener((prompt, state) -> onSpotlightState(stepIndex, list, prompt, state));
        } else if (v == chooseVideoButton) {

            shownSpotlightView = AppUtils.buildTapTargetPrompt(VideoFeaturesActivity.this, v, getResources().getString(R.string.proceed_spotlight_title), "");
            shownSpotlightView.setPromptFocal(new RectanglePromptFocal().setCornerRadius(90f, 90f).setTargetPadding(40f));
            shownSpotlightView.setPromptStateChangeListener((prompt, state) -> onSpotlightState(stepIndex, list, prompt, state));
        }

        if (shownSpotlightView != null)
        {
            // The prompt is shown for 4000 ms.
            shownSpotlightView.showFor(4000L);
        }
    }

    /**
     * Same test as hasAutoDetectFlag. startProcessing uses it to collect the language codes sent
     * for auto-detection.
     */
    private static boolean isAutoDetectSelected(LanguageBean languageBean) {
        return languageBean.getIsAutoDetected() == 1;
    }

    /**
     * Stage 7 is the stage the processing dialog uses to show an error. Without a visible dialog
     * the text becomes a toast. The form is reset in both cases, so the user must pick the video
     * and languages again.
     */
    private void showProcessError(String txt) {
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.setProcessingStage(7, txt);
        } else {
            Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
        }
        if (lastProcessStep < 5) processTracker.showAppMessage(txt);
        resetForm();
    }

    /**
     * When updateTxt is false, the passed text is replaced by buildErrorMessage. When it is true,
     * the caller's text is shown as is.
     */
    private void showFailure(String txt,boolean updateTxt) {
        if(!updateTxt){
            txt = buildErrorMessage();
        }
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.setProcessingStage(7, txt);
        } else {
            Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
        }
        if (lastProcessStep < 5) processTracker.showAppMessage(txt);
        resetForm();
    }

    /**
     * Without a visible processing dialog, every step update turns into a generic toast instead of
     * being dropped.
     */
    private void updateProcessStep(int i, String txt) {
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.setProcessingStage(i, txt);
        } else {
            Toast.makeText(this, "Processing has issue", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateProgress(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes) {
        if (processingDialog != null && processingDialog.isShowing()) {
            processingDialog.updateEstimate(currentSeconds, maxSeconds, minutesLeft, etaMinutes);
        }
    }

    /**
     * Every analytics call goes under the single event name "panini_event", with the readable
     * description in the "event_name" parameter.
     */
    private void logEvent(String eventName) {
        Bundle params = new Bundle();
        params.putString("event_name", eventName);
        analytics.logEvent("panini_event", params);
    }

    /**
     * Step 1 logs a summary of the whole request: source, URL, language, voice preference, targets
     * and the voices from SessionState. Step 7 logs "Process FAILED". Other steps log an empty
     * message. Step 6 is not logged here, because onComplete logs it with the elapsed time. Any
     * exception is swallowed, so logging never breaks processing.
     */
    private void logProcessStep(int i, String sb, String url, String sourceFileName, String[] params) {
        try {
            String message = "";
            if (i == 1) {
                String[] accent = new String[SessionState.INSTANCE.getVoiceDetails().size()];
                String[] speakerName = new String[SessionState.INSTANCE.getVoiceDetails().size()];
                for (int j = 0; j < SessionState.INSTANCE.getVoiceDetails().size(); j++) {
                    accent[j] = SessionState.INSTANCE.getVoiceDetails().get(j).getAccent();
                    speakerName[j] = SessionState.INSTANCE.getVoiceDetails().get(j).getDisplayName();
                }
                // Despite its name, this is true when the switch is off and a manual language is
                // chosen, which yields the "Auto-Detect OFF" status and the manual language label.
                boolean autoDetectEnabled = !autoDetectSwitch.isChecked() && selectedLanguage != null;

                String status = autoDetectEnabled ? "Auto-Detect OFF" : "Auto-Detect ON";
                String selectedVideoLang = autoDetectEnabled ? selectedLanguage.getLangDisplayName() + " (" + selectedLanguage.getLanguageCode() + ")" : "AUTO-DETECT";

                String voicePref = voicePrefCloneButton.isChecked() ? getString(R.string.voice_cloning) : getString(R.string.available_voices);
                // This local value shadows the static field. It reports the session's source
                // language, which startProcessing set to "Original" in clone mode or to the gender
                // value otherwise.
                String voiceGender = voicePrefCloneButton.isChecked() ? "Original" : SessionState.INSTANCE.getSourceLanguage();
                message = "\n\n" + status;
                message = message + "\n\nVideo Source: " + sourceFileName;
                message = message + "\n\nVideo URL: " + url;
                message = message + "\n\nVideo Language: " + selectedVideoLang;
                message = message + "\n\nVoice Preference: " + voicePref;
                message = message + "\n\nTranslation Language: " + Arrays.toString(params);
                message = message + "\n\nGender: " + voiceGender;
                message = message + "\n\nAccent: " + Arrays.toString(accent);
                message = message + "\n\nVoice: " + Arrays.toString(speakerName);
            } else if (i == 6) {
                message = "Process DONE";
            } else if (i == 7) {
                message = "Process FAILED";
            }
            if (i != 6)
                AppUtils.logTrackEvent(this, "VideoFeaturesActivity_ProcessStepUpdate_" + i, "Step: " + i + " " + message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one exception to the logcat, ErrorLogger, app event, Crashlytics and AppUtils sinks in
     * turn. A failure in any of them is caught, so reporting cannot throw back into the caller.
     */
    private void reportError(Exception exception, String logMessage, String tag) {
        try {
            exception.printStackTrace();
            ErrorLogger.logError(logMessage + ": " + (exception.getMessage() != null ? exception.getMessage() : ""));
            PaniniApp.getInstance().logEvent(logMessage, null);
            FirebaseCrashlytics.getInstance().recordException(exception);
            AppUtils.logError(PaniniApp.getInstance(), exception, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeAdvancedOption(String language) {
        try {
            advancedAdapter.removeFragment(language);
            Bundle params = new Bundle();
            params.putString("advanced_option_language", language);
            PaniniApp.getInstance().logEvent("Removing advanced option", params);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e, "Exception while removing advanced option", "VideoFeaturesActivity_Error");
        }
    }

    /**
     * Returns the screen to its initial state after a failure, a completion or a cancel. Selecting
     * spinner position 0 brings back the placeholders. Rebuilding the chips drops all checks.
     * SessionState is reset and every advanced tab is removed, so a new run starts from nothing.
     */
    private void resetForm() {
        isUrlSource = false;
        videoPath = null;
        pendingFileMap.clear();
        pendingMetaMap.clear();
        pendingTagMap.clear();
        AppUtils.clearLocaleFiles();
        thumbnailView.setVisibility(View.GONE);
        videoSelectView.setBackgroundResource(R.drawable.bottom_sheet_bordered_background);
        videoSpinnerLayout.setBackgroundResource(R.drawable.rounded_rect_accent_border);
        langSpinnerLayout.setBackgroundResource(R.drawable.rounded_rect_accent_border);
        // The adapter checks guard the case where reset runs before selection data has arrived and
        // the spinners are still empty.
        if (inputLanguageSpinner != null && inputLanguageSpinner.getAdapter().getCount() > 0)
            inputLanguageSpinner.setSelection(0);
        if (inputVideoSpinner != null && inputVideoSpinner.getAdapter().getCount() > 0)
            inputVideoSpinner.setSelection(0);
        if (outputLanguages != null && outputLanguages.size() > 0) {
            populateLanguageChips(outputLanguages);
        }
        SessionState.INSTANCE.reset();
        advancedAdapter.removeAllFragments();
        videoDurationMs = 0L;
    }

    /**
     * Runs once the selection-data call succeeds, and is the point where the form becomes usable.
     * It also creates the advanced pager adapter that chips and resetForm rely on, so neither may
     * be used before this call.
     */
    private void applySelectionData(VideoProcessSelectionDataResponse selectionData) {
        videoSources = selectionData.getVideoSourceList();
        inputLanguages = selectionData.getInputLanguageList();
        outputLanguages = selectionData.getOutputLanguageList();
        processingTips = selectionData.getProcessingTipsList();
        // A placeholder is inserted at index 0, so spinner position 0 always means "nothing
        // chosen". Real languages start at position 1.
        inputLanguages.add(0, new LanguageBean("", getResources().getString(R.string.select_manually)));
        LanguageAdapter adapter = new LanguageAdapter(this, R.layout.item_spinner_textview, inputLanguages);
        inputLanguageSpinner.setAdapter(adapter);
        inputLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 restores the accent border but leaves any earlier selectedLanguage
                // unchanged. A real pick stores the language and then rechecks the chosen outputs
                // against it.
                if (position == 0) {
                    langSpinnerLayout.setBackgroundResource(R.drawable.rounded_rect_accent_border);
                } else {
                    selectedLanguage = inputLanguages.get(position);
                    langSpinnerLayout.setBackgroundResource(R.drawable.rounded_rect_border);
                }

                validateLanguageNotSame();
                updateDownArrow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateDownArrow();
            }
        });
        // Auto-detect is offered only when at least two input languages carry the auto-detect flag
        // and the device time zone is not "Asia/Manila". Otherwise the switch is turned off and
        // the manual spinner is shown.
        boolean shouldAutoDetect = inputLanguages.stream().filter(VideoFeaturesActivity::hasAutoDetectFlag).count() >= 2 && !AppUtils.getTimeZoneId().equalsIgnoreCase("Asia/Manila");
        if (shouldAutoDetect) {
            autoDetectLayout.setVisibility(View.VISIBLE);
            autoDetectSwitch.setChecked(true);
            langSpinnerWrapper.setVisibility(View.GONE);
        } else {
            autoDetectLayout.setVisibility(View.GONE);
            autoDetectSwitch.setChecked(false);
            langSpinnerWrapper.setVisibility(View.VISIBLE);
        }
        // After this insert, position 0 is the placeholder, position 1 is the first server source,
        // which this screen treats as a local file pick, and positions 2 and up are URL platforms.
        // validateInputs and onRequestPermissionsResult depend on this layout.
        videoSources.add(0, new VideoSourceBean(getResources().getString(R.string.select_video_source), "", ""));
        VideoSourceAdapter srcAdapter = new VideoSourceAdapter(this, R.layout.item_spinner_textview, videoSources);
        inputVideoSpinner.setAdapter(srcAdapter);
        inputVideoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change of source clears the URL, the path and the duration, so a duration or
                // path from the previous source cannot carry over. Clearing the text fires the
                // watcher with empty text, which does nothing.
                videoUrlEdit.getText().clear();
                videoPath = null;
                videoDurationMs = 0;

                if (position == 0) {
                    videoSelectView.setVisibility(View.GONE);
                } else if (position == 1) {
                    selectedVideoSource = videoSources.get(position);
                    videoSpinnerLayout.setBackgroundResource(R.drawable.rounded_rect_border);
                    videoSelectView.setVisibility(View.VISIBLE);
                    videoPickText.setVisibility(View.VISIBLE);
                    videoIconView.setVisibility(View.GONE);
                    videoUrlEdit.setVisibility(View.GONE);
                    videoPickText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(VideoFeaturesActivity.this, R.drawable.ic_round_add), null, null, null);
                    videoPickText.setText(getResources().getString(R.string.tap_to_select_video));
                    thumbnailView.setVisibility(View.GONE);
                } else {
                    selectedVideoSource = videoSources.get(position);
                    videoSelectView.setVisibility(View.VISIBLE);
                    videoPickText.setVisibility(View.GONE);
                    videoIconView.setVisibility(View.VISIBLE);
                    videoUrlEdit.setVisibility(View.VISIBLE);
                    Glide.with(VideoFeaturesActivity.this).load(AppConstants.iconResourceByKey.get(selectedVideoSource.getUrlType())).into(videoIconView);
                    videoUrlEdit.setHint(MessageFormat.format(getResources().getString(R.string.enter_video_url), selectedVideoSource.getVideoPlatform()));
                    videoUrlEdit.requestFocus();
                    ViewUtils.showKeyboard(VideoFeaturesActivity.this, videoUrlEdit);
                    // Until a URL is typed, the platform icon stands in for the thumbnail.
                    loadThumbnail(AppConstants.iconResourceByKey.get(selectedVideoSource.getUrlType()), true);
                }

                updateDownArrow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        populateLanguageChips(outputLanguages);

        updateFreeDubsText();
        // Choose mode is forced on, which through onCheckedChanged also sets the "up to 3" title
        // and rebuilds the chips.
        voicePrefChooseButton.setChecked(true);
        voicePrefCloneButton.setChecked(false);
        voiceDetails = selectionData.getVoiceDetailsList();
        setupAdvancedTabs();
        // Every non-empty URL keystroke comes through here. Pending detail requests are cancelled
        // by the URL tag first, so only the latest text's response is normally delivered and sets
        // the duration and thumbnail.
        showFirstSpotlight();
        disclaimerText.setPaintFlags(disclaimerText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The new tab is offered only the voices that match both the language and the current gender.
     * Failures are reported and swallowed, so a bad tab never blocks the chip from being checked.
     */
    private void addAdvancedOption(String langCode) {
        try {
            if (advancedAdapter != null) {
                List<VoiceDetails> filtered = filterByGender(voicesForLanguage(langCode));
                advancedAdapter.addFragment(this, langCode, filtered);
                Bundle params = new Bundle();
                params.putString("advanced_option_language", langCode);
                PaniniApp.getInstance().logEvent("Adding advanced option", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e, "Exception while adding advanced option", "VideoFeaturesActivity_Error");
        }
    }

    private void setupAdvancedTabs() {
        advancedAdapter = new AdvancedOutputPagerAdapter(advancedTabLayout, findViewById(R.id.tv_empty_advanced_options), getSupportFragmentManager(), getLifecycle());
        // With an offscreen limit of 3, all tabs can stay alive at the maximum of three chosen
        // languages. buildVoiceDetails only reads tabs that are attached.
        advancedPager.setOffscreenPageLimit(3);
        advancedPager.setAdapter(advancedAdapter);
        new TabLayoutMediator(advancedTabLayout, advancedPager, this::setTabTitle).attach();
    }

    private boolean ensureDubCredits() {
        if (hasFreeDubsOrUnlimited()) return true;
        showNoDubsDialog();
        return false;
    }

    /**
     * Rebuilds every chip on the UI thread and drops all checks. In clone mode, only languages
     * whose cloning flag is 1 are offered. Each chip's tag holds its language code, which
     * startProcessing, buildErrorMessage and the tab code read back.
     */
    private void populateLanguageChips(List<OutputLanguageBean> allLanguages) {
        try {
            runOnUiThread(new Runnable() {
                private void onChipChecked(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Clone mode allows one language. A second check clears the group, which
                        // runs the unchecked branch and removes every existing tab. Then the
                        // tapped chip is checked again, so only it remains, with its tab.
                        if (voicePrefCloneButton.isChecked() && languageChipGroup.getCheckedChipIds().size() > 1) {
                            languageChipGroup.clearCheck();
                            buttonView.setChecked(true);
                            if (validateLanguageNotSame()) {
                                addAdvancedOption(buttonView.getTag().toString());
                            }
                        } else if (languageChipGroup.getCheckedChipIds().size() > 3) {
                            buttonView.setChecked(false);
                            String message = String.format(getString(R.string.select_maximum_X_languages), 3);
                            Toast.makeText(VideoFeaturesActivity.this, message, Toast.LENGTH_SHORT).show();
                        } else if (validateLanguageNotSame()) {
                            addAdvancedOption(buttonView.getTag().toString());
                        }
                    } else {
                        // Unchecking a chip, including one undone by the limit or the
                        // same-language check, removes its tab by language code.
                        removeAdvancedOption(buttonView.getTag().toString());
                    }
                }

                @Override
                public void run() {
                    List<OutputLanguageBean> languageList = new ArrayList<>(allLanguages);
                    if (voicePrefCloneButton.isChecked()) {
                        languageList.clear();
                        languageList.addAll(allLanguages.stream().filter(bean -> bean.getIsVoiceCloningSupported() == 1).collect(Collectors.toList()));
                    }
                    languageChipGroup.removeAllViews();
                    for (int index = 0; index < languageList.size(); ++index) {
                        String langCode = languageList.get(index).getLanguageCode();
                        Locale locale = new Locale(langCode);
                        final String langDisplay = locale.getDisplayLanguage();
                        Chip chip = new Chip(VideoFeaturesActivity.this);
                        chip.setText(langDisplay);
                        chip.setLayoutParams(new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT));
                        chip.setTextColor(ContextCompat.getColorStateList(VideoFeaturesActivity.this, R.color.chip_text_color));
                        chip.setCheckable(true);
                        chip.setChipBackgroundColorResource(R.color.bg_chip_state);
                        chip.setCheckedIcon(null);
                        chip.setChipStrokeColorResource(R.color.divider_gray);
                        chip.setChipStrokeWidth(1f);
                        chip.setTextSize(12);
                        chip.setTextStartPadding(5f);
                        chip.setTextEndPadding(5f);
                        chip.setTag(langCode);
                        chip.setEnsureMinTouchTargetSize(false);
                        chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        chip.setOnCheckedChangeListener(this::onChipChecked);
                        languageChipGroup.addView(chip);
                    }
                }
            });

            // This runs right after the rebuild is queued, not after it finishes, so the loading
            // dialog closes once the chips are scheduled.
            dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    /**
     * Type 0 is a GET request. It is tagged with the class's simple name, which is the tag that
     * cleanupProcess cancels.
     */
    private void fetchSelectionData() {
        showLoading(getResources().getString(R.string.please_wait));
        ErrorLogger.logInfo("PROCESSING calling get_video_process_selection_data API");
        HashMap<String, String> params = new HashMap<>();
        ApiRequest<VideoProcessSelectionDataResponse> videoProcessSelectionDataResponseApiRequest =
                new ApiRequest<VideoProcessSelectionDataResponse>(0, ApiUrls.VIDEO_PROCESS_SELECTION_URL, VideoProcessSelectionDataResponse.class, params, this::onSelectionDataResponse, this::onSelectionDataError,new ClassParser<>(VideoProcessSelectionDataResponse.class));
        videoProcessSelectionDataResponseApiRequest.setAuthToken(userSession.getToken());
        PaniniApp.getInstance().addToRequestQueue(videoProcessSelectionDataResponseApiRequest, getClass().getSimpleName());
    }

    /**
     * The dialog cannot be cancelled, so the user must press Yes or No. No also dismisses any
     * loading dialog.
     */
    private void showProcessConfirm(String videoPath, String videoUrl) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.alert_custom_dialog_theme);
        dialogBuilder.setMessage(R.string.pre_process_dialog_message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> confirmProcessStart(videoPath, videoUrl, dialog, which));
        dialogBuilder.setNegativeButton(R.string.No, (dialog, which) -> cancelProcessStart(dialog, which));
        androidx.appcompat.app.AlertDialog resultDialog = dialogBuilder.create();
        resultDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppUtils.logTrackEvent(VideoFeaturesActivity.this, "VideoFeaturesActivity", "DIALOG SHOWN: This is a confirmation dialog for the video process, user can either choose Yes or No. It's shown when the user clicked on the \"Proceed\" button after selecting all the required details for input and output.");
            }
        });
        resultDialog.show();
    }

    private void fetchVideoDetail(String videoUrl) {
        videoDurationMs = 0L;
        // Cancelling by this tag drops detail requests that have not answered yet, so a slower
        // earlier response cannot overwrite the duration of the latest URL.
        PaniniApp.getInstance().getRequestQueue().cancelAll(ApiUrls.VIDEO_DETAIL_URL);
        ErrorLogger.logInfo("PROCESSING calling " + ApiUrls.VIDEO_DETAIL_URL + " API");
        HashMap<String, String> params = new HashMap<>();
        params.put("video_url", videoUrl);
        ErrorLogger.logInfoTagged("VideoFeaturesActivity", "PARAMS: " + params.toString());
        ApiRequest<VideoDetail> videoDetailRequest = new ApiRequest<VideoDetail>(ApiUrls.VIDEO_DETAIL_URL, VideoDetail.class, params,
                this::handleVideoDetail, VideoFeaturesActivity::logVideoDetailError,new ClassParser<>(VideoDetail.class));
        videoDetailRequest.setAuthToken(userSession.getToken());
        PaniniApp.getInstance().addToRequestQueue(videoDetailRequest, ApiUrls.VIDEO_DETAIL_URL);
    }

    /**
     * With a known duration, the message shows the rounded minutes. With minuteRounded blank,
     * which startPreviewProcess passes when the duration is 0, the generic preview text is used.
     * Upgrade opens the premium screen.
     */
    private void showPreviewDialog(long previewMs, String previewTime, String minuteRounded) {
        String title = getString(R.string.continue_free_or_upgrade_confirmation_msg);
        String message =  minuteRounded.isBlank() ? getString(R.string.dub_free_preview): getString(R.string.dub_free_preview_minutes, minuteRounded);
        ContinueOrGetPremiumDialog dialog = new ContinueOrGetPremiumDialog(this, title, message, "PreviewDialog", new ContinueOrGetPremiumListener() {
            @Override
            public void onGetPremium(Dialog dialog) {
                dialog.dismiss();
                AppUtils.logTrackEvent(VideoFeaturesActivity.this, "ContinueOrGetPremiumConfirmDialog_PreviewDialog_Upgrade", "User clicked on the Upgrade option");
                AppUtils.openPremium(VideoFeaturesActivity.this, "from_video_dubbing_activity");
            }

            @Override
            public void onContinueFree(Dialog dialog) {
                dialog.dismiss();
                AppUtils.logTrackEvent(VideoFeaturesActivity.this, "ContinueOrGetPremiumConfirmDialog_PreviewDialog_Preview", "User clicked on the Dub Free Preview option");
                // Continuing free stores the preview flag, the formatted time and the rounded
                // milliseconds in the session, then shows the normal Yes/No confirmation.
                SessionState.INSTANCE.setTranslationRunning(true);
                SessionState.INSTANCE.setOutputPath(previewTime);
                SessionState.INSTANCE.setStartTimeMillis(previewMs);
                showProcessConfirm(videoPath, videoUrlEdit.getText().toString());
            }
        });
        dialog.show();
    }

    private boolean hasPreviewDuration() {
        return videoDurationMs > 0L;
    }

    private void toastException(Exception exception) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getApplicationContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlimited comes from paid status or the server's unlimited flag. Otherwise at least one free
     * dub must remain.
     */
    private boolean hasFreeDubsOrUnlimited() {
        return isUnlimited() || userSession.getFreeDubsLeft() > 0;
    }

    private void showMessageDialog(String message) {
        final CommonStateDialog infoDialog = new CommonStateDialog(this);
        infoDialog.setCancelable(true);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.showMessage(message, CommonStateDialog.Alignment.CENTER, v -> closeInfoDialog(infoDialog, v), getResources().getString(R.string.ok));
        infoDialog.show();
    }

    /**
     * Stops notifications, recognition, queued FFmpeg work and pending main-thread posts, then
     * cancels this screen's requests. The dismiss is posted after removeCallbacksAndMessages, so
     * it survives the clear. The earlier dismiss posted by onCancelProcess does not survive.
     */
    private void cleanupProcess() {
        processTracker.cancelProgressNotifications();
        LongRunningAzureRecognizeService.stopRecognition();
        taskQueue.cancelExecution();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        PaniniApp.getInstance().getRequestQueue().cancelAll(getClass().getSimpleName());
        dismissProcessingDialogLater(true);
        resetForm();
        System.gc();
    }

    /**
     * Built when the user presses back during processing. Cancel tears the process down and
     * restarts at NewMainActivity, clearing this task's activities. Run-in-background sends the
     * app home.
     */
    private void showCompletionDialog() {
        completionDialog = new ProcessCancelConfirmationDialog(VideoFeaturesActivity.this, new ProcessCancelListener() {
            @Override
            public void onCancelProcess() {
                dismissProcessingDialogLater(true);
                cleanupProcess();
                Intent mainIntent = new Intent(VideoFeaturesActivity.this, NewMainActivity.class);
                startActivity(mainIntent);
                finishAffinity();
            }

            public void onCancelDismissed() {
            }

            @Override
            public void onRunInBackground() {
                showUpgradePage();
            }
        });

        completionDialog.show();
    }

    /**
     * The arrow turns accent only when a source is chosen and either auto-detect is on or a manual
     * language is set. Every other state shows it gray.
     */
    private void updateDownArrow() {
        if (selectedVideoSource != null) {
            if (autoDetectSwitch.isChecked()) {
                downArrowView.setImageResource(R.drawable.round_arrow_downward_accent);
            } else if (selectedLanguage != null) {
                downArrowView.setImageResource(R.drawable.round_arrow_downward_accent);
            } else {
                downArrowView.setImageResource(R.drawable.round_arrow_downward_gray);
            }
        } else {
            downArrowView.setImageResource(R.drawable.round_arrow_downward_gray);
        }
    }

    private void showUpgradePage() {
        AppUtils.simulateHomeButtonPress(this);
    }

    /**
     * Posting lets file-picker and network callbacks call this from any thread. If the dialog is
     * already showing, only its message changes.
     */
    private void showLoading(String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.setMessage(message);
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Free path for videos longer than 59 s or of unknown length. With a known duration, the
     * length is rounded up to the billing unit and then down to whole minutes, and the minute
     * balance is checked for the number of checked languages before the preview dialog is shown.
     */
    private void startPreviewProcess() {
        String previewTime = "";
        String previewTimeMinute = "";
        long roundedDuration1Sec = 0L;

        if (hasPreviewDuration()) {
            roundedDuration1Sec = AppUtils.roundUpToBillingUnit(videoDurationMs);
            roundedDuration1Sec = AppUtils.roundDownToMinute(roundedDuration1Sec);
            if (!AppUtils.hasEnoughMinutes(this, "", roundedDuration1Sec, languageChipGroup.getCheckedChipIds().size())) {
                AppUtils.showInsufficientMinutesDialog(this);
                dismissLoading();
                return;
            }
            previewTime = AppUtils.formatDurationClock(roundedDuration1Sec);
            previewTimeMinute = AppUtils.formatDurationWords(roundedDuration1Sec);
        }
        showPreviewDialog(roundedDuration1Sec, previewTime, previewTimeMinute);
    }

    private void showNoDubsDialog() {
        AppUtils.showUpgradeDialog(this, getString(R.string.no_free_dubs_left), "from_video_dubbing_activity","UpgradeDubbing");
    }

    private void dismissInfoDialog() {
        if (infoDialog != null && infoDialog.isShowing()) infoDialog.dismiss();
    }

    /**
     * Both steps are posted to the scroll view, so they run after pending layout, and the scroll
     * happens before the prompt is placed. An index past the list end throws and is swallowed.
     */
    private void showSpotlightStep(int stepIndex) {
        try {
            int[] currentIndex = new int[]{stepIndex};
            ArrayList views = spotlightViews();
            View target = (View) views.get(stepIndex);
            scrollContainer.post(() -> scrollToSpotlight(stepIndex, views, target));
            scrollContainer.post(() -> showSpotlight(target, currentIndex, views));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissCompletionDialog() {
        if (completionDialog != null && completionDialog.isShowing()) completionDialog.dismiss();
    }

    /**
     * Waits 1000 ms, then opens the player with only the video id and autoplay off, and closes
     * every dialog. processedFile is not passed on.
     */
    private void openPlayer(String processedFile, VideoDetail videoDetail) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent playIntent = new Intent(VideoFeaturesActivity.this, PlayVideoActivity.class);
                playIntent.putExtra("canAutoPlay", false);
                playIntent.putExtra("video_id", videoDetail.getId());
                startActivity(playIntent);
                dismissProcessingDialogLater(false);
                dismissLoading();
                dismissInfoDialog();
                dismissCompletionDialog();
            }
        }, 1000);
    }

    /**
     * Skipped once the spotlight has been completed. The 500 ms delay lets the form lay out first.
     */
    private void showFirstSpotlight() {
        if (userSession.isVideoFeatureSpotlight()) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSpotlightStep(0);
            }
        }, 500);
    }

    /**
     * With binary true, the object, a URL or an icon resource, is loaded by Glide and centered
     * inside. Otherwise a frame is extracted from videoPath: from Android Q on it uses the
     * size-based API with the large thumbnail dimensions, and before that the MINI_KIND API.
     * Errors leave the previous image.
     */
    private void loadThumbnail(Object url, boolean binary) {
        try {
            thumbnailView.setVisibility(View.VISIBLE);
            Bitmap thumb;
            if (binary) {
                thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(this).load(url).into(thumbnailImage);
            } else {
                thumbnailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    thumb = ThumbnailUtils.createVideoThumbnail(new File(videoPath), new Size(getResources().getDimensionPixelSize(R.dimen.video_thumbnail_large_width), getResources().getDimensionPixelSize(R.dimen.video_thumbnail_large_height)), null);
                } else {
                    thumb = ThumbnailUtils.createVideoThumbnail(new File(videoPath).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                }

                thumbnailImage.setImageBitmap(thumb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in this order, and each one can stop the flow: internet, form inputs, dub
     * credits, then minutes for preview-eligible videos. Videos that are not preview-eligible
     * branch to startPreviewProcess. After that come the record and storage permissions. Only when
     * all pass does the confirmation dialog appear.
     */
    private void onProceedClick() {
        if (!ViewUtils.checkInternetWithDialog(this))
            return;

        if (!validateInputs()) return;
        if (!ensureDubCredits()) return;
        // Only paid users, or free users with a known duration of at most 59000 ms, get the minute
        // check here. Everyone else is checked inside startPreviewProcess.
        if (isPreviewAllowed() && !AppUtils.hasEnoughMinutes(this, videoPath, videoDurationMs, languageChipGroup.getCheckedChipIds().size())) {
            AppUtils.showInsufficientMinutesDialog(this);
            dismissLoading();
            return;
        }
        if(!isPreviewAllowed()){
            startPreviewProcess();
            return;
        }
        // Permission results re-enter this method, because onRequestPermissionsResult clicks the
        // proceed button again.
        if (!hasRecordPermission && !PermissionHelper.getInstance().canAskPermission(this)) {
            PermissionHelper.getInstance().requestPermissionWithCode(this, 15626);
            return;
        }
        if (!PermissionHelper.getInstance().hasStoragePermission(this)) {
            PermissionHelper.getInstance().requestPermission(this);
        } else {
            showProcessConfirm(videoPath, videoUrlEdit.getText().toString());
        }
    }

    private List<VoiceDetails> filterByGender(List<VoiceDetails> voices) {
        List<VoiceDetails> filtered = voices.stream().filter(VideoFeaturesActivity::isGenderMatch).collect(Collectors.toList());

        return filtered;
    }

    /**
     * Runs when the gender changes. Each existing tab gets its voice list re-filtered by the new
     * gender, using the map keys copied to an array first.
     */
    private void refreshAdvancedVoices() {
        try {
            LinkedHashMap<String, Fragment> fragmentsMap = advancedAdapter.getFragmentsMap();
            Set set = fragmentsMap.keySet();
            String[] keys = (String[]) set.toArray(new String[0]);

            for (String key : keys) {
                List<VoiceDetails> filtered = filterByGender(voicesForLanguage(key));
                AdvancedOutputOptionsFragment frag = (AdvancedOutputOptionsFragment) fragmentsMap.get(key);
                if (frag != null) {
                    frag.getViewModel().setVoices((ArrayList) filtered);
                }
            }

            PaniniApp.getInstance().logEvent("Updating advanced option", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<VoiceDetails> voicesForLanguage(String langCode) {
        return voiceDetails.stream().filter(voice -> matchesLanguage(langCode, voice)).collect(Collectors.toList());
    }

    /**
     * Hidden for unlimited users. Otherwise it shows the remaining free dubs against a fixed total
     * of 2, for example 1 and 2, or the "no" text when none are left.
     */
    private void updateFreeDubsText() {
        if (isUnlimited()) {
            freeDubsLayout.setVisibility(View.GONE);
        } else {
            freeDubsLayout.setVisibility(View.VISIBLE);
            if (userSession.getFreeDubsLeft() > 0) {
                freeDubsText.setText(String.format(Locale.US, getString(R.string.free_downloads_left_outof), userSession.getFreeDubsLeft(), 2));
            } else {
                freeDubsText.setText(R.string.no);
            }
        }
    }

    /**
     * Returns the leaf views plus each container, with a container added once per child it holds.
     * For a group with two plain children it returns the group, the first child, the group and the
     * second child. onCreate sets this activity as the click listener on all of them.
     */
    private ArrayList<View> collectClickableViews(View root) {
        if (!(root instanceof ViewGroup)) {
            ArrayList<View> single = new ArrayList<>();
            single.add(root);
            return single;
        }
        ArrayList<View> result = new ArrayList<>();
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ArrayList<View> childList = new ArrayList<>();
            childList.add(root);
            childList.addAll(collectClickableViews(child));
            result.addAll(childList);
        }
        return result;
    }

    /**
     * Clone mode hides the gender choice, the "dub in" title and the advanced section. Choose mode
     * shows them again.
     */
    private void updateVoicePrefVisibility() {
        if (voicePrefCloneButton.isChecked()) {
            dubInTitleContainer.setVisibility(View.GONE);
            voiceSelectionGroup.setVisibility(View.GONE);
            advancedDivider.setVisibility(View.GONE);
            advancedExpandLayout.setVisibility(View.GONE);
        } else if (voicePrefChooseButton.isChecked()) {
            dubInTitleContainer.setVisibility(View.VISIBLE);
            voiceSelectionGroup.setVisibility(View.VISIBLE);
            advancedDivider.setVisibility(View.VISIBLE);
            advancedExpandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the foreground, the message names the file and the checked languages. For
     * "/storage/x/clip.mp4" with French and German checked, it gets "clip.mp4" and "French,
     * German". URL sources have a null path, which gives an empty file name.
     */
    private String buildErrorMessage() {
        if (AppUtils.isInBackground()) {
            return getResources().getString(R.string.dubbing_failed_in_background_msg);
        } else {
            StringBuilder langBuilder = new StringBuilder();
            for (Integer id : languageChipGroup.getCheckedChipIds()) {
                if (langBuilder.length() != 0) langBuilder.append(", ");
                langBuilder.append(new Locale(languageChipGroup.findViewById(id).getTag().toString()).getDisplayLanguage());
            }
            String fileName = videoPath != null && videoPath.contains("/") ? videoPath.substring(videoPath.lastIndexOf("/") + 1) : "";
            return MessageFormat.format(getResources().getString(R.string.error_notification_message), fileName, langBuilder);
        }
    }

    private List<VoiceDetails> buildVoiceDetails(String[] languages) {
        List<VoiceDetails> details = new ArrayList<>();
        if (voicePrefCloneButton.isChecked()) {
            // Clone mode sends a single entry built from languages[0]. validateInputs guarantees
            // at least one checked language, and clone mode allows exactly one. Choose mode sends
            // one entry per advanced tab in map order: the tab's voice, or the first voice it
            // offers while the pager has not attached it or nothing is chosen yet.
            details.add(new VoiceDetails(null, "fishAudio", "", "", "Original", languages[0], "Original", "Original", "", ""));
        } else {
            LinkedHashMap<String, Fragment> map = advancedAdapter.getFragmentsMap();
            String[] keys = (String[]) map.keySet().toArray(new String[0]);
            for (String key : keys) {
                AdvancedOutputOptionsFragment frag = (AdvancedOutputOptionsFragment) map.get(key);
                VoiceDetails voice = frag != null && frag.isAdded() ? frag.getViewModel().getSelectedVoice().getValue() : null;
                List<VoiceDetails> offered = filterByGender(voicesForLanguage(key));
                if (voice == null && !offered.isEmpty()) voice = offered.get(0);
                if (voice != null) details.add(voice);
            }
        }
        return details;
    }

    private ArrayList<View> spotlightViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(videoSpinnerLayout);
        views.add(voicePrefContainer);
        views.add(languageChipGroup);
        views.add(voiceSelectionGroup);
        views.add(advancedExpandLayout);
        views.add(chooseVideoButton);
        return views;
    }

    /**
     * Either the paid flag or the server-granted unlimited flag is enough.
     */
    private boolean isUnlimited() {
        return userSession.isPaidUser() || userSession.isAllowUnlimitedDubs();
    }

    /**
     * Free users qualify only when the duration is known and at most 59000 ms. A 60000 ms clip or
     * an unknown 0 returns false.
     */
    private boolean isPreviewAllowed(){
        if(userSession.isPaidUser()){
            return true;
        }
        return videoDurationMs > 0 && videoDurationMs <= 59000L;
    }

    /**
     * Checks run in form order, and only the first failure is reported. The checks are: source
     * chosen, file picked for position 1, URL field valid for higher positions, a manual language
     * when auto-detect is off, and at least one output chip.
     */
    private boolean validateInputs() {
        if (inputVideoSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(this, getResources().getString(R.string.select_video_source), Toast.LENGTH_SHORT).show();
            return false;
        } else if (inputVideoSpinner.getSelectedItemPosition() == 1 && videoPath == null) {
            Toast.makeText(this, getResources().getString(R.string.select_input_video), Toast.LENGTH_SHORT).show();
            return false;
        } else if (inputVideoSpinner.getSelectedItemPosition() > 1 && !TextValidator.isFieldValid(videoUrlEdit, null)) {
            Toast.makeText(this, getResources().getString(R.string.select_input_video), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!autoDetectSwitch.isChecked() && inputLanguageSpinner.getSelectedItemPosition() == 0) {
            showMessageDialog(getString(R.string.please_select_video_language));
            return false;
        } else if (languageChipGroup.getCheckedChipIds().size() <= 0) {
            Toast.makeText(this, getResources().getString(R.string.select_languages_up_to_3), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * On success, the server's free-dub count and unlimited flag update the stored session before
     * the form is built, so updateFreeDubsText reads the new values. Blank fields leave the stored
     * values unchanged.
     */
    private void onSelectionDataResponse(VideoProcessSelectionDataResponse response) {
        dismissLoading();
        if (response.getResult().equalsIgnoreCase("success")) {
            logEvent("Fetched video process selection data successfully");
            if (response.getFreeDubbingLeft() != null && !response.getFreeDubbingLeft().trim().isEmpty()) {
                userSession.setFreeDubsLeft(Integer.parseInt(response.getFreeDubbingLeft()));
            }
            if (response.getUnlimitedDubbing() != null && !response.getUnlimitedDubbing().trim().isEmpty()) {
                userSession.setAllowUnlimitedDubs(response.getUnlimitedDubbing().equals("1"));
            }
            applySelectionData(response);
        } else {
            logEvent("Fetching video process selection data failed");
            Log.d("VideoFeaturesActivity", "Fetching video process selection data failed");
        }
    }

    /**
     * A chip conflicts when the manual source language code contains the chip's tag. Source
     * "en-US" with chip "en" triggers the dialog. Only the first conflicting chip is unchecked,
     * which also removes its tab.
     */
    private boolean validateLanguageNotSame() {
        for (Integer id : languageChipGroup.getCheckedChipIds()) {
            if (selectedLanguage != null && !selectedLanguage.getLanguageCode().isEmpty() && selectedLanguage.getLanguageCode().contains((String) languageChipGroup.findViewById(id).getTag())) {
                showMessageDialog(getResources().getString(R.string.language_cannot_be_same));
                Chip chip = languageChipGroup.findViewById(id);
                chip.setChecked(false);
                return false;
            }
        }
        return true;
    }

    private void onSelectionDataError(VolleyError error) {
        error.printStackTrace();
        dismissLoading();
        Log.d("VideoFeaturesActivity", "callGetVideoProcessSelectionDataAPI onErrorResponse");
    }

    /**
     * Opens the document picker for local video files. The result returns with request code 9002.
     */
    public void openGallery() {
        AppUtils.logTrackEvent(this, "VideoFeaturesActivity_OpenGallery", "USER ACTION: User clicked on the gallery option to choose the video file from gallery");
        isUrlSource = false;
        pendingFileMap.clear();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Choose a file"), 9002);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * processCallback lets the dialog's back and run-in-background actions reach the cancel
     * confirmation and the home screen.
     */
    public void showProcessingProgress() {
        processingDialog = new ProcessingDialog(this, processCallback, processingTips);
        processingDialog.show();
    }

    PaymentCallback processCallback = new PaymentCallback() {
        @Override
        public void onBackRequested() {
            showCompletionDialog();
        }

        @Override
        public void onRunInBackground() {
            showUpgradePage();
        }
    };

    /**
     * Returns early if the activity is finishing. The service intent carries no extras; all
     * settings are placed in SessionState.INSTANCE before the service starts, and the listener is
     * installed before startForegroundService.
     */
    public void startProcessing(String videoPath, String videoUrl) {
        try {
            if (isFinishing()) return;
            ErrorLogger.logError("PROCESSING diarization start");
            Intent recognitionIntent = new Intent(this, LongRunningAzureRecognizeService.class);
            // Target codes follow the order that getCheckedChipIds returns. The same array feeds
            // the session, the step-1 log and buildVoiceDetails, which in clone mode uses its
            // first element.
            String[] languageNames = new String[languageChipGroup.getCheckedChipIds().size()];
            for (int i = 0; i < languageChipGroup.getCheckedChipIds().size(); i++) {
                languageNames[i] = (String) languageChipGroup.findViewById((Integer) languageChipGroup.getCheckedChipIds().get(i)).getTag();
            }
            // The source's URL type stands as the session source name. For a local file it is the
            // type of spinner position 1.
            String sourceFileName = videoSources.get(inputVideoSpinner.getSelectedItemPosition()).getUrlType();
            SessionState.INSTANCE.setDurationMillis(videoDurationMs);
            SessionState.INSTANCE.setLanguageNames(languageNames);
            SessionState.INSTANCE.setOutputLanguages(outputLanguages);
            SessionState.INSTANCE.setSelectedLanguage(selectedLanguage);
            SessionState.INSTANCE.setTranslationEnabled(isUrlSource);
            SessionState.INSTANCE.setSourceFileName(sourceFileName);
            if (isUrlSource) {
                SessionState.INSTANCE.setTargetLanguage(videoUrl);
            } else {
                SessionState.INSTANCE.setTargetLanguage(videoPath);
            }
            SessionState.INSTANCE.setAutoTranslate(autoDetectSwitch.isChecked());
            // With auto-detect on, every input language flagged for auto-detection is sent as a
            // candidate code.
            if (autoDetectSwitch.isChecked()) {
                List<String> selectedLangCodes = inputLanguages.stream().filter(VideoFeaturesActivity::isAutoDetectSelected).map(LanguageBean::getLanguageCode).collect(Collectors.toList());
                SessionState.INSTANCE.setSelectedLanguages((String[]) selectedLangCodes.toArray(new String[0]));
            }
            SessionState.INSTANCE.setVoiceDetails(buildVoiceDetails(languageNames));
            SessionState.INSTANCE.setExportFinished(voicePrefCloneButton.isChecked());

            if (voicePrefCloneButton.isChecked()) {
                SessionState.INSTANCE.setSourceLanguage("Original");
            } else {
                SessionState.INSTANCE.setSourceLanguage(voiceGender.getValue());
            }
            // The same object goes into both the static service hook and recognitionListener, so
            // onDestroy can clear the hook only if it still points at this screen's listener.
            LongRunningAzureRecognizeService.progressListener = recognitionListener = (new ProcessCallback() {
                @Override
                public void onFinished() {
                    AppUtils.showInsufficientMinutesDialog(VideoFeaturesActivity.this);
                }

                @Override
                public void onStarted() {
                    // The processing dialog opens only when the service reports a start. The start
                    // time recorded here is what onComplete subtracts to get the elapsed
                    // milliseconds.
                    showProcessingProgress();
                    processStartTime = new Date();
                }

                @Override
                public void onError(Exception exception) {
                    exception.printStackTrace();
                    userSession.setShowDubbingFailedInBackgroundDialog(AppUtils.isInBackground());
                    toastException(exception);
                    showProcessFailure(exception);
                    LongRunningAzureRecognizeService.stopRecognition();
                }

                @Override
                public void onComplete(VideoDetail videoDetail) {
                    logEvent("Uploading final video to server success");
                    Log.d("SUCCESSS_UPLOAD----", " " + videoDetail.getUploaded_video_file());
                    // The server returns the remaining minutes as a string, which is stored as a
                    // long before the step-6 update and the player launch.
                    userSession.setRemainingMinutes(Long.parseLong(videoDetail.getRemaining_total_duration()));
                    showStepProgress(6, "");
                    LongRunningAzureRecognizeService.stopRecognition();
                    double timeElapsedMs = (new Date()).getTime() - processStartTime.getTime();
                    AppUtils.logVideoEvent(VideoFeaturesActivity.this, "VideoFeaturesActivity_ProcessStepUpdate_6", "Step: 6 Process DONE", String.valueOf(timeElapsedMs), videoDetail.getId());
                    // The uploaded file value is decrypted with AppUtils.decryptString before it
                    // goes to openPlayer.
                    String playableUrl = AppUtils.decryptString(videoDetail.getUploaded_video_file(), VideoFeaturesActivity.this);
                    openPlayer(playableUrl, videoDetail);
                    resetForm();
                }

                @Override
                public void onErrorMessage(Object responseObject) {
                    if (responseObject instanceof Exception) {
                        ((Exception) responseObject).printStackTrace();
                    }
                    userSession.setShowDubbingFailedInBackgroundDialog(AppUtils.isInBackground());
                    showProcessFailure(responseObject);
                    dismissLoading();
                    LongRunningAzureRecognizeService.stopRecognition();
                }

                @Override
                public void onErrorWithMessage(Object responseObject, String txt,boolean updateTxt) {
                    if (responseObject instanceof Exception) {
                        ((Exception) responseObject).printStackTrace();
                    }
                    userSession.setShowDubbingFailedInBackgroundDialog(AppUtils.isInBackground());
                    showUploadFailure(responseObject, txt, updateTxt);
                    dismissLoading();
                    LongRunningAzureRecognizeService.stopRecognition();
                }

                @Override
                public void onRetryRequired(boolean force) {
                    // Only the processing dialog is closed. Recognition is not stopped here, and
                    // force also cancels the notifications.
                    dismissProcessingDialogLater(force);
                }

                @Override
                public void onEtaUpdate(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes) {
                    showDownloadProgress(currentSeconds, maxSeconds, minutesLeft, etaMinutes);
                }

                @Override
                public void onStep(int stepIndex, String message) {
                    // Recorded before the UI update, so a later failure knows whether the run had
                    // reached step 5.
                    lastProcessStep = stepIndex;
                    showStepProgress(stepIndex, message);
                    logProcessStep(stepIndex, message, videoUrl, sourceFileName, languageNames);
                }
            });
            startForegroundService(recognitionIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showProcessFailure(e);
        }
    }

    /**
     * Posts the dismiss, so callers off the UI thread can close the dialog.
     */
    public void dismissProcessingDialogLater(boolean force) {
        mainHandler.post(() -> dismissProcessingDialog(force));
    }

    public void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For 9002, the picked file is copied by FilePickerUtils off the UI thread, and each of its
     * callbacks hops back to the UI thread. A non-OK result shows an error toast. For 9003, the
     * app is sent home.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9002) {
            if (resultCode == Activity.RESULT_OK) {
                logEvent("File selected");
                FilePickerUtils.processPickedFile(getApplicationContext(), data, new FilePickerUtils.FilePickerCallback() {

                    private void showPickError(Exception exception) {
                        dismissLoading();
                        exception.printStackTrace();
                        Toast.makeText(VideoFeaturesActivity.this, getResources().getString(R.string.cannot_upload_file), Toast.LENGTH_SHORT).show();
                    }

                    private void showLoadingMessage() {
                        showLoading(getString(R.string.loading_video));
                    }

                    @Override
                    public void onError(Exception exception) {
                        runOnUiThread(() -> showPickError(exception));
                    }

                    @Override
                    public void onStart() {
                        runOnUiThread(this::showLoadingMessage);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                videoPath = filePath;
                                // An empty or whitespace path counts as a failed pick: the toast
                                // appears and videoPath keeps that value, so validateInputs treats
                                // null as unpicked.
                                if (videoPath == null || videoPath.trim().length() == 0) {
                                    Toast.makeText(VideoFeaturesActivity.this, getResources().getString(R.string.cannot_upload_file), Toast.LENGTH_SHORT).show();
                                } else {
                                    videoPickText.setText(videoPath.substring(videoPath.lastIndexOf("/") + 1));
                                    videoPickText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(VideoFeaturesActivity.this, R.drawable.ic_file_present), null, null, null);
                                    // The duration of a local file is read here, and drives the
                                    // same preview rules as a URL's server duration.
                                    videoDurationMs = AppUtils.getVideoDurationMillis(videoPath);
                                    loadThumbnail(videoPath, false);
                                    updateDownArrow();
                                }
                            }
                        });
                    }

                });
            } else {
                Toast.makeText(this, getResources().getString(R.string.cannot_upload_file), Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        } else if (requestCode == 9003) {
            AppUtils.simulateHomeButtonPress(this);
        }
    }

    /**
     * Fires for both the button being unchecked and the one being checked. Each call clears the
     * chips, which removes their tabs. Only the newly checked side sets the limit title (3 or 1)
     * and rebuilds the chips for its mode.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.rb_voice_pref_choose) {
            languageChipGroup.clearCheck();
            updateVoicePrefVisibility();
            if (isChecked) {
                final String title = String.format(getString(R.string.translate_to_up_to_x), 3);
                translateToTitle.setText(title);
                if (outputLanguages != null && !outputLanguages.isEmpty()) {
                    populateLanguageChips(outputLanguages);
                }
            }
        } else if (buttonView.getId() == R.id.rb_voice_pref_clone) {
            languageChipGroup.clearCheck();
            updateVoicePrefVisibility();
            if (isChecked) {
                final String title = String.format(getString(R.string.translate_to_up_to_x), 1);
                translateToTitle.setText(title);
                if (outputLanguages != null && !outputLanguages.isEmpty()) {
                    populateLanguageChips(outputLanguages);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        findViewById(vId);
        voicePrefChooseWrapper.getId();
        // Picking a file needs storage permission first. The permission result replays this click
        // when the local-file source is selected.
        if (vId == R.id.tvVideoPick) {
            if (PermissionHelper.getInstance().hasStoragePermission(this)) {
                openGallery();
            } else {
                PermissionHelper.getInstance().requestPermission(this);
            }
        } else if (vId == R.id.btn_choose_video) {
            onProceedClick();
        } else if (vId == R.id.ivInfoLang) {
            AppUtils.showTooltip(this, inputLangInfoIcon, false, getResources().getString(R.string.input_lang_tooltip), null,false);
        } else if (vId == R.id.ivInfoOutputLang) {
            String languageTooltip = String.format(getResources().getString(R.string.output_lang_tooltip_for_voices), 3);
            if (voicePrefCloneButton.isChecked()) {
                languageTooltip = String.format(getResources().getString(R.string.output_lang_tooltip_for_cloning), 1);
            }
            AppUtils.showTooltip(this, outputLangInfoIcon, true, languageTooltip, null,true);
        } else if (vId == R.id.ivInfoOutputVoice) {
            AppUtils.showTooltip(this, outputVoiceInfoIcon, true, getResources().getString(R.string.output_voice_tooltip), null,false);
        } else if (vId == R.id.ivInfoVideoPrivacy) {
            AppUtils.showTooltip(this, privacyInfoIcon, true, getResources().getString(R.string.video_privacy_tooltip), null,false);
        } else if (vId == R.id.ivInfoInputVideo) {
            AppUtils.showTooltip(this, inputVideoInfoIcon, false, getResources().getString(R.string.choose_video_tooltip), null,false);
        } else if (vId == R.id.ivInfoAutoDetect) {
            AppUtils.showTooltip(this, autoDetectInfoIcon, false, getResources().getString(R.string.auto_detect_switch_tooltip), null,false);
        } else if (vId == R.id.ivInfoVoicePreference) {
            AppUtils.showTooltip(this, voicePrefInfoIcon, false, getResources().getString(R.string.info_voice_preferences), null,false);
        } else if (vId == R.id.rb_wrapper_voice_pref_choose) {
            voicePrefCloneButton.setChecked(false);
            voicePrefChooseButton.setChecked(true);
        } else if (vId == R.id.rb_wrapper_voice_pref_clone) {
            voicePrefChooseButton.setChecked(false);
            voicePrefCloneButton.setChecked(true);
        } else if (vId == R.id.rl_advanced_expand) {
            // No action for the advanced options toggle
        } else if(vId == R.id.tv_panini_disclaimer) {
            startActivity(new Intent(VideoFeaturesActivity.this, FAQActivity.class));
        }
    }

    /**
     * Wires every view and listener, then loads selection data only when the internet check
     * passes. Without it, the form keeps empty spinners until the screen is recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("FILE_NAME_TEST",FilePickerUtils.createTimestampName());
        userSession = PreferenceStore.getInstance(this);

        setContentView(R.layout.activity_video_features);

        analytics = FirebaseAnalytics.getInstance(this);

        // Payment changes broadcast locally refresh the free-dub counter. The receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(paymentReceiver, new IntentFilter("payment_state_change"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;

        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW: // ~120
                Toast.makeText(this, "LDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_MEDIUM: // ~160
                Toast.makeText(this, "MDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_HIGH: // ~240
                Toast.makeText(this, "HDPI", Toast.LENGTH_SHORT).show();
                break;
            case DisplayMetrics.DENSITY_XHIGH: // ~320
                Toast.makeText(this, "XHDPI", Toast.LENGTH_SHORT).show();
                break;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showAudioOption = extras.containsKey(extraAddAudio) && extras.getBoolean(extraAddAudio);
            showSubtitleOption = extras.containsKey(extraAddSubtitles) && extras.getBoolean(extraAddSubtitles);
        }

        chooseVideoButton = findViewById(R.id.btn_choose_video);
        chooseVideoButton.setOnClickListener(this);

        voiceSelectionGroup = findViewById(R.id.rg_voice_selection);
        // Any checked id other than the male button maps to Female. Before selection data arrives
        // there are no tabs, so the early return skips the refresh.
        voiceSelectionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                voiceGender = (checkedId == R.id.rb_output_male_voice) ? AppConstants.Gender.Male : AppConstants.Gender.Female;
                PaniniApp.getInstance().logEvent("Gender changed to " + voiceGender.getValue(), null);
                if (advancedAdapter == null || advancedAdapter.getFragmentsMapView().isEmpty()) return;
                refreshAdvancedVoices();
            }
        });

        // Checking male here fires the listener above, so every session starts with Male rather
        // than the Neutral field default.
        voiceSelectionGroup.check(R.id.rb_output_male_voice);

        rootLayout = findViewById(R.id.rlRoot);
        speakingRateText = findViewById(R.id.tv_speaking_rate);
        speakingRateSeekBar = findViewById(R.id.seek_speaking_rate);
        videoUrlEdit = findViewById(R.id.edtVideoUrl);
        videoPickText = findViewById(R.id.tvVideoPick);
        videoSelectView = findViewById(R.id.llVideoSelectView);
        thumbnailView = findViewById(R.id.llThumbnailView);
        videoIconView = findViewById(R.id.ivIcon);
        videoPickText.setOnClickListener(this);
        rootLayout.setOnClickListener(null);

        videoSpinnerLayout = findViewById(R.id.rlVideoSpinner);
        langSpinnerLayout = findViewById(R.id.rlLangSpinner);
        downArrowView = findViewById(R.id.iv_down_arrow);
        autoDetectSwitch = findViewById(R.id.switchAutoDetectLang);
        autoDetectLayout = findViewById(R.id.llAutoDetectLangView);
        langSpinnerWrapper = findViewById(R.id.rlLangSpinnerLayout);
        freeDubsText = findViewById(R.id.tv_free_dubs_count);
        freeDubsLayout = findViewById(R.id.layout_free_dubs_counter);
        advancedTabLayout = findViewById(R.id.tablayout_advanced_options);
        advancedPager = findViewById(R.id.viewpager_advanced_options);
        advancedExpandLayout = findViewById(R.id.ll_advanced_expand_main_layout);
        advancedOptionsLayout = findViewById(R.id.advanced_options_main_layout);
        scrollContainer = findViewById(R.id.scrollView);
        advancedExpandButton = findViewById(R.id.rl_advanced_expand);
        voicePrefChooseWrapper = findViewById(R.id.rb_wrapper_voice_pref_choose);
        voicePrefCloneWrapper = findViewById(R.id.rb_wrapper_voice_pref_clone);
        voicePrefChooseButton = findViewById(R.id.rb_voice_pref_choose);
        voicePrefCloneButton = findViewById(R.id.rb_voice_pref_clone);
        translateToTitle = findViewById(R.id.tv_translate_to_title);
        voicePrefContainer = findViewById(R.id.ll_voice_preference_container);
        advancedDivider = findViewById(R.id.advanced_option_divider);
        dubInTitleContainer = findViewById(R.id.ll_dub_in_title_container);
        disclaimerText=findViewById(R.id.tv_panini_disclaimer);

        ViewUtils.setupTouchToHideKeyboard(rootLayout, this);


        videoUrlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The thumbnail and detail request need selectedVideoSource, so typing before
                    // a URL platform is chosen throws inside the try block and is swallowed.
                    if (s.length() > 0) {
                        isUrlSource = s.length() > 0;
                        loadThumbnail(AppConstants.iconResourceByKey.get(selectedVideoSource.getUrlType()), true);
                        fetchVideoDetail(s.toString());
                        updateDownArrow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        speakingRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each seek step is 5 percent, shown as a rate with 1.0 meaning 100. Progress 20
                // gives 100, which divides evenly and shows "1.0". Progress 7 gives 35, which
                // shows "0.35".
                float rate = progress * 5f;
                if ((rate % 100) != 0) {
                    speakingRateText.setText(String.format(Locale.US, "%.2f", rate / 100));
                } else {
                    speakingRateText.setText(String.valueOf(rate / 100f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        autoDetectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    langSpinnerWrapper.setVisibility(View.GONE);
                } else {
                    langSpinnerWrapper.setVisibility(View.VISIBLE);
                    // Turning auto-detect off forgets the manual language and resets the spinner
                    // to the placeholder, so validateInputs asks for a language again.
                    selectedLanguage = null;
                    inputLanguageSpinner.setSelection(0);
                }
                updateDownArrow();
                AppUtils.logTrackEvent(VideoFeaturesActivity.this, "VideoFeaturesActivity_LangAutoDetectSwitch_" + (isChecked ? "ON" : "OFF"), "User " + (isChecked ? "Enabled" : "Disabled") + " video language auto detection");
            }
        });

        speakingRateSeekBar.setProgress(20);

        // When the intent asks for no audio option, the gender group is hidden. voiceGender still
        // holds Male from the check above.
        if (!showAudioOption) {
            voiceSelectionGroup.setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this, R.style.alert_custom_dialog_theme);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        languageChipGroup = findViewById(R.id.chip_group_languages);
        inputLanguageSpinner = findViewById(R.id.input_language_spinner);
        inputVideoSpinner = findViewById(R.id.input_video_spinner);

        autoDetectInfoIcon = findViewById(R.id.ivInfoAutoDetect);
        inputVideoInfoIcon = findViewById(R.id.ivInfoInputVideo);
        inputLangInfoIcon = findViewById(R.id.ivInfoLang);
        outputLangInfoIcon = findViewById(R.id.ivInfoOutputLang);
        outputVoiceInfoIcon = findViewById(R.id.ivInfoOutputVoice);
        privacyInfoIcon = findViewById(R.id.ivInfoVideoPrivacy);
        proceedInfoIcon = findViewById(R.id.ivInfoProceed);
        thumbnailImage = findViewById(R.id.iv_video_thumbnail);
        voicePrefInfoIcon = findViewById(R.id.ivInfoVoicePreference);

        autoDetectInfoIcon.setOnClickListener(this);
        inputLangInfoIcon.setOnClickListener(this);
        inputVideoInfoIcon.setOnClickListener(this);
        outputLangInfoIcon.setOnClickListener(this);
        outputVoiceInfoIcon.setOnClickListener(this);
        privacyInfoIcon.setOnClickListener(this);
        proceedInfoIcon.setOnClickListener(this);
        voicePrefInfoIcon.setOnClickListener(this);
        langSpinnerLayout.setOnClickListener(this);
        videoSpinnerLayout.setOnClickListener(this);
        advancedExpandButton.setOnClickListener(this);
        voicePrefChooseWrapper.setOnClickListener(this);
        voicePrefCloneWrapper.setOnClickListener(this);
        disclaimerText.setOnClickListener(this);
        voicePrefChooseButton.setOnCheckedChangeListener(this);
        voicePrefCloneButton.setOnCheckedChangeListener(this);

        // Makes this activity the click listener for every view inside the input card. Ids with no
        // branch in onClick fall through with no action.
        View cardInputForm = findViewById(R.id.card_input_form);
        ArrayList clickableList = collectClickableViews(cardInputForm);
        Iterator iterator = clickableList.iterator();

        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            child.setOnClickListener(this);
        }

        processTracker = new NotificationHelper(this);

        if(ViewUtils.checkInternetWithDialog(this)) {
            fetchSelectionData();
        }
    }

    /**
     * The static service hook is cleared only when it still holds this instance's listener, so a
     * newer screen that installed its own listener keeps it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProcessingDialogLater(true);
        if (taskQueue != null) {
            taskQueue.cancelExecution();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (recognitionListener != null && LongRunningAzureRecognizeService.progressListener == recognitionListener) {
            LongRunningAzureRecognizeService.progressListener = null;
        }
        recognitionListener = null;
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For 15624, any denial either opens a settings prompt, when no rationale should be shown, or
     * asks again. A full grant replays the file pick for spinner position 1 and the proceed button
     * otherwise. 15626 marks the record step done and replays proceed. 15627 sends the app home.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 15624) {
            if (grantResults.length > 0) {
                boolean granted = true;
                int length = grantResults.length;
                int i = 0;
                // Scans the grant results until the first denial, and sets granted to false only
                // if one is found.
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!granted) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        dialog.setCancelable(true);
                        dialog.setTitle(getString(R.string.app_name));
                        dialog.setMessage(getString(R.string.permission_necessary));
                        dialog.setPositiveButton(R.string.yes, (dialog1, which) -> openAppSettings(dialog1, which));
                        dialog.setNegativeButton(R.string.No, (dialog1, which) -> dismissOnly(dialog1, which));
                        dialog.create().show();
                    } else {
                        PermissionHelper.getInstance().requestPermission(this);
                    }
                } else if (inputVideoSpinner.getSelectedItemPosition() == 1) {
                    videoPickText.callOnClick();
                } else {
                    chooseVideoButton.callOnClick();
                }
            }
        } else if (requestCode == 15626) {
            hasRecordPermission = true;
            chooseVideoButton.callOnClick();
        } else if(requestCode == 15627){
            showUpgradePage();
        }
    }

    /**
     * Refreshes the free-dub counter each time a payment-state broadcast arrives.
     */
    PaymentReceiver paymentReceiver = new PaymentReceiver(new UsageCallback() {
        @Override
        public void onUsageUpdated() {
            updateFreeDubsText();
        }
    });

    /**
     * Logs a different screen-visit event when the user returns while the processing dialog is
     * still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (processingDialog != null && processingDialog.isShowing()) {
            AppUtils.logTrackEvent(this, "VideoFeaturesActivity_ProcessingDialog", "SCREEN VISIT (onResume): User came back from the background, while video process was ongoing.");
        } else {
            AppUtils.logTrackEvent(this, "VideoFeaturesActivity", "SCREEN VISIT (onResume)");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These fields belong to the processing run. processStartTime is set in onStarted and read in
     * onComplete. recognitionListener mirrors the static service hook.
     */
    private ProcessingDialog processingDialog;
    private ProcessCancelConfirmationDialog completionDialog;
    private CommonStateDialog infoDialog;
    private Date processStartTime;
    private ProcessCallback recognitionListener;

    public void showProcessFailure(Object exception) {
        // Exceptions of type TimeoutError get the merge_api_timeout_error_message text. Every other failure
        // object gets buildErrorMessage. The message is posted so this can be called from the
        // service callbacks.
        String message = exception instanceof TimeoutError ? getString(R.string.merge_api_timeout_error_message) : buildErrorMessage();
        mainHandler.post(() -> showProcessError(message));
        AppUtils.logProcessFailure(this, exception, "", AppUtils.isInBackground());
    }

    /**
     * The screen shows text, or buildErrorMessage when updateTxt is false. The failure log gets
     * text only when updateTxt is false and an empty string otherwise.
     */
    public void showUploadFailure(Object responseObject, String text, boolean updateTxt) {
        mainHandler.post(() -> showFailure(text,updateTxt));
        AppUtils.logProcessFailure(this, responseObject, updateTxt? "":text, AppUtils.isInBackground());
    }

    /**
     * Posts the step update so the service thread can report progress. Stage 6 is the one
     * onComplete sends.
     */
    public void showStepProgress(int official, String txt) {
        mainHandler.post(() -> updateProcessStep(official, txt));
    }

    /**
     * Passes the service's progress and ETA figures to the processing dialog on the UI thread.
     * They are dropped when the dialog is not showing.
     */
    public void showDownloadProgress(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes) {
        mainHandler.post(() -> updateProgress(currentSeconds, maxSeconds, minutesLeft, etaMinutes));
    }
}
