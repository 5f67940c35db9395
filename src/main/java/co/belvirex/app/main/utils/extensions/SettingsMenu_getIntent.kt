/*
 * Maps a settings menu entry to the intent MainActivity starts; null means there is nothing to
 * open.
 */
package co.belvirex.app.main.utils.extensions

import android.content.Intent
import android.net.Uri
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.CollectionViewSource

/** The screen the entry names: a collection's products (value = raw id), a web page (value = URL) or search. */
fun SettingsMenu.getIntent(packageName: String): Intent? = when (type) {
    // A null value gives a null intent; otherwise the raw id goes in with collections_list as the
    // view source.
    SettingsMenu.TYPE_COLLECTION -> value?.let {
        Intent().setClassName(packageName, ProductsListNavigator.PRODUCTS_LIST_ACTIVITY)
            .putExtra(ProductsListActivity.EXTRA_COLLECTION_RAW_ID, it)
            .putExtra(ProductsListNavigator.EXTRA_SOURCE, CollectionViewSource.collections_list)
    }
    // Likewise, a web page entry with no URL yields null.
    SettingsMenu.TYPE_WEB_PAGE -> value?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
    // Search needs no value.
    SettingsMenu.TYPE_SEARCH -> AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName)
    else -> null
}
