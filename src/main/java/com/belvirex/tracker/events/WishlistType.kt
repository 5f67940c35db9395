package com.belvirex.tracker.events

/**
 * Kind of wishlist.
 */
enum class WishlistType
