/*
 * Shows an error message passed in the launching intent and lets the user share it together with
 * the stack trace, or close the screen.
 */
package com.fendarix.x.notepad.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fendarix.x.notepad.R
import util.sendText

class ActivityError : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.app_name)
        }
        val message = intent.getStringExtra("error")
        val stackTrace = intent.getStringExtra("stackTrace")
        // Only the message is shown on screen, while the shared text adds the stack trace, and a
        // missing extra appears as the word null.
        val error = "${message}\n \n $stackTrace"
        findViewById<TextView>(R.id.tv_error).text = message
        findViewById<Button>(R.id.bt_send).setOnClickListener {
            sendText(this, "NOTEPAD ERROR", error)
        }
        findViewById<Button>(R.id.bt_close).setOnClickListener {
            finish()
        }
    }
}
