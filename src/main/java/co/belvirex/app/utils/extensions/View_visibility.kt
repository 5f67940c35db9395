package co.belvirex.app.utils.extensions

import android.view.View

fun View.gone() {
    visibility = View.GONE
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

/**
 * VISIBLE / GONE as a property.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setIsVisible") set(value) = setVisible(value)
