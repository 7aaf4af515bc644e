// Stand-in for the options of the file-browser library that fileutil.PathUtils comes from (not served).
package options;

import java.util.regex.Matcher;

/** Which folders and paths a file list leaves out. */
public interface FileToolOptions {
    /** Leave out the contents of folders whose names start with a dot. */
    boolean hideDotFolders();

    /** Matchers of whole paths to leave out; null when there are none. */
    Iterable<Matcher> getFilters();

    /** Leave out the contents of folders that hold a .nomedia file. */
    boolean hideNoMediaFolders();
}
