package co.belvirex.app.utils.dataSources.parse

/**
 * Where the Belvirex Parse server is. The system properties belvirex.parseServer and
 * belvirex.parseApplicationId override the defaults (e.g. a server on localhost), and tests may set
 * both directly.
 */
object ConfigDataSource {
    /**
     * Retrofit base URL; it must end with "/".
     */
    var parseServer: String = System.getProperty("belvirex.parseServer") ?: "https://parse.belvirex.co/parse/"

    /**
     * Value of the X-Parse-Application-Id header.
     */
    var parseApplicationId: String? = System.getProperty("belvirex.parseApplicationId") ?: "belvirex"
}
