/*
 * A hand-wired dependency graph. ProviderFactory builds the context, preferences and
 * context-component providers from the holder, and Provider lambdas construct the interactors when
 * asked. NoteDao and PdfExporter are lazy single instances, so the interactors and the auto-backup
 * worker share the same objects. ActivityMain gets its presenter through inject.
 */
package di

import android.content.Context
import androidx.work.WorkerParameters
import app.component.ContextComponent
import app.context.ContextHolder
import app.database.NoteDao
import app.export.PdfExporter
import app.inject.Provider
import app.note.NoteInteractor
import app.notes.main.MainInteractor
import app.provider.PreferencesRepository
import app.provider.ProviderFactory
import app.search.SearchInteractor
import device.MemoryChecker
import com.fendarix.x.notepad.domain.io.worker.AutoBackupWorker
import com.fendarix.x.notepad.ui_more.io.IoViewModel
import domain.Interactor
import domain.ShareInteractor
import com.fendarix.x.notepad.data.StateRepository
import com.fendarix.x.notepad.ui.activity.ActivityMain
import foldernames.FolderNamesInteractor

/**
 * The app's dependencies, written by hand. Every interactor gets the one NoteDao, which they all
 * lock on.
 */
@Suppress("UNCHECKED_CAST")
class AppComponent(holder: ContextHolder) : AppComponentBase {
    /**
     * The casts are unchecked, so a type mismatch with what ProviderFactory builds shows up only
     * where the value is first used as the cast type.
     */
    val contextProvider = ProviderFactory(holder, 2) as Provider<Context>
    val preferencesRepositoryProvider = ProviderFactory(contextProvider, 0) as Provider<PreferencesRepository>
    val contextComponentProvider = ProviderFactory(contextProvider, 1) as Provider<ContextComponent>

    /**
     * Being lazy, the database object is created on first use and then shared by every interactor,
     * which synchronize on it.
     */
    val noteDao by lazy { NoteDao(contextProvider.get()) }

    /**
     * Each interactor gets the shared noteDao and takes the preferences repository from its
     * provider at construction.
     */
    val mainInteractorProvider = Provider { MainInteractor(noteDao, preferencesRepositoryProvider.get()) }
    val folderNamesInteractorProvider = Provider { FolderNamesInteractor(contextProvider.get()) }

    val searchInteractorProvider = Provider { SearchInteractor(noteDao, preferencesRepositoryProvider.get()) }

    /**
     * One exporter is shared by the IO interactor, the note interactor and the backup worker.
     */
    val pdfExporter by lazy { PdfExporter(contextProvider.get()) }

    val ioInteractorProvider = Provider { Interactor(noteDao, pdfExporter) }

    /**
     * Each call builds a new view model around whatever the IO provider returns.
     */
    fun getIoViewModel() = IoViewModel(ioInteractorProvider.get())

    /**
     * The creator is fixed once, and every worker it creates gets the shared pdfExporter.
     */
    val autoBackupWorkerCreatorProvider = InstanceProvider<AutoBackupWorker.Creator>(
        object : AutoBackupWorker.Creator {
            override fun create(appContext: Context, workerParams: WorkerParameters) =
                AutoBackupWorker(appContext, workerParams, pdfExporter)
        }
    )

    /**
     * Hands out the one instance it holds.
     */
    class InstanceProvider<T>(val instance: T) : Provider<T> {
        override fun get() = instance
    }

    val interactorProvider = Provider { NoteInteractor(noteDao, preferencesRepositoryProvider.get(), pdfExporter) }
    val memoryCheckerProvider = Provider { MemoryChecker(contextProvider.get()) }
    val shareInteractorProvider = Provider { ShareInteractor(noteDao, contextComponentProvider.get()) }

    val stateRepositoryProvider = Provider { StateRepository(contextProvider.get()) }

    /** Field injection of the Rx host activity (ui.activity.ActivityMain). */
    fun inject(activity: ActivityMain) {
        // The activity's presenter field receives a StateRepository.
        activity.presenter = stateRepositoryProvider.get()
    }
}
