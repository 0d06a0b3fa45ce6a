/*
 * Hands out whatever the supplied lambda builds, ignoring the requested class and casting the
 * result unchecked.
 */
package com.fendarix.x.notepad.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory<T : ViewModel>(private val create: () -> T) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create.invoke() as T
}
