package com.draratec.ua5.data

import com.draratec.ua5.domain.sync.ChangeUploader
import com.draratec.ua5.platform.AppPaths
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DesktopChangeUploader(
    private val paths: AppPaths,
    private val language: String,
    // The folder of the upload endpoints; the system property ua5.upload-url sets it.
    private val baseUrl: String = System.getProperty("ua5.upload-url", "https://dictionary-sync.example/ua/"),
) : ChangeUploader {
    override suspend fun uploadChanges(): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            val file = File(paths.changesLogPath)
            // A missing or empty log counts as success with nothing sent, so the result is false
            // rather than a failure.
            if (!file.exists() || file.length() == 0L) return@runCatching false
            // The log as it is now is sent; entries appended during the upload stay for the next one.
            val sent = file.readBytes()
            // The default language uses the endpoint without a suffix.
            val suffix = if (language == "sl") "" else language
            val connection = URI("${baseUrl}spremembe$suffix.php")
                .toURL()
                .openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                // The log as read above is the raw POST body, with no content type set.
                connection.outputStream.use { output -> output.write(sent) }
                // Any non-2xx status becomes a failure and the log file is kept for a later
                // attempt.
                if (connection.responseCode !in 200..299) {
                    error("Strežnik je vrnil ${connection.responseCode}.")
                }
            } finally {
                connection.disconnect()
            }
            // The sent part is removed only after a 2xx reply, the whole log when nothing was
            // appended; if that fails the call fails even though the server already has the data.
            val rest = file.readBytes().drop(sent.size).toByteArray()
            if (rest.isEmpty()) check(file.delete()) { "Poslane datoteke sprememb ni mogoče odstraniti." } else file.writeBytes(rest)
            true
        }
    }
}
