/*
 * Builds the variables handed to a custom block page. There is no customer, and the device is the
 * tracker's device id plus the default locale's language tag.
 */
package co.belvirex.app.utils.usecases.customblock

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.commonui.pokos.CustomBlockVariableDevice
import co.belvirex.commonui.pokos.CustomBlockVariables
import java.util.Locale

/**
 * Custom block variables; customer stays null until the account's customer is readable here.
 */
class GetVariablesUseCase(
    private val analytics: AnalyticsInterface = AnalyticsHelper.newInstance()
) {
    /**
     * Reads the default locale on each call, so an English (US) default gives en-US.
     */
    operator fun invoke(): CustomBlockVariables = CustomBlockVariables(
        customer = null,
        device = CustomBlockVariableDevice(analytics.getDeviceIdFromBelvirexTracker(), Locale.getDefault().toLanguageTag())
    )
}
