/*
 * Copies user-picked content into the app's work storage so later steps can open it by a plain
 * file path. getFilePath does this synchronously into the temp dir and returns null on failure.
 * processPickedFile does it on a new thread into the cache dir and reports through
 * FilePickerCallback. Both go through copyToDir, which names each copy by a timestamp plus the
 * document's display name.
 */
package app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a picked document (content Uri) into a local file the app can read by path, and makes
 * time-based file names.
 */
public class FilePickerUtils {

    public interface FilePickerCallback {
        void onStart();

        void onSuccess(String filePath);

        void onError(Exception exception);
    }

    /**
     * Millisecond timestamp formatted with Locale.US so the digits stay ASCII under any device
     * locale; copyToDir prefixes it so repeated picks of one document get different names.
     */
    public static String createTimestampName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A file Uri gives its own path; any other Uri is copied into the temp dir.
     */
    public static String getFilePath(Context context, Uri uri) {
        try {
            return copyToDir(context, uri, StoragePaths.getTempDir());
        } catch (IOException e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Copies the picked document to the cache dir on a background thread. The callbacks run on
     * that thread.
     */
    public static void processPickedFile(Context context, Intent data, FilePickerCallback callback) {
        // onStart runs on the caller's thread before the worker starts; only onSuccess and onError
        // run on the worker, so any UI update there must be posted to the main thread.
        callback.onStart();
        new Thread(() -> {
            try {
                // A null intent, or one without a Uri, becomes an IOException reported through
                // onError.
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("No file was picked");
                }
                callback.onSuccess(copyToDir(context, uri, new File(StoragePaths.getCacheDirPath())));
            } catch (Exception e) {
                callback.onError(e);
            }
        }).start();
    }

    private static String copyToDir(Context context, Uri uri, File dir) throws IOException {
        // A file Uri already names a readable path, so it is returned without copying.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(dir, createTimestampName() + "_" + displayName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Slashes in the display name become underscores so the name cannot point into a
            // subdirectory of dir.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0).replace('/', '_');
            }
        } catch (Exception ignored) {
        }
        // Any query failure is swallowed; the last path segment, or failing that "file", serves as
        // the name.
        String last = uri.getLastPathSegment();
        return last == null ? "file" : last.replace('/', '_');
    }
}
