/*
 * Writes a gzip file, inflates it with GzipUtil.decompressGzipFileAsync, then reads the result
 * with JsonFileReader.readJsonFromFileAsync. Both calls answer through callbacks, so each step
 * polls with await. Between polls, await idles the main looper so callbacks posted there can run.
 * The tests check that the inflated bytes equal the original and that the reader joins lines. They
 * also check that a file which is not gzip yields a null file.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice-cloning result path: a downloaded .gz is inflated by GzipUtil and read by JsonFileReader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GzipJsonFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 500 times at 10 ms each, about five seconds. It returns quietly on timeout, so
     * callers assert the result themselves.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File decompress(File gz) throws InterruptedException {
        AtomicReference<File> out = new AtomicReference<>();
        // A separate flag is needed because null is a valid result, as the non-gzip test shows, so
        // out alone can't tell whether the callback ran.
        AtomicReference<Boolean> called = new AtomicReference<>(false);
        GzipUtil.decompressGzipFileAsync(gz, file -> {
            out.set(file);
            called.set(true);
        });
        await(called::get);
        assertTrue(called.get());
        return out.get();
    }

    @Test
    public void gzipIsInflatedAndItsJsonRead() throws Exception {
        // The line break inside the JSON lets the final assertion show how the reader joins lines.
        String json = "[{\"sentenceIndex\":\"0\",\n\"text\":\"Hello\"}]";
        File gz = tmp.newFile("clone_result.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        File inflated = decompress(gz);
        assertEquals(json, new String(Files.readAllBytes(inflated.toPath()), StandardCharsets.UTF_8));

        AtomicReference<String> read = new AtomicReference<>();
        JsonFileReader.readJsonFromFileAsync(inflated, new JsonFileReader.ReadListener() {
            @Override public void onSuccess(String text) { read.set(text); }
            // An error is turned into text so await still ends, and the assertion below fails with
            // the exception in its message.
            @Override public void onError(Exception e) { read.set("error " + e); }
        });
        await(() -> read.get() != null);
        // lines are joined without their line breaks
        assertEquals(json.replace("\n", ""), read.get());
    }

    @Test
    public void fileThatIsNotGzipGivesNull() throws Exception {
        File notGz = tmp.newFile("plain.gz");
        Files.write(notGz.toPath(), "not compressed".getBytes(StandardCharsets.UTF_8));
        assertNull(decompress(notGz));
    }
}
