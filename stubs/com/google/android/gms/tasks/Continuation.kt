// Stand-in for com.google.android.gms.tasks.Continuation (Google Play services tasks, not served).
package com.google.android.gms.tasks

interface Continuation<T, R> {
    fun then(task: Task<T>): R
}
