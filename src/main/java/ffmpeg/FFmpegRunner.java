/*
 * Runs an FFmpeg command on a background thread and relays its results to the main thread.
 * executeAsync starts an ExecutionThread, and both threads meet at a barrier. That thread calls
 * executeWith, which reaches runCommand. runCommand registers log and statistics listeners on
 * Config and runs the blocking FFmpeg.execute. It then posts each wrapped message, and finally the
 * outcome, through one main-looper Handler to the FFmpegCallback.
 */
package ffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogMessage;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public final class FFmpegRunner {

    // Entry point for ExecutionThread, which cannot reach the private runCommand.
    public static void executeWith(FFmpegRunner runner, String[] query, FFmpegCallback ffmpegCallBack) {
        runner.runCommand(query, ffmpegCallBack);
    }

    private void runCommand(String[] query, FFmpegCallback ffmpegCallBack) {
        // Every delivery is posted through this Handler, so FFmpegCallback methods run on the main
        // thread in posting order, never on the FFmpeg thread.
        final Handler processHandler = new Handler(Looper.getMainLooper());
        // The listeners are set before execute starts, so messages from this run are copied into
        // LogEntry and StatisticsLog objects before being posted.
        Config.enableLogCallback((LogMessage logMessage) -> {
            LogEntry logs = new LogEntry(logMessage.getExecutionId(), logMessage.getLevel(), logMessage.getText());
            processHandler.post(() -> deliverLog(ffmpegCallBack, logs));
        });
        Config.enableStatisticsCallback((newStatistics) -> {
            StatisticsLog statisticsLog = new StatisticsLog(newStatistics.getExecutionId(), newStatistics.getVideoFrameNumber(), newStatistics.getVideoFps(), newStatistics.getVideoQuality(), newStatistics.getSize(), newStatistics.getTime(), newStatistics.getBitrate(), newStatistics.getSpeed());
            processHandler.post(() -> deliverStatistics(ffmpegCallBack, statisticsLog));
        });
        // FFmpeg.execute blocks this thread until the command ends. Its return code picks exactly
        // one outcome: success, cancel, or failure for every other code.
        switch (FFmpeg.execute(query)) {
            case Config.RETURN_CODE_SUCCESS:
                processHandler.post(() -> notifySuccess(ffmpegCallBack));
                break;
            case Config.RETURN_CODE_CANCEL:
                processHandler.post(() -> notifyCancel(ffmpegCallBack));
                break;
            default:
                processHandler.post(() -> notifyFailure(ffmpegCallBack));
                break;

        }
    }

    private static void deliverLog(FFmpegCallback ffmpegCallBack, LogEntry logs) {
        ffmpegCallBack.onLog(logs);
    }

    private static void deliverStatistics(FFmpegCallback ffmpegCallBack, StatisticsLog statisticsLog) {
        ffmpegCallBack.onStatistics(statisticsLog);
    }

    private static void notifySuccess(FFmpegCallback ffmpegCallBack) {
        ffmpegCallBack.onSuccess();
    }

    private static void notifyCancel(FFmpegCallback ffmpegCallBack) {
        // After the callback hears of the cancellation, FFmpeg.cancel is also called from the main
        // thread.
        ffmpegCallBack.cancel();
        FFmpeg.cancel();
    }

    private static void notifyFailure(FFmpegCallback ffmpegCallBack) {
        ffmpegCallBack.onFailure();
        // Failure also writes the last command's output to the log at INFO level.
        Config.printLastCommandOutput(Log.INFO);
    }

    /**
     * Returns once the new thread has reached the barrier, without waiting for FFmpeg to finish.
     * An interrupt or broken barrier is rethrown unchecked.
     */
    public void executeAsync(String[] query, FFmpegCallback fFmpegCallBack) {
        CyclicBarrier barrier = new CyclicBarrier(2);
        new ExecutionThread(barrier, this, query, fFmpegCallBack).start();
        try {
            barrier.await();
        } catch (InterruptedException | BrokenBarrierException e) {
            throw sneakyThrow(e);
        }
    }

    public void cancelExecution() {
        FFmpeg.cancel();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
