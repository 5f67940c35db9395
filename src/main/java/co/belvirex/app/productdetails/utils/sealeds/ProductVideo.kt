package co.belvirex.app.productdetails.utils.sealeds

sealed class ProductVideo {
    data class Available(val url: String) : ProductVideo()
    object None : ProductVideo()
}
