/*
 * Pairs a stored note entity with the settings of its screen.
 */
package notedata

import app.model.NoteEntity

data class NoteBundle(
    val preferences: NoteDetail,
    val note: NoteEntity
)
