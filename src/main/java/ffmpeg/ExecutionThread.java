/*
 * Runs one FFmpeg command on its own thread, meeting the starting thread at a two-party barrier
 * before passing the command and callback to FFmpegRunner.executeWith.
 */
package ffmpeg;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

public final class ExecutionThread extends Thread {

    final CyclicBarrier barrier;
    final FFmpegRunner runner;
    final String[] query;
    final FFmpegCallback callback;

    ExecutionThread(CyclicBarrier barrier, FFmpegRunner runner, String[] query, FFmpegCallback callback) {
        this.barrier = barrier;
        this.runner = runner;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Waits until the starting thread also reaches the barrier, so the command runs only
            // after executeAsync has been released too.
            barrier.await();
            FFmpegRunner.executeWith(runner, query, callback);
        } catch (InterruptedException | BrokenBarrierException e) {
            // An interrupt or broken barrier escapes run unchecked and ends this thread without
            // running the command.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
