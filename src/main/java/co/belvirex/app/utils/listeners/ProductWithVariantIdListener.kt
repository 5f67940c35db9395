package co.belvirex.app.utils.listeners

import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.belvirex.tracker.events.ProductViewSource

/**
 * Tap on a product shown with its chosen variant, such as a recently viewed one.
 */
interface ProductWithVariantIdListener {
    fun onProductWithVariantIdClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource)
}
