/*
 * Logs every callback it overrides, from onAttach to onDetach, under the tag lifecycleLog, so a
 * fragment that extends it gets a trace of its lifecycle. Most overrides call super first and log
 * after. onCreateView and onCreateAnimation log first, and onCreateAnimation builds its result
 * without calling super.
 */
package com.fendarix.x.notepad.ui.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.fendarix.x.notepad.R

open class BaseDebugFragment : Fragment() {

    /**
     * With a non-empty message it logs that text as is. With the default empty message it builds a
     * line from the given class's simple name and the name of the calling method.
     */
    fun lifecycleLog(aClass: Class<*>, message: String = ""){
        message.ifEmpty {
            // Frame 0 is lifecycleLog itself. When an override calls it with the default message,
            // frame 2 is that override, such as onResume.
            val methodName = Throwable().fillInStackTrace().stackTrace[2].methodName
            "---------->  ${aClass.simpleName}  $methodName"
        }.also { Log.d("lifecycleLog", it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleLog(javaClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleLog(javaClass)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        lifecycleLog(javaClass)

        // Only cell_flip_next is loaded here, with a listener that also logs its start, end and
        // repeat. Any other nextAnim, 0 included, returns null and leaves the choice of animation
        // to the fragment framework.
        return  when(nextAnim) {
            R.anim.cell_flip_next -> {
                AnimationUtils.loadAnimation(activity, nextAnim).apply {
                    setAnimationListener(object : Animation.AnimationListener{
                        override fun onAnimationStart(animation: Animation) {
                            lifecycleLog(javaClass)
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            lifecycleLog(javaClass)
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                            lifecycleLog(javaClass)
                        }
                    })
                }
            }
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        lifecycleLog(javaClass)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleLog(javaClass)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleLog(javaClass)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleLog(javaClass)
    }

    override fun onPause() {
        super.onPause()
        lifecycleLog(javaClass)
    }

    override fun onResume() {
        super.onResume()
        lifecycleLog(javaClass)
    }

    override fun onStart() {
        super.onStart()
        lifecycleLog(javaClass)
    }

    override fun onStop() {
        super.onStop()
        lifecycleLog(javaClass)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleLog(javaClass)
    }
}
