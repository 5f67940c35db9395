package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the side menu from the settings.
 */
data class SettingsMenu(
    @Expose
    @SerializedName("title")
    val title: String? = null
)
