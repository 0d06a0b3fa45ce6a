/*
 * Runs a screen that exports the app database to a file, restores it from a chosen file, and turns
 * automatic backup to a chosen folder on or off, all through system document pickers. Clicks start
 * pickers through three activity-result launchers, and their callbacks pass the returned Uri to
 * IoViewModel. The view model answers through its event flow, which observeEvents sends to the
 * dialog and restart handlers. A restore asks for the file name first, checks for a "db"
 * extension, asks the user to confirm, then overwrites, clears the App component and restarts
 * ActivityMain. The auto-backup switch shows whether AutoBackupUtils reports a saved folder Uri,
 * and the folder's persistable permission is released or taken as that folder changes.
 */
package com.fendarix.x.notepad.ui_more.io

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.databinding.FragmentIoBinding
import com.fendarix.x.notepad.di.ViewModelFactory
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.base.BaseFragment
import com.fendarix.x.notepad.util.dialogs.ShareBackupDialog
import backup.AutoBackupUtils
import extensions.setSingleClickListener
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import utils.CommonUtils
import events.IoEvent

class IoFragment : BaseFragment(R.layout.fragment_io) {
//region Init

    private val binding: FragmentIoBinding by viewBinding(FragmentIoBinding::bind)

    /**
     * Built lazily through a ViewModelFactory that wraps an IoViewModelFactory given this
     * fragment.
     */
    private val viewModel: IoViewModel by viewModels {
        ViewModelFactory(IoViewModelFactory(this))
    }

    /**
     * The launchers are field initializers because registerForActivityResult must run before the
     * fragment reaches CREATED. Each one sends its result to exactly one handler.
     */
    private val saveFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onSaveFileResult(it)
    }

    private val openFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onOpenFileResult(it)
    }

    private val selectingAutoBackupFolderLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onSelectFolderResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so this call covers the fragment's whole
        // lifetime with the same activity.
        activity?.let { CommonUtils.register(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.let { CommonUtils.unregister(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        // This runs before initClicks attaches the switch listener. Setting isChecked here
        // therefore cannot release the saved folder or open the folder picker by mistake.
        setupAutoBackupItem(delay = false)
        initClicks()
        observeEvents()
    }

//endregion


    //region Actions

    private fun openFileIntent() {
        @Suppress("DEPRECATION")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The picker offers only application MIME types. The ".db" name check happens later,
            // in retrieveFileNameEvent.
            type = "application/*"
        }
        try {
            // launch can throw when no app handles the intent. The exception becomes a long toast
            // instead of a crash.
            openFileLauncher.launch(intent)
        } catch (_: Exception) {
            activity?.let {
                Toast.makeText(it, "error: openFileIntent", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun createFileIntent() {
        @Suppress("DEPRECATION")
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/*"
            val c: Calendar = Calendar.getInstance()
            // Locale.ENGLISH keeps the digits ASCII whatever the device language. The suggested
            // name looks like Backup_dd-MM-yyyy_HH-mm.db, with no colons or slashes.
            val df = SimpleDateFormat("dd-MM-yyyy_HH-mm", Locale.ENGLISH)
            val formattedDate = df.format(c.time)
            putExtra(Intent.EXTRA_TITLE, "Backup_$formattedDate.db")
        }
        try {
            saveFileLauncher.launch(intent)
        } catch (_: Exception) {
            activity?.let {
                Toast.makeText(it, "error: createFileIntent", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openDocumentTreeIntent() {
        try {
            @Suppress("DEPRECATION")
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                // The persistable flag is requested here so that onSelectFolderResult can keep
                // access to the chosen tree with takePersistableUriPermission.
                addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                )
            }
            selectingAutoBackupFolderLauncher.launch(intent)
        } catch (_: Exception) {
            activity?.let {
                Toast.makeText(it, "error: openDocumentTreeIntent", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun releaseSavedUri() {
        activity?.let { context ->
            AutoBackupUtils.getSavedUri(context)?.let { uri ->
                try {
                    // Gives up both read and write on the saved folder. If that grant is not held,
                    // the thrown exception is shown as a toast.
                    context.contentResolver.releasePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                } catch (_: Exception) {
                    Toast.makeText(context, "error: releaseSavedUri", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun initClicks() {
        with(binding) {
            clSave.setSingleClickListener {
                createFileIntent()
            }
            clRestore.setSingleClickListener {
                openFileIntent()
            }
            // Fires for user taps and also for isChecked changes made in updateAutoBackupItem.
            // Turning the switch off drops the grant and refreshes the row after the delay.
            // Turning it on only opens the picker, and the picker's result sets the final state.
            switchAuto.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked.not()) {
                    releaseSavedUri()
                    setupAutoBackupItem()
                } else {
                    openDocumentTreeIntent()
                }
            }
        }
    }

    //endregion


    //region Methods

    private fun initToolbar(): Toolbar {
        return binding.toolbar.apply {
            setTitle(R.string.io)
            setNavigationIcon(R.drawable.ic_back)
            // The toolbar arrow uses the activity's own back handling.
            setNavigationOnClickListener { handleBackPressed() }
        }
    }

    private fun handleBackPressed() {
        activity?.onBackPressed()
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts once the fragment reaches CREATED and is cancelled when its view
            // is destroyed, so events that arrive while it is stopped are still handled and a
            // recreated view has the only collector.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.event.collect { event ->
                    when (event) {
                        is IoEvent.CopyDbComplete -> copyDBComplete(event.uri, event.path)
                        is IoEvent.OverwriteDbComplete -> overwriteDBComplete()
                        is IoEvent.RetrieveFileName -> retrieveFileNameEvent(event.uri, event.name)
                        is IoEvent.ShowToast -> showErrorDialog(event.message)
                    }
                }
            }
        }
    }

    private fun onSaveFileResult(result: ActivityResult) {
        // Only an OK result with a non-null data Uri goes on. The view model writes the database
        // there and later emits CopyDbComplete.
        if (result.resultCode != Activity.RESULT_OK) return

        val uri = result.data?.data ?: return

        viewModel.writeDBToFile(uri)
    }

    private fun onOpenFileResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return

        val uri = result.data?.data ?: return

        // Nothing is restored yet. The view model looks up the display name and emits
        // RetrieveFileName, which leads to the confirmation dialog.
        viewModel.retrieveFileName(uri)
    }

    private fun onSelectFolderResult(result: ActivityResult) {
        // A cancelled picker turns the switch back to the kept folder, or off.
        if (result.resultCode != Activity.RESULT_OK) {
            setupAutoBackupItem()
            return
        }

        // An OK result without a Uri returns here without refreshing the row, so the switch stays
        // on.
        val uri = result.data?.data ?: return

        try {
            activity?.let { context ->
                val currentUri = AutoBackupUtils.getSavedUri(context)
                // The old folder's grant is released before the new one is taken, so grants for
                // unused folders do not build up. If either call throws, the toast is shown and
                // the row is not refreshed.
                if (currentUri != null) {
                    context.contentResolver.releasePersistableUriPermission(
                        currentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
                context.contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
            // Reads the saved Uri again after the new grant, so the subtitle shows the folder that
            // AutoBackupUtils now reports.
            setupAutoBackupItem()
        } catch (_: Exception) {
            activity?.let {
                Toast.makeText(it, "error: saveDirectory", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The Uri is read at call time, not when the delayed update runs. If the fragment has no view,
     * nothing is posted. The returned Uri is ignored by every caller in this class.
     */
    private fun setupAutoBackupItem(delay: Boolean = true): Uri? {
        val uri = activity?.let { AutoBackupUtils.getSavedUri(it) }
        with(binding) {
            if (delay) {
                view?.postDelayed({
                    updateAutoBackupItem(this, this@IoFragment, uri)
                }, 300)
            } else {
                updateAutoBackupItem(this, this@IoFragment, uri)
            }
        }
        return uri
    }

    private fun updateAutoBackupItem(
        binding: FragmentIoBinding,
        fragment: IoFragment,
        uri: Uri?
    ) {
        // A null Uri gives an unchecked switch and the "do not set" subtitle. Otherwise the switch
        // is checked and the subtitle shows the folder name from AutoBackupUtils.
        if (uri == null) {
            binding.switchAuto.isChecked = false
            binding.tvAutoSubtitle.text = fragment.getString(R.string.do_not_set)
        } else {
            binding.switchAuto.isChecked = true
            binding.tvAutoSubtitle.text = AutoBackupUtils.getFolderName(uri)
        }
    }
    //endregion


    //region Event Methods

    private fun copyDBComplete(
        uri: Uri,
        path: String,
    ) {
        // The share dialog cannot be cancelled and is shown on the activity's fragment manager,
        // not this fragment's child manager.
        ShareBackupDialog.newInstance(uri = uri, path = path).also {
            it.isCancelable = false
            it.show(requireActivity().supportFragmentManager, null)
        }
    }

    private fun overwriteDBComplete() {
        requireActivity().applicationContext.apply {
            // The cast throws if the application object is not App. After clearing the component,
            // ActivityMain is started again and this activity finishes, so the next screen starts
            // from a cleared component.
            this as App
            clearAppComponent()
        }
        activity?.startActivity(Intent(activity, ActivityMain::class.java))
        activity?.finish()
    }


    private fun retrieveFileNameEvent(uri: Uri, name: String) {
        // An empty default means a name with no dot gives "". So "notes.db" gives "db" and
        // "backup" gives "". The comparison is case-sensitive, so "NOTES.DB" is rejected.
        val fileExtension = name.substringAfterLast('.', "")
        if (fileExtension != "db") {
            Toast.makeText(
                activity,
                R.string.invalid_file,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // The dialog shows the file name between the question and the confirm text. It cannot
            // be dismissed from outside, and only the restore button calls overwriteDB.
            activity?.let { activity ->
                val dialog = AlertDialog.Builder(activity)
                    .setIcon(R.drawable.ic_db)
                    .setTitle(R.string.attention)
                    .setMessage(
                        activity.getString(R.string.backup_question) + "\n"
                                + name + "\n" + "\n" + activity.getString(R.string.confirm)
                    )
                    .setNegativeButton(R.string.no) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .setPositiveButton(R.string.restore) { _, _ ->
                        viewModel.overwriteDB(uri)
                    }
                    .setCancelable(false)
                    .create()
                dialog.show()
            }
        }
    }

    private fun showErrorDialog(message: String?) {
        activity?.let { activity ->
            val text = message ?: ""
            AlertDialog.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(text)
                .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton(R.string.copy) { _, _ ->
                    // Copies the error text to the clipboard
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    //endregion

}
