/*
 * A RecyclerView that installs its own horizontal, non-reversed LinearLayoutManager, so layouts
 * using it only need to supply an adapter.
 */
package co.belvirex.commonui.customsviews

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal row of pills.
 */
class InlineSelectorPillView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }
}
