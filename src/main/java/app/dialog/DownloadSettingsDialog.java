/*
 * Builds a dialog where the user picks a language and options to download or share a dubbed video,
 * a dubbed audio track or a subtitle. The constructor copies the video's merge entries, lays out
 * the panels for the media type, shows the free-download count and wires the listeners. On
 * Continue, the selections are validated and a per-type method finds the matching merge entry.
 * Audio and subtitle tracks open a track-downloader activity. A video starts a direct download or
 * hands a share URL to the listener; if no ready URL exists, it creates a share link and asks the
 * server to process the video, with setState driving the panels and cancelability meanwhile.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.PreferenceStore;

import network.ApiRequest;

import app.databinding.DownloadSettingsBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.models.DataToMerge;
import com.fenlanor.modules.models.UserDetails;
import com.fenlanor.modules.models.VideoDetail;
import com.fenlanor.ui.activities.MediaTrackDownloaderActivity;

import validation.TextValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.android.volley.VolleyError;

import app.callback.DownloadLinkCallback;

import api.ApiUrls;

import parser.ClassParser;

/**
 * Suppresses the lint warning about switching on R.id values, which onClick does.
 */
@SuppressLint("NonConstantResourceId")
public class DownloadSettingsDialog extends Dialog implements View.OnClickListener {

    /**
     * Sent as the event description each time the dialog is shown; see logDialogShown.
     */
    private final String analyticsEvent = "DIALOG SHOWN: The user selected one of the download options. This dialog displays the download settings for the media file based on the chosen media type.";
    private final DownloadSettingsBinding binding;
    private final AppConstants.MediaType downloadType;
    private final VideoDetail videoDetail;
    private final Activity activity;
    /**
     * Merge entries (one per language and background variant) used for chip building, selection
     * checks and track lookup. For Subtitle and Audio, setupLanguageChips inserts an
     * original-language entry at index 0, and isFirstLanguageSelected relies on that position.
     */
    private final List<DataToMerge> mergeList = new ArrayList<>();
    /**
     * True means download, false means share. It decides which URL startDownloadOrShare uses and
     * which accepted message setState(2) shows.
     */
    private boolean isDownloadMode;
    /**
     * Receives a ready share URL when the dialog is in share mode.
     */
    private MessageListener listener;
    /**
     * Holds the paid flag, the user id and the per-type free-download counters; read for gating
     * and written after an accepted server request.
     */
    private PreferenceStore userPrefs;

    public DownloadSettingsDialog(@NonNull final Activity activity, VideoDetail videoDetail, boolean isDownloadMode,
                                  AppConstants.MediaType downloadType) {
        super(activity, R.style.custom_dialog_theme);
        this.activity = activity;
        this.isDownloadMode = isDownloadMode;
        this.videoDetail = videoDetail;
        this.downloadType = downloadType;
        // Filled before setupLayoutForType runs, because chip building reads this list and may
        // prepend to it.
        mergeList.addAll(videoDetail.getData_to_merge());

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DownloadSettingsBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        userPrefs = PreferenceStore.getInstance(binding.getRoot().getContext());

        // Layout first, because it builds the chips and sets panel visibility; then the
        // free-download label; then listeners, so setup does not fire change callbacks.
        setupLayoutForType();
        updateFreeDownloadsLeft();
        setupListeners();

        String downloadTypeVal = downloadType.getValue();
        // Title-cases the type value for the event name. For example, a value of "audio" gives
        // "Audio" and the event "DownloadSettingsDialog_Audio".
        String downloadTypeName = downloadTypeVal.substring(0, 1).toUpperCase(Locale.US)
                + downloadTypeVal.substring(1).toLowerCase(Locale.US);
        String eventName = "DownloadSettingsDialog_" + downloadTypeName;
        // Logs on every show rather than once at construction.
        setOnShowListener(dialog -> logDialogShown(eventName, dialog));
        binding.speedLabel.setText(activity.getResources().getString(R.string.this_may_take_a_while_downloading));
    }

    private void logDialogShown(String eventName, DialogInterface dialog) {
        try {
            // Exceptions from analytics are caught and printed, so logging cannot stop the dialog
            // from appearing.
            AppUtils.logTrackEvent(binding.getRoot().getContext(), eventName, analyticsEvent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server reply to requestDownloadUrl. A result of "success" (any case) shows the
     * accepted message, records the request time, refreshes the paid flag and charges a free
     * download. Any other result shows the server's message as a toast plus a generic error in the
     * dialog.
     */
    private void onUserDetailsReceived(final UserDetails userDetails) {
        try {
            if (userDetails.getResult().equalsIgnoreCase("success")) {
                setState(2, null);
                userPrefs.setLastShareRequestTime(System.currentTimeMillis());

                // The stored paid flag is overwritten only when the server sends a non-blank
                // value. "1" means paid; any other non-blank value, such as "0", means unpaid.
                if (userDetails.isPaidUser != null &&
                        userDetails.isPaidUser.trim().length() != 0) {

                    userPrefs.setPaidUser(userDetails.isPaidUser.equals("1"));
                }
                // Reads the flag after the update above, so a user the server just marked paid is
                // not charged.
                if (!userPrefs.isPaidUser()) {
                    // Lowers the counter read by getFreeDownloadsLeft, the one the Video label and
                    // gate use. For example, 2 becomes 1.
                    userPrefs.setFreeDownloadsLeft(
                            userPrefs.getFreeDownloadsLeft() - 1
                    );
                }
            } else {
                Toast.makeText(activity, userDetails.getMessage(), Toast.LENGTH_LONG).show();
                setState(3, activity.getString(R.string.something_went_wrong));
            }
        } catch (final Exception e) {
            e.printStackTrace();
            setState(3, activity.getString(R.string.response_error_message));
        }
    }

    /**
     * Maps the HTTP status to a message: 303 means no free downloads are left, 302 means the video
     * is already being processed (with wording for download or share), and anything else shows the
     * generic response error.
     */
    private void onDownloadError(boolean isDownloadProcess, VolleyError error) {
        try {
            // The body is decoded as UTF-8 only for logging. When there is no networkResponse,
            // such as on a timeout, the resulting exception is caught below and the generic error
            // is shown.
            String responseBody = new String(error.networkResponse.data, "utf-8");
            ErrorLogger.logInfo("status_code->" + error.networkResponse.statusCode);
            ErrorLogger.logInfo("responseBody->" + responseBody);
            if (error.networkResponse.statusCode == 303) {
                setState(3, activity.getString(R.string.no_free_video_downloads_left));
            } else if (error.networkResponse.statusCode == 302) {
                setState(3, isDownloadProcess
                        ? activity.getResources().getString(R.string.Video_is_already_in_process_download)
                        : activity.getResources().getString(R.string.Video_is_already_in_process));
            } else {
                setState(3, activity.getString(R.string.response_error_message));
            }
        } catch (final Exception e) {
            e.printStackTrace();
            setState(3, activity.getString(R.string.response_error_message));
        }
    }

    /**
     * Labels the two watermark radio choices. setupVideoLayout calls it with the video's premium
     * tag, not the stored user flag. In the locked case, it also intercepts touches on the
     * no-watermark choice and its panel.
     */
    private void setWatermarkOptions(boolean isPaidUser) {
        if (isPaidUser) {
            binding.radioFast.setText(Html.fromHtml(activity.getString(R.string.watermark_yes), Html.FROM_HTML_MODE_LEGACY));
            binding.radioNormal.setText(Html.fromHtml(activity.getString(R.string.watermark_no_unlocked), Html.FROM_HTML_MODE_LEGACY));
        } else {
            binding.radioFast.setText(Html.fromHtml(activity.getString(R.string.watermark_yes_locked), Html.FROM_HTML_MODE_LEGACY));
            binding.radioNormal.setText(Html.fromHtml(activity.getString(R.string.watermark_no_locked), Html.FROM_HTML_MODE_LEGACY));
            // Returning true consumes every touch, so radioNormal cannot be checked by touch here.
            // Only ACTION_DOWN opens the upgrade dialog, so one tap opens it once rather than on
            // each move or up event.
            binding.radioNormal.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Skips the upgrade dialog while the activity is finishing, since a dialog
                        // cannot attach to a closing window.
                        if (activity != null && !activity.isFinishing()) {
                            AppUtils.showUpgradeDialog(activity, activity.getString(R.string.purchase_a_relevant_plan_to_unlock_this_feature),
                                    "from_premium_downloading", "UpgradeWatermark");
                        }
                    }
                    return true;
                }
            });
            // Touching subtitleOptions would otherwise check radioNormal through its click
            // listener in setupListeners. Consuming its touches closes that route as well.
            binding.subtitleOptions.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (activity != null && !activity.isFinishing()) {
                            AppUtils.showUpgradeDialog(activity, activity.getString(R.string.purchase_a_relevant_plan_to_unlock_this_feature),
                                    "from_premium_downloading", "UpgradeWatermark");
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Sends a GET request asking the server to prepare the video, with the chosen options as query
     * parameters. The reply goes to onUserDetailsReceived and failures go to onDownloadError.
     * shareUrl comes from the share link created in fetchDownloadLink.
     */
    private void requestDownloadUrl(VideoDetail videoDetail, String orderId, String language,
                                    String shareUrl, int language_option, int background_audio
            , int downloadOption, boolean isDownloadProcess) {

        HashMap<String, String> headers = new HashMap<>();

        String url = ApiUrls.DOWNLOAD_REQUEST_URL
                + "?video_id=" + videoDetail.getId()
                + "&user_id=" + userPrefs.getUserId()
                + "&order_id=" + orderId
                + "&lang_2=" + language
                + "&lang=" + new Locale(language).getDisplayLanguage()
                + "&is_subtitle=" + language_option
                + "&shareToAppUrl=" + shareUrl
                + "&is_background_audio=" + background_audio
                + "&is_watermark=" + downloadOption
                + "&app_version=" + "16.0"
                + "&is_download_process=" + (isDownloadProcess ? "1" : "0")
                + "&dubbed_in_version=" + videoDetail.app_version;

        // Replaces spaces, such as the one in "Scottish Gaelic", with %20 so the query string
        // stays valid. For example, the name becomes "Scottish%20Gaelic".
        url = url.replace(" ", "%20");
        ErrorLogger.logInfo("APIURL  " + url);
        // Enters the loading state before enqueueing, which makes the dialog non-cancelable until
        // a reply or error arrives.
        setState(1, null);

        // Method 0 is Volley's GET. The headers map is empty, and the response is parsed into
        // UserDetails by ClassParser.
        ApiRequest<UserDetails> request = new ApiRequest<>(
                0,
                url,
                UserDetails.class,
                headers,
                response -> onUserDetailsReceived(response),
                error -> onDownloadError(isDownloadProcess, error),
                new ClassParser(UserDetails.class)
        );

        // The queue tag is the class's simple name, so pending requests can be grouped or
        // cancelled by that tag.
        PaniniApp.getInstance().addToRequestQueue(request, getClass().getSimpleName());
    }

    /**
     * Adds one checkable chip per distinct lang_2, tagged with that code. When two entries share a
     * code, such as "es" with background "0" and "es" with background "1", only the first makes a
     * chip; the background choice later picks between them.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setupLanguageChips() {
        DataToMerge mergeData;
        if (downloadType == AppConstants.MediaType.Subtitle || downloadType == AppConstants.MediaType.Audio) {
            mergeData = new DataToMerge();
            mergeData.audio = videoDetail.getOriginalAudio();
            mergeData.subtitle = videoDetail.getOriginalSubtitle();
            // forLanguageTag reduces a full tag to its language part. For example, "en-US" becomes
            // "en", which matches the lang_2 codes.
            mergeData.lang_2 = Locale.forLanguageTag(videoDetail.getInputLanguageId()).getLanguage();
            // Inserted at index 0 so the "original" label below and isFirstLanguageSelected can
            // find it.
            mergeList.add(0, mergeData);
        }
        binding.formatChips.setSingleSelection(true);
        if (mergeList != null && mergeList.size() > 0)
            for (int i = 0; i < mergeList.size(); i++) {
                // The tag lookup skips codes that already have a chip. This also makes repeated
                // calls add no duplicates.
                if (binding.formatChips.findViewWithTag(mergeList.get(i).lang_2) == null) {
                    String language = new Locale(mergeList.get(i).lang_2).getDisplayLanguage();
                    Chip chip = new Chip(activity);
                    // For these two types, index 0 is the prepended original entry. It gets the
                    // original_s label, formatted with the language's display name.
                    if ((downloadType == AppConstants.MediaType.Subtitle || downloadType == AppConstants.MediaType.Audio) && i == 0) {
                        chip.setText(String.format(activity.getString(R.string.original_s), language));
                    } else {
                        chip.setText(language);
                    }
                    chip.setLayoutParams(new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT));
                    chip.setTextColor(ContextCompat.getColorStateList(activity, R.color.chip_text_color));
                    chip.setCheckable(true);
                    chip.setChipBackgroundColorResource(R.color.bg_chip_state);
                    chip.setCheckedIcon(null);
                    chip.setChipStrokeColorResource(R.color.divider_gray);
                    chip.setChipStrokeWidth(1.0f);
                    chip.setTextSize(12);
                    chip.setTextStartPadding(5);
                    chip.setTextEndPadding(5);
                    // The download methods read this tag back to find the matching merge entry.
                    chip.setTag(mergeList.get(i).lang_2);
                    chip.setGravity(Gravity.CENTER);
                    chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    binding.formatChips.addView(chip);
                }
            }
    }

    /**
     * Replaces the option panels with the message text and shows saveText, whose click goes to
     * onClick.
     */
    private void showMessage(String message) {
        binding.speedLabel.setText(message);
        binding.qualityOptions.setVisibility(View.GONE);
        binding.languageOptions.setVisibility(View.GONE);
        binding.speedLabel.setVisibility(View.VISIBLE);
        binding.saveText.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the option panels, the message and saveText, leaving languageOptions visible while a
     * request runs.
     */
    private void showLoading() {
        binding.qualityOptions.setVisibility(View.GONE);
        binding.languageOptions.setVisibility(View.VISIBLE);
        binding.speedLabel.setVisibility(View.GONE);
        binding.saveText.setVisibility(View.GONE);
    }

    /**
     * For unpaid users, shows the counter for the current type as "left out of 2". For example, 1
     * left gives format(string, 1, 2), and 0 or less shows the "no" string. Paid users get the
     * panel hidden. Only the constructor calls this.
     */
    private void updateFreeDownloadsLeft() {
        if (!userPrefs.isPaidUser()) {
            binding.formatOptions.setVisibility(View.VISIBLE);
            switch (downloadType) {
                case Video:
                    if (userPrefs.getFreeDownloadsLeft() > 0)
                        binding.qualityLabel.setText(String.format(
                                Locale.US,
                                activity.getString(R.string.free_downloads_left_outof),
                                userPrefs.getFreeDownloadsLeft(),
                                2)
                        );
                    else
                        binding.qualityLabel.setText(R.string.no);
                    break;
                case Subtitle:
                    if (userPrefs.getFreeSubtitleDownloadsLeft() > 0)
                        binding.qualityLabel.setText(String.format(
                                Locale.US,
                                activity.getString(R.string.free_downloads_left_outof),
                                userPrefs.getFreeSubtitleDownloadsLeft(),
                                2)
                        );
                    else
                        binding.qualityLabel.setText(R.string.no);
                    break;

                case Audio:
                    if (userPrefs.getFreeAudioDownloadsLeft() > 0)
                        binding.qualityLabel.setText(String.format(
                                Locale.US,
                                activity.getString(R.string.free_downloads_left_outof),
                                userPrefs.getFreeAudioDownloadsLeft(),
                                2
                        ));
                    else
                        binding.qualityLabel.setText(R.string.no);
                    break;
            }
        } else {
            binding.formatOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the server request only when checkDownloadAllowed passes. Otherwise, the upgrade
     * dialog is shown and nothing is requested.
     */
    private void checkAndDownload(VideoDetail videoDetail, String orderId, String language,
                                  int language_option, int background_audio, int downloadOption, boolean isDownloadProcess) {
        if (checkDownloadAllowed()) {
            fetchDownloadLink(orderId, language, language_option, background_audio, downloadOption, isDownloadProcess);
        }

    }

    /**
     * Paid users always pass. Unpaid users pass only if the counter for this type is above zero;
     * otherwise, a type-specific upgrade dialog opens and the method returns false. It still
     * returns false when the activity is finishing and no dialog can be shown.
     */
    private boolean checkDownloadAllowed() {
        if (!userPrefs.isPaidUser()) {
            if (!hasFreeDownloadsLeft()) {
                if (activity != null && !activity.isFinishing()) {
                    String msg;
                    String page;
                    switch (downloadType) {
                        case Video:
                            msg = activity.getString(R.string.no_free_video_downloads_left);
                            page = "UpgradeVideoDownload";
                            break;
                        case Subtitle:
                            msg = activity.getString(R.string.no_free_subtitle_downloads_left);
                            page = "UpgradeSubtitleDownload";
                            break;
                        case Audio:
                            msg = activity.getString(R.string.no_free_audio_downloads_left);
                            page = "UpgradeAudioDownload";
                            break;
                        // Reached only for a MediaType other than the three handled above.
                        default:
                            msg = activity.getString(R.string.no_free_downloads_left);
                            page = "UpgradeDownload";
                            break;
                    }
                    AppUtils.showUpgradeDialog(activity, msg,
                            "from_premium_downloading", page);
                }
                return false;
            }
        }
        return true;
    }

    /** A dub made by app version 11 or later, whose downloads offer the watermark choice; a blank version counts as earlier. */
    private boolean isVersion11OrLater() {
        // Blank or null versions short-circuit to false before parsing. For example, "11.5" gives
        // true and "10.9" gives false. A non-numeric value makes parseFloat throw
        // NumberFormatException.
        return videoDetail.app_version != null && videoDetail.app_version.trim().length() > 0
                && Float.parseFloat(videoDetail.app_version) >= 11;
    }

    /**
     * A failing check clears valid, and later checks still run, so each group with no selection is
     * tested rather than stopping at the first failure.
     */
    private boolean validateSelections() {
        boolean valid = true;
        switch (downloadType) {
            case Video:
                valid = TextValidator.isChipSelected(activity, binding.formatChips,
                        activity.getString(R.string.please_select_any_dubbed_audio));

                // The subtitle and background-audio chip groups are shown only when app_version is
                // set (see setupVideoLayout), so they are required only then.
                if (videoDetail.app_version != null) {
                    if (!TextValidator.isChipSelected(activity, binding.languageChips,
                            activity.getString(R.string.please_select_an_option_for_subtitle)))
                        valid = false;
                }
                if (videoDetail.app_version != null) {
                    if (!TextValidator.isChipSelected(activity, binding.qualityChips,
                            activity.getString(R.string.please_select_an_option_for_background_audio)))
                        valid = false;
                }
                // Matches setupVideoLayout, which shows the watermark footer only for version 11
                // or later.
                if (isVersion11OrLater()) {
                    if (!TextValidator.isRadioSelected(activity, binding.speedGroup,
                            activity.getString(R.string.please_select_an_option_for_watermark)))
                        valid = false;
                }
                break;
            // A subtitle needs only its language chip.
            case Subtitle:
                valid = TextValidator.isChipSelected(activity, binding.formatChips,
                        activity.getString(R.string.please_select_an_option_for_subtitle));
                break;
            case Audio:
                if (videoDetail.app_version != null) {
                    valid = TextValidator.isChipSelected(activity, binding.formatChips,
                            activity.getString(R.string.please_select_any_dubbed_audio));
                }
                // A background choice is required only for a non-original language. The audio chip
                // listener hides that panel when the original is checked.
                if (!isFirstLanguageSelected() && videoDetail.app_version != null
                        && !TextValidator.isChipSelected(activity, binding.qualityChips,
                        activity.getString(R.string.please_select_an_option_for_background_audio)))
                    valid = false;
                break;
        }
        return valid;
    }

    /**
     * The background-audio choice (qualityContainer) is shown only when app_version is set. The
     * speed and footer panels are not used for audio.
     */
    private void setupAudioLayout() {
        binding.filterContainer.setVisibility(View.VISIBLE);
        binding.speedOptions.setVisibility(View.GONE);
        binding.footerContainer.setVisibility(View.GONE);

        if (videoDetail.app_version == null) {
            binding.qualityContainer.setVisibility(View.GONE);
        } else {
            binding.qualityContainer.setVisibility(View.VISIBLE);
        }

        binding.titleText.setText(activity.getString(R.string.dubbed_audio));
        binding.formatLabel.setText(activity.getResources().getString(R.string.download_audio));
        setupLanguageChips();
    }

    /**
     * Subtitles show only the language chips; the quality, speed and footer panels are hidden.
     */
    private void setupSubtitleLayout() {
        binding.filterContainer.setVisibility(View.VISIBLE);
        binding.speedOptions.setVisibility(View.GONE);
        binding.qualityContainer.setVisibility(View.GONE);
        binding.footerContainer.setVisibility(View.GONE);

        binding.titleText.setText(activity.getString(R.string.share_subtitle));
        binding.formatLabel.setText(activity.getResources().getString(R.string.download_subtitle));
        setupLanguageChips();
    }

    /**
     * Visibility depends on app_version. A null version shows only the language chips. Versions
     * below 11 add the subtitle and background panels. Version 11 or later adds the watermark
     * footer. For example, "10" hides the footer and "12" shows it.
     */
    private void setupVideoLayout() {
        binding.filterContainer.setVisibility(View.VISIBLE);
        binding.speedOptions.setVisibility(View.VISIBLE);
        binding.qualityContainer.setVisibility(View.VISIBLE);
        binding.footerContainer.setVisibility(View.VISIBLE);

        if (videoDetail.getApp_version() == null) {
            binding.speedOptions.setVisibility(View.GONE);
            binding.qualityContainer.setVisibility(View.GONE);
            binding.footerContainer.setVisibility(View.GONE);
        } else {
            binding.speedOptions.setVisibility(View.VISIBLE);
            binding.qualityContainer.setVisibility(View.VISIBLE);
            // A blank version counts as earlier than 11, as in isVersion11OrLater.
            if (videoDetail.getApp_version().trim().length() > 0
                    && Float.parseFloat(videoDetail.getApp_version()) >= 11) {
                binding.footerContainer.setVisibility(View.VISIBLE);
            } else {
                binding.footerContainer.setVisibility(View.GONE);
            }
        }

        // True only for the exact tag "1". A null or any other value selects the locked watermark
        // labels and touch blocking.
        boolean isPremiumUser = videoDetail.getIsPremiumVideoTag() != null
                && videoDetail.getIsPremiumVideoTag().equals("1");

        setWatermarkOptions(isPremiumUser);
        binding.titleText.setText(activity.getString(R.string.dubbed_audio));
        binding.formatLabel.setText(activity.getResources().getString(R.string.download_video));
        setupLanguageChips();
    }

    /**
     * Each type sets its own panels and builds the language chips. A type outside the three cases
     * gets no setup.
     */
    private void setupLayoutForType() {
        switch (downloadType) {
            case Video:
                setupVideoLayout();
                break;

            case Subtitle:
                setupSubtitleLayout();
                break;

            case Audio:
                setupAudioLayout();
                break;
        }
    }

    /**
     * Returns early if no chip is checked. Otherwise, it takes the first entry with the checked
     * language that is either the original (any entry for it, which finds the prepended one first)
     * or whose background flag matches the background chip. If nothing matches, nothing happens.
     */
    private void downloadDubbedAudio() {
        final View chip = findViewById(binding.formatChips.getCheckedChipId());
        if (chip == null) return;

        final String langCode = chip.getTag().toString();
        for (final DataToMerge mergeData : mergeList) {
            if (Objects.equals(langCode, mergeData.lang_2)
                    && (isFirstLanguageSelected() || isMatchingBackground(mergeData))) {
                // The entry's background flag is passed on as is_bg_audio_enabled.
                openMediaTrackDownloader(mergeData.audio, langCode, mergeData.order_id, mergeData.background);
                break;
            }

        }
    }

    /**
     * Creates a share link first, because requestDownloadUrl sends it as shareToAppUrl. onStart
     * switches to loading, success fires the server request, and any error shows the generic
     * message.
     */
    private void fetchDownloadLink(String orderId, String language, int language_option, int background_audio
            , int downloadOption, boolean isDownloadProcess) {

        AppUtils.createShareLink(activity, videoDetail, new DownloadLinkCallback() {
            @Override
            public void onError(String errorMessage) {
                setState(3, activity.getString(R.string.something_went_wrong));
            }

            @Override
            public void onStart() {
                setState(1, null);
            }

            @Override
            public void onSuccess(String downloadLink) {
                requestDownloadUrl(videoDetail, orderId, language, downloadLink,
                        language_option, background_audio
                        , downloadOption, isDownloadProcess);
            }
        });
    }

    /**
     * Uses the first merge entry whose code matches the checked chip. validateSelections has
     * already required a checked chip for this type.
     */
    private void downloadSubtitle() {
        int chipId = binding.formatChips.getCheckedChipId();
        View chip = findViewById(chipId);

        String langCode = chip.getTag().toString();
        for (DataToMerge mergeData : mergeList) {
            // Passed where the audio path passes the background flag, so subtitle launches always
            // carry "0" in is_bg_audio_enabled.
            String skipAd = "0";
            if (Objects.equals(langCode, mergeData.lang_2)) {
                openMediaTrackDownloader(mergeData.subtitle, langCode, mergeData.order_id, skipAd);
                break;
            }

        }
    }

    /**
     * Finds the merge entry for the checked language and background choice, reads the subtitle and
     * watermark options, and passes the matching URL pair to startDownloadOrShare.
     */
    private void downloadVideo() {
        int chipId = binding.formatChips.getCheckedChipId();
        View chip = findViewById(chipId);

        final String langCode = chip.getTag().toString();

        boolean isAdded = false;
        DataToMerge mergeData = null;
        String orderId = "0";
        String lang = "";

        // Searches the video's own list; mergeList gets no prepended entry for videos anyway.
        for (DataToMerge data : videoDetail.getData_to_merge()) {
            if (Objects.equals(langCode, data.lang_2)) {
                isAdded = true;
                mergeData = data;
                // Entries with a null background match on language alone. Entries with "1" match
                // only when chipAudio is checked, and entries with "0" only when chipVideo is
                // checked. For example, with "es"/"0" and "es"/"1" and chipAudio checked, the
                // first is rejected and the second's order_id is used.
                if (data.background != null) {

                    if (binding.qualityChips.getCheckedChipId() == binding.chipAudio.getId() &&
                            "1".equals(data.background)) {
                        orderId = data.order_id;
                        lang = data.lang_2;
                    } else if (binding.qualityChips.getCheckedChipId() == binding.chipVideo.getId() &&
                            "0".equals(data.background)) {
                        orderId = data.order_id;
                        lang = data.lang_2;
                    } else {
                        // Rejects a language match with the wrong background, so the loop keeps
                        // searching instead of breaking.
                        isAdded = false;
                        mergeData = null;
                    }
                } else {
                    orderId = data.order_id;
                    lang = data.lang_2;
                }
            }

            if (isAdded) {
                break;
            }
        }

        // No matching entry means the click does nothing.
        if (mergeData != null) {
            // These defaults apply when app_version is null: subtitles on, no background audio,
            // watermark on.
            int isSubtitle = 1;
            int isBackgroundAudio = 0;
            int isWatermark = 1;

            if (videoDetail.app_version != null) {

                if (binding.languageChips.getCheckedChipId() == R.id.chip_subtitle_yes) {
                    isSubtitle = 1;
                } else {
                    isSubtitle = 0;
                }

                if (binding.qualityChips.getCheckedChipId() == R.id.chip_bg_audio_yes) {
                    isBackgroundAudio = 1;
                } else {
                    isBackgroundAudio = 0;
                }

                // Versions before 11 have no watermark choice, so the watermarked variant is
                // always used.
                if (isVersion11OrLater()) {
                    if (binding.speedGroup.getCheckedRadioButtonId() == R.id.radio_watermark_yes) {
                        isWatermark = 1;
                    } else {
                        isWatermark = 0;
                    }
                } else {
                    isWatermark = 1;
                }
            }

            // Four URL variants are chosen by subtitle times watermark. For example, isSubtitle 1
            // with isWatermark 0 uses the with_cc_without_watermark fields.
            if (isSubtitle == 0) {
                if (isWatermark == 0) {
                    startDownloadOrShare(mergeData.download_url_without_cc_without_watermark,
                            mergeData.share_url_without_cc_without_watermark,
                            videoDetail,
                            orderId,
                            lang,
                            isSubtitle,
                            isBackgroundAudio,
                            isWatermark,
                            isDownloadMode, mergeData.share_video_id_without_cc_without_watermark);
                } else if (isWatermark == 1) {
                    String shareUrl;
                    // Share-URL fallback for watermarked videos without subtitles. A non-blank
                    // dedicated field is used first. Otherwise, version 11 or later gets null,
                    // which in share mode sends a server request, and older versions reuse
                    // share_url_without_cc. For example, version "9" with a blank field uses
                    // share_url_without_cc.
                    if (mergeData.share_url_without_cc_with_watermark != null &&
                            mergeData.share_url_without_cc_with_watermark.trim().length() != 0) {
                        shareUrl = mergeData.share_url_without_cc_with_watermark;
                    } else if (isVersion11OrLater()) {
                        shareUrl = null;
                    } else {
                        shareUrl = mergeData.share_url_without_cc;
                    }

                    startDownloadOrShare(
                            mergeData.download_url_without_cc_with_watermark,
                            shareUrl,
                            videoDetail,
                            orderId,
                            lang,
                            isSubtitle,
                            isBackgroundAudio,
                            isWatermark,
                            isDownloadMode, mergeData.share_video_id_without_cc_with_watermark);
                }
            } else if (isSubtitle == 1) {
                if (isWatermark == 0) {
                    startDownloadOrShare(
                            mergeData.download_url_with_cc_without_watermark,
                            mergeData.share_url_with_cc_without_watermark,
                            videoDetail,
                            orderId,
                            lang,
                            isSubtitle,
                            isBackgroundAudio,
                            isWatermark,
                            isDownloadMode, mergeData.share_video_id_with_cc_without_watermark);
                } else if (isWatermark == 1) {
                    String shareUrl;
                    // Same fallback as the no-subtitle branch, using the with_cc fields.
                    if (mergeData.share_url_with_cc_with_watermark != null &&
                            mergeData.share_url_with_cc_with_watermark.trim().length() != 0) {
                        shareUrl = mergeData.share_url_with_cc_with_watermark;
                    } else if (isVersion11OrLater()) {
                        shareUrl = null;
                    } else {
                        shareUrl = mergeData.share_url_with_cc;
                    }

                    startDownloadOrShare(
                            mergeData.download_url_with_cc_with_watermark,
                            shareUrl,
                            videoDetail,
                            orderId,
                            lang,
                            isSubtitle,
                            isBackgroundAudio,
                            isWatermark,
                            isDownloadMode, mergeData.share_video_id_with_cc_with_watermark);
                }
            }
        }
    }

    /**
     * Passes the free-download gate, launches the track downloader with the track URL and
     * identifiers as extras, then dismisses the dialog. If the gate fails, the dialog stays open
     * behind the upgrade prompt.
     */
    private void openMediaTrackDownloader(String url, String fileId, String orderId, String isBgAudio) {
        if (checkDownloadAllowed()) {
            if (activity != null) {
                Intent i = new Intent(activity, MediaTrackDownloaderActivity.class);
                i.putExtra("download_type", downloadType);
                i.putExtra("media_url", url);
                i.putExtra("video_id", videoDetail.getId());
                i.putExtra("language_code", fileId);
                i.putExtra("media_track_order_id", orderId);
                // The stored thumbnail value is passed through AppUtils.decryptString before being
                // sent.
                i.putExtra("thumbnail_url", AppUtils.decryptString(videoDetail.getThumbnail_file(), activity));
                i.putExtra("is_bg_audio_enabled", isBgAudio);
                activity.startActivity(i);
                dismiss();
            }
        }
    }

    private void startDownloadOrShare(
            String download_url,
            String share_url,
            VideoDetail videoDetail,
            String orderId,
            String language,
            int language_option,
            int background_audio,
            int downloadOption,
            boolean isDownloadMode, String download_video_id) {

        // The mode selects one URL. A non-blank URL is used directly; a null or blank URL falls
        // back to a server request with isDownloadProcess matching the mode.
        String url;
        if (isDownloadMode) {
            url = download_url;
        } else {
            url = share_url;
        }

        if (isDownloadMode) {
            if (url != null && url.trim().length() > 0) {

                // Both ids are parsed as ints, so a non-numeric value throws. When no per-variant
                // id is given, the video's own id is used; for example, a blank id with video id
                // "42" gives did = 42.
                int vid = Integer.parseInt(videoDetail.getId());
                int did;
                if (download_video_id != null && download_video_id.trim().length() > 0) {
                    did = Integer.parseInt(download_video_id);
                } else {
                    did = vid;
                }
                AppUtils.startVideoDownload(activity, url, did);
                // Dismissed right after starting, since the download continues outside this
                // dialog.
                dismiss();
            } else {
                checkAndDownload(videoDetail, orderId, language, language_option, background_audio, downloadOption, true);
            }
        } else {
            if (url != null && url.trim().length() > 0) {
                // In share mode, a ready URL goes straight to the listener without a server
                // request.
                listener.onMessage(url);
            } else {
                checkAndDownload(videoDetail, orderId, language, language_option, background_audio, downloadOption, false);
            }
        }
    }

    /**
     * Returns false for a type not handled below, which the gate treats as no free downloads left.
     */
    private boolean hasFreeDownloadsLeft() {
        boolean isFreeDownloadLeft = false;
        switch (downloadType) {
            case Video:
                isFreeDownloadLeft = userPrefs.getFreeDownloadsLeft() > 0;
                break;
            case Subtitle:
                isFreeDownloadLeft = userPrefs.getFreeSubtitleDownloadsLeft() > 0;
                break;
            case Audio:
                isFreeDownloadLeft = userPrefs.getFreeAudioDownloadsLeft() > 0;
                break;
        }
        return isFreeDownloadLeft;
    }

    private void setupListeners() {
        // Both views route through onClick, which tells them apart by id.
        binding.downloadLayout.setOnClickListener(this);
        binding.saveText.setOnClickListener(this);
        binding.formatChips.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // For Audio, checking the original language hides the background-audio choice and
                // any other language shows it, matching the checks in validateSelections and
                // downloadDubbedAudio. The isEmpty test protects isFirstLanguageSelected, which
                // reads index 0.
                if (downloadType == AppConstants.MediaType.Audio &&
                        !mergeList.isEmpty())
                    binding.qualityContainer.setVisibility(isFirstLanguageSelected() ?
                            View.GONE : View.VISIBLE);
            }
        });

        binding.speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option has two halves, radioFast with audioOptions and radioNormal with
                // subtitleOptions, and both halves are highlighted together.
                if (checkedId == binding.radioFast.getId()) {
                    binding.radioFast.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_top_left_right_border_selected));
                    binding.audioOptions.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_bottom_left_right_border_selected));

                    binding.radioNormal.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_top_left_right_border));
                    binding.subtitleOptions.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_bottom_left_right_border));
                } else {
                    binding.radioFast.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_top_left_right_border));
                    binding.audioOptions.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_bottom_left_right_border));

                    binding.radioNormal.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_top_left_right_border_selected));
                    binding.subtitleOptions.setBackground(ContextCompat.getDrawable(activity, R.drawable.rect_bottom_left_right_border_selected));
                }
            }
        });

        binding.audioOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the radio fires the speedGroup listener above, so the whole two-part
                // option is highlighted.
                binding.speedGroup.check(binding.radioFast.getId());
            }
        });

        binding.subtitleOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.speedGroup.check(binding.radioNormal.getId());
            }
        });
    }

    /**
     * Background "1" pairs with chipAudio and "0" with chipVideo. A null background or no checked
     * chip gives false.
     */
    private boolean isMatchingBackground(DataToMerge mergeData) {
        return (binding.qualityChips.getCheckedChipId() == binding.chipAudio.getId() &&
                "1".equals(mergeData.background)) ||
                (binding.qualityChips.getCheckedChipId() == binding.chipVideo.getId() &&
                        "0".equals(mergeData.background));
    }

    /**
     * Compares the checked chip's tag with the first entry's code, ignoring case. For example,
     * "EN" matches "en". No checked chip gives false. Callers need mergeList to be non-empty,
     * since index 0 is read before the chip check.
     */
    private boolean isFirstLanguageSelected() {
        Chip selectedChip = binding.formatChips
                .findViewById(binding.formatChips.getCheckedChipId());
        String orginalLanCode = mergeList.get(0).lang_2;
        if (selectedChip != null && selectedChip.getTag() != null) {
            return orginalLanCode.equalsIgnoreCase(selectedChip.getTag().toString());
        } else {
            return false;
        }
    }

    // 1 = loading, 2 = request accepted, 3 and 4 = show the given message
    public void setState(int state, String msg) {
        // State 1 blocks back and outside-touch dismissal while a request runs; the other states
        // allow both again.
        switch (state) {
            case 1:
                showLoading();
                setCanceledOnTouchOutside(false);
                setCancelable(false);
                break;

            case 2:
                showMessage(isDownloadMode ?
                        activity.getString(R.string.download_request_under_process) :
                        activity.getString(R.string.share_request_under_process));
                setCanceledOnTouchOutside(true);
                setCancelable(true);
                break;

            case 3:
            case 4:
                showMessage(msg);
                setCanceledOnTouchOutside(true);
                setCancelable(true);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Continue runs validation first and does nothing more if any selection is missing. It
        // then dispatches by media type. tvOK closes the dialog.
        switch (v.getId()) {
            case R.id.btnContinue:
                if (!validateSelections())
                    return;

                switch (downloadType) {
                    case Video:
                        downloadVideo();
                        break;

                    case Subtitle:
                        downloadSubtitle();
                        break;

                    case Audio:
                        downloadDubbedAudio();
                        break;
                }
                break;

            case R.id.tvOK:
                dismiss();
                break;
        }

    }

    /**
     * Implemented by the caller to receive a ready share URL when the dialog is in share mode.
     */
    public interface MessageListener {
        void onMessage(String text);
    }
}
