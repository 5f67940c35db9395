package co.belvirex.datamodel.models.commerce

import java.io.Serializable

/**
 * App-side collection made from a Storefront collection. The id is the raw numeric id.
 */
data class BelvirexCollection(
    val id: String? = null,
    val title: String? = null,
    val displayTitle: String = title.orEmpty(),
    val isPlusSize: Boolean = false
) : Serializable
