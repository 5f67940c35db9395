package co.belvirex.app.utils.extensions

import android.view.View
import co.belvirex.commonui.listeners.SafeClickListener

/**
 * Click listener that ignores a second tap within SafeClickListener's interval.
 */
fun View.setSafeOnClickListener(action: () -> Unit) {
    setOnClickListener(SafeClickListener { action() })
}
