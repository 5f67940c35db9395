/*
 * Builds an explicit intent from a class name string, so a renamed or moved activity fails only at
 * run time.
 */
package co.belvirex.app.utils.navigation

import android.content.Intent
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource

/**
 * Opens the search feature's products list of a collection, by class name.
 */
object ProductsListNavigator {
    /**
     * Must match the activity's fully qualified name within the package passed in, or starting the
     * intent throws ActivityNotFoundException.
     */
    const val PRODUCTS_LIST_ACTIVITY = "co.belvirex.app.search.modules.productsList.ProductsListActivity"
    const val EXTRA_COLLECTION = "collection"
    const val EXTRA_SOURCE = "source"

    fun getProductsListActivityIntent(packageName: String, source: CollectionViewSource, collection: BelvirexCollection): Intent =
        Intent().setClassName(packageName, PRODUCTS_LIST_ACTIVITY)
            .putExtra(EXTRA_COLLECTION, collection)
            .putExtra(EXTRA_SOURCE, source)
}
