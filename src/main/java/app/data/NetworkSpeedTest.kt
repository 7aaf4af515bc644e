/*
 * Measures download speed, upload speed and ping time against the app's API host, then stores the
 * averages as text in the preference store. startAsync refuses overlapping runs, then starts
 * measureDownloadSpeed on a background coroutine. measureDownloadSpeed ends by calling
 * measureUploadSpeed, which ends by calling testPing, so the three stages always run in that
 * order, even when an earlier stage throws. Each stage repeats its measurement three times, adds
 * the results to this object's maps or list, and posts a status string to the listener on the main
 * thread. After the ping stage, a plain-text report of every result is sent through
 * AppUtils.logTrackEvent.
 */
package app.data

import android.content.Context
import android.util.Log
import api.ApiUrls
import com.fenlanor.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * The constructor is private, so instances come only from getOrCreate. The context is held weakly
 * so the long-lived singleton does not keep it alive. When the context has been cleared, an upload
 * attempt resumes with a zero time instead of sending anything.
 */
class NetworkSpeedTest private constructor(
    private val prefs: PreferenceStore,
    private val contextRef: WeakReference<Context>,
    private var listener: StatusListener?,
) {

    companion object {
        const val MAX_CONNECTIONS = 8

        /**
         * Volatile makes a thread that reads a non-null instance outside the lock see the fully
         * built object, which double-checked locking in getOrCreate relies on.
         */
        @Volatile
        private var instance: NetworkSpeedTest? = null

        /**
         * Only the first call's arguments are used. Later calls return the existing instance and
         * ignore their prefs, context reference and listener.
         */
        fun getOrCreate(
            prefs: PreferenceStore,
            weekContextReference: WeakReference<Context>,
            listener: StatusListener?,
        ): NetworkSpeedTest =
            instance ?: synchronized(this) {
                instance ?: NetworkSpeedTest(
                    prefs, weekContextReference, listener
                ).also { instance = it }
            }
    }

    /**
     * Set in startAsync. Together with prefs.lastSpeedTestStartTime, it decides whether a new run
     * is refused.
     */
    private var isRunning = false


    private val tag = NetworkSpeedTest::class.java.name
    /**
     * Keys are file sizes in KB. Each key is both the size passed to calculateMbps and the section
     * label in the report. A single entry means one batch of three downloads per run.
     */
    private val downloadUrls = mapOf(
        1000.0 to ApiUrls.DOWNLOAD_TEST
    )

    /**
     * Upload sizes use the same keys as downloads. Each key maps to the raw resource whose bytes
     * are posted.
     */
    private val rawFileResIds = mapOf(
        1000.0 to R.raw.panini_p_logo_1mb
    )

    private val uploadUrl = ApiUrls.UPLOAD_TEST
    /**
     * Only the host part of the base URL is kept, because the ping command takes a host name, not
     * a URL.
     */
    private val pingHost = java.net.URI(ApiUrls.BASE_URL).host

    /**
     * LinkedHashMap keeps insertion order, so the report lists sizes in the order they were
     * tested. Each run replaces the list stored for a key instead of appending to it.
     */
    private val downloadResults: MutableMap<Double, ArrayList<SpeedResult>> = LinkedHashMap()
    private val uploadResults: MutableMap<Double, ArrayList<SpeedResult>> = LinkedHashMap()
    /**
     * startAsync clears this list before each run, so ping averages cover only the current run.
     */
    private val pingResults = ArrayList<PingResult>()

    /**
     * A connect, write or read that exceeds 30 seconds ends in onFailure, which records a zero
     * time for that attempt.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Builds the report by string concatenation: download sections, then upload sections, then
     * pings, with attempts numbered from 0. MBps is shown as Mbps divided by 8. Any exception
     * yields an empty string.
     */
    private fun formatResults(): String {
        try {
            var results = ""
            for (key in downloadResults.keys) {
                results += "\n\n\n---- $key Download Test ----"
                // The !! holds because the key was taken from this same map's keys.
                val list: ArrayList<SpeedResult> = downloadResults[key]!!
                for (i in list.indices) {
                    val result = list[i]
                    results += "\n\n$i.  TestType: Download\n    FileSize: ${result.fileSize} KB\n    TransferSpeed: " +
                            "${result.speedMbps} Mbps (${result.speedMbps / 8} MBps)\n    TransferTime: ${result.transferTime} Sec."
                }
            }
            for (key in uploadResults.keys) {
                results += "\n\n\n---- $key Upload Test ----"
                val list: ArrayList<SpeedResult> = uploadResults[key]!!
                for (i in list.indices) {
                    val result = list[i]
                    results += "\n\n$i.  TestType: Upload\n    FileSize: ${result.fileSize} KB\n    TransferSpeed: " +
                            "${result.speedMbps} Mbps (${result.speedMbps / 8} MBps)\n    TransferTime: ${result.transferTime} Sec."
                }
            }
            results += "\n\n\n---- Ping Test ----"
            for (i in pingResults.indices) {
                val result = pingResults[i]
                results += "\n\n$i.  $result"
            }
            return results
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private suspend fun measureDownloadSpeed() {
        withContext(Dispatchers.IO) {
            try {
                // The status is posted through a new Main scope so the listener runs on the UI
                // thread. The launch is not awaited, so measuring starts at once.
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onStatusUpdate("Testing Download Speed")
                }
                for (fileSizeInKBytes in downloadUrls.keys) {
                    val downloadSpeedResults = ArrayList<SpeedResult>()

                    // The three attempts run one after another, because each attempt suspends
                    // until its callback resumes it.
                    for (i in 1..3) {
                        // The clock starts before enqueue, so the measured time includes queueing,
                        // connecting, headers and reading the full body.
                        val startTime = System.currentTimeMillis()
                        val transferTimeMs = try {
                            // suspendCoroutine bridges OkHttp's asynchronous callback. Each path
                            // through the callback resumes the continuation exactly once.
                            suspendCoroutine<Long> { continuation ->
                                val request: Request = Request.Builder()
                                    .url(downloadUrls[fileSizeInKBytes]!!)
                                    .build()

                                httpClient.newCall(request).enqueue(object : Callback {
                                    override fun onFailure(call: Call, e: IOException) {
                                        e.printStackTrace()
                                        // A failed call resumes with 0. calculateMbps turns that
                                        // into a speed of 0.0, which is kept in the results and
                                        // pulls the average down.
                                        continuation.resume(0)
                                    }

                                    override fun onResponse(call: Call, response: Response) {
                                        Log.d(
                                            tag,
                                            "${downloadUrls[fileSizeInKBytes]} API Response: $response"
                                        )
                                        // The body is read in full before the clock stops, then
                                        // closed, which releases the connection.
                                        val elapsedMs = try {
                                            response.body?.bytes()
                                            System.currentTimeMillis() - startTime
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            0L
                                        } finally {
                                            response.close()
                                        }
                                        continuation.resume(elapsedMs)
                                    }
                                })
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            // null appears only if something throws outside the callback. It is
                            // then treated like a zero time below.
                            null
                        }

                        // Example: 1000 KB in 2000 ms gives 1000 / 2.0 * 8 / 1024 = 3.90625 Mbps,
                        // which is stored as 3.91.
                        val speedMbps = transferTimeMs?.let {
                            calculateMbps(
                                transferTimeMs,
                                fileSizeInKBytes
                            )
                        } ?: run { 0.0 }
                        // Example: 2000 ms becomes 2.0 seconds. A null time becomes 0.0.
                        val transferTimeSec = (transferTimeMs ?: 0) / 1000.0

                        val result = SpeedResult(
                            "Download",
                            fileSizeInKBytes,
                            String.format(Locale.US, "%.2f", speedMbps).toDouble(),
                            String.format(Locale.US, "%.2f", (transferTimeSec)).toDouble()
                        )
                        Log.d(tag, "---->\n$result")
                        downloadSpeedResults.add(result)
                    }
                    // This replaces any list left for this size by an earlier run.
                    downloadResults[fileSizeInKBytes] = downloadSpeedResults
                }

                // The average covers every attempt for every size, including zero-speed failures.
                val sum = computeSpeedAverage(downloadResults)
                prefs.downloadSpeedAvg = "${String.format(Locale.US, "%.2f", sum)} Mbps"
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // This call sits outside the try, so the upload stage runs even if the download stage
            // threw.
            measureUploadSpeed()
        }
    }


    private suspend fun measureUploadSpeed() {
        withContext(Dispatchers.IO) {
            try {
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onStatusUpdate("Testing Upload Speed")
                }
                for (fileSizeInKBytes in rawFileResIds.keys) {
                    val uploadSpeedResults = ArrayList<SpeedResult>()
                    for (i in 1..3) {
                        val startTime = System.currentTimeMillis()
                        val transferTimeMs = try {
                            suspendCoroutine<Long> continuation@{ continuation ->
                                val context = contextRef.get() ?: run {
                                    continuation.resume(0)
                                    return@continuation
                                }
                                val inputStream: InputStream =
                                    context.resources.openRawResource(rawFileResIds[fileSizeInKBytes]!!)
                                // The raw resource is copied to a new temp file on every attempt,
                                // because the request body is built from a File. Both callbacks
                                // delete it.
                                val imageFile = writeToTempFile(inputStream)

                                val mediaType = "image/png".toMediaTypeOrNull()
                                // The part is labelled image/png, matching the extension
                                // writeToTempFile gives the file.
                                val requestBody = RequestBody.create(mediaType, imageFile)

                                // Build the multipart request body
                                val multipartBody = MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart(
                                        "test_file",
                                        imageFile.name,
                                        requestBody
                                    )
                                    .build()

                                // Build the HTTP request
                                val request = Request.Builder()
                                    .url(uploadUrl)
                                    .post(multipartBody)
                                    .header("Authorization", "Bearer ${prefs.token}")
                                    .header("Accept", "application/json")
                                    .build()


                                // Make the HTTP request
                                httpClient
                                    .newCall(request)
                                    .enqueue(object : Callback {
                                        // The temp file is removed before resuming, so a failed
                                        // attempt leaves nothing behind.
                                        override fun onFailure(call: Call, e: IOException) {
                                            e.printStackTrace()
                                            if (imageFile.exists()) {
                                                imageFile.delete()
                                            }
                                            continuation.resume(0)
                                        }

                                        // The clock stops after the body is closed without being
                                        // read. The upload time therefore covers sending the file
                                        // and receiving the response headers. A non-success status
                                        // still yields a time and a speed.
                                        override fun onResponse(call: Call, response: Response) {
                                            if (response.isSuccessful) {
                                                Log.d("ffffffffffff", "${response.body}")
                                            }
                                            response.body?.close()
                                            val endTime = System.currentTimeMillis()
                                            if (imageFile.exists()) {
                                                imageFile.delete()
                                            }
                                            // Example: if resuming 1500 ms after startTime, the
                                            // speed becomes 1000 / 1.5 * 8 / 1024 ≈ 5.21 Mbps.
                                            continuation.resume(endTime - startTime)
                                        }
                                    })
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            null
                        }

                        val speedMbps = transferTimeMs?.let {
                            calculateMbps(
                                transferTimeMs,
                                fileSizeInKBytes
                            )
                        } ?: run { 0.0 }

                        val transferTimeSec = (transferTimeMs ?: 0) / 1000.0

                        val result = SpeedResult(
                            "Upload",
                            fileSizeInKBytes,
                            String.format(Locale.US, "%.2f", speedMbps).toDouble(),
                            String.format(Locale.US, "%.2f", (transferTimeSec)).toDouble()
                        )
                        Log.d(tag, "---->\n$result")
                        uploadSpeedResults.add(result)
                    }
                    // This replaces any list left for this size by an earlier run.
                    uploadResults[fileSizeInKBytes] = uploadSpeedResults
                }

                val sum = computeSpeedAverage(uploadResults)
                prefs.uploadSpeedAvg = "${String.format(Locale.US, "%.2f", sum)} Mbps"
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // This call sits outside the try, so the ping stage runs whatever happened during
            // uploads.
            testPing()
        }
    }

    private suspend fun testPing() {
        withContext(Dispatchers.IO) {
            try {
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.onStatusUpdate("Pinging")
                }
                val runtime = Runtime.getRuntime()

                for (i in 1..3) {
                    try {
                        // nanoTime is monotonic, so the interval is not affected by wall-clock
                        // changes during the ping.
                        val startTime = System.nanoTime()

                        // The command sends one echo request (-c 1) with a 64-byte payload (-s 64)
                        // to pingHost.
                        val baseCommand = mutableListOf("ping", "-D")

                        baseCommand.addAll(arrayOf("-s", "64"))
                        baseCommand.addAll(arrayOf("-c", "1"))
                        baseCommand.add(pingHost)

                        // The process output and exit code are never read. A failed ping still
                        // records the elapsed time.
                        val process: Process = runtime.exec(baseCommand.toTypedArray())
                        process.waitFor()

                        // Whole milliseconds, fractions are dropped
                        val timeMs = ((System.nanoTime() - startTime) / 1000000).toDouble()
                        Log.d(tag, "Ping====> $timeMs ms")

                        pingResults.add(PingResult(pingHost, "64", timeMs))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The first exception ends the loop, so fewer than three ping results may
                        // be recorded.
                        break
                    }
                }

                // With an empty list, the average is 0.0 / 0. In floating-point arithmetic that is
                // NaN rather than an exception, so the stored text becomes NaN ms.
                val sum = computePingAverage(pingResults)
                prefs.pingTimeAvg = "${String.format(Locale.US, "%.2f", sum)} ms"
                // Called after all three averages are stored, so the report covers every stage of
                // this run.
                saveSummary()
                Log.d(
                    tag,
                    "SPEED_TEST_PREFS= " +
                            "UploadSpeedAvg: ${prefs.uploadSpeedAvg}, " +
                            "DownloadSpeedAvg: ${prefs.downloadSpeedAvg}, " +
                            "PingTimeAvg: ${prefs.pingTimeAvg}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the arithmetic mean of the recorded times. A Double divided by an Int size does not
     * throw on an empty list.
     */
    private fun computePingAverage(pingResults: ArrayList<PingResult>): Double {
        try {
            var sum = 0.0
            for (r in pingResults)
                sum += r.timeMs
            return sum / pingResults.size
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0.0
    }

    /**
     * Averages every SpeedResult across all keys as one flat list. Example: speeds 3.9, 4.1 and
     * 0.0 average to about 2.67. With no results, 0.0 / 0 gives NaN.
     */
    private fun computeSpeedAverage(speedResultsMap: Map<Double, ArrayList<SpeedResult>>): Double {
        var count = 0
        var average = 0.0
        try {
            var sum = 0.0
            for (key in speedResultsMap.keys) {
                val results = speedResultsMap[key]!!
                for (r in results) {
                    sum += r.speedMbps
                    count++
                }
            }
            average = sum / count
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return average
    }

    /**
     * A non-positive time returns 0.0 and avoids dividing by zero. Otherwise, KB / seconds gives
     * KB/s, times 8 gives kilobits/s, and dividing by 1024 gives Mbps. Example: 1000 KB in 1000 ms
     * gives 7.8125.
     */
    private fun calculateMbps(transferTimeMs: Long, fileSizeKb: Double): Double {
        if (transferTimeMs <= 0) return 0.0
        return fileSizeKb / (transferTimeMs / 1000.0) * 8 / 1024.0
    }

    /**
     * The context may already be cleared, in which case null is passed on unchanged. Exceptions
     * from the call are caught.
     */
    private fun saveSummary() {
        try {
            AppUtils.logTrackEvent(
                contextRef.get(),
                "HomeFragment_SpeedTest",
                formatResults()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates a uniquely named file in the default temp directory. Both use blocks close their
     * streams, including the resource stream passed in, even if copying fails.
     */
    private fun writeToTempFile(inputStream: InputStream): File {
        return File.createTempFile("temp_image", ".png").also { tempFile ->
            FileOutputStream(tempFile).use { outputStream ->
                inputStream.use { input ->
                    input.copyTo(outputStream)
                }
            }
        }
    }

    /**
     * Returns immediately; the work continues on a background coroutine.
     */
    fun startAsync() {
        try {
            val previousSpeedTestStartTime = prefs.lastSpeedTestStartTime

            Log.d(tag, "MY_TEST ================================")
            Log.d(tag, "MY_TEST previousSpeedTestStartTime= $previousSpeedTestStartTime")
            val currentTime = System.currentTimeMillis()
            Log.d(tag, "MY_TEST currentTime= $currentTime")

            val elapsedMillisAfterLastTestStart = (currentTime - previousSpeedTestStartTime)
            Log.d(
                tag,
                "MY_TEST elapsedMillisAfterLastTestStart= $elapsedMillisAfterLastTestStart"
            )

            val elapsedSecondsAfterLastTestStart =
                TimeUnit.MILLISECONDS.toSeconds(elapsedMillisAfterLastTestStart)
            Log.d(
                tag,
                "MY_TEST elapsedSecondsAfterLastTestStart= $elapsedSecondsAfterLastTestStart"
            )

            // A run is refused only when isRunning is set and at most 60 seconds have passed since
            // the last recorded start. Example: a start 45 seconds ago refuses the run, but one 61
            // seconds ago lets it proceed even while the flag is set.
            val shouldNotWait =
                isRunning && elapsedSecondsAfterLastTestStart <= 60 //if less than 60 seconds passed after last test execution
            if (shouldNotWait) {
                Log.d(tag, "Speed test is already running.")
                return
            } else isRunning = true
            Log.d(tag, "MY_TEST Starting Speed Test")

            // The start time is recorded before launching, so the next call measures its 60-second
            // window from this start.
            prefs.lastSpeedTestStartTime = currentTime
            pingResults.clear()

            // The scope is neither kept nor cancelled, so the chain of stages runs to its end
            // independently of any caller.
            CoroutineScope(Dispatchers.Default).launch {
                measureDownloadSpeed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Status posts already queued on Main read the field when they run, so they are skipped after
     * this call.
     */
    fun clearListener() {
        listener = null
    }

    interface StatusListener {
        fun onStatusUpdate(status: String)
    }

    /**
     * PingResult has value equality over address, size and time. Double.compareTo treats NaN as
     * equal to NaN and 0.0 as different from -0.0, which is consistent with Double.hashCode.
     */
    class PingResult(private val pingAddress: String, private val pingSize: String, private val time: Double) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PingResult) {
                return false
            }
            if (pingAddress != other.pingAddress) {
                return false
            }
            return if (pingSize != other.pingSize) {
                false
            } else time.compareTo(other.time) == 0
        }

        override fun hashCode(): Int {
            var result = pingAddress.hashCode()
            result = 31 * result + pingSize.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }

        val timeMs: Double
            get() = time

        override fun toString(): String {
            return "Pinging: $pingAddress, PingSize: $pingSize, Time: $time ms"
        }
    }

    /**
     * testType is private and used only in equals, hashCode and toString. Doubles are compared
     * with compareTo, which is consistent with hashCode.
     */
    class SpeedResult(
        private val testType: String,
        val fileSize: Double,
        val speedMbps: Double,
        val transferTime: Double,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SpeedResult) {
                return false
            }
            if (testType != other.testType) {
                return false
            }
            if (fileSize.compareTo(other.fileSize) != 0) {
                return false
            }
            if (speedMbps.compareTo(other.speedMbps) != 0) {
                return false
            }
            return transferTime.compareTo(other.transferTime) == 0
        }

        override fun hashCode(): Int {
            var result = testType.hashCode()
            result = 31 * result + fileSize.hashCode()
            result = 31 * result + speedMbps.hashCode()
            result = 31 * result + transferTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "TestType: $testType,\nFileSize: $fileSize KB,\nTransferSpeed: $speedMbps Mbps (${(speedMbps / 8)} MBps),\nTransferTime: $transferTime Sec."
        }
    }
}
