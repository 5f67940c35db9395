package co.belvirex.app.models.user

/** Shopify customer access token with its expiry, an ISO 8601 date-time such as "2030-01-01T00:00:00Z". */
data class UserToken(
    val token: String?,
    val expiration: String?
)
