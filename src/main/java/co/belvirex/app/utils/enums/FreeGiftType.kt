package co.belvirex.app.utils.enums

/**
 * Kind of free-gift cart line.
 */
enum class FreeGiftType {
    THRESHOLD
}
