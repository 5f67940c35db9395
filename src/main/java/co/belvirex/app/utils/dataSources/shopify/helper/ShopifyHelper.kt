package co.belvirex.app.utils.dataSources.shopify.helper

import com.shopify.buy3.Storefront
import java.util.Locale

/**
 * Limits and the country context shared by the Storefront query builders.
 */
object ShopifyHelper {

    /**
     * Storefront answers at most 250 ids in one nodes call and 250 items in one page.
     */
    private const val SHOP_LIMIT = 250

    fun trimInputArrayToShopLimit(ids: List<String>): List<String> = ids.take(SHOP_LIMIT)

    fun requestLimit(limit: Int): Int = limit.coerceIn(1, SHOP_LIMIT)

    /**
     * The root query with @inContext(country:) for the device's country, so prices and availability are those
     * of the buyer; a plain query when the country is unknown to Storefront.
     */
    fun queryWithCountryContext(queryDef: (Storefront.QueryRootQuery) -> Unit): Storefront.QueryRootQuery {
        val country = Storefront.CountryCode.fromGraphQl(Locale.getDefault().country)
        return if (country == Storefront.CountryCode.UNKNOWN_VALUE) {
            Storefront.query { queryDef(it) }
        } else {
            Storefront.query(listOf(Storefront.InContextDirective(country))) { queryDef(it) }
        }
    }
}
