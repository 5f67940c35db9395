package co.belvirex.app.utils.extensions

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import com.google.gson.Gson

/**
 * The enabled settings integration of exactly this type, or null.
 */
inline fun <reified T : Integration> BelvirexConfigurationInterface.enabledIntegration(): T? =
    getSettings()?.getIntegrations(Gson())?.firstOrNull { it.javaClass == T::class.java && it.enabled } as T?
