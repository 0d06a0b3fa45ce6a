/*
 * Lets WorkManager build AutoBackupWorker through the injected Creator; for any other worker class
 * it returns null, which leaves creation to WorkManager's default factory.
 */
package com.fendarix.x.notepad.domain.io.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

class AutoBackupWorkerFactory(
    private val autoBackupWorkerCreator: AutoBackupWorker.Creator
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        // Matches on the fully qualified class name.
        return if (workerClassName == AutoBackupWorker::class.java.name) {
            autoBackupWorkerCreator.create(
                appContext,
                workerParameters
            )
        } else {
            null
        }
    }
}
