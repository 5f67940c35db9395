package co.belvirex.app.subscriptions.utils.pokos

/**
 * Content of the frequency picker.
 */
data class FrequencyDialogData(val selectedIndex: Int, val frequencies: List<Frequency>)
