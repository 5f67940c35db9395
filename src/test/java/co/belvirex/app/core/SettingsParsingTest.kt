/*
 * Parses Settings JSON with a plain Gson and no Android runtime, checking navigation items with
 * nested sub-items, filter terms and typed integrations. getIntegrations takes the Gson instance
 * and turns the raw integration entries into their typed classes. The test expects an entry of
 * unknown type to be dropped and the rest to keep their JSON order. With an empty object, both the
 * navigation list and the integrations come back null rather than empty.
 */
package co.belvirex.app.core

import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.integrations.yotpo.YotpoUGCIntegration
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsParsingTest {

    private val gson = Gson()

    @Test
    fun settingsJsonGivesNavigationFiltersAndTypedIntegrations() {
        val settings = gson.fromJson("""{
            "navigationItems": [{"itemId": 501, "title": "Summer", "subItems": [{"itemId": 502, "title": "Shorts"}]},
                                {"itemId": 503, "title": "New"}],
            "filterCategories": [{"title": "Colour", "filters": [{"title": "Blue", "value": "Blue"},
                                                                 {"title": "Acme", "type": "vendor", "value": "Acme"}]}],
            "integrations": [{"type": "sailthru", "domain": "d", "api_key": "k", "lists": ["a"]},
                             {"type": "unknown"},
                             {"type": "recharge", "checkout_platform": "recharge"},
                             {"type": "yotpo_ugc", "album": "home"}]
        }""", Settings::class.java)

        assertEquals(listOf(501L, 503L), settings.navigationItems?.map { it.itemId })
        assertEquals("Shorts", settings.navigationItems?.first()?.subItems?.single()?.title)
        // toFilterTerm joins the type and the value with a colon, and uses tag when the filter has
        // no type.
        assertEquals(listOf("tag:Blue", "vendor:Acme"), settings.filterCategories?.single()?.filters?.map { it.toFilterTerm() })

        val integrations = settings.getIntegrations(gson)!!
        // Four entries go in and three come out: the unknown type is dropped, and sailthru,
        // recharge and yotpo_ugc stay in that order.
        assertEquals(3, integrations.size)
        assertEquals("k", (integrations[0] as SailthruIntegration).apiKey)
        assertTrue(integrations[1] is RechargeIntegration)
        assertEquals("home", (integrations[2] as YotpoUGCIntegration).album)
    }

    @Test
    fun missingKeysStayNull() {
        val settings = gson.fromJson("{}", Settings::class.java)

        assertNull(settings.navigationItems)
        // A missing integrations key gives null from getIntegrations, not an empty list.
        assertNull(settings.getIntegrations(gson))
    }
}
