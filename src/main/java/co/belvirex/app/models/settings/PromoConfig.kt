/*
 * Gson skips the transient raw banner list; only setPromoBannersRaw fills it.
 */
package co.belvirex.app.models.settings

/** Promo settings. */
class PromoConfig {

    @Transient
    private var promoBannersRaw: ArrayList<*>? = null

    fun setPromoBannersRaw(raw: ArrayList<*>?) {
        promoBannersRaw = raw
    }
}
