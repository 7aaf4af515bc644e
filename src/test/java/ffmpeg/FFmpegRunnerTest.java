/*
 * Runs a command through FFmpegRunner.executeAsync and waits for its FFmpegCallback to report an
 * outcome. Outcome records which final callback fired, counts statistics callbacks and keeps every
 * log line, and run polls until a result is set. The one test feeds a missing input file and
 * expects a failure whose log names the missing file.
 */
package ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** FFmpegRunner through the mobile-ffmpeg stand-in, which hands the commands to Debian's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FFmpegRunnerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static class Outcome implements FFmpegCallback {
        String result;
        int statistics;
        final List<String> log = new ArrayList<>();

        @Override public void onSuccess() { result = "success"; }
        @Override public void onFailure() { result = "failure"; }
        @Override public void cancel() { result = "cancel"; }
        @Override public void onStatistics(StatisticsLog statisticsLog) { statistics++; }
        @Override public void onLog(LogEntry logs) { log.add(logs.getText()); }
    }

    /**
     * Polls at most 3000 times at 20 ms, about 60 s, and returns with a null result if nothing was
     * reported in that time.
     */
    private static Outcome run(String... command) throws InterruptedException {
        Outcome outcome = new Outcome();
        new FFmpegRunner().executeAsync(command, outcome);
        for (int i = 0; i < 3000 && outcome.result == null; i++) {
            Thread.sleep(20);
            // Callbacks posted to the main looper only run when the test idles it, so the loop
            // idles it after each sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void failingCommandIsReportedAsFailed() throws Exception {
        Outcome outcome = run("-i", new File(tmp.getRoot(), "missing.ogg").getPath(), "-vn",
                new File(tmp.getRoot(), "out.ogg").getPath());
        assertEquals("failure", outcome.result);
        assertTrue(outcome.log.stream().anyMatch(l -> l.contains("No such file or directory")));
    }
}
