package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.inflate
import com.shopify.buy3.Storefront

/**
 * Base of the dashboard rows: inflates the row layout and redraws the row when a block is set.
 */
abstract class BlockViewHolder(parent: ViewGroup, @LayoutRes layoutRes: Int) :
    RecyclerView.ViewHolder(parent.inflate(layoutRes)) {

    /**
     * Setting a block calls onBlockChange; null keeps the row as it is.
     */
    var block: SettingsBlock? = null
        set(value) {
            field = value
            value?.let(::onBlockChange)
        }

    abstract fun onBlockChange(block: SettingsBlock)

    /** Same rule as SettingsBlock.getProducts: the block's Algolia products first, else the collection's. */
    fun getProducts(block: SettingsBlock, collection: Storefront.Collection?): List<Storefront.Product> =
        block.getProducts(collection)
}
