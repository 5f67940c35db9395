package co.belvirex.app.productdetailsmodels.models.blocks

/**
 * A configured product-details block.
 */
data class PDPBlock(val type: String, val id: String? = null)
