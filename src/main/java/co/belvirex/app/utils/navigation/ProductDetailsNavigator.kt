/*
 * Builds an explicit intent for the product details screen from a class name string, passing the
 * raw product id, source, collection and optional variant id as extras.
 */
package co.belvirex.app.utils.navigation

import android.content.Intent
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.datamodel.helpers.RawIdHelper

/**
 * Opens the product details screen.
 */
object ProductDetailsNavigator {
    const val PRODUCT_DETAILS_ACTIVITY = "co.belvirex.app.productdetails.modules.ProductDetailsActivity"
    const val EXTRA_PRODUCT_ID = "productId"
    const val EXTRA_SOURCE = "source"
    const val EXTRA_COLLECTION = "collection"
    const val EXTRA_VARIANT_ID = "variant_id"

    /**
     * A null variantId is still put, so the extra key exists with a null value.
     */
    fun getProductDetailsIntent(packageName: String, params: ProductWithIntentParams, variantId: String? = null): Intent =
        Intent().setClassName(packageName, PRODUCT_DETAILS_ACTIVITY)
            .putExtra(EXTRA_PRODUCT_ID, RawIdHelper.rawId(params.product))
            .putExtra(EXTRA_SOURCE, params.source)
            .putExtra(EXTRA_COLLECTION, params.collection)
            .putExtra(EXTRA_VARIANT_ID, variantId)
}
