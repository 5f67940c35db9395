package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the side menu from the settings.
 */
data class SettingsMenu(
    @Expose
    @SerializedName("title")
    val title: String? = null,
    /** What the entry opens: TYPE_COLLECTION (value = raw collection id), TYPE_WEB_PAGE (value = URL) or TYPE_SEARCH. */
    @Expose
    @SerializedName("type")
    val type: String? = null,
    @Expose
    @SerializedName("value")
    val value: String? = null,
    /**
     * Entries grouped under this one.
     */
    @Expose
    @SerializedName("items")
    val items: List<SettingsMenu>? = null
) {
    companion object {
        const val TYPE_COLLECTION = "collection"
        const val TYPE_WEB_PAGE = "web_page"
        const val TYPE_SEARCH = "search"
    }
}
