package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.datamodel.models.wishlist.Wishlist
import com.shopify.buy3.Storefront

/**
 * The signed-in customer's wishlists, read once into a cache and changed through it.
 */
interface WishlistRepositoryInterface {
    val supportsMultiWishlist: Boolean
    val isWishlistEnabled: Boolean

    /** Raw variant ids of all cached lists. */
    val allFavoriteVariantIds: Collection<String>

    val wishlists: List<Wishlist>

    suspend fun initializeWishlistCache()

    /** Adds to the customer's first list, created when there is none. */
    suspend fun addProductToWishList(product: Storefront.Product)
    suspend fun addProductToWishList(listId: String, product: Storefront.Product)

    /** The cached lists that hold the product with this raw id. */
    fun getWishlistsForProduct(rawId: String): List<Wishlist>
    suspend fun removeProductFromWishList(listId: String, product: Storefront.Product)
}
