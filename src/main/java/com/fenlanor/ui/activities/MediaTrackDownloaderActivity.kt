/*
 * Downloads one media file named by intent extras, shows its progress and outcome on screen, then
 * reports the finished download to the server so the stored free-download counters can be
 * refreshed. onCreate reads the extras, finishes at once if the type or URL is missing, and
 * otherwise launches startDownloading on an IO coroutine. startDownloading picks a folder by media
 * type, renames around an existing file, and suspends on FileDownloader until the cancel, error or
 * completion listener resumes it. The nested listeners call back into the activity: start switches
 * the screen to progress, error shows failure and logs a tracking event, and completion shows
 * success and calls updateDownloadQuota, whose reply rewrites the paid flag and free counts in
 * PreferenceStore.
 */
package com.fenlanor.ui.activities

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.fenlanor.R
import app.databinding.DownloadVideoBinding
import app.data.AppConstants
import app.data.AppUtils
import app.data.ErrorLogger
import app.data.StoragePaths
import app.data.PreferenceStore
import network.ApiClient
import androidx.work.ListenableWorker
import com.fenlanor.modules.download.MediaScanCompletedListener
import downloader.DownloadError
import downloader.FileDownloader
import downloader.OnCancelListener
import downloader.OnDownloadListener
import downloader.OnPauseListener
import downloader.OnProgressListener
import downloader.OnStartOrResumeListener
import downloader.Progress
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MediaTrackDownloaderActivity : AppCompatActivity() {

    private lateinit var binding: DownloadVideoBinding
    private lateinit var prefs: PreferenceStore
    /**
     * Receives the id returned by the FileDownloader build and start chain; it stays -1 until that
     * call returns.
     */
    private var downloadRequestId: Int = -1
    /**
     * Total byte count from the latest progress callback, narrowed with toInt; it is sent as
     * video_size and stays 0 if no progress callback ran.
     */
    private var videoSize: Int = 0
    private var videoId: String = ""

    /**
     * Replaced in onCreate by the URL's last path segment, and again in startDownloading if a file
     * with that name already exists.
     */
    private var fileName: String = "download"
    /**
     * Assigned in startDownloading before the download begins; showResultState reads it to tell
     * the user where the file went.
     */
    private lateinit var downloadDestinationPath: String
    /**
     * downloadType and this value are assigned only in onCreate's accepted branch, so every later
     * reader depends on the activity not having finished there.
     */
    private lateinit var mediaDownloadUrl: String
    private lateinit var fullMediaDownloadUrl: String
    private var mediaTrackOrderId: String? = null
    /**
     * Starts as an empty string and is overwritten only by a non-null extra, so it holds either ""
     * or the passed code.
     */
    private var languageCode: String? = ""
    private var isBgAudioEnabled: String? = ""
    private var thumbnailUrl: String? = null
    private lateinit var downloadType: AppConstants.MediaType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DownloadVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        prefs = PreferenceStore.getInstance(this)


        // Both the type and the URL extra must be present and non-null; anything else ends the
        // activity before any UI or download work.
        if (intent.hasExtra("download_type") && intent.getSerializableExtra("download_type") != null &&
            intent.hasExtra("media_url") && intent.getStringExtra("media_url") != null
        ) {

            // The cast throws ClassCastException if the extra is serializable but not an
            // AppConstants.MediaType.
            downloadType = (intent.getSerializableExtra("download_type") as AppConstants.MediaType)
            mediaDownloadUrl = intent.getStringExtra("media_url") as String
            // The media_url extra is treated as a path under the storage bucket, served by the app's server (the one
            // setting, api.ApiUrls). Its raw value is still sent later as file_name in updateDownloadQuota.
            fullMediaDownloadUrl = api.ApiUrls.BASE_URL + "example-bucket/" + mediaDownloadUrl

            if (intent.getStringExtra("video_id") != null) {
                videoId = intent.getStringExtra("video_id")!!
            }

            if (intent.getStringExtra("language_code") != null) {
                languageCode = intent.getStringExtra("language_code")
            }

            if (intent.getStringExtra("media_track_order_id") != null) {
                mediaTrackOrderId = intent.getStringExtra("media_track_order_id")
            }

            if (intent.getStringExtra("thumbnail_url") != null) {
                thumbnailUrl = intent.getStringExtra("thumbnail_url")
            }

            if (intent.getStringExtra("is_bg_audio_enabled") != null) {
                isBgAudioEnabled = intent.getStringExtra("is_bg_audio_enabled")
            }

            // The local name is the last segment of the full URL, so a media_url of
            // "tracks/en.srt" gives "en.srt"; a URL with no path segments falls back to
            // "download".
            fileName = Uri.parse(fullMediaDownloadUrl).lastPathSegment ?: "download"

            // Shows the preparing state and loads the thumbnail before the download is started.
            updateProgressUi(false)
            updateFreeDownloadsText()

            // The download is started off the main thread so onCreate can return while the file is
            // fetched.
            CoroutineScope(Dispatchers.IO).launch {
                startDownloading(fullMediaDownloadUrl)
            }
        } else {
            finish()
        }
    }

    private suspend fun startDownloading(fullMediaDownloadUrl: String) {

        // Subtitle and Audio each have their own public folder; every other media type goes to the
        // general app folder.
        downloadDestinationPath = when (downloadType) {
            AppConstants.MediaType.Subtitle -> StoragePaths.getPublicSubtitleDir()
            AppConstants.MediaType.Audio -> StoragePaths.getPublicAudioDir()
            else -> StoragePaths.getPublicAppDir()
        }

        val file = File(downloadDestinationPath, fileName)
        // On a name clash a four-digit, zero-padded random number from 0 to 9999 is put before the
        // extension, so an existing "en.srt" could become "en0042.srt".
        if (file.exists()) {
            fileName = "${file.nameWithoutExtension}"
                .plus(String.format(Locale.US, "%04d", Random.nextInt(10000)))
                .plus(".")
                .plus("${file.extension}")
        }

        // Captured by the progress listener and moved forward after each UI refresh, so refreshes
        // are spaced by time rather than by callback count.
        var lastUpdateTime: Long = System.currentTimeMillis()

        // Keeps startDownloading suspended until CancelListener or DownloadListener calls resume
        // on this continuation; the Result value it resumes with is not used here.
        suspendCoroutine<ListenableWorker.Result> { continuation ->
            downloadRequestId =
                FileDownloader.download(fullMediaDownloadUrl, downloadDestinationPath, fileName)
                    .build()
                    .setOnStartOrResumeListener(StartOrResumeListener(this@MediaTrackDownloaderActivity))
                    .setOnPauseListener(PauseListener)
                    .setOnCancelListener(CancelListener(continuation))
                    .setOnProgressListener(object : OnProgressListener {
                        override fun onProgress(progress: Progress) {

                            ErrorLogger.logInfoTagged(TAG, "onProgress: " + progress)
                            videoSize = progress.totalBytes.toInt()

                            val currentTime: Long = System.currentTimeMillis()
                            val elapsedTime = currentTime - lastUpdateTime
                            val elapsedTimeInSeconds = elapsedTime / 1000

                            // Throttle progress UI updates
                            if (elapsedTimeInSeconds >= 0.5) {

                                ErrorLogger.logInfoTagged(
                                    TAG,
                                    "setOnProgressListener: currentTime= " + currentTime +
                                            ", lastUpdateTime= " + lastUpdateTime +
                                            ", elapsedTime= " + elapsedTime +
                                            ", elapsedTimeInSeconds= " + elapsedTimeInSeconds
                                )
                                // Multiplying before dividing keeps integer precision: 2,500,000
                                // of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25 percent.
                                val downloadProgressPercent =
                                    progress.currentBytes * 100 / progress.totalBytes
                                showDownloadProgress(downloadProgressPercent)

                                // Resetting the timestamp only after a refresh means skipped
                                // callbacks do not push the next refresh back.
                                lastUpdateTime = System.currentTimeMillis()
                            }

                        }
                    })
                    .start(DownloadListener(continuation, this@MediaTrackDownloaderActivity))
        }
    }

    private fun showDownloadProgress(downloadProgress: Long) {
        ErrorLogger.logInfoTagged(TAG, "Downloading... $downloadProgress")
        // The bar receives the whole-number percentage computed in the progress listener.
        binding.downloadProgress.progress = downloadProgress.toInt()
    }

    /**
     * Pausing only logs; as it holds no state, one shared object serves every download.
     */
    private object PauseListener : OnPauseListener {
        override fun onPause() {
            ErrorLogger.logInfoTagged(TAG, "setOnPauseListener")
        }
    }

    /**
     * A cancelled download resumes the continuation with success, so startDownloading returns
     * instead of staying suspended.
     */
    class CancelListener constructor(
        private val continuation: Continuation<ListenableWorker.Result>,
    ) : OnCancelListener {
        override fun onCancel() {
            ErrorLogger.logInfoTagged(TAG, "setOnCancelListener")
            continuation.resume(ListenableWorker.Result.success())
        }
    }

    /**
     * Holds the activity so that both a first start and any resume put the screen back into the
     * downloading state.
     */
    class StartOrResumeListener constructor(
        private val activity: MediaTrackDownloaderActivity,
    ) : OnStartOrResumeListener {
        override fun onStartOrResume() {
            ErrorLogger.logInfoTagged(TAG, "setOnStartOrResumeListener")
            activity.onDownloadStarted()
        }
    }

    class DownloadListener constructor(
        private val continuation: Continuation<ListenableWorker.Result>,
        private val activity: MediaTrackDownloaderActivity,
    ) : OnDownloadListener {
        /**
         * The failure screen and tracking event come first, then the details are logged, and only
         * then is the waiting coroutine released with a failure result.
         */
        override fun onError(error: DownloadError?) {
            activity.onDownloadFailed(error)
            if (error != null) {
                ErrorLogger.logInfoTagged(
                    TAG,
                    "onError= " +
                            "StackTrace: ${error.connectionException?.stackTrace} | " +
                            "serverErrorMessage: ${error.serverErrorMessage} | " +
                            "responseCode: ${error.responseCode} | " +
                            "isServerError: ${error.isServerError} | " +
                            "isConnectionError: ${error.isConnectionError}"
                )
            }
            continuation.resume(ListenableWorker.Result.failure())
        }

        override fun onDownloadComplete() {
            ErrorLogger.logInfoTagged(TAG, "onDownloadComplete: ")
            // Releases startDownloading first, then shows success and starts the quota report, and
            // finally requests a media scan.
            continuation.resume(ListenableWorker.Result.success())
            activity.onDownloadSucceeded()

            // A failure while requesting the scan is only printed, so the success screen and quota
            // report already started are not affected.
            try {
                activity.applicationContext.let {
                    // Asks the system media scanner to scan the external storage root path with a
                    // video MIME filter, reporting completion to MediaScanCompletedListener.
                    MediaScannerConnection.scanFile(
                        it, arrayOf(Environment.getExternalStorageDirectory().toString()),
                        arrayOf("video/*"), MediaScanCompletedListener
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onDownloadStarted() {
        ErrorLogger.logInfoTagged(TAG, "onDownloadStarted")
        updateProgressUi(true)
    }

    private fun onDownloadFailed(error: DownloadError?) {
        // The failure screen is shown before the tracking event is built and sent.
        showResultState(false)
        logDownloadError(error)
    }

    private fun onDownloadSucceeded() {
        // The counter is redrawn from the currently stored counts before the server reply arrives;
        // the reply updates PreferenceStore but the text is not redrawn again here.
        updateFreeDownloadsText()
        updateDownloadQuota()
        showResultState(true)
    }

    @Suppress("SpellCheckingInspection")
    private fun updateDownloadQuota() {

        // Only Audio sends "0"; Subtitle and every other media type send "1".
        val is_subtitle = if (downloadType == AppConstants.MediaType.Audio) "0" else "1"

        val params = HashMap<String, String>()
        params["video_id"] = videoId
        params["lang_code"] = languageCode.toString()
        params["is_subtitle"] = is_subtitle
        params["app_version"] = "16.0"
        // The server receives the media_url extra as given, not the local file name, which may
        // carry a random suffix.
        params["file_name"] = mediaDownloadUrl
        params["file_type"] = downloadType.value
        params["video_size"] = videoSize.toString()
        // A null background-audio flag is sent as an empty string rather than omitted.
        params["is_background_audio"] = isBgAudioEnabled ?: ""

        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        // The bearer token is whatever PreferenceStore holds at the moment of the call.
        headers["Authorization"] = "Bearer " + prefs.token

        // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
        // main thread by default.
        ApiClient.getInstance().downloadAudioSubtitle(headers, params).enqueue(object : Callback<JsonObject> {
            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                val jsonObject = response.body()
                if (response.isSuccessful && jsonObject != null) {
                    // A missing result field becomes "", which fails the success check and leads
                    // to the failure log below.
                    val result: String = jsonObject.get("result")?.asString ?: ""
                    if (result == "success" && jsonObject["data"] != null) {
                        // The cast throws if "data" is present but is not a JSON object.
                        val dataObj = jsonObject["data"] as JsonObject
                        ErrorLogger.logInfoTagged(TAG, "RESPONSE DATA $dataObj")
                        if (dataObj["is_paid_user"] != null) {
                            val sIsPaid = dataObj["is_paid_user"].asString
                            // A blank value leaves the stored flag alone; "1" sets paid, and any
                            // other non-blank value such as "0" clears it.
                            if (!sIsPaid.isNullOrBlank()) {
                                prefs.isPaidUser = dataObj["is_paid_user"].asString == "1"
                            }
                        }

                        // Each counter keeps its stored value when the key is missing or
                        // unparsable, so "3" stores 3 while "abc" or null keeps the old count.
                        prefs.freeDownloadsLeft =
                            dataObj.getOptionalInt("free_downloads_left")
                                ?: prefs.freeDownloadsLeft
                        prefs.freeAudioDownloadsLeft =
                            dataObj.getOptionalInt("free_audio_downloads_left")
                                ?: prefs.freeAudioDownloadsLeft
                        prefs.freeSubtitleDownloadsLeft =
                            dataObj.getOptionalInt("free_subtitle_downloads_left")
                                ?: prefs.freeSubtitleDownloadsLeft
                        // Returning here is the only way to skip the failure log below.
                        return
                    }
                }
                // Reached for an HTTP error, an empty body, a result other than "success", or a
                // missing data object.
                ErrorLogger.logInfoTagged(
                    TAG,
                    "download_audio_subtitle API call returned with Failure response"
                )
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                ErrorLogger.logInfoTagged(TAG, "Error in download_audio_subtitle API call: $t")
            }
        })
    }

    private fun logDownloadError(error: DownloadError?) {
        val errorMsg = buildDownloadErrorMessage(error)
        val mediaType = downloadType.value
        // The media type value is capitalised, so "audio" gives the event name
        // "MediaTrackDownloaderActivity_Audio_Error".
        val typeName = mediaType.substring(0, 1).uppercase() + mediaType.substring(1).lowercase()
        AppUtils.logTrackEvent(this, "MediaTrackDownloaderActivity_${typeName}_Error", errorMsg)
    }

    private fun buildDownloadErrorMessage(error: DownloadError?): String {
        // A null error yields only the header lines with the media URL; server message and
        // connection exception lines are added only when those values exist.
        return StringBuilder()
            .append(downloadType.value)
            .append(" download Failed:")
            .append("\n")
            .append("Media Url: ")
            .append(fullMediaDownloadUrl)
            .append("\n")
            .append("\n")
            .append("Error Details:")
            .append("\n")
            .apply {
                if (error != null) {
                    append("isServerError: ")
                    append(error.isServerError)
                    append("\n")
                    append("isConnectionError: ")
                    append(error.isConnectionError)
                    append("\n")
                    append("responseCode: ")
                    append(error.responseCode)
                    append("\n")

                    // Server Error Message
                    error.serverErrorMessage?.let { message ->
                        append("serverErrorMessage: ")
                        append(message)
                        append("\n")
                    }

                    // Connection exception
                    error.connectionException?.let { message ->
                        append("connectionException: ")
                        append(message.toString())
                        append("\n")
                    }

                }
            }.toString()
    }

    /**
     * false shows the preparing message with the bar hidden and the thumbnail loaded; true shows
     * the downloading message with the bar visible.
     */
    private fun updateProgressUi(isDownloading: Boolean) {
        val message: String
        if (isDownloading) {
            message = getString(R.string.downloading_media_message_note, downloadType.value)
            binding.downloadProgress.visibility = View.VISIBLE
        } else {
            message = getString(R.string.preparing_your_file_for_download)
            binding.downloadProgress.visibility = View.GONE
            // Resetting to 0 keeps a later start from showing a stale percentage.
            binding.downloadProgress.progress = 0

            // set thumbnail
            Glide.with(this)
                .load(thumbnailUrl)
                .placeholder(R.drawable.placeholder_rect)
                .error(R.drawable.placeholder_rect)
                .into(binding.videoThumbnail)
        }

        // Both states hide the result icon and the close label, which only showResultState brings
        // back.
        binding.doneIcon.visibility = View.GONE

        binding.noteText.text = message
        binding.downloadVideoLabel.visibility = View.GONE
    }

    /**
     * Replaces the message with a success text that includes the destination folder, or a failure
     * text, and turns the label into a close button.
     */
    private fun showResultState(success: Boolean) {

        val doneText: String
        @DrawableRes val iconResId: Int
        if (success) {
            doneText =
                getString(R.string.your_is_downloaded_at, downloadType.value, downloadDestinationPath)
            iconResId = R.drawable.ic_round_check
        } else {
            doneText = getString(R.string.media_track_download_failed, downloadType.value)
            iconResId = R.drawable.ic_round_error_outline_24
        }

        binding.noteText.text = doneText
        binding.downloadProgress.visibility = View.GONE

        binding.downloadVideoLabel.visibility = View.VISIBLE
        // The label becomes the only in-screen way to leave, finishing the activity on tap.
        binding.downloadVideoLabel.setOnClickListener(::onCloseClicked)

        binding.doneIcon.visibility = View.VISIBLE
        // The chosen check or error icon is handed to AppUtils.setZoomImage for display.
        AppUtils.setZoomImage(this, binding.doneIcon, iconResId)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        finish()
    }

    private fun updateFreeDownloadsText() {
        // Paid users see no counter at all, whatever counts are stored.
        if (prefs.isPaidUser) {
            binding.freeDownloadCounter.visibility = View.GONE
        } else {
            binding.freeDownloadCounter.visibility = View.VISIBLE

            val count: Int
            val totalCount: Int
            when (downloadType) {
                AppConstants.MediaType.Audio -> {
                    count = prefs.freeAudioDownloadsLeft
                    // The total shown beside the remaining count is fixed at 2 for audio and
                    // subtitle downloads.
                    totalCount = 2
                }
                AppConstants.MediaType.Subtitle -> {
                    count = prefs.freeSubtitleDownloadsLeft
                    totalCount = 2
                }
                else -> {
                    count = 0
                    totalCount = 0
                }
            }

            // Zero or negative counts show the "no" string; media types other than audio and
            // subtitle always land here because their count is set to 0.
            if (count > 0) {
                binding.freeDownloadCount.text = String.format(
                    java.util.Locale.US,
                    getString(R.string.free_downloads_left_outof),
                    count,
                    totalCount
                )
            } else {
                binding.freeDownloadCount.text = getString(R.string.no)
            }
        }
    }


    /**
     * Returns an Int only for a number, or for a string that parses as an integer such as "5"; a
     * missing key, JSON null, array, object, boolean or non-numeric string gives null so callers
     * can keep their stored value.
     */
    fun JsonObject.getOptionalInt(key: String): Int? {
        val element = get(key) ?: return null
        if (!element.isJsonPrimitive) return null
        val jsonPrimitive = element.asJsonPrimitive
        return when {
            jsonPrimitive.isNumber ->
                jsonPrimitive.asInt

            jsonPrimitive.isString ->
                jsonPrimitive.asString.toIntOrNull()

            else -> null
        }
    }

    companion object {
        /**
         * Shared by the nested listener classes, which log under the same tag as the activity.
         */
        private const val TAG = "MediaTrackDownloaderActivity"
    }
}
