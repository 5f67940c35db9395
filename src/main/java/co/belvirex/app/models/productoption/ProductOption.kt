package co.belvirex.app.models.productoption

/**
 * A product option with its values, in the product's order.
 */
data class ProductOption(val name: String, val values: List<String>)
