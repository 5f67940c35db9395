/*
 * Holds the album setting of this integration, which Gson serializes under the "album" key as a
 * subtype of Integration.
 */
package co.belvirex.app.models.settings.integrations.yotpo

import co.belvirex.app.models.settings.integrations.Integration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Model defining the yotpo ugc integration.
 */
data class YotpoUGCIntegration(
    @SerializedName(Schema.ALBUM)
    @Expose
    var album: String? = null
) : Integration() {

    object Schema {
        const val ALBUM = "album"
    }
}
