/*
 * Runs as a WorkManager job that exports the database into a dated .db file in the user-chosen
 * backup folder, then prunes older auto backups. doWork gets or creates the target file through
 * formUri, passes its URI to the exporter, then lists the folder again and deletes auto backups
 * beyond the five newest. The nested Creator lets a factory build the worker with its exporter
 * supplied.
 */
package com.fendarix.x.notepad.domain.io.worker

import android.content.Context
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import backup.getBackupTreeUri
import app.export.PdfExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AutoBackupWorker(
    private val appContext: Context,
    workerParameters: WorkerParameters,
    private val ioDbSaf: PdfExporter,
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * Runs on the IO dispatcher for the file and database work; it returns failure only when no
     * backup folder or target file can be obtained.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val uri = formUri("AutoBackup_${getDate()}", appContext)
        if (uri == null) {
            Result.failure()
        } else {
            ioDbSaf.exportDatabase(uri.uri)
            val backups = getBackupTreeUri(appContext)?.let {
                DocumentFile
                    .fromTreeUri(appContext, it)?.listFiles().orEmpty()
            }.orEmpty()
            // Keep only the five newest auto backups
            if (backups.size >= 5) {
                // The size check counts every file in the folder, but only names starting with
                // AutoBackup_ and ending in .db are pruned; with six such files sorted newest
                // first, only index 5 is deleted.
                backups
                    .filter { it.name?.substringBefore("_") == "AutoBackup" }
                    .filter {
                        it.name?.substringAfterLast(".") == "db"
                    }
                    .sortedBy {
                        -it.lastModified()
                    }
                    .forEachIndexed { index, file ->
                        if (index > 4) {
                            Log.d(
                                AutoBackupWorker::class.java.simpleName,
                                "${file.name} - isDeleted = ${file.delete()}"
                            )
                        }
                    }
            }

            Result.success()
        }
    }

    private fun getDate(): String {
        return SimpleDateFormat(
            "dd-MM-yyyy",
            Locale.ENGLISH
        ).format(Calendar.getInstance().time)
    }

    /**
     * The day-level date means runs on the same day share one name, so an existing file is reused
     * before a new one is created.
     */
    private fun formUri(name: String, context: Context): DocumentFile? {
        val fileName = "$name.db"
        val treeUri = getBackupTreeUri(context)
        val baseDir =
            treeUri?.let { DocumentFile.fromTreeUri(context, it) }
        return baseDir?.findFile(fileName) ?: baseDir?.createFile("application/*", fileName)
    }

    interface Creator {
        fun create(
            appContext: Context,
            workerParams: WorkerParameters,
        ): AutoBackupWorker
    }
}
