package co.belvirex.app.subscriptions

import android.os.Looper
import co.belvirex.app.StandIns
import co.belvirex.app.utils.helpers.PreferencesHelper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Recharge on (checkout on Shopify), Google Places at the stand-in, signed in as jane (bvx-auth-jane). */
fun setUpRecharge(authToken: String? = "bvx-auth-jane") {
    PreferencesHelper.context = RuntimeEnvironment.getApplication()
    StandIns.loadConfiguration("""{"integrations": [{"type": "recharge", "enabled": true, "checkout_platform": "shopify"}]}""")
    System.setProperty("belvirex.googlePlacesUrl", StandIns.server.url + "maps/api/place/")
    PreferencesHelper.instance.belvirexAuthToken = authToken
}
