/*
 * Checks what the app sends to the Klaviyo integration declared in freshStart's JSON, by reading
 * back the JSON array the StandIns server serves at klaviyo/received. setUp stores how many
 * entries were already there in seen, and newEntries skips that many, so each test sees only what
 * arrived after it began. The first test expects only the logged-in event to reach Klaviyo,
 * carrying the customer's email. The second signs a customer in and taps back-in-stock on a
 * product page, then checks the submitted form.
 */
package co.belvirex.app.accountcart

import android.view.View
import co.belvirex.app.R
import co.belvirex.app.StandIns
import co.belvirex.app.account.utils.repositories.CustomerRepository
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.utils.analytics.AnalyticsHelper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class KlaviyoTest {

    private var seen = 0

    @Before
    fun setUp() {
        // Both api_url and back_in_stock_url end in klaviyo/api/ after the {{url}} placeholder, so
        // both kinds of request go to the same path.
        freshStart("""{"integrations":[{"type":"klaviyo","enabled":true,"api_url":"{{url}}klaviyo/api/","public_key":"KlvStandInKey",
            "back_in_stock_url":"{{url}}klaviyo/api/"}]}""")
        // The server's list may already hold entries from earlier work, so this count is the
        // baseline newEntries skips.
        seen = received().size()
    }

    private fun received(): JsonArray = JsonParser.parseString(URL("${StandIns.server.url}klaviyo/received").readText()).asJsonArray

    /**
     * Drops the first seen entries. For example, with seen = 4 and six entries received, only the
     * last two are returned.
     */
    private fun newEntries() = received().drop(seen).map { it.asJsonObject }

    @Test
    fun onlyLoggedInReachesKlaviyoWithTheCustomer() {
        val analytics = AnalyticsHelper.newInstance()
        analytics.setupLoggedInUser("ada@example.com", "gid://shopify/Customer/7001")
        analytics.logCartOpened()
        analytics.logLoggedIn()
        waitFor { newEntries().isNotEmpty() }
        // Once the first entry shows up, waits another 300 ms so that a late second event, such as
        // the cart-opened one, would be caught by the count of one.
        Thread.sleep(300)
        val events = newEntries()
        assertEquals(1, events.size)
        assertEquals("Logged In", events[0]["event"].asString)
        // The key is $email; the backslash keeps Kotlin from reading it as a string template.
        assertEquals("ada@example.com", events[0]["customer_properties"].asJsonObject["\$email"].asString)
    }

    @Test
    fun backInStockGoesToTheConfiguredUrlForTheSignedInEmail() {
        runBlocking { CustomerRepository.signIn("grace@example.com", "hopper22") }
        val intent = ProductDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), "1005")
        val button = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get().findViewById<View>(R.id.backInStockButton)
        // The button is clicked only once it is shown, which the product page is expected to reach
        // for product 1005.
        waitFor { button.isShown }
        button.performClick()
        waitFor { newEntries().isNotEmpty() }
        val form = newEntries()[0]
        assertEquals("grace@example.com", form["email"].asString)
        assertEquals("3007", form["variant"].asString)
        assertEquals("shopify", form["platform"].asString)
    }
}
