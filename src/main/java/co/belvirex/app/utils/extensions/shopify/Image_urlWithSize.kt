package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/** The Shopify CDN URL of the image at the given size ("shirt.jpg" becomes "shirt_500x.jpg"); the URL as it is without a size or a file extension. */
fun Storefront.Image.urlWithSize(width: Int? = null, height: Int? = null): String? {
    val url = url ?: return null
    val path = url.substringBefore('?')
    val dot = path.lastIndexOf('.')
    if ((width == null && height == null) || dot < path.lastIndexOf('/')) return url
    return path.substring(0, dot) + "_${width ?: ""}x${height ?: ""}" + url.substring(dot)
}
