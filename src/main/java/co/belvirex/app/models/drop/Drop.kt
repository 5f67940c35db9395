/*
 * Describes a drop for Gson mapping. Title, status and publish time may be null, while pages
 * starts as an empty list unless one is given.
 */
package co.belvirex.app.models.drop

import co.belvirex.app.models.settings.MultiBlock

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Date

data class Drop(
    @Expose
    @SerializedName("title")
    var title: String? = null,
    @Expose
    @SerializedName("status")
    var status: DropStatus? = null,
    @Expose
    @SerializedName("publishAt")
    var publishAt: Date? = null,
    @Expose
    @SerializedName("pages")
    var pages: List<MultiBlock> = listOf()
)
