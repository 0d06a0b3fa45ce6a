/*
 * Builds a SearchViewModel for the fragment from the App's component interactors; requireActivity
 * throws unless the fragment is attached to an activity.
 */
package com.fendarix.x.notepad.ui.search

import di.AppComponent
import com.fendarix.x.notepad.app.App

class SearchViewModelProvider(private val fragment: SearchFragment) : () -> SearchViewModel {
    override operator fun invoke(): SearchViewModel {
        val component = fragment.requireActivity().applicationContext
            .let { it as App }.getAppComponent() as AppComponent
        return SearchViewModel(component.searchInteractorProvider.get(), component.folderNamesInteractorProvider.get())
    }
}
