/*
 * Builds each directory path on demand under either the shared Downloads/Fenlanor folder or the
 * app's own storage, creating it with mkdirs on every call. Callers get a plain absolute path and
 * can use the directory at once without checking that it exists.
 */
package app.data;

import android.content.Context;
import android.os.Environment;

import com.fenlanor.modules.app.PaniniApp;

import java.io.File;

/**
 * The one place for the app's directories. Public ones (what the user keeps: downloads, reports)
 * live under the shared Downloads folder; work ones (the dubbing pipeline's intermediate files,
 * cleared by AppUtils.clearLocaleFiles) live in the app's own storage. Each is created on demand.
 */
public class StoragePaths {
    private static final String APP_FOLDER = "Fenlanor";

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        // The mkdirs result is ignored: it is false for an existing directory too, and the path is
        // returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static File publicRoot() {
        return new File(getPublicAppDir());
    }

    private static File workRoot() {
        Context context = PaniniApp.getInstance();
        File external = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // dir is then used, so a work path is never null.
        return external != null ? external : context.getFilesDir();
    }

    public static String getPublicAppDir() {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APP_FOLDER);
    }

    public static String getPublicVideoDir() {
        return dir(publicRoot(), "Videos");
    }

    public static String getPublicAudioDir() {
        return dir(publicRoot(), "Audio");
    }

    public static String getPublicSubtitleDir() {
        return dir(publicRoot(), "Subtitles");
    }

    public static String getReportsDir() {
        return dir(publicRoot(), "Reports");
    }

    public static String getCacheDirPath() {
        return dir(workRoot(), "cache");
    }

    public static String getAudioDirPath() {
        return dir(workRoot(), "audio");
    }

    public static String getAudioDir(String sub) {
        // A named subfolder inside the audio dir: getAudioDir("x") gives <work root>/audio/x,
        // creating both levels.
        return dir(new File(getAudioDirPath()), sub);
    }

    public static String getExtractedDirPath() {
        return dir(workRoot(), "extracted");
    }

    public static String getProcessedDirPath() {
        return dir(workRoot(), "processed");
    }

    public static String getUploadDirPath() {
        return dir(workRoot(), "upload");
    }

    public static File getTempDir() {
        // Returned as a File, unlike the others, because FilePickerUtils uses it directly as a
        // copy target.
        return new File(dir(workRoot(), "temp"));
    }
}
