/*
 * Holds Sailthru connection settings as an Integration subtype. Every JSON key comes from the
 * nested Schema constants, so the annotations and any code that reads these keys share one
 * spelling.
 */
package co.belvirex.app.models.sailthru

import co.belvirex.app.models.settings.integrations.Integration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SailthruIntegration(
    @Expose
    @SerializedName(SailthruIntegration.Schema.DOMAIN)
    val domain: String?,
    @Expose
    @SerializedName(SailthruIntegration.Schema.SCHEME)
    val scheme: String?,
    @Expose
    @SerializedName(SailthruIntegration.Schema.API_KEY)
    val apiKey: String?,
    @Expose
    @SerializedName(SailthruIntegration.Schema.SECRET_KEY)
    val secretKey: String?,
    @Expose
    @SerializedName(SailthruIntegration.Schema.LISTS)
    val lists: List<String>?
) : Integration() {
    /**
     * These keys must be compile-time constants because annotation arguments require them.
     * Changing a value renames the JSON field, so older payloads would then leave that property
     * null.
     */
    object Schema {
        const val DOMAIN = "domain"
        const val SCHEME = "scheme"
        const val API_KEY = "api_key"
        const val SECRET_KEY = "secret_key"
        const val LISTS = "lists"
    }
}
