/*
 * Shows and edits one note inside the host activity. onViewCreated puts the arguments into
 * NoteViewModel, binds the views, installs the text watchers and the toolbar menu, starts
 * observing, and then calls viewModel.loadData(). The view model answers through its event
 * LiveData. PreferencesLoaded drives the one-time UI setup (color spinner, text size and colors,
 * save button, back handling) and fills the fields from view model state, while later events
 * refresh links, undo/redo icons, toasts, leaving and duplication. Every edit of the title and
 * content fields flows back to the view model, and undo/redo moves through the view model's
 * undoRedoContent history directly, detaching the content watcher while it rewrites the field.
 * Saves come from the save button, from back press when auto-save is on, and silently from onStop;
 * leaving ends in superOnBackPressed, which chooses between a consent dialog, the rek view and a
 * plain back press by the host's rek state.
 */
package com.fendarix.x.notepad.ui.note

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.format.DateFormat.getDateFormat
import android.text.format.DateFormat.getTimeFormat
import android.text.style.BackgroundColorSpan
import android.text.util.Linkify
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.MenuCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.fendarix.rek.view.RekLauncherView
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.di.ViewModelFactory
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.base.BaseFragment
import com.fendarix.x.notepad.ui.note.model.ExportFileType
import com.fendarix.x.notepad.ui.note.model.NoteEvent
import com.fendarix.x.notepad.ui.note.model.SaveMode
import adapter.ColorSpinnerAdapter
import app.passworddialog.PasswordTextWatcher
import callbacks.NoteFragmentCallback
import notedata.DefaultPreferences
import notedata.EditorPreferences
import device.isTablet
import dialogs.DeleteDialogs
import ui.text.ClickableLinkMovementMethod
import ui.text.ColorPalette
import ui.text.TextHistory
import extensions.hideKeyboard
import extensions.hideKeyboardFor
import extensions.menuClicks
import extensions.setSingleClickListener
import extensions.showKeyboard
import extensions.switchTextSize
import rek.RekState
import utils.CommonUtils
import utils.applyColorTheme
import utils.getUiNightMode
import utils.logV as log
import utils.switchColorTheme
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * All view fields are nullable and set only in findViews, so every access goes through ?. and does
 * nothing before onViewCreated or when a layout lacks an id.
 */
@Suppress("TooManyFunctions")
class NoteFragment : BaseFragment() {

    // for delete
    private var contentTextChangedListener: TextWatcher? = null
    /**
     * Kept as a field so onDestroy can pass this same instance to removeTextChangedListener;
     * initThemeField builds a new one each time it runs.
     */
    private var themeTextChangedListener: TextWatcher? = null
    /**
     * Assigned in setupColorSpinner before being attached to spColor; onDestroy clears the
     * spinner's listener directly rather than through this field.
     */
    private var onSpinnerItemSelectedListener: AdapterView.OnItemSelectedListener? = null

    /**
     * Scoped to this fragment by viewModels, so the same instance survives configuration changes;
     * the factory wraps a NoteViewModelInitializer built from this fragment.
     */
    private val viewModel: NoteViewModel by viewModels {
        ViewModelFactory(
            NoteViewModelInitializer(this)
        )
    }


    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. The result carries the document Uri picked in the system file
     * picker; a cancelled picker or a missing Uri does nothing.
     */
    private val exportToTxtLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            // The export text is built when the picker returns, so it holds the date and field
            // contents at that moment, not at launch.
            result.data?.data?.let { uri ->
                viewModel.exportNoteToTxt(uri, createContentForExport(), getString(R.string.successfully))
            }
        }
    }
    /**
     * Same flow as the TXT launcher, but the chosen Uri goes to the PDF export.
     */
    private val exportToPdfLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                viewModel.exportNoteToPdf(uri, createContentForExport(), getString(R.string.successfully))
            }
        }
    }

    /**
     * Non-null only when the host is ActivityMain; under any other host every call through it is
     * skipped. Cleared in onDestroy.
     */
    private var fragmentCallback: NoteFragmentCallback? = null
    /**
     * Main-thread handler for the delayed post in showContentMethod; onDestroy drops anything
     * still queued on it.
     */
    private var mHandler: Handler? = null

    /**
     * Found in initToolbar and enabled or dimmed by switchUndoRedoVisibilitySetVisibility; a
     * missing item stays null and is skipped.
     */
    private var undoItem: MenuItem? = null
    private var redoItem: MenuItem? = null

    private var clRoot: ConstraintLayout? = null
    private var cvTheme: CardView? = null
    private var cvContent: CardView? = null
    private var cvColor: CardView? = null
    private var etTheme: EditText? = null
    private var etContent: EditText? = null
    private var appbar: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var spColor: Spinner? = null
    private var fabSave: FloatingActionButton? = null

    /**
     * Time in ms of the last unconfirmed back press while auto-save is off. A later press leaves
     * only if it comes within 2000 ms: a press at 10000 stores 10000, and a press at 11500 then
     * leaves because 12000 > 11500.
     */
    var doubleBackPressed: Long = 0
    /**
     * Set by saveAfterClickBack so onStop skips its silent save while the exit save runs;
     * superOnBackPressed resets it when the consent dialog keeps the note open.
     */
    private var isBackToMain = false
    /**
     * Counts matches highlighted so far across both fields and is never reset. Once it reaches
     * 200, each later call of searchAndHighlightText stops after highlighting its first match.
     */
    private var searchAndHighlightTextCounter = 0
    /**
     * Registered in setupBackCallback; superOnBackPressed toggles isEnabled so a forwarded press
     * can reach the activity.
     */
    private var backCallback: OnBackPressedCallback? = null
    /**
     * Handle from the keyboard visibility library, used to unregister in initKeyBoardListener and
     * onDestroy.
     */
    private var keyboardListener: Unregistrar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Picks the tablet or the phone layout. findViews reads both by the same ids, and any id a
        // layout lacks leaves that field null.
        return if (isTablet()) inflater.inflate(R.layout.fragment_note_tablet, container, false)
        else inflater.inflate(R.layout.fragment_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Holds the enter transition until showContentMethod calls startPostponedEnterTransition.
        // That only happens after PreferencesLoaded arrives, so the note appears with its text
        // already filled.
        postponeEnterTransition()

        // The as? cast yields null under any other host activity.
        fragmentCallback = activity as? ActivityMain
        mHandler = Handler(Looper.getMainLooper())
        // Process-wide flag in App, set each time this view is created.
        App.isNoteFragmentWasOpened = true

        // Order matters: the arguments must be in the view model before loadData, the views must
        // be found before any init method touches them, and the observer is attached before
        // loadData is called.
        receiveArguments()
        findViews(view)
        initToolbar()
        initThemeField()
        initContentField()
        initOnClickContentField()
        observeEvents()

        viewModel.loadData()
    }

    /**
     * Runs when the fragment itself is destroyed. It detaches every listener this fragment
     * installed and drops pending handler posts, so none of them calls back into this fragment
     * afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Removed explicitly even though addCallback also tied it to the view lifecycle.
        backCallback?.remove()
        keyboardListener?.unregister()
        spColor?.onItemSelectedListener = null
        etTheme?.removeTextChangedListener(themeTextChangedListener)
        etContent?.removeTextChangedListener(contentTextChangedListener)
        // A null token removes all callbacks and messages, including the 500 ms post from
        // showContentMethod.
        mHandler?.removeCallbacksAndMessages(null)
        fragmentCallback = null
    }

    /**
     * Runs whenever the fragment leaves the screen, including when the app goes to the background.
     * With auto-save on it saves silently unless the back-press save has already started. In every
     * case the current content is handed to addContentBeforeDestroy.
     */
    override fun onStop() {
        super.onStop()
        log(NoteFragment::class.java, "")
        view?.hideKeyboard()
        if (viewModel.defaultPreferences.isAutoSave && !isBackToMain) {
            saveInOnStop()
        }
        etContent?.let {
            val content = it.text.toString()
            viewModel.addContentBeforeDestroy(content)
        }
    }

    /**
     * Maps each view model event to a UI method. Observing with viewLifecycleOwner stops delivery
     * when the view is destroyed and attaches again for a new view.
     */
    private fun observeEvents() {
        viewModel.event.observe(viewLifecycleOwner) { event ->
            when (event) {
                is NoteEvent.PreferencesLoaded -> setupUiAndShowNoteEvent(event.defaultPreferences, event.editorPreferences)
                is NoteEvent.ThemeChanged -> updateLinkify(event.linkifyMask)
                is NoteEvent.ContentSaved -> updateUndoRedoVisibility()
                is NoteEvent.Message -> showToast(event.message)
                is NoteEvent.SaveFinished -> backToMain(event.isUpdate)
                is NoteEvent.Duplicated -> duplicate()
            }
        }
    }

    /**
     * Sets the back-press lock that unlockUI clears, hides the keyboard, clears focus and fades in
     * the rek view from its stub. When the launcher view reports completion, the time goes into
     * App.timeForRek and the host's showRek runs.
     */
    private fun showRekInternal() {
        App.isLockOnBackPressed = true
        activity?.hideKeyboardFor()
        view?.apply {
            hideKeyboard()
            clearFocus()
        }
        val rekViewStub = view?.findViewById<ViewStub>(R.id.rek_view_stub)
        // A ViewStub can be inflated only once; after that the stub is no longer in the view tree.
        val rekView = rekViewStub?.inflate()
        // Fades the inflated view from transparent to opaque over 500 ms.
        rekView?.animation = AlphaAnimation(0f, 1f).apply { duration = 500 }
        rekView?.findViewById<RekLauncherView>(R.id.rek_launcher)
            ?.onComplete = {
                App.timeForRek = System.currentTimeMillis()
                fragmentCallback?.showRek()
            }
    }

    /**
     * Receive and save arguments
     */
    private fun receiveArguments() {
        // Without arguments the view model fields are left unchanged; with arguments but no ID
        // key, getInt returns 0.
        arguments?.let {
            viewModel.noteId = it.getInt(ID)
            viewModel.folderNameService = it.getString(FOLDER_NAME_SERVICE)
            viewModel.folderName = it.getString(FOLDER_NAME)
            viewModel.searchText = it.getString(SEARCH_TEXT)
        }
    }

    /**
     * Must run before any init or setup method, since they all read these fields.
     */
    private fun findViews(view: View) {
        appbar = view.findViewById<AppBarLayout>(R.id.appbar)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        spColor = view.findViewById<Spinner>(R.id.sp_color)
        etTheme = view.findViewById<EditText>(R.id.et_theme)
        etContent = view.findViewById<EditText>(R.id.et_content)
        fabSave = view.findViewById<FloatingActionButton>(R.id.fab_save)
        cvTheme = view.findViewById<CardView>(R.id.cv_theme)
        cvContent = view.findViewById<CardView>(R.id.cv_content)
        cvColor = view.findViewById<CardView>(R.id.cv_color)
        clRoot = view.findViewById<ConstraintLayout>(R.id.cl_root)
    }

    /**
     * The navigation icon sends back through the activity, so the callback from setupBackCallback
     * handles it like a hardware back press. The subtitle is a single space until
     * showContentMethod writes viewModel.date into it.
     */
    private fun initToolbar() {
        toolbar?.run {
            setNavigationIcon(R.drawable.tool_back)
            setNavigationOnClickListener { activity?.onBackPressed() }
            setTitle(R.string.new_note)
            subtitle = " "
            // Clearing first keeps a repeated call from adding the note menu twice.
            menu.clear()
            inflateMenu(R.menu.note_menu)

            // Show group dividers in menu
            MenuCompat.setGroupDividerEnabled(menu, true)

            // find menu items
            undoItem = menu?.findItem(R.id.undo_item)
            // These references feed switchUndoRedoVisibility and are read every time the history
            // changes.
            redoItem = menu?.findItem(R.id.redo_item)

            // onMenuItemClick
            menuClicks(100L) { item -> onMenuItemSelected(item) }
        }
    }

    // ********** SetupUI methods ***********

    internal fun setupUiAndShowNoteEvent(
        defaultPreferences: DefaultPreferences, editorPreferences: EditorPreferences
    ) {
        // setup ColorSpinner
        setupColorSpinner(defaultPreferences.colorStyle)

        // setup BackgroundAndTextSizeMethod
        setupBackgroundAndTextSizeMethod(editorPreferences.textSize, editorPreferences.colorTheme)

        // setup FabSave
        setupFabSave(defaultPreferences.isAutoSave, defaultPreferences.isKeyboardListenerEnabled)

        // setup BackCallback
        setupBackCallback(defaultPreferences.isAutoSave)

        // showContent
        showContentMethod()
    }

    /**
     * Every change of the title field sends the whole string to setCurrentTheme. This watcher is
     * never detached while the view lives, so the setText in showContentMethod is sent too.
     */
    private fun initThemeField() {
        themeTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.setCurrentTheme(s.toString())
            }
        }
        etTheme?.addTextChangedListener(themeTextChangedListener)
    }

    /**
     * Each content change is sent whole to sendContent. undoClick, redoClick and showContentMethod
     * detach this watcher around their own setText, so text they write is not sent.
     */
    private fun initContentField() {
        // Content EditText
        etContent?.movementMethod = ClickableLinkMovementMethod.lazyInstance.value // Linkify onClick

        // Content TextWatcher
        contentTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                viewModel.sendContent(editable.toString())
            }
        }
        etContent?.addTextChangedListener(contentTextChangedListener)
    }

    /**
     * A tap anywhere on the content card, not only on the text, focuses the field, puts the cursor
     * after the last character and opens the keyboard.
     */
    private fun initOnClickContentField() {
        cvContent?.let { card ->
            card.setSingleClickListener {
                etContent?.let {
                    it.requestFocus()
                    it.setSelection(it.length()) // Set Cursor to end
                    it.showKeyboard()
                }
            }
        }
    }

    /**
     * Maps the stored textSize code to sp: 0 gives 30, 1 gives 14, 2 gives 18 and 3 gives 24. Any
     * other code keeps the layout's size. The stored colorTheme is then applied to all cards,
     * fields and the root.
     */
    private fun setupBackgroundAndTextSizeMethod(textSize: Int, colorTheme: Int) {
        when (textSize) {
            0 -> etContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
            1 -> etContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            2 -> etContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            3 -> etContent?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        applyColorTheme(
            getUiNightMode(this), colorTheme, etTheme, etContent, cvTheme, cvContent, cvColor, clRoot
        )
    }

    /**
     * Chooses the color list for the spinner. Outside night mode, colorStyle "1" and "2" pick
     * fixed lists, while "0", null or any other value use ColorPalette.getColors. It then sets the
     * adapter and attaches a listener that hands the picked position to setCurrentColor.
     */
    private fun setupColorSpinner(colorStyle: String?) {
        val mActivity = requireActivity()
        val nightMode = getUiNightMode(this)
        val spinnerColorsArray = ColorPalette.colorNames
        // In night mode (UI_MODE_NIGHT_YES), this fixed list is used whatever colorStyle says.
        val listColors = if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
            arrayOf(
                getColor(mActivity, R.color.colorDark),
                getColor(mActivity, R.color.colorAccentBlue),
                getColor(mActivity, R.color.colorBackgroundBlue),
                getColor(mActivity, R.color.colorPrimaryLight),
                getColor(mActivity, R.color.colorAccentLight),
                getColor(mActivity, R.color.colorBackgroundLight),
                getColor(mActivity, R.color.colorPrimaryBluberry),
                getColor(mActivity, R.color.colorAccentBluberry),
                getColor(mActivity, R.color.colorBackgroundBluberry)
            )
        } else if (colorStyle != null) {
            when (colorStyle) {
                "0" -> ColorPalette.getColors(mActivity)
                "1" -> arrayOf(
                    getColor(mActivity, R.color.colorPrimaryBlue),
                    getColor(mActivity, R.color.colorAccentBlue),
                    getColor(mActivity, R.color.colorBackgroundBlue),
                    getColor(mActivity, R.color.colorPrimaryLight),
                    getColor(mActivity, R.color.colorAccentLight),
                    getColor(mActivity, R.color.colorBackgroundLight),
                    getColor(mActivity, R.color.colorPrimaryBluberry),
                    getColor(mActivity, R.color.colorAccentBluberry),
                    getColor(mActivity, R.color.colorBackgroundBluberry)
                )
                "2" -> arrayOf(
                    getColor(mActivity, R.color.colorPrimaryGreen),
                    getColor(mActivity, R.color.colorAccentGreen),
                    getColor(mActivity, R.color.colorBackgroundGreen),
                    getColor(mActivity, R.color.colorPrimaryLightGreen),
                    getColor(mActivity, R.color.colorAccentLightGreen),
                    getColor(mActivity, R.color.colorBackgroundLightGreen),
                    getColor(mActivity, R.color.colorPrimaryBluberryGreen),
                    getColor(mActivity, R.color.colorAccentBluberryGreen),
                    getColor(mActivity, R.color.colorBackgroundBluberryGreen)
                )
                else -> ColorPalette.getColors(mActivity)
            }
        } else ColorPalette.getColors(mActivity)

        val colorAdapter = ColorSpinnerAdapter(requireActivity(), listColors)
        spColor?.adapter = colorAdapter
        onSpinnerItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // showContentMethod later selects the position of viewModel.currentColor in
                // ColorPalette.colorNames, so spinner positions are read against that list's
                // order.
                viewModel.setCurrentColor(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The selection is reset to the first item before the listener is attached; the note's
        // real color is selected later in showContentMethod.
        spColor?.setSelection(0, false)
        spColor?.onItemSelectedListener = onSpinnerItemSelectedListener
    }

    /**
     * Acts only when auto-save is off: the save button is shown, optionally hidden while the
     * keyboard is open, and each tap saves with ONLY_SAVE and the saved text as feedback. With
     * auto-save on, the button keeps the visibility it has in the layout.
     */
    private fun setupFabSave(isAutoSave: Boolean, isKeyboardListenerEnabled: Boolean) {
        if (!isAutoSave) {
            fabSave?.show()
            if (isKeyboardListenerEnabled) initKeyBoardListener()
            fabSave?.let { fab ->
                fab.setSingleClickListener {
                    viewModel.saveNote(receiveContent(), SaveMode.ONLY_SAVE, createSavedText())
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the button's layout space while the keyboard is open, and show() brings it
     * back when the keyboard closes.
     */
    private fun initKeyBoardListener() {
        val callback = KeyboardVisibilityEventListener { isKeyBoardOpen ->
            if (isKeyBoardOpen) fabSave?.visibility = View.INVISIBLE
            else fabSave?.show()
        }
        // A recreated view registers again: the old views' listener goes first.
        keyboardListener?.unregister()
        keyboardListener = KeyboardVisibilityEvent.registerEventListener(activity, callback)
    }

    /**
     * With auto-save, back starts a SAVE_AND_EXIT save. Leaving waits for the SaveFinished event,
     * which calls backToMain and then superOnBackPressed. Without auto-save, a toast asks for a
     * second press within 2000 ms.
     */
    private fun setupBackCallback(isAutoSave: Boolean) {
        backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAutoSave) saveAfterClickBack()
                else {
                    if (doubleBackPressed + 2000 > System.currentTimeMillis()) superOnBackPressed()
                    else {
                        Toast.makeText(activity, R.string.rate_on_back_pressed, Toast.LENGTH_SHORT).show()
                        doubleBackPressed = System.currentTimeMillis()
                    }
                }
            }
        }
        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed. backCallback!! holds because it was assigned just above.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backCallback!!)
    }

    /**
     * Fills the UI from view model state once preferences have loaded: password menu title, date
     * subtitle, title, content from undoRedoContent.current() with links and search highlights,
     * and the spinner color. It then schedules the 500 ms follow-up and releases the postponed
     * transition.
     */
    private fun showContentMethod() {
        setupMenuPasswordTitle(viewModel.currentPassword)
        toolbar?.subtitle = viewModel.date

        etTheme?.apply {
            setText(viewModel.currentTheme)
            viewModel.searchText?.let { startSearchAndHighlightText(this, it) }
        }

        switchUndoRedoVisibility()
        etContent?.apply {
            // The watcher is off while the stored content is written, linkified and highlighted,
            // so loading does not send it back through sendContent.
            removeTextChangedListener(contentTextChangedListener)
            setText(viewModel.undoRedoContent.current())
            Linkify.addLinks(this, viewModel.defaultPreferences.linkifyMask)
            viewModel.searchText?.let { startSearchAndHighlightText(this, it) }
            addTextChangedListener(contentTextChangedListener)
        }

        val currentColor = viewModel.currentColor
        Log.d("Spinner", "showContentMethod - $currentColor")
        // The stored color name is turned back into a spinner position by its index in
        // ColorPalette.colorNames.
        spColor?.setSelection(ColorPalette.colorNames.indexOf(currentColor))

        // Once the note is shown: focus an empty note, unlock the UI and load the rek if needed
        mHandler?.postDelayed({
            // isBlank is true for an empty or whitespace-only note. In that case the host list is
            // refreshed and the field is focused at its end with the keyboard open.
            if (etContent?.text?.isBlank() == true) {
                fragmentCallback?.updateListFromNote()
                etContent?.let {
                    it.requestFocus()
                    it.setSelection(it.length())
                    it.showKeyboard()
                }
            }
            unlockUI()
            // A null App.isPurchase counts as purchased, so the rek is loaded only when it is
            // explicitly false and canShowRek allows it for the last rek time.
            val isPurchase = App.isPurchase ?: true
            val isMustBeRek = CommonUtils.canShowRek(App.timeForRek)
            Log.d("BILL_REK", "initAndLoadRek: isPurchase = $isPurchase, isMustBeRek = $isMustBeRek")
            if (!isPurchase && isMustBeRek) {
                fragmentCallback?.initAndLoadRek()
            }
        }, 500)

        // Runs right away, not inside the delayed post, so the transition starts as soon as the
        // fields are filled.
        startPostponedEnterTransition()
    }

    /**
     * The password item reads password_remove whenever a password is stored and password_set
     * otherwise. The method returns early if the toolbar or the item is missing.
     */
    private fun setupMenuPasswordTitle(password: String?) {
        val item = toolbar?.menu?.findItem(R.id.password_item) ?: return
        if (password != null) item.setTitle(R.string.password_remove)
        else item.setTitle(R.string.password_set)
    }

    private fun createSavedText(): String = getString(R.string.saved)

    /**
     * Builds the export text: the current time in the device's date and time formats, a blank
     * line, the title from CommonUtils.resolveTheme over title and content, a blank line, then the
     * content. Without an activity the date part is empty, so the text starts with two line
     * breaks.
     */
    private fun createContentForExport(): String {
        val time = Calendar.getInstance().time
        val date = activity?.run {
            "%s   %s".format(
                getDateFormat(this).format(time),
                getTimeFormat(this).format(time)
            )
        } ?: ""
        val theme = etTheme?.text.toString()
        val title = CommonUtils.resolveTheme(theme, etContent?.text.toString())
        return "$date\n\n$title\n\n${etContent?.text}"
    }

    private fun switchUndoRedoVisibility() {
        // Undo is enabled while an unsaved cached edit exists or the index can go back. Redo is
        // enabled while the index is below lastIndex().
        switchUndoRedoVisibilitySetVisibility(
            undoItem,
            viewModel.undoRedoContent.cachedText != null || viewModel.undoRedoContent.index > 0
        )
        switchUndoRedoVisibilitySetVisibility(
            redoItem,
            viewModel.undoRedoContent.index < viewModel.undoRedoContent.lastIndex()
        )
    }

    /**
     * Touches the item only when its state changes. A disabled icon is drawn at alpha 64 of 255,
     * an enabled one fully opaque.
     */
    private fun switchUndoRedoVisibilitySetVisibility(item: MenuItem?, setVisibility: Boolean) {
        if (item == null) return
        if (item.isEnabled != setVisibility) {
            Log.d("undoRedoVisibility", "setVisibility")
            item.isEnabled = setVisibility
            item.icon?.alpha = if (setVisibility) 255 else 64
        }
    }

    /**
     * Reads the content field at call time; every save and duplicate request passes this string.
     */
    private fun receiveContent(): String {
        log(NoteFragment::class.java, "")
        return etContent?.text.toString()
    }

    /**
     * On menu items click handle
     */
    private fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.menu_share -> shareIntent()
            // Export shows one dialog row per ExportFileType value, labelled with the enum name.
            // The chosen row index picks the same entry from that array.
            R.id.export_item -> {
                activity?.let { hostActivity ->
                    val title = getString(R.string.string)
                    val list = ExportFileType.values()
                    AlertDialog.Builder(hostActivity)
                        .setTitle(title)
                        .setIcon(R.drawable.ic_export)
                        .setItems(
                            Array(list.size) { i -> list[i].name }
                        ) { _, which -> export(list[which]) }
                        .create().show()
                }
            }
            // switchColorTheme recolors the views from the stored theme and returns the new theme
            // code, which is sent to the host background and saved in preferences.
            R.id.theme_color -> {
                val nightMode = getUiNightMode(this)
                val theme = switchColorTheme(
                    nightMode, viewModel.preferences.colorTheme, etTheme, etContent,
                    cvTheme, cvContent, cvColor, clRoot
                )
                fragmentCallback?.updateBackgroundFromNote(theme)
                viewModel.saveColorTheme(theme)
            }
            R.id.password_item -> setupPassword()
            // switchTextSize starts from the stored size, applies a size to the field and returns
            // the size that gets saved.
            R.id.text_size_item -> {
                val textSize = viewModel.preferences.textSize
                val savedTextSize = etContent.switchTextSize(textSize)
                viewModel.saveTextSize(savedTextSize)
            }
            R.id.duplicate_item -> duplicateNote()
            R.id.undo_item -> undoClick()
            R.id.redo_item -> redoClick()
            R.id.delete_item -> deleteNote()
        }
    }

    /**
     * Toggles the password. An existing one is cleared at once without confirmation. Otherwise a
     * dialog collects a new one, and only its OK button applies it.
     */
    private fun setupPassword() {
        if (viewModel.currentPassword != null) {
            viewModel.currentPassword = null
            setupMenuPasswordTitle(viewModel.currentPassword)
            Toast.makeText(activity, R.string.password_removed, Toast.LENGTH_SHORT).show()
        } else {
            val mActivity = requireActivity()
            // Stores the password in the view model, relabels the menu item and confirms with a
            // toast.
            val applyPassword = { password: String? ->
                viewModel.currentPassword = password
                setupMenuPasswordTitle(viewModel.currentPassword)
                Toast.makeText(activity, R.string.password_set_success, Toast.LENGTH_SHORT).show()
            }
            val builder = AlertDialog.Builder(mActivity)
            val dialogView = mActivity.layoutInflater.inflate(R.layout.set_password_dialog, null)
            val passwordField = dialogView.findViewById<TextInputEditText>(R.id.et_password)
            builder.setView(dialogView)
                .setTitle(R.string.password_set)
                .setMessage(R.string.password_dialog_message)
                .setIcon(R.drawable.ic_password)
                .setPositiveButton("OK") { _, _ -> applyPassword(passwordField.text.toString()) }
            val dialog = builder.create()
            // The OK button is only enabled while a password without spaces is typed
            val positiveButton = Ref.ObjectRef<Button?>()
            // The OK button can be reached only after the dialog is shown. It starts disabled and
            // the watcher below enables it for a non-blank password without spaces.
            dialog.setOnShowListener {
                positiveButton.element = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.element?.isEnabled = false
            }
            // The watcher receives the holder, whose element is filled only in the show listener
            // above.
            passwordField.addTextChangedListener(PasswordTextWatcher(positiveButton, dialog))
            // Asks for the soft keyboard to be visible when the dialog window gains focus.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialog.show()
        }
    }

    /**
     * Saves the note and leaves it on back press
     */
    fun saveAfterClickBack() {
        // Set before the save so that onStop, which runs as the fragment leaves, skips its silent
        // save.
        isBackToMain = true
        viewModel.saveNote(receiveContent(), SaveMode.SAVE_AND_EXIT, createSavedText())
    }

    /**
     * Method for onStop() method
     */
    private fun saveInOnStop() {
        // SILENT_SAVE passes no saved-text message, so nothing is shown to the user.
        viewModel.saveNote(receiveContent(), SaveMode.SILENT_SAVE)
    }

    /**
     * An edit that is cached but not yet in the history is appended first; then the index steps
     * back by one if it is above 0. For example, index 2 becomes 1 and the field shows entry 1,
     * while at index 0 it stays 0. The watcher is detached for the rewrite, links are added again,
     * the cursor goes to the end, and the icons are refreshed.
     */
    private fun undoClick() {
        val etContent = etContent ?: return
        etContent.removeTextChangedListener(contentTextChangedListener)
        viewModel.undoRedoContent.apply {
            if (cachedText != null) {
                // The !! is needed because cachedText is a mutable property of another object, so
                // the null check above cannot smart-cast it.
                append(cachedText!!)
            }
            if (index > 0) index--
            lastLength = current().length
            log(TextHistory::class.java, "currentNotAddedText = $cachedText")
        }
        etContent.apply {
            setText(viewModel.undoRedoContent.current())
            Linkify.addLinks(this, viewModel.defaultPreferences.linkifyMask)
            setSelection(length())
            addTextChangedListener(contentTextChangedListener)
        }
        switchUndoRedoVisibility()
    }

    /**
     * With a cached edit, redo does not move and only shows current() again. Otherwise the index
     * steps forward by one while it is below lastIndex(), so index 1 with lastIndex() 3 becomes 2.
     * lastLength then follows the shown entry.
     */
    private fun redoClick() {
        val etContent = etContent ?: return
        etContent.removeTextChangedListener(contentTextChangedListener)
        val text = viewModel.undoRedoContent.run {
            if (cachedText != null) current()
            else {
                if (index < lastIndex()) index++
                lastLength = current().length
                current()
            }
        }
        etContent.apply {
            setText(text)
            Linkify.addLinks(this, viewModel.defaultPreferences.linkifyMask)
            setSelection(length())
            addTextChangedListener(contentTextChangedListener)
        }
        switchUndoRedoVisibility()
    }

    /**
     * UpdateListFromNote after options menu - duplicate
     */
    private fun duplicateNote() = viewModel.duplicateNote(receiveContent())

    /**
     * Handles the Duplicated event: refreshes the host's list and shows the successfully toast.
     */
    internal fun duplicate() {
        log(NoteFragment::class.java, "")
        fragmentCallback?.updateListFromNote()
        Toast.makeText(activity, R.string.successfully, Toast.LENGTH_SHORT).show()
    }

    /**
     * Export note to simple text file or PDF format
     */
    internal fun export(type: ExportFileType) {
        // The file name is Export_ followed by the time as dd-MM-yyyy_HH-mm and the type's
        // extension. Locale.ENGLISH keeps the digits ASCII. ACTION_CREATE_DOCUMENT lets the user
        // choose where the file is created, and the result returns to the matching launcher.
        try {
            val date = Calendar.getInstance()
            val sdf = SimpleDateFormat("dd-MM-yyyy_HH-mm", Locale.ENGLISH)
            val dateString = sdf.format(date.time)
            val fileName = "Export_$dateString.${type.extension}"

            val createFileIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            createFileIntent.addCategory(Intent.CATEGORY_OPENABLE)
            createFileIntent.type = type.mimeType
            createFileIntent.putExtra(Intent.EXTRA_TITLE, fileName)

            // Each type has its own launcher, so the result callback knows which export to run.
            when (type) {
                ExportFileType.TXT -> exportToTxtLauncher.launch(createFileIntent)
                ExportFileType.PDF -> exportToPdfLauncher.launch(createFileIntent)
            }
        } catch (e: Exception) {
            // Export is skipped when the document picker cannot be started
        }
    }

    /**
     * Deletion is passed to DeleteDialogs as a callback, so nothing is deleted until the dialog
     * invokes it.
     */
    private fun deleteNote() {
        DeleteDialogs.create(activity) { viewModel.deleteNote() }.show()
    }

    /**
     * Sends the title and content as plain text through an untitled chooser; the title is resolved
     * the same way as for export.
     */
    private fun shareIntent() {
        val theme = etTheme?.text.toString()
        val title = CommonUtils.resolveTheme(theme, etContent?.text.toString())
        val content = etContent?.text.toString()
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "$title\n\n$content")
        }
        try {
            startActivity(Intent.createChooser(shareIntent, null))
        } catch (e: Exception) {
            // No app can handle the share intent
        }
    }

    /**
     * Picks the highlight color by colorTheme: 0 uses colorHighlight, 3 uses
     * colorBackgroundBlueNight and any other uses colorAccent. The search then starts at index 0.
     */
    private fun startSearchAndHighlightText(highlighterText: EditText, keyWord: String) {
        val theme = viewModel.preferences.colorTheme
        searchAndHighlightText(
            highlighterText,
            keyWord,
            getColor(
                requireActivity(), when (theme) {
                    0 -> R.color.colorHighlight
                    3 -> R.color.colorBackgroundBlueNight
                    else -> R.color.colorAccent
                }
            ),
            0
        )
    }

    /**
     * Highlights case-insensitive matches recursively, each call searching from the end of the
     * previous match. Example: keyWord "ab" in "xAbyab" matches at 1 (span 1 to 3), then from 3
     * matches at 4 (span 4 to 6), then from 6 finds nothing and stops.
     */
    private fun searchAndHighlightText(
        highlighterText: EditText,
        keyWord: String,
        color: Int,
        currentIndex: Int
    ) {
        val finderText: Editable = highlighterText.text
        // Returns the first index at or after currentIndex together with the matched string, or
        // null when there are no more matches.
        val match = finderText.findAnyOf(listOf(keyWord), currentIndex, true)
        if (match != null) {
            val start = match.first
            val index = match.first + match.second.length
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a match outside the
            // highlight.
            highlighterText.text.setSpan(
                BackgroundColorSpan(color),
                start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            Log.d("SEARCH_TEXT", (++searchAndHighlightTextCounter).toString())
            if (searchAndHighlightTextCounter < 200) {
                searchAndHighlightText(highlighterText, keyWord, color, index)
            }
        }
    }


    // ********* Callback functions method ***********

    internal fun showToast(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Nothing happens unless the activity is RESUMED. SHOULD_SHOW_CONSENT_DIALOG keeps this callback enabled and asks
     * for consent instead of leaving.
     */
    internal fun superOnBackPressed() {
        activity?.let { mActivity ->
            val currentState = mActivity.lifecycle.currentState
            Log.d("ActivityState", currentState.name)
            // A press made while the activity is not RESUMED is dropped, and the back callback
            // keeps its current state.
            if (currentState == Lifecycle.State.RESUMED) {
                // Without a host the state is NOTHING, which means a plain back press.
                val rekState = fragmentCallback?.getRekState() ?: RekState.NOTHING
                Log.d("BILL_REK", rekState.toString())
                when (rekState) {
                    RekState.SHOULD_SHOW_CONSENT_DIALOG -> {
                        // The note stays open, so later stops save it again.
                        isBackToMain = false
                        backCallback?.isEnabled = true
                        fragmentCallback?.showConsentDialog()
                    }
                    // Disabling the callback lets the next back press go past this fragment while
                    // the rek view is shown.
                    RekState.CAN_SHOW_REK -> {
                        backCallback?.isEnabled = false
                        showRekInternal()
                    }
                    RekState.NOTHING -> {
                        // The callback must be off before forwarding; otherwise the activity's
                        // onBackPressed would route the press straight back into
                        // handleOnBackPressed.
                        backCallback?.isEnabled = false
                        mActivity.onBackPressed()
                    }
                }
            }
        }
    }

    internal fun updateLinkify(linkifyAll: Int) {
        // Runs Linkify again over the current content with the mask from the ThemeChanged event.
        etContent?.let { Linkify.addLinks(it, linkifyAll) }
    }

    internal fun updateUndoRedoVisibility() {
        switchUndoRedoVisibility()
    }

    /**
     * Handles SaveFinished: refreshes the host list only when isUpdate is true, then leaves
     * through superOnBackPressed.
     */
    internal fun backToMain(isUpdate: Boolean) {
        if (isUpdate) fragmentCallback?.updateListFromNote()
        superOnBackPressed()
    }

    /**
     * Clears the back-press lock that showRekInternal sets and passes the activity to
     * CommonUtils.unlock.
     */
    private fun unlockUI() {
        App.isLockOnBackPressed = false
        activity?.let { CommonUtils.unlock(it) }
    }

    /**
     * The argument keys are shared by newInstance and receiveArguments, so both always read and
     * write the same names.
     */
    companion object {
        const val TAG = "com.fendarix.x.notepad.ui.note.NoteFragment"

        // arguments
        private const val ID = "id"
        private const val FOLDER_NAME_SERVICE = "folderNameService"
        private const val FOLDER_NAME = "folderName"
        private const val SEARCH_TEXT = "searchText"

        /**
         * The values go into the arguments Bundle rather than constructor fields, so the framework
         * restores them when it recreates the fragment.
         */
        fun newInstance(
            id: Int, folderNameService: String?, folderName: String?, searchText: String?
        ): NoteFragment {
            val fragment = NoteFragment()
            val args = Bundle()
            args.putInt(ID, id)
            args.putString(FOLDER_NAME_SERVICE, folderNameService)
            args.putString(FOLDER_NAME, folderName)
            args.putString(SEARCH_TEXT, searchText)
            fragment.arguments = args
            return fragment
        }

        /** The form the Rx host activity (ui.activity.ActivityMain) calls; the note already exists, so newNote changes nothing. */
        @JvmStatic
        fun newInstance(newNote: Boolean, noteId: Int, table: String?, text: String?) = newInstance(noteId, table, null, text)
    }

}
