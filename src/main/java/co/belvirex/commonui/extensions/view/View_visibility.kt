/*
 * Shorthands for setting a view's visibility. Invisible keeps the view's space in the layout,
 * while gone removes it.
 */
package co.belvirex.commonui.extensions.view

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * VISIBLE when true, else GONE.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
