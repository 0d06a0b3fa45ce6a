/*
 * Shows a crash message passed in the launching intent and lets the user share it or close the
 * screen. The screen shows only the error extra, while the shared text adds the stackTrace extra
 * after a blank line.
 */
package com.fendarix.x.notepad.ui.activity.error

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.notepad.databinding.ActivityErrorBinding
import com.fendarix.x.notepad.R
import util.sendText

class ActivityError : AppCompatActivity(R.layout.activity_error) {

    private val binding: ActivityErrorBinding by viewBinding(ActivityErrorBinding::bind)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding.apply {
            toolbar.setTitle(R.string.app_name)
            val originError = intent.getStringExtra("error")
            // A missing extra is interpolated as the word null.
            val error = "${originError}\n \n ${intent.getStringExtra("stackTrace")}"
            tvError.text = originError
            btSend.setOnClickListener {
                sendText(this@ActivityError, "NOTEPAD ERROR", error)
            }
            btClose.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * Static helpers that perform the same send and close actions as the two buttons.
     */
    companion object {
        @JvmStatic
        fun onSendClick(activity: ActivityError, error: String, view: android.view.View) = sendText(activity, "NOTEPAD ERROR", error)

        @JvmStatic
        fun onCloseClick(activity: ActivityError, view: android.view.View) = activity.finish()
    }
}
