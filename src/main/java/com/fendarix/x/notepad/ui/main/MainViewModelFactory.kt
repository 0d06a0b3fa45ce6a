/*
 * Works as a function object: each invoke reads three providers from the App component and
 * constructs a new MainViewModel.
 */
package com.fendarix.x.notepad.ui.main

import com.fendarix.x.notepad.app.App
import di.AppComponent

/**
 * Builds a MainViewModel from the providers of the app's dependency component.
 */
class MainViewModelFactory(
    private val fragment: MainFragment
): () -> MainViewModel {
    override fun invoke(): MainViewModel {
        // Throws if the fragment is detached, or if the application or its component has another
        // type.
        val appComponent = (fragment.requireActivity().applicationContext as App).getAppComponent() as AppComponent
        return MainViewModel(
            appComponent.mainInteractorProvider.get(),
            appComponent.contextComponentProvider.get(),
            appComponent.folderNamesInteractorProvider.get()
        )
    }
}
