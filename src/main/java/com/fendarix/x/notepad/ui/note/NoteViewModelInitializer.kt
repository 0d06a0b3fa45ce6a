package com.fendarix.x.notepad.ui.note

import com.fendarix.x.notepad.app.App
import injection.AppComponent

class NoteViewModelInitializer(
    private val fragment: NoteFragment,
) : () -> NoteViewModel {
    /**
     * Each call builds a new NoteViewModel; the cast throws if the application object isn't App.
     */
    override fun invoke() = with((fragment.requireActivity().applicationContext as App).appComponent as AppComponent) {
        NoteViewModel(
            getActiveFolderListUseCaseProvider.get(),
            getNoteByIdUseCaseProvider.get(),
            getPasswordByFolderUseCaseProvider.get(),
        )
    }
}
