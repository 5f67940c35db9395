package co.belvirex.app.utils.repositories.metafield

import co.belvirex.app.utils.pokos.Metafield

object MetafieldRepository {

    /**
     * Launch date of a product not released yet, read by the countdown timer.
     */
    val launchDate = Metafield("belvirex", "launch_date", "launchDate")

    /**
     * Metafields that every product query carries.
     */
    fun getGlobalMetafieldsRequired(): List<Metafield> = listOf(launchDate)
}
