package com.fenlanor.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ErrorLogger;
import app.data.EtaCalculator;
import app.data.FilePickerUtils;
import app.data.GzipUtil;
import app.data.JsonFileReader;
import app.data.PreferenceStore;
import app.data.StoragePaths;
import app.data.ViewUtils;
import app.notification.NotificationHelper;

import callbacks.ExportCallback;
import callbacks.ProcessCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.fenlanor.R;
import com.fenlanor.modules.app.PaniniApp;
import com.fenlanor.modules.common.SpeechMessage;
import com.fenlanor.modules.common.Translation;
import com.fenlanor.modules.models.AzureBatchSTTModel;
import com.fenlanor.modules.models.BucketVideoDetail;
import com.fenlanor.modules.models.BucketVideoDetailRetrofit;
import com.fenlanor.modules.models.LanguageBean;
import com.fenlanor.modules.models.OutputLanguageBean;
import com.fenlanor.modules.models.SentenceInfo;
import com.fenlanor.modules.models.VideoDetail;
import com.fenlanor.modules.models.VoiceCloningResponse;
import com.fenlanor.modules.models.VoiceDetails;

import ffmpeg.FFmpegCallback;
import ffmpeg.FFmpegRunner;
import ffmpeg.LogEntry;
import ffmpeg.StatisticsLog;

import gender.GenderMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.chromium.net.CronetEngine;

import downloader.DownloadError;
import downloader.FileDownloader;
import downloader.OnCancelListener;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartOrResumeListener;
import downloader.Progress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parser.ClassParser;

import network.ApiRequest;
import api.ApiResponse;
import network.MultipartRequest;

import subtitle.SessionState;
import subtitle.SubtitleExportTask;
import subtitle.Transcript;
import subtitle.TranslationClient;

import api.ApiUrls;

/**
 * Job control is static (instance, cancelled, ffmpegExecutor, speechRecognizer, progressListener),
 * so other components can reach the running job through the class itself; onBind returns null and
 * nothing binds to the service.
 */
public class LongRunningAzureRecognizeService extends Service {
    static final String TAG = LongRunningAzureRecognizeService.class.getSimpleName();
    private static SpeechRecognizer speechRecognizer;
    private final String primarySubscriptionKey = "YOUR_AZURE_SPEECH_KEY";
    private final String youtubeSubscriptionKey = "YOUR_AZURE_SPEECH_KEY_YOUTUBE";
    /**
     * Caller-supplied static listener that receives steps 1 to 6, ETA ticks, errors and the final
     * result; every call is null-checked, so the pipeline also runs when no listener is set.
     */
    public static ProcessCallback progressListener;
    private NotificationHelper notificationHelper;
    /**
     * Assigned in onStartCommand so that the static stopRecognition can call stopSelf on the
     * running service.
     */
    private static LongRunningAzureRecognizeService instance = null;
    /**
     * Progress estimator created by startAudioProcessing; its ticks feed the notification and the
     * listener until the job is cancelled or finishes.
     */
    private EtaCalculator audioProcessor;
    /**
     * Static cancel flag. onStartCommand clears it for each new job, stopRecognition and a Failed
     * Azure status set it, and the poll runnables and download handlers check it before doing more
     * work.
     */
    private static boolean cancelled = false;
    private CronetEngine engine;
    /**
     * Azure phase timings in milliseconds, sent as metrics by uploadFinalOutput: the create call
     * round trip, the time from scheduling the first status poll to a succeeded status, and the
     * files-listing round trip.
     */
    private double transcriptionRequestTime;
    private double transcriptionProcessTime;
    private double transcriptionResultTime;
    /**
     * Last Azure status seen; onBatchStatusReceived compares against it so a status is logged only
     * when it changes, e.g. Running, Running, Succeeded logs twice.
     */
    private String transcriptionStatus;
    /**
     * Azure transcription id, taken from the last path segment of the create response's self link
     * and sent as transcription_id in the final upload.
     */
    private String transcriptionId;
    /**
     * Static so stopRecognition can cancel the command that is running; it runs both the tempo
     * commands and the per-language sync commands, one at a time.
     */
    private static FFmpegRunner ffmpegExecutor = new FFmpegRunner();
    /**
     * Kept in fields so the status handlers can repost the same runnable; onDestroy removes
     * statusPollRunnable from mainHandler.
     */
    private Runnable voiceStatusRunnable;
    private Runnable statusPollRunnable;
    private FirebaseAnalytics analytics;
    private PreferenceStore prefs;
    private String inputLanguageCode;
    private LanguageBean inputLanguage;
    private boolean isYoutubeVideo;
    private String videoSource;
    private String voiceGender;
    // Output language to be dubbed
    private String[] outputLanguages;
    // Store the info of outputLanguages
    private ArrayList<OutputLanguageBean> outputLanguageBeans = new ArrayList<OutputLanguageBean>();
    // Path of the extracted WAV audio
    private String wavPath = "";
    /**
     * Language code to the path of that language's synced audio, which is the last argument of its
     * ffmpeg sync command.
     */
    private HashMap<String, String> ffmpegAudioByLang = new HashMap<>();
    private HashMap<String, String> uploadedAudioUrls = new HashMap<>();
    /**
     * Walks the subtitle files across asynchronous upload callbacks; null means the next
     * uploadSubtitles call starts again from the first entry.
     */
    Iterator<Map.Entry<String, File>> subtitleIterator;
    private HashMap<String, String> uploadedSubtitleUrls = new HashMap<>();
    /**
     * Storage reference of the most recent upload; each upload method overwrites it before calling
     * putFile.
     */
    StorageReference uploadTask;
    /**
     * Set for each sentence while requests are issued, so it is true for the last one, e.g.
     * sentences 1, 2, 3 of 3 give false, false, true.
     */
    private boolean isLastSentence = false;
    /**
     * Sent to the translation endpoint as a string; it starts at 1 and resetState sets it back to
     * 1.
     */
    private int translationRound = 1;
    /**
     * When true, Azure identifies the language from candidateLocales and the detected locale
     * becomes inputLanguageCode.
     */
    private boolean autoDetect = false;
    /**
     * Sent as the Ocp-Apim-Subscription-Key header on the Azure create, status and files requests;
     * onStartCommand picks the YouTube key for YouTube jobs and the primary key for local files.
     */
    private String subscriptionKey = primarySubscriptionKey;
    private String region = "centralus";
    private boolean voiceCloning = false; // Flag to turn on/off voice-cloning process
    /**
     * Empty unless the voice-cloning status response supplies one; uploadFinalOutput sends it only
     * when it is not blank.
     */
    private String backgroundAudioUrl = "";
    private String lastSentence;
    private String lastTranslation;

    // FFMPEG iterators for speed and sync
    private Iterator<Map.Entry<String, String[]>> ffmpegSpeedIterator;
    /**
     * Each iterator is created on the first call of its run method and set back to null once its
     * done counter reaches the map size, so the next job starts from the first entry.
     */
    private Iterator<Map.Entry<String, String[]>> ffmpegSyncIterator;

    /**
     * Duration handed to EtaCalculator, taken from SessionState or, for YouTube jobs without a
     * running trim, from the download response's file_duration.
     */
    private long videoDuration;
    /**
     * Set when the status runnable is created, so transcriptionProcessTime includes the first 5
     * second delay before polling.
     */
    private long statusStartTime;
    /**
     * All three handlers use the main looper. mainHandler carries the Azure status polls so
     * onDestroy can remove them, delayHandler carries the voice-cloning status polls, and
     * workHandler starts the next step after a download response.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Translation responses in arrival order; processResponses sorts this same list in place by
     * sentence index before building audio and subtitles.
     */
    private List<SpeechMessage> speechMessages = new ArrayList<>();
    /**
     * Per-language transcript with accumulated text, translation, audio bytes and cues; resetState
     * clears it between jobs.
     */
    private final HashMap<String, Transcript> combinedTranslations = new HashMap<>();
    /**
     * Holds only the file name, set when the source-language subtitle upload succeeds;
     * uploadFinalOutput sends whatever value it holds when it runs.
     */
    private String originalSubtitle;
    /**
     * Both come from the server's response to the video upload or YouTube download and are passed
     * back as-is in the final request.
     */
    private String originalVideoDuration;
    private String originalVideoSize;
    /**
     * Starts as the local file path or YouTube URL from SessionState, is replaced by the decrypted
     * server mp4 location after the upload or download, and loses the bucket prefix in
     * uploadFinalOutput.
     */
    private String videoPath;

    /**
     * Locales Azure may choose from when autoDetect is on; the first one is also sent as the
     * required locale of the batch request.
     */
    private String[] candidateLocales;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private Handler workHandler = new Handler(Looper.getMainLooper());
    /**
     * With '.' as the separator (set in onStartCommand), decimalFormat gives up to two decimals
     * and no grouping, e.g. 1.237 becomes "1.24" and 3.0 becomes "3", so the ffmpeg -t values
     * parse the same on any device locale.
     */
    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
    private final DecimalFormat decimalFormat = new DecimalFormat("###0.##");
    /**
     * Two significant digits with HALF_UP, not two decimals: 3.1 / 2.0 gives 1.6, 3.7 / 2.1 =
     * 1.7619 gives 1.8, and 12.34 - 0.5 = 11.84 gives 12.
     */
    MathContext mathContext = new MathContext(2, RoundingMode.HALF_UP);

    // Completion counters for the ffmpeg and upload steps
    private int ffmpegSpeedDoneCount = 0;
    /**
     * Each counter is compared against its batch size to detect the end of a stage, then set back
     * to 0 so a later job counts from zero.
     */
    private int ffmpegSyncDoneCount = 0;
    private int audioUploadDoneCount = 0;
    private int subtitleUploadDoneCount = 0;

    public LongRunningAzureRecognizeService() {
    }

    protected static boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sets the flag first, so queued poll runnables and download handlers see it, then cancels the
     * running ffmpeg command and stops continuous recognition if a recognizer exists.
     */
    public static void stopRecognition() {
        try {
            setCancelled(true);
            if (ffmpegExecutor != null) ffmpegExecutor.cancelExecution();
            if (speechRecognizer != null) speechRecognizer.stopContinuousRecognitionAsync();
            // Stop the service after a 500 ms delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // instance is null if no job was ever started in this process, so nothing
                        // is stopped then.
                        if (instance != null) instance.stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null: the service is only started with an intent and never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Drops the dub receiver, clears the shared SessionState for the next job and removes a
     * pending Azure status poll from mainHandler.
     */
    @Override
    public void onDestroy() {
        ErrorLogger.logInfoTagged(TAG, TAG + " onDestroy called");
        super.onDestroy();

        try {
            unregisterDubReceiver();
            SessionState.INSTANCE.reset();
            mainHandler.removeCallbacks(statusPollRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Serializes one VoiceDetails into a JSON object with eight fields and appends it; a
     * JSONException is printed and that voice is left out, so the array can be shorter than the
     * list.
     */
    private static void addVoiceDetail(JSONArray array, VoiceDetails vd) {
        try {
            JSONObject object = new JSONObject();
            object.put("apiName", vd.getApiName());
            object.put("voiceId", vd.getVoiceId());
            object.put("name", vd.getName());
            object.put("displayName", vd.getDisplayName());
            object.put("languageCode", vd.getLanguageCode());
            object.put("gender", vd.getGender());
            object.put("accent", vd.getAccent());
            object.put("defaultVoice", vd.getDefaultVoice());
            array.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per start request: sets up helpers, goes foreground, validates and copies the
     * SessionState job settings, then starts either the YouTube download or the local upload.
     * Every path returns START_NOT_STICKY, so the system does not restart a job that was killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // decimalFormat was built with the device locale's symbols; swapping in US symbols keeps
        // the ffmpeg durations built later in buildAudioSyncCommands dot-separated on comma
        // locales.
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        prefs = PreferenceStore.getInstance(this);
        notificationHelper = new NotificationHelper(this);
        analytics = FirebaseAnalytics.getInstance(this);

        // The flag is static and may still be true from a job stopped earlier, which would make
        // every poll and handler of this job a no-op.
        setCancelled(false);

        instance = this;

        NotificationHelper helper = new NotificationHelper(this);
        Notification notification;
        // On API 31 and above the notification is rebuilt with FOREGROUND_SERVICE_IMMEDIATE so it
        // is shown at once rather than after the platform's deferral.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notification = Notification.Builder.recoverBuilder(this, helper.buildSummaryNotification(getString(R.string.processing_your_request), "", true).setProgress(0, 0, true).build()).setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE).build();
        } else {
            notification = helper.buildSummaryNotification(getString(R.string.processing_your_request), "", true).setProgress(0, 0, true).build();
        }
        // Clears progress notifications left by an earlier job before this job's summary
        // notification goes foreground.
        helper.cancelProgressNotifications();
        // Notification id 1100; API 29 and above also declare the dataSync foreground type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1100, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1100, notification);
        }
        SessionState state = SessionState.INSTANCE;

        // Any missing required setting ends the job before work starts: the listener gets the
        // error, the service stops and leaves the foreground. Going by the assignments below,
        // getSourceLanguage supplies voiceGender and getTargetLanguage supplies videoPath.
        if (state.getLanguageNames() == null || state.getSourceLanguage() == null || state.getOutputLanguages().isEmpty() || state.getTargetLanguage() == null || state.getTranslationEnabled() == null || state.getAutoTranslate() == null || state.getSourceFileName() == null || state.getVoiceDetails().isEmpty()) {
            Exception exception = new Exception("Please provide bundle data");
            exception.printStackTrace();
            if (progressListener != null) progressListener.onError(exception);
            stopSelf();
            stopForeground(true);
            return START_NOT_STICKY;
        }
        outputLanguages = state.getLanguageNames();
        // Later matched against "MALE"/"Male" and "FEMALE"/"Female" in translateSentences and
        // mapped by GenderMapper for the final request.
        voiceGender = state.getSourceLanguage();

        outputLanguageBeans = state.getOutputLanguages();
        videoPath = state.getTargetLanguage();
        // Boolean.TRUE.equals selects the YouTube path only for an explicit true.
        isYoutubeVideo = Boolean.TRUE.equals(state.getTranslationEnabled());
        // Sent to the server as url_type in the YouTube download request and included in timeout
        // logs.
        videoSource = state.getSourceFileName();
        autoDetect = state.getAutoTranslate();
        // With auto detection and a candidate list, Azure chooses the locale and inputLanguageCode
        // stays unset until onBatchContentReceived fills it. Auto detection without a list falls
        // through and, like the manual case, needs a selected language.
        if (autoDetect && state.getSelectedLanguages() != null) {
            candidateLocales = state.getSelectedLanguages();
        } else {
            if (state.getSelectedLanguage() == null) {
                Exception t = new Exception("Must provide input language data if auto detection is off");
                t.printStackTrace();
                if (progressListener != null) progressListener.onError(t);
                stopSelf();
                stopForeground(true);
                return START_NOT_STICKY;
            }
            inputLanguage = state.getSelectedLanguage();
            inputLanguageCode = inputLanguage.getLanguageCode();
        }
        // While a trim is running and getStartTimeMillis is positive, that value is the duration
        // given to the ETA; otherwise the full duration is used.
        if (state.isTranslationRunning() && state.getStartTimeMillis() > 0) {
            videoDuration = state.getStartTimeMillis();
        } else {
            videoDuration = state.getDurationMillis();
        }
        // Decides the branch taken after all sentences are translated: backend voice cloning, or
        // local ffmpeg processing.
        voiceCloning = state.isExportFinished();

        // YouTube jobs start the ETA only once the download response gives a duration
        // (onYoutubeVideoReady); local jobs start it right after the upload request, using the
        // local file size.
        if (isYoutubeVideo) {
            subscriptionKey = youtubeSubscriptionKey;
            ErrorLogger.logError("PROCESSING download youtube video start");
            ErrorLogger.logInfoTagged("TIME_TEST", "download youtube video start");
            if (progressListener != null) progressListener.onStarted();
            downloadYoutubeVideo(videoPath, videoSource);
        } else {
            subscriptionKey = primarySubscriptionKey;

            ErrorLogger.logError("PROCESSING extracting audio start");
            if (progressListener != null) progressListener.onStarted();
            // The upload runs asynchronously; startAudioProcessing below runs before its response,
            // while videoPath still holds the local file path.
            uploadVideoForAudioExtraction(videoPath);
            startAudioProcessing(videoDuration);
        }
        return START_NOT_STICKY;
    }

    /** Starts an Azure batch transcription for the given audio URL */
    public void requestBatchTranscription(String url, String languageCode, boolean enabled) throws JSONException {
        // Taken before the request is queued, so transcriptionRequestTime covers queueing and the
        // round trip. Example body for a manual language: contentUrls holds the WAV URL,
        // displayName is fixed, locale is the given code and properties has profanityFilterMode
        // None.
        long startTime = System.currentTimeMillis();
        JSONObject paramObject = new JSONObject();
        JSONArray contentArray = new JSONArray();
        contentArray.put(url);
        paramObject.put("contentUrls", contentArray);
        paramObject.put("displayName", "PaniniTranscription");
        JSONObject propertyObject = new JSONObject();
        propertyObject.put("profanityFilterMode", "None");
        // Auto detection needs a non-empty candidate list; otherwise the single given locale is
        // used, and a null languageCode there leaves locale out of the body, since JSONObject.put
        // removes a key given null.
        if (autoDetect && candidateLocales != null && candidateLocales.length > 0) {
            JSONObject languageIdObject = new JSONObject();
            JSONArray candidateLocalesArray = new JSONArray();
            for (String candidateLanguageCode : candidateLocales) {
                candidateLocalesArray.put(candidateLanguageCode);
            }
            languageIdObject.put("candidateLocales", candidateLocalesArray);
            languageIdObject.put("mode", "Single");
            propertyObject.put("languageIdentification", languageIdObject);
            // The locale field still gets a value under language identification: the first
            // candidate.
            paramObject.put("locale", candidateLocales[0]);
        } else {
            paramObject.put("locale", languageCode);
        }
        paramObject.put("properties", propertyObject);

        Log.d(TAG, "PARAMS JSONBODY: " + paramObject);

        // Volley delivers both callbacks on the main thread; the success path schedules the first
        // status poll, the error path stops the service.
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, ApiUrls.AZURE_BATCH_API, paramObject, response -> onBatchTranscriptionCreated(startTime, response), this::onBatchTranscriptionCreateError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Ocp-Apim-Subscription-Key", subscriptionKey);
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        ErrorLogger.logInfoTagged("TIME_TEST", "Azure batch API started");
        PaniniApp.getInstance().addToRequestQueue(jsonReq, "azureBatchRequest");
    }

    /**
     * Fetches the transcription JSON from the contentUrl picked by onBatchResultReceived; unlike
     * the other three Azure calls it adds no subscription header.
     */
    public void fetchTranscriptionContent(String contentUrl) {
        JSONObject paramObject = new JSONObject();
        Log.d(TAG, "PARAMS JSONBODY: " + paramObject);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, contentUrl, paramObject, response -> onBatchContentReceived(response), this::onBatchContentError);
        PaniniApp.getInstance().addToRequestQueue(jsonReq, "azureBatchSTTGetContentRequest");
    }

    /**
     * GETs the transcription's files listing (the links.files URL saved when the job was created)
     * and passes the start time on so the round trip becomes transcriptionResultTime.
     */
    public void fetchTranscriptionResult(String apiUri) {
        long startTime = System.currentTimeMillis();
        JSONObject paramObject = new JSONObject();
        Log.d(TAG, "PARAMS JSONBODY: " + paramObject);
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, apiUri, paramObject, response -> onBatchResultReceived(startTime, response), this::onBatchResultError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Ocp-Apim-Subscription-Key", subscriptionKey);
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        PaniniApp.getInstance().addToRequestQueue(jsonReq, "startAzureBatchSTTResultAPI");

    }

    /**
     * apiUri is '/' plus the transcription id, appended to the batch base URL to address this job;
     * file is only passed through so a succeeded status can fetch the results.
     */
    public void pollTranscriptionStatus(String apiUri, String file) {
        JSONObject paramObject = new JSONObject();
        Log.d(TAG, "PARAMS JSONBODY: " + paramObject);
        String url = ApiUrls.AZURE_BATCH_API + apiUri;
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, url, paramObject, response -> onBatchStatusReceived(file, response), this::onBatchStatusError) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Ocp-Apim-Subscription-Key", subscriptionKey);
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        PaniniApp.getInstance().addToRequestQueue(jsonReq, "azureBatchStatusRequest");

    }

    /**
     * Builds one source-language transcript from the sorted speechMessages and exports it as
     * subtitle files, then uploads the source-language file. Called after the translated subtitles
     * were exported, so the list is already in sentence order.
     */
    private void exportTranslatedSubtitles() {

        // creating translation map according to speech messages
        HashMap<String, Transcript> textTranslations = new HashMap<>();
        // Each cue takes its start and end from the message's first translation; a message without
        // translations makes get(0) throw.
        Translation translation;
        for (int j = 0; j < speechMessages.size(); j++) {
            SpeechMessage speechMsg = speechMessages.get(j);
            translation = speechMsg.getTranslations().get(0);
            Transcript transcript = textTranslations.get(inputLanguageCode);

            if (transcript == null) {
                transcript = new Transcript();
                transcript.setSpeaker(inputLanguageCode);
            }

            // Text and translation both accumulate the source text, space separated, since this
            // transcript is the untranslated one.
            transcript.setText(transcript.getText() + " " + speechMsg.getText());
            transcript.setTranslation(transcript.getTranslation() + " " + speechMsg.getText());

            Transcript.Cue sentence = new Transcript.Cue();
            sentence.setText(speechMsg.getText());
            sentence.setStart(translation.getSentenceStartTime());
            sentence.setEnd(translation.getSentenceEndTime());
            transcript.getSentences().add(sentence);

            textTranslations.put(inputLanguageCode, transcript);

            // Exports once, after the last message has been added; an empty list exports nothing
            // and no original subtitle is uploaded.
            if (j == speechMessages.size() - 1) {
                Log.d(TAG, "lastword: condition is true");
                SubtitleExportTask exportTask = new SubtitleExportTask(LongRunningAzureRecognizeService.this, textTranslations, new ExportCallback() {
                    @Override
                    public void onExported(HashMap<String, File> filesMap) {
                        Log.d(TAG, "Called onSubtitleExported");
                        uploadOriginalSubtitle(filesMap);
                    }

                    @Override
                    public void onExportFailed() {
                        if (progressListener != null)
                            progressListener.onError(new Exception("ExportTranslationFile onFailed"));
                        Log.d(TAG, "ExportTranslationFile Failed");
                    }
                });
                exportTask.execute();
            }
        }
    }

    /**
     * Posts the sentence JSON as the multipart json_file together with the user id, only the first
     * output language and the server WAV path as reference audio; a success response starts status
     * polling in onVoiceCloningResponse.
     */
    private void uploadJsonForVoiceCloning(File jsonFile) {
        ErrorLogger.logInfoTagged(TAG, "uploadJsonFileForVoiceCloning: calling " + ApiUrls.VOICE_CLONING_API + " API to upload json file and start voice cloning strip in the backend.");
        logAnalyticsEvent("uploadJsonFileForVoiceCloning: calling " + ApiUrls.VOICE_CLONING_API + " API to upload json file and start voice cloning strip in the backend.");

        Map<String, String> params = new HashMap<>();
        params.put("user_id", prefs.getUserId());
        params.put("output_language_code", outputLanguages[0]);
        params.put("reference_audio", wavPath);
        params.put("environment", "live");
        Map<String, File> mFiles = new HashMap<>();
        mFiles.put("json_file", jsonFile);

        MultipartRequest mRequest = new MultipartRequest<>(ApiUrls.VOICE_CLONING_API, VoiceCloningResponse.class, params, mFiles, response -> onVoiceCloningResponse(response), this::onVoiceCloningError, new ClassParser<>(VoiceCloningResponse.class));
        mRequest.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * Writes jsonString to a temp file whose prefix is the video file name between the last '/'
     * and the last '.', with spaces turned into '_', e.g. /v/My clip.mp4 gives My_clip. A path
     * without a '.' after the last '/' or a prefix under three characters makes creation throw,
     * which returns null.
     */
    private File createTempJsonFile(String jsonString) {
        File jsonFile = null;
        try {
            jsonFile = File.createTempFile(videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.lastIndexOf(".")).replace(" ", "_"), ".json");

            // A failed write is only logged; the file still exists and is returned, possibly empty
            // or partial.
            try (FileOutputStream fos = new FileOutputStream(jsonFile)) {
                fos.write(jsonString.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                logAnalyticsEvent("createJsonFileOfTranslations function failed while writing to a file, error: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
                ErrorLogger.logInfoTagged(TAG, "createJsonFileOfTranslations function failed while writing to a file, error: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            logAnalyticsEvent("createJsonFileOfTranslations function failed with error: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
            ErrorLogger.logInfoTagged(TAG, "createJsonFileOfTranslations function failed with error: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
        }
        return jsonFile;
    }

    /**
     * Uploads the local video as the multipart part video with the language count, its duration in
     * milliseconds and trim info. A success response carries encrypted mp4 and WAV locations,
     * which are decrypted into videoPath and wavPath before transcription starts from the WAV URL.
     */
    private void uploadVideoForAudioExtraction(String videoPath) {
        if (progressListener != null) progressListener.onStep(1, "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer " + prefs.getToken());
        Map<String, RequestBody> params = new HashMap<>();
        params.put("lang_count", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(outputLanguages.length)));
        // Measured from the file itself here, independent of the videoDuration used for the ETA.
        params.put("videoDuration", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AppUtils.getVideoDurationMillis(videoPath))));
        SessionState userSettings = SessionState.INSTANCE;
        // The trim field is always sent: the output path while a trim is running and non-blank,
        // otherwise an empty string.
        if (userSettings.isTranslationRunning() && userSettings.getOutputPath() != null && !userSettings.getOutputPath().isBlank()) {
            params.put("video_trim_duration", RequestBody.create(MediaType.parse("text/plain"), userSettings.getOutputPath()));
        } else {
            params.put("video_trim_duration", RequestBody.create(MediaType.parse("text/plain"), ""));
        }
        File videoFile = new File(videoPath);
        MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", videoFile.getName(), RequestBody.create(MediaType.parse("video/*"), videoFile));

        Log.d(TAG, " PARAMS ==>" + params);
        ApiClient.getInstance().uploadVideo(headers, params, videoPart).enqueue(new retrofit2.Callback<BucketVideoDetailRetrofit>() {
            // A response arriving after cancellation is dropped silently, with no listener call.
            @Override
            public void onResponse(retrofit2.Call<BucketVideoDetailRetrofit> call, retrofit2.Response<BucketVideoDetailRetrofit> response) {
                try {
                    if (!isCancelled()) {
                        ErrorLogger.logInfoTagged(TAG, "RETROFIT onResponse isSuccessful---> " + response.isSuccessful());

                        if (response.body() != null && response.body().getResult() != null && response.body().getData() != null && response.body().getResult().equalsIgnoreCase("success")) {
                            BucketVideoDetail videoDetail = response.body().getData();
                            // From here on videoPath is a server location; uploadFinalOutput
                            // strips its bucket prefix and sends it as video_url.
                            LongRunningAzureRecognizeService.this.videoPath = AppUtils.decryptString(videoDetail.getMp4_path(), LongRunningAzureRecognizeService.this);
                            wavPath = AppUtils.decryptString(videoDetail.getWav_path(), LongRunningAzureRecognizeService.this);
                            originalVideoSize = videoDetail.getOriginalVideoSize();
                            originalVideoDuration = videoDetail.getOriginalVideoDuration();

                            // Both locations are required: the WAV feeds Azure and the video is
                            // what the server merges at the end.
                            if (LongRunningAzureRecognizeService.this.videoPath == null || LongRunningAzureRecognizeService.this.videoPath.trim().length() == 0 || wavPath == null || wavPath.trim().length() == 0) {
                                if (progressListener != null)
                                    progressListener.onError(new Exception("downloadVideoWave API error"));
                                return;
                            }

                            ErrorLogger.logError("PROCESSING download youtube video finished");
                            if (progressListener != null) progressListener.onStep(2, "");
                            // Posted to workHandler so the transcription request starts in a new
                            // main-looper message after this callback returns.
                            workHandler.post(() -> downloadComplete());
                        } else {
                            ErrorLogger.logInfo("downloadVideo fail");
                            if (progressListener != null) {
                                if (response.body() != null && response.body().getData() != null) {
                                    BucketVideoDetail data = response.body().getData();
                                    // A show_dialog value of "1" is passed to onErrorWithMessage
                                    // with true; any other value reports the message through
                                    // onErrorMessage.
                                    if (data.getShow_dialog() != null && data.getShow_dialog().equalsIgnoreCase("1")) {
                                        progressListener.onErrorWithMessage(new Exception(response.body().getMessage()), response.body().getMessage(), true);
                                    } else {
                                        progressListener.onErrorMessage(new Exception(response.body().getMessage()));
                                    }

                                } else {
                                    progressListener.onErrorMessage(new Exception(getString(R.string.something_went_wrong)));
                                }
                            }
                            Toast.makeText(LongRunningAzureRecognizeService.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.logInfo("downloadVideo exception");
                    if (progressListener != null) progressListener.onError(e);
                    Toast.makeText(LongRunningAzureRecognizeService.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            // Network-level failures (no response at all) are reported with the upload endpoint
            // name and shown as a long toast.
            @Override
            public void onFailure(retrofit2.Call<BucketVideoDetailRetrofit> call, Throwable t) {
                t.printStackTrace();
                if (t.getMessage() != null) {
                    ErrorLogger.logInfo("downloadVideo " + "error " + t.getMessage());
                }
                if (progressListener != null)
                    progressListener.onErrorWithMessage(t, ApiUrls.DOWNLOAD_VIDEO_API + " API failed due to an error", false);
                Toast.makeText(LongRunningAzureRecognizeService.this, getString(R.string.response_error_message), Toast.LENGTH_LONG).show();
            }

            // Starts the Azure batch transcription from the decrypted WAV URL; exceptions are only
            // printed.
            private void downloadComplete() {
                try {
                    ErrorLogger.logInfoTagged("TIME_TEST", "download youtube video DONE");
                    startBatchTranscription(wavPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one translation request per sentence without waiting for earlier ones, so responses
     * can arrive in any order; they are collected in speechMessages and the next stage starts when
     * the count equals the number of sentences. Each request lists, per output language, the voice
     * gender, language codes and a voice name taken from outputLanguageBeans.
     */
    private void translateSentences(List<SentenceInfo> sentenceInfoList) {

        ErrorLogger.logError("PROCESSING diarization and translate cycle start");
        if (progressListener != null) progressListener.onStep(3, "");

        // A one-element array so the anonymous listener can set it; the loop checks it before
        // issuing each further request.
        final boolean[] isCancelled = {false};
        int sentenceCount = 0;
        for (SentenceInfo sentenceInfo : sentenceInfoList) {
            if (isCancelled[0]) break;
            sentenceCount++;
            isLastSentence = sentenceCount >= sentenceInfoList.size();
            Log.d(TAG, "Counter:" + sentenceCount + " Calling backend Last word: " + sentenceInfo.getSentence());

            // Based on the output language create json
            StringBuilder overideVoiceId = new StringBuilder();
            // One object per output language; a language with no matching bean still gets an
            // object, holding only voice_gender.
            JSONArray outArray = new JSONArray();
            for (String language : outputLanguages) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("voice_gender", voiceGender);
                    for (OutputLanguageBean outputLanguageBean : outputLanguageBeans) {
                        if (outputLanguageBean.getLanguageCode().equals(language)) {
                            object.put("language_code", language);
                            // A blank country code falls back to the plain language code, e.g.
                            // "hi" with "" gives language_code_with_country "hi".
                            if (outputLanguageBean.getLanguageCountryCode().trim().length() > 0) {
                                object.put("language_code_with_country", outputLanguageBean.getLanguageCountryCode());
                            } else {
                                object.put("language_code_with_country", language);
                            }

                            // Both spellings of each gender are accepted; any other value yields
                            // an empty voice name.
                            switch (voiceGender) {
                                case "FEMALE":
                                case "Female":
                                    object.put("voice_name", outputLanguageBean.getFemaleVoiceName());
                                    break;
                                case "MALE":
                                case "Male":
                                    object.put("voice_name", outputLanguageBean.getMaleVoiceName());
                                    break;
                                default:
                                    object.put("voice_name", "");
                                    break;
                            }

                            // Only for beans with a country code: when the chosen voice name is
                            // blank, the male voice is used if present, else the female one, and
                            // voice_gender is overwritten to match. Example: gender Female, female
                            // name blank, male name set gives the male name with voice_gender
                            // MALE.
                            if (outputLanguageBean.getLanguageCountryCode().trim().length() > 0) {
                                if (object.get("voice_name").toString().trim().length() == 0) {

                                    if (outputLanguageBean.getMaleVoiceName().trim().length() > 0) {
                                        object.put("voice_name", outputLanguageBean.getMaleVoiceName());
                                        object.put("voice_gender", "MALE");
                                    } else {
                                        object.put("voice_name", outputLanguageBean.getFemaleVoiceName());
                                        object.put("voice_gender", "FEMALE");
                                    }

                                }
                            }
                        }
                    }
                    outArray.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The full voice detail list from SessionState is sent with every sentence.
            JSONArray voiceDetailArray = new JSONArray();
            SessionState userSettings = SessionState.INSTANCE;
            userSettings.getVoiceDetails().forEach(voiceDetail -> {
                addVoiceDetail(voiceDetailArray, voiceDetail);
            });
            float sentenceSpeed = 0;
            Log.d(TAG, "sentenceInfo.getSentence(): " + sentenceInfo.getSentence());
            Log.d(TAG, "translateText(, SentenceInfo@20a7bf4, "
                    + translationRound + ", "
                    + sentenceCount + ", "
                    + isLastSentence + ", "
                    + overideVoiceId.toString()
                    + " )");
            // Every request reuses the service's single Cronet engine from getCronetEngine.
            TranslationClient translationClient = TranslationClient.getInstance();

            translationClient.translate(ApiUrls.SPEECH_TO_SPEECH_API, LongRunningAzureRecognizeService.this.getApplicationContext(), getCronetEngine(), 8000, sentenceInfo.getSentence(), String.valueOf(translationRound), sentenceInfo.getStartTime(), sentenceInfo.getEndTime(), String.valueOf(sentenceCount), isLastSentence, sentenceSpeed, outArray.toString(), voiceDetailArray.toString(),
                    new TranslationClient.TranslationListener() {
                        // Parses the server JSON into a SpeechMessage and adds it; only successful
                        // responses count toward the finish check.
                        @Override
                        public void onSuccess(String serverResponse) {

                            try {
                                SpeechMessage speechMessage = new SpeechMessage(new JSONObject(serverResponse), "", "speech");

                                Log.e(TAG,
                                        "translateText( " + speechMessage.getSentenceIndex() + ", "
                                                + "Server: " + speechMessage.isLastSentence() + ", "
                                                + "Local: " + isLastSentence + " "
                                                + ")");

                                // Only successes are counted. If any sentence fails, the count
                                // never reaches the list size, and the failure ends the job.
                                speechMessages.add(speechMessage);

                                // All sentences translated: continue with the next stage
                                if (speechMessages.size() == sentenceInfoList.size()) {
                                    // Voice cloning hands all messages to the backend unsorted;
                                    // the local path sorts and processes them on the device.
                                    if (voiceCloning) {
                                        startVoiceCloning(speechMessages);
                                    } else {
                                        processResponses(speechMessages);
                                    }
                                }

                            } catch (Exception e) {
                                // A response that cannot be parsed, or a failure in the stage it
                                // starts, stops the whole job.
                                Log.e(TAG, "Error in onTranslationSucceeded: " + e.getLocalizedMessage());
                                if (progressListener != null) progressListener.onErrorMessage(e);
                                isCancelled[0] = true;
                                stopRecognition();
                            }
                        }

                        @Override
                        public void onError(Exception exception, String message) {
                            Log.e(TAG, exception.getLocalizedMessage());
                            if (progressListener != null)
                                progressListener.onErrorWithMessage(exception, message, false);
                            // Any single sentence failure stops the whole job; the remaining
                            // responses arrive with cancelled set.
                            isCancelled[0] = true;
                            stopRecognition();
                        }
                    }
            );

            lastSentence = "";
            lastTranslation = "";
        }

    }

    /**
     * Stores the runnable in a field so handleVoiceCloningStatus can repost it for every further 5
     * second check; it checks the cancel flag each time it runs.
     */
    private Runnable createVoiceStatusRunnable(String jsonFileName) {
        voiceStatusRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    checkVoiceCloningStatus(jsonFileName);
                }
            }
        };
        return voiceStatusRunnable;
    }

    /**
     * Serializes all messages with Gson in arrival order, writes them to a temp JSON file and
     * uploads it; a null or missing file ends the job with an error.
     */
    private void startVoiceCloning(List<SpeechMessage> speechMessages) {
        ErrorLogger.logInfoTagged(TAG, "startVoiceCloningProcess called");
        logAnalyticsEvent("startVoiceCloningProcess function called");
        String segmentsJson = new Gson().toJson(speechMessages);
        File jsonFile = createTempJsonFile(segmentsJson);

        if (jsonFile != null && jsonFile.exists()) {
            ErrorLogger.logInfoTagged(TAG, "startVoiceCloningProcess: JSON_FILE_SIZE: " + jsonFile.length());
            logAnalyticsEvent("startVoiceCloningProcess: JSON file of the translations created successfully");
            uploadJsonForVoiceCloning(jsonFile);
        } else {
            logAnalyticsEvent("startVoiceCloningProcess: Failed to create a JSON file for the voice cloning process");
            ErrorLogger.logErrorTagged(TAG, "startVoiceCloningProcess: Failed to create a JSON file for the voice cloning process");
            if (progressListener != null)
                progressListener.onError(new Exception("startVoiceCloningProcess: Failed to create a JSON file for the voice cloning process"));
        }
    }

    /**
     * Downloads the gzip result into a temp file named by timestamp, then decompresses it; any
     * other outcome reports an error and the chain ends.
     */
    private void downloadVoiceCloningJson(String fileUrl) {

        ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: Starting a download process for the compressed json file.");
        logAnalyticsEvent("downloadJsonFileWithVoiceCloning: Starting a download process for the compressed json file.");

        try {
            // createTempFile only reserves the name; the downloader writes to the same directory
            // and name.
            File gzipFile = File.createTempFile(FilePickerUtils.createTimestampName(), ".gz");
            FileDownloader.download(fileUrl, gzipFile.getParent(), gzipFile.getName()).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: Downloader callback: onStartOrResume");
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {
                    ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: Downloader callback: onPause");
                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {
                    ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: Downloader callback: onCancel");
                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress downloadProgress) {
                    // Only logged; e.g. 512 of 2048 bytes gives 25.
                    int percentage = (int) (downloadProgress.currentBytes * 100.0 / downloadProgress.totalBytes);
                    ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: Downloader callback: onProgress: " + percentage);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onError(DownloadError error) {
                    ErrorLogger.logErrorTagged(TAG, "downloadJsonFileWithVoiceCloning: Downloader callback: onError: " + (error != null ? error.getServerErrorMessage() : "Unknown error"));
                    logAnalyticsEvent("downloadJsonFileWithVoiceCloning: Downloader callback: onError");
                    if (progressListener != null)
                        progressListener.onErrorWithMessage(error, "Error in downloadJsonFileWithVoiceCloning function, download operation failed", false);
                }

                @Override
                public void onDownloadComplete() {
                    ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: Downloader callback: onDownloadComplete");
                    ErrorLogger.logInfoTagged(TAG, "downloadJsonFileWithVoiceCloning: downloaded to: " + gzipFile.getPath());
                    // A missing or zero-byte download is treated as failure, as no decompression
                    // is attempted on it.
                    if (gzipFile.exists() && gzipFile.length() > 0) {

                        logAnalyticsEvent("downloadJsonFileWithVoiceCloning: gzip downloaded successfully");

                        decompressVoiceCloneFile(gzipFile);

                    } else {
                        ErrorLogger.logErrorTagged(TAG, "downloadJsonFileWithVoiceCloning: Download failed, the download file is either doesn't exist or it's size is 0");
                        if (progressListener != null)
                            progressListener.onError(new Exception("downloadJsonFileWithVoiceCloning: Download failed, the download file is either doesn't exist or it's size is 0"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logErrorTagged(TAG, "Error in downloadJsonFileWithVoiceCloning function: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
            logAnalyticsEvent("Exception in downloadJsonFileWithVoiceCloning function");
            if (progressListener != null)
                progressListener.onErrorWithMessage(e, "Error in downloadJsonFileWithVoiceCloning function, download operation failed", false);
        }

    }

    /**
     * Asks the server to download the YouTube video and produce mp4 and WAV; the URL goes as
     * youtube_url and videoSource as url_type, with the same trim rule as the local upload.
     */
    private void downloadYoutubeVideo(String youtubeUrl, String urlType) {
        if (progressListener != null) progressListener.onStep(1, "");
        Map<String, String> params = new HashMap<>();
        params.put("youtube_url", youtubeUrl);
        params.put("url_type", urlType);
        params.put("lang_count", String.valueOf(outputLanguages.length));
        SessionState userSettings = SessionState.INSTANCE;
        if (userSettings.isTranslationRunning() && userSettings.getOutputPath() != null && !userSettings.getOutputPath().isBlank()) {
            params.put("video_trim_duration", userSettings.getOutputPath());
        } else {
            params.put("video_trim_duration", "");
        }
        Log.d(TAG, " PARAMS ==>" + params);
        ApiRequest mRequest = new ApiRequest<>(Request.Method.POST, ApiUrls.YOUTUBE_DOWNLOAD_API, BucketVideoDetail.class, params, response -> onYoutubeDownloadResponse(response), this::onYoutubeDownloadError, new ClassParser<>(BucketVideoDetail.class));
        mRequest.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(mRequest, getClass().getSimpleName());
    }

    /**
     * Decompresses on a background task; the callback receives both the gzip file and its
     * decompressed output.
     */
    private void decompressVoiceCloneFile(File gzipFile) {
        try {
            GzipUtil.decompressGzipFileAsync(gzipFile, decompressedGzipFile -> onVoiceCloneDecompressed(gzipFile, decompressedGzipFile));

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logErrorTagged(TAG, "Error in downloadJsonFileWithVoiceCloning function: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
            logAnalyticsEvent("Error in downloadJsonFileWithVoiceCloning function: " + (e.getMessage() != null ? e.getMessage() : "Unknown"));
            if (progressListener != null)
                progressListener.onErrorWithMessage(e, "Error in downloadJsonFileWithVoiceCloning function", false);
        }
    }

    /**
     * Asks the backend whether cloning for this output JSON name has finished; the answer goes to
     * handleVoiceCloningStatus.
     */
    private void checkVoiceCloningStatus(String jsonFileName) {

        ErrorLogger.logInfoTagged(TAG, "checkVoiceCloningStatus: calling " + ApiUrls.VOICE_CLONING_STATUS_API + " API to get the status of the voice cloning process from the backend.");
        logAnalyticsEvent("checkVoiceCloningStatus: calling " + ApiUrls.VOICE_CLONING_STATUS_API + " API to get the status of the voice cloning process from the backend.");

        Map<String, String> params = new HashMap<>();
        params.put("json_file_name", jsonFileName);
        params.put("environment", "live");
        ApiRequest mRequest = new ApiRequest<>(ApiUrls.VOICE_CLONING_STATUS_API, VoiceCloningResponse.class, params, response -> handleVoiceCloningStatus(response), this::onVoiceCloningStatusError, new ClassParser<>(VoiceCloningResponse.class));
        mRequest.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(mRequest);
    }

    /**
     * A success result schedules the first status check 5 seconds later using the output JSON name
     * from the response; any other result ends the job with an error message.
     */
    private void onVoiceCloningResponse(VoiceCloningResponse response) {
        if (response.getResult().equalsIgnoreCase("success")) {
            ErrorLogger.logInfoTagged(TAG, ApiUrls.VOICE_CLONING_API + " API returned with result = success");
            logAnalyticsEvent(ApiUrls.VOICE_CLONING_API + " API returned with result = success");

            delayHandler.postDelayed(createVoiceStatusRunnable(response.getVoiceCloningOutputJsonName()), 5000);

        } else {
            ErrorLogger.logErrorTagged(TAG, ApiUrls.VOICE_CLONING_API + " API returned with result = failed");
            logAnalyticsEvent(ApiUrls.VOICE_CLONING_API + " API returned with result = failed");

            if (progressListener != null)
                progressListener.onErrorMessage(ApiUrls.VOICE_CLONING_API + " API returned with result = failed");
        }
    }

    /**
     * Transport errors end the voice-cloning flow; no retry is scheduled.
     */
    private void onVoiceCloningError(VolleyError error) {
        error.printStackTrace();
        ErrorLogger.logErrorTagged(TAG, ApiUrls.VOICE_CLONING_API + " API failed with error: " + (error.getMessage() != null ? error.getMessage() : "Unknown"));
        logAnalyticsEvent(ApiUrls.VOICE_CLONING_API + " API failed with error: " + (error.getMessage() != null ? error.getMessage() : "Unknown"));
        if (progressListener != null)
            progressListener.onErrorMessage(ApiUrls.VOICE_CLONING_API + " API failed with error: " + (error.getMessage() != null ? error.getMessage() : "Unknown"));
    }

    /**
     * A success with a gzip URL stores the background audio URL, starts the download and deletes
     * the server WAV; a success without a URL is an error; any other result polls again in 5
     * seconds, so polling goes on until an answer, an error or cancellation.
     */
    private void handleVoiceCloningStatus(VoiceCloningResponse response) {
        if (response.getResult().equalsIgnoreCase("success")) {
            ErrorLogger.logInfoTagged(TAG, ApiUrls.VOICE_CLONING_STATUS_API + " API returned with result = success");
            logAnalyticsEvent(ApiUrls.VOICE_CLONING_STATUS_API + " API returned with result = success");
            if (response.getGZipJsonUrl() != null && !response.getGZipJsonUrl().trim().isBlank()) {

                backgroundAudioUrl = response.getBackgroundAudio();
                String fileUrl = response.getGZipJsonUrl();
                ErrorLogger.logInfoTagged(TAG, "checkVoiceCloningStatus> fileUrl: " + response.getGZipJsonUrl());
                downloadVoiceCloningJson(fileUrl);

                // In the non-cloning path the WAV is deleted right after transcription in
                // onBatchContentReceived; here it was needed as reference_audio until cloning
                // finished.
                if (voiceCloning) deleteServerTempWavFile();

            } else {
                ErrorLogger.logErrorTagged(TAG, ApiUrls.VOICE_CLONING_STATUS_API + ": API returned with result = success, but gzip_file_url param is empty");
                logAnalyticsEvent(ApiUrls.VOICE_CLONING_STATUS_API + ": API returned with result = success, but gzip_file_url param is empty");
                if (progressListener != null)
                    progressListener.onErrorMessage(ApiUrls.VOICE_CLONING_STATUS_API + " API returned with result = success, but gzip_file_url param is empty");
            }
        } else {
            // Process not finished in the backend yet, check again after 5 seconds
            ErrorLogger.logInfoTagged(TAG, ApiUrls.VOICE_CLONING_STATUS_API + " API returned with result = failed, which means that the process is not completed yet in the backend, call the api again in some time");
            // The same runnable is reposted, so repeated polls keep using the JSON name given at
            // the first schedule.
            logAnalyticsEvent(ApiUrls.VOICE_CLONING_STATUS_API + " API returned with result = failed, which means that the process is not completed yet in the backend, call the api again in some time");
            delayHandler.postDelayed(voiceStatusRunnable, 5000);
        }
    }

    private void onVoiceCloningStatusError(VolleyError error) {
        error.printStackTrace();
        ErrorLogger.logErrorTagged(TAG, ApiUrls.VOICE_CLONING_STATUS_API + " API failed with error: " + (error.getMessage() != null ? error.getMessage() : "Unknown"));
        logAnalyticsEvent(ApiUrls.VOICE_CLONING_STATUS_API + " API failed with error: " + (error.getMessage() != null ? error.getMessage() : "Unknown"));
        if (progressListener != null)
            progressListener.onErrorMessage(ApiUrls.VOICE_CLONING_STATUS_API + " API failed with error: " + (error.getMessage() != null ? error.getMessage() : "Unknown"));
    }

    /**
     * Mirrors the local upload's success handling: decrypt both locations, require both non-blank,
     * report step 2, then continue on workHandler.
     */
    private void onYoutubeDownloadResponse(BucketVideoDetail response) {
        try {
            if (!isCancelled()) {
                if (response.getResult().equalsIgnoreCase("success")) {
                    videoPath = AppUtils.decryptString(response.mp4_path, this);
                    wavPath = AppUtils.decryptString(response.wav_path, this);
                    originalVideoSize = response.getOriginalVideoSize();
                    originalVideoDuration = response.getOriginalVideoDuration();

                    if (videoPath == null || videoPath.trim().length() == 0 || wavPath == null || wavPath.trim().length() == 0) {
                        if (progressListener != null)
                            progressListener.onError(new Exception("downloadVideoWave API error"));
                        return;
                    }

                    ErrorLogger.logError("PROCESSING download youtube video finished");
                    if (progressListener != null) progressListener.onStep(2, "");
                    workHandler.post(() -> onYoutubeVideoReady(response));
                } else {
                    ErrorLogger.logInfo("downloadVideo fail");
                    if (progressListener != null) {
                        String showDialog = response.show_dialog;
                        if (showDialog != null && showDialog.equalsIgnoreCase("1")) {
                            progressListener.onErrorWithMessage(new Exception(response.getMessage()), response.getMessage(), true);
                        } else {
                            progressListener.onErrorMessage(new Exception(response.getMessage()));
                        }
                    }
                    Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.logInfo("downloadVideo exception");
            if (progressListener != null) progressListener.onError(e);
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the transcription, then the ETA. Without a running trim, the ETA duration comes from
     * file_duration; a missing or non-numeric value makes parseLong throw, which is printed,
     * leaving the transcription running but no ETA.
     */
    private void onYoutubeVideoReady(BucketVideoDetail response) {
        try {
            ErrorLogger.logInfoTagged("TIME_TEST", "download youtube video DONE");
            startBatchTranscription(wavPath);
            // Duration used for the progress estimate
            SessionState state = SessionState.INSTANCE;
            if (!state.isTranslationRunning()) {
                videoDuration = Long.parseLong(response.file_duration);
            }
            startAudioProcessing(videoDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A 302 status asks the caller to retry and marks the attempt finished. A missing
     * networkResponse, as with timeouts or no connection, throws on statusCode and ends in the
     * catch, which reports the exception.
     */
    private void onYoutubeDownloadError(VolleyError error) {
        ErrorLogger.logInfo("downloadVideo " + "error " + error);
        try {
            ErrorLogger.logInfo("status_code->" + error.networkResponse.statusCode);
            if (error.networkResponse.statusCode == 302) {
                if (progressListener != null) {
                    progressListener.onRetryRequired(true);
                    progressListener.onFinished();
                }
            } else {
                if (progressListener != null)
                    progressListener.onErrorWithMessage(error, ApiUrls.YOUTUBE_DOWNLOAD_API + " API failed due to an error", false);
                Toast.makeText(this, getString(R.string.response_error_message), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressListener != null) progressListener.onError(e);
            Toast.makeText(this, getString(R.string.response_error_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rejects a null, missing or empty decompressed file; otherwise the JSON is read on a
     * background task and both files go to VoiceCloneCallback.
     */
    private void onVoiceCloneDecompressed(File gzipFile, File decompressedGzipFile) {
        if (decompressedGzipFile == null || !decompressedGzipFile.exists() || decompressedGzipFile.length() <= 0) {
            // Error, the decompress gzip task failed
            ErrorLogger.logErrorTagged(TAG, "processDownloadedVoiceCloneData: Error in decompressGZipFileAsync function, Decompressed gzip file is either null, doesn't exist, or it's size is 0kb");
            logAnalyticsEvent("processDownloadedVoiceCloneData: gZip Decompress Task Failed");
            if (progressListener != null)
                progressListener.onError(new Exception("Error in decompressGZipFileAsync function, Decompressed gzip file is either null, doesn't exist, or it's size is 0kb"));
            return;
        }

        ErrorLogger.logInfoTagged(TAG, "processDownloadedVoiceCloneData: decompressed to: " + decompressedGzipFile.getPath());
        ErrorLogger.logInfoTagged(TAG, "processDownloadedVoiceCloneData: decompressed size: " + decompressedGzipFile.length());
        logAnalyticsEvent("processDownloadedVoiceCloneData: gZip Decompressed successfully");

        JsonFileReader.readJsonFromFileAsync(decompressedGzipFile, new VoiceCloneCallback(this, gzipFile, decompressedGzipFile));
    }

    /**
     * Records the create round trip, logs the status, takes links.files as the results URL and the
     * self link's last segment as the id, then schedules the first status poll after 5 seconds.
     */
    private void onBatchTranscriptionCreated(long startTime, JSONObject response) {
        try {
            transcriptionRequestTime = System.currentTimeMillis() - startTime;

            Log.d(TAG, "startAzureBatchSTTCall AZURE_BATCH Response: " + response);

            if (response.has("status")) {
                transcriptionStatus = response.getString("status");
                String logMessage = "Azure Batch Transcription API responded with response:\n\n" + response;
                AppUtils.logTrackEvent(this, "VideoFeaturesActivity_Azure_" + response.getString("status"), logMessage);
            }

            String file = null;
            // Both links and self must be present; otherwise file stays null and the job stops
            // with the whole response in the message.
            if (response.has("links") && response.has("self")) {
                JSONObject links = response.getJSONObject("links");
                if (links.has("files")) {
                    file = links.getString("files");
                }
            }
            if (file != null) {
                String self = response.getString("self");
                // Example: self ending in /transcriptions/42 gives apiUri "/42" and
                // transcriptionId "42".
                String apiUri = self.substring(self.lastIndexOf("/"));
                transcriptionId = apiUri.replace("/", "");
                mainHandler.postDelayed(createStatusRunnable(apiUri, file), 5000);
            } else {
                if (progressListener != null) {
                    String errorMessage = "Azure Batch API (from startAzureBatchSTTCall) failed due to an error: file == null" + "\n\n" + response.toString();
                    progressListener.onError(new Exception(errorMessage));
                }
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressListener != null)
                progressListener.onErrorWithMessage(e, "Azure Batch API (from startAzureBatchSTTCall) failed due to an error", false);
            stopSelf();
        }
    }

    /**
     * Creating the runnable also starts the processing timer, so the timer runs from scheduling,
     * not from the first poll.
     */
    private Runnable createStatusRunnable(String apiUri, String file) {
        statusStartTime = System.currentTimeMillis();
        statusPollRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    pollTranscriptionStatus(apiUri, file);
                }
            }
        };
        return statusPollRunnable;
    }

    private void onBatchTranscriptionCreateError(VolleyError error) {
        error.printStackTrace();
        if (progressListener != null)
            progressListener.onErrorWithMessage(error, "Azure Batch API (from startAzureBatchSTTCall) failed due to an error", false);
        stopSelf();
    }

    /**
     * Parses the transcription with Gson and turns each phrase's top result into a SentenceInfo
     * with formatted start and end times, skipping blank texts. Non-empty results go to
     * translation; an empty result tells the user no spoken content was found.
     */
    private void onBatchContentReceived(JSONObject response) {
        Gson gson = new Gson();
        AzureBatchSTTModel azureBatchSTTModel = gson.fromJson(String.valueOf(response), AzureBatchSTTModel.class);
        if (azureBatchSTTModel != null && azureBatchSTTModel.getRecognizedPhrases() != null && azureBatchSTTModel.getRecognizedPhrases().size() > 0) {
            List<SentenceInfo> sentenceInfoList = new ArrayList<>();
            for (AzureBatchSTTModel.RecognizedPhrases recognizedPhrases : azureBatchSTTModel.getRecognizedPhrases()) {
                // Phrases without any nBest entry are skipped; only the first, highest-ranked
                // entry is used.
                if (recognizedPhrases.getnBest().size() > 0) {
                    String text = recognizedPhrases.getnBest().get(0).getDisplay();
                    System.out.println("RECOGNIZED: Text=" + text);

                    if (autoDetect) {
                        // With auto detection, a phrase without a locale ends the job.
                        if (recognizedPhrases.getLocale() == null) {
                            if (progressListener != null)
                                progressListener.onError(new Exception("Language Auto-Detection is ON but language code of detected language is not present in the Azure response"));
                            stopSelf();
                            break;
                        }

                        // Overwritten for each phrase, so the last phrase's locale becomes the
                        // input language for the subtitles and the final request.
                        inputLanguageCode = recognizedPhrases.getLocale();
                    }

                    if (text != null && text.trim().length() > 0) {
                        SentenceInfo sentence = new SentenceInfo();
                        sentence.setSentence(text);
                        // Ticks are 100 ns units, so dividing by 10000 gives milliseconds: an
                        // offset of 12,340,000 ticks is 1234 ms, and adding a duration of
                        // 25,000,000 ticks gives an end of 3734 ms.
                        sentence.setStartTime(AppUtils.formatMillisAsTime(recognizedPhrases.getOffsetInTicks().longValue() / 10000));
                        sentence.setEndTime(AppUtils.formatMillisAsTime(recognizedPhrases.getOffsetInTicks().add(recognizedPhrases.getDurationInTicks()).longValue() / 10000));
                        sentenceInfoList.add(sentence);
                    }
                }
            }

            // Translation requests are issued before the WAV deletion request; both run
            // asynchronously.
            if (sentenceInfoList.size() > 0) {
                ErrorLogger.logInfoTagged("TIME_TEST", "Azure batch API DONE");
                translateSentences(sentenceInfoList);
                // Without cloning the server WAV is no longer needed after transcription; with
                // cloning it stays as reference_audio.
                if (!voiceCloning) deleteServerTempWavFile();
            } else {
                if (progressListener != null) {
                    String errorMessage = "Azure Batch API (from startAzureBatchSTTGetContentAPI) sentenceInfoList size is 0" + "\n\n" + response.toString();
                    progressListener.onErrorWithMessage(new Exception(errorMessage), getString(R.string.no_spoken_content_found_error_msg), true);
                }
                stopSelf();
            }
        } else {
            if (progressListener != null) {
                String errorMessage = "Azure Batch API (from startAzureBatchSTTGetContentAPI) getRecognizedPhrases is null or size is 0" + "\n\n" + response.toString();
                progressListener.onError(new Exception(errorMessage));
            }
            stopSelf();
        }

    }

    private void onBatchContentError(VolleyError error) {
        error.printStackTrace();
        if (progressListener != null)
            progressListener.onErrorWithMessage(error, "Azure Batch API (from startAzureBatchSTTGetContentAPI) failed due to an error", false);
        stopSelf();
    }

    /**
     * Scans the files listing for an entry of kind Transcription with a non-blank contentUrl; a
     * later match replaces an earlier one. Without a match, the status poll runs again after 5
     * seconds and, on a succeeded status, fetches this listing again.
     */
    private void onBatchResultReceived(long startTime, JSONObject response) {
        try {
            transcriptionResultTime = System.currentTimeMillis() - startTime;

            Log.d(TAG, "startAzureBatchSTTResultAPI Response: " + response);

            String transcriptionDetails = null;
            if (response != null) {
                if (response.has("values") && response.getJSONArray("values").length() > 0) {
                    JSONArray values = response.getJSONArray("values");
                    for (int i = 0; i < values.length(); i++) {
                        JSONObject value = (JSONObject) values.get(i);
                        if (value.has("kind") && value.has("links")) {
                            if (value.getString("kind").equalsIgnoreCase("Transcription") && value.getJSONObject("links").has("contentUrl") && value.getJSONObject("links").getString("contentUrl").trim().length() > 0) {
                                transcriptionDetails = value.getJSONObject("links").getString("contentUrl");
                            }
                        }
                    }
                }

                if (response.has("status")) {
                    String logMessage = "Azure Batch Transcription API responded with response:\n\n" + response;
                    AppUtils.logTrackEvent(this, "VideoFeaturesActivity_Azure_" + response.getString("status"), logMessage);
                }
            }


            if (transcriptionDetails != null) {
                Log.d("AZURE_BATCH", "Found transcriptionUri: " + transcriptionDetails);
                fetchTranscriptionContent(transcriptionDetails);
            } else {
                Log.d("AZURE_BATCH", "Calling post delayed runnable again");
                // Reposting the status runnable, not this request, means every retry also checks
                // the job status first.
                if (!isCancelled()) mainHandler.postDelayed(statusPollRunnable, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressListener != null)
                progressListener.onErrorWithMessage(e, "Azure Batch API (from startAzureBatchSTTResultAPI) failed due to an error", false);
            stopSelf();
        }
    }

    private void onBatchResultError(VolleyError error) {
        error.printStackTrace();
        if (progressListener != null)
            progressListener.onErrorWithMessage(error, "Azure Batch API (from startAzureBatchSTTResultAPI) failed due to an error", false);
        stopSelf();
    }

    /**
     * Succeeded (or Success) fetches the results, Failed ends the job, and any other status or a
     * response without status polls again in 5 seconds unless cancelled.
     */
    private void onBatchStatusReceived(String file, JSONObject response) {
        try {
            Log.d(TAG, "startAzureBatchSTTStatusAPI AZURE_BATCH Response: " + response);
            if (response.has("status")) {

                // log only when the response status changes
                if (transcriptionStatus == null || !transcriptionStatus.equalsIgnoreCase(response.getString("status"))) {
                    // Tracked under an event name built from the status, e.g.
                    // VideoFeaturesActivity_Azure_Running.
                    String logMessage = "Azure Batch Transcription Status API responded with response:\n\n" + response;
                    AppUtils.logTrackEvent(this, "VideoFeaturesActivity_Azure_" + response.getString("status"), logMessage);
                }

                transcriptionStatus = response.getString("status");
                // The process time is taken at the first succeeded status, measured from when
                // polling was scheduled.
                if (transcriptionStatus.equalsIgnoreCase("Success") || transcriptionStatus.equalsIgnoreCase("Succeeded")) {
                    Log.d("AZURE_BATCH", "Status is success");
                    transcriptionProcessTime = System.currentTimeMillis() - statusStartTime;
                    fetchTranscriptionResult(file);
                } else if (transcriptionStatus.equalsIgnoreCase("Failed")) {
                    // Builds the message from properties.error when present, e.g. a code and
                    // message from Azure are appended on their own lines after the status line.
                    Log.d("AZURE_BATCH", "Status is Failed");
                    String errorMessage = "Azure Batch API failed due to an error:\nAzure status = failed";

                    if (!response.isNull("properties")) {
                        JSONObject properties = response.getJSONObject("properties");
                        if (!properties.isNull("error")) {
                            JSONObject error = properties.getJSONObject("error");
                            if (!error.isNull("code")) {
                                errorMessage = "Azure Batch API failed due to an error:\nAzure status = failed" + "\ncode: " + error.getString("code");
                            }

                            if (!error.isNull("message")) {
                                errorMessage += "\nmessage: " + error.getString("message");
                            }
                        }
                    }

                    if (progressListener != null) progressListener.onError(new Exception(errorMessage));
                    // Setting the flag turns any queued poll runnable into a no-op before the
                    // service stops.
                    setCancelled(true);
                    stopSelf();
                } else {
                    // Non-final statuses keep polling at a fixed 5 second interval with no limit
                    // other than cancellation.
                    Log.d("AZURE_BATCH", "Calling post delayed runnable again");
                    if (!isCancelled()) mainHandler.postDelayed(statusPollRunnable, 5000);
                }

            } else {
                Log.d("AZURE_BATCH", "Calling post delayed runnable again");
                if (!isCancelled()) mainHandler.postDelayed(statusPollRunnable, 5000);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (progressListener != null)
                progressListener.onError(new Exception("Azure Batch API failed due to an error"));
            stopSelf();
        }

    }

    private void onBatchStatusError(VolleyError error) {
        error.printStackTrace();
        if (progressListener != null)
            progressListener.onErrorWithMessage(error, "Azure Batch API failed due to an error", false);
        stopSelf();
    }

    /**
     * Starts the ETA estimate from the duration, a source flag (1 for YouTube, 0 otherwise) and
     * the file size of videoPath.
     */
    private void startAudioProcessing(long duration) {
        // File.length returns 0 when videoPath is not a local file, as with the server location
        // held by YouTube jobs at this point.
        long fileSize = new File(videoPath).length();
        audioProcessor = new EtaCalculator(voiceCloning, duration, isYoutubeVideo ? 1 : 0, fileSize);
        audioProcessor.setListener((currentSeconds, maxSeconds, minutesLeft, etaMinutes)
                -> onAudioProgress(currentSeconds, maxSeconds, minutesLeft, etaMinutes));
        audioProcessor.start();
    }

    /**
     * Forwards each tick to the notification and the listener; the first tick after cancellation
     * stops the estimator instead.
     */
    private void onAudioProgress(double currentSeconds, double maxSeconds, double minutesLeft, double etaMinutes) {
        if (!isCancelled()) {
            notificationHelper.updateDownloadEstimate(currentSeconds, maxSeconds, minutesLeft, etaMinutes);
            if (progressListener != null) progressListener.onEtaUpdate(currentSeconds, maxSeconds, minutesLeft, etaMinutes);
        } else {
            if (audioProcessor != null) audioProcessor.stop();
        }
    }

    /**
     * All events share the name panini_event, and the message itself travels in the event_name
     * parameter.
     */
    final void logAnalyticsEvent(String name) {
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("event_name", name);
        analytics.logEvent("panini_event", analyticsBundle);
    }

    /**
     * Asks the server to delete its temporary WAV; when there is no connection the request is not
     * sent, and the result is only logged either way.
     */
    private void deleteServerTempWavFile() {
        if (!ViewUtils.checkInternetWithDialog(this)) return;
        Map<String, String> params = new HashMap<>();
        // Sends the name including its leading slash, e.g. a WAV path ending in /tmp/a1.wav gives
        // "/a1.wav".
        params.put("wave_file_name", wavPath.substring(wavPath.lastIndexOf("/")));
        ApiRequest mRequest = new ApiRequest<>(ApiUrls.DELETE_WAV_API, ApiResponse.class, params, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                try {
                    if (response.getResult().equalsIgnoreCase("success")) {
                        ErrorLogger.logInfoTagged(TAG, "callDeleteServerTempWavFileAPI success");
                    } else {
                        ErrorLogger.logInfoTagged(TAG, "callDeleteServerTempWavFileAPI fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.logInfoTagged(TAG, "callDeleteServerTempWavFileAPI Exception");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                ErrorLogger.logInfoTagged(TAG, "callDeleteServerTempWavFileAPI onErrorResponse");
            }
        }, new ClassParser<>(ApiResponse.class));
        mRequest.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(mRequest, getClass().getSimpleName());
    }

    /**
     * Sorts the shared list in place by numeric sentence index (a bubble sort, so indexes 3, 1, 2
     * end as 1, 2, 3), writes each translation's audio to a file and combines the results. A
     * non-numeric index makes parseInt throw into the translation success handler, which reports
     * it and stops the job.
     */
    final void processResponses(List<SpeechMessage> speechMessages) {
        ErrorLogger.logError("PROCESSING process response start");
        logAnalyticsEvent("processResponses function called");
        // Sort the messages by their sentence index
        // Outer loop
        for (int i = 0; i < speechMessages.size() - 1; i++) {
            // Inner loop
            for (int j = 0; j < speechMessages.size() - i - 1; j++) {
                // Here checking condition if number is greater than the
                // next number then swap, otherwise Not
                if (Integer.parseInt(speechMessages.get(j).getSentenceIndex())
                        > Integer.parseInt(speechMessages.get(j + 1).getSentenceIndex())) {

                    // Swapping by remove and add keeps the list size unchanged at every step.
                    SpeechMessage temp = speechMessages.get(j);
                    SpeechMessage nextElement = speechMessages.get(j + 1);
                    speechMessages.remove(j);
                    speechMessages.add(j, nextElement);
                    speechMessages.remove(j + 1);
                    speechMessages.add(j + 1, temp);
                }
            }
        }
        SpeechMessage speechMessage;
        for (int i = 0; i < speechMessages.size(); i++) {
            speechMessage = speechMessages.get(i);
            for (Translation t : speechMessage.getTranslations()) {
                // i is the position after sorting, so file names follow sentence order, e.g. a
                // name ending in fr_0 for the first French clip.
                String audioPath = createTempAudioFile(t.getAudioBuffer(), t.getLanguageCode() + "_" + i);
                t.setMp3PathOfSentence(audioPath);
            }
        }
        combineTranslations(speechMessages);
    }

    /**
     * Accumulates, per language, source text, translated text, raw audio bytes and one cue per
     * sentence into combinedTranslations, then exports subtitles for every language once. A
     * successful export starts the tempo stage and the source-language subtitle export.
     */
    private void combineTranslations(List<SpeechMessage> speechMessages) {
        // combine all sentence audios into one
        ErrorLogger.logError("PROCESSING combineAllSentenceTranslationsDatan start");

        // combinedTranslations is a field, so anything left from an earlier job that was not reset
        // would be appended to.
        for (int j = 0; j < speechMessages.size(); j++) {
            SpeechMessage speechMsg = speechMessages.get(j);
            for (Translation translation : speechMsg.getTranslations()) {
                Transcript transcript = combinedTranslations.get(translation.getLanguageCode());

                if (transcript == null) {
                    transcript = new Transcript();
                    transcript.setSpeaker(translation.getLanguageCode());
                }

                transcript.setText(transcript.getText() + " " + speechMsg.getText());
                transcript.setTranslation(transcript.getTranslation() + " " + translation.getText());

                // Audio bytes are appended sentence by sentence in sorted order, giving one
                // continuous buffer per language.
                ArrayList<Byte> audio = transcript.getAudioData();
                byte[] m = translation.getAudioBuffer();
                for (byte value : m) {
                    audio.add(value);
                }
                transcript.setAudioData(audio);

                Transcript.Cue sentence = new Transcript.Cue();
                sentence.setText(translation.getText());
                // The speaker tag is kept per cue with a "Tag: " prefix.
                sentence.setSpeaker("Tag: " + translation.getSpeakerTag());
                sentence.setStart(translation.getSentenceStartTime());
                sentence.setEnd(translation.getSentenceEndTime());
                transcript.getSentences().add(sentence);

                combinedTranslations.put(translation.getLanguageCode(), transcript);
            }

            // The export runs once, after the last message; an empty list exports nothing and the
            // pipeline stops here.
            if (j == speechMessages.size() - 1) {

                logAnalyticsEvent("Transcribe success");
                Log.d(TAG, "lastword: condition is true");
                SubtitleExportTask exportTask = new SubtitleExportTask(LongRunningAzureRecognizeService.this, combinedTranslations, new ExportCallback() {
                    @Override
                    public void onExported(HashMap<String, File> filesMap) {
                        Log.d(TAG, "Called onSubtitleExported");
                        logAnalyticsEvent("Subtitle exported");
                        // adjustSpeakingRate starts the asynchronous ffmpeg chain and returns, so
                        // the source-language export below runs alongside it.
                        adjustSpeakingRate(speechMessages, filesMap);
                        exportTranslatedSubtitles();
                    }

                    @Override
                    public void onExportFailed() {
                        if (progressListener != null)
                            progressListener.onError(new Exception("ExportTranslationFile Failed"));
                        Log.d(TAG, "ExportTranslationFile Failed");
                    }
                });
                exportTask.execute();
            }
        }

    }

    /**
     * Two passes: the first collects every sentence's tempo per language, the second clamps each
     * tempo into that language's range and builds an ffmpeg atempo command writing a "new.ogg"
     * copy. Example: tempos 0.6, 1.0, 1.4, 2.0 average 1.25, giving the range 0.8 to 1.5, so 0.6
     * becomes 0.8, 2.0 becomes 1.5, and 1.0 and 1.4 stay.
     */
    private void adjustSpeakingRate(List<SpeechMessage> speechMessages, HashMap<String, File> filesMap) {

        ErrorLogger.logError("PROCESSING adjust speaking rate start");
        try {
            SpeechMessage speechMsg;
            if (progressListener != null) progressListener.onStep(4, "");
            // Keyed by sentence index plus language code, e.g. "3" and "en" give "3en"; a HashMap,
            // so the commands run in no fixed order.
            HashMap<String, String[]> ffmpegArgList = new HashMap<>();

            // Get list of all tempos per language code
            HashMap<String, List<Float>> shortCodeSpeeds = new HashMap<>();
            for (int j = 0; j < speechMessages.size(); j++) {
                speechMsg = speechMessages.get(j);
                for (Translation translation : speechMsg.getTranslations()) {
                    // Tempo is produced over expected duration with two significant digits, e.g. a
                    // 2.0 s slot and a 3.1 s clip give 1.6, which speeds the clip up.
                    BigDecimal tempo = BigDecimal.valueOf(1);
                    BigDecimal durationExpected =
                            AppUtils.calculateTimeDifference(AppUtils.parseTimeToCalendar(translation.getSentenceStartTime()), AppUtils.parseTimeToCalendar(translation.getSentenceEndTime()));

                    BigDecimal durationProduced =
                            BigDecimal.valueOf(AppUtils.getPlaybackDurationSeconds(translation.getMp3PathOfSentence()));

                    // A zero or negative slot length keeps tempo 1, which also avoids dividing by
                    // zero.
                    if (durationExpected.floatValue() > 0) {
                        // Produced / Expected: above 1 speeds up, below 1 slows down
                        tempo = durationProduced.divide(durationExpected, mathContext);
                    }

                    // STORE IN MAP FOR PROCESSING
                    List<Float> shortCodeSpeed = shortCodeSpeeds.get(translation.getLanguageCode());
                    // The list is created the first time a language is seen and then reused.
                    if (shortCodeSpeed == null || shortCodeSpeed.size() == 0) {
                        shortCodeSpeed = new ArrayList<>();
                    }
                    shortCodeSpeed.add(tempo.floatValue());
                    shortCodeSpeeds.put(translation.getLanguageCode(), shortCodeSpeed);
                }

            }

            // The second pass recomputes the same tempo for each sentence so it can be compared
            // with the language's range.
            for (int j = 0; j < speechMessages.size(); j++) {
                speechMsg = speechMessages.get(j);
                for (Translation translation : speechMsg.getTranslations()) {

                    // Example: /a/x_en_0.ogg gives /a/x_en_0new.ogg; buildAudioSyncCommands
                    // derives the same name to read the retimed clip.
                    String audioPath = translation.getMp3PathOfSentence().replace(".ogg", "new.ogg");
                    BigDecimal tempo = BigDecimal.valueOf(1);

                    BigDecimal durationExpected =
                            AppUtils.calculateTimeDifference(AppUtils.parseTimeToCalendar(translation.getSentenceStartTime()), AppUtils.parseTimeToCalendar(translation.getSentenceEndTime()));

                    BigDecimal durationProduced =
                            BigDecimal.valueOf(AppUtils.getPlaybackDurationSeconds(translation.getMp3PathOfSentence()));

                    if (durationExpected.floatValue() > 0) {
                        // Produced / Expected: above 1 speeds up, below 1 slows down
                        tempo = durationProduced.divide(durationExpected, mathContext);
                    }

                    ErrorLogger.logInfo("Tempo atempo before" + tempo + " " + translation.getLanguageCode());

                    // Both bounds come from the whole language's tempo list, so they are the same
                    // for every sentence of that language. If every tempo is equal, e.g. all 1.2,
                    // both bounds are 1.0 and every clip is set to 1.0.
                    float min = averageBelowRate(shortCodeSpeeds.get(translation.getLanguageCode()), averageOf(shortCodeSpeeds.get(translation.getLanguageCode())));
                    float max = averageAboveRate(shortCodeSpeeds.get(translation.getLanguageCode()), averageOf(shortCodeSpeeds.get(translation.getLanguageCode())));
                    ErrorLogger.logInfo("Tempo atempo min" + min + "max" + max);
                    // If tempo is between min and max don't normalize it
                    if (min <= tempo.floatValue() && tempo.floatValue() <= max) {
                        // keep the tempo
                    } else if (tempo.floatValue() < min) {
                        // Outside the range the tempo is replaced by the nearer bound.
                        tempo = BigDecimal.valueOf(min);
                    } else if (tempo.floatValue() > max) {
                        tempo = BigDecimal.valueOf(max);
                    }

                    ErrorLogger.logInfo("Tempo atempo after " + tempo + " " + translation.getLanguageCode());
                    // ffmpeg arguments: input clip, audio filter atempo with the clamped factor,
                    // drop any video stream, write to the new path.
                    List<String> audioConvertList = new ArrayList<>();
                    audioConvertList.add("-i");
                    audioConvertList.add(translation.getMp3PathOfSentence());
                    audioConvertList.add("-filter:a");
                    audioConvertList.add("atempo=" + tempo.floatValue());
                    audioConvertList.add("-vn");
                    audioConvertList.add(audioPath);
                    String[] audioConvertCommand = audioConvertList.toArray(new String[audioConvertList.size()]);

                    ffmpegArgList.put(speechMsg.getSentenceIndex() + translation.getLanguageCode(), audioConvertCommand);
                }
            }

            // Run ffmpeg audio slow or fast
            ErrorLogger.logError("PROCESSING ffmpeg for audio speed change start");
            // From here the stages chain through ffmpeg callbacks rather than returning to this
            // method.
            runFfmpegSpeedChange(ffmpegArgList, speechMessages, filesMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the commands one at a time: each success bumps the counter and calls this method again
     * to take the next iterator entry, and when the count equals the map size it resets and builds
     * the sync commands. A failure or cancel reports the error and the chain stops there.
     */
    private void runFfmpegSpeedChange(HashMap<String, String[]> ffmpegArgList, List<SpeechMessage> speechMessages, HashMap<String, File> filesMap) {
        List<String> ffmpegProcessFailureList = new ArrayList<>();
        // The iterator lives in a field because each recursive call must continue from where the
        // previous one left off over the same map.
        if (ffmpegSpeedIterator == null) {
            ffmpegSpeedIterator = ffmpegArgList.entrySet().iterator();
        }

        // An empty map starts no command and so never reaches buildAudioSyncCommands.
        if (ffmpegSpeedIterator.hasNext()) {
            Map.Entry<String, String[]> entry = ffmpegSpeedIterator.next();

            ffmpegExecutor.executeAsync(entry.getValue(), new FFmpegCallback() {
                @Override
                public void onFailure() {
                    Log.d("FFMPEG_TEST", "failed");
                    // The log lines collected for this command are included in the error sent to
                    // the listener.
                    reportFfmpegFailure("ffmpegForAudioSpeedChange failed", ffmpegProcessFailureList);
                }

                @Override
                public void onSuccess() {
                    Log.d("FFMPEG_TEST", "SUCCESS");
                    ffmpegSpeedDoneCount++;
                    if (ffmpegSpeedDoneCount == ffmpegArgList.size()) {
                        Log.d("FFMPEG_TEST", "SUCCESS ++++ ALL DONE");
                        ffmpegSpeedDoneCount = 0;
                        // Cleared so a later job builds a fresh iterator over its own map.
                        ffmpegSpeedIterator = null;
                        buildAudioSyncCommands(speechMessages, filesMap);
                    } else {
                        runFfmpegSpeedChange(ffmpegArgList, speechMessages, filesMap);
                    }
                }

                @Override
                public void onStatistics(StatisticsLog statistics) {
                    Log.d("FFMPEG_TEST", "statisticsProcess");
                }

                @Override
                public void cancel() {
                    Log.d("FFMPEG_TEST", "cancel");
                    reportFfmpegFailure("ffmpegForAudioSpeedChange cancel", ffmpegProcessFailureList);
                }

                @Override
                public void onLog(LogEntry logEntry) {
                    Log.d("FFMPEG_TEST", "process " + logEntry);
                    // Each call creates its own list, so an error carries only the log of the
                    // command that failed.
                    ffmpegProcessFailureList.add(logEntry.getText());
                }
            });
        }
    }

    /**
     * Groups translations by language in sentence order and builds one ffmpeg command per
     * language: optional leading silence, then each retimed clip followed by silence sized to keep
     * the timing, all joined with the concat filter into one .ogg per language.
     */
    private void buildAudioSyncCommands(List<SpeechMessage> speechMessages, HashMap<String, File> filesMap) {
        ErrorLogger.logError("PROCESSING audio sync process start");
        // Get list of all translations per language code
        HashMap<String, ArrayList<Translation>> shortCodeTranslations = new HashMap<>();
        // The list order comes from the sorted speechMessages, which the gap and carry arithmetic
        // below depends on.
        SpeechMessage speechMsg;
        for (int j = 0; j < speechMessages.size(); j++) {
            speechMsg = speechMessages.get(j);
            for (Translation translation : speechMsg.getTranslations()) {

                // STORE IN MAP FOR PROCESSING
                ArrayList<Translation> translationList = shortCodeTranslations.get(translation.getLanguageCode());
                if (translationList == null || translationList.size() == 0) {
                    translationList = new ArrayList<>();
                }
                translationList.add(translation);
                shortCodeTranslations.put(translation.getLanguageCode(), translationList);
            }
        }

        // One command per language, keyed by language code, so the sync stage has as many commands
        // as output languages.
        HashMap<String, String[]> ffmpegArgList = new HashMap<>();

        // per language build an ffmpeg command that pads each sentence with silence to match the expected timing
        for (Map.Entry<String, ArrayList<Translation>> entry : shortCodeTranslations.entrySet()) {
            // The silence after each clip is the gap before its sentence plus its own padding,
            // minus any overrun still carried from earlier sentences.
            List<String> audioConvertList = new ArrayList<>();
            StringBuilder sentenceConcatText = new StringBuilder();
            // Carry of accumulated overrun, zero or negative, subtracted from later silences.
            BigDecimal silenceSecToAdd = BigDecimal.valueOf(0);
            int sentenceCount = 0; // index of the next ffmpeg input
            for (int i = 0; i < entry.getValue().size(); i++) {
                // Gap to the previous sentence, 0 for the first one
                BigDecimal diffSec = BigDecimal.valueOf(0);
                BigDecimal startingDelaySecToAddSilence = BigDecimal.valueOf(0);
                Translation sentence = entry.getValue().get(i);
                if (i > 0) {
                    Translation lastSentence = entry.getValue().get(i - 1);
                    try {
                        // Gap from the previous sentence's end to this one's start; a null time is
                        // printed and leaves the gap at 0.
                        diffSec = AppUtils.calculateTimeDifference(AppUtils.parseTimeToCalendar(lastSentence.getSentenceEndTime()), AppUtils.parseTimeToCalendar(sentence.getSentenceStartTime()));
                        Log.d(TAG, "Diff sec: in between" + diffSec);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only the first sentence gets leading silence, equal to its start time, e.g.
                    // a start of 00:00:02.50 gives 2.5 s before the first clip.
                    startingDelaySecToAddSilence = AppUtils.calculateTimeDifference(AppUtils.parseTimeToCalendar("00:00:00.00"), AppUtils.parseTimeToCalendar(sentence.getSentenceStartTime()));
                    Log.d(TAG, "Diff sec: initial" + diffSec);
                }

                // Length of the sentence's time slot in the source video.
                BigDecimal durationDiff = AppUtils.calculateTimeDifference(AppUtils.parseTimeToCalendar(sentence.getSentenceStartTime()), AppUtils.parseTimeToCalendar(sentence.getSentenceEndTime()));
                // Reads the clip written by the tempo stage, not the original sentence audio.
                String sentenceTranslatedLangPath = sentence.getMp3PathOfSentence().replace(".ogg", "new.ogg");

                // Rounded to two decimals so the subtraction below works on the same precision as
                // the slot times.
                BigDecimal sentenceTranslatedLangDuration =
                        BigDecimal.valueOf(AppUtils.getPlaybackDurationSeconds(sentenceTranslatedLangPath))
                                .setScale(2, RoundingMode.HALF_UP);
                ErrorLogger.logInfo("sentenceTranslatedLangDuration_old: " + BigDecimal.valueOf(AppUtils.getPlaybackDurationSeconds(sentenceTranslatedLangPath)).toString());
                ErrorLogger.logInfo("sentenceTranslatedLangDuration: " + sentenceTranslatedLangDuration);
                // Positive when the clip is shorter than its slot, negative when it overruns;
                // mathContext keeps two significant digits.
                BigDecimal durationToPad = durationDiff.subtract(sentenceTranslatedLangDuration, mathContext);

                // Gap to the previous sentence plus the padding of this one
                BigDecimal time = diffSec.add(durationToPad, mathContext);

                // Carry the overrun of too long sentences and take it off later silences
                if (durationToPad.floatValue() < 0) {
                    // Example: slot 0 to 3 s and clip 3.5 s give padding -0.5, so -0.5 s is
                    // carried and no silence follows that clip.
                    silenceSecToAdd = silenceSecToAdd.add(durationToPad, mathContext);
                }
                // The carry is only taken out of a positive silence. Example: next sentence 4 to 6
                // s with a 1.5 s clip has gap 1.0 and padding 0.5, so time 1.5; subtracting the
                // 0.5 carry leaves 1.0 s of silence and the carry returns to 0.
                if (silenceSecToAdd.floatValue() < 0) {
                    if (time.floatValue() > 0) {
                        time = time.add(silenceSecToAdd, mathContext);
                        // When the carry exceeds the silence, e.g. time 0.3 and carry -0.5, time
                        // becomes -0.2, no silence is added and -0.2 remains carried.
                        if (time.floatValue() < 0) {
                            silenceSecToAdd = time;
                        } else {
                            silenceSecToAdd = BigDecimal.valueOf(0);
                        }
                    }
                }
                // The leading silence is emitted before the first clip, so it takes input number
                // 0.
                if (startingDelaySecToAddSilence.floatValue() > 0) {
                    // Example: 2.5 is written as "2.5" and 3.0 as "3".
                    String formattedSeconds = decimalFormat.format(startingDelaySecToAddSilence);

                    audioConvertList.add("-f");
                    audioConvertList.add("lavfi");
                    audioConvertList.add("-t");
                    audioConvertList.add(formattedSeconds);
                    audioConvertList.add("-i");
                    // Silence comes from the lavfi anullsrc source, mono at 8000 Hz, cut to the -t
                    // length.
                    audioConvertList.add("anullsrc=channel_layout=mono:sample_rate=8000");
                    // Append next sentence concatenation text to be created
                    sentenceConcatText.append("[").append(sentenceCount).append(":a]");
                    sentenceCount++;
                }

                // Add the translated sentence audio
                audioConvertList.add("-i");
                // Each clip is its own ffmpeg input, numbered in the order the -i arguments
                // appear.
                audioConvertList.add(sentenceTranslatedLangPath);
                // Append next sentence concatenation text to be created
                sentenceConcatText.append("[").append(sentenceCount).append(":a]");
                sentenceCount++;

                // Add silence after playing
                if (time.floatValue() > 0) {
                    // Silence is only added for positive durations; zero or negative values add no
                    // input.
                    String formattedSeconds = decimalFormat.format(time);
                    Log.d(TAG, "Diff sec: silenceSecToAdd " + time);
                    Log.d(TAG, "Diff sec: time " + formattedSeconds);
                    audioConvertList.add("-f");
                    audioConvertList.add("lavfi");
                    audioConvertList.add("-t");
                    audioConvertList.add(formattedSeconds);
                    audioConvertList.add("-i");
                    audioConvertList.add("anullsrc=channel_layout=mono:sample_rate=8000");
                    // Append next sentence concatenation text to be created
                    sentenceConcatText.append("[").append(sentenceCount).append(":a]");
                    sentenceCount++;
                }
            }
            // Example: leading silence, two clips and one silence give
            // "[0:a][1:a][2:a][3:a]concat=n=4:v=0:a=1".
            sentenceConcatText.append("concat=n=").append(sentenceCount).append(":v=0:a=1");

            audioConvertList.add("-filter_complex");
            audioConvertList.add(sentenceConcatText.toString());
            // The output path must stay the last argument, since runFfmpegAudioSync reads the last
            // element as the result file.
            audioConvertList.add(StoragePaths.getAudioDir(entry.getKey()) + "/" + FilePickerUtils.createTimestampName() + ".ogg");
            String[] audioConvertCommand = audioConvertList.toArray(new String[audioConvertList.size()]);
            ffmpegArgList.put(entry.getKey(), audioConvertCommand);
        }
        // Commands for all languages are built before any of them runs.
        runFfmpegAudioSync(ffmpegArgList, speechMessages, filesMap);
    }

    /**
     * Same one-at-a-time chain as the tempo stage; after each success it records that language's
     * output and starts its upload immediately, then runs the next command, so uploads overlap
     * with later ffmpeg runs.
     */
    private void runFfmpegAudioSync(HashMap<String, String[]> ffmpegArgList, List<SpeechMessage> speechMessages,
                                    HashMap<String, File> filesMap) {
        ErrorLogger.logError("PROCESSING ffmpeg for audio sync process start");
        List<String> ffmpegProcessFailureList = new ArrayList<>();
        if (ffmpegSyncIterator == null) {
            ffmpegSyncIterator = ffmpegArgList.entrySet().iterator();
        }

        // An empty map starts nothing, so no upload and no final request follow.
        if (ffmpegSyncIterator.hasNext()) {
            Map.Entry<String, String[]> entry = ffmpegSyncIterator.next();

            ffmpegExecutor.executeAsync(entry.getValue(), new FFmpegCallback() {
                @Override
                public void onFailure() {
                    Log.d("FFMPEG_TEST", "failed");
                    reportFfmpegFailure("ffmpegForAudioSyncPerLang failed", ffmpegProcessFailureList);
                }

                @Override
                public void onSuccess() {
                    Log.d("FFMPEG_TEST", "SUCCESS");
                    ffmpegSyncDoneCount++;
                    // The last argument is the output file by construction in
                    // buildAudioSyncCommands.
                    ffmpegAudioByLang.put(entry.getKey(), entry.getValue()[(entry.getValue().length) - 1]);
                    // The language count passed on lets the upload callbacks detect when every
                    // language's audio is up.
                    uploadTranslatedAudio(entry.getValue()[(entry.getValue().length) - 1], entry.getKey(), ffmpegArgList.size(), filesMap);
                    // The chain ends here; the next stage is started by the uploads, not by this
                    // counter.
                    if (ffmpegSyncDoneCount == ffmpegArgList.size()) {
                        Log.d("FFMPEG_TEST", "SUCCESS ++++ ALL DONE");
                        ffmpegSyncDoneCount = 0;
                        ffmpegSyncIterator = null;
                    } else {
                        runFfmpegAudioSync(ffmpegArgList, speechMessages, filesMap);
                    }
                }

                @Override
                public void onStatistics(StatisticsLog statistics) {
                    Log.d("FFMPEG_TEST", "statisticsProcess: " + statistics);
                }

                @Override
                public void cancel() {
                    Log.d("FFMPEG_TEST", "cancel");
                    reportFfmpegFailure("ffmpegForAudioSyncPerLang cancel", ffmpegProcessFailureList);
                }

                @Override
                public void onLog(LogEntry logEntry) {
                    Log.d("FFMPEG_TEST", "process: " + logEntry);
                    ffmpegProcessFailureList.add(logEntry.getText());
                }
            });
        }
    }

    /**
     * Plain arithmetic mean; the lists built in adjustSpeakingRate hold at least one value per
     * language, while an empty list would give 0/0 = NaN.
     */
    private float averageOf(List<Float> list) {
        float sumNumbers = 0;
        for (int i = 0; i < list.size(); i++) {
            float number = list.get(i);
            sumNumbers = sumNumbers + number;
        }
        // Example: 0.6, 1.0, 1.4 and 2.0 give 5.0 / 4 = 1.25.
        return sumNumbers / list.size();
    }

    /**
     * Upper bound of the tempo range: the mean of the tempos strictly above the threshold, capped
     * at 1.5, or 1.0 when none exceed it. Example: 0.9, 1.2, 1.8 average 1.3, so only 1.8 is
     * above, giving 1.8, capped to 1.5.
     */
    private float averageAboveRate(List<Float> list, float average) {
        float minRate = 1.0f;
        // The threshold is the language's average only when it lies between 0.5 and 2.0; otherwise
        // it is 1.0, which also covers a NaN average because comparisons with NaN are false.
        if (0.50 <= average && average <= 2.0) {
            minRate = average;
        }
        float sumNumbers = 0;
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            float number = list.get(i);
            if (number > minRate) {
                sumNumbers = sumNumbers + number;
                count++;
            }
        }
        // With no tempo above the threshold the bound is 1.0, which can lie below the threshold
        // itself.
        if (count > 0) {
            average = sumNumbers / count;
            if (average > 1.5) {
                average = 1.5f;
            }
        } else {
            average = 1.0f;
        }
        return average;
    }

    /**
     * Lower bound of the tempo range: the mean of the tempos strictly below the threshold, floored
     * at 0.7, or 1.0 when none fall below it. Example: 0.5, 0.6, 1.3 average 0.8, so 0.5 and 0.6
     * are below, giving 0.55, raised to 0.7.
     */
    private float averageBelowRate(List<Float> list, float average) {
        float minRate = 1.0f;
        // Uses the same threshold rule as averageAboveRate, so both bounds split the tempos at the
        // same point.
        if (0.50 <= average && average <= 2.0) {
            minRate = average;
        }
        float sumNumbers = 0;
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            float number = list.get(i);
            if (number < minRate) {
                sumNumbers = sumNumbers + number;
                count++;
            }
        }
        // A single tempo below the threshold becomes the bound itself unless it is under 0.7.
        if (count > 0) {
            average = sumNumbers / count;
            if (average < 0.7) {
                average = 0.7f;
            }
        } else {
            average = 1.0f;
        }
        return average;
    }

    /**
     * Builds one error from the stage message and every collected ffmpeg log line, each on its own
     * line; the ffmpeg chain is not resumed afterwards.
     */
    private void reportFfmpegFailure(String msg, List<String> errors) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(msg);
        stringBuilder.append("\n\n");
        if (errors.size() > 0) {
            for (String error : errors) {
                stringBuilder.append(error);
                stringBuilder.append("\n");
            }
        }
        Exception exception = new Exception(stringBuilder.toString());
        exception.printStackTrace();
        if (progressListener != null) progressListener.onError(exception);
    }

    private void uploadTranslatedAudio(String audioPath, final String shortCode, final int langCount, final HashMap<String, File> filesMap) {
        ErrorLogger.logError("PROCESSING translated audio upload to gc start");
        try {
            File audioFile = new File(audioPath);
            Uri fileUri = Uri.fromFile(new File(audioPath));
            String fileName = audioFile.getName();
            String gcsDir = prefs.getGcsDir();
            if (gcsDir.isEmpty()) gcsDir = shortCode;

            else gcsDir = gcsDir + "/audio/" + shortCode;

            // Built from the default storage instance in AppConstants; each call replaces the
            // shared uploadTask reference.
            uploadTask = AppConstants.storage.getReference().child(gcsDir + "/" + fileName);
            uploadTask.putFile(fileUri).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    if (progressListener != null) progressListener.onError(e);
                    logAnalyticsEvent("upload to gc failed");
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    logAnalyticsEvent("upload to gc Success");
                    if (taskSnapshot != null && taskSnapshot.getMetadata() != null) {
                        String path = "gs://" + taskSnapshot.getMetadata().getBucket() + "/" + taskSnapshot.getMetadata().getPath();
                        Log.d(TAG, "UploadToGC: " + path);
                        uploadedAudioUrls.put(shortCode, path);

                        audioUploadDoneCount++;

                        // Uploads can finish in any order; the counter only checks how many
                        // succeeded, not which languages.
                        if (audioUploadDoneCount == langCount) {
                            if (progressListener != null) progressListener.onStep(5, "");
                            uploadSubtitles(filesMap, langCount);
                            audioUploadDoneCount = 0;
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (progressListener != null) progressListener.onError(e);
            e.printStackTrace();
        }
    }

    private void uploadSubtitles(HashMap<String, File> filesMap, final int langCount) {
        ErrorLogger.logError("PROCESSING subtitles upload to gc start");
        try {
            // The iterator survives between calls so each success continues with the next file.
            if (subtitleIterator == null) {
                subtitleIterator = filesMap.entrySet().iterator();
            }

            if (subtitleIterator.hasNext()) {
                Map.Entry<String, File> entry = subtitleIterator.next();

                Uri fileUri = Uri.fromFile(entry.getValue());
                String fileName = entry.getValue().getName();
                String gcsDir = prefs.getGcsDir();

                if (gcsDir.isEmpty()) gcsDir = entry.getKey();

                else gcsDir = gcsDir + "/subtitle/" + entry.getKey();

                uploadTask = AppConstants.storage.getReference().child(gcsDir + "/" + fileName);
                uploadTask.putFile(fileUri).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (progressListener != null) progressListener.onError(e);
                        logAnalyticsEvent("upload to gc failed");
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        logAnalyticsEvent("upload to gc Success");
                        if (taskSnapshot != null && taskSnapshot.getMetadata() != null) {
                            String path = "gs://" + taskSnapshot.getMetadata().getBucket() + "/" + taskSnapshot.getMetadata().getPath();
                            Log.d(TAG, "Subtitles UploadToGC: " + path);
                            uploadedSubtitleUrls.put(entry.getKey(), path);

                            subtitleUploadDoneCount++;

                            // Counters and iterator are reset after the final request is started,
                            // ready for a later job.
                            if (subtitleUploadDoneCount == langCount) {
                                uploadFinalOutput();
                                subtitleUploadDoneCount = 0;
                                subtitleIterator = null;
                            } else {
                                uploadSubtitles(filesMap, langCount);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (progressListener != null) progressListener.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Uploads the source-language subtitle under the language code, or under
     * <folder>/subtitle/original when a storage folder is set. Only the file name is kept, and
     * failures are printed only; nothing else in the pipeline waits for this upload.
     */
    private void uploadOriginalSubtitle(HashMap<String, File> filesMap) {
        try {
            File inputLanguageSrt = filesMap.get(inputLanguageCode);
            Uri fileUri = Uri.fromFile(inputLanguageSrt);
            String fileName = inputLanguageSrt.getName();
            String gcsDir = inputLanguageCode;

            // The storage folder, when set, replaces the language-code folder entirely.
            if (!prefs.getGcsDir().isEmpty()) {
                gcsDir = prefs.getGcsDir() + "/subtitle/original";
            }

            uploadTask = AppConstants.storage.getReference().child(gcsDir + "/" + fileName);
            uploadTask.putFile(fileUri).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    if (taskSnapshot != null && taskSnapshot.getMetadata() != null) {
                        String path = "gs://" + taskSnapshot.getMetadata().getBucket() + "/" + taskSnapshot.getMetadata().getPath();
                        originalSubtitle = fileName;
                        Log.d(TAG, "Subtitles UploadToGC: Original " + path);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to merge the video with every uploaded audio and subtitle. The request's
     * success response is only logged; the job finishes when the completion broadcast arrives in
     * dubCompletionReceiver.
     */
    private void uploadFinalOutput() {
        ErrorLogger.logError("PROCESSING uploading details to server for final merged output");
        // Registered before the request is sent so a completion broadcast cannot arrive before the
        // receiver exists.
        registerDubReceiver();

        Map<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        try {
            int i = 0;
            // order_id follows the HashMap's iteration order, e.g. three languages get 0, 1 and 2
            // in whatever order the map yields them.
            for (Map.Entry<String, String> entry : uploadedAudioUrls.entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lang_2", entry.getKey());
                // Locale gives the three-letter code, e.g. "en" or "en-US" becomes "eng".
                jsonObject.put("lang_3", Locale.forLanguageTag(entry.getKey()).getISO3Language());
                // The bucket prefix from resources is removed so the server receives paths
                // relative to the bucket.
                jsonObject.put("audio", entry.getValue().replace(getResources().getString(R.string.bucket_path), ""));
                jsonObject.put("subtitle", uploadedSubtitleUrls.get(entry.getKey()).replace(getResources().getString(R.string.bucket_path), ""));
                jsonObject.put("order_id", i);
                array.put(jsonObject);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("privacy", "public");
        params.put("data_to_merge", array.toString());
        params.put("input_lang_iso3_code", Locale.forLanguageTag(inputLanguageCode).getISO3Language());
        // Strips the same bucket prefix from the server mp4 location.
        videoPath = videoPath.replace(getResources().getString(R.string.bucket_path), "");
        params.put("video_url", videoPath);
        // Converts the stored voiceGender into the value the server expects for
        // output_audio_gender.
        String outputAudioGender = GenderMapper.toApiGender(voiceGender);
        params.put("output_audio_gender", outputAudioGender);
        params.put("input_language_id", inputLanguageCode);

        // Flags are sent as "1" or "0" strings.
        params.put("is_auto_detect", autoDetect ? "1" : "0");
        params.put("app_version", "16.0");
        params.put("transcription_id", transcriptionId);

        // Additional metrics to be stored in the database
        params.put("transcript_request_time", String.valueOf(transcriptionRequestTime));
        params.put("transcript_process_time", String.valueOf(transcriptionProcessTime));
        params.put("transcript_result_time", String.valueOf(transcriptionResultTime));
        params.put("original_subtitle", originalSubtitle);
        params.put("original_audio", Uri.parse(wavPath).getLastPathSegment());

        // Accents and voice display names are comma-joined in voice detail order, e.g. accents US
        // and UK give "US,UK".
        String[] accentArr = new String[(SessionState.INSTANCE.getVoiceDetails().size())];
        String[] voiceArr = new String[(SessionState.INSTANCE.getVoiceDetails().size())];

        for (int i = 0; i < SessionState.INSTANCE.getVoiceDetails().size(); i++) {
            VoiceDetails item = SessionState.INSTANCE.getVoiceDetails().get(i);
            accentArr[i] = item.getAccent();
            voiceArr[i] = item.getDisplayName();
        }

        String accent = String.join(",", accentArr);
        String voice = String.join(",", voiceArr);
        params.put("accents", accent);
        params.put("voices", voice);
        params.put("original_video_duration", originalVideoDuration);
        params.put("original_video_size", originalVideoSize);

        // background_audio is sent only after voice cloning supplied a URL.
        if (!backgroundAudioUrl.isBlank()) {
            params.put("background_audio", backgroundAudioUrl);
        }

        if (voiceCloning) {
            params.put("is_voice_cloned", "1");
        } else {
            params.put("is_voice_cloned", "0");
        }
        ErrorLogger.logInfo("upload_param--> " + params);
        // Sent as multipart with no files, only the form fields above.
        MultipartRequest mRequest = new MultipartRequest<>(ApiUrls.UPLOAD_API, VideoDetail.class, params, new HashMap<>(), new Response.Listener<VideoDetail>() {
            @Override
            public void onResponse(VideoDetail response) {
                ErrorLogger.logInfoTagged(TAG, ApiUrls.UPLOAD_API + ": " + response.getResult() + "\nMessage: " + response.getMessage());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressListener != null) progressListener.onError(error);
                error.printStackTrace();
                // Timeouts also log the network time and video source; every error unregisters the
                // receiver, clears job state and stops the service.
                boolean isTimeOutError = error instanceof TimeoutError;
                Log.d(TAG, "Uploading onErrorResponse: IsTimeOutError= " + isTimeOutError);
                if (isTimeOutError) {
                    String logMessage = buildTimeoutMessage(error);
                    AppUtils.logTrackEvent(LongRunningAzureRecognizeService.this, "VideoFeaturesActivity_video_dub_timeout", logMessage);
                }
                unregisterDubReceiver();
                resetState();
                stopSelf();
            }
        }, new ClassParser<VideoDetail>(VideoDetail.class));
        mRequest.setAuthToken(prefs.getToken());
        PaniniApp.getInstance().addToRequestQueue(mRequest, getClass().getSimpleName());
    }

    /**
     * Wraps requestBatchTranscription so the body-building JSONException is reported to the
     * listener.
     */
    private void startBatchTranscription(String audioUrl) {
        try {
            requestBatchTranscription(audioUrl, inputLanguageCode, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (progressListener != null) {
                progressListener.onError(e);
                stopSelf();
            }
        }
    }

    /**
     * Example: a timeout with a network response of 30000 ms gives the endpoint name with " API
     * timeout", then "networkTimeMs: 30000", then the video source, separated by blank lines.
     */
    private String buildTimeoutMessage(final VolleyError error) {
        // Log timeout event
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(ApiUrls.UPLOAD_API);
        logMessage.append(" API timeout");
        if (error.networkResponse != null) {
            logMessage.append("\n\n");
            logMessage.append("networkTimeMs: ");
            logMessage.append(error.networkResponse.networkTimeMs);
        }
        logMessage.append("\n\n");
        logMessage.append("Video Source: ");
        logMessage.append(videoSource);
        return logMessage.toString();
    }

    /**
     * Writes the bytes to <sentences audio dir>/<timestamp>_<name>.ogg and returns that path even
     * when writing failed; the failure goes to the listener and later ffmpeg runs read whatever
     * file exists.
     */
    private String createTempAudioFile(byte[] audio, String fileName) {
        String tmpFileName = FilePickerUtils.createTimestampName() + "_" + fileName;
        // The .ogg extension matters: adjustSpeakingRate and buildAudioSyncCommands derive the
        // retimed file name by replacing ".ogg".
        String tempFile = StoragePaths.getAudioDir("sentences") + "/" + tmpFileName + ".ogg";
        try {
            File f = new File(tempFile);
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(audio);
            fileOutputStream.close();
        } catch (IOException e) {
            e.toString();
            e.printStackTrace();

            if (progressListener != null) {
                progressListener.onError(e);
            }
        }
        return tempFile;
    }

    /**
     * Synchronized so concurrent callers share one engine; it is built on first use and reused for
     * every translation request of this service instance.
     */
    private synchronized CronetEngine getCronetEngine() {
        // Lazily create the Cronet engine.
        if (engine == null) {
            engine = new CronetEngine.Builder(this).build();
        }
        return engine;
    }

    // Clears the state of the finished job
    private void resetState() {
        // Settings copied from SessionState are not cleared here; onStartCommand reloads them for
        // the next job.
        isYoutubeVideo = false;
        videoPath = null;
        wavPath = null;
        ffmpegAudioByLang.clear();
        speechMessages.clear();
        combinedTranslations.clear();
        isLastSentence = false;
        translationRound = 1;
        uploadedAudioUrls.clear();
        uploadedSubtitleUrls.clear();
        AppUtils.clearLocaleFiles();
        ffmpegSpeedIterator = null;
        ffmpegSpeedDoneCount = 0;
        ffmpegSyncIterator = null;
        ffmpegSyncDoneCount = 0;
        audioUploadDoneCount = 0;
        subtitleIterator = null;
        subtitleUploadDoneCount = 0;
    }

    private static void setCancelled(boolean cancelled) {
        LongRunningAzureRecognizeService.cancelled = cancelled;
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app process with this
     * action.
     */
    private void registerDubReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(dubCompletionReceiver, new IntentFilter("broadcast_video_dub_response"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the server's completion result relayed as a local broadcast. Only notification_type
     * video_dub_completed with a video_detail extra counts as success; any other broadcast with
     * this action is treated as a failure. Both cases clear job state and stop the service.
     */
    BroadcastReceiver dubCompletionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if ((intent.getAction().equalsIgnoreCase("broadcast_video_dub_response"))) {
                    // The video_detail extra is JSON parsed into VideoDetail with Gson.
                    if (intent.getExtras() != null && Objects.equals(intent.getStringExtra("notification_type"), "video_dub_completed") && intent.hasExtra("video_detail")) {
                        ErrorLogger.logInfoTagged(TAG, "dubCompletionBroadcastReceiver called");
                        Gson gson = new Gson();
                        VideoDetail videoDetail = gson.fromJson(intent.getStringExtra("video_detail"), VideoDetail.class);
                        logAnalyticsEvent("Uploading final video to server success");
                        Log.d("SUCCESSS_UPLOAD----", " " + videoDetail.getUploaded_video_file());

                        // The remaining minutes come back as a numeric string; parseLong throws if
                        // it is missing or not a number.
                        prefs.setRemainingMinutes(Long.parseLong(videoDetail.getRemaining_total_duration()));

                        finishWithVideoDetail(videoDetail);
                    } else { // Failed to dub error

                        // Failure is reported to the listener; the ETA estimator is stopped only
                        // on the success path.
                        logAnalyticsEvent("Uploading final video to server failed");
                        Log.d(TAG, "Uploading to server failed");
                        if (progressListener != null)
                            progressListener.onError(new Exception(ApiUrls.UPLOAD_API + " API status failed"));

                    }
                    // Runs for success and failure alike, so the next job starts with empty maps,
                    // lists and counters.
                    resetState();
                    ErrorLogger.logError("PROCESSING process finish backend");
                    stopSelf();
                }
            }
        }
    };

    /**
     * Stops the ETA, reports step 6 and passes the merged video details to the caller.
     */
    private void finishWithVideoDetail(VideoDetail videoDetail) {
        if (audioProcessor != null) audioProcessor.stop();
        if (progressListener != null) {
            progressListener.onStep(6, "");
            progressListener.onComplete(videoDetail);
        }
    }

    /**
     * Wrapped in try/catch because both the final-upload error path and onDestroy call it, so it
     * can run after the receiver is already gone.
     */
    private void unregisterDubReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dubCompletionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
