package co.belvirex.app.search

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.core.view.children
import co.belvirex.app.StandIns
import co.belvirex.app.account.modules.SignInActivity
import co.belvirex.app.cart.modules.CartActivity
import co.belvirex.app.awaitUntil
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.commonui.customsviews.FavoriteButton
import co.belvirex.stubs.server.StubServer
import java.nio.file.Files
import java.time.Duration
import java.time.Instant
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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
import co.belvirex.app.utils.adapters.ProductsListAdapter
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
        val activity = openList(BelvirexCollection("502", "Shorts")).get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for both the adapter count and the laid-out children, because the children appear
        // only after layout.
        awaitUntil { grid.adapter?.itemCount == 2 && grid.childCount == 2 }
        // Forces a measure and a layout at a phone-sized 1080 by 1920, so the children are bound
        // before their text is read.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        assertEquals("Chino Shorts", grid.getChildAt(0).findViewById<TextView>(R.id.itemName).text)
        assertEquals("$35.50", grid.getChildAt(0).findViewById<TextView>(R.id.itemPrice).text)
        assertEquals("SHORTS", activity.supportActionBar?.title)
        activity.findViewById<View>(R.id.cartIconView).performClick()
        assertEquals(CartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Builds the launch intent the same way the app does, with collections_list as the source.
     * setup() runs the activity through create, start and resume.
     */
    private fun openList(collection: BelvirexCollection): ActivityController<ProductsListActivity> = Robolectric.buildActivity(ProductsListActivity::class.java,
        ProductsListNavigator.getProductsListActivityIntent(RuntimeEnvironment.getApplication().packageName, CollectionViewSource.collections_list, collection)).setup()

    /**
     * Returns null when no attached child shows that title, including before the first layout.
     */
    private fun ProductsListActivity.card(title: String): View? = findViewById<RecyclerView>(R.id.recyclerView).children
        .firstOrNull { it.findViewById<TextView>(R.id.itemName).text == title }

    @Test
    fun aComingSoonProductCountsDownAndBecomesAvailable() {
        SearchStandIns.load()
        val newArrivals = BelvirexCollection("503", "New Arrivals")
        // a first list loads the classes, so that the second is shown well before the launch
        openList(newArrivals).get().let { awaitUntil { it.card("Linen Shirt") != null } }
        val dir = Files.createTempDirectory("launch")
        StandIns.data.toFile().copyRecursively(dir.toFile())
        val catalogue = dir.resolve("catalogue.json").toFile()
        // Moves the launch to eight seconds from now, so the countdown finishes during the test.
        catalogue.writeText(catalogue.readText().replace("2030-01-01T00:00:00Z", Instant.now().plusSeconds(8).toString()))
        // Port 0 lets the new stub server pick a free port, and the store is pointed at its
        // domain.
        BelvirexConfiguration.load(BelvirexConfiguration.getApp()!!.copy(shopifyStore = StubServer.start(0, dir).shopDomain))
        val activity = openList(newArrivals).get()
        val label = { activity.card("Linen Shirt")?.findViewById<TextView>(R.id.quickAddLabel)?.text.toString() }
        // The prefix means less than ten seconds remain on the timer.
        awaitUntil { label().startsWith("Coming soon 00:00:0") }
        // a card re-bound from the counting product to a sold-out one shows that one's label to the end
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as ProductsListAdapter
        // An extra holder of view type 0 is attached by hand, so it can run a countdown outside
        // the grid.
        val card = adapter.createViewHolder(activity.findViewById(R.id.recyclerView), 0).also(adapter::onViewAttachedToWindow)
        listOf("Linen Shirt", "Swim Shorts").forEach { title -> adapter.onBindViewHolder(card, adapter.products.indexOfFirst { it.product.title == title }) }
        // Each poll advances the main looper by 50 ms, until the card in the grid switches to the
        // quick-add label after launch.
        awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); label() == "+ Quick add" }
        // The extra card, last bound to Swim Shorts, keeps the sold-out label instead of being
        // overwritten by the finished countdown.
        assertEquals("Sold out", card.itemView.findViewById<TextView>(R.id.quickAddLabel).text)
    }

    @Test
    fun aSignedOutHeartLeadsToSignInAndFavouritesShowAfterIt() {
        SearchStandIns.load("""[{"type": "wishlist", "enabled": true, "multipleLists": true}]""")
        val controller = openList(BelvirexCollection("501", "Summer"))
        val heart = { controller.get().card("Linen Shirt")!!.findViewById<FavoriteButton>(R.id.favoriteButton) }
        awaitUntil { controller.get().card("Linen Shirt")?.isShown == true && heart().isShown }
        heart().performClick()
        awaitUntil { ShadowDialog.getLatestDialog() != null }
        // A signed-out tap opens a prompt and leaves the heart unchecked.
        assertFalse(heart().isChecked)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity reads the next started activity without consuming it, so later
        // polls still see it.
        awaitUntil { shadowOf(controller.get()).peekNextStartedActivity()?.component?.className == SignInActivity::class.java.name }

        SearchStandIns.signIn("7002")
        // Cycling through stop and restart makes the screen reload on return, now with customer
        // 7002 signed in.
        controller.pause().stop().restart().start().resume()
        awaitUntil { heart().isChecked }
        heart().performClick()
        // The sign-in prompt was the first dialog, so the list picker is the second one shown.
        awaitUntil { ShadowDialog.getShownDialogs().size == 2 }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Favorites", "Holiday"), (0 until picker.listView.count).map { picker.listView.adapter.getItem(it) })
    }

    @Test
    fun theSearchFeatureFollowsTheSettings() {
        // The integrations enable photo search and explicitly disable the barcode scanner, and the
        // feature's sources reflect each flag.
        SearchStandIns.load("""[{"type": "photo_search", "enabled": true}, {"type": "barcode_scanner", "enabled": false}]""")
        val feature = (RuntimeEnvironment.getApplication() as BelvirexBaseApplication).searchFeature
        assertTrue(feature.photoSearchRepository!!.isEnabled)
        assertFalse(feature.barcodeScannerDataSource!!.isEnabled)
        var clicked: Any? = null
        // The holder forwards a click on its item view to the listener, which records the view it
        // received.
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
        // The default source builds a quoted tag from the collection title.
        assertEquals("tag:\"Shorts\"", ShopifyFilterDataSource.buildTitleTag(FilterQuery(shorts, colours)))
        // The second source instead gives a lowercase tag without quotes.
        assertEquals("tag:shorts", ChubbiesShopifyFilterDataSource.buildTitleTag(FilterQuery(shorts, colours)))
        // For collection 501 the second source yields no tag at all.
        assertEquals(null, ChubbiesShopifyFilterDataSource.buildTitleTag(FilterQuery(BelvirexCollection("501", "Summer"))))
        assertFalse(ChubbiesShopifyFilterDataSource.isEnabled)
        // the collection's products that match any chosen filter, and none from outside it
        val red = FilterQuery(BelvirexCollection("503", "New Arrivals"), listOf(FilterCategory("Colour", listOf(Filter("Red", "tag", "Red")))))
        // Of collection 503's products, only Swim Shorts carries the Red tag.
        assertEquals(listOf("Swim Shorts"), ShopifyFilterDataSource.fetchCollectionProducts(red, false).map { it.title })
        val redOrAcme = FilterQuery(red.collection, red.filterCategories + FilterCategory("Brand", listOf(Filter("Acme", "vendor", "Acme"))))
        // Adding a Brand category widens the result: products matching Red or vendor Acme are
        // returned, which adds Linen Shirt.
        assertEquals(listOf("Linen Shirt", "Swim Shorts"), ShopifyFilterDataSource.fetchCollectionProducts(redOrAcme, false).map { it.title })
        // Only Colour is offered as a filter category for the shorts collection.
        assertEquals(listOf("Colour"), ShopifyFilterDataSource.fetchFilterCategories(shorts).map { it.title })
    }
}
