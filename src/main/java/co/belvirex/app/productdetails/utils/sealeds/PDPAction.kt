/*
 * Lists the user events a product detail screen can raise. Each event carries only the indices or
 * state it needs, and UserLoggedIn carries none, so one shared object serves for it.
 */
package co.belvirex.app.productdetails.utils.sealeds

sealed class PDPAction {
    data class GalleryImageChanged(val imageUrl: String, val newSelectedIndex: Int) : PDPAction()
    data class ProductOptionValueSelected(val productOptionPosition: Int, val productOptionValuePosition: Int) : PDPAction()
    data class ToggleFavorite(val newState: Boolean) : PDPAction()
    data class VariantSelectionNeeded(val index: Int) : PDPAction()
    object UserLoggedIn : PDPAction()
}
