package co.belvirex.app.utils.constants

/**
 * Constants of single stores.
 */
object StoresConstants {
    object ChubbiesConstants {
        /**
         * Collection title to the product tag of its products.
         */
        val tags: Map<String, String> = mapOf(
            "Shorts" to "shorts",
            "Swim" to "swim",
            "Shirts" to "shirts",
            "Pants" to "pants"
        )
    }
}
