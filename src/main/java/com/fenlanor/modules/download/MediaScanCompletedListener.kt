/*
 * Logs the path and content URI reported when the media scan started after a completed download
 * finishes.
 */
package com.fenlanor.modules.download

import android.media.MediaScannerConnection
import android.net.Uri
import app.data.ErrorLogger

internal object MediaScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        ErrorLogger.logInfoTagged("ExternalStorage", "Scanned $path:")
        ErrorLogger.logInfoTagged("ExternalStorage", "-> uri=$uri")
    }
}
