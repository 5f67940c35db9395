package co.belvirex.datamodel.models.wishlist

/**
 * One wishlist of the customer.
 */
data class Wishlist(val listId: String, val name: String)
