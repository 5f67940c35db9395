/*
 * Checks the isExpired extension on a nullable UserToken against a fixed instant, so the outcome
 * never depends on the real clock.
 */
package co.belvirex.app.core

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.models.user.isExpired
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class UserTokenExpiryTest {

    private val now = Date(1_700_000_000_000) // 2023-11-14T22:13:20Z

    @Test
    fun aTokenIsValidUntilItsExpiry() {
        assertFalse(UserToken("t", "2030-01-01T00:00:00Z").isExpired(now))
        // 23:00 at +00:30 is 22:30 UTC, 16 min 40 s after now, so the token is still valid. The
        // same wall time at +01:00 is 22:00 UTC, 13 min 20 s before now, so that one is expired.
        assertFalse(UserToken("t", "2023-11-14T23:00:00+00:30").isExpired(now))
        assertTrue(UserToken("t", "2023-11-14T22:13:19Z").isExpired(now))
        assertTrue(UserToken("t", "2023-11-14T23:00:00+01:00").isExpired(now))
    }

    @Test
    fun noTokenOrNoReadableExpiryCountsAsExpired() {
        assertTrue((null as UserToken?).isExpired(now))
        // A blank token counts as expired even with a far-future expiry. So do a null expiry and
        // text that does not parse as a timestamp.
        assertTrue(UserToken(" ", "2030-01-01T00:00:00Z").isExpired(now))
        assertTrue(UserToken("t", null).isExpired(now))
        assertTrue(UserToken("t", "next year").isExpired(now))
    }
}
