package co.belvirex.app.utils.pokos

/**
 * A product metafield to request. The alias names its selection (read back with withAlias), so it is
 * non-empty and holds no "__" or "-".
 */
data class Metafield(
    val namespace: String,
    val key: String,
    val alias: String
)
