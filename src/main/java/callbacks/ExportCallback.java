/*
 * Two-way result listener for subtitle export: a map from transcript key to file, or failure.
 */
package callbacks;

import java.io.File;
import java.util.HashMap;

/**
 * Result of SubtitleExportTask: the WebVTT file written for each transcript key, or failure.
 */
public interface ExportCallback {
    void onExported(HashMap<String, File> filesMap);

    void onExportFailed();
}
