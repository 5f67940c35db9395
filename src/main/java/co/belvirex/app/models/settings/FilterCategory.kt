package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** A configured filter group, such as "Colour". */
data class FilterCategory(
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("filters")
    val filters: List<Filter> = listOf()
)
