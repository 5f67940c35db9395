package co.belvirex.app.utils.pokos

/**
 * The signed-in Shopify customer: raw id and e-mail.
 */
data class ShopifyCustomer(val id: String, val email: String?)
