/*
 * Builds a NoteRBViewModel with an interactor from the application's component; the fragment must
 * be attached, since requireActivity throws otherwise.
 */
package com.fendarix.x.notepad.ui.note_rb

import com.fendarix.x.notepad.app.App
import di.AppComponent

class NoteRBViewModelFactory(
    private val fragment: NoteRBFragment
) : () -> NoteRBViewModel {

    override fun invoke(): NoteRBViewModel {
        val app = fragment.requireActivity()
            .applicationContext as App
        val appComponent = app.getAppComponent() as AppComponent
        return NoteRBViewModel(
            interactor = appComponent.interactorProvider.get()
        )
    }

}
