package co.belvirex.utilities.enums

/**
 * A new search typed by the user, or the next page of the current one.
 */
enum class SearchType {
    USER_REQUESTED_SEARCH,
    NEXT_PAGE
}
