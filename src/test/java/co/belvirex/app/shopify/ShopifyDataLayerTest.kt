/*
 * Checks the Shopify data layer against the StandIns server: the loaded app record, lookups of
 * products and collections by id or handle, ordered batch collection fetches, and cursor paging
 * through the GraphQL client. A plain Application is used, so nothing starts up on its own. Each
 * test reloads the configuration first through the @Before method.
 */
package co.belvirex.app.shopify

import android.app.Application
import co.belvirex.app.StandIns
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.helpers.RawIdHelper
import com.shopify.buy3.Storefront
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopifyDataLayerTest {

    @Before
    fun loadConfiguration() = StandIns.loadConfiguration()

    @Test
    fun configurationLoadsFromTheAppsRecord() {
        val app = BelvirexConfiguration.getApp()!!
        assertEquals("Belvirex Demo", app.title)
        assertEquals(StandIns.server.shopDomain, app.shopifyStore)
        // The settings give navigation items for collections 501 and 503, in that order.
        assertEquals(listOf(501L, 503L), BelvirexConfiguration.getSettings()?.navigationItems?.map { it.itemId })
    }

    @Test
    fun productById() = runBlocking {
        assertEquals("Linen Shirt", ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId("1001")).title)
    }

    @Test
    fun collectionByIdAndByHandleAndAMissingOne() = runBlocking {
        assertEquals("Shorts", ShopifyCollectionsDataSource.findCollectionById(RawIdHelper.toCollectionId("502")).title)
        assertEquals("502", ShopifyCollectionsDataSource.findCollectionByHandle("shorts").id)
        val missing = runCatching { ShopifyCollectionsDataSource.findCollectionByHandle("no-such-collection") }
        // A handle that is not found raises the collection-specific exception, which runCatching
        // captures instead of failing the test.
        assertTrue(missing.exceptionOrNull() is FailedToFindDataException.FailedToFindCollectionException)
    }

    @Test
    fun collectionsWithProductsComeInTheOrderAsked() = runBlocking {
        // The list holds a null and an unknown id 999, and the limit 2 applies to products per
        // collection.
        val collections = ShopifyCollectionsDataSource.getCollectionsWithProducts(listOf(503L, null, 999L, 501L), 2)

        // The null and the unknown id are dropped, and the rest keep the order asked for: 503
        // before 501.
        assertEquals(listOf("503", "501"), collections.map { RawIdHelper.rawId(it) })
        assertEquals(listOf("1005", "1001"), collections[0].products.edges.map { RawIdHelper.rawId(it.node) })
    }

    @Test
    fun aSecondPageFollowsTheCursor() = runBlocking {
        // Builds a products query of three items, starting after the given cursor; null starts at
        // the beginning.
        fun page(after: String?) = Storefront.query { root ->
            root.products({ it.first(3).after(after) }) { connection ->
                connection.pageInfo { it.hasNextPage() }.edges { edge -> edge.cursor().node { it.title() } }
            }
        }
        val first = ShopifyGraphClient.query(page(null)).products
        val second = ShopifyGraphClient.query(page(first.edges.last().cursor)).products

        assertTrue(first.pageInfo.hasNextPage)
        // The second page has two items and no next page, so this listing holds five products in
        // all.
        assertEquals(2, second.edges.size)
        assertFalse(second.pageInfo.hasNextPage)
        assertTrue(first.edges.map { it.node.title }.intersect(second.edges.map { it.node.title }.toSet()).isEmpty())
    }
}
