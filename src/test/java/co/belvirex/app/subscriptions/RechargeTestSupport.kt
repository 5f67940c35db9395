package co.belvirex.app.subscriptions

import android.os.Looper
import co.belvirex.app.StandIns
import co.belvirex.app.utils.helpers.PreferencesHelper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Recharge on (checkout on Shopify), Google Places at the stand-in, signed in as jane (bvx-auth-jane). */
fun setUpRecharge(authToken: String? = "bvx-auth-jane") {
    // Replies still on their way from the previous test (a token swap among them) land first.
    repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    PreferencesHelper.context = RuntimeEnvironment.getApplication()
    StandIns.loadConfiguration("""{"integrations": [{"type": "recharge", "enabled": true, "checkout_platform": "shopify"}]}""")
    System.setProperty("belvirex.googlePlacesUrl", StandIns.server.url + "maps/api/place/")
    PreferencesHelper.instance.belvirexAuthToken = authToken
}
