package co.belvirex.app.ugc.ui

import co.belvirex.app.models.ugc.UGCProduct

/**
 * Tap on a product tagged in a UGC image.
 */
interface UGCListener {
    fun onUGCProductClicked(product: UGCProduct)
}
