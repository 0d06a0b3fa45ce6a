/*
 * Sets each subclass's enter transition, inflated from default_transition, to start after a 200 ms
 * delay. The optional layout id goes to Fragment's constructor, where the default 0 inflates no
 * view.
 */
package com.fendarix.x.notepad.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.transition.TransitionInflater
import com.fendarix.x.notepad.R

open class BaseFragment(
    @LayoutRes contentLayoutId: Int = 0,
): Fragment(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val transition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.default_transition)
            .apply {
                startDelay = 200L
            }
        enterTransition = transition
    }
}
