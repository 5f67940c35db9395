package co.belvirex.app.subscriptions

import android.os.Looper
import co.belvirex.app.StandIns
import co.belvirex.app.utils.helpers.PreferencesHelper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Recharge on (checkout on Shopify), Google Places at the stand-in, signed in as ada (the token auth_identifyUser gives her). */
fun setUpRecharge(authToken: String? = "9cf0a269920b0ff3e4aa8189acd0a0747fe32f3b2edcaaa60ca1a594dddcdbfb") {
    // Replies still on their way from the previous test (a token swap among them) land first.
    repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    PreferencesHelper.context = RuntimeEnvironment.getApplication()
    StandIns.loadConfiguration("""{"integrations": [{"type": "recharge", "enabled": true, "checkout_platform": "shopify"}]}""")
    System.setProperty("belvirex.googlePlacesUrl", StandIns.server.url + "maps/api/place/")
    PreferencesHelper.instance.belvirexAuthToken = authToken
}

/** Lets the test's snackbars time out as they would in the app, so that none stays current into the next test. */
fun letSnackbarsTimeOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
