// Stand-in for com.google.android.gms.tasks.Task (Google Play services tasks, not served): a finished task's outcome.
package com.google.android.gms.tasks

abstract class Task<T> {
    abstract val isSuccessful: Boolean
    abstract val exception: Exception?
}
