package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A named page section made of dashboard blocks.
 */
data class MultiBlock(
    @Expose
    @SerializedName("name")
    val name: String? = null,
    @Expose
    @SerializedName("blocks")
    val blocks: List<SettingsBlock> = listOf()
)
