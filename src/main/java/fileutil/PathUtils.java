/*
 * Splits paths at File.separatorChar, treating a leading '/' as the root. It decides whether a
 * path is hidden under FileToolOptions: by a dot-named parent folder, a filter matching the path,
 * or a .nomedia file beside it.
 */
package fileutil;

import java.io.File;
import java.util.regex.Matcher;

import options.FileToolOptions;

public class PathUtils {

    /**
     * A separator inside the root is ignored. "/a" has its last separator at 0, below root length
     * 1, so the name is "a". "/" gives "", and "a" gives "a".
     */
    private static String getFileName(String file) {
        char sep = File.separatorChar;
        int idx = file.lastIndexOf(sep);
        int prefix = getRootLength(file);
        if (idx < prefix)
            idx = prefix - 1;
        return file.substring(idx + 1);
    }

    /**
     * Examples: "/a/b" gives "/a"; "/a" gives "/" because the root is kept; "/" and "a" both give
     * "".
     */
    public static String getParentPath(String file) {
        char sep = File.separatorChar;
        int idx = file.lastIndexOf(sep);
        int prefix = getRootLength(file);
        if (idx < prefix) {
            if (prefix > 0 && file.length() > prefix)
                return file.substring(0, prefix);
            return "";
        }
        return file.substring(0, idx);
    }

    private static int getRootLength(String path) {
        return path.length() != 0 && path.charAt(0) == '/' ? 1 : 0;
    }

    /**
     * Returns at the first hit. Only the immediate parent's name is tested for a leading dot, not
     * the file's own name. Each filter Matcher from options is reset to this path, so those
     * matchers carry shared state. The .nomedia check reads the file system.
     */
    public static boolean isHidden(String path, FileToolOptions fileToolOptions) {
        String parentPath = getParentPath(path);
        if (fileToolOptions.hideDotFolders() && getFileName(parentPath).startsWith("."))
            return true;
        if (fileToolOptions.getFilters() != null) {
            for (Matcher filter : fileToolOptions.getFilters()) {
                if (filter.reset(path).matches())
                    return true;
            }
        }
        if (fileToolOptions.hideNoMediaFolders())
            return new File(parentPath, ".nomedia").exists();
        return false;
    }
}
