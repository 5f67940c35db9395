package co.belvirex.app.utils.repositories.promoengine

import co.belvirex.app.utils.BelvirexConfiguration

object PromoEngineRepository {

    /** Promo rules may target collections, so with a promo configuration every product also brings its collection handles. */
    fun getQueryCollectionsWithProducts(): Boolean = BelvirexConfiguration.getSettings()?.promoConfig != null
}
