/*
 * Exercises the Browse tab of MainActivity. Each test loads a settings JSON, selects the tab,
 * waits for CollectionListViewModel to publish its items and for the list to draw them, then
 * checks titles or taps rows and inspects the intent that was started. openBrowse leaves activity
 * and list in fields, so row and tap work on whichever screen was set last; one test repoints them
 * at SubItemsActivity. When navigation items are present they decide the entries and their order;
 * an empty list yields every collection with no navigation item.
 */
package co.belvirex.app.collectionlist

import co.belvirex.app.awaitUntil
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.StandIns
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.main.MainActivity
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.enums.AddressableActivities
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Browse tab of the launcher screen against the stand-in catalogue (collections 501 Summer, 502 Shorts, 503 New Arrivals). */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelvirexBaseApplication::class)
class BrowseTest {

    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            // Only reads StandIns.server, so whatever its first access does happens before any
            // test in this class runs.
            StandIns.server
        }
    }

    private lateinit var activity: Activity
    private lateinit var list: RecyclerView

    private fun openBrowse(settings: String): List<CollectionItem> {
        // Joins the application's own configuration load first, so the settings applied on the
        // next line come after it rather than racing it.
        runBlocking { (RuntimeEnvironment.getApplication() as BelvirexBaseApplication).configurationLoad.join() }
        StandIns.loadConfiguration(settings)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity = main
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.tabBrowse
        // The fragment arrives after the tab selection, so it is polled for rather than read at
        // once.
        awaitUntil { main.supportFragmentManager.findFragmentById(R.id.tabContainer) is CollectionListFragment }
        val fragment = main.supportFragmentManager.findFragmentById(R.id.tabContainer) as CollectionListFragment
        val items = ViewModelProvider(fragment).get(CollectionListViewModel::class.java).collectionItemsLiveData
        list = fragment.requireView().findViewById(R.id.recyclerView)
        // Row 0 of the list is the search bar, so the items are drawn only once childCount exceeds
        // the item count. For example, three items need four children.
        awaitUntil { items.value != null && list.childCount > items.value!!.size }
        return items.value!!
    }

    /**
     * Starts at child 1 to skip the search bar row. It throws NoSuchElementException if no drawn
     * row has this title.
     */
    private fun row(title: String): View = (1 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.collectionTitle).text == title }

    private fun tap(title: String): Intent? {
        row(title).performClick()
        // Null when the tap started nothing; nextStartedActivity also removes the intent it
        // returns from the queue.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun navigationItemsInMenuOrderEachWithItsCollection() {
        val items = openBrowse("""{"navigationItems": [{"itemId": 503, "title": "New In"}, {"itemId": 501, "title": "Summer"}]}""")
        assertEquals(listOf("New In", "Summer"), items.map { it.title })
        assertEquals(listOf("New Arrivals", "Summer"), items.map { it.collection?.title })
    }

    @Test
    fun withoutNavigationItemsAllCollections() {
        val items = openBrowse("""{"navigationItems": []}""")
        assertEquals(listOf("Summer", "Shorts", "New Arrivals"), items.map { it.title })
        // With no navigation items, entries take the collection titles in catalogue order and
        // carry a null navigationItem.
        assertEquals(listOf(null, null, null), items.map { it.navigationItem })
    }

    @Test
    fun anEntryWithSubItemsOpensThemAndASubItemOpensItsCollection() {
        openBrowse("""{"navigationItems": [{"itemId": 501, "title": "Summer", "subItems": [{"itemId": 502, "title": "Shorts"}]}]}""")
        val intent = tap("Summer")!!
        assertEquals(SubItemsActivity::class.java.name, intent.component?.className)
        assertEquals("Summer", intent.getStringExtra("title"))
        // The sub-items travel inside the serialized NavigationItem extra.
        assertEquals(listOf(502L), (intent.getSerializableExtra("navigationItem") as NavigationItem).subItems?.map { it.itemId })

        activity = Robolectric.buildActivity(SubItemsActivity::class.java, intent).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Summer", toolbar.title)
        list = activity.findViewById(R.id.recyclerView)
        var opened: Intent? = null
        // The sub-items list fills asynchronously, so the tap is retried until a row exists and a
        // start is recorded. The childCount check comes first so row is never searched in an empty
        // list, and opened keeps the intent from the successful try.
        awaitUntil { list.childCount > 1 && tap("Shorts").also { opened = it } != null }
        assertEquals(ProductsListNavigator.PRODUCTS_LIST_ACTIVITY, opened?.component?.className)
        assertEquals("Shorts", (opened?.getSerializableExtra(ProductsListNavigator.EXTRA_COLLECTION) as BelvirexCollection).title)
        (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCollectionOpensItsProductsList() {
        openBrowse("""{"navigationItems": [{"itemId": 503, "title": "New In"}]}""")
        val intent = tap("New In")!!
        assertEquals(ProductsListNavigator.PRODUCTS_LIST_ACTIVITY, intent.component?.className)
        val collection = intent.getSerializableExtra(ProductsListNavigator.EXTRA_COLLECTION) as BelvirexCollection
        assertEquals("New Arrivals", collection.title)
        assertEquals("503", collection.id)
    }

    @Test
    fun anEntryWhoseCollectionDidNotLoadOpensNothing() {
        openBrowse("""{"navigationItems": [{"itemId": 999, "title": "Gone"}]}""")
        // Id 999 matches no loaded collection, so the row still shows under its title, but tapping
        // it starts nothing.
        assertNull(tap("Gone"))
    }

    @Test
    fun theSearchBarOpensSearch() {
        openBrowse("""{"navigationItems": []}""")
        list.getChildAt(0).findViewById<View>(R.id.searchBar).performClick()
        // Only the target component is compared, not the intent's extras or flags.
        assertEquals(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(activity.packageName).component,
            shadowOf(activity).nextStartedActivity.component)
    }
}
