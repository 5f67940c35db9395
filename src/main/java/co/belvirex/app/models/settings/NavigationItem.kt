package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** A Browse entry: a collection by raw numeric id, with optional children. */
data class NavigationItem(
    @Expose
    @SerializedName("itemId")
    val itemId: Long? = null,
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("subItems")
    val subItems: List<NavigationItem>? = null
) : Serializable
