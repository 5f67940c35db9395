/*
 * A product's heart was tapped; markAsFavorite tells which way.
 */
package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

interface FavoriteProductListener {
    fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product)
}
