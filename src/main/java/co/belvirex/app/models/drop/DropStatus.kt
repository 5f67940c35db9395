package co.belvirex.app.models.drop

import com.google.gson.annotations.SerializedName

/**
 * Status of a scheduled drop. An unknown JSON value reads as null.
 */
enum class DropStatus {
    @SerializedName("scheduled")
    SCHEDULED,
    @SerializedName("live")
    LIVE
}
