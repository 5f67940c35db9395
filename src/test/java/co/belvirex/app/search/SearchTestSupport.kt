/*
 * Provides the shared setup for the search tests. The base class starts StandIns before each test
 * class, and SearchStandIns builds a storefront stub once and loads the app configuration against
 * it. The storefront extends a copy of the test catalogue with a 25-product collection. load waits
 * for the application's own start-up load before replacing the configuration and signing out, and
 * signIn then sets the user and token directly.
 */
package co.belvirex.app.search

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.StandIns
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ShopifyCustomer
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.server.StubServer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment

/**
 * Starts StandIns before the application, whose start-up loads the configuration from its Parse server.
 */
abstract class SearchTest {
    companion object {
        /**
         * Reading the lazy server property is enough to start it.
         */
        @JvmStatic @BeforeClass fun startStandIns() { StandIns.server }
    }
}

/** A Storefront stand-in over the test catalogue plus collection 504 "Basics" of 25 products (two pages), next to StandIns' Parse server. */
object SearchStandIns {
    /**
     * Lazy, so the copy and the server are made once, on the first load, and reused after that.
     */
    private val storefront: StubServer by lazy {
        val dir = Files.createTempDirectory("search")
        StandIns.data.toFile().copyRecursively(dir.toFile())
        val catalogue = JsonParser.parseString(dir.resolve("catalogue.json").toFile().readText()).asJsonObject
        val ids = JsonArray()
        // For i from 1 to 25, product ids run 9001 to 9025 and variant ids 9101 to 9125. Prices
        // follow 10 + i, so i = 1 gives "11.00" and i = 25 gives "35.00".
        for (i in 1..25) {
            catalogue.getAsJsonArray("products").add(JsonParser.parseString(
                """{"id": ${9000 + i}, "title": "Basic Tee $i", "handle": "basic-tee-$i", "vendor": "Basics", "productType": "Tees",
                   "tags": ["basics"], "variants": [{"id": ${9100 + i}, "price": "${10 + i}.00"}]}"""))
            ids.add(9000 + i)
        }
        catalogue.getAsJsonArray("collections").add(JsonObject().apply {
            addProperty("id", 504); addProperty("title", "Basics"); addProperty("handle", "basics"); add("products", ids)
        })
        dir.resolve("catalogue.json").toFile().writeText(catalogue.toString())
        StubServer.start(0, dir)
    }

    /** Loads the app with these integrations (JSON list), its store on this Storefront; signed out. */
    fun load(integrations: String = "[]") {
        // Waits for the start-up configuration load, so it cannot finish later and overwrite the
        // values set below.
        runBlocking { (RuntimeEnvironment.getApplication() as BelvirexBaseApplication).configurationLoad.join() }
        System.setProperty("belvirex.algoliaServer", StandIns.server.url + "algolia/")
        // Sets one Colour category with Blue and Red tag filters. The integrations text is
        // inserted into the JSON as given.
        StandIns.loadConfiguration("""{"filterCategories": [{"title": "Colour", "filters": [{"title": "Blue", "type": "tag", "value": "Blue"},
            {"title": "Red", "type": "tag", "value": "Red"}]}], "integrations": $integrations}""")
        BelvirexConfiguration.load(BelvirexConfiguration.getApp()!!.copy(shopifyStore = storefront.shopDomain))
        signIn(null, null)
    }

    /**
     * A null customer clears the user, and a null expiration clears the token. The token string is
     * built from the customer id.
     */
    fun signIn(customerId: String?, expiration: String? = "2099-01-01T00:00:00Z") {
        UserRepository.user = customerId?.let { ShopifyCustomer(it, "$it@example.com") }
        PreferencesHelper.instance.userToken = expiration?.let { UserToken("token-$customerId", it) }
    }
}
