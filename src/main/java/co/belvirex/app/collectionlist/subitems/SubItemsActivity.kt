/*
 * Lists the sub-items of the navigation item in extra "navigationItem", under the title in extra
 * "title". The sub-items first appear with only their navigation data. Their collections are then
 * fetched, and the list is set again with each matched collection. Tapping an entry that has its
 * own sub-items opens another SubItemsActivity one level down. Any other entry opens the products
 * list for its collection.
 */
package co.belvirex.app.collectionlist.subitems

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.viewHolders.CollectionListAdapter
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonui.extensions.activity.transitionOptions
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.CollectionViewSource
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/** The sub-items of a Browse entry (extras "navigationItem" and "title", shown in the toolbar with a back control), each with its collection; a tap opens a sub-item as the Browse list does. */
class SubItemsActivity : BaseActivity(), OnCollectionItemClickListener, SearchBarListener {

    /**
     * Lazy, so the helper is created only on its first use, which is a tap.
     */
    private val analyticsHelper by lazy { createAnalyticsHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val adapter = CollectionListAdapter(Glide.with(this), this, this, BelvirexBaseApplication.instance.searchFeature)
        val toolbar = Toolbar(this).apply { id = R.id.toolbar }
        val list = RecyclerView(this).also {
            it.id = R.id.recyclerView
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The layout is built in code: the toolbar sits above the list in a vertical LinearLayout.
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(toolbar); addView(list) })
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The back control closes only this level and returns to the previous list.
        toolbar.setNavigationOnClickListener { finish() }
        // A missing extra, or one that is not a NavigationItem, gives an empty sub-item list.
        val subItems = (intent.getSerializableExtra(EXTRA_NAVIGATION_ITEM) as? NavigationItem)?.subItems.orEmpty()
        // Titles show at once, and collections fill in after the fetch below.
        adapter.setCollectionItems(subItems.map { CollectionItem(navigationItem = it) })
        lifecycleScope.launch {
            try {
                val collections = ShopifyCollectionsDataSource.getCollectionsWithProducts(subItems.map { it.itemId })
                    .associateBy { RawIdHelper.rawId(it) }
                adapter.setCollectionItems(subItems.map { CollectionItem(collections[it.itemId.toString()], it) })
            } catch (error: Exception) {
                // On failure the list keeps the navigation data only, and the error is logged.
                Logger.logError("SubItemsActivity", error.message, error)
            }
        }
    }

    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        // An entry with sub-items always drills down, even if it also has a collection.
        val intent = if (collectionItem.navigationItem?.subItems?.isNotEmpty() == true) {
            collectionItem.title?.let { analyticsHelper.logBrowseSubMenuCollectionOpened(it) }
            Intent(this, SubItemsActivity::class.java)
                .putExtra(EXTRA_NAVIGATION_ITEM, collectionItem.navigationItem)
                .putExtra(EXTRA_TITLE, collectionItem.title)
        } else {
            // A leaf entry whose collection has not loaded, whether still pending or failed,
            // ignores the tap; so does one that converts to null.
            val collection = collectionItem.collection?.toBelvirexCollection() ?: return
            analyticsHelper.logBrowseCollectionClicked(collection)
            ProductsListNavigator.getProductsListActivityIntent(packageName, CollectionViewSource.collections_list, collection)
        }
        // Both paths open with a scene transition from this activity.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }

    override fun onSearchBarClicked(view: View) {
        // Search opens with a transition that starts from the tapped search bar view.
        startActivity(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName), transitionOptions(view))
    }

    companion object {
        const val EXTRA_NAVIGATION_ITEM = "navigationItem"
        const val EXTRA_TITLE = "title"
    }
}
