/*
 * Builds a NoteViewModel when invoked, taking its interactor, memory checker and context component
 * from the application's AppComponent, reached through the fragment's activity.
 */
package com.fendarix.x.notepad.ui.note

import com.fendarix.x.notepad.app.App
import di.AppComponent

class NoteViewModelInitializer(
    private val fragment: NoteFragment,
) : () -> NoteViewModel {
    override fun invoke() = with((fragment.requireActivity().applicationContext as App).getAppComponent() as AppComponent) {
        NoteViewModel(
            interactorProvider.get(),
            memoryCheckerProvider.get(),
            contextComponentProvider.get(),
        )
    }
}
