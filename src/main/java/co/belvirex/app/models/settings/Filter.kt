package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One selectable filter of a FilterCategory: a product field (tag by default) and its value.
 */
data class Filter(
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("type")
    val type: String? = null,
    @Expose
    @SerializedName("value")
    val value: String? = null
) {

    /**
     * The Shopify search term of this filter, such as "tag:Blue".
     */
    fun toFilterTerm(): String = "${type ?: "tag"}:$value"
}
