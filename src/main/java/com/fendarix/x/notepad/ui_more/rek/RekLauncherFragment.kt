/*
 * Shows a 3, 2, 1 countdown over a progress bar in half-second steps, then hides both views and
 * asks the hosting ActivityMain, through NoteFragmentCallback, to showRek. The countdown runs in a
 * coroutine started in onViewCreated on a scope the fragment owns. onDestroy cancels that scope
 * and drops the callback, so a fragment destroyed mid-countdown stops at its current delay and
 * never calls showRek.
 */
package com.fendarix.x.notepad.ui_more.rek

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import callbacks.NoteFragmentCallback
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RekLauncherFragment : Fragment(R.layout.fragment_rek_counter) {

    /**
     * The Main dispatcher keeps the text and visibility changes on the UI thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var tvCounter: TextView? = null
    private var progressBar: ProgressBar? = null

    private var fragmentCallback: NoteFragmentCallback? = null

    companion object {
        const val TAG = "com.fendarix.x.notepad.ui_more.rek.RekLauncherFragment"
    }

    /**
     * Отображает лоадер с обратным отсчетом.
     */
    private suspend fun showLoader() {
        // The index runs 2, 1, 0 and inc() shows it as 3, 2, 1, so the loader lasts about 1.5
        // seconds.
        val timeToShowLoader = 3
        (0 until timeToShowLoader).reversed().forEach { index ->
            tvCounter?.text = index.inc().toString()
            delay(500L)
        }
        progressBar?.isInvisible = true
        tvCounter?.isInvisible = true
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        fragmentCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null when the host is not ActivityMain, and showRek is then skipped
        // without error.
        fragmentCallback = (activity as? ActivityMain)
        tvCounter = view.findViewById(R.id.tvCounter)
        progressBar = view.findViewById(R.id.progress_bar)
        coroutineScope.launch {
            showLoader()
            fragmentCallback?.showRek()
        }
    }

}
