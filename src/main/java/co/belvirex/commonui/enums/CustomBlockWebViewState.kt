/*
 * Names one load state of a custom block web view.
 */
package co.belvirex.commonui.enums

enum class CustomBlockWebViewState {
    INITIAL,
    LOADING_URL,
    LOADING_VARIABLES,
    LOAD_SUCCESS,
    LOAD_ERROR
}
