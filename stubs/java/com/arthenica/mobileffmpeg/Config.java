// Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg, not served): the callbacks FFmpeg
// reports through, its return codes and the output of the last command.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static final AtomicLong executionIds = new AtomicLong(3000);
    static volatile LogCallback logCallback;
    static volatile StatisticsCallback statisticsCallback;
    static volatile String lastCommandOutput = "";

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Writes every log line of the last command to the Android log at the given priority. */
    public static void printLastCommandOutput(int logPriority) {
        for (String line : lastCommandOutput.split("\n")) {
            Log.println(logPriority, "mobile-ffmpeg", line);
        }
    }

    static long nextExecutionId() {
        return executionIds.incrementAndGet();
    }

    /** The ffmpeg binary the commands are handed to: Debian's ffmpeg unless -Dffmpeg.binary names another. */
    static String binary() {
        return System.getProperty("ffmpeg.binary", "ffmpeg");
    }
}
