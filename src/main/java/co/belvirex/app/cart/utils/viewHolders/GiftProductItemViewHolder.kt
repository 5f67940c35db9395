/*
 * Fills one gift product card: the image at a fixed ratio, the description, a lock label and a
 * selected marker, and it sends taps to onItemSelected. A locked gift shows an unlock message
 * containing its threshold amount formatted as currency.
 */
package co.belvirex.app.cart.utils.viewHolders

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import com.bumptech.glide.RequestManager

internal class GiftProductItemViewHolder(
    private val glideManager: RequestManager,
    private val binding: ItemGiftProductBinding,
    private val onItemSelected: (GiftProductItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: GiftProductItem) {
        with(binding) {
            val context = root.context
            // The listener is replaced on every bind, so a tap reports the item from the latest
            // bind.
            root.setSafeOnClickListener {
                onItemSelected(item)
            }

            setupImage(item.imageUrl)
            productDescription.text = item.description

            // Both branches set the label's visibility, so a reused holder never keeps the lock
            // text from its previous item.
            if (item.locked) {
                productLocked.visible()
                productLocked.text = context.getString(
                    co.belvirex.app.R.string.cart_gift_purchase_unlock,
                    item.thresholdAmount.asCurrency()
                )
            } else {
                productLocked.gone()
            }

            binding.productSelected.setVisible(item.selected)
        }
    }

    private fun setupImage(imageUrl: String) {
        with(binding.productImage) {
            setImageScale(null)
            setUrlWithOwner(glideManager, imageUrl)
            setAspectRatio(CARD_DIMEN_RATIO)
        }
    }

    companion object {
        /**
         * Height follows width at 168:252, so the card is 1.5 times as tall as it is wide.
         */
        const val CARD_DIMEN_RATIO = "H,168:252"
    }
}
