/*
 * Recursive delete that removes the children before the file itself.
 */
package files;

import java.io.File;

/**
 * Deletes a file or a directory with everything in it.
 */
public class FileCleaner {

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so the loop runs only for directories, and each
        // directory is emptied before its own delete() call.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
