package co.belvirex.app.models.user

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * True when there is no token, its expiry is missing or unreadable, or the expiry has passed.
 */
fun UserToken?.isExpired(now: Date = Date()): Boolean {
    if (this?.token.isNullOrBlank()) return true
    // "Z" and "+hh:mm" are rewritten to "+hhmm", the zone form SimpleDateFormat reads on every API.
    val expiration = this?.expiration?.trim()?.replace(Regex("Z$"), "+0000")
        ?.replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2") ?: return true
    val expiresAt = try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(expiration)
    } catch (e: Exception) {
        null
    }
    return expiresAt == null || !expiresAt.after(now)
}
