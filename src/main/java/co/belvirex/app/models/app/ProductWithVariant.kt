package co.belvirex.app.models.app

import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder

import com.shopify.buy3.Storefront

/** A product of the products grid with its UI flags. */
data class ProductWithVariant(
    val product: Storefront.Product,
    var isFavorite: Boolean = false,
    var countdownTimerStateHolder: CountdownTimerStateHolder? = null
)
