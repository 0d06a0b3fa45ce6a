package di

import android.content.Context
import app.component.ContextComponent
import app.context.ContextHolder
import app.database.NoteDao
import app.inject.Provider
import app.notes.main.MainInteractor
import app.provider.PreferencesRepository
import app.provider.ProviderFactory
import app.search.SearchInteractor
import com.fendarix.x.notepad.data.StateRepository
import com.fendarix.x.notepad.ui.activity.ActivityMain
import foldernames.FolderNamesInteractor

/**
 * The app's dependencies, written by hand. Every interactor gets the one NoteDao, which they all
 * lock on.
 */
@Suppress("UNCHECKED_CAST")
class AppComponent(holder: ContextHolder) : AppComponentBase {
    val contextProvider = ProviderFactory(holder, 2) as Provider<Context>
    val preferencesRepositoryProvider = ProviderFactory(contextProvider, 0) as Provider<PreferencesRepository>
    val contextComponentProvider = ProviderFactory(contextProvider, 1) as Provider<ContextComponent>

    val noteDao by lazy { NoteDao(contextProvider.get()) }

    val firstArgProvider = Provider { MainInteractor(noteDao, preferencesRepositoryProvider.get()) }
    val secondArgProvider = contextComponentProvider
    val thirdArgProvider = Provider { FolderNamesInteractor(contextProvider.get()) }

    val searchInteractorProvider = Provider { SearchInteractor(noteDao, preferencesRepositoryProvider.get()) }
    val folderNamesInteractorProvider = thirdArgProvider

    val stateRepositoryProvider = Provider { StateRepository(contextProvider.get()) }

    /** Field injection of the Rx host activity (ui.activity.ActivityMain). */
    fun inject(activity: ActivityMain) {
        activity.presenter = stateRepositoryProvider.get()
    }
}
