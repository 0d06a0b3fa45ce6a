package device

import android.content.Context

/**
 * Gives the note screen the context it asks for the system's low-memory state.
 */
class MemoryChecker(val context: Context)
