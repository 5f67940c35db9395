/*
 * Wraps the action in a SafeClickListener and sets it as the view's click listener, replacing any
 * earlier listener.
 */
package co.belvirex.commonui.extensions.view

import android.view.View
import co.belvirex.commonui.listeners.SafeClickListener

fun View.setSafeOnClickListener(action: () -> Unit) {
    val safeClickListener = SafeClickListener {
        action()
    }
    setOnClickListener(safeClickListener)
}
