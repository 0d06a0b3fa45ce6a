package com.fendarix.x.notepad.model

/** A move of note id (named position by its caller) from one table to another. */
class MoveParams(val position: Int, val fromTable: String, val toTable: String, val toName: String)
