/*
 * Receives an FFmpeg run's outcome, cancellation, progress statistics and log lines.
 */
package ffmpeg;

public interface FFmpegCallback {

    void onSuccess();

    void onFailure();

    void onStatistics(StatisticsLog statisticsLog);

    void cancel();

    void onLog(LogEntry logs);
}
