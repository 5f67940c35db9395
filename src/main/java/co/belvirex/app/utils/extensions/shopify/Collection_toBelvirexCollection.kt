package co.belvirex.app.utils.extensions.shopify

import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/** The app's collection: raw id, title, the filtered title for display, and plus size when the title or handle says "plus". */
fun Storefront.Collection.toBelvirexCollection(): BelvirexCollection = BelvirexCollection(
    id = RawIdHelper.rawId(this),
    title = title,
    displayTitle = getFilteredTitle().orEmpty(),
    isPlusSize = listOfNotNull(title, handle).any { it.contains("plus", ignoreCase = true) }
)
