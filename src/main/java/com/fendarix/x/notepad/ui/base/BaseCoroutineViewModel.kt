/*
 * Runs suspend blocks in viewModelScope and routes their uncaught exceptions to the subclass's
 * suspend handleError.
 */
package com.fendarix.x.notepad.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

abstract class BaseCoroutineViewModel : ViewModel() {

    /**
     * The handler callback is not suspend, so it starts a new coroutine to call handleError.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        viewModelScope.launch { handleError(e) }
    }

    fun launch(block: suspend () -> Unit) {
        viewModelScope.launch(exceptionHandler) { block() }
    }

    abstract suspend fun handleError(e: Throwable)
}
