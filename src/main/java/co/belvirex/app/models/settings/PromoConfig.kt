package co.belvirex.app.models.settings

/**
 * Promo settings. The raw promo-banner maps of settings.config.promos are attached after parsing
 * and kept for the promo engine; Gson never reads or writes them.
 */
class PromoConfig {

    @Transient
    private var promoBannersRaw: ArrayList<*>? = null

    fun setPromoBannersRaw(raw: ArrayList<*>?) {
        promoBannersRaw = raw
    }
}
