/*
 * Shows pill items through InlineSelectorPillViewHolder. Every holder gets the one listener passed
 * in, and replacing the list redraws all rows.
 */
package co.belvirex.commonui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewholders.InlineSelectorPillViewHolder
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

/**
 * The pills of one product option.
 */
class InlineSelectorPillAdapter(private val listener: InlineSelectorPillListener) : RecyclerView.Adapter<InlineSelectorPillViewHolder>() {

    var items: List<InlineSelectorPillViewItem> = emptyList()
        set(value) {
            field = value
            // Redraws every row with no diff or animation, even when only one pill changed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InlineSelectorPillViewHolder(parent, listener)

    /**
     * Indexes the list last set, so positions match getItemCount.
     */
    override fun onBindViewHolder(holder: InlineSelectorPillViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
