package co.belvirex.app.utils.repositories.appswitch

import co.belvirex.app.BuildConfig

object AppSwitchRepository {
    /** Parse id of the merchant app this build belongs to: the part of the application id after "id_". */
    val currentAppId: String? = BuildConfig.APPLICATION_ID.substringAfter("id_", "").ifBlank { null }
}
