/*
 * Gives any View setOnSafeClickListener, which hands the action to setSingleClickListener.
 */
package utils

import android.view.View
import extensions.setSingleClickListener

fun View.setOnSafeClickListener(action: () -> Unit) = setSingleClickListener(action)
