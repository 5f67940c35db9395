package co.belvirex.app.search

import co.belvirex.app.awaitUntil
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.modules.productsList.ProductsListViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BelvirexBaseApplication::class)
class ProductsListViewModelTest : SearchTest() {

    private fun open(integrations: String = "[]", block: ProductsListViewModel.() -> Unit): ProductsListViewModel {
        SearchStandIns.load(integrations)
        return ProductsListViewModel().apply(block)
    }

    /**
     * orEmpty turns a LiveData that has not emitted yet into an empty list instead of null.
     */
    private fun ProductsListViewModel.titles() = productsLiveData.value.orEmpty().map { it.product.title }

    /**
     * Needs both the exact count and progress set to false. A null progress value does not pass,
     * so this waits at least until the first load has reported its state.
     */
    private fun ProductsListViewModel.awaitTitles(count: Int): List<String> {
        awaitUntil { titles().size == count && progressLiveData.value == false }
        return titles()
    }

    @Test
    fun collectionByRawIdPagesToTheEnd() {
        // Collection 504 holds 25 products, so the first page shows 20 of them and the second page
        // adds the other 5.
        val model = open { onCreate(collectionRawId = "504", source = CollectionViewSource.collections_list) }
        assertEquals((1..20).map { "Basic Tee $it" }, model.awaitTitles(20))
        assertEquals("BASICS", model.titleLiveData.value)
        assertEquals(0, model.selectedSortIndexLiveData.value)
        val app = BelvirexConfiguration.getApp()!!
        // Swaps in a bad API key so the next-page request fails. Waiting for progress to go false
        // lets that attempt finish before the real configuration is restored.
        BelvirexConfiguration.load(app.copy(shopifyApiKey = "revoked"))
        model.onListBottomReached()
        awaitUntil { model.progressLiveData.value == false }
        BelvirexConfiguration.load(app)
        // After the failed attempt, the retry must still load the remaining page: 20 + 5 = 25
        // titles.
        model.onListBottomReached()
        assertEquals(25, model.awaitTitles(25).size)
        // At the end of the collection, another bottom-reached call adds nothing, so the count
        // stays at 25.
        model.onListBottomReached()
        assertEquals(25, model.awaitTitles(25).size)
    }

    @Test
    fun collectionByHandleAndAMissingOne() {
        val byHandle = open { onCreate(collectionHandle = "shorts") }
        assertEquals(listOf("Chino Shorts", "Swim Shorts"), byHandle.awaitTitles(2))
        assertEquals("SHORTS", byHandle.titleLiveData.value)
        assertEquals(true, byHandle.showFiltersButtonLiveData.value)

        // Built without open, so it reuses the configuration loaded above. Raw id 999 is not in
        // the catalogue, so the model reports a string resource and stops its progress.
        val missing = ProductsListViewModel().apply { onCreate(collectionRawId = "999") }
        awaitUntil { missing.genericErrorLiveData.value != null }
        assertEquals(R.string.collection_unavailable_message, missing.genericErrorLiveData.value)
        assertEquals(false, missing.progressLiveData.value)
    }

    @Test
    fun sortAndFilters() {
        val model = open { onCreate(collection = BelvirexCollection("501", "Summer")) }
        assertEquals(listOf("Linen Shirt", "Straw Hat", "Chino Shorts", "Canvas Tote"), model.awaitTitles(4))
        // The option is found by title, so the test does not depend on the order of the sort list.
        val byPrice = model.sortOptionsLiveData.value!!.indexOfFirst { it.title == "Price: low to high" }
        model.sortItemSelected(byPrice, model.sortOptionsLiveData.value!![byPrice])
        assertEquals(listOf("Canvas Tote", "Straw Hat", "Chino Shorts", "Linen Shirt"), model.awaitTitles(4))
        assertEquals(byPrice, model.selectedSortIndexLiveData.value)
        // a sort chosen before the collection, or before its first page, arrives
        listOf<ProductsListViewModel.() -> Unit>({ onCreate(collectionRawId = "501") }, { onCreate(collection = BelvirexCollection("501", "Summer")) }).forEach { start ->
            val sortedEarly = open { start(); sortItemSelected(byPrice, model.sortOptionsLiveData.value!![byPrice]) }
            // Both runs pick the option at byPrice from the first model's list, which assumes
            // every model offers the same options in the same order.
            assertEquals(listOf("Canvas Tote", "Straw Hat", "Chino Shorts", "Linen Shirt"), sortedEarly.awaitTitles(4))
        }

        model.showFilters()
        awaitUntil { model.showFiltersDialogSingleEvent.value != null }
        // single() holds because SearchStandIns configures exactly one category, Colour, with Blue
        // and Red. take(1) picks Blue, and only Chino Shorts in Summer matches it.
        val colours = model.showFiltersDialogSingleEvent.value!!.filterCategories.single()
        model.applyFilters(FilterQuery(BelvirexCollection("501", "Summer"), listOf(FilterCategory("Colour", colours.filters.take(1)))))
        // Applying filters clears the chosen sort, so the index becomes -1.
        awaitUntil { model.selectedSortIndexLiveData.value == -1 }
        assertEquals(listOf("Chino Shorts"), model.awaitTitles(1))

        // An empty filter query restores the unfiltered default order and puts the sort index back
        // at 0.
        model.applyFilters(FilterQuery(BelvirexCollection("501", "Summer")))
        assertEquals(listOf("Linen Shirt", "Straw Hat", "Chino Shorts", "Canvas Tote"), model.awaitTitles(4))
        assertEquals(0, model.selectedSortIndexLiveData.value)
    }

    @Test
    fun aLaunchCountdownStaysOnReturn() {
        val model = open { onCreate(collectionRawId = "503") }
        // Collection 503 has a product with a future launch, so at least one item carries a
        // countdown holder.
        awaitUntil { model.productsLiveData.value.orEmpty().any { it.countdownTimerStateHolder != null } }
        // After the sign-in reload, the countdown must be present again.
        model.onLogIn()
        awaitUntil { model.productsLiveData.value.orEmpty().any { it.countdownTimerStateHolder != null } }
    }

    @Test
    fun textSearchAndItsNextPage() {
        val model = open { onCreate(searchQuery = "shorts") }
        assertEquals(listOf("Chino Shorts", "Swim Shorts"), model.awaitTitles(2))
        assertEquals("shorts", model.searchBarLiveData.value)
        model.onListBottomReached()
        // The search gives only two results, so reaching the bottom loads nothing more.
        assertEquals(2, model.awaitTitles(2).size)
    }

    @Test
    fun algoliaSortsTheCollectionWhenItsIntegrationIsOn() {
        // With this integration enabled, the collection is ordered by the search service on the
        // StandIns algolia path. That is why the default order differs from the Shopify order
        // checked in sortAndFilters.
        val model = open("""[{"type": "algolia", "enabled": true, "appId": "BVX", "apiKey": "key", "indexName": "belvirex_products"}]""") {
            onCreate(collectionRawId = "501")
        }
        assertEquals(listOf("Chino Shorts", "Linen Shirt", "Canvas Tote", "Straw Hat"), model.awaitTitles(4))
        val options = model.sortOptionsLiveData.value!!
        val byPrice = options.indexOfFirst { it.title == "Price: high to low" }
        model.sortItemSelected(byPrice, options[byPrice])
        // High to low is the reverse of the low-to-high order seen earlier: Linen Shirt, Chino
        // Shorts, Straw Hat, Canvas Tote.
        assertEquals(listOf("Linen Shirt", "Chino Shorts", "Straw Hat", "Canvas Tote"), model.awaitTitles(4))

        val cultureKings = open("""[{"type": "culture_kings_algolia", "enabled": true, "appId": "CK", "apiKey": "key",
            "indexName": "belvirex_products"}]""") { onCreate(collectionRawId = "502") }
        // The second integration type also loads collection 502, and its sort list includes a Best
        // sellers option.
        assertEquals(listOf("Chino Shorts", "Swim Shorts"), cultureKings.awaitTitles(2))
        assertTrue(cultureKings.sortOptionsLiveData.value!!.any { it.title == "Best sellers" })
    }

    @Test
    fun favouritesAreAddedAndRemovedOnTheCustomersWishlist() {
        val model = open("""[{"type": "wishlist", "enabled": true}]""") {
            // Sign-in happens inside the block, before onCreate, so the first load already reads
            // customer 7001's wishlist.
            SearchStandIns.signIn("7001")
            onCreate(collectionRawId = "502")
        }
        // Chino Shorts comes first and is already on the wishlist; the wait ends once that shows.
        awaitUntil { model.productsLiveData.value?.firstOrNull()?.isFavorite == true }
        val swim = model.productsLiveData.value!!.single { it.product.title == "Swim Shorts" }
        assertFalse(swim.isFavorite)
        assertEquals(true, model.favoriteDataSingleLiveEvent.value?.isWishlistEnabled)

        model.onFavoriteClicked(true, swim.product)
        awaitUntil { model.productsLiveData.value!!.all { it.isFavorite } }
        model.onFavoriteClicked(false, model.productsLiveData.value!!.first().product)
        // Adding Swim Shorts makes both favourites; removing the first item leaves [false, true].
        awaitUntil { model.productsLiveData.value!!.map { it.isFavorite } == listOf(false, true) }

        // A fresh model reads the same wishlist back, so the add and the remove must have reached
        // the stub server, not just local state.
        val reread = ProductsListViewModel().apply { onCreate(collectionRawId = "502") }
        awaitUntil { reread.productsLiveData.value?.map { it.isFavorite } == listOf(false, true) }
    }

    @Test
    fun anExpiredTokenAsksToSignIn() {
        val model = open("""[{"type": "wishlist", "enabled": true}]""") {
            // The expiration is in the past, so the stored token counts as expired.
            SearchStandIns.signIn("7001", expiration = "2001-01-01T00:00:00Z")
            onCreate(collectionRawId = "502")
        }
        model.awaitTitles(2)
        assertEquals(true, model.favoriteDataSingleLiveEvent.value?.userTokenIsExpired)
        model.onFavoriteClicked(true, model.productsLiveData.value!!.first().product)
        awaitUntil { model.noSessionSingleLiveEvent.value != null }
        // A heart tap with an expired token emits a no-session event, and its first element is the
        // prompt text.
        assertEquals("Create a Belvirex account to save your favorites", model.noSessionSingleLiveEvent.value!!.first)
    }

    @Test
    fun aProductInSeveralListsAsksWhichOne() {
        // With multiple lists, customer 7002 has the first Summer product in more than one list.
        // Removing it asks which list to remove from, and adding another product asks which list
        // to add to.
        val model = open("""[{"type": "wishlist", "enabled": true, "multipleLists": true}]""") {
            SearchStandIns.signIn("7002")
            onCreate(collectionRawId = "501")
        }
        awaitUntil { model.productsLiveData.value?.firstOrNull()?.isFavorite == true }
        val shirt = model.productsLiveData.value!!.first().product
        model.onFavoriteClicked(false, shirt)
        awaitUntil { model.showRemoveFromWishlistDialogSingleEvent.value != null }
        model.onFavoriteClicked(true, model.productsLiveData.value!![1].product)
        awaitUntil { model.showAddToWishlistDialogSingleEvent.value != null }
        assertEquals("501", model.showAddToWishlistDialogSingleEvent.value!!.collectionRawId)
    }
}
