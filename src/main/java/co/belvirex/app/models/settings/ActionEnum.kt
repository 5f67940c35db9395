package co.belvirex.app.models.settings

import com.google.gson.annotations.SerializedName

/**
 * What a tap on an image or video block does. An unknown JSON value reads as null.
 */
enum class ActionEnum {
    @SerializedName("collection")
    COLLECTION,
    @SerializedName("product")
    PRODUCT,
    @SerializedName("web_page")
    WEB_PAGE,
    @SerializedName("static")
    STATIC
}
