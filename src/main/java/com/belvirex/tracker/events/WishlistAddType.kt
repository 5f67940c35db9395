package com.belvirex.tracker.events

/**
 * Where a product was added to a wishlist from.
 */
@Suppress("EnumEntryName")
enum class WishlistAddType {
    collection
}
