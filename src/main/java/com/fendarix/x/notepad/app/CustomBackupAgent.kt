/*
 * Android backup agent that writes and reads no data itself and only logs its callbacks. After a
 * restore has finished, destroying the agent kills the app's process if it appears first among
 * running processes. The volatile flag carries that state from onRestoreFinished to onDestroy.
 */
package com.fendarix.x.notepad.app

import android.app.ActivityManager
import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.os.ParcelFileDescriptor
import android.os.Process
import android.util.Log

@Suppress("UNUSED")
class CustomBackupAgent : BackupAgent() {

  @Volatile
  private var restored = false

  /**
   * Nothing is killed unless onRestoreFinished has run on this instance.
   */
  override fun onDestroy() {
    Log.d("CustomBackupAgent", "onDestroy")
    if (restored) {
      val manager = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
      val runningAppProcesses = manager?.runningAppProcesses
      // Only the first listed process is checked; a matching name further down the list is
      // ignored.
      if (runningAppProcesses != null && runningAppProcesses.size > 0) {
        if (runningAppProcesses[0].processName == "com.fendarix.x.notepad") {
          Log.d("CustomBackupAgent", "killProcess")
          Process.killProcess(runningAppProcesses[0].pid)
        }
      }
    }
  }

  /**
   * No data is written to the output, so a backup pass stores nothing from this agent.
   */
  override fun onBackup(
    oldState: ParcelFileDescriptor,
    data: BackupDataOutput,
    newState: ParcelFileDescriptor
  ) {
    Log.d("CustomBackupAgent", "onBackup")
  }

  override fun onRestore(
    data: BackupDataInput,
    appVersionCode: Int,
    newState: ParcelFileDescriptor
  ) {
    Log.d("CustomBackupAgent","onRestore")
  }

  override fun onRestoreFinished() {
    Log.d("CustomBackupAgent", "onRestoreFinished")
    restored = true
  }
}
