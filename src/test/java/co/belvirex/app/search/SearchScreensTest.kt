package co.belvirex.app.search

import co.belvirex.app.awaitUntil
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.search.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelvirexBaseApplication::class)
class SearchScreensTest : SearchTest() {

    @Test
    fun theProductsListShowsTheCollectionInItsGrid() {
        SearchStandIns.load()
        val app = RuntimeEnvironment.getApplication()
        val intent = ProductsListNavigator.getProductsListActivityIntent(app.packageName, CollectionViewSource.collections_list, BelvirexCollection("502", "Shorts"))
        val activity = Robolectric.buildActivity(ProductsListActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        awaitUntil { grid.adapter?.itemCount == 2 && grid.childCount == 2 }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        assertEquals("Chino Shorts", grid.getChildAt(0).findViewById<TextView>(R.id.itemName).text)
        assertEquals("$35.50", grid.getChildAt(0).findViewById<TextView>(R.id.itemPrice).text)
        assertEquals("SHORTS", activity.supportActionBar?.title)
    }

    @Test
    fun theSearchFeatureFollowsTheSettings() {
        SearchStandIns.load("""[{"type": "photo_search", "enabled": true}, {"type": "barcode_scanner", "enabled": false}]""")
        val feature = (RuntimeEnvironment.getApplication() as BelvirexBaseApplication).searchFeature
        assertTrue(feature.photoSearchRepository!!.isEnabled)
        assertFalse(feature.barcodeScannerDataSource!!.isEnabled)
        var clicked: Any? = null
        val holder = feature.getSearchBarViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), object : SearchBarListener {
            override fun onSearchBarClicked(view: android.view.View) { clicked = view }
        })
        holder.itemView.performClick()
        assertSame(holder.itemView, clicked)
    }

    @Test
    fun filterSourcesBuildTheirQueries() = runBlocking {
        SearchStandIns.load()
        val shorts = BelvirexCollection("502", "Shorts")
        val colours = listOf(FilterCategory("Colour", listOf(Filter("Blue", "tag", "Blue"), Filter("Red", "tag", "Red"))))
        assertEquals("tag:Shorts", ShopifyFilterDataSource.buildTitleTag(FilterQuery(shorts, colours)))
        assertEquals("tag:shorts", ChubbiesShopifyFilterDataSource.buildTitleTag(FilterQuery(shorts, colours)))
        assertEquals(null, ChubbiesShopifyFilterDataSource.buildTitleTag(FilterQuery(BelvirexCollection("501", "Summer"))))
        assertFalse(ChubbiesShopifyFilterDataSource.isEnabled)
        // "tag:Shorts AND tag:Blue OR tag:Red": Blue shorts, and anything red
        val products = ShopifyFilterDataSource.fetchCollectionProducts(FilterQuery(shorts, colours), fetchNextPage = false)
        assertEquals(listOf("Chino Shorts", "Swim Shorts"), products.map { it.title })
        assertEquals(listOf("Colour"), ShopifyFilterDataSource.fetchFilterCategories(shorts).map { it.title })
    }
}
