package com.fendarix.x.notepad.data

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The Rx host activity's state: {exit counter, position}, kept in the "Main" file under the keys
 * the older main screen uses ("RateApp", "currentPosition").
 */
class StateRepository(private val context: Context) {

    private val prefs get() = context.getSharedPreferences("Main", Context.MODE_PRIVATE)

    fun saveState(state: Array<Int>): Completable = Completable.fromAction {
        prefs.edit().putInt("RateApp", state[0]).putInt("currentPosition", state[1]).apply()
    }

    fun loadState(): Single<Array<Int>> = Single.fromCallable {
        arrayOf(prefs.getInt("RateApp", 0), prefs.getInt("currentPosition", 0))
    }
}
