package co.belvirex.commonui.listeners

import android.os.SystemClock
import android.view.View

/** Passes a click on only when interval milliseconds have gone by since the last one it passed, so double taps do not run the action twice. */
class SafeClickListener(
    private val interval: Long = 1000L,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) return
        lastClickTime = now
        onSafeClick(view)
    }
}
