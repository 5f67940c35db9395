package com.belvirex.tracker.events

/**
 * Kind of search that led to a product.
 */
@Suppress("EnumEntryName")
enum class SearchType {
    barcode,
    image_shop_similar,
    image_upload,
    image_select,
    text
}
