/*
 * Reports a system backup failure: start launches this screen with the source name as an extra and
 * finishes the caller, and onCreate shows the text as "<source>-SystemBackupError", which Send
 * shares. Close only finishes this screen.
 */
package com.fendarix.x.notepad.ui.activity.error

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.notepad.databinding.ActivitySystemBackupErrorBinding
import com.fendarix.x.notepad.R
import util.sendText

class ActivitySystemBackupError : AppCompatActivity(R.layout.activity_system_backup_error) {

    private val binding: ActivitySystemBackupErrorBinding by viewBinding(ActivitySystemBackupErrorBinding::bind)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding.apply {
            toolbar.setTitle(R.string.app_name)
            val errorSource = intent.getStringExtra(ERROR_SOURCE_PARAM)
            // A null source becomes Unknown, giving Unknown-SystemBackupError.
            val error = "${errorSource ?: "Unknown"}-SystemBackupError"
            tvErrorDesc.text = error
            btSend.setOnClickListener {
                sendText(this@ActivitySystemBackupError, "NOTEPAD ERROR", error)
            }
            btClose.setOnClickListener {
                finish()
            }
        }
    }

    companion object {
        /**
         * Shared by start and onCreate, so the extra is read under the same key it was written
         * with.
         */
        private const val ERROR_SOURCE_PARAM = "ERROR_SOURCE_PARAM"
        fun start(activity: Activity, errorSource: String?) {
            Intent(activity, ActivitySystemBackupError::class.java).apply {
                putExtra(ERROR_SOURCE_PARAM, errorSource)
                activity.startActivity(this)
                // The caller is finished right after startActivity, so Back from this screen does
                // not return to it.
                activity.finish()
            }
        }

        @JvmStatic
        fun onSendClick(activity: ActivitySystemBackupError, error: String, view: android.view.View) = sendText(activity, "NOTEPAD ERROR", error)

        @JvmStatic
        fun onCloseClick(activity: ActivitySystemBackupError, view: android.view.View) = activity.finish()
    }
}
