/*
 * Drives one block's WebView through a fixed load sequence and tells the listener when the block
 * is ready to show. load() attaches the client and the JavaScript bridge, then starts the url.
 * When that page finishes, the block variables are injected as a script call, and the page's first
 * postMessage back over the bridge marks success. The shared state field gates the success path,
 * so each step advances only from the state before it. A page or HTTP error on the block url sets
 * LOAD_ERROR, and no callback here moves the state out of it.
 */
package co.belvirex.commonui.helpers

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import co.belvirex.commonui.enums.CustomBlockWebViewState
import co.belvirex.commonui.listeners.CustomBlockWebViewListener
import co.belvirex.commonui.pokos.CustomBlockVariables
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.google.gson.Gson

class CustomBlockWebViewHelper(
    val blockId: String,
    val url: String,
    val customBlockVariables: CustomBlockVariables,
    val webView: WebView,
    val listener: CustomBlockWebViewListener,
    val mainThreadHandler: Handler = Handler(Looper.getMainLooper()),
    val logger: LogInterface = Logger,
) {
    /**
     * This resolves to the simple class name; the same string names the bridge object on the page
     * and is sent as messageHandlerName, so both sides use one name.
     */
    private val javascriptMessageHandlerClassName = CustomBlockJavascriptInterface::class.java.simpleName

    var state: CustomBlockWebViewState = CustomBlockWebViewState.INITIAL
        private set

    fun load() {
        webView.apply {
            // Lets a container find this WebView by WEB_VIEW_ID and remove it before adding
            // another.
            id = CustomBlockViewHolderHelper.WEB_VIEW_ID
            settings.javaScriptEnabled = true
            webViewClient = CustomBlockWebViewClient()
            // Both are set before loadUrl because a bridge is only exposed to pages loaded after
            // it is added, and the client must receive onPageFinished for this url.
            addJavascriptInterface(
                CustomBlockJavascriptInterface(),
                javascriptMessageHandlerClassName,
            )
        }

        webView.loadUrl(url)
        // The client callbacks check for this value before injecting the variables.
        state = CustomBlockWebViewState.LOADING_URL
    }
    
    private fun buildJavascriptLoadScript() : String {
        val gson = Gson()
        // The JSON object is inlined as a script literal, giving for example
        // Belvirex.mobile.load({platform: "android", messageHandlerName:
        // "CustomBlockJavascriptInterface", variables:{...}}).
        val json = gson.toJson(customBlockVariables)
        return  "Belvirex.mobile.load({platform: \"android\", " +
                "messageHandlerName: \"$javascriptMessageHandlerClassName\", " +
                "variables:${json}})"
    }

    inner class CustomBlockJavascriptInterface {

        @JavascriptInterface
        fun postMessage(message: String) {
            // Every message is logged, including those ignored below.
            logger.logDebug(Logger.getTAG(this), "$blockId postMessage $message")

            // Only a message received after the variables were sent
            // marks the block as successfully loaded
            if (state === CustomBlockWebViewState.LOADING_VARIABLES) {
                state = CustomBlockWebViewState.LOAD_SUCCESS

                // Do all UI changes on the main thread
                mainThreadHandler.post {
                    listener.readyToShow()
                }
            }
        }
    }

    inner class CustomBlockWebViewClient : WebViewClient() {

        /**
         * Returning true keeps the WebView from loading any other url,
         * so navigation away from the block page is ignored.
         */
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest ): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, urlFinished: String) {
            // Other pages and repeated finishes are ignored; the match is exact string equality
            // with url, so the variables are injected at most once.
            if (urlFinished == url && state === CustomBlockWebViewState.LOADING_URL) {
                state = CustomBlockWebViewState.LOADING_VARIABLES

                // Pass the block variables and the message handler name to the page
                val script = buildJavascriptLoadScript()

                view.evaluateJavascript(script) { result ->
                    if (result == null) {
                        logger.logError(Logger.getTAG(this), "$blockId evaluateJavascript failed")
                    }
                }
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // Errors for other requests, such as images or scripts on the page, do not match the
            // block url and leave the state unchanged.
            if (request.url == Uri.parse(url)) {
                logger.logError(Logger.getTAG(this), "$blockId onReceivedError $error")
                state = CustomBlockWebViewState.LOAD_ERROR
            }
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse) {
            super.onReceivedHttpError(view, request, error)
            if (request.url == Uri.parse(url)) {
                logger.logError(Logger.getTAG(this), "$blockId onReceivedHttpError $error")
                state = CustomBlockWebViewState.LOAD_ERROR
            }
        }
    }
}
