package co.belvirex.app.models.requests

/**
 * Body of auth_identifyUser; expiration may be the text "null".
 */
data class IdentifyUserRequest(
    val appId: String,
    val expiration: String,
    val userId: String,
    val userToken: String,
    val shopifyApiKey: String,
    val shopifyStore: String
)
