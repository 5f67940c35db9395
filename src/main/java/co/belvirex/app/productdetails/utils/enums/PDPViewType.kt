package co.belvirex.app.productdetails.utils.enums

/**
 * Kinds of product-details rows, by RecyclerView view type.
 */
enum class PDPViewType(val value: Int) {
    CUSTOM_BLOCK(0)
}
