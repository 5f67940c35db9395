package co.belvirex.app.utils.repositories.resourcerepository

import androidx.annotation.StringRes

/**
 * String resources for view models.
 */
interface ResourceRepositoryInterface {
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String
}
