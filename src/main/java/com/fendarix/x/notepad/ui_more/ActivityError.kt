/*
 * Shows an error screen for the error and stack trace passed as intent extras, and offers to email
 * a report or close. The report text is built once in onCreate from a fixed first line, the device
 * name, the Android release, the error and the stack trace.
 */
package com.fendarix.x.notepad.ui_more

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fendarix.x.notepad.R
import java.util.Locale

class ActivityError : AppCompatActivity() {
    /**
     * Uppercases only the first character, so "samsung" becomes "Samsung"; an empty string returns
     * "".
     */
    private fun capitalize(s: String): String {
        return if (s.isNotEmpty()) {
            if (s[0].isUpperCase()) {
                s
            } else {
                s[0].uppercaseChar().toString() + s.substring(1)
            }
        } else {
            ""
        }
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // Avoid repeating the manufacturer when the model name already contains it
        return if (model.lowercase(Locale.getDefault()).contains(manufacturer.lowercase(Locale.getDefault()))) {
            capitalize(model)
        } else {
            // For manufacturer "Google" and model "Pixel 7", the model lacks "google", giving
            // "Google Pixel 7".
            capitalize(manufacturer) + " " + model
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        // A missing extra is null, and the template writes it into the message as "null".
        val error = intent.getStringExtra("error")
        val stackTrace = intent.getStringExtra("stackTrace")
        val deviceName = getDeviceName()
        val os = "Android ${Build.VERSION.RELEASE}"
        val message = "2.2.2\n $deviceName\n $os\n \n $error\n \n $stackTrace"


        //-----id's
        val tvError = findViewById<TextView>(R.id.tv_error)
        val btSend = findViewById<Button>(R.id.bt_send)
        val btClose = findViewById<Button>(R.id.bt_close)

        // The screen shows only the error; the stack trace goes only into the email.
        tvError.text = error

        btSend.setOnClickListener {
            val emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", "developer@mail.example", null)
            )
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "NOTEPAD ERROR")
            emailIntent.putExtra(Intent.EXTRA_TEXT, message)
            // If no app handles mailto, the tap does nothing.
            if (emailIntent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(emailIntent, null))
            }
        }

        btClose.setOnClickListener { finish() }
    }
}
