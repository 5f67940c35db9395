/*
 * Tests the real application start against the StandIns server, then the launcher screen. The
 * first test waits for the start-up configuration load and checks the metadata that Bugsnag
 * attaches to events. The second test loads a menu configuration, builds MainActivity and clicks
 * each kind of row. It checks that a collection row, a web-page row and a grouped spinner entry
 * each start the matching screen or intent.
 */
package co.belvirex.app.start

import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.StandIns
import co.belvirex.app.main.MainActivity
import co.belvirex.app.search.modules.productsList.ProductsListActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.utilities.enums.AddressableActivities
import com.bugsnag.android.Bugsnag
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The manifest's Application starting against the stand-in server, and the launcher screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelvirexBaseApplication::class)
class AppStartTest {

    companion object {
        /**
         * Parse must point at the stand-in before the Application's start-up load.
         */
        @BeforeClass @JvmStatic
        fun standIns() {
            StandIns.server
        }

        /**
         * Three entries: a collection row, a web-page row, and a group whose nested item opens
         * search.
         */
        private const val MENU = """{"menu": [
            {"title": "Sale", "type": "collection", "value": "503"},
            {"title": "Help", "type": "web_page", "value": "https://belvirex.co/help"},
            {"title": "More", "items": [{"title": "Find", "type": "search"}]}]}"""
    }

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BelvirexBaseApplication

    @Test
    fun startUpLoadsTheConfigurationAndStartsBugsnagAndSearch() {
        // Confirms that the manifest's Application class is the one created.
        assertEquals(BelvirexBaseApplication::class.java.name, app.applicationInfo.className)
        runBlocking { app.configurationLoad.join() }
        assertEquals("Belvirex Demo", BelvirexConfiguration.app?.title)
        assertNotNull(app.searchFeature)

        var section: Map<String, Any?>? = null
        // The callback reads the app's metadata tab and returns false, so the event is not sent.
        Bugsnag.notify(RuntimeException("test")) { event -> section = event.getMetadata("Belvirex App"); false }
        assertEquals("Belvirex", section?.get("name"))
        assertEquals("hEJip0qYVg", section?.get("appId"))
        assertEquals("10.2.0", section?.get("internalVersion"))
    }

    @Test
    fun launcherShowsTheSettingsMenuAndARowOpensWhatItNames() {
        runBlocking { app.configurationLoad.join() }
        // Loaded only after the start-up load finishes, so that load cannot replace the menu.
        StandIns.loadConfiguration(MENU)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // Runs the pending main-thread work, so the menu rows are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Belvirex Demo", activity.findViewById<TextView>(R.id.titleTextView).text)
        assertEquals(listOf("Sale", "Help"), (0..1).map { menu.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text })

        menu.getChildAt(0).performClick()
        val collection = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsListNavigator.PRODUCTS_LIST_ACTIVITY, collection.component?.className)
        // The collection row opens the products list and passes its value as the raw collection
        // id.
        assertEquals("503", collection.getStringExtra(ProductsListActivity.EXTRA_COLLECTION_RAW_ID))

        menu.getChildAt(1).performClick()
        // The web-page row starts an intent whose data is the row's URL.
        assertEquals("https://belvirex.co/help", shadowOf(activity).nextStartedActivity.dataString)

        val spinner = menu.getChildAt(2) as Spinner
        assertEquals("More", spinner.selectedItem)
        // Index 0 shows the group title, so selecting index 1 picks the nested search item and
        // launches search.
        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(activity.packageName).component,
            shadowOf(activity).nextStartedActivity.component)
    }
}
