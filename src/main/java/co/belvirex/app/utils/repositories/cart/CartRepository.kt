/*
 * Keeps the cart lines as LiveData, with a second LiveData for the total unit count, and saves
 * them to shared preferences on every change. Each change (add, increase, decrease, clear) ends in
 * setItems, which publishes the new list, recounts the units and writes the JSON of
 * persistableItems(). Lines are told apart by sameLine: same variant, subscription and free gift
 * type. Counts are capped by maxItemsPerLine. restore() reverses the save, looking each product up
 * again on Shopify.
 */
package co.belvirex.app.utils.repositories.cart

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The cart: its lines in memory, saved as PersistableCartItem (ids and options) in preferences and rebuilt from Shopify on restore. */
object CartRepository : CartRepositoryInterface {

    private val gson = Gson()
    private val itemsLiveDataMutable = MutableLiveData<List<CartItem>>(emptyList())
    /**
     * Set only by setItems, to the sum of the line counts: lines of 2 and 3 give 5.
     */
    override val itemsCountLiveData = MutableLiveData(0)
    val itemsLiveData: LiveData<List<CartItem>> = itemsLiveDataMutable

    /**
     * setCount finds the line to change with ===, so it relies on the instances this returns being
     * the ones held in the LiveData.
     */
    val items: List<CartItem>
        get() = itemsLiveDataMutable.value.orEmpty()

    /**
     * At most two of a variant for Dose of Colors.
     */
    val maxItemsPerLine: Int
        get() = if (ShopifyStoreRepository.isDoseOfColors) 2 else Int.MAX_VALUE

    /**
     * Adds to the line of the same variant and subscription, or adds a line.
     */
    fun add(item: CartItem) {
        // An existing line grows through setCount, so the cap holds there too: with a cap of 2, a
        // line of 1 plus 3 gives 2, not 4.
        val line = items.firstOrNull { it.sameLine(item) }
        if (line == null) setItems(items + item.copy(count = item.count.coerceAtMost(maxItemsPerLine)))
        else setCount(line, line.count + item.count)
    }

    /**
     * Does nothing and returns null when no line matches.
     */
    fun increase(item: CartItem) = items.firstOrNull { it.sameLine(item) }?.let { setCount(it, it.count + 1) }

    /**
     * The last unit removes the line.
     */
    fun decrease(item: CartItem) = items.firstOrNull { it.sameLine(item) }?.let { setCount(it, it.count - 1) }

    /**
     * Also saves the empty list, so a later restore gives an empty cart.
     */
    fun clear() = setItems(emptyList())

    /**
     * Ids become strings here; restore matches the variant by comparing this string with the
     * variant id's toString().
     */
    fun persistableItems(): List<PersistableCartItem> = items.map {
        PersistableCartItem(it.product.id.toString(), it.variant.id.toString(), it.count, it.customAttributes, null,
            it.subscriptionProduct, it.freeGiftType, it.giftThreshold)
    }

    fun toJson(items: List<PersistableCartItem>): String = gson.toJson(items)

    /**
     * A null string gives an empty list; the TypeToken supplies the generic List type that Gson
     * cannot get from the class alone.
     */
    fun fromJson(json: String?): List<PersistableCartItem> =
        json?.let { gson.fromJson<List<PersistableCartItem>>(it, object : TypeToken<List<PersistableCartItem>>() {}.type) }.orEmpty()

    /** Rebuilds the saved cart from the products' current Shopify data; lines whose product or variant is gone are dropped. */
    suspend fun restore() {
        val saved = fromJson(preferences().getString(KEY_CART, null))
        // setItems saves the rebuilt list, so lines dropped here are also gone from preferences.
        setItems(saved.mapNotNull { line ->
            val product = runCatching { ShopifyProductsDataSource.findProductById(line.productId) }.getOrNull()
            val variant = product?.variants?.edges?.map { it.node }?.firstOrNull { it.id.toString() == line.variantId }
            if (product != null && variant != null) line.asCartItem(product, variant) else null
        })
    }

    /**
     * A count of zero or less removes the line. Otherwise only the instance that is === line is
     * replaced, with the count capped.
     */
    private fun setCount(line: CartItem, count: Int) = setItems(
        if (count <= 0) items - line else items.map { if (it === line) it.copy(count = count.coerceAtMost(maxItemsPerLine)) else it }
    )

    /**
     * Order matters: persistableItems() reads items, which is the LiveData value, so the value
     * must be set before the save.
     */
    private fun setItems(newItems: List<CartItem>) {
        itemsLiveDataMutable.value = newItems
        itemsCountLiveData.value = newItems.sumOf { it.count }
        preferences().edit().putString(KEY_CART, toJson(persistableItems())).apply()
    }

    /**
     * The same variant with a different subscription or gift type stays a separate line.
     */
    private fun CartItem.sameLine(other: CartItem) =
        variant.id == other.variant.id && subscriptionProduct == other.subscriptionProduct && freeGiftType == other.freeGiftType

    private fun preferences() = PreferencesHelper.context.getSharedPreferences("belvirex_cart", Context.MODE_PRIVATE)

    private const val KEY_CART = "cart_items"
}
