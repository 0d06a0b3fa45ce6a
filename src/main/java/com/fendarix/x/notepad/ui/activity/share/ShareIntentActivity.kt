package com.fendarix.x.notepad.ui.activity.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.di.ViewModelFactory
import com.fendarix.x.notepad.ui.note.NoteFragment
import kotlinx.coroutines.launch
import util.sendText
import utils.CommonUtils

class ShareIntentActivity : AppCompatActivity() {

	private val viewModel : ShareIntentViewModel by viewModels { ViewModelFactory(ShareIntentViewModelFactory(this)) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// If the application context is not App, the view model factory's cast would throw, so an
		// error screen is shown and nothing else is set up.
		if (applicationContext !is App) {
			setupSystemBackupErrorActivity()
			return
		}

		setContentView(R.layout.activity_share_intent)
		CommonUtils.lock(this)
		// Back presses are ignored until unlockUI runs, which happens only after an error.
		App.isLockOnBackPressed = true

		// Set up before handleIntent because the event flow has no replay, so events emitted while
		// nothing collects are lost.
		observeEvents()

		// Only on first creation, so a recreated activity does not handle the same share again.
		if (savedInstanceState == null) {
			handleIntent()
		}
	}

	override fun onBackPressed() {
		if (App.isLockOnBackPressed) return
		super.onBackPressed()
	}

	private fun handleIntent() {
		// Any type other than text/plain gives null, which closes the screen.
		val content = intent?.takeIf { it.type == "text/plain" }
			?.getStringExtra(Intent.EXTRA_TEXT)
		viewModel.handleContent(content)
	}

	private fun observeEvents() {
		// Collects at once, not from CREATED on: that state comes only after onCreate, and the
		// close event for a share with no text is emitted within it. The scope ends on destroy.
		lifecycleScope.launch {
			viewModel.event.collect(EventCollector(this@ShareIntentActivity))
		}
	}

	private fun setupSystemBackupErrorActivity() {
		setContentView(R.layout.activity_system_backup_error)

		findViewById<Toolbar>(R.id.toolbar)?.setTitle(R.string.app_name)
		findViewById<Button>(R.id.bt_send)?.setOnClickListener { reportErrorOnClick() }
		findViewById<Button>(R.id.bt_close)?.setOnClickListener { finishOnClick() }
	}

	// region View Actions

	private fun Activity.finishOnClick() =
		this.finish()

	private fun Activity.reportErrorOnClick() {
		val errorMessage = "SystemBackupError(applicationContext !is App)"
		sendText(this, "NOTEPAD ERROR", errorMessage)
	}

	// endregion

	internal fun showToast(message: String?) =
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

	internal fun startNoteFragment(id: Int, title: String, text: String?) {
		// The shared text is already stored as note `id` of the main folder.
		val fragment = NoteFragment.newInstance(id, "table1", getString(R.string.main), null)
		// A commit after the state is saved would throw, so the note is shown once the activity
		// is resumed.
		lifecycleScope.launch {
			withResumed {
				supportFragmentManager.beginTransaction()
					.setReorderingAllowed(true)
					.add(R.id.container, fragment)
					.commit()
			}
		}
	}

	internal fun unlockUI() {
		App.isLockOnBackPressed = false
		CommonUtils.unlock(this)
	}
}
