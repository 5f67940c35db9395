package co.belvirex.app.models.app

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Feature flags of the merchant app's plan. A missing flag is null and counts as off.
 */
data class Access(
    @Expose
    @SerializedName("customBlocksPhase1")
    val customBlocksPhase1: Boolean? = null
)
