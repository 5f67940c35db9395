/*
 * Shared helpers for the account and cart tests. freshStart resets the global state that carries
 * over between Robolectric tests, and waitFor drives the main looper until an asynchronous result
 * lands. product builds a Storefront product from JSON with three size variants.
 */
package co.belvirex.app.accountcart

import android.os.Looper
import co.belvirex.app.StandIns
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.gms.PlayServicesStandIn
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Fresh state for each test: configuration from the stand-in, signed out, empty cart, a device without Smart Lock credentials or wallet. */
fun freshStart(settingsJson: String? = null) {
    // Set before PreferencesHelper.instance is used by the token reset below.
    PreferencesHelper.context = RuntimeEnvironment.getApplication()
    // Also starts the StandIns server on first use, because loadConfiguration reads
    // StandIns.server.
    StandIns.loadConfiguration(settingsJson)
    // Clears the Shopify user, its stored token and the app's own auth token, so no test inherits
    // a sign-in.
    UserRepository.user = null
    PreferencesHelper.instance.userToken = null
    BelvirexUserRepository.authToken = null
    CartRepository.clear()
    PlayServicesStandIn.reset()
}

/**
 * Polls up to 400 times, each time idling the main looper 20 ms and then sleeping 20 ms of real
 * time. It gives up after about 8 s of real time and 8 s of looper time. Unlike awaitUntil, it
 * advances the looper clock and throws a plain AssertionError.
 */
fun waitFor(condition: () -> Boolean) {
    repeat(400) {
        // idleFor moves the paused looper's clock forward, so messages posted with a delay become
        // due; awaitUntil's idle() runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/**
 * A product as the Storefront stand-in answers it: options Size (S, M, L) and Color (White); M is sold out.
 */
fun product(): Storefront.Product = Storefront.Product(JsonParser.parseString("""
    {"id":"gid://shopify/Product/1","title":"Linen Shirt","availableForSale":true,
     "options":[{"id":"o1","name":"Size","values":["S","M","L"]},{"id":"o2","name":"Color","values":["White"]}],
     "images":{"edges":[{"node":{"id":"i1","url":"https://cdn.example/1.jpg"}},{"node":{"id":"i2","url":"https://cdn.example/2.jpg"}}]},
     "variants":{"edges":[
       ${variant(11, "S", true)},${variant(12, "M", false)},${variant(13, "L", true)}]}}
""").asJsonObject)

/**
 * Builds one variant edge. Every variant costs 45.0 USD and is titled "<size> / White", matching
 * the single Color value.
 */
private fun variant(id: Int, size: String, available: Boolean) = """{"node":{"id":"gid://shopify/ProductVariant/$id","title":"$size / White",
    "availableForSale":$available,"priceV2":{"amount":"45.0","currencyCode":"USD"},
    "selectedOptions":[{"name":"Size","value":"$size"},{"name":"Color","value":"White"}]}}"""
