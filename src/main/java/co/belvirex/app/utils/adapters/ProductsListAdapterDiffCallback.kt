/*
 * DiffUtil callback that matches rows by product id and compares their contents by data-class
 * equality.
 */
package co.belvirex.app.utils.adapters

import androidx.recyclerview.widget.DiffUtil
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.utils.sealeds.CollectionChangePayload

/**
 * Rows are the same product by id; a row that only became a favourite animates its heart.
 */
class ProductsListAdapterDiffCallback : DiffUtil.ItemCallback<ProductWithVariant>() {

    override fun areItemsTheSame(oldItem: ProductWithVariant, newItem: ProductWithVariant) =
        oldItem.product.id == newItem.product.id

    override fun areContentsTheSame(oldItem: ProductWithVariant, newItem: ProductWithVariant) = oldItem == newItem

    /**
     * DiffUtil asks for a payload only for the same item with changed contents. If only isFavorite
     * went from false to true, the row gets AnimateFavorite. Any other change, or unfavouriting,
     * returns null and rebinds the row fully.
     */
    override fun getChangePayload(oldItem: ProductWithVariant, newItem: ProductWithVariant): Any? =
        if (!oldItem.isFavorite && newItem.isFavorite && oldItem.copy(isFavorite = true) == newItem) {
            CollectionChangePayload.AnimateFavorite(newItem.product)
        } else {
            null
        }
}
