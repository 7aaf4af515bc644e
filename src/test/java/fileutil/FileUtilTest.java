/*
 * Checks DurationFormatter.formatDuration and the PathUtils rules that decide whether a file is
 * hidden. Those rules are driven by a FileToolOptions built inline.
 */
package fileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import options.FileToolOptions;

import org.junit.Test;

public class FileUtilTest {
    @Test
    public void formatsDurations() {
        // 999 ms is under a second and gives "00:00". 3,725,000 ms is 1 h 2 min 5 s and shows the
        // hours unpadded. 26 hours stays "26:00:00" rather than wrapping at a day.
        assertEquals("00:00", DurationFormatter.formatDuration(999));
        assertEquals("01:05", DurationFormatter.formatDuration(65_000));
        assertEquals("1:02:05", DurationFormatter.formatDuration(3_725_000));
        assertEquals("26:00:00", DurationFormatter.formatDuration(26 * 3_600_000L));
    }

    private static FileToolOptions options(boolean dots, boolean noMedia, List<Matcher> filters) {
        return new FileToolOptions() {
            public boolean hideDotFolders() { return dots; }
            public Iterable<Matcher> getFilters() { return filters; }
            public boolean hideNoMediaFolders() { return noMedia; }
        };
    }

    @Test
    public void hidesDotFoldersFilteredPathsAndNoMediaFolders() throws Exception {
        assertEquals("/a", PathUtils.getParentPath("/a/b"));
        // The parent of a top-level entry is the root "/".
        assertEquals("/", PathUtils.getParentPath("/a"));
        assertTrue(PathUtils.isHidden("/sd/.thumbs/x.jpg", options(true, false, null)));
        assertFalse(PathUtils.isHidden("/sd/.thumbs/x.jpg", options(false, false, null)));
        // The matcher starts on an empty input, so this holds only if isHidden applies it to the
        // path itself.
        assertTrue(PathUtils.isHidden("/sd/tmp/x.part",
                options(false, false, List.of(Pattern.compile(".*\\.part").matcher("")))));

        File folder = Files.createTempDirectory("media").toFile();
        String video = new File(folder, "v.mp4").getPath();
        // The file need not exist. What counts is a .nomedia file in its folder, which the next
        // line creates.
        assertFalse(PathUtils.isHidden(video, options(false, true, null)));
        assertTrue(new File(folder, ".nomedia").createNewFile());
        assertTrue(PathUtils.isHidden(video, options(false, true, null)));
    }
}
