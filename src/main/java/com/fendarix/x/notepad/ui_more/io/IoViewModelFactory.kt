/*
 * Supplies IoViewModel from the application's dependency component, and requireActivity throws if
 * the fragment is detached.
 */
package com.fendarix.x.notepad.ui_more.io

import com.fendarix.x.notepad.app.App
import di.AppComponent

class IoViewModelFactory(
    private val fragment: IoFragment
) : () -> IoViewModel {
    override fun invoke(): IoViewModel {
        val application = fragment.requireActivity().applicationContext as App
        val appComponent = application.getAppComponent() as AppComponent
        return appComponent.getIoViewModel()
    }
}
