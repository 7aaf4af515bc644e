/*
 * Runs one video download as a background WorkManager job. doWork reads a JSON-encoded
 * DownloadItem from the input data and hands it to startDownloading, which starts the transfer,
 * suspends until a listener resumes it, and keeps the job in the foreground with a progress
 * notification. The listener callbacks mark the download as ongoing in the preference store when
 * it starts and remove that mark on cancel, completion or error. sendLocalBroadcast tells the rest
 * of the app about each stage, with the item's video id attached. The job reports success unless
 * parsing or the download fails.
 */
package com.fenlanor.modules.download

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.gson.Gson
import app.data.ErrorLogger
import app.data.StoragePaths
import app.data.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.download.DownloadItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import downloader.DownloadError
import downloader.FileDownloader
import downloader.OnDownloadListener
import app.notification.NotificationHelper

class DownloadVideoWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    /**
     * Log tag is the fully qualified class name.
     */
    private val tag = DownloadVideoWorker::class.java.name
    /**
     * Set in doWork before the download begins; sendLocalBroadcast sends nothing while it is null.
     */
    private var downloadItem: DownloadItem? = null
    /**
     * Holds the id returned by the downloader's start call, which is also used as the foreground
     * notification id and for progress updates.
     */
    private var downloadId: Int? = null
    /**
     * Minimum number of whole seconds between progress notifications and broadcasts.
     */
    private val progressIntervalSeconds: Long = 1
    /**
     * Both lateinit fields are assigned at the top of doWork, so every listener in
     * startDownloading can use them.
     */
    private lateinit var notificationHelper: NotificationHelper
    private lateinit var prefs: PreferenceStore

    override suspend fun doWork(): Result {
        try {
            notificationHelper = NotificationHelper(applicationContext)
            prefs = PreferenceStore.getInstance(applicationContext)

            // Gson returns null for a missing "mydata" string; in that case no download runs and
            // the job still reports success.
            downloadItem = Gson().fromJson(inputData.getString("mydata"), DownloadItem::class.java)

            downloadItem?.let { startDownloading(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception ends the job as failure, including the one startDownloading throws
            // after a failed download.
            return Result.failure()
        }
        return Result.success()
    }

    private suspend fun startDownloading(item: DownloadItem) {
        // The progress listener reads this and resets it after each emitted update, so throttling
        // is measured from the last emitted update.
        var lastUpdateTime = System.currentTimeMillis()

        // The coroutineScope does not return until two things have happened: the cancel, complete
        // or error listener has resumed the continuation, and the launched foreground child has
        // finished. The resumed Result is then checked below.
        coroutineScope { suspendCoroutine<Result> { continuation ->
            downloadId = FileDownloader.download(item.urlToDownload, StoragePaths.getPublicVideoDir(), item.fileName)
                .build()
                .setOnStartOrResumeListener {
                    ErrorLogger.logInfoTagged(tag, "setOnStartOrResumeListener")
                    sendLocalBroadcast("DOWNLOAD_STARTED_ACTION", null)
                    // Stored as video id mapped to download id, so the running download can be
                    // looked up by video.
                    prefs.addOngoingDownload(item.videoId.toString(), downloadId.toString())
                    ErrorLogger.logInfoTagged(tag, "DOWNLOADJSON Adding: ${prefs.getOngoingDownloads()}")
                }
                .setOnPauseListener { ErrorLogger.logInfoTagged(tag, "setOnPauseListener") }
                .setOnCancelListener {
                    ErrorLogger.logInfoTagged(tag, "setOnCancelListener")
                    sendLocalBroadcast("DOWNLOAD_CANCELED_ACTION", null)
                    prefs.removeOngoingDownload(item.videoId.toString())
                    ErrorLogger.logInfoTagged(tag, "DOWNLOADJSON Removing: ${prefs.getOngoingDownloads()}")
                    // A cancel counts as success, so the check after the scope does not throw.
                    continuation.resume(Result.success())
                }
                .setOnProgressListener { progress ->
                    ErrorLogger.logInfoTagged(tag, "onProgress: $progress")
                    val currentTime = System.currentTimeMillis()
                    val elapsedTime = currentTime - lastUpdateTime
                    // Integer division truncates here: 1500 ms gives 1 and passes the check, while
                    // 999 ms gives 0 and is skipped.
                    val elapsedTimeInSeconds = elapsedTime / 1000

                    if (elapsedTimeInSeconds >= progressIntervalSeconds) {
                        ErrorLogger.logInfoTagged(tag, "setOnProgressListener: " +
                                "currentTime= $currentTime, " +
                                "lastUpdateTime= $lastUpdateTime, " +
                                "elapsedTime= $elapsedTime, " +
                                "elapsedTimeInSeconds= $elapsedTimeInSeconds"
                        )
                        // For 250 of 1000 bytes this gives 25. When the total size is zero or
                        // unknown it falls back to 0 instead of dividing.
                        val percentage = if (progress.totalBytes > 0) progress.currentBytes * 100 / progress.totalBytes else 0L
                        downloadId?.let {
                            notificationHelper.updateDownloadProgress(item.fileName, it, item.videoId, percentage.toInt())
                        }
                        val bundle = Bundle().apply {
                            putInt("DOWNLOAD_PROGRESS_EXTRA", percentage.toInt())
                        }
                        sendLocalBroadcast("DOWNLOAD_PROGRESS_ACTION", bundle)
                        lastUpdateTime = System.currentTimeMillis()
                    }
                }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        ErrorLogger.logInfoTagged(tag, "onDownloadComplete: ")
                        // The continuation is resumed first; the notification, broadcast,
                        // ongoing-list removal and media scan that follow still run inside this
                        // callback.
                        continuation.resume(Result.success())
                        notificationHelper.showDownloadCompleted(item.fileName, StoragePaths.getPublicVideoDir(),item.videoId)
                        sendLocalBroadcast("DOWNLOAD_COMPLETED_ACTION", null)
                        prefs.removeOngoingDownload(item.videoId.toString())
                        ErrorLogger.logInfoTagged(tag, "DOWNLOADJSON Removing: ${prefs.getOngoingDownloads()}")
                        // rescan external storage so the downloaded video is picked up
                        try {
                            // The path passed is the whole external storage root, not the
                            // downloaded file's own path, paired with a single video mime type.
                            val dirToScan = Environment.getExternalStorageDirectory().toString()
                            MediaScannerConnection.scanFile(
                                applicationContext,
                                arrayOf(dirToScan),
                                arrayOf("video/*"),
                                MediaScanCompletedListener
                            )
                        } catch (e: Exception) {
                            // Scan failures are only printed and do not change the successful
                            // result.
                            e.printStackTrace()
                        }
                    }

                    // error may be null; the failure notification, broadcast and cleanup run
                    // either way.
                    override fun onError(error: DownloadError?) {
                        if (error != null) {
                            ErrorLogger.logInfoTagged(tag,
                                "onError= " +
                                        "StackTrace: ${error.connectionException?.stackTrace} | " +
                                        "serverErrorMessage: ${error.serverErrorMessage} | " +
                                        "responseCode: ${error.responseCode} | " +
                                        "isServerError: ${error.isServerError} | " +
                                        "isConnectionError: ${error.isConnectionError}"
                            )
                        }
                        notificationHelper.showDownloadFailed(item.fileName,item.videoId)
                        sendLocalBroadcast("DOWNLOAD_ERROR_ACTION", null)
                        prefs.removeOngoingDownload(item.videoId.toString())
                        ErrorLogger.logInfoTagged(tag, "DOWNLOADJSON Removing: ${prefs.getOngoingDownloads()}")
                        // Resuming with failure makes the check after the scope throw.
                        continuation.resume(Result.failure())
                    }
                })
            // Only reached when start returned an id. The foreground setup runs on a child
            // coroutine, so this block can finish without waiting for setForeground.
            downloadId?.let { downloadId ->
                launch(Dispatchers.Default) {
                    // From Android 10 the foreground info declares the data-sync service type;
                    // older versions use the two-argument constructor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val builder = notificationHelper.showDownloadProgress(item.fileName, downloadId,item.videoId)
                            .build()
                        setForeground(
                            ForegroundInfo(
                                downloadId,
                                builder,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                            )
                        )
                    } else {
                        val builder = notificationHelper.showDownloadProgress(item.fileName, downloadId,item.videoId)
                            .build()
                        setForeground(ForegroundInfo(downloadId, builder))
                    }
                    // Sent only after setForeground has returned.
                    sendLocalBroadcast("DOWNLOAD_STARTING_ACTION", null)
                }
            }
        } }.also {
            // Any non-success result clears the ongoing entry again and throws, which doWork turns
            // into Result.failure().
            if (it != Result.success()) {
                prefs.removeOngoingDownload(item.videoId.toString())
                ErrorLogger.logInfoTagged(tag, "DOWNLOADJSON Removing: ${prefs.getOngoingDownloads()}")
                throw Exception("Download failed")
            }
        }
    }

    // send local intent broadcast to app
    private fun sendLocalBroadcast(
        action: String?,
        extras: Bundle?
    ) {
        // Copies any extras into a fresh bundle and always adds VIDEO_ID_EXTRA, so receivers can
        // tell which video each event belongs to. Exceptions are printed and swallowed.
        try {
            downloadItem?.let {
                val intent = Intent(action)
                val bundle = Bundle()
                if (extras != null) {
                    bundle.putAll(extras)
                }
                bundle.putInt("VIDEO_ID_EXTRA", it.videoId)
                intent.putExtras(bundle)
                LocalBroadcastManager.getInstance(applicationContext)
                    .sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
