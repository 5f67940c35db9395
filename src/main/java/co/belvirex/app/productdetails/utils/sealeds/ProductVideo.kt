/*
 * Kinds of product video; None, the only kind, means no video.
 */
package co.belvirex.app.productdetails.utils.sealeds

sealed class ProductVideo {
    object None : ProductVideo()
}
