package co.belvirex.app.utils.repositories.resourcerepository

import co.belvirex.app.BelvirexBaseApplication

/**
 * Reads the strings of the running application.
 */
object ResourceRepository : ResourceRepositoryInterface {
    override fun getString(resId: Int, vararg formatArgs: Any): String =
        BelvirexBaseApplication.instance.getString(resId, *formatArgs)
}
