package co.belvirex.app.utils.pokos

/** A product metafield to request. */
data class Metafield(
    val namespace: String,
    val key: String,
    val alias: String
)
