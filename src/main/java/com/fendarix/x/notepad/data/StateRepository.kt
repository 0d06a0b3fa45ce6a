package com.fendarix.x.notepad.data

import android.content.Context
import b.a.Completable
import b.a.Single

/**
 * The Rx host activity's state: {exit counter, position}, kept in the "Main" file under the keys
 * the older main screen uses ("RateApp", "currentPosition").
 */
class StateRepository(private val context: Context) {

    private val prefs get() = context.getSharedPreferences("Main", Context.MODE_PRIVATE)

    fun saveState(state: Array<Int>): Completable = Completable(io.reactivex.Completable.fromAction {
        prefs.edit().putInt("RateApp", state[0]).putInt("currentPosition", state[1]).apply()
    })

    fun loadState(): Single<Array<Int>> = Single(io.reactivex.Single.fromCallable {
        arrayOf(prefs.getInt("RateApp", 0), prefs.getInt("currentPosition", 0))
    })
}
