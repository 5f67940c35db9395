package co.belvirex.app.productdetails.models.productoptions

import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * Sister products offered as an option of a product.
 */
data class SisterProductOption(val products: List<ProductWithVariantId>)
