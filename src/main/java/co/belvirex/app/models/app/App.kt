package co.belvirex.app.models.app

import co.belvirex.app.models.settings.Settings

/** The merchant app record: Shopify store and Storefront token, settings, logos, native-checkout flag and access flags. */
data class App(
    val shopifyApiKey: String?,
    val shopifyStore: String?,
    val createdAt: String?,
    val settings: Settings,
    val mainLogo: String?,
    val appIcon: String?,
    val title: String?,
    val nativeCheckout: Boolean,
    val access: Access?
)
