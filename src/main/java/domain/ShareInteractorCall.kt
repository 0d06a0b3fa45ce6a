package domain

import kotlinx.coroutines.CoroutineScope

/**
 * The block that the share screen runs on the IO dispatcher: it stores the text and returns the
 * new note.
 */
class ShareInteractorCall(
    private val interactor: ShareInteractor,
    private val text: String
) : suspend (CoroutineScope) -> SharedNote {
    override suspend fun invoke(scope: CoroutineScope): SharedNote = interactor.createNote(text)
}
