/*
 * Builds the share view model from the app component's interactor provider; the cast needs an App
 * context, which the activity checks before first use.
 */
package com.fendarix.x.notepad.ui.activity.share

import com.fendarix.x.notepad.app.App
import di.AppComponent

class ShareIntentViewModelFactory(
	private val activity: ShareIntentActivity
) : () -> ShareIntentViewModel {

	override fun invoke(): ShareIntentViewModel {
		val appComponent = (activity.applicationContext as App).getAppComponent() as AppComponent
		return ShareIntentViewModel(appComponent.shareInteractorProvider.get())
	}
}
