/*
 * Displays one note, chosen by the id and folder names passed through newInstance, and offers
 * delete, restore, text size and colour theme actions from the toolbar menu. The arguments are
 * copied into NoteRBViewModel before loadData runs, and from then on the screen reacts to the view
 * model's events. The setup event applies the stored text size and colour theme and fills the
 * views, the toast event shows a message, and the close event tells the host to refresh its list
 * before going back. The enter transition is postponed in onViewCreated and resumes only once the
 * content is shown. Text size and colour changes from the menu are saved through the view model,
 * and colour changes are also passed to the host activity.
 */
package com.fendarix.x.notepad.ui.note_rb

import android.os.Bundle
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import callbacks.NoteFragmentCallback
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.di.ViewModelFactory
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.base.BaseFragment
import dialogs.DeleteDialogs
import display.isPortraitOrientation
import extensions.menuClicks
import extensions.switchTextSize
import notedata.EditorPreferences
import utils.CommonUtils
import utils.applyColorTheme
import utils.getNoteColors
import utils.getUiNightMode
import utils.switchColorTheme

class NoteRBFragment : BaseFragment() {

    /**
     * View references are filled in findViews and used only through safe calls, so a view that the
     * inflated layout lacks stays null and its updates are skipped.
     */
    private var toolbar: Toolbar? = null
    private var ivColor: ImageView? = null
    private var cvContent: CardView? = null
    private var cvTheme: CardView? = null
    private var cvColor: CardView? = null
    private var tvTheme: TextView? = null
    private var tvContent: TextView? = null
    private var clRoot: ConstraintLayout? = null

    /**
     * Null when the host is not ActivityMain, in which case list and background updates to the
     * host are skipped.
     */
    private var fragmentCallback: NoteFragmentCallback? = null

    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes while the fragment instance lives.
     */
    private val viewModel: NoteRBViewModel by viewModels {
        ViewModelFactory(NoteRBViewModelFactory(this))
    }

    companion object {
        private const val ID = "id"
        private const val FOLDER_NAME_SERVICE = "folderNameService"
        private const val FOLDER_NAME = "folderName"

        @JvmStatic
        fun newInstance(noteId: Int, folderNameService: String?, folderName: String?) =
            createInstance(noteId, folderNameService, folderName)

        private fun createInstance(noteId: Int, folderNameService: String?, folderName: String?) =
            NoteRBFragment().apply {
                // These keys are read back in receiveArguments; null folder names are stored as
                // null and reach the view model as null.
                arguments = Bundle().apply {
                    putInt(ID, noteId)
                    putString(FOLDER_NAME_SERVICE, folderNameService)
                    putString(FOLDER_NAME, folderName)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Portrait and landscape use different layouts, which is why every view lookup tolerates a
        // missing view.
        val layoutId =
            if (isPortraitOrientation())
                R.layout.fragment_note
            else
                R.layout.fragment_note_land
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with startPostponedEnterTransition in showContentMethod, so the transition waits
        // until a setup event has filled the views.
        postponeEnterTransition()
        // Another host (an older screen's wrapper) or a null activity leaves the callback null.
        fragmentCallback = activity as? ActivityMain

        // Arguments must reach the view model before loadData, and views must be found before
        // observing, because event handlers write into them.
        receiveArguments()
        findViews(view)
        initToolbar()
        observeEvents()

        viewModel.loadData()
    }

    private fun receiveArguments() {
        // With no arguments the view model keeps its current values; a bundle lacking the id key
        // yields 0 from getInt.
        arguments?.let {
            viewModel.noteId = it.getInt(ID)
            viewModel.folderNameService = it.getString(FOLDER_NAME_SERVICE)
            viewModel.folderName = it.getString(FOLDER_NAME)
        }
    }

    private fun backToMain() {
        // The host list is refreshed before the back press, so the list is already updated when
        // this screen closes.
        fragmentCallback?.updateListFromNote()
        activity?.onBackPressed()
    }

    private fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        tvTheme = view.findViewById(R.id.tvTheme)
        tvContent = view.findViewById(R.id.tvContent)
        cvTheme = view.findViewById(R.id.cvTheme)
        cvContent = view.findViewById(R.id.cvContent)
        cvColor = view.findViewById(R.id.cvColor)
        ivColor = view.findViewById(R.id.ivColor)
        clRoot = view.findViewById(R.id.clRoot)
    }

    private fun initToolbar() {
        toolbar?.run {
            setNavigationIcon(R.drawable.ic_back_24)
            // Unlike backToMain, the navigation icon goes back without asking the host to refresh
            // its list.
            setNavigationOnClickListener { activity?.onBackPressed() }
            setTitle(R.string.str_set_reminder)
            subtitle = " "
            inflateMenu(R.menu.menu_note_rb)
            menuClicks(100L) { onMenuItemSelected(it) }
        }
    }

    private fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            // Deletion runs only from the dialog's confirm callback; the view model then reports
            // the result through its events.
            R.id.menuDelete -> DeleteDialogs
                .create(activity) { viewModel.deleteNote() }.show()
            R.id.menuRestore -> viewModel.restoreNote()
            R.id.menuTextSize -> {
                val size = viewModel.preferences.textSize
                // The current stored size goes in, and the value returned by switchTextSize is
                // what gets saved.
                val textSize = tvContent.switchTextSize(size)

                viewModel.saveTextSize(textSize)
            }
            R.id.menuColorTheme -> {
                // The colour position returned after switching is sent to the host and then
                // stored, so both agree on the same value.
                val colorPos =
                    switchColorTheme(
                        getUiNightMode(this), viewModel.preferences.colorTheme,
                        tvTheme, tvContent, cvTheme,
                        cvContent, cvColor, clRoot
                    )

                fragmentCallback?.updateBackgroundFromNote(colorPos)
                viewModel.saveColorTheme(colorPos)
            }
        }
    }

    private fun observeEvents() {
        viewModel.event.observe(viewLifecycleOwner) {
            when (it) {
                is NoteRBEvent.SetupUiAndShowNoteEvent -> setupUiAndShowNoteEvent(it.preferences)
                is NoteRBEvent.ShowToastEvent -> showToast(it.text)
                is NoteRBEvent.CloseScreenEvent -> backToMain()
            }
        }
    }

    private fun setupBackgroundAndTextSizeMethod(textSize: Int, colorNumber: Int) {
        // Stored text size index mapped to the size in sp
        when (textSize) {
            // Index 0 gives the largest size, not the smallest, so for example 3 gives 24sp and 0
            // gives 30sp; any value outside 0..3 leaves the layout's size unchanged.
            1 -> tvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            2 -> tvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            3 -> tvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            0 -> tvContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        }

        applyColorTheme(
            getUiNightMode(this), colorNumber,
            tvTheme, tvContent, cvTheme,
            cvContent, cvColor, clRoot
        )
    }

    private fun setupUiAndShowNoteEvent(preferences: EditorPreferences) {
        with(preferences) {
            setupBackgroundAndTextSizeMethod(textSize, colorTheme)
        }

        // Text size and colours are applied before the text is set, so the content appears already
        // styled.
        showContentMethod()
    }

    private fun showContentMethod() {
        toolbar?.subtitle = viewModel.date
        tvTheme?.text = viewModel.currentTheme
        tvContent?.run {
            text = viewModel.currentContent
            // Linkify scans the text that is present, so it has to run after the content is
            // assigned.
            Linkify.addLinks(this, viewModel.defaultPreferences.linkifyMask)
        }

        // The entry at currentColor fills ivColor; a null entry leaves ivColor as it is.
        val colorList = getNoteColors(getUiNightMode(this), viewModel.defaultPreferences.colorStyle, requireActivity())
        colorList[viewModel.currentColor]?.run {
            ivColor?.setBackgroundColor(this)
        }

        App.isLockOnBackPressed = false

        activity?.let { CommonUtils.unlock(it) }
        // This is the last step, so the transition plays only once the date, theme, content and
        // colour are all in place.
        startPostponedEnterTransition()
    }

    private fun showToast(text: String?) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }
}
