package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.utils.BelvirexConfiguration

/**
 * Switches for merchants with their own rules, by the store name of the loaded app.
 */
object ShopifyStoreRepository {

    private fun isStore(name: String) = BelvirexConfiguration.getApp()?.shopifyStore == name

    /**
     * Products also bring their r1_product metafields.
     */
    fun isDressBarn(): Boolean = isStore("dressbarn")

    /**
     * Variants also bring their product's tags.
     */
    fun isCultureKings(): Boolean = isStore("culturekings")

    /**
     * At most two of a variant in the cart.
     */
    val isDoseOfColors: Boolean
        get() = isStore("doseofcolors")
}
