/*
 * Binds one cart line. The inherited variant and discount setup run first, followed by the
 * quantity badge and the variant title. The plus and minus buttons update the increase button
 * right away, then call ItemCountListener 300 ms later. Free gifts have both buttons hidden and
 * show a free-gift marker instead.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemProductBinding
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.doIfNotNullOrBlank
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.safeTitle
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.bumptech.glide.RequestManager

class ProductVariantViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val itemCountListener: ItemCountListener,
    view: View = parent.inflate(R.layout.item_product)
) : ProductViewHolder(
    glideManager = glideManager,
    view = view,
    allowSubscription = true
) {

    private val binding = ItemProductBinding.bind(view)

    /**
     * Built once, on first access, and reused for every later bind.
     */
    override val viewsList by lazy {
        mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "itemDiscount" to binding.itemDiscount,
            "itemSubscription" to binding.subscriptionView,
            "promoBannerTitleText" to binding.promoBannerTitleText
        )
    }

    /**
     * This is read again on every access, so the cap follows ShopifyStoreRepository.isDoseOfColors
     * at each bind and click. With the flag false the cap is Int.MAX_VALUE, and no Int count is
     * ever disabled.
     */
    private val maxItemsPerProduct: Int
        get() {
            return if (ShopifyStoreRepository.isDoseOfColors) {
                2
            } else {
                Int.MAX_VALUE
            }
        }

    fun setupView(cartItem: CartItem) = with(binding) {
        super.setupVariantView(cartItem.product, cartItem.variant)
        super.updateDiscount(cartItem)

        // The badge appears only above one: a count of 1 hides it, a count of 3 shows "3".
        if (cartItem.count > 1) {
            count.visible()
            count.text = cartItem.count.toString()
        } else {
            count.gone()
        }

        cartItem.variant.safeTitle
            .doIfNotNullOrBlank(
                whenNotNullOrBlank = {
                    itemVariant.visible()
                    itemVariant.text = it
                },
                whenNullOrBlank = {
                    itemVariant.gone()
                }
            )
        itemVariant.text = cartItem.variant.safeTitle

        setupClicks(cartItem)
        updateIncreaseButtonVisibility(cartItem.count)
        setupFreeGiftLayout(cartItem)
    }

    /**
     * Both listeners capture the cartItem of this bind; the next bind replaces them.
     */
    private fun setupClicks(cartItem: CartItem) = with(itemView) {
        binding.decreaseItemCount.setOnClickListener {
            // The button state uses the predicted count before the listener runs. With a cap of 2
            // and a count of 1, tapping plus predicts 2, which is not below 2, so plus dims to 0.3
            // and is disabled at once.
            updateIncreaseButtonVisibility(itemsCount = cartItem.count - 1)
            delayClickToShowRippleEffect {
                itemCountListener.decreaseItemCount(cartItem)
            }
        }
        binding.addItemCount.setOnClickListener {
            updateIncreaseButtonVisibility(itemsCount = cartItem.count + 1)
            delayClickToShowRippleEffect {
                itemCountListener.increaseItemCount(cartItem)
            }
        }
    }

    /**
     * Delays the action so the ripple effect is shown after click.
     */
    private fun delayClickToShowRippleEffect(action: () -> Unit) {
        // The no-argument Handler posts to the looper of the calling thread, which is the main
        // thread for a click. Each tap posts its own action, and each action carries the cartItem
        // captured at bind time, even if the holder is rebound within the 300 ms.
        Handler().postDelayed(action, 300)
    }

    /**
     * The increase button is enabled only while the count is strictly below the cap; a disabled
     * button is also faded to 30% alpha.
     */
    private fun updateIncreaseButtonVisibility(itemsCount: Int) = with(binding) {
        val isEnabled = itemsCount < maxItemsPerProduct
        addItemCount.alpha = if (isEnabled) 1f else 0.3f
        addItemCount.isEnabled = isEnabled
    }

    /**
     * A free gift hides both quantity buttons, so its count cannot be changed from this row.
     */
    private fun setupFreeGiftLayout(cartItem: CartItem) = with(binding) {
        addItemCount.setVisible(!cartItem.isFreeGift)
        decreaseItemCount.setVisible(!cartItem.isFreeGift)
        itemFreeGift.setVisible(cartItem.isFreeGift)
    }
}
