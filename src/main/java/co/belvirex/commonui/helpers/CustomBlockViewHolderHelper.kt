package co.belvirex.commonui.helpers

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import co.belvirex.commonui.enums.CustomBlockWebViewState
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.commonui.pokos.CustomBlockVariables

/**
 * Puts one cached WebView per block id into a container and starts its load or reports it ready.
 */
class CustomBlockViewHolderHelper(
    private val customBlockWebViewCache: HashMap<String, CustomBlockWebViewHelper>,
    private val listener: CustomBlockWebViewListener,
) {

    companion object {
        const val DEFAULT_MULTIPLIER: Float = 1.0F
        /**
         * load() gives block WebViews this id so a container can find and remove the previous one.
         */
        const val WEB_VIEW_ID = 512
    }

    /**
     * The url and variables are used only the first time an id is seen; later binds reuse the
     * cached helper as is.
     */
    fun bind(webViewContainer: ViewGroup, id: String, url: String, customBlockVariables: CustomBlockVariables) {

        val customBlockWebViewHelper = customBlockWebViewCache.getOrPut(id) {
            // The helper and its WebView are cached per block id
            // so binding the same block again reuses the already loaded WebView
            CustomBlockWebViewHelper(
                blockId = id,
                url = url,
                customBlockVariables = customBlockVariables,
                webView = WebView(webViewContainer.context),
                listener = listener,
                )
        }

        // Prevent stacking webview on top of other webviews
        webViewContainer.findViewById<WebView>(WEB_VIEW_ID)?.apply { webViewContainer.removeView(this) }

        // Prevent crash where webview is already attached to another root
        customBlockWebViewHelper.webView.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }

        // Index 0 keeps the WebView beneath the container's other children.
        webViewContainer.addView(customBlockWebViewHelper.webView, 0, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        // While a load is in progress, readyToShow comes later from the page's postMessage, so
        // nothing is done here.
        when (customBlockWebViewHelper.state) {

            CustomBlockWebViewState.INITIAL -> {
                // Load the block
                customBlockWebViewHelper.load()
            }
            CustomBlockWebViewState.LOAD_SUCCESS -> {
                // Block is already loaded, show it
                listener.readyToShow()
            }
            else -> {
                // Do nothing
            }
        }
    }
}
