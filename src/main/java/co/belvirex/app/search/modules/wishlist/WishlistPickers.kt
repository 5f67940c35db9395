/*
 * Shows single-choice dialogs of wishlists and applies the change for the tapped list through the
 * repository. Adding offers every list the repository holds, while removing offers only the lists
 * that already hold the product. Both go through pick, which runs the suspend change in the
 * activity's lifecycleScope and reports the outcome to onDone.
 */
package co.belvirex.app.search.modules.wishlist

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import co.belvirex.app.R
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.models.wishlist.Wishlist
import co.belvirex.utilities.enums.AddressableActivities
import kotlinx.coroutines.launch

/** The lists to add a product to, or to remove it from; onDone runs after the change, or with the error when it failed. */
object WishlistPickers {

    /** A signed-out favourite: the message, with the way to sign in. */
    fun showSignIn(activity: AppCompatActivity, message: String): AlertDialog =
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.account_sign_in) { _, _ ->
            activity.startActivity(AddressableActivities.SIGN_IN_ACTIVITY.getIntentFor(activity.packageName))
        }.show()

    /**
     * The offered lists are read from repository.wishlists once, when the dialog is built.
     */
    fun showAddToWishlist(activity: AppCompatActivity, parameter: AddToWishlistParameter, onDone: (Exception?) -> Unit,
                          repository: WishlistRepositoryInterface = WishlistRepository): AlertDialog =
        pick(activity, R.string.wishlist_add_to_title, repository.wishlists, onDone) {
            repository.addProductToWishList(it.listId, parameter.product)
        }

    /**
     * The lists come from getWishlistsForProduct with the product's raw id, so a list without the
     * product is never offered.
     */
    fun showRemoveFromWishlist(activity: AppCompatActivity, parameter: RemoveFromWishlistParameter, onDone: (Exception?) -> Unit,
                               repository: WishlistRepositoryInterface = WishlistRepository): AlertDialog =
        pick(activity, R.string.wishlist_remove_from_title, repository.getWishlistsForProduct(RawIdHelper.rawId(parameter.product)), onDone) {
            repository.removeProductFromWishList(it.listId, parameter.product)
        }

    /**
     * If lists is empty, the dialog shows a title and no rows, so onDone never runs.
     */
    private fun pick(activity: AppCompatActivity, title: Int, lists: List<Wishlist>, onDone: (Exception?) -> Unit,
                     change: suspend (Wishlist) -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(lists.map { it.name }.toTypedArray()) { _, which ->
                activity.lifecycleScope.launch {
                    // onDone receives null when change returns normally and the caught exception
                    // when it throws; which indexes the same list the row names were built from.
                    onDone(try { change(lists[which]); null } catch (e: Exception) { e })
                }
            }
            .show()
}
