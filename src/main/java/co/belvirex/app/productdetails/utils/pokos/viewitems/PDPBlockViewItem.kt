package co.belvirex.app.productdetails.utils.pokos.viewitems

/**
 * A product-details row, by its view type.
 */
abstract class PDPBlockViewItem(val viewType: Int)
