/*
 * A fallback row for block types that have no dedicated holder. It shows a message naming the
 * block's type.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardNotImplementedBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.viewholders.BlockViewHolder

class DashboardNotImplementedViewHolder(parent: ViewGroup) :
    BlockViewHolder(parent, R.layout.item_dashboard_not_implemented) {

    private val binding = ItemDashboardNotImplementedBinding.bind(itemView)

    override fun onBlockChange(block: SettingsBlock) {
        // A null type leaves the text unchanged. On a recycled holder, that can be the previous
        // block's message.
        block.type?.let {
            binding.textView.text = "The $it block type was not implemented"
        }
    }
}
