package app.context

import android.content.Context

/**
 * Hands the application context to the providers; Java reads the field directly.
 */
class ContextHolder(@JvmField val context: Context)
