/*
 * Writes the app database into the backup folder, then deletes older automatic backups there, all
 * within one WorkManager run. The Completable is subscribed without a scheduler, so the pruning
 * callback runs on the worker thread only after the write finishes. Errors from the write reach
 * the empty error consumer, and other exceptions are caught, so the run still ends in success.
 */
package com.fendarix.x.notepad.io

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fendarix.x.notepad.app.App
import e.a.a.a.f.BackupFileComparator
import e.a.a.a.f.getBackupDir
import e.a.a.a.f.getBackupUri
import e.a.a.a.g.IoRepository
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject

    class AutoBackupWorker(val appContext: Context, workerParameters: WorkerParameters) :
        Worker(appContext, workerParameters) {

        @Inject
        lateinit var ioRepository: IoRepository
        override fun doWork(): Result {

            try {
                // Must run before the action below reads ioRepository; if the component is null
                // the field stays unset and the resulting exception goes to the ignored error
                // consumer.
                App.component?.inject(this)
                val backupDir = getBackupDir(appContext)
                if (backupDir != null) {
                    val dirUri = backupDir.uri

                    Completable.fromAction { ioRepository.writeDBToFile(dirUri) }
                        .subscribe(Action {
                            try {
                                val dir = getBackupUri(appContext)?.let {
                                    DocumentFile.fromTreeUri(appContext, it)
                                }
                                    val files = dir?.listFiles()
                                    // The count covers every listed file, not only auto-backups,
                                    // so pruning is skipped while the folder holds fewer than five
                                    // entries.
                                    if (files == null || files.size < 5) return@Action
                                    // Keeps the first five auto-backups in sorted order and deletes the rest
                                    val backups = files
                                        .filter {
                                            (it.name ?: "").substringBefore("_") == "AutoBackup"
                                        }
                                        .filter {
                                            (it.name ?: "").substringAfterLast(".") == "db"
                                        }.sortedWith(BackupFileComparator())
                                // With seven matching backups, indices 5 and 6, the last two after
                                // sorting, are deleted.
                                backups.forEachIndexed { index, documentFile ->
                                    if (index > 4) {
                                        documentFile.delete()
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }, Consumer<Throwable> { })
                }
            } catch (e: Exception) {
            }
            return Result.success()
        }
    }
