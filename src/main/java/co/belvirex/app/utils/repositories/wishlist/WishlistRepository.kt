/*
 * Keeps the signed-in customer's Parse wishlists in a cache filled by initializeWishlistCache and
 * tagged with that customer's id. Every read goes through cache, which is empty unless the tag
 * matches the current customer. Changes go through update: it finds the list in the cache, changes
 * the cached ParseObject, then saves it on the IO dispatcher. Adding without a list id first
 * reloads the cache for the current customer and, when there is no list, creates and caches a
 * "Favorites" list. Parse calls here block, which is why they run inside
 * withContext(Dispatchers.IO).
 */
package co.belvirex.app.utils.repositories.wishlist

import co.belvirex.app.models.settings.integrations.search.WishlistIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.enabledIntegration
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.parse.ParseObject
import com.parse.ParseQuery
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Wishlists kept on the app's Parse server, class "Wishlist": customerId (raw Shopify id), name, productIds and variantIds (raw ids). */
object WishlistRepository : WishlistRepositoryInterface {

    /**
     * Field names of the Parse "Wishlist" class; the lists of ids hold raw Shopify ids.
     */
    private const val CUSTOMER_ID = "customerId"
    private const val PRODUCT_IDS = "productIds"
    private const val VARIANT_IDS = "variantIds"

    /** The customer id the lists were loaded for, and the lists; they answer only while that customer is signed in. */
    @Volatile
    private var loaded: Pair<String, List<ParseObject>>? = null

    /**
     * After sign-out, or when another customer signs in, this is empty until the cache is loaded
     * again.
     */
    private val cache: List<ParseObject>
        get() = loaded?.takeIf { it.first == UserRepository.user?.id }?.second.orEmpty()

    /**
     * Looked up on each access, so it follows the current configuration.
     */
    private val integration: WishlistIntegration?
        get() = BelvirexConfiguration.enabledIntegration()

    override val supportsMultiWishlist: Boolean
        get() = integration?.multipleLists == true

    override val isWishlistEnabled: Boolean
        get() = integration != null

    /**
     * Not made distinct, unlike allFavoriteProductIds: a variant in two lists appears twice.
     */
    override val allFavoriteVariantIds: Collection<String>
        get() = cache.flatMap { it.ids(VARIANT_IDS) }

    /** Raw product ids of all cached lists. */
    val allFavoriteProductIds: Collection<String>
        get() = cache.flatMap { it.ids(PRODUCT_IDS) }.distinct()

    override val wishlists: List<Wishlist>
        get() = cache.map(::wishlist)

    /**
     * Throws IllegalStateException without a signed-in customer; otherwise replaces the cache with
     * all lists whose customerId matches.
     */
    override suspend fun initializeWishlistCache() = withContext(Dispatchers.IO) {
        val customerId = customerId()
        loaded = customerId to ParseQuery.getQuery<ParseObject>("Wishlist").whereEqualTo(CUSTOMER_ID, customerId).find()
    }

    override suspend fun addProductToWishList(product: Storefront.Product) {
        // Reloads when the cache was never filled or belongs to another customer.
        if (loaded?.first != customerId()) initializeWishlistCache()
        // The first cached list is the target; a new one is made only when the customer has none.
        val list = cache.firstOrNull() ?: withContext(Dispatchers.IO) {
            ParseObject.create("Wishlist").apply {
                put(CUSTOMER_ID, customerId())
                put("name", "Favorites")
                put(PRODUCT_IDS, listOf<String>())
                put(VARIANT_IDS, listOf<String>())
                // Saved before being cached, so its objectId is set when update looks it up.
                save()
            }.also { loaded = customerId() to cache + it }
        }
        addProductToWishList(list.objectId, product)
    }

    /**
     * distinct() keeps ids single when the product or some variants are already in the list.
     */
    override suspend fun addProductToWishList(listId: String, product: Storefront.Product) = update(listId) { list ->
        list.put(PRODUCT_IDS, (list.ids(PRODUCT_IDS) + RawIdHelper.rawId(product)).distinct())
        list.put(VARIANT_IDS, (list.ids(VARIANT_IDS) + product.variantsRawIds(RawIdHelper)).distinct())
    }

    /**
     * Looks only at the cache; nothing is fetched here.
     */
    override fun getWishlistsForProduct(rawId: String): List<Wishlist> =
        cache.filter { rawId in it.ids(PRODUCT_IDS) }.map(::wishlist)

    override suspend fun removeProductFromWishList(listId: String, product: Storefront.Product) = update(listId) { list ->
        val variantIds = product.variantsRawIds(RawIdHelper).toSet()
        // When none of the product's variants are in the list, nothing is changed or saved.
        if (list.ids(VARIANT_IDS).none { it in variantIds }) throw WishlistException.NoVariantsToRemoveFromWishlistException()
        // The product id and all of its variant ids are removed.
        list.put(PRODUCT_IDS, list.ids(PRODUCT_IDS) - RawIdHelper.rawId(product))
        list.put(VARIANT_IDS, list.ids(VARIANT_IDS).filterNot { it in variantIds })
    }

    /**
     * A list id not in the cache throws RemoveFromWishlistException, for adds as well as removals.
     * The change is applied to the cached object before the save runs.
     */
    private suspend fun update(listId: String, change: (ParseObject) -> Unit) = withContext(Dispatchers.IO) {
        val list = cache.firstOrNull { it.objectId == listId } ?: throw WishlistException.RemoveFromWishlistException()
        change(list)
        list.save()
    }

    /**
     * A list without a name gets an empty title.
     */
    private fun wishlist(list: ParseObject) = Wishlist(list.objectId, list.getString("name").orEmpty())

    /**
     * Every change and load needs a signed-in customer.
     */
    private fun customerId(): String = UserRepository.user?.id ?: throw IllegalStateException("No signed-in customer")

    /**
     * A missing field gives an empty list; every element is turned into a string.
     */
    private fun ParseObject.ids(key: String): List<String> = getList<Any>(key).orEmpty().map { it.toString() }
}
