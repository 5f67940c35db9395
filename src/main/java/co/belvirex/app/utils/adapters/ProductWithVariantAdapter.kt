/*
 * Binds each ProductWithVariantId to a card by its product and variant id. A tap reports the item
 * together with the ProductViewSource given at construction. Every row shares that one source, so
 * a different source needs a separate adapter.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardItemViewHolder
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager

/**
 * Horizontal list of products, each shown with its chosen variant.
 */
class ProductWithVariantAdapter(
    private val glideManager: RequestManager,
    private val listener: ProductWithVariantIdListener,
    private val source: ProductViewSource
) : RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    private var items: List<ProductWithVariantId> = emptyList()

    fun bind(items: List<ProductWithVariantId>) {
        this.items = items
        // Replacing the items rebinds all rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DashboardSingleCollectionCardItemViewHolder(glideManager, parent, filterPlusSizeImages = false)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val item = items[position]
        // The variant id is handed over as stored, and may be null.
        holder.setupVariantView(item.product, item.variantId)
        // The listener gets the whole item, not only the product, so it keeps the variant id.
        holder.itemView.setSafeOnClickListener { listener.onProductWithVariantIdClicked(item, source) }
    }
}
