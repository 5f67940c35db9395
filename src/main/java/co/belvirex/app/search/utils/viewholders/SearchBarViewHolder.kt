package co.belvirex.app.search.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ItemSearchBarBinding
import co.belvirex.app.utils.viewholders.BlockViewHolder
import co.belvirex.commonui.listeners.SearchBarListener

/**
 * The search-bar row: not typed into here, a tap asks the listener to open the search screen.
 */
class SearchBarViewHolder(parent: ViewGroup, listener: SearchBarListener) : BlockViewHolder(parent, R.layout.item_search_bar) {

    private val binding = ItemSearchBarBinding.bind(itemView)

    init {
        binding.searchBar.isFocusable = false
        binding.searchBar.setOnClickListener { listener.onSearchBarClicked(it) }
    }

    override fun onBlockChange(block: SettingsBlock) = Unit
}
