/*
 * Renders DashboardTabFragment inside a bare AppCompatActivity, using settings from
 * /dashboard/settings.json. It checks each block type's view holder, the data updates that come
 * later, which blocks are left out, and what taps start. launch records every DashboardBlocksState
 * the view model emits in states: the first carries the Init payload, and later ones carry the
 * updatedPosition of a block whose data arrived. Tests wait for at least eight states, then build
 * holders straight through the adapter instead of relying on what the RecyclerView laid out.
 * Algolia and Yotpo are pointed at StandIns server paths through system properties, and one
 * recently viewed product is stored before each test.
 */
package co.belvirex.app.dashboard

import co.belvirex.app.awaitUntil
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.StandIns
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.DashboardTabFragment
import co.belvirex.app.main.dashboard.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCustomBlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardUGCViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardWebviewViewHolder
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.app.Access
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.viewholders.BlockViewHolder
import co.belvirex.datamodel.models.recentlyviewed.RecentlyViewedProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = BelvirexBaseApplication::class)
class DashboardTabFragmentTest {

    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            StandIns.server
        }
    }

    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: DashboardTabFragment
    private val states = mutableListOf<DashboardBlocksState>()
    /**
     * A getter, so each use fetches the dao from the current application instance.
     */
    private val dao get() = BelvirexBaseApplication.instance.db.recentlyViewedProductDao()
    /**
     * Looked up on each use, which works only after launch has attached the fragment.
     */
    private val list get() = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Before
    fun setUp() {
        runBlocking { BelvirexBaseApplication.instance.configurationLoad.join() }
        // Applied after the application's own configuration load has joined, so that load cannot
        // run after it and replace these settings.
        StandIns.loadConfiguration(javaClass.getResource("/dashboard/settings.json")!!.readText())
        System.setProperty("belvirex.algoliaServer", "${StandIns.server.url}algolia/")
        System.setProperty("belvirex.yotpoServer", "${StandIns.server.url}yotpo/")
        // Runs off the main thread through offMain, as the later dao read does too. This single
        // entry is what gives the recent block its one cell.
        offMain { dao.insert(RecentlyViewedProduct("gid://shopify/Product/1004", "gid://shopify/ProductVariant/3006")) }
    }

    private fun launch(access: Boolean = true) {
        // Rebuilds the app configuration with only access changed, before the fragment is created,
        // so the blocks are built under that setting.
        BelvirexConfiguration.load(BelvirexConfiguration.getApp()!!.copy(access = Access(access)))
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = DashboardTabFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The observer is attached right after commitNow, so the first recorded state is the Init
        // emission that the update test checks.
        fragment.viewModel.blocksStateLiveData.observeForever { states.add(it) }
    }

    /**
     * Runs block on a new thread and joins it. If block throws there, result stays null and the !!
     * fails instead of returning.
     */
    private fun <T> offMain(block: () -> T): T {
        var result: T? = null
        thread { result = block() }.join()
        return result!!
    }

    /**
     * Eight emissions is the point these tests treat as all later block data having arrived.
     */
    private fun loaded() = awaitUntil { states.size >= 8 }

    /**
     * The index in the latest emitted block list, or -1 if no block has that id.
     */
    private fun position(id: String) = states.last().blocks.indexOfFirst { it.id == id }

    /**
     * Creates and binds a fresh holder for that position, whether or not the list has laid that
     * row out.
     */
    private fun holder(id: String) = list.cell(position(id)) as BlockViewHolder

    /** The holder of this position, bound as the list binds it. */
    private fun RecyclerView.cell(position: Int) = adapter!!.let { adapter ->
        adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }

    private fun <T : View> BlockViewHolder.view(id: Int) = itemView.findViewById<T>(id)

    private fun BlockViewHolder.count(id: Int) = view<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun eachBlockTypeRendersItsHolderWithItsData() {
        launch()
        loaded()

        assertTrue(holder("video") is DashboardVideoViewHolder)
        assertEquals("Image, opens a web page", holder("web").view<View>(R.id.image).contentDescription)
        assertEquals(3, holder("carousel").count(R.id.recyclerView))
        holder("grid").let {
            assertEquals("New Arrivals", it.view<TextView>(R.id.collectionTitle).text)
            assertEquals(2, it.count(R.id.recyclerView))
        }
        assertEquals(2, holder("circles").count(R.id.recyclerView))
        assertEquals(BelvirexBaseApplication.instance.searchFeature.getSearchBarViewHolder(list, fragment).javaClass, holder("search").javaClass)
        assertEquals("Shorts", holder("card").view<TextView>(R.id.collectionTitle).text)
        // Algolia's order (best selling first), then the "view collection" cell.
        assertEquals(listOf("Chino Shorts", "Linen Shirt", "Canvas Tote", "Straw Hat"),
            states.last().blocks[position("single")].algoliaProducts.map { it.title })
        assertEquals(5, holder("single").count(R.id.recyclerView))
        holder("single").view<RecyclerView>(R.id.recyclerView).cell(0).itemView.findViewById<TextView>(R.id.itemVendor).let {
            assertEquals(View.VISIBLE, it.visibility)
            assertEquals("Acme", it.text)
        }
        assertEquals(1, holder("recent").count(R.id.recyclerView))
        (holder("countdown") as DashboardCountdownViewHolder).let {
            // The holder is never attached to a window, so onAppear is called by hand before its
            // title and day count are read.
            it.onAppear()
            assertEquals("Drop in", it.view<TextView>(R.id.textViewTitle).text)
            assertTrue(it.view<TextView>(R.id.daysNumberTextView).text.toString().toInt() > 0)
            assertTrue(it.view<TextView>(R.id.daysNumberTextView).paddingEnd > 0)
        }
        assertEquals("https://belvirex.co/lookbook",
            shadowOf((holder("webview") as DashboardWebviewViewHolder).view<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals(2, (holder("ugc") as DashboardUGCViewHolder).view<LinearLayout>(R.id.ugcImages).childCount)
        assertTrue(holder("custom") is DashboardCustomBlockViewHolder)
        (holder("mystery") as DashboardNotImplementedViewHolder).let {
            assertEquals("The mystery block type was not implemented", it.view<TextView>(R.id.textView).text)
        }
    }

    @Test
    fun collectionBlocksGetTheirProductsLaterThroughUpdatedPosition() {
        launch()
        // Read before loaded(), so this is the state emitted while the fragment started: Init
        // payload and no updated position.
        val first = states.first()
        assertEquals(DashboardBlocksPayload.Init, first.payload)
        assertEquals(null, first.updatedPosition)

        loaded()
        // Skips the Init state and collects the positions that later states report as updated.
        // Every collection-backed block listed must appear among them.
        val updated = states.drop(1).mapNotNull { it.updatedPosition }
        listOf("carousel", "grid", "circles", "card", "single", "recent", "ugc").forEach {
            assertTrue(it, position(it) in updated)
        }
        assertEquals(listOf("Summer", "Shorts", "New Arrivals"),
            states.last().blocks[position("carousel")].collectionsObjects.map { it.title })
    }

    @Test
    fun expiredCountdownsAndCustomBlocksWithoutAccessAreLeftOut() {
        // With access false the custom block must be gone. The countdown with id over is also
        // expected to be absent, while the live countdown stays and the unimplemented mystery
        // block stays last.
        launch(access = false)
        val ids = states.first().blocks.map { it.id }
        assertFalse("over" in ids)
        assertFalse("custom" in ids)
        assertTrue("countdown" in ids)
        assertEquals("mystery", ids.last())
    }

    @Test
    fun aBannerTapOpensItsWebPage() {
        launch()
        loaded()
        // Tapping the banner must start an ACTION_VIEW intent for that banner's page.
        holder("web").itemView.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://belvirex.co/sale", intent.dataString)
    }

    @Test
    fun aProductTapOpensItsDetailsWhichRecordItAsRecentlyViewed() {
        launch()
        loaded()
        // The recent block's first cell must open details with the raw product id and the full
        // variant id from the stored entry.
        holder("recent").view<RecyclerView>(R.id.recyclerView).cell(0).itemView.performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(ProductDetailsNavigator.PRODUCT_DETAILS_ACTIVITY, it.component?.className)
            assertEquals("1004", it.getStringExtra(ProductDetailsNavigator.EXTRA_PRODUCT_ID))
            assertEquals("gid://shopify/ProductVariant/3006", it.getStringExtra(ProductDetailsNavigator.EXTRA_VARIANT_ID))
        }

        holder("single").view<RecyclerView>(R.id.recyclerView).cell(0).itemView.performClick()
        // Building the details screen for the single block's first product must record it. The dao
        // is polled until product 1002 is the first of up to five recently viewed entries.
        Robolectric.buildActivity(ProductDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        awaitUntil { offMain { dao.getRecentlyViewed(5) }.firstOrNull()?.productId == "gid://shopify/Product/1002" }
    }

    @Test
    fun aProductBannerShowsProgressWhileItsProductLoads() {
        launch()
        loaded()
        val progress = fragment.requireView().findViewById<View>(R.id.progressIndicator)
        val shown = mutableListOf<Int>()
        // Records the progress view's visibility on each loading emission. The tap must give
        // exactly one shown and one hidden, then start details for product 1002.
        fragment.viewModel.loadingLiveData.observeForever { shown += progress.visibility }
        holder("product").itemView.performClick()

        awaitUntil { shown.size == 2 }
        assertEquals(listOf(View.VISIBLE, View.GONE), shown)
        assertEquals("1002", shadowOf(activity).nextStartedActivity.getStringExtra(ProductDetailsNavigator.EXTRA_PRODUCT_ID))
    }

    @Test
    fun theCustomBlockBridgeMarksThePageReady() {
        launch()
        val holder = holder("custom")
        // The custom block's WebView is the first child of customView, and its progress bar is
        // visible until the bridge reports in.
        val webView = holder.view<android.view.ViewGroup>(R.id.customView).getChildAt(0) as WebView
        assertEquals(View.VISIBLE, holder.view<View>(R.id.loadingProgressBar).visibility)

        // No page really loads here, so onPageFinished is called by hand. The bridge's postMessage
        // is then invoked by reflection with ready, as page script would call it.
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://blocks.belvirex.co/custom.html")
        val bridge = shadowOf(webView).getJavascriptInterface("CustomBlockJavascriptInterface")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, "ready")
        // Runs any work posted to the main looper, so the visibility changes are applied before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.INVISIBLE, holder.view<View>(R.id.loadingProgressBar).visibility)
        assertEquals(View.VISIBLE, holder.view<View>(R.id.customView).visibility)
    }
}
