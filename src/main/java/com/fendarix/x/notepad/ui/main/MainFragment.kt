/*
 * Runs the main notes screen: a drawer with the folder list, a note list that can be dragged into
 * order or swiped away, a toolbar menu and the dialogs behind them. User actions are passed to
 * MainViewModel, which answers through an event flow that observeEvents collects and handleEvent
 * sends on to the redraw and dialog methods. A ShowAllEvent builds the whole UI, unlocks the
 * interface and, one second later through mHandler, asks the host activity for its backup dialog
 * and starts a purchase check with the billing client. Sort mode, scroll position and colors live
 * in the view model, and onStop writes preferences back through it.
 */
package com.fendarix.x.notepad.ui.main

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingConnectionState
import app.billing.MultiplexListener
import app.billing.PurchaseRestoreListener
import com.android.billingclient.api.BillingClient
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.di.ViewModelFactory
import com.fendarix.x.notepad.ui.activity.error.ActivitySystemBackupError
import com.fendarix.x.notepad.ui.activity.main.ActivityMain
import com.fendarix.x.notepad.ui.main.adapters.RvFoldersAdapter
import com.fendarix.x.notepad.ui.main.adapters.RvNotesAdapter
import com.fendarix.x.notepad.ui.main.adapters.RvNotesAdapterNightMode
import com.fendarix.x.notepad.ui.search.SearchFragment
import com.fendarix.x.notepad.ui_more.about.AboutFragment
import com.fendarix.x.notepad.ui_more.buy.FragmentBuy
import com.fendarix.x.notepad.ui_more.io.IoFragment
import com.fendarix.x.notepad.ui_more.settings.FragmentSettings
import model.Folder
import model.Note
import dialogs.DeleteDialogs
import app.passworddialog.PasswordDialogs
import extensions.clicks
import extensions.menuClicks
import kotlinx.coroutines.launch
import navigation.openFragment
import navigation.openNoteFragment
import uievents.UiEvent
import uihelpers.lockInterface
import uihelpers.setNotesBackground
import uihelpers.unlockInterface
import utils.getNightColors
import utils.getNoteColors
import utils.getNoteTextColors
import utils.getUiNightMode
import utils.logV
import java.util.Collections

/**
 * The layout comes from the constructor argument. Every view field stays null until findViews
 * fills it, so each use goes through a safe call.
 */
class MainFragment : Fragment(R.layout.fragment_main) {

    /**
     * The view model belongs to this fragment and is built by ViewModelFactory around a
     * MainViewModelFactory that receives the fragment itself.
     */
    val viewModel by viewModels<MainViewModel> { ViewModelFactory(MainViewModelFactory(this)) }

    private var toolbar: Toolbar? = null
    private var drawerLayout: DrawerLayout? = null
    private var rvNotes: RecyclerView? = null
    private var rvFolders: RecyclerView? = null
    private var fab: FloatingActionButton? = null
    private var ivAddFolder: ImageView? = null
    private var ivFolderSort: ImageView? = null
    /**
     * Stays null until setNoNotes first inflates the empty-list stub and finds the label inside
     * it.
     */
    private var tvNoNotes: TextView? = null

    private var rvNotesAdapter: RvNotesAdapter? = null
    private var rvFoldersAdapter: RvFoldersAdapter? = null
    /**
     * Loaded once in onViewCreated. The first animated showNotes hands it to rvNotes, and later
     * animated calls only reschedule it.
     */
    private var animationController: LayoutAnimationController? = null
    /**
     * Built in initItemTouchHelper. Since long-press drag is off, startDrag is the only way a drag
     * begins.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    // Для Проверки Покупки ////
    var mHandler: Handler? = null
    /**
     * Holds the billing connection while a purchase check runs. onDestroy ends that connection and
     * drops the object.
     */
    var checkPurchaseProcessor: BillingConnectionState? = null
    /**
     * Passed to the billing state as onResult. It stores the answer in App.isPurchase and posts
     * the menu change to the main thread.
     */
    private var onCheckPurchaseListener: ((isPurchase: Boolean) -> Unit)? = null

    /**
     * The order matters: views are found first, the lists and listeners are wired next, and the
     * view model is asked for data last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the application context is not App, the fragment hands off to
        // ActivitySystemBackupError and returns before anything is wired, so no listener or
        // collector is started.
        if (activity?.applicationContext !is App) {
            ActivitySystemBackupError.start(requireActivity(), "MainFragment")
            return
        }
        // This must run first, because every init step below reads the view fields.
        findViews(view)
        animationController = AnimationUtils.loadLayoutAnimation(activity, R.anim.rv_notes_layout_animation)
        // This main-thread handler runs the delayed setup step and the delayed sort. It also
        // carries billing results back to the UI thread.
        mHandler = Handler(Looper.getMainLooper())
        initDrawer()
        initFabClick()
        initAddFolderButtonClick()
        initFolderSortClick()
        initFolderList()
        initNoteList()

        // The collector is launched before loadData is called, so it is in place before the load
        // is requested.
        observeEvents()
        viewModel.loadData()
    }

    /**
     * tvNoNotes is not looked up here. setNoNotes finds it only after inflating its ViewStub.
     */
    private fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        drawerLayout = view.findViewById(R.id.drawer_layout)
        rvNotes = view.findViewById(R.id.rv_note)
        rvFolders = view.findViewById(R.id.rv_folder)
        fab = view.findViewById(R.id.add_note_button)
        ivAddFolder = view.findViewById(R.id.iv_add_folder)
        ivFolderSort = view.findViewById(R.id.iv_folder_sort)
    }

    /**
     * Links the toolbar's navigation icon to the drawer; the two zero arguments stand in for the
     * open and close description strings. syncState matches the icon to the drawer's current
     * state, and nothing happens when the layout has no drawer.
     */
    private fun initDrawer() {
        drawerLayout?.let {
            val toggle = ActionBarDrawerToggle(activity, it, toolbar, 0, 0)
            it.addDrawerListener(toggle)
            toggle.syncState()
        }
    }

    // Листенеры ////
    private fun initFabClick() {
        // No navigation happens here; the fragment only asks the view model for a new empty note.
        fab?.clicks {
            viewModel.createEmptyNote()
        }
    }

    private fun initAddFolderButtonClick() {
        // The rotation is loaded once and replayed on each click.
        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
        ivAddFolder?.clicks {
            ivAddFolder?.startAnimation(rotateAnimation)
            // диалог создания папки
            val hostActivity = requireActivity()
            val builder = AlertDialog.Builder(hostActivity)
            // The view is inflated with a null parent because the dialog supplies its own
            // container.
            val dialogView = hostActivity.layoutInflater.inflate(R.layout.dialog_edit_text, null)
            val editText = dialogView.findViewById<EditText>(R.id.et_dialog)
            // The dialog's only button sends the typed text, unchanged and even when empty, to
            // createFolder. Cancelling the dialog creates nothing.
            builder.setView(dialogView)
                .setTitle(R.string.dialog_folder_create)
                .setMessage(R.string.dialog_folder_name)
                .setIcon(R.drawable.folder_add_icon)
                .setNegativeButton("OK") { _, _ -> createFolder(editText.text.toString()) }
            val dialog: Dialog = builder.create()
            // The dialog is created before it is shown so that its window exists.
            // SOFT_INPUT_STATE_VISIBLE brings the keyboard up together with the dialog.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialog.show()
        }
    }

    private fun initFolderSortClick() {
        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate)
        ivFolderSort?.clicks {
            ivFolderSort?.startAnimation(rotateAnimation)
            // Folder ordering happens in the view model; the fragment only animates the icon.
            viewModel.sortFolders()
        }
    }

    private fun initFolderList() {
        val scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale)
        // A short tap on a folder goes straight to viewModel.onFolderClick. A long tap opens this
        // fragment's rename and delete menu.
        rvFoldersAdapter = RvFoldersAdapter(
            scaleAnimation,
            viewModel::onFolderClick) { id, folderName -> onFolderLongClick(id, folderName) }
        rvFolders?.let {
            // Changes to the list's contents do not resize the RecyclerView itself, so it can skip
            // a full relayout.
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = rvFoldersAdapter
        }
    }

    private fun initNoteList() {
        val scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale)
        // Only UI_MODE_NIGHT_NO and UI_MODE_NIGHT_YES pick an adapter. Any other mode leaves
        // rvNotesAdapter null, and every later adapter call then does nothing.
        when (getUiNightMode(this)) {
            Configuration.UI_MODE_NIGHT_NO -> rvNotesAdapter =
                    RvNotesAdapter(scaleAnimation, ::onNoteClick, ::onNoteLongClick, ::startDrag)

            // The night adapter is assigned to the RvNotesAdapter field, and it also receives the
            // host activity's night color set.
            Configuration.UI_MODE_NIGHT_YES -> rvNotesAdapter =
                    RvNotesAdapterNightMode(
                        requireActivity().getNightColors(),
                        scaleAnimation,
                        ::onNoteClick,
                        ::onNoteLongClick,
                        ::startDrag
                    )
        }
        rvNotes?.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = rvNotesAdapter
            // When scrolling stops, the first visible position is saved in the view model, and
            // showNotes scrolls back to it on the next redraw. The value falls back to 0 if the
            // layout manager is not a LinearLayoutManager.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    Log.d("RV_SCROLL", "onScrollStateChanged - newState = $newState")
                    //SCROLL_STATE_IDLE == There is no scrolling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val scrollPosition =
                            (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
                                ?: 0
                        viewModel.setScrollPosition(scrollPosition)
                    }
                }
            })
        }
        // The helper must be built before attachToRecyclerView, because the attach call reads the
        // field.
        initItemTouchHelper()
        itemTouchHelper?.attachToRecyclerView(rvNotes)
    }

    /**
     * Cards can be dragged up or down and swiped only to the right. Dragging changes the manual
     * order, and swiping hands the note to viewModel.swipe.
     */
    private fun initItemTouchHelper() {
        // Настройка перетаскивания карточек. (ручная сортировка)
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.DOWN or ItemTouchHelper.UP, ItemTouchHelper.RIGHT
        ) {

            // Rows whose view type is 1 return no swipe directions. All other rows keep the RIGHT
            // direction set in the constructor.
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // элементы с типом 1 не свайпаются
                if (viewHolder.itemViewType == 1) return 0
                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            // Swiping needs the view model's swipe flag to be on and the current folder not to be
            // the recycle bin. With `and`, both sides are evaluated every time.
            override fun isItemViewSwipeEnabled(): Boolean =
                viewModel.isSwipeEnabled and !viewModel.isRecycleBin()

            // Long-press dragging is off, so drags start only when the adapter calls startDrag.
            override fun isLongPressDragEnabled(): Boolean = false

            // Each step of a drag swaps two neighboring items in the adapter's own list. For
            // example, dragging row 0 down to row 2 swaps 0 with 1 and then 1 with 2. Nothing is
            // stored until clearView.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val sourcePosition = viewHolder.adapterPosition
                val targetPosition = target.adapterPosition
                // Collections.swap changes the adapter's notes list in place.
                Collections.swap(rvNotesAdapter?.notes, sourcePosition, targetPosition)
                rvNotesAdapter?.notifyItemMoved(sourcePosition, targetPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val position = viewHolder.adapterPosition
                // The id is taken from the view model's current notes at the adapter position.
                // This expects the view model's list and the adapter's list to be in the same
                // order.
                val id = viewModel.getCurrentNotes()[position].id
                viewModel.swipe(id, getString(R.string.toast_deleted))
            }

            // Runs whenever a drag or a swipe ends. The FAB hidden by startDrag comes back unless
            // the recycle bin is showing. The adapter's current order is then handed to
            // saveManualSort, which also happens after a swipe.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (!viewModel.isRecycleBin()) fab?.show()
                // Сохра нение изменений
                viewModel.saveManualSort(rvNotesAdapter?.notes)
            }

        })
    }

    // Bus(event) ////
    private fun observeEvents() {
        // The collector is tied to the view's lifecycle, not the fragment's, so it stops together
        // with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED, so events are still handled
            // while it is stopped. It is cancelled when the view is destroyed, so a recreated view
            // has the only collector.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.event.collect { handleEvent(it) }
            }
        }
    }

    /**
     * Each event type maps to one UI method. Event types not listed here are ignored.
     */
    private fun handleEvent(event: UiEvent) {
        when (event) {
            is UiEvent.ShowAllEvent -> showAllUiEvent(event.colors, event.animated)
            is UiEvent.UpdateFoldersEvent -> showFolders()
            is UiEvent.ShowNotesEvent -> showNotes(event.animated)
            is UiEvent.FolderSelectedEvent -> updateUiAfterFolderClick()
            is UiEvent.FoldersChangedEvent -> updateUiAfterFolderActions()
            is UiEvent.ShowFoldersEvent -> showFoldersInDialog(
                event.noteId, event.foldersList, event.names
            )
            is UiEvent.StartNoteEvent -> startNoteFragment(event.noteId)
            is UiEvent.UpdateColorsEvent -> updateRvColors(event.colors)
            is UiEvent.ShowToastEvent -> showToast(event.text)
            is UiEvent.ErrorHandledEvent -> unlockUI()
            else -> Unit
        }
    }

    // Установка интерфейса ////
    private fun setupUi() {
        // The value is copied from the view model into App here, and saveVariables copies it back
        // when the fragment stops.
        App.timeForRek = viewModel.timeForRek
        setupToolbar()
        setupBackground()
        setupFabVisibility()
    }

    private fun setupToolbar() {
        toolbar?.let {
            // The menu is cleared before inflating, so switching between the recycle-bin menu and
            // the normal menu does not stack items. A fresh inflate also brings back any item that
            // hideMenuItemRemoveAds had hidden.
            it.title = viewModel.folderName
            it.menu?.clear()
            if (viewModel.isRecycleBin()) it.inflateMenu(R.menu.menu_main_recycle_bin)
            else it.inflateMenu(R.menu.menu_main)
            // The click handler is attached again each time the menu is rebuilt.
            it.menuClicks(1000L) { menuItem -> onMenuItemSelected(menuItem) }
        }
    }

    private fun onMenuItemSelected(item: MenuItem) {
        when (item.itemId) {
            R.id.i_settings -> {
                activity?.let { hostActivity ->
                    openFragment(hostActivity, FragmentSettings(), true)
                }
            }
            R.id.i_io -> {
                activity?.let { hostActivity ->
                    openFragment(hostActivity, IoFragment(), false)
                }
            }
            R.id.i_about -> {
                activity?.let { hostActivity ->
                    openFragment(hostActivity, AboutFragment(), false)
                }
            }
            // Yes empties the recycle bin through the view model, and No does nothing.
            R.id.clear -> {
                // диалог очистки корзины
                val builder = AlertDialog.Builder(requireActivity())
                builder.setTitle(R.string.dialog_clear_title)
                    .setMessage(R.string.dialog_clear_message)
                    .setIcon(R.drawable.clear_icon)
                    .setNegativeButton(R.string.no) { _, _ -> }
                    .setPositiveButton(R.string.yes) { _, _ -> clearRecycleBin() }
                    .create()
                builder.create().show()
            }
            // Brings every note in the recycle bin back through the view model.
            R.id.restore -> viewModel.restoreAllNotes()
            R.id.i_find -> {
                // защита от случайного двойного нажатия
                activity?.let { hostActivity ->
                    if (hostActivity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // The search screen opens only while the activity is RESUMED, so a second
                        // tap that arrives after the first transaction has started is dropped. The
                        // interface lock and App.isLockOnBackPressed are raised here, and unlockUI
                        // clears both.
                        App.isLockOnBackPressed = true
                        hostActivity.lockInterface()
                        val fm: FragmentManager = hostActivity.supportFragmentManager
                        val ft: FragmentTransaction = fm.beginTransaction()
                        ft.setCustomAnimations(
                            R.animator.anim_no_change, R.animator.anim_disappear,
                            R.animator.anim_no_change, R.animator.anim_disappear
                        )
                        // The search fragment is added on top instead of replacing this one, so
                        // this view stays alive underneath. The back stack entry lets Back remove
                        // the search screen.
                        ft.add(R.id.container, SearchFragment(), "FragmentSearch")
                        ft.addToBackStack(null)
                        ft.commit()
                    }
                }
            }
            R.id.i_sorting -> onShowSortDialog()
            R.id.i_buy -> {
                activity?.let { hostActivity ->
                    openFragment(hostActivity, FragmentBuy(), false)
                }
            }
        }
    }

    /**
     * The position of each label is the sort code passed to notesSort. Index 4 is manual sorting,
     * which is why showNotes and onSortDialogClick compare the code with 4.
     */
    private fun onShowSortDialog() {
        val itemArr = arrayOf(
            getString(R.string.sort_date_create_desc),
            getString(R.string.sort_date_create_asc),
            getString(R.string.sort_alphabit_desc),
            getString(R.string.sort_alphabit_asc),
            getString(R.string.sort_manual)
        )
        // отобразить диалог
        val builder = AlertDialog.Builder(requireActivity())
        // The current viewModel.sort value marks the checked item. Picking an item does not close
        // the dialog at once; onSortDialogClick dismisses it 300 ms later.
        builder.setTitle(getString(R.string.menu_sorting))
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .setSingleChoiceItems(itemArr, viewModel.sort) { di, position ->
                onSortDialogClick(di, position)
            }.create().show()
    }

    /**
     * The background is chosen from the current night mode and viewModel.colorTheme.
     */
    private fun setupBackground() {
        rvNotes?.let {
            setNotesBackground(it, getUiNightMode(this), viewModel.colorTheme)
        }
    }

    /**
     * The FAB is hidden in the recycle bin and shown in every other folder.
     */
    private fun setupFabVisibility() {
        fab?.let {
            if (viewModel.isRecycleBin()) it.hide()
            else it.show()
        }
    }

    /**
     * Colors are always taken for UI_MODE_NIGHT_NO. No refresh happens here; the
     * notifyDataSetChanged in showNotes, which follows in showAllUiEvent, redraws the items with
     * these colors.
     */
    private fun setupRvColors(colorTheme: String) {
        rvNotesAdapter?.colors = getNoteColors(Configuration.UI_MODE_NIGHT_NO, colorTheme, requireActivity())
        rvNotesAdapter?.textColors = getNoteTextColors(requireActivity(), colorTheme)
    }

    /**
     * Toolbar, background and FAB come first, then folders. Colors are set before showNotes so its
     * refresh uses them. The drawer check follows, and completeSetup last unlocks the UI and
     * schedules the delayed steps.
     */
    fun showAllUiEvent(colorTheme: String, animated: Boolean) {
        setupUi()
        showFolders()
        setupRvColors(colorTheme)
        showNotes(animated)
        openDrawerIfFirstLaunch()
        completeSetup()
    }

    // Оффлайн показ данных ////
    fun showFolders() {
        // The whole folder list is replaced and fully redrawn.
        rvFoldersAdapter?.folders = viewModel.getCurrentFolders()
        rvFoldersAdapter?.notifyDataSetChanged()
    }

    /**
     * The empty-state label, manual-sort flag, list contents and scroll position are refreshed
     * together from the view model.
     */
    fun showNotes(animated: Boolean) {
        setNoNotes(viewModel.getCurrentNotes())
        // Code 4 is the manual entry in the sort dialog, and it tells the adapter to offer drag
        // handles.
        rvNotesAdapter?.isManualSort = viewModel.sort == 4
        rvNotesAdapter?.notes = viewModel.getCurrentNotes()
        rvNotesAdapter?.notifyDataSetChanged()
        rvNotes?.scrollToPosition(viewModel.getScrollPosition())
        if (animated) {
            // On the first animated call no layout animation is set yet, so the controller is
            // assigned and runs on the next layout. Later calls only schedule it again.
            val layoutAnimation: LayoutAnimationController? = rvNotes?.layoutAnimation
            if (layoutAnimation == null) rvNotes?.layoutAnimation = animationController
            else rvNotes?.scheduleLayoutAnimation()
        }
    }

    // показ\скрытие надписи "Нет заметок"
    private fun setNoNotes(notes: List<Note>) {
        // Any exception thrown while showing the label is swallowed. After the first inflate the
        // ViewStub leaves the hierarchy, so later lookups of R.id.vs return null and the inflate
        // is skipped. INVISIBLE hides the label but keeps its space.
        try {
            if (notes.isEmpty()) {
                view?.findViewById<ViewStub?>(R.id.vs)?.inflate()
                if (tvNoNotes == null) tvNoNotes = view?.findViewById(R.id.tv_main_no_notes)
                tvNoNotes?.visibility = View.VISIBLE
            } else tvNoNotes?.visibility = View.INVISIBLE
        } catch (e: Exception) {
            // ошибки показа надписи игнорируются
        }
    }

    // Выполнить после того как слушатель потока укажет поту, то, что можно действовать ////
    private fun completeSetup() {
        // The UI unlocks right away, while completeSetups runs one second later on the main
        // thread. Pending runs are dropped in onDestroy.
        mHandler?.postDelayed({ completeSetups() }, 1000)
        unlockUI()
    }

    /**
     * The backup dialog request is made only when the host is ActivityMain. The also block runs on
     * any result, null included, so the purchase check starts in every case.
     */
    private fun completeSetups() = (activity as? ActivityMain)?.onOpenBackupDialogRequested().also {
        startCheckPurchase()
    }

    // навигация ////
    private fun onNoteClick(noteId: Int, password: String?, noteText: String) {
        // A note with no password opens at once. Otherwise the entered text must match the
        // password exactly, and a mismatch only shows a long toast.
        if (password == null) {
            activity?.let { hostActivity ->
                openNoteFragment(
                    hostActivity,
                    noteId, viewModel.folderNameService,
                    viewModel.folderName, null
                )
            }
        } else {
            PasswordDialogs.create(requireActivity()) { enteredText: String ->
                if (enteredText == password) {
                    activity?.let { hostActivity ->
                        openNoteFragment(
                            hostActivity,
                            noteId, viewModel.folderNameService, viewModel.folderName,
                            null
                        )
                    }
                } else {
                    Toast.makeText(
                        activity,
                        R.string.toast_note_password_wrong,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }.show()
        }
    }

    /**
     * Opens a note with the same arguments as onNoteClick but with no password check. This is the
     * target of StartNoteEvent.
     */
    fun startNoteFragment(noteId: Int) {
        activity?.let { hostActivity ->
            openNoteFragment(
                hostActivity,
                noteId, viewModel.folderNameService, viewModel.folderName,
                null
            )
        }
    }

    /**
     * The FAB stays hidden while the card is dragged, and clearView shows it again.
     */
    fun startDrag(viewHolder: RvNotesAdapter.ViewHolder) {
        fab?.hide()
        itemTouchHelper?.startDrag(viewHolder)
    }

    // Листенеры ////
    private fun onFolderLongClick(folderId: String, folderName: String) {
        // Item 0 renames the folder and item 1 deletes it, matching the branches in
        // onFolderLongClickItem.
        val items = arrayOf(
            getString(R.string.dialog_folder_rename),
            getString(R.string.dialog_delete_desc)
        )
        AlertDialog.Builder(requireActivity())
            .setTitle(folderName)
            .setIcon(R.drawable.folder_icon)
            .setItems(items) { di, i -> onFolderLongClickItem(folderId, di, i) }
            .create()
            .show()
    }

    private fun onFolderLongClickItem(folderId: String, di: DialogInterface?, i: Int) {
        when (i) {
            // Uses the same edit-text dialog as folder creation. The typed text goes to
            // renameFolder unchanged.
            0 -> {
                // диалог переименования папки
                val hostActivity = requireActivity()
                val builder = AlertDialog.Builder(hostActivity)
                val dialogView = hostActivity.layoutInflater.inflate(R.layout.dialog_edit_text, null)
                val editText = dialogView.findViewById<EditText>(R.id.et_dialog)
                builder.setView(dialogView)
                    .setTitle(R.string.dialog_folder_rename)
                    .setMessage(R.string.dialog_folder_new_name)
                    .setIcon(R.drawable.folder_icon)
                    .setNegativeButton("OK") { _, _ -> renameFolder(folderId, editText.text.toString()) }
                val dialog: Dialog = builder.create()
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                dialog.show()
            }
            // Deletion waits for confirmation in DeleteDialogs.
            1 -> DeleteDialogs.create(activity) { deleteFolder(folderId) }.show()
            else -> {
            }
        }
    }

    /**
     * In the recycle bin a local Restore and Delete menu appears. Elsewhere the view model loads
     * the folders and answers with a ShowFoldersEvent, which opens showFoldersInDialog.
     */
    private fun onNoteLongClick(noteId: Int) {
        if (viewModel.isRecycleBin()) {
            val items = arrayOf(
                getString(R.string.restore),
                getString(R.string.delete)
            )
            AlertDialog.Builder(requireActivity())
                .setItems(items) { di, i -> onNoteLongClickItem(noteId, di, i) }
                .create()
                .show()
        } else {
            // показать диалог папок
            viewModel.loadFoldersForDialog(noteId)
        }
    }

    private fun onFolderDialogItemClick(
        folderArray: Array<out String>,
        noteId: Int,
        folderList: List<Folder>,
        di: DialogInterface?,
        i: Int
    ) {
        // The last name in the array deletes the note through swipe, and every earlier index picks
        // the folder at the same index. With three names, index 2 deletes, while 0 and 1 move the
        // note to folderList[0] and folderList[1].
        if (i == folderArray.size - 1)
            viewModel.swipe(noteId, getString(R.string.toast_deleted))
        else {
            val folder = folderList[i]
            viewModel.removeNoteToFolder(noteId, folder)
        }
    }

    /**
     * The adapter's manual flag changes at once. The sort itself and the dialog dismissal wait 300
     * ms on mHandler.
     */
    private fun onSortDialogClick(di: DialogInterface?, position: Int) {
        // включить\отключить Ручную сортировку
        rvNotesAdapter?.isManualSort = position == 4
        // Запустить сортировку и закрыть диалог
        mHandler?.postDelayed(
            { sortNotesFromDialog(di, position) },
            300L)
    }

    // бд ////
    private fun deleteFolder(folderId: String) = viewModel.deleteFolder(folderId)

    private fun renameFolder(folderId: String, newName: String) {
        viewModel.renameFolder(folderId, newName)
    }

    private fun onNoteLongClickItem(noteId: Int, di: DialogInterface?, i: Int) {
        // Index 0 restores the note. Index 1 deletes it for good only after confirmation.
        if (i == 0) {
            viewModel.restoreNote(noteId)
        } else if (i == 1) {
            DeleteDialogs.create(activity) { deleteNote(noteId) }.show()
        }
    }

    /**
     * The dialog is closed first, and then the view model re-sorts with the chosen code.
     */
    private fun sortNotesFromDialog(di: DialogInterface?, position: Int) {
        di?.dismiss()
        viewModel.notesSort(position)
    }

    private fun clearRecycleBin() {
        viewModel.clearRecycleBin()
    }

    private fun deleteNote(noteId: Int) {
        viewModel.deleteNote(noteId)
    }

    private fun createFolder(folderName: String) {
        viewModel.createFolder(folderName)
    }

    // отображение папок ///////////////////////////////////////////// для диалога  //
    fun showFoldersInDialog(
        noteId: Int,
        folderIdList: List<Folder>,
        folderNameArray: Array<String>
    ) {
        // Entries come from the names array in the event, and a tap maps back through
        // onFolderDialogItemClick.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.dialog_move_to_folder)
            .setIcon(R.drawable.move_to_icon)
            .setItems(folderNameArray)
            { di, i -> onFolderDialogItemClick(folderNameArray, noteId, folderIdList, di, i) }
            .create()
            .show()

    }

    /**
     * Always passes true, so the buy item is hidden unless the recycle bin is showing.
     */
    fun hideMenuItem() = hideMenuItemRemoveAds(true)

    /**
     * Only hides the item. Passing false changes nothing and never shows the item again. The next
     * setupToolbar rebuilds the menu with the item visible.
     */
    fun hideMenuItemRemoveAds(justHide: Boolean) {
        if (!viewModel.isRecycleBin() && justHide) {
            val item = toolbar?.menu?.findItem(R.id.i_buy)
            item?.isVisible = false
        }
    }

    fun showToast(text: String?) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    // Открыть дравер если первый запуск приложения и если нет заметок
    fun openDrawerIfFirstLaunch() {
        // The flag is cleared before the drawer opens, so this happens only once, and only while
        // the list is empty.
        if (viewModel.isFirstLaunch && viewModel.getCurrentNotes().isEmpty()) {
            viewModel.setNotFirstLaunch()
            drawerLayout?.openDrawer(GravityCompat.START)
        }
    }

    // Обновление после клика по папке
    fun updateUiAfterFolderClick() {
        // Folder highlights and the toolbar update at once. The notes request waits until the
        // drawer has finished closing.
        rvFoldersAdapter?.notifyDataSetChanged()
        setupToolbar()
        drawerLayout?.also { drawerLayout ->
            // После закрытия drawer'а запрашиваем заметки
            drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
                override fun onDrawerOpened(drawerView: View) {}
                override fun onDrawerClosed(drawerView: View) {
                    viewModel.notesRequest(true)
                    setupFabVisibility()
                    drawerLayout.removeDrawerListener(this)
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })
            drawerLayout.closeDrawer(GravityCompat.START)
        } ?: run {
            // With no drawer in the layout, the notes are requested and the FAB updated at once.
            viewModel.notesRequest(true)
            // обновляем
            setupFabVisibility()
        }
    }

    /**
     * Redraws the toolbar, FAB, folders and notes after a folder change, with no list animation.
     */
    fun updateUiAfterFolderActions() {
        setupToolbar()
        setupFabVisibility()
        showFolders()
        showNotes(false)
    }

    /**
     * Clears both the App back-press lock and the activity's interface lock.
     */
    fun unlockUI() {
        App.isLockOnBackPressed = false
        activity?.let { hostActivity -> hostActivity.unlockInterface() }
    }

    fun isDrawerOpen(): Boolean {
        // Reports whether the drawer was open and closes it in the same call.
        val isDrawerIsOpen = drawerLayout != null && drawerLayout!!.isDrawerOpen(GravityCompat.START)
        if (isDrawerIsOpen) drawerLayout?.closeDrawer(GravityCompat.START)
        return isDrawerIsOpen
    }

    // обновляет список заметок
    fun updateNoteList() {
        logV(MainFragment::class.java, "")
        // Asks for the notes again. The view model answers with events that redraw the list.
        viewModel.notesRequest(false)
    }

    fun updateBackground(colorBackground: Int) {
        // The new color is stored in the view model before the repaint, so setupBackground reads
        // it and saveVariables will keep it.
        viewModel.colorTheme = colorBackground
        setupBackground()
    }

    /**
     * Copies the App timer back into the view model and saves the view model's preferences. This
     * runs on each onStop.
     */
    private fun saveVariables() {
        viewModel.timeForRek = App.timeForRek
        viewModel.savePreferences()
    }

    // Проверяем покупку, только если её статус ещё неизвестен
    private fun startCheckPurchase() {
        // A null App.isPurchase means the status is unknown, so the billing client is asked. Any
        // known value goes straight to the menu, and true hides the buy item.
        if (App.isPurchase == null) checkPurchase()
        else hideMenuItemRemoveAds(
            App.isPurchase ?: true
        )
    }

    // Запускаем слушатель и проверяем покупку
    private fun checkPurchase() {
        Log.d("BILL_REK", "purchaseStartConnection")
        activity?.also { a ->
            // создание инстанса
            checkPurchaseProcessor = BillingConnectionState()
            checkPurchaseProcessor?.apply {
                billingClient = BillingClient.newBuilder(a.applicationContext)
                    .enablePendingPurchases()
                    .setListener(MultiplexListener(0))
                    .build()
                // Установка слушателя ответа о подключении
                onCheckPurchaseListener =
                    { isPurchase: Boolean ->
                        Log.d("BILL_REK", "onCheckPurchaseFinished. isPurchase = $isPurchase")
                        Log.d("BILL_REK", Thread.currentThread().name)
                        App.isPurchase = isPurchase
                        mHandler?.post { hideMenuItemRemoveAds(isPurchase) }

                    }
                // onResult is set before the connection starts, so the result has somewhere to go.
                onResult = onCheckPurchaseListener
                billingClient?.startConnection(PurchaseRestoreListener(this))
            }
        }
    }

    /**
     * The billing connection is ended and its callbacks dropped, so the billing objects no longer
     * point back to this fragment. Removing the handler messages also cancels a pending
     * completeSetups or a delayed sort.
     */
    override fun onDestroy() {
        super.onDestroy()
        checkPurchaseProcessor?.let {
            it.billingClient?.endConnection()
            it.billingClient = null
            it.onResult = null
        }
        checkPurchaseProcessor = null
        onCheckPurchaseListener = null
        rvNotes?.clearOnScrollListeners()
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        // Preferences are written every time the fragment stops, not only when it is destroyed.
        saveVariables()
    }

    /**
     * Does the same as setupRvColors and then redraws every item, for color changes that arrive as
     * UpdateColorsEvent.
     */
    fun updateRvColors(colorName: String) {
        rvNotesAdapter?.colors = getNoteColors(
            Configuration.UI_MODE_NIGHT_NO,
            colorName,
            requireActivity()
        )
        rvNotesAdapter?.textColors = getNoteTextColors(requireActivity(), colorName)
        rvNotesAdapter?.notifyDataSetChanged()
    }

    // Entry points for the click dispatchers, which hold the fragment as their target.
    companion object {
        @JvmStatic
        fun newInstance(flag: Boolean) = MainFragment()

        /**
         * Each static entry point forwards to the private method of the given fragment.
         */
        @JvmStatic
        fun onFolderLongClickItem(fragment: MainFragment, folderId: String, di: DialogInterface?, i: Int) =
            fragment.onFolderLongClickItem(folderId, di, i)

        @JvmStatic
        fun onSortDialogClick(di: DialogInterface?, fragment: MainFragment, position: Int) = fragment.onSortDialogClick(di, position)

        @JvmStatic
        fun renameFolderStatic(fragment: MainFragment, folderId: String, newName: String) = fragment.renameFolder(folderId, newName)

        @JvmStatic
        fun clearRecycleBinStatic(fragment: MainFragment) = fragment.clearRecycleBin()

        @JvmStatic
        fun completeSetupStatic(fragment: MainFragment) = fragment.completeSetups()
    }
}
