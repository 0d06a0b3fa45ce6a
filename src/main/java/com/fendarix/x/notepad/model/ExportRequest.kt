package com.fendarix.x.notepad.model

import android.content.Context

/** The text of a note to export. */
class ExportRequest(val context: Context, val text: String)
