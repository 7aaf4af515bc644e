/*
 * Reads a whole file as UTF-8 text on a background IO scope and reports the outcome to a listener
 * on the main dispatcher. The public method only launches the private routine. The routine first
 * checks that the file exists, then reads it line by line into one string. It reports the text
 * through onSuccess and any failure through onError.
 */
package app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStreamReader

object JsonFileReader {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    interface ReadListener {
        fun onSuccess(json: String)
        fun onError(e: Exception)
    }

    @JvmStatic
    fun readJsonFromFileAsync(file: File, listener: ReadListener) {
        scope.launch {
            readJsonFromFileInternal(file, listener)
        }
    }

    /**
     * Returns null when the file is missing and Unit otherwise. The async caller ignores this
     * value.
     */
    private suspend fun readJsonFromFileInternal(file: File, listener: ReadListener): Unit? {
        return withContext(Dispatchers.IO) {
            // A missing file is reported through onError.
            if (!file.exists()) {
                ErrorLogger.logErrorTagged("JSONFileReader", "readJsonFromFileInternal: Error: File does not exist")
                withContext(Dispatchers.Main) {
                    listener.onError(FileNotFoundException(file.path))
                }
                return@withContext null
            }

            try {
                val br = InputStreamReader(file.inputStream(), Charsets.UTF_8).buffered()

                br.use { reader ->
                    val sb = StringBuilder()
                    while (true) {
                        // readLine strips line terminators, so a file holding "{", "\"a\":1" and
                        // "}" on three lines becomes "{\"a\":1}" with no separators.
                        val line = reader.readLine() ?: break
                        sb.append(line)
                    }

                    // onSuccess runs inside use, so the reader is still open. If onSuccess throws,
                    // the catch below also reports that exception through onError.
                    withContext(Dispatchers.Main) {
                        listener.onSuccess(sb.toString())
                    }
                }

            } catch (e: Exception) {
                ErrorLogger.logErrorTagged("JSONFileReader", "readJsonFromFileInternal: Error: ${e.message ?: "Unknown"}")

                // Failures while opening, decoding or reading the file arrive here, still switched
                // to the main thread.
                withContext(Dispatchers.Main) {
                    listener.onError(e)
                }
            }
            // Gives the normal and error paths a non-null result, unlike the missing-file branch.
            Unit
        }
    }
}
