/*
 * Unit checks, under Robolectric so that android.util.Base64 works, for RawIdHelper and
 * ProductWithIntentParams. Each product is a Storefront.Product built from a JSON object holding
 * only an id. rawId must recover the trailing id from a global id or from its Base64 form, and the
 * ids that toProductId builds must read back the same. ProductWithIntentParams is checked for its
 * mapping from view source to search type, and for its collection fields with and without a
 * collection.
 */
package co.belvirex.app.core

import android.util.Base64
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RawIdAndIntentParamsTest {

    /**
     * The JSON holds only the id field, so this product has no other data.
     */
    private fun product(id: String) = Storefront.Product(JsonParser.parseString("""{"id": "$id"}""").asJsonObject)

    @Test
    fun rawIdsAndGlobalIdsConvertBothWays() {
        // NO_WRAP keeps the encoded id on one line with no trailing newline, as an id string would
        // be.
        val base64 = Base64.encodeToString("gid://shopify/Product/1001".toByteArray(), Base64.NO_WRAP)

        assertEquals("1001", RawIdHelper.rawId(product("gid://shopify/Product/1001")))
        assertEquals("1001", RawIdHelper.rawId(product(base64)))
        // A round trip: toProductId turns 1001 into a global id, and rawId must give 1001 back.
        assertEquals("1001", RawIdHelper.rawId(product(RawIdHelper.toProductId("1001"))))
        assertEquals("gid://shopify/Collection/7", RawIdHelper.toCollectionId("7"))
    }

    @Test
    fun productSourcesMapToSearchTypes() {
        val product = product("gid://shopify/Product/1")
        val expected = mapOf(
            ProductViewSource.search_barcode to SearchType.barcode,
            ProductViewSource.search_image_shop_similar to SearchType.image_shop_similar,
            ProductViewSource.search_image_upload to SearchType.image_upload,
            ProductViewSource.search_image_select to SearchType.image_select
        )
        // Loops over every enum value, so any source not listed in expected, including one added
        // later, must map to SearchType.text.
        ProductViewSource.values().forEach { source ->
            assertEquals(expected[source] ?: SearchType.text, ProductWithIntentParams(product, source).searchTypeFromProductSource)
        }
    }

    @Test
    fun collectionFieldsAreNullOrFalseWithoutACollection() {
        val product = product("gid://shopify/Product/1")
        // The collection is built with named arguments; its id and title come back through the
        // collectionRawId and collectionTitle fields.
        val inCollection = ProductWithIntentParams(product, ProductViewSource.values().first(),
            BelvirexCollection(id = "9", title = "Sale", isPlusSize = true))
        val alone = ProductWithIntentParams(product, ProductViewSource.values().first())

        assertEquals("9", inCollection.collectionRawId)
        assertEquals("Sale", inCollection.collectionTitle)
        assertNull(alone.collectionRawId)
        // Without a collection, isPlusSize reads false rather than null.
        assertFalse(alone.isPlusSize)
    }
}
