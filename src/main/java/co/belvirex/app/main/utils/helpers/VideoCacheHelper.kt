package co.belvirex.app.main.utils.helpers

import android.content.Context

/**
 * Video URLs for block players. No caching proxy library is available here, so the proxy hands back the URL as is.
 */
object VideoCacheHelper {

    class Proxy {
        fun getProxyUrl(url: String): String = url
    }

    private val proxy = Proxy()

    fun getProxy(context: Context): Proxy = proxy
}
