/*
 * Searches notes as the user types and lists the results under a search toolbar. onCreateView
 * builds the toolbar, a RecyclerView and a vertical container in code, and sends every text change
 * to the view model. onViewCreated starts collecting the view model's events and asks it to load.
 * Settings events colour the rows and unlock the screen, results replace the list, and a folder
 * list opens a move dialog. Item clicks open a note, behind a password prompt when the note has
 * one; long clicks ask for the folders to move it to.
 */
package com.fendarix.x.notepad.ui.search

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.passworddialog.PasswordDialogs
import com.fendarix.x.notepad.R
import com.fendarix.x.notepad.app.App
import com.fendarix.x.notepad.databinding.ToolbarSearchBinding
import com.fendarix.x.notepad.di.ViewModelFactory
import com.fendarix.x.notepad.ui.main.MainFragment
import com.fendarix.x.notepad.ui.search.adapters.RvNotesSearchAdapter
import com.fendarix.x.notepad.ui.search.adapters.RvNotesSearchAdapterNightMode
import kotlinx.coroutines.launch
import model.Folder
import navigation.openNoteFragment
import searchevents.SearchEvent
import uihelpers.setNotesBackground
import uihelpers.unlockInterface
import utils.getNightColors
import utils.getNoteColors
import utils.getNoteTextColors
import utils.getUiNightMode

/**
 * The search toolbar over the list of notes found in every folder. MainFragment adds it over
 * itself, locked; it unlocks once the folders are loaded.
 */
class SearchFragment : Fragment() {

    private val viewModel by viewModels<SearchViewModel> { ViewModelFactory(SearchViewModelProvider(this)) }

    /**
     * Both view fields are cleared in onDestroyView so no views are held between view lifecycles.
     * The adapter stays and is replaced on the next onCreateView.
     */
    private var toolbar: ToolbarSearchBinding? = null
    private var rvNotes: RecyclerView? = null
    private var adapter: RvNotesSearchAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ToolbarSearchBinding.inflate(inflater, container, false).also { toolbar = it }
        val animation = AnimationUtils.loadAnimation(activity, R.anim.scale)
        // Night mode gets the adapter variant that also takes the night palette. Both variants
        // report to the same two click handlers.
        adapter = if (getUiNightMode(this) == Configuration.UI_MODE_NIGHT_YES)
            RvNotesSearchAdapterNightMode(requireActivity().getNightColors(), animation, ::onItemClick, ::onItemLongClick)
        else RvNotesSearchAdapter(animation, ::onItemClick, ::onItemLongClick)
        // The list is built in code, not inflated. The vertical container below gives it all the
        // height left under the toolbar.
        rvNotes = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchFragment.adapter
        }
        // Back goes through the host activity's own back handling, so the same checks apply as for
        // the system key.
        binding.ivBack.setOnClickListener { onBackClicked(this, it) }
        binding.ivClear.setOnClickListener { onClearClicked(binding, it) }
        // Every edit, including the clear button's, sends the whole current text to the view
        // model.
        binding.etSearch.doAfterTextChanged { viewModel.searchText(it.toString()) }
        // Clickable, so touches do not reach the main screen below.
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            addView(binding.root)
            addView(rvNotes, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects from here on, as IoFragment does: the settings that unlock the screen may come
        // back before the view's lifecycle has moved on. It ends with the view, so a recreated
        // view has the only collector.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.event.collect { onEvent(it) }
            }
        }
        // Runs for every new view, so a recreated view asks for its data again.
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolbar = null
        rvNotes = null
    }

    private fun onEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.Settings -> {
                // Row colours are resolved against the current night mode before the theme is
                // applied. Only after that are back presses and the interface unlocked.
                adapter?.colors = getNoteColors(getUiNightMode(this), event.colors, requireActivity())
                adapter?.textColors = getNoteTextColors(requireActivity(), event.colors)
                updateBackground(event.colorTheme)
                App.isLockOnBackPressed = false
                activity?.unlockInterface()
            }
            is SearchEvent.SearchResults -> adapter?.run {
                // The result list replaces the old one wholesale, so every row is rebound.
                notes = event.results
                notifyDataSetChanged()
            }
            is SearchEvent.FoldersForDialog -> AlertDialog.Builder(requireActivity())
                .setTitle(R.string.dialog_move_to_folder)
                .setItems(event.titles) { _, which ->
                    viewModel.removeNoteToFolder(
                        event.noteId, event.folders[which], event.currentFolderNameService,
                        toolbar?.etSearch?.text.toString()
                    )
                }
                .show()
            // The main screen below lists the folder the note left.
            SearchEvent.NoteRemoved ->
                parentFragmentManager.fragments.filterIsInstance<MainFragment>().forEach { it.updateNoteList() }
            is SearchEvent.Error -> Toast.makeText(activity, event.message, Toast.LENGTH_LONG).show()
            SearchEvent.Idle -> Unit
        }
    }

    /**
     * Also called when an opened note changes the colour theme.
     */
    fun updateBackground(colorTheme: Int) {
        // The theme is stored in the view model even when the view is gone; the list is repainted
        // only while it exists.
        viewModel.setColorTheme(colorTheme)
        rvNotes?.let { setNotesBackground(it, getUiNightMode(this), colorTheme) }
    }

    private fun onItemClick(noteId: Int, password: String?, folder: Folder, date: String) {
        // Does nothing once the fragment has left its activity. The current query is passed along
        // with the note.
        val open = {
            activity?.let { hostActivity ->
                openNoteFragment(hostActivity, noteId, folder.tableName, folder.folderName, toolbar?.etSearch?.text.toString())
            }
        }
        // A note without a password opens at once. Otherwise the typed text must equal the
        // password exactly; on a mismatch a toast is shown and nothing opens.
        if (password == null) open()
        else PasswordDialogs.create(requireActivity()) { text: String ->
            if (text == password) open()
            else Toast.makeText(activity, R.string.toast_note_password_wrong, Toast.LENGTH_LONG).show()
        }.show()
    }

    private fun onItemLongClick(noteId: Int, folder: Folder) {
        viewModel.loadFoldersForDialog(noteId, folder.tableName)
    }

    companion object {
        @JvmStatic
        fun onBackClicked(fragment: SearchFragment, view: View) {
            fragment.activity?.onBackPressed()
        }

        @JvmStatic
        fun onClearClicked(binding: ToolbarSearchBinding, view: View) {
            // Clearing fires the text watcher, which searches again with an empty query.
            binding.etSearch.text.clear()
        }
    }
}
