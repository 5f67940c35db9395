package co.belvirex.app.models.settings.integrations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Base of the settings integrations. Gson fills enabled; a missing value counts as disabled.
 */
abstract class Integration {
    @Expose
    @SerializedName("enabled")
    var enabled: Boolean = false
}
