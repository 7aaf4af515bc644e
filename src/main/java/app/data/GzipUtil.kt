/*
 * Decompresses a gzip file into a new temporary file with a ".json" suffix and gives the result to
 * a listener on the main dispatcher. The public method starts the work on a shared IO scope, and
 * the private method does the streaming copy. The private method returns the new file, or null
 * after logging any exception. A SupervisorJob backs the scope, so one failed decompression does
 * not cancel others running at the same time.
 */
package app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPInputStream

object GzipUtil {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    interface DecompressListener {
        // Receives null when decompression failed
        fun onDecompressed(outFile: File?)
    }

    @JvmStatic
    fun decompressGzipFileAsync(compressedFile: File, listener: DecompressListener) {
        scope.launch {
            val outFile = decompressGZipFileInternal(compressedFile)

            // The listener is always called on the main thread, with the output file or with null.
            withContext(Dispatchers.Main) {
                listener.onDecompressed(outFile)
            }
        }
    }

    private suspend fun decompressGZipFileInternal(file: File): File? {
        return withContext(Dispatchers.IO) {
            try {
                // The prefix is the source name minus its extension. createTempFile needs a prefix
                // of at least three characters, so "a.gz" gives prefix "a" and throws, and the
                // catch turns that into a null result.
                val outFile = File.createTempFile(file.nameWithoutExtension, ".json")
                FileInputStream(file).use { fis ->
                    GZIPInputStream(fis, 1024).use { gzis ->
                        FileOutputStream(outFile).use { fos ->
                            val buffer = ByteArray(1024)
                            // Copies 1024 bytes at a time until read returns -1, which marks the
                            // end of the decompressed stream.
                            while (true) {
                                val len = gzis.read(buffer)
                                if (len == -1) {
                                    break
                                }
                                fos.write(buffer, 0, len)
                            }
                        }
                    }
                }
                return@withContext outFile
            } catch (e: Exception) {
                ErrorLogger.logErrorTagged("GzipUtil", "decompressGZipFileInternal: Error: ${e.message ?: "Unknown"}")
                e.printStackTrace()
                // Any failure gives null, including a missing source, a corrupt gzip header or a
                // write error.
                return@withContext null
            }
        }
    }
}
